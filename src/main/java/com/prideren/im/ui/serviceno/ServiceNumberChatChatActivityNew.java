/*
 * Shows the chat screen for one service account: a message list, a text input, and a bottom menu
 * bar built from the account's menus. init wires everything in order. It builds the linker from
 * the routed account, inflates the bottom menu, fetches fresh account details to rebuild that
 * menu, and marks the conversation read. It then hooks paging, long-press and view-model callbacks
 * before handing the linker to the view model. Long-pressing a message can copy it, or forward it
 * through a contact picker. The picker's result comes back to onActivityResult under a request
 * code built from the message type, and mMessage carries the pressed message across that round
 * trip.
 */
package com.prideren.im.ui.serviceno;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.Observable;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityChatServiceNewBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuItemBean;
import com.prideren.im.event.ClearHistoryEvent;
import com.prideren.im.event.UnsubscribeEvent;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.keyboard.widget.EmoticonsEditText;
import com.prideren.im.msglist.messages.MsgListAdapter;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.ui.chat.messages.MessageChatModel;
import com.prideren.im.ui.widget.CustomPopupWindow;
import com.prideren.im.ui.widget.ServiceNumberKeyboard;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.im.util.ViewUtil;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed activity that also listens to the keyboard widget, which calls back into scrollToBottom.
 */
@Route(path = "/app/serchatnew")
public class ServiceNumberChatChatActivityNew extends BaseActivity<ActivityChatServiceNewBinding> implements ServiceNumberKeyboard.KeyboardEventListener {
    /**
     * Used both as a log tag and as the page name passed to the click trace.
     */
    public static final String TAG = "ServiceNumberChatActivity";
    /**
     * Extra key that ARouter injection reads into isFromNotify.
     */
    public static final String IS_FROM_NOTIFY_EXTRA = "isFromNotify";
    /**
     * Offset added to a message type value to form a forward request code, so the picker result
     * can be told apart by type. For example, a type value of 5 gives request code 1005.
     */
    public static final int REQUEST_TRANSPORT_SEND_CODE_BASE = 1000;

    /**
     * Filled by ARouter injection from the isFromNotify extra; it stays false when the extra is
     * absent.
     */
    @Autowired(name = IS_FROM_NOTIFY_EXTRA)
    boolean isFromNotify;
    /**
     * The service account passed in the "serviceinfo" extra. init reads its id and name straight
     * away, so the route must always supply it.
     */
    @Autowired(name = "serviceinfo")
    ServiceNumberBean serviceNumberBean;

    /**
     * Each repository and the executors are wrapped in Lazy, so the instance is created on the
     * first get() call, not at injection.
     */
    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    Lazy<UserRepository> userRepository;
    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<AppExecutors> appExecutors;

    /**
     * Assigned in init before afterViews runs, because setCustomMenu inflates the menu buttons
     * with it.
     */
    LayoutInflater layoutInflater;

    private View inputLayout;
    private EmoticonsEditText editInputText;
    private View buttonSend;
    private ImageView buttonInputType;
    private FrameLayout switchButton;
    private LinearLayout bottomSubMenuContainer;

    /**
     * Screen coordinates of the most recent finger-down, kept up to date by dispatchTouchEvent and
     * used to place the long-press menu.
     */
    private Point popPoint = new Point();
    /**
     * Popup for the current submenu. It is reset to null whenever the bottom menu is rebuilt.
     */
    private CustomPopupWindow customPopupWindow;
    /**
     * The message last long-pressed. onActivityResult reads it when the picker returns, so it must
     * outlive the picker screen.
     */
    private Message mMessage;

    /**
     * Copy text taken from a push card during long-press. The copy action reads it later for push
     * messages.
     */
    private String copyContent = "";
    /**
     * Makes the input focusable and focused only the first time text mode is shown.
     */
    boolean firstShowKeyBoard = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_service_new;
    }

    MessageChatModel messageChatModel;

    @Override
    protected void initViewModel() {
        messageChatModel = getViewModel(MessageChatModel.class);
        bindingView.setChat(messageChatModel);
    }

    LinkerInfo linker;

    @Override
    protected void init() {
        // The linker id is the numeric account id as a string, typed as a service chat. Event
        // filtering and the view model both match against it.
        linker = new LinkerInfo("" + serviceNumberBean.getId(), serviceNumberBean.getName(), ChatType.SER);
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        // A placeholder title; updateTitle replaces it with the account name a few steps later.
        bindingView.topbar.setTitle(getString(R.string.servicechathistory));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> this.finish());
        int color = ContextCompat.getColor(getApplicationContext(), R.color.bg_toolbar);
        StatusBarUtil.setColor(this, color, 0);
        // Must be assigned before afterViews, which may inflate menu items at once.
        layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        afterViews();

        // Network refresh of the account. The menu built from the routed data is shown until this
        // succeeds.
        getServiceNumberDetail();

        updateTitle();
        handleUnreadMessage(serviceNumberBean);

        // Records one click trace for opening this screen; the result is subscribed to and
        // ignored.
        AppTraceRepository.getInstance()
                .saveClickAppTrace(TAG, "eyutong_serviceno_chat_list")
                .subscribe();

        // Loading older messages is delegated to the view model. It reports completion through
        // refreshCompleted below.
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
                    case RecyclerView.SCROLL_STATE_IDLE:// 停止滚动
                        // When scrolling stops, records whether the list sits at its bottom, so
                        // the view model knows its position.
                        messageChatModel.socllToBottom = ViewUtil.chatViewSlideToBottom(bindingView.msgList);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only an upward drag (negative dy) counts. Older messages load when the last
                // adapter position comes into view, so that end of this list holds the oldest
                // items.
                if (!(dy >= 0)) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) bindingView.msgList.getLayoutManager();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastItemPosition == messageChatModel.mAdapter.getItemCount() - 1)
                        messageChatModel.mAdapter.startPullFresh(lastItemPosition);
                }
            }
        });


        // Builds the long-press menu from the message type. Types outside the listed set get an
        // empty list and no menu.
        messageChatModel.mAdapter.setMsgLongClickListener(message -> {
            if (message == null) {
                return;
            }

            mMessage = message;

            List<String> dataList = new ArrayList<>();
            if (message.getType().getValue() == MessageType.TEXT.getValue() || message.getType().getValue() == MessageType.IMG.getValue()
                    || message.getType().getValue() == MessageType.VIDEO.getValue()
                    || message.getType().getValue() == MessageType.LOCATION.getValue() || message.getType().getValue() == MessageType.FILE.getValue()
                    || message.getType().getValue() == MessageType.VCARD.getValue() || message.getType().getValue() == MessageType.AT.getValue()
                    || message.getType().getValue() == MessageType.PUSH.getValue()) {

                // Every non-push type in the set offers forward, and only text and @ messages add
                // copy. Push messages are never offered forward.
                if (message.getType().getValue() != MessageType.PUSH.getValue()) {
                    dataList.add(getString(R.string.chat_dialog_tran_send));
                    // 判断是否是文本和@消息,代表有复制功能
                    if (message.getType().getValue() == MessageType.TEXT.getValue()
                            || message.getType().getValue() == MessageType.AT.getValue()) {
                        dataList.add(getString(R.string.chat_dialog_copy));
                    }
                } else {
                    // push消息内容解析
                    String content = message.getContent();
                    CardInfo cardInfo = null;
                    try {
                        // A push body that is not valid card JSON leaves cardInfo null, and then
                        // no menu is shown.
                        cardInfo = new Gson().fromJson(content, CardInfo.class);
                    } catch (Throwable ignored) {
                    }

                    if (cardInfo == null) {
                        return;
                    }

                    // 有且仅有一个类型为2的组件，且该组件只有一个值时，添加复制功能
                    if (CollectionUtils.isEmpty(cardInfo.items)
                            || cardInfo.items.size() != 1
                            || cardInfo.items.get(0).type != 2
                            || CollectionUtils.isEmpty(cardInfo.items.get(0).value)
                            || cardInfo.items.get(0).value.size() != 1) {
                        return;
                    }
                    // Stored in a field because the copy click runs later in showItemOperationView
                    // and needs this text.
                    copyContent = cardInfo.items.get(0).value.get(0).str;
                    if (TextUtils.isEmpty(copyContent)) {
                        return;
                    }
                    dataList.add(getString(R.string.chat_dialog_copy));
                }
            }

            if (dataList.size() <= 0) {
                return;
            }

            showItemOperationView(dataList, message);
        });

        // The adapter is attached only after its pull and long-press listeners are set.
        bindingView.msgList.setAdapter(messageChatModel.mAdapter);

        bindingView.msgList.setNestedScrollingEnabled(true);

        // refreshCompleted works as a one-shot signal. Setting it back to false fires this
        // callback again, but get() is then false, so nothing repeats. Each true value moves the
        // footer to ready-to-pull if more pages remain, or to no-more otherwise.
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

        // Another one-shot signal, raised when the view model wants a PDF shown. It is cleared
        // first so the next request fires again.
        messageChatModel.getPdfUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (messageChatModel.getPdfUrl.get()) {
                    messageChatModel.getPdfUrl.set(false);

                    // Clears the stored reading position and file name before a new document
                    // opens, so that state is not reused.
                    PreferencesUtil.removeValue(ServiceNumberChatChatActivityNew.this, "LAST_PAGE");
                    PreferencesUtil.removeValue(ServiceNumberChatChatActivityNew.this, "LAST_POSITION");
                    PreferencesUtil.removeValue(ServiceNumberChatChatActivityNew.this, "FILE_NAME");

                    String path = messageChatModel.showingPdfFileInfo.path;
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    if (!path.startsWith("http://") && !path.startsWith("https://")) {
                        path = getString(R.string.apps_file_server_url) + path;
                    }

                    ARouter.getInstance().build("/app/pdfview")
                            .withString("INTENT_EXTRA_PDF_VIEW_URL", path)
                            .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                            .withString("INTENT_EXTRA_PDF_VIEW_SIZE",
                                    "" + messageChatModel.showingPdfFileInfo.size)
                            .navigation();
                    // Applied right after navigation so the viewer slides up over this screen.
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);

                }
            }
        });

        // Mirrors the view model's loading flag onto the activity's loading indicator, showing it
        // on true and hiding it on false.
        messageChatModel.startShowLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (messageChatModel.startShowLoading.get()) {
                    showLoading();
                }
                if (!messageChatModel.startShowLoading.get()) {
                    hideLoading();
                }
            }
        });

        // Set last, after all observers and listeners are in place.
        messageChatModel.setLinkerInfo(linker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the first-page loading flag on the shared chat repository when this screen is
        // destroyed.
        chatRepository.get().setLoadFirstPage(false);
    }

    /**
     * Looks up the input views and wires their clicks, then builds the bottom menu from the menus
     * bundled with the routed account. It finishes by registering this activity as the keyboard
     * widget's listener.
     */
    void afterViews() {
        bottomSubMenuContainer = (LinearLayout) findViewById(R.id.bottomSubMenuContainer);

        editInputText = findViewById(R.id.edit_input_text);
        buttonSend = findViewById(R.id.button_send);

        buttonInputType = findViewById(R.id.button_input_type);

        inputLayout = findViewById(R.id.layout_input);

        switchButton = findViewById(R.id.switchButton);
        // The switch and send views are null-checked because the listeners are attached only if
        // the layout contains them.
        if (switchButton != null) {
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInputType();
                }
            });
        }

        if (buttonSend != null) {
            buttonSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSend();
                }
            });
        }

        // Menus from the routed bean give an immediate bar; getServiceNumberDetail rebuilds it
        // later from the server.
        if (serviceNumberBean != null) {
            if (serviceNumberBean.getMenus() != null) {
                setCustomMenu(serviceNumberBean.getMenus());
            }
        }

        bindingView.serviceNumberKeyboard.keyboardEventListener = this;
    }

    /**
     * Fetches account details with trace headers. A reply with an empty name is ignored entirely.
     * Otherwise the bean is saved on the database executor and the menu bar is rebuilt. The lambda
     * parameter shadows the field, so the routed bean, title and linker are left as they were.
     */
    private void getServiceNumberDetail() {
        serviceNoRepository.get().getServiceNumberDetail(serviceNumberBean.getId(),
                ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_detail", "ServiceNumerChatActivity", ""))
                .subscribe((ServiceNumberBean serviceNumberBean) -> {
                    if (TextUtils.isEmpty(serviceNumberBean.getName())) {
                        return;
                    }
                    appExecutors.get()
                            .dbIO()
                            .execute(() -> serviceNoRepository.get().saveServiceNo(serviceNumberBean));

                    // 更新菜单
                    setCustomMenu(serviceNumberBean.getMenus());
                }, throwable -> {
                });
    }

    /**
     * Opens account settings, passing the routed bean and registered=true.
     */
    void actionSetting() {
        ARouter.getInstance().build("/app/sersettings")
                .withBoolean("registered", true)
                .withParcelable("serviceinfo", serviceNumberBean)
                .navigation();

    }

    /**
     * Replaces the title with the account name and adds a top-bar action that opens settings.
     */
    void updateTitle() {
        bindingView.topbar.setTitle(serviceNumberBean.getName());
        bindingView.topbar.addAction(new TopBar.ImageAction(R.drawable.icon_message_topbar_personal_avatar) {
            @Override
            public void performAction(View view) {
                actionSetting();
            }
        });
    }

    /**
     * Marks this service conversation as read, keyed by the id string and the service chat type. A
     * null bean is skipped.
     */
    void handleUnreadMessage(ServiceNumberBean serviceNumberBean) {
        if (serviceNumberBean == null) {
            return;
        }

        conversationRepository.get().readMsg(serviceNumberBean.getId() + "", ChatType.SER);
    }

    /**
     * Despite the parameter name, true shows the menu bar and hides the text input, send button
     * and soft keyboard. False does the reverse and raises the keyboard on the input. The toggle
     * icon and its selected state follow the flag.
     */
    private void switchInputType(boolean isAudio) {
        buttonInputType.setSelected(isAudio);
        if (isAudio) {
            inputLayout.setVisibility(View.GONE);
            editInputText.setVisibility(View.GONE);
            bottomSubMenuContainer.setVisibility(View.VISIBLE);
            buttonInputType.setImageResource(R.drawable.icon_chat_service_submenu);
            buttonSend.setVisibility(View.GONE);
            SystemUtil.hideSoftInput(this);
        } else {
            editInputText.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            bottomSubMenuContainer.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
            buttonInputType.setImageResource(R.drawable.icon_chat_service_input);
            // Focusability is set once, the first time text mode appears; later calls only request
            // focus.
            if (firstShowKeyBoard) {
                editInputText.setFocusable(true);
                editInputText.setFocusableInTouchMode(true);
                editInputText.requestFocus();
                firstShowKeyBoard = false;
            }

            SystemUtil.showSoftInput(ServiceNumberChatChatActivityNew.this, editInputText);
            editInputText.requestFocus();
        }
    }

    /**
     * Sends the trimmed input as text to this service account and then clears the field.
     * Whitespace-only input shows a toast and sends nothing.
     */
    void clickSend() {
        Editable editText = editInputText.getText();

        String text = editText.toString().trim();

        if (TextUtils.isEmpty(text)) {//判断消息是否为空
            showToast("发送内容不能为空");
            return;
        }

        messageChatModel.sendMessage(serviceNumberBean.getId() + ""
                , text, ChatType.SER, false);
        editInputText.setText("");
    }

    /**
     * Chooses the mode from what is visible now: if the input is shown, menu mode follows;
     * otherwise text mode. isSelected is read after the first toggle, and the keyboard is toggled
     * again only when that value is false. switchInputType then sets the selected state once more.
     */
    void clickInputType() {
        buttonInputType.setSelected(!buttonInputType.isSelected());
        boolean isSelected = buttonInputType.isSelected();
        switchInputType(editInputText.isShown());
        if (!isSelected) {
            SystemUtil.toggleSoftInput(this);
        }
    }

    /**
     * Rebuilds the bottom bar from scratch on each call, so repeated calls do not stack buttons.
     * An empty or null list leaves the bar empty.
     */
    private void setCustomMenu(List<ServiceNumberMenuBean> serviceNumberMenuBeans) {
        bottomSubMenuContainer.removeAllViews();
        customPopupWindow = null;
        if (CollectionUtils.isEmpty(serviceNumberMenuBeans)) {
            return;
        }

        // The number of top-level menus goes to the popup, along with the button width, so it can
        // size itself.
        int MenuSize = serviceNumberMenuBeans.size();
        for (int i = 0; i < serviceNumberMenuBeans.size(); i++) {
            ServiceNumberMenuBean serviceNumberMenuBean = serviceNumberMenuBeans.get(i);
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.item_custommenu, bottomSubMenuContainer, false);
            TextView tv_custommenu_name = (TextView) layout.findViewById(R.id.tv_custommenu_name);
            tv_custommenu_name.setText(serviceNumberMenuBean.getName());
            List<ServiceNumberMenuItemBean> childmenus = serviceNumberMenuBean.getChildMenus();
            // The arrow icon shows only on menus that have children.
            if (CollectionUtils.isEmpty(childmenus)) {
                layout.findViewById(R.id.popMenuImageView).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.popMenuImageView).setVisibility(View.VISIBLE);
            }
            // Each button carries its bean as a tag, and the click handler reads the bean back
            // from the clicked view.
            layout.setTag(serviceNumberMenuBean);
            layout.setOnClickListener(view -> {
                ServiceNumberMenuBean clickServiceNoMenusBean = (ServiceNumberMenuBean) view.getTag();
                if (clickServiceNoMenusBean == null) {
                    return;
                }
                List<ServiceNumberMenuItemBean> clickedChildMenus = clickServiceNoMenusBean.getChildMenus();
                // A menu without children acts directly: a link menu opens the web page, and a
                // message menu requests menu info. Any other kind does nothing.
                if (CollectionUtils.isEmpty(clickedChildMenus)) {
                    if (clickServiceNoMenusBean.isLinkMenu()) {
                        opWebviewActivity(clickServiceNoMenusBean.getContent(), serviceNumberBean);
                    } else if (clickServiceNoMenusBean.isMessageMenu()) {
                        getServiceNumberMenuInfo(serviceNumberBean.getId(), clickServiceNoMenusBean.getId(), clickServiceNoMenusBean.getOperType());
                    }
                } else {

                    // Handles a click on a submenu entry. It dismisses the popup first, then
                    // applies the same link or message rule to the entry's tagged bean.
                    CustomPopupWindow.CustomPopupWindowListener menuPopupWindowListener = contentView -> {
                        if (customPopupWindow != null && customPopupWindow.isShowing()) {
                            customPopupWindow.dismiss();
                        }

                        ServiceNumberMenuItemBean menusBean = (ServiceNumberMenuItemBean) contentView.getTag();

                        if (menusBean != null) {
                            if (menusBean.isLinkMenu()) {
                                opWebviewActivity(menusBean.getContent(), serviceNumberBean);
                            } else if (menusBean.isMessageMenu()) {
                                getServiceNumberMenuInfo(serviceNumberBean.getId(), menusBean.getId(), menusBean.getOperType());
                            }
                        }

                    };
                    ChatServicePopupMenu chatServicePopupMenu = new ChatServicePopupMenu(this, clickedChildMenus, MenuSize, view.getWidth(), menuPopupWindowListener);
                    customPopupWindow = CustomPopupWindow.builder()
                            .contentView(chatServicePopupMenu)
                            .isWrap(true)
                            .parentView(view)
                            .customListener(menuPopupWindowListener)
                            .build();
                    // The popup is shown above its button, using the height the menu view reports.
                    customPopupWindow.showParentTop(chatServicePopupMenu.getViewHeight(), Gravity.CENTER_VERTICAL);
                }

            });
            bottomSubMenuContainer.addView(layout);
        }

    }

    /**
     * Opens a URL in the in-app web page titled with the account name. An empty URL is ignored.
     */
    private void opWebviewActivity(String url, ServiceNumberBean serviceNumberBean) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 判断url 中是否包含?
        if (CommonUtils.isTrustedHost(url)) {
            if (url.contains("?")) {
                url = url + "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
            } else {
                url = url + "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
            }
        }


        ARouter.getInstance().build("/app/moduleweb")
                .withString("from", "web")
                .withString("title", serviceNumberBean.getName())
                .withString("module_web_url", url)
                .navigation();
    }

    /**
     * Requests the content for a message menu while the loading indicator is shown. Only the
     * indicator is handled here: it is hidden on success and on error alike.
     */
    private void getServiceNumberMenuInfo(int serId, int menuId, int operType) {
        showLoading();
        serviceNoRepository.get().getServiceNumberMenuInfo(serId, menuId)
                .subscribe(messageBean -> {
                    hideLoading();
                }, throwable -> {
                    hideLoading();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearHistoryEvent event) {
        // The event carries a linker id, and only the one matching this chat clears the displayed
        // messages.
        if (!TextUtils.equals(event.linkerId, linker.id)) {
            return;
        }

        messageChatModel.clearMessage();
    }

    /**
     * 取消订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnsubscribeEvent event) {
        // Closes the chat once an unsubscribe reports success; every other state is ignored.
        switch (event.getState()) {
            case Success:
                ServiceNumberChatChatActivityNew.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToBottom() {
        // Position 0 is this list's newest end, the opposite end from where older pages load.
        if (bindingView.msgList == null) {
            return;
        }
        messageChatModel.mAdapter.getLayoutManager().scrollToPosition(0);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    /**
     * Turns the labels into FloatMenu items and shows them at the last touch point. A click is
     * routed by comparing its label with the copy and forward strings, so the labels must match
     * those resources exactly.
     */
    private void showItemOperationView(List<String> dataList, Message message) {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MenuItem menuItem = new MenuItem();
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
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw content first. For @ and push messages it is then replaced by
                    // the text built below, so the last setPrimaryClip wins.
                    ClipData clipData = ClipData.newPlainText(getPackageName(), message.getContent());
                    if (cm != null) {
                        cm.setPrimaryClip(clipData);
                    }
                    // @ content is a JSON array of AtMessageInfo, and the copied text is their
                    // content fields joined in order.
                    if (mMessage.getType() == MessageType.AT) {
                        StringBuffer showedContent = new StringBuffer();
                        ArrayList<AtMessageInfo> atMessageInfos = new Gson().fromJson(message.getContent(), new TypeToken<List<AtMessageInfo>>() {
                        }.getType());
                        for (AtMessageInfo atMessageInfo : atMessageInfos) {
                            showedContent.append(atMessageInfo.content);
                        }

                        clipData = ClipData.newPlainText(getPackageName(), showedContent.toString());
                        if (cm != null) {
                            cm.setPrimaryClip(clipData);
                        }
                    }
                    if (message.getType().getValue() == MessageType.PUSH.getValue()) {
                        // For push cards the copied text is the single value taken out at
                        // long-press time.
                        clipData = ClipData.newPlainText(getPackageName(), copyContent);
                        if (cm != null) {
                            cm.setPrimaryClip(clipData);
                        }
                    }
                } else if (TextUtils.equals(itemData, getApplication().getString(R.string.chat_dialog_tran_send))) {
                    // Forward uses the message type value as the base request code; selectCard is
                    // false, so the offset is added.
                    selectObject(message.getType().getValue(), false, true);
                }
            }
        });

        floatMenu.show(popPoint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded on every finger-down before normal dispatch, so a long press that follows
            // finds the point already set.
            popPoint.x = (int) event.getRawX();
            popPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Opens the multi-select contact picker with nothing preselected and groups selectable. The
     * request code is the given code when selectCard is true, or that code plus the offset
     * otherwise.
     */
    private void selectObject(int requestCode, boolean selectCard, boolean selectGroup) {
        ARouter.getInstance()
                .build("/app/contactchoose")
                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", new ArrayList<>())
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", true)
                .withBoolean("MULTI_SELECT_ITEM_EXTRA", true)
                .withBoolean("CONTACT_CHOOSE_SELECT_GROUP", selectGroup)
                .navigation(ServiceNumberChatChatActivityNew.this, selectCard ? requestCode : requestCode + REQUEST_TRANSPORT_SEND_CODE_BASE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Text and @ forwards share this branch. Each branch returns early on an empty selection
        // or empty source data. Because every request code maps to one branch, that return skips
        // nothing else.
        if (resultCode == RESULT_OK && (requestCode == (MessageType.TEXT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) ||
                requestCode == (MessageType.AT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE))) {  // 文本消息（转发）
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }

            // Each picked entry gets its own send: a group entry goes to a group chat, any other
            // to a personal chat.
            for (UserInfo userInfo : selectedUsers) {
                ChatType type;
                if (userInfo.isFromGroup()) {
                    type = ChatType.G;
                } else {
                    type = ChatType.P;
                }
                String content = mMessage.getContent();

                // An @ message is forwarded as its joined plain text, not as the JSON list.
                if (mMessage.getType() == MessageType.AT) {
                    StringBuffer showedContent = new StringBuffer();
                    ArrayList<AtMessageInfo> atMessageInfos = new Gson().fromJson(mMessage.getContent(),
                            new TypeToken<List<AtMessageInfo>>() {
                            }.getType());
                    for (AtMessageInfo atMessageInfo : atMessageInfos) {
                        showedContent.append(atMessageInfo.content);
                    }
                    content = showedContent.toString();
                }
                messageChatModel.sendMessage(userInfo.getId(), content, type, true);
            }
        }

        if (resultCode == RESULT_OK && requestCode == (MessageType.IMG.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {  // 图片消息（转发）
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }

            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }

            for (UserInfo userInfo : selectedUsers) {
                ChatType type;
                List<String> photoPaths = new ArrayList<>();
                if (userInfo.isFromGroup()) {
                    type = ChatType.G;
                } else {
                    type = ChatType.P;
                }

                // The single media URL of the pressed image is the only path sent.
                photoPaths.add(mMessage.getMediaUrl());

                // Treats the source as already uploaded when it sent successfully, has default
                // status, or was received from someone else. The send call is told this.
                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED ||
                        mMessage.getStatus() == MessageStatus.DEFAULT ||
                        !mMessage.isSender();

                messageChatModel.sendImg(userInfo.getId(), type, photoPaths, false, true, sendSuccess);
            }
        }

        if (resultCode == RESULT_OK && requestCode == (MessageType.VCARD.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {   // 个人名片（转发）
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }

            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }

            for (UserInfo info : selectedUsers) {
                ChatType chatType;
                if (info.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                // The card JSON is parsed again for each recipient.
                VcardInfo cardInfo = new Gson().fromJson(mMessage.getContent(), VcardInfo.class);
                messageChatModel.sendVcard(cardInfo, info.getId(), chatType, true);
            }
        }

        if (resultCode == RESULT_OK && requestCode == (MessageType.FILE.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {   //文件消息(转发)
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

                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED ||
                        mMessage.getStatus() == MessageStatus.DEFAULT ||
                        !mMessage.isSender();

                // A fresh one-element path list is built for each recipient.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(mMessage.getMediaUrl());
                messageChatModel.sendFiles(paths, chatType, userInfo.getId(), true, sendSuccess);
            }
        }

        if (resultCode == RESULT_OK && requestCode == (MessageType.VIDEO.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {    //视频消息(转发)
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

                boolean sendSuccess = mMessage.getStatus() == MessageStatus.SEND_SUCCEED ||
                        mMessage.getStatus() == MessageStatus.DEFAULT ||
                        !mMessage.isSender();

                // Duration is read from the media URL first. If that gives 0, the content is
                // parsed instead.
                VoiceAndVideoInfo info = VoiceAndVideoInfo.fromMessageContent(mMessage.getMediaUrl());
                if (info.duration == 0) {
                    info = VoiceAndVideoInfo.fromMessageContent(mMessage.getContent());
                }
                // An uploaded source is forwarded by its content; otherwise it is forwarded by the
                // local media URL.
                messageChatModel.sendVideo(sendSuccess ? mMessage.getContent() : mMessage.getMediaUrl(), info.duration, chatType, userInfo.getId(), true, sendSuccess);
            }
        }

        if (resultCode == RESULT_OK && requestCode == (MessageType.LOCATION.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {     //位置消息
            ArrayList<UserInfo> selectedUsers = data.getExtras().getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(selectedUsers)) {
                return;
            }
            // The branch proceeds only when the media URL is non-empty, but the location itself is
            // parsed from the content.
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
