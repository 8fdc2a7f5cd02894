/*
 * Records which source the user picks for choosing contacts by raising one of four observable
 * flags that a bound view can react to. It also keeps a list of user ids in step with
 * ContactSearchSelectChanged events. The flags are only ever set to true here, and nothing in this
 * class resets them.
 */
package com.prideren.im.ui.org.contact.choose;

import android.app.Application;
import android.databinding.ObservableBoolean;

import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.ui.base.BaseViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSourceModel extends BaseViewModel {



    public ObservableBoolean needShowOrg = new ObservableBoolean(false);

    public ObservableBoolean needShowChatGroup = new ObservableBoolean(false);

    public ObservableBoolean needShowSingleChat = new ObservableBoolean(false);

    public ObservableBoolean needSelectGroup = new ObservableBoolean(false);

    @Inject
    public ChooseSourceModel(Application application) {
        super(application);
    }

    public void selectFromChatGroup() {
        needShowChatGroup.set(true);
    }

    public void selectFromContact() {
        needShowOrg.set(true);
    }

    public void selectFromSingleChat() {
        needShowSingleChat.set(true);
    }


    /**
     * The list is created lazily on the first event and stays null until then. remove deletes only
     * the first matching id, and adding the same id twice keeps two entries.
     */
    ArrayList<String> selectedUids;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(ContactSearchSelectChanged contactSearchSelectChanged) {
        if(selectedUids == null) {
            selectedUids = new ArrayList<>();
        }
        if(contactSearchSelectChanged.add) {
            selectedUids.add(contactSearchSelectChanged.userInfo.getId());
        } else {
            selectedUids.remove(contactSearchSelectChanged.userInfo.getId());
        }
    }

    public void selectGroup() {
        needSelectGroup.set(true);
    }

}
