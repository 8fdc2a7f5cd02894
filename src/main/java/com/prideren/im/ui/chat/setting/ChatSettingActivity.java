/*
 * Runs the settings screen for one conversation, either a group (ChatType.G) or a one-to-one chat,
 * taking the LinkerInfo from the launch extras and passing it to ChatSettingViewModel. The view
 * model raises requests by setting observable fields. The callbacks registered in initViewModel
 * answer them by updating views, opening the contact chooser, group creation, the image picker or
 * a confirm sheet, and most set their flag back to false so a later set(true) fires again. Results
 * come back through onActivityResult, which hands new members or a chosen image path to the view
 * model. EventBus subscribers on the main thread close or refresh the screen when group, session
 * or history events arrive.
 */
package com.prideren.im.ui.chat.setting;

import android.content.Intent;
import android.databinding.Observable;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.databinding.ActivityChatSettingBinding;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.ClearHistoryEvent;
import com.prideren.im.event.DelSessionEvent;
import com.prideren.im.event.GroupEvent;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.widget.ActionSheet;
import com.prideren.im.util.GlideImageLoader;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.ui.ImageGridActivity;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/chatsetting")
public class ChatSettingActivity extends BaseActivity<ActivityChatSettingBinding> {
    /**
     * Request codes that onActivityResult uses to tell the two result flows apart: adding group
     * members and picking a group avatar.
     */
    public static final int REQUEST_CODE_ADD_USER = 10002;
    public static final int REQUEST_CODE_PICTURE = 10001;

    /**
     * Conversation being configured, read from "CHAT_LINKER_EXTRA" in init; if it is missing the
     * activity finishes. Its id and chatType key the session-top lookups and filter the incoming
     * events.
     */
    LinkerInfo mLinker;
    ChatSettingViewModel mSettingViewModel;

    /**
     * dagger.Lazy defers creating the repository until get() is first called.
     */
    @Inject
    Lazy<ConversationRepository> conversationRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    protected void initViewModel() {
        mSettingViewModel = getViewModel(ChatSettingViewModel.class);
        bindingView.setModel(mSettingViewModel);

        // Fires on every change of the flag but acts only when it is true and the chat is a group.
        // It shows the member count and the avatar with a circle crop, using the group icon as
        // placeholder and on error. Setting the flag back to false re-runs this callback, but
        // get() is then false, so nothing happens.
        mSettingViewModel.groupInfoLoaded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mSettingViewModel.groupInfoLoaded.get() && ChatType.G == mLinker.chatType) {
                    bindingView.textChatSettingMember.setText(mSettingViewModel.groupInfo.getUsers().size() + "人");

                    RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.icon_message_group).error(R.drawable.icon_message_group).circleCrop();
                    Glide.with(ChatSettingActivity.this)
                            .load(mSettingViewModel.groupInfo.getAvatar()).apply(requestOptions)
                            .into(bindingView.groupImageView);
                    mSettingViewModel.groupInfoLoaded.set(false);
                }
            }
        });

        mSettingViewModel.startChooseContact.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Clearing the flag first re-arms it, so the next request triggers the callback
                // even if this one returns early.
                if (mSettingViewModel.startChooseContact.get()) {
                    mSettingViewModel.startChooseContact.set(false);

                    ArrayList<String> preSelectedUids = new ArrayList<>();
                    // 群组增加群员
                    if (ChatType.G == mLinker.chatType) {
                        // A full group stops here with a toast and no chooser. Otherwise the
                        // chooser limit is whatever room is left: with a limit of N and 3 current
                        // members, CONTACT_CHOOSE_MAX_COUNT is N − 3.
                        if (mSettingViewModel.groupInfo.getUsers().size() >= Constant.GROUP_MEMBER_MAX) {
                            showToast("群组中最多可以有 " + Constant.GROUP_MEMBER_MAX + " 人，无法再添加成员");
                            return;
                        }

                        // Current members are preselected, so the chooser starts from the existing
                        // group and returns its selection to onActivityResult under
                        // REQUEST_CODE_ADD_USER.
                        for (GroupUser groupUser : mSettingViewModel.groupInfo.getUsers()) {
                            preSelectedUids.add(groupUser.getUid());
                        }

                        ARouter.getInstance().build("/app/contactchoose")
                                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", preSelectedUids)
                                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", true)
                                .withBoolean("MULTI_SELECT_ITEM_EXTRA", true)
                                .withInt("CONTACT_CHOOSE_MAX_COUNT", Constant.GROUP_MEMBER_MAX - preSelectedUids.size())
                                .navigation(ChatSettingActivity.this, REQUEST_CODE_ADD_USER);
                    }
                    // 单聊创建新组
                    else {
                        // For a one-to-one chat, the current user and the peer are preselected for
                        // a new group. No result is requested; a successful creation is reported
                        // through GroupEvent in onReciveGroupCreated.
                        preSelectedUids.add(Profile.getInstance().getmId());
                        preSelectedUids.add(mLinker.id);

                        ARouter.getInstance().build("/app/group/create")
                                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", preSelectedUids)
                                .navigation();
                    }
                }
            }
        });

        mSettingViewModel.needPickImage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mSettingViewModel.needPickImage.get()) {
                    // The picker is a shared singleton, so it is reconfigured on every request:
                    // camera on, no crop, and at most one image, which onActivityResult relies on
                    // by reading index 0.
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());
                    imagePicker.setShowCamera(true);  //显示拍照按钮
                    imagePicker.setCrop(false);        //允许裁剪（单选才有效）
                    imagePicker.setSaveRectangle(false); //是否按矩形区域保存
                    imagePicker.setSelectLimit(1);    //选中数量限制

                    Intent intent = new Intent(ChatSettingActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PICTURE);

                    mSettingViewModel.needPickImage.set(false);
                }
            }
        });

        mSettingViewModel.uploadImageFailed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // On an upload failure, swaps the optimistic preview that onActivityResult set
                // back to the default group icon.
                if (mSettingViewModel.uploadImageFailed.get()) {
                    bindingView.groupImageView.setImageResource(R.drawable.icon_message_group);
                }
            }
        });

        mSettingViewModel.needShowRemoveButton.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Keeps the remove button visibility in step with the flag in both directions.
                if (mSettingViewModel.needShowRemoveButton.get()) {
                    bindingView.chatRemove.setVisibility(View.VISIBLE);
                } else {
                    bindingView.chatRemove.setVisibility(View.GONE);
                }
            }
        });

        mSettingViewModel.notDisturbChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Mirrors the view model's do-not-disturb state onto the switch. If the switch
                // state actually changes, setChecked fires the listener set in init, which calls
                // changeNotDisturb with the same value.
                if (mSettingViewModel.notDisturbChecked.get()) {
                    bindingView.switchChatSettingNoDisturb.setChecked(true);

                } else {
                    bindingView.switchChatSettingNoDisturb.setChecked(false);

                }
            }
        });

        mSettingViewModel.needClearHistory.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mSettingViewModel.needClearHistory.get()) {
                    // Reset before building the sheet so a later request opens it again.
                    mSettingViewModel.needClearHistory.set(false);

                    ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // The sheet has a single option, so only index 0 clears history.
                            // showLoading is ended by hideLoading in onClearHistory when the
                            // matching ClearHistoryEvent arrives.
                            switch (index) {
                                case 0:
                                    showLoading();
                                    mSettingViewModel.clearHistoryDirect();

                                    break;

                                default:
                                    break;
                            }
                        }
                    };

                    ActionSheet.createBuilder(ChatSettingActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle(R.string.cancel)
                            .setOtherButtonTitles("清空聊天记录")
                            .setCancelableOnTouchOutside(true)
                            .setListener(actionSheetListener).show();
                }
            }
        });

        mSettingViewModel.sessionTopFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mSettingViewModel.sessionTopFinished.get()) {
                    mSettingViewModel.sessionTopFinished.set(false);

                    // isSessionTop holds the requested state, with 1 meaning pinned.
                    boolean isTop = mSettingViewModel.isSessionTop == 1 ? true : false;
                    // 如果变更失败，UI 状态回退
                    if (!mSettingViewModel.sessionTopSuccess) {
                        // The switch is rolled back to the opposite of the request. Example: the
                        // user turns pinning on, the change fails, and setChecked(false) runs. The
                        // switch listener then finds no SessionTop row and returns early, so the
                        // rollback does not send a new request.
                        bindingView.switchChatSettingTop.setChecked(!isTop ? true : false);
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        // Reads the launch extras; the view model is already expected from initViewModel, because
        // mSettingViewModel is used further down.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLinker = extras.getParcelable("CHAT_LINKER_EXTRA");
        }

        if (mLinker == null) {
            finish();
            return;
        }

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(mLinker.name);
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> ChatSettingActivity.this.finish());

        // The name row, avatar, member count, quit, announcement and QR code rows apply only to
        // groups and are hidden for one-to-one chats.
        bindingView.viewChatSettingName.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);
        bindingView.groupContainer.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);

        bindingView.textChatSettingName.setText(mLinker.name);

        bindingView.chatSettingMember.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);
        bindingView.chatSettingQuit.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);
        bindingView.groupAnnouncementContainer.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);
        bindingView.groupQrcodeContainer.setVisibility(ChatType.G == mLinker.chatType ? View.VISIBLE : View.GONE);
        // In a group the add item's label is blank; in a one-to-one chat it reads as creating a
        // group, which matches the two branches of the startChooseContact callback.
        bindingView.addTextView.setText(ChatType.G == mLinker.chatType ? " " : "创建群组");

        // Runs after the linker is known, so the view model can load data for this conversation.
        mSettingViewModel.init(mLinker);
        bindingView.viewChatSettingHistory.setOnClickListener(v -> mSettingViewModel.showHistory());

        bindingView.switchChatSettingNoDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state maps to 1 or 0 for the view model.
                mSettingViewModel.changeNotDisturb(isChecked ? 1 : 0);
            }
        });

        bindingView.switchChatSettingTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 当前的状态和修改的状态一致时，直接返回
                SessionTop topSession = AppDataBase.getInstance().sessionTopDao().isSessionTop(mLinker.id, mLinker.chatType);
                // The database row is the current pinned state. If the switch already matches it,
                // nothing is sent. This skips the initial setChecked below and the rollback from
                // sessionTopFinished.
                if (isChecked && topSession != null) {
                    return;
                }
                if (!isChecked && topSession == null) {
                    return;
                }

                // Only a real change reaches the view model, whose result comes back through
                // sessionTopFinished.
                mSettingViewModel.changeSessionTop(isChecked ? 1 : 0);
            }
        });

        // The initial state comes from whether a SessionTop row exists. The listener above is
        // already registered, so this setChecked reaches it, and it returns early because the
        // states match.
        SessionTop topSession = AppDataBase.getInstance().sessionTopDao().isSessionTop(mLinker.id, mLinker.chatType);
        if (topSession != null) {
            bindingView.switchChatSettingTop.setChecked(true);

        } else {
            bindingView.switchChatSettingTop.setChecked(false);
        }
    }

    /**
     * Finishes on every QuitGroupEvent; the event's fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitDiscussion(QuitGroupEvent groupEvent) {
        ChatSettingActivity.this.finish();
    }

    /**
     * Updates the cached name, calls init on the view model again with the changed linker, then
     * refreshes both places that show the name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrouphanged(ChangeGroupNameAndImageEvent changeGroupEvent) {
        mLinker.name = changeGroupEvent.groupInfo.getName();
        mSettingViewModel.init(mLinker);

        bindingView.textChatSettingName.setText(mLinker.name);
        bindingView.topbar.setTitle(mLinker.name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed chooser result is handled. The chooser returns its whole selection,
        // preselected members included, so existing members are filtered out.
        if (requestCode == REQUEST_CODE_ADD_USER && resultCode == RESULT_OK) {
            ArrayList<UserInfo> selectedUserInfos = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            ArrayList<UserInfo> needAddUserInfos = new ArrayList<>();
            List<GroupUser> existsGroupUsers = mSettingViewModel.groupInfo.getUsers();
            // Keeps each selected user whose id matches no member uid. Example: members {a, b} and
            // selection {b, c} leave only c. Each selected user is checked against every member.
            for (UserInfo userInfo : selectedUserInfos) {
                boolean added = false;
                for (GroupUser groupUser : existsGroupUsers) {
                    if (TextUtils.equals(groupUser.getUid(), userInfo.getId())) {
                        added = true;
                    }
                }
                // 未添加的
                if (!added) {
                    needAddUserInfos.add(userInfo);
                }
            }

            // Nothing is sent to the view model when every selected user is already a member.
            if (!CollectionUtils.isEmpty(needAddUserInfos)) {
                mSettingViewModel.addGroupUsers(needAddUserInfos);
            }
        }

        // Only ImagePicker.RESULT_CODE_ITEMS with a non-empty list is handled here.
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the first item is used, matching the one-image limit set on the picker.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (!CollectionUtils.isEmpty(images)) {
                ImageItem image = images.get(0);

                // The upload is started in the view model, while the local file is shown at once
                // with a center crop. A failure reverts it through uploadImageFailed.
                mSettingViewModel.changeGroupHeadImage(image.path);

                RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.icon_message_group).error(R.drawable.icon_message_group).centerCrop();
                Glide.with(this)
                        .load(image.path).apply(requestOptions)
                        .into(bindingView.groupImageView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveGroupCreated(GroupEvent groupEvent) {
        // A failed group creation leaves the screen open; a successful one closes it.
        if (!groupEvent.success) {
            return;
        }

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearHistory(ClearHistoryEvent clearHistoryEvent) {
        // Clear events for other conversations are ignored. The matching one ends the loading
        // shown when the sheet option was tapped.
        if (TextUtils.equals(clearHistoryEvent.linkerId, mLinker.id)) {
            hideLoading();
            showToast("聊天记录已清除");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelSession(DelSessionEvent delSessionEvent) {
        // Closes the screen when the deleted session's id matches this conversation's id.
        if (TextUtils.equals(delSessionEvent.sid, mLinker.id)) {
            finish();
        }
    }
}
