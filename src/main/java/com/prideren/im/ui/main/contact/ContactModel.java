/*
 * Backs the contact screen. It exposes observable header fields, a list adapter with its item
 * layout, and a click command that opens a chat with the chosen user. Other commands route to the
 * organisation, group and contact-search screens. init loads organisation info in the background
 * and only logs the result or the error.
 */
package com.prideren.im.ui.main.contact;

import android.app.Application;
import android.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.api.LoginManager;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.util.GsonUtil;

import javax.inject.Inject;

public class ContactModel extends BaseViewModel
{
    @Inject
    public ContactModel(Application application) {
        super(application);
    }

    public final ObservableField<String> orgName = new ObservableField<>("示例公司");
    /**
     * myOrg and avatar read Profile once, when the model is constructed, so later changes to the
     * profile do not reach these fields unless they are set again.
     */
    public final ObservableField<String> myOrg = new ObservableField<>(Profile.getInstance().getMpath());
    public final ObservableField<String> avatar = new ObservableField<>(Profile.getInstance().getMinfo().getAvatar());

    public final BaseRecyclerViewAdapter<UserInfo> adapter = new BaseRecyclerViewAdapter<>();
    public final ItemViewBinding<UserInfo> itemView = ItemViewBinding.of(2, R.layout.item_contact);
    /**
     * Comparing the clicked user's id with the logged-in id blocks chatting with oneself: a toast
     * is shown and navigation is skipped.
     */
    public final ReplyCommand<UserInfo> onItemClick = new ReplyCommand<>((UserInfo userInfo) -> {
        if (Profile.getInstance().getmId().equals(userInfo.getId())) {
            ToastUtil.show("不能给自己发消息");
            return;
        }
        LinkerInfo linkerInfo = new LinkerInfo(userInfo.getId(), userInfo.getName());
        // The LinkerInfo is passed as a parcelable under the route path string itself, so the chat
        // screen must read it with the same key.
        ARouter.getInstance().build("/app/chat")
              .withParcelable("/app/chat", linkerInfo)
              .navigation();
    });

    @Override
    protected void init()
    {
        // maybeDoInBackground moves the request off the calling thread; both branches only log, so
        // nothing in the model's fields or adapter changes here.
        LoginManager.getInstance()
              .listOrgInfo("")
              .compose(RxUtil.maybeDoInBackground())
                .subscribe(orgInfo -> {
                    Logger.d(GsonUtil.toJson(orgInfo));
                }, (Throwable t) -> {
                    Logger.e(t,"init error");
                });
    }


    public void gotoOrg()
    {
        ARouter.getInstance().build("/app/org").navigation();
    }

    public void gotoMyOrg()
    {
        // Unlike gotoOrg, this passes the current user's org id under the "/app/org" key so the
        // org screen opens on that organisation.
        ARouter.getInstance().build("/app/org")
                .withString("/app/org",Profile.getInstance().getMinfo().getOrgId())
                .navigation();
    }

    public void gotoGroup()
    {
        ARouter.getInstance().build("/app/group").navigation();
    }


    public void search()
    {
        // Both flags are false, so the search screen opens without multi-select or
        // contact-selection mode.
        ARouter.getInstance().build("/app/contactsearch")
                .withBoolean("MULTI_SELECT_ITEM_EXTRA",false)
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA",false)
                .navigation();

    }
}
