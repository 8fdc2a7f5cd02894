/*
 * Hosts the contact screen under the "/app/contact" route. It inflates fragment_contact, obtains a
 * ContactModel, binds it to the layout as "model", and then asks the model to load its data.
 */
package com.prideren.im.ui.main.contact;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentContactBinding;
import com.prideren.im.ui.base.BaseFragment;

@Route(path = "/app/contact")
public class ContactFragment extends BaseFragment<FragmentContactBinding>
{
    ContactModel contactModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void init() {
        // contactModel is assigned only in initViewModel, so this call needs initViewModel to have
        // run first or it throws NullPointerException.
        contactModel.init();
    }

    @Override
    protected void initViewModel() {
        contactModel = getViewModel(ContactModel.class);
        bindingView.setModel(contactModel);
    }

}
