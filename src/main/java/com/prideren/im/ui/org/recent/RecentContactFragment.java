/*
 * Fragment, reachable through its router path, that shows recent single-chat contacts and lets the
 * user pick them through RecentContactViewModel. The host sets contactChooseMax and fromH5 and
 * calls initParams before initViewModel runs, because initViewModel copies those values into the
 * view model and starts the contact query. The fragment then swaps the contact list and the
 * load-status view as recentContactEmpty changes.
 */
package com.prideren.im.ui.org.recent;

import android.databinding.Observable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentRecentContactBinding;
import com.prideren.im.ui.base.BaseFragment;

import java.util.ArrayList;

@Route(path = "/app/fragmentrecent")
public class RecentContactFragment extends BaseFragment<FragmentRecentContactBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_contact;
    }

    RecentContactViewModel recentContactViewModel;

    boolean selectItem;

    ArrayList<String> preSelectedUids;

    public int contactChooseMax;

    public boolean fromH5;

    boolean multiSelect;

    /**
     * This same list object is handed on to the view model, so picks made there also show up in
     * this list.
     */
    ArrayList<String> selectedUids;

    @Override
    public void init() {

    }

    public void initParams(ArrayList<String> preSelectedUids, boolean selectItem,
                           boolean multiSelect,
                           ArrayList<String> selectedUids) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        this.selectedUids = selectedUids;
    }

    @Override
    protected void initViewModel() {
        recentContactViewModel = getViewModel(RecentContactViewModel.class);
        bindingView.setModel(recentContactViewModel);
        recentContactViewModel.contactChooseMax = contactChooseMax;
        recentContactViewModel.fromH5 = fromH5;
        recentContactViewModel.initParams(preSelectedUids, selectedUids, selectItem, multiSelect);
        // Shows the status view when the recent list is empty and the contact list otherwise; it
        // reacts only to changes of the flag made after it is registered.
        recentContactViewModel.recentContactEmpty.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (recentContactViewModel.recentContactEmpty.get()) {
                    bindingView.userInfo.setVisibility(View.GONE);
                    bindingView.loadStatusView.setVisibility(View.VISIBLE);
                } else {
                    bindingView.userInfo.setVisibility(View.VISIBLE);
                    bindingView.loadStatusView.setVisibility(View.GONE);
                }
            }
        });
    }
}
