/*
 * Lists the members of a group who have and have not read one message. init takes the message id
 * and group id from the intent, closing the screen when the id is 0, and loadReadInfo asks the
 * conversation repository for the read state, handling the result on the main thread. showReadInfo
 * turns the unread ids and then the read ids into group members via findUser, and hands them to
 * the adapter with both counts so it can tell the two parts apart. The subscription is kept so
 * onDestroy can dispose it.
 */
package com.prideren.im.ui.chat.messages;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.api.entity.MessageReadInfo;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityMsgUnreadDetailBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.AppExecutors;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Who has and who has not read one group message: the server's read state of the message is
 * split into the members who have not read it (listed first) and those who have.
 */
@Route(path = "/app/msgunreaddetail")
public class MessageUnReadDetailActivity extends BaseActivity<ActivityMsgUnreadDetailBinding> {

    @Inject
    ConversationRepository conversationRepository;

    @Inject
    AppExecutors appExecutors;

    private long messageId;
    private String groupId;
    private Disposable readInfoDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_unread_detail;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("消息接收人列表");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            messageId = extras.getLong("UNREAD_MESSAGE_ID");
            groupId = extras.getString("GROUP_ID_EXTRA");
        }
        // A missing extra leaves messageId at 0, which is treated as no message.
        if (messageId == 0) {
            finish();
            return;
        }
        loadReadInfo();
    }

    private void loadReadInfo() {
        bindingView.loadStatusView.setVisibility(View.VISIBLE);
        bindingView.loadStatusView.startLoading();
        readInfoDisposable = conversationRepository.getMessagerReadInfo(String.valueOf(messageId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readInfos -> {
                    MessageReadInfo readInfo = null;
                    for (MessageReadInfo each : readInfos) {
                        // The first entry is taken as a default and any entry whose msgId matches
                        // replaces it. For entries with ids 7, 5, 9 and messageId 5 the result is
                        // the entry with 5; with no match it is the one with 7. An empty list
                        // gives null.
                        if (each.msgId == messageId || readInfo == null) {
                            readInfo = each;
                        }
                    }
                    showReadInfo(readInfo);
                }, throwable -> bindingView.loadStatusView.noNetwork());
    }

    private void showReadInfo(MessageReadInfo readInfo) {
        // A null read state gives two empty lists, which lead to the empty state below.
        List<String> unReadIds = readInfo == null ? new ArrayList<>() : readInfo.unReadIds();
        List<String> readIds = readInfo == null ? new ArrayList<>() : readInfo.readIds();
        // Without a group id there is no group to look members up in, and findUser builds every
        // member from the cached user.
        GroupInfo groupInfo = TextUtils.isEmpty(groupId) ? null : Profile.getInstance().getGroup(groupId, true);

        ArrayList<GroupUser> users = new ArrayList<>();
        // Unread ids are added before read ids; the adapter gets both counts, so the first
        // unReadIds.size() entries are the unread ones.
        for (String uid : unReadIds) {
            users.add(findUser(groupInfo, uid));
        }
        for (String uid : readIds) {
            users.add(findUser(groupInfo, uid));
        }
        if (users.isEmpty()) {
            bindingView.loadStatusView.loadComplete(true);
            return;
        }
        bindingView.loadStatusView.setVisibility(View.GONE);
        MessageUnreadAdapter adapter = new MessageUnreadAdapter(this, R.layout.view_item_at_group_member,
                users, unReadIds.size(), readIds.size());
        bindingView.unreadListView.setAdapter(adapter);
    }

    /**
     * The member as the group knows them, or a member made from the cached user.
     */
    private GroupUser findUser(GroupInfo groupInfo, String uid) {
        // A uid that is not among the group's users, or any uid when there is no group, falls
        // through to a member built here.
        if (groupInfo != null && groupInfo.getUsers() != null) {
            for (GroupUser groupUser : groupInfo.getUsers()) {
                if (TextUtils.equals(groupUser.getUid(), uid)) {
                    return groupUser;
                }
            }
        }
        GroupUser groupUser = new GroupUser();
        groupUser.setUid(uid);
        groupUser.setGid(groupId);
        UserInfo userInfo = Profile.getInstance().getUser(uid);
        if (userInfo != null) {
            groupUser.setName(userInfo.getName());
            groupUser.setAvatar(userInfo.getAvatar());
        } else {
            // With no cached user, the uid itself is used as the name so the row is not blank.
            groupUser.setName(uid);
        }
        return groupUser;
    }

    @Override
    protected void onDestroy() {
        if (readInfoDisposable != null) {
            readInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }
}
