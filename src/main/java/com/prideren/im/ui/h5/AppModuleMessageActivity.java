/*
 * Displays the message history of one app-module or template conversation and lets the user copy
 * or forward a message. The screen is opened by route with plugin id, chat type and uid extras.
 * init checks these extras, builds the LinkerInfo and wires the MessageChatModel's adapter and
 * observable flags to the list, pull-to-refresh, loading dialog and PDF viewer. A long press
 * stores the message in mMessage and opens a float menu at the point saved by dispatchTouchEvent.
 * Forwarding opens the contact chooser with a request code of the message type value plus 1000.
 * onActivityResult matches that code and resends mMessage to each chosen contact through
 * MessageChatModel.
 */
package com.prideren.im.ui.h5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.databinding.Observable;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityAppModuleMessageBinding;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.messages.MsgListAdapter;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.ui.chat.messages.MessageChatModel;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.im.util.ViewUtil;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * ARouter path that starts this screen; the caller supplies the three extras read in init.
 */
@Route(path = "/app/h5msg")
public class AppModuleMessageActivity extends BaseActivity<ActivityAppModuleMessageBinding> {

    /**
     * Offset added to a MessageType value to form a forward request code, e.g. a type whose value
     * is 2 gives 1002. onActivityResult compares against the same sum to tell which kind of
     * message is being forwarded.
     */
    public static final int REQUEST_TRANSPORT_SEND_CODE_BASE = 1000;

    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    ConversationRepository conversationRepository;
    /**
     * Lazy wrapper, so the repository is created only when init first calls get() to look up the
     * template user.
     */
    @Inject
    Lazy<UserRepository> userRepository;
    /**
     * Message most recently long-pressed; set by the long-click listener and read later by the
     * menu and by onActivityResult, since the chooser result carries no message.
     */
    private Message mMessage;

    /**
     * Supplies the list adapter, paging state and the observable flags that init subscribes to;
     * init relies on it being set here.
     */
    MessageChatModel messageChatModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_module_message;
    }

    @Override
    protected void initViewModel() {
        messageChatModel = getViewModel(MessageChatModel.class);
        bindingView.setChat(messageChatModel);
    }

    /**
     * Filled from the intent extras in init; pluginId keys both the app-module lookup and the
     * readMsg call.
     */
    private String pluginId;
    private int chatType;
    private String uid;
    LinkerInfo linker;

    private AppModule appModule;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pluginId = bundle.getString("INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID");
            chatType = bundle.getInt("INTENT_EXTRA_APP_MODULE_MESSAGE_CHAT_TYPE");
            uid = bundle.getString("INTENT_EXTRA_APP_MODULE_MESSAGE_UID");
        }

        // Without a uid there is no conversation to show, so the screen closes at once.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        // Only chat types 3 and 4 are handled here; any other value, including the 0 returned when
        // the extra is absent, closes the screen.
        if (chatType != 3 && chatType != 4) {
            finish();
            return;
        }

        // Type 3 must have an AppModule registered in AppModuleBean.appModuleMap under pluginId.
        // Type 4 skips this check and goes straight to the user lookup.
        if (chatType == 3) {
            // 应用消息
            appModule = AppModuleBean.appModuleMap.get(pluginId);
            if (appModule == null) {
                showToast("未找到应用消息");
                finish();
                return;
            }
        }

        // Both types need template user info for the uid; its id and name become the LinkerInfo
        // and the toolbar title.
        TemplateUserInfo templateUserInfo = userRepository.get().getTemplateUserInfo(uid);
        if (templateUserInfo == null) {
            showToast("未找到应用消息");
            finish();
            return;
        }

        // ChatType.valueOf turns the int extra (3 or 4 at this point) into the enum used by the
        // chat model.
        linker = new LinkerInfo(templateUserInfo.getId(), templateUserInfo.name, ChatType.valueOf(chatType));
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);

        bindingView.topbar.setTitle(templateUserInfo.name);
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);

        bindingView.topbar.setLeftClickListener((v) -> {
            finish();
        });

        int statusBtColor = ContextCompat.getColor(getApplicationContext(), R.color.bg_toolbar);
        StatusBarUtil.setColor(this, statusBtColor, 0);

        // Subscribed with no handlers, so the trace is sent in the background and any result or
        // error is ignored here.
        AppTraceRepository.getInstance()
                .saveClickAppTrace("AppModuleMessageActivity", "eyutong_enter_h5_message")
                .subscribe();

        // Marks the conversation's messages as read on entry, keyed by pluginId rather than uid.
        conversationRepository.readMsg(pluginId, ChatType.valueOf(chatType));

        // Pulling loads the next page. The adapter's pull state is reset later in the
        // refreshCompleted observer below.
        messageChatModel.mAdapter.setPullFreshListener(new MsgListAdapter.PullFreshListener() {
            @Override
            public void onPullFresh() {
                messageChatModel.loadNextPage();
            }
        });
        bindingView.msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // On each stop, records whether the list rests at the bottom.
                        messageChatModel.socllToBottom = ViewUtil.chatViewSlideToBottom(bindingView.msgList);
                    }
                    break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only upward finger travel (dy < 0) can reach older messages. Position 0 is
                // treated as the bottom (see scrollRecyclerViewBottom), so the highest position is
                // the top. When that item is visible, paging starts.
                if (dy >= 0) { // 手指向上滑动（然后列表就向下滚动）
                    return;
                }
                // The cast assumes the list uses a LinearLayoutManager; any other manager would
                // throw here.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) bindingView.msgList.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == messageChatModel.mAdapter.getItemCount() - 1) {
                    messageChatModel.mAdapter.startPullFresh(lastVisibleItemPosition);
                }
            }
        });
        // Forward is offered for text, image, video, location, file, vcard and AT messages, and
        // copy only for text and AT. Other types get an empty list and no menu. mMessage is saved
        // first, for the later chooser result.
        messageChatModel.mAdapter.setMsgLongClickListener((message) -> {
            if (message == null) {
                return;
            }
            mMessage = message;
            List<String> dataList = new ArrayList<>();
            if (message.getType().getValue() == MessageType.TEXT.getValue() ||
                    message.getType().getValue() == MessageType.IMG.getValue() ||
                    message.getType().getValue() == MessageType.VIDEO.getValue() ||
                    message.getType().getValue() == MessageType.LOCATION.getValue() ||
                    message.getType().getValue() == MessageType.FILE.getValue() ||
                    message.getType().getValue() == MessageType.VCARD.getValue() ||
                    message.getType().getValue() == MessageType.AT.getValue()) {
                dataList.add(getString(R.string.chat_dialog_tran_send));
                if (message.getType().getValue() == MessageType.TEXT.getValue() ||
                        message.getType().getValue() == MessageType.AT.getValue()) {
                    dataList.add(getString(R.string.chat_dialog_copy));
                }
            }
            if (dataList.size() <= 0) {
                return;
            }

            showItemOperationView(dataList, message);
        });
        bindingView.msgList.setAdapter(messageChatModel.mAdapter);

        // refreshCompleted acts as a one-shot signal. Setting it back to false re-fires this
        // callback, but get() is then false, so nothing runs twice, and the next true is seen
        // again. hasMore picks between "ready for another pull" and "no more".
        messageChatModel.refreshCompleted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatModel.refreshCompleted.get()) {
                    messageChatModel.refreshCompleted.set(false);
                    if (messageChatModel.hasMore) {
                        messageChatModel.mAdapter.pullFreshCompleted(MessageStatus.PULL_READY_FRESH);
                    } else {
                        messageChatModel.mAdapter.pullFreshCompleted(MessageStatus.PULL_REFRESH_NO_MORE);
                    }
                }
            }
        });
        // getPdfUrl is the same kind of one-shot flag. The saved reading position keys are cleared
        // before each open. A path without an http or https scheme is treated as relative and
        // prefixed with the file server URL resource, e.g. "/doc/a.pdf" becomes that URL followed
        // by "/doc/a.pdf". An empty path opens nothing.
        messageChatModel.getPdfUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatModel.getPdfUrl.get()) {
                    messageChatModel.getPdfUrl.set(false);
                    PreferencesUtil.removeValue(AppModuleMessageActivity.this, "LAST_PAGE");
                    PreferencesUtil.removeValue(AppModuleMessageActivity.this, "LAST_POSITION");
                    PreferencesUtil.removeValue(AppModuleMessageActivity.this, "FILE_NAME");
                    String path = messageChatModel.showingPdfFileInfo.path;
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    if (!path.startsWith("http://") && !path.startsWith("https://")) {
                        path = getString(R.string.apps_file_server_url) + path;
                    }
                    ARouter.getInstance()
                            .build("/app/pdfview")
                            .withString("INTENT_EXTRA_PDF_VIEW_URL", path)
                            .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                            .withString("INTENT_EXTRA_PDF_VIEW_SIZE", "" + messageChatModel.showingPdfFileInfo.size)
                            .navigation();
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
            }
        });
        // Mirrors the flag onto the loading dialog: true shows it, false hides it.
        messageChatModel.startShowLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatModel.startShowLoading.get()) {
                    showLoading();
                }
                if (!messageChatModel.startShowLoading.get()) {
                    hideLoading();
                }
            }
        });

        // 设置会话参数
        messageChatModel.setLinkerInfo(linker);

        // 滚动到底部
        scrollRecyclerViewBottom(true);
    }

    /**
     * The 100 ms delay lets the list lay out its first items before the check.
     * canScrollVertically(1) is true only when more content lies below, and then the list jumps to
     * position 0, the bottom in this list. The smooth argument is not read.
     */
    private void scrollRecyclerViewBottom(final boolean smooth) {
        if (bindingView.msgList == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bindingView.msgList.canScrollVertically(1)) {
                    messageChatModel.mAdapter.getLayoutManager().scrollToPosition(0);
                }
            }
        }, 100);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    /**
     * Screen coordinates of the latest touch-down, written by dispatchTouchEvent and used to
     * anchor the float menu.
     */
    private Point popPoint = new Point();

    /**
     * One MenuItem is built per label. The click handler matches labels by text against the same
     * string resources, so the choice depends on those strings staying equal to the ones added in
     * the long-click listener.
     */
    private void showItemOperationView(List<String> dataList, Message message) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        //我们使用传递进来的数据显示并建立监听
        for (int i = 0; i < dataList.size(); i++) {
            final MenuItem menuItem = new MenuItem();
            menuItem.setItem(dataList.get(i));
            items.add(menuItem);
        }
        FloatMenu floatMenu = new FloatMenu(this);
        floatMenu.items(items);
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                String itemData = items.get(position).getItem();
                if (TextUtils.equals(itemData, getApplication().getString(R.string.chat_dialog_copy))) {
                    //得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The raw content is copied first. For AT messages it is then replaced by the
                    // joined AtMessageInfo parts, e.g. parts "@Ann " and "hi" give "@Ann hi".
                    ClipData clipData = ClipData.newPlainText(getPackageName(), message.getContent());
                    if (cm != null) {
                        cm.setPrimaryClip(clipData);
                    }
                    if (mMessage.getType() == MessageType.AT) { // 如果是 AT信息，需要把 AT内容拼接到一块
                        StringBuffer showedContent = new StringBuffer();
                        ArrayList<AtMessageInfo> atMessageInfos = new Gson().
                                fromJson(message.getContent(), new TypeToken<List<AtMessageInfo>>() {
                                }.getType());
                        for (AtMessageInfo atMessageInfo : atMessageInfos) {
                            showedContent.append(atMessageInfo.content);
                        }
                        clipData = ClipData.newPlainText(getPackageName(), showedContent.toString());
                        if (cm != null) {
                            cm.setPrimaryClip(clipData);
                        }
                    }

                } else if (TextUtils.equals(itemData, getApplication().getString(R.string.chat_dialog_tran_send))) {
                    // selectCard is false, so the chooser's request code becomes the type value
                    // plus REQUEST_TRANSPORT_SEND_CODE_BASE.
                    selectObject(message.getType().getValue(), false, true);
                }
            }
        });
        floatMenu.show(popPoint);
    }

    /**
     * Captures the raw position of every touch-down before the views handle it, so a following
     * long press opens its menu under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            popPoint.x = (int) ev.getRawX();
            popPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the contact chooser with nothing preselected and multi-select on; selectGroup allows
     * groups too. The request code is the plain type value when selectCard is true, otherwise the
     * type value plus 1000.
     */
    private void selectObject(int requestCode, boolean selectCard, boolean selectGroup) {
        ARouter.getInstance()
                .build("/app/contactchoose")
                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", new ArrayList<>())
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", true)
                .withBoolean("MULTI_SELECT_ITEM_EXTRA", true)
                .withBoolean("CONTACT_CHOOSE_SELECT_GROUP", selectGroup)
                .navigation(this, selectCard ? requestCode : requestCode + REQUEST_TRANSPORT_SEND_CODE_BASE);
    }

    /**
     * Each block needs RESULT_OK and the request code for one message type. The codes differ, so
     * at most one block runs, and a return inside it ends the whole method. Each selected contact
     * gets ChatType.G when it comes from a group, otherwise P.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text and AT share this block. AT content is a JSON list of AtMessageInfo whose content
        // fields are joined, the same way as in the copy action, before sending.
        if (resultCode == RESULT_OK && (requestCode == MessageType.TEXT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE ||
                requestCode == MessageType.AT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                ChatType type;
                if (userInfo.isFromGroup()) {
                    type = ChatType.G;
                } else {
                    type = ChatType.P;
                }
                String content = mMessage.getContent();
                if (mMessage.getType() == MessageType.AT) {// 如果是 AT信息，需要把 AT内容拼接到一块
                    StringBuffer showedContent = new StringBuffer();
                    ArrayList<AtMessageInfo> atMessageInfos = new Gson().
                            fromJson(mMessage.getContent(), new TypeToken<List<AtMessageInfo>>() {
                            }.getType());
                    for (AtMessageInfo atMessageInfo : atMessageInfos) {
                        showedContent.append(atMessageInfo.content);
                    }
                    content = showedContent.toString();
                }
                messageChatModel.sendMessage(userInfo.getId(), content, type, true);
            }
        }


        // Images are resent from getMediaUrl, though the empty check is on getContent.
        if (resultCode == RESULT_OK && requestCode == MessageType.IMG.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                List<String> photoPaths = new ArrayList<>();
                ChatType type = userInfo.isFromGroup() ? ChatType.G : ChatType.P;
                photoPaths.add(mMessage.getMediaUrl());
                // True when the original was sent successfully, still has the default status, or
                // was received rather than sent. The send methods below get this flag with the
                // original's media or content.
                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT || !mMessage.isSender();
                messageChatModel.sendImg(userInfo.getId(), type, photoPaths, false, true, sendSuccess);
            }
        }
        // The vcard is parsed again from the original's JSON content for each recipient, then sent
        // as a card.
        if (resultCode == RESULT_OK && requestCode == MessageType.VCARD.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                ChatType type;
                if (userInfo.isFromGroup()) {
                    type = ChatType.G;
                } else {
                    type = ChatType.P;
                }
                VcardInfo vcardInfo = new Gson().fromJson(mMessage.getContent(), VcardInfo.class);
                messageChatModel.sendVcard(vcardInfo, userInfo.getId(), type, true);
            }
        }
        // Files are checked and resent by getMediaUrl; a single-path list is built for each
        // recipient.
        if (resultCode == RESULT_OK && requestCode == MessageType.FILE.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                ChatType chatType = userInfo.isFromGroup() ? ChatType.G : ChatType.P;
                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT || !mMessage.isSender();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(mMessage.getMediaUrl());
                messageChatModel.sendFiles(paths, chatType, userInfo.getId(), true, sendSuccess);
            }
        }
        if (resultCode == RESULT_OK && requestCode == MessageType.VIDEO.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                ChatType chatType = userInfo.isFromGroup() ? ChatType.G : ChatType.P;
                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT || !mMessage.isSender();
                // The duration is read first from getMediaUrl. If that gives 0, it is read from
                // getContent. The video itself is sent from content when sendSuccess is true,
                // otherwise from the media URL.
                VoiceAndVideoInfo voiceAndVideoInfo = VoiceAndVideoInfo.fromMessageContent(mMessage.getMediaUrl());
                if (voiceAndVideoInfo.duration == 0) {
                    voiceAndVideoInfo = VoiceAndVideoInfo.fromMessageContent(mMessage.getContent());
                }
                messageChatModel.sendVideo(sendSuccess ? mMessage.getContent() : mMessage.getMediaUrl(),
                        voiceAndVideoInfo.duration,
                        chatType,
                        userInfo.getId(), true, sendSuccess);
            }
        }
        // Location is gated on getMediaUrl being non-empty, but the LocationInfo sent is parsed
        // from the JSON content.
        if (resultCode == RESULT_OK && requestCode == MessageType.LOCATION.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : selectedUsers) {
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                LocationInfo locationInfo = new Gson().fromJson(mMessage.getContent(), LocationInfo.class);
                messageChatModel.sendLocation(locationInfo, chatType, userInfo.getId(), true);
            }
        }
    }
}
