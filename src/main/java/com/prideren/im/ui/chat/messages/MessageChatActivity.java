/*
 * Runs a one-to-one or group chat screen. It reads the chat partner from the launching intent and
 * binds a MessageChatModel, which owns the message adapter and all sending. It then connects list
 * scrolling, long-press menus and the input filter to that model. User actions go to the model's
 * send methods, mostly through onActivityResult keyed by request code: text, @ mentions, pictures,
 * files, locations, cards, forwards and voice. Hold-to-talk recording runs from dispatchTouchEvent
 * through startRecord and stopRecord. A proximity sensor switches earpiece playback, EventBus
 * handlers react to group, user, connection and meeting events, and two timers run until onDestroy
 * disposes them.
 */
package com.prideren.im.ui.chat.messages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.Observable;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.filepicker.FilePicker;
import com.prideren.filepicker.model.EssFile;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityChatBinding;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.AllVideoMeetingEvent;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.ClearHistoryEvent;
import com.prideren.im.event.DelSessionEvent;
import com.prideren.im.event.GroupEvent;
import com.prideren.im.event.NotInGroupEvent;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.event.ShakeConnectEvent;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.event.VideoMeetingCallLogEvent;
import com.prideren.im.event.VideoMeetingEvent;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.SingleChatVideoMeetingEventInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.keyboard.XhsEmoticonsKeyBoard;
import com.prideren.im.msglist.media.player.AudioPlayer;
import com.prideren.im.msglist.messages.MsgListAdapter;
import com.prideren.im.msglist.messages.ViewHolderController;
import com.prideren.im.msglist.utils.ShowChatLinkWebView;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.repository.videomeeting.VideoMeetingRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.ui.videomeeting.CreatingVideoMeetingPopupWindow;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.ui.widget.RemindHandler;
import com.prideren.im.ui.widget.VideoMeetingAttendeeView;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.GlideImageLoader;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.im.util.ViewUtil;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.videocamera.CameraActivity;

import dagger.Lazy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter route for this screen; callers must also put the LinkerInfo parcelable under the same
 * "/app/chat" key, because init reads it from the intent extras and dereferences it without a null
 * check.
 */
@Route(path = "/app/chat")
public class MessageChatActivity extends BaseActivity<ActivityChatBinding> implements SensorEventListener,
        XhsEmoticonsKeyBoard.KeyboardEventListener,
        MessageChatModel.ATMemberListener,
        CreatingVideoMeetingPopupWindow.CreateVideoMeetingListener {
    /**
     * Request codes for pickers started from this screen. REQUEST_CODE_CAMERA is only tested in
     * onActivityResult; takePhoto starts the camera with REQUEST_CODE_VIDEO, and the camera result
     * code tells photo from video.
     */
    public static final int REQUEST_CODE_PICTURE = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_VIDEO = 3;
    public static final int REQUEST_CODE_FILE = 4;
    public static final int REQUEST_CODE_LOCATION = 5;
    public static final int REQUEST_CODE_VCARD = 6;
    /**
     * Forward requests use a message type value plus this base. selectObject adds it when isSingle
     * is false, so onActivityResult can tell "forward a message of type v" (v + 1000) from the
     * direct pick codes 1 to 8.
     */
    public static final int REQUEST_TRANSPORT_SEND_CODE_BASE = 1000;
    public static final int REQUEST_CODE_AT = 7;
    public static final int REQUEST_CODE_CHOOSE_ATTENDEE = 8;

    private static final String TAG = "MessageChatActivity";


    /**
     * Repositories and helpers are injected lazily; each is built on its first get() call.
     */
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    Lazy<GroupRepository> groupRepository;

    @Inject
    Lazy<AppExecutors> appExecutors;

    @Inject
    Lazy<VideoMeetingRepository> videoMeetingRepository;

    @Inject
    Lazy<ShakeUtil> shakeUtil;

    /**
     * Filled by ARouter injection and overwritten in init from the extras with a default of false.
     * When true, the input area is hidden, so the screen only shows history.
     */
    @Autowired(name = "CHAT_SHOW_HISTORY")
    boolean showHistory;

    String sign;
    public boolean online = false;

    /**
     * Partner or group being chatted with (id, name, chatType). Almost every method reads it, and
     * the group-info and update handlers change its name in place.
     */
    private LinkerInfo linker;

    MessageChatModel messageChatModel;

    private Window mWindow;

    /**
     * Message that was last long-pressed. The forward branches of onActivityResult read it when
     * the contact chooser returns, so it must stay unchanged between opening the menu and getting
     * the result.
     */
    Message mMessage;
    private HeadsetDetectReceiver mReceiver;

    /**
     * Limit in milliseconds; updateAmplitude stops and sends the recording once the elapsed time
     * goes past it.
     */
    private static final int MAX_TIME_RECORD = 60000; // 最大录音时间
    /**
     * Full path of the current .amr file, built in startRecordTask and read back by stopRecord to
     * measure and send it.
     */
    private String mRecordFile; // 语音文件保存路径
    /**
     * Guard for the recording pair: startRecord does nothing while it is true, and stopRecord does
     * nothing while it is false.
     */
    private boolean mIsRecording = false;
    /**
     * True while the finger is over the cancel area during a recording; it also pauses the
     * amplitude and time display.
     */
    private boolean mIsRecordingCancel = false;
    /**
     * Wall-clock start of the recording, used for the displayed seconds, the 60-second cut-off and
     * the too-short check.
     */
    private long mRecordStart;

    private PowerManager mPowerManager;
    /**
     * Proximity screen-off lock. It is set to null after each release and rebuilt on demand in
     * setScreenOff.
     */
    private PowerManager.WakeLock mWakeLock;

    private SensorManager mSensorManager;

    /**
     * Drafts longer than this many characters are not sent as text; sendText writes them to a .txt
     * file and sends that file instead.
     */
    public static final int MAX_TEXT_LENGTH = 8000;

    private Sensor mSensor;

    /**
     * Hold-to-talk views found by id inside chatView during init; dispatchTouchEvent reads
     * mTxtRecordAudio on every touch.
     */
    private TextView mTxtRecordAudio;
    View mRecordCancelLayout;
    View mRecordCancel;
    View mRecordMic;
    ImageView mImgMicphone;
    View mLayoutMicrophone;
    TextView mTxtRecordTime;
    TextView mTxtRecordHint;
    private MediaRecorder mMediaRecorder;
    private InputMethodManager mImm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent status-bar flag is added before super.onCreate, so it is already on the
        // window when the base class runs its setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViewModel() {
        // Gets the model through the base-class helper, registers this activity as its @-member
        // listener so the model can call onAtMember, and binds it to the layout.
        messageChatModel = getViewModel(MessageChatModel.class);
        messageChatModel.atMemberListener = this;
        bindingView.setChat(messageChatModel);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void init() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mWindow = this.getWindow();
        // Registered first, so mSensor and mPowerManager exist before onSensorChanged can fire.
        registerProximitySensorListener();

        // 获取标题栏的背景色
        @ColorInt int bgToolbar = ContextCompat.getColor(getApplicationContext(), R.color.bg_toolbar);
        StatusBarUtil.setColor(this, bgToolbar, 0);


        // The LinkerInfo comes from the "/app/chat" extra. showHistory is read again with false as
        // the default when the extra is absent.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            linker = data.getParcelable("/app/chat");
            showHistory = data.getBoolean("CHAT_SHOW_HISTORY");
        }
        if (showHistory) {
            bindingView.chatView.getInputContainer().setVisibility(View.GONE);
        }

        bindingView.chatTitle.setText(linker.name);

        // Group icon by default. A private chat switches to the personal icon and also shows a
        // call button in rightMenu1.
        int res = R.drawable.ic_chat_group;
        if (ChatType.P == linker.chatType) {
            res = R.drawable.icon_message_topbar_personal_avatar;

            bindingView.rightMenu1.setImageResource(R.drawable.ic_chat_call);
            bindingView.rightMenu1.setVisibility(View.VISIBLE);
            bindingView.closeTextView.setVisibility(View.INVISIBLE);

            bindingView.rightMenu1.setClickable(true);
            bindingView.rightMenu1.setOnClickListener(v -> {
                // Uses the cached profile of the partner: the mobile number first, then the
                // telephone number when the mobile is empty. If both are empty, a toast is shown
                // instead of dialling.
                UserInfo info = Profile.getInstance().getUser(linker.id);
                String number = info.getMobile();
                if (TextUtils.isEmpty(number)) {
                    number = info.getTelephone();
                }
                if (TextUtils.isEmpty(number)) {
                    showToast("暂无电话号码");
                } else {
                    AppUtil.doCallAction(number, this);
                }
            });
        }


        // The second toolbar button opens the chat settings screen for this linker with either
        // icon.
        bindingView.rightMenu2.setImageResource(res);
        bindingView.rightMenu2.setClickable(true);
        bindingView.rightMenu2.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/chatsetting")
                    .withParcelable("CHAT_LINKER_EXTRA", linker)
                    .navigation();
        });

        // chatView is initialised and given this activity as its keyboard listener before any
        // adapter or filter is set on it.
        bindingView.chatView.initModule();
        bindingView.chatView.keyboardEventListener = this;
        bindingView.chatView.activity = this;

        bindingView.chatView.getMessageListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, the model records whether the list is resting at the
                    // bottom (field name as in the model).
                    case RecyclerView.SCROLL_STATE_IDLE:
                        messageChatModel.socllToBottom = ViewUtil.chatViewSlideToBottom(
                                bindingView.chatView.getMessageListView());
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only negative dy is handled. The list treats position 0 as the bottom (see
                // scrollToBottom), so the last adapter position is the oldest row. For example,
                // with 20 items, reaching position 19 calls startPullFresh(19).
                if (dy >= 0) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) bindingView
                        .chatView.getMessageListView().getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem == messageChatModel.mAdapter.getItemCount() - 1) {
                    messageChatModel.mAdapter.startPullFresh(lastVisibleItem);
                }
            }
        });

        messageChatModel.mAdapter.setPullFreshListener(new MsgListAdapter.PullFreshListener() {
            @Override
            public void onPullFresh() {
                // The adapter's pull-fresh callback asks the model for the next, older page and
                // then resets the chat view.
                messageChatModel.loadNextPage();
                bindingView.chatView.reset();
            }
        });

        // Builds the long-press menu for a message; null messages are ignored.
        messageChatModel.mAdapter.setMsgLongClickListener(message -> {
            if (message == null) {
                return;
            }
            mMessage = message;

            List<String> dataList = new ArrayList<>();
            int value = message.getType().getValue();
            // Only these types can be forwarded. Other types, such as voice, get an empty list and
            // no menu.
            if (value == MessageType.TEXT.getValue()
                    || value == MessageType.IMG.getValue()
                    || value == MessageType.VIDEO.getValue()
                    || value == MessageType.LOCATION.getValue()
                    || value == MessageType.FILE.getValue()
                    || value == MessageType.VCARD.getValue()
                    || value == MessageType.AT.getValue()) {
                dataList.add(getString(R.string.chat_dialog_tran_send));
                // Copy is offered for text and @ messages. Reply is offered only for messages
                // received from others.
                if (value == MessageType.TEXT.getValue() || value == MessageType.AT.getValue()) {
                    dataList.add(getString(R.string.chat_dialog_copy));
                    if (!message.isSender()) {
                        dataList.add(getString(R.string.chat_dialog_answer));
                    }
                }
                // Recall needs an own message whose status is SEND_SUCCEED or DEFAULT and which is
                // less than 120 000 ms old. For example, sent 100 s ago it is shown; sent 130 s
                // ago it is not.
                if (message.isSender() && (message.getStatus() == MessageStatus.SEND_SUCCEED || message.getStatus() == MessageStatus.DEFAULT) && (System.currentTimeMillis() - message.getTimestamp())<120*1000) {
                    dataList.add(getString(R.string.chat_dialog_come_back));
                }
            }
            if (dataList.size() <= 0) {
                return;
            }
            showItemOperationView(dataList, message);
        });

        // The adapter is attached after its pull-fresh and long-click listeners are set.
        bindingView.chatView.setAdapter(messageChatModel.mAdapter);

        messageChatModel.setLinkerInfo(linker);
        // Headset plug broadcasts switch the audio output mode of the adapter; the receiver is
        // unregistered in onDestroy.
        mReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, intentFilter);

        // For a private chat, the partner's profile is synced in the background and cached in
        // Profile; errors are dropped.
        if (ChatType.P == linker.chatType) {
            userRepository.get().syncUser(linker.id)
                    .compose(RxUtil.doInBackground())
                    .subscribe(val -> {
                        Profile.getInstance().setInfo(val);
                    }, throwable -> {
                    });
        }


        // Group chats get AtInputFilter, so typing @ opens the member picker. Private chats get an
        // empty array, which also clears any filters the EditText had.
        InputFilter[] filters = null;
        if (linker.chatType.equals(ChatType.G)) {
            filters = new InputFilter[]{
                    new AtInputFilter(),
            };
        } else {
            filters = new InputFilter[]{};
        }

        bindingView.chatView.getEtChat().setFilters(filters);

        // RemindHandler wraps the input field; mentions are inserted through it and read back as
        // spans in sendText and getCurrentRemindUids.
        remindHandler = new RemindHandler(bindingView.chatView.getEtChat());


        // The model flags act as one-shot signals: each callback checks for true and resets the
        // flag to false. The reset fires the callback again, and the get() check makes that second
        // call return at once.
        messageChatModel.resendMessageResourceLost.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!messageChatModel.resendMessageResourceLost.get()) {
                    return;
                }
                messageChatModel.resendMessageResourceLost.set(false);
                showRemoveMsg(messageChatModel.currentResendMessage.getMsgId());
            }
        });

        // After a page load, the adapter footer shows either "ready to pull again" or "no more",
        // depending on the model's hasMore.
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

        // Clears the stored reading position (page, position, file name) so the viewer opens from
        // the start. A path that is not http(s) is appended to the chat_file_server_url string;
        // for example, "f/a.pdf" becomes that base followed by "f/a.pdf".
        messageChatModel.getPdfUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatModel.getPdfUrl.get()) {
                    messageChatModel.getPdfUrl.set(false);
                    PreferencesUtil.removeValue(MessageChatActivity.this, "LAST_PAGE");
                    PreferencesUtil.removeValue(MessageChatActivity.this, "LAST_POSITION");
                    PreferencesUtil.removeValue(MessageChatActivity.this, "FILE_NAME");

                    String pdfUrl = messageChatModel.showingPdfFileInfo.path;
                    if (TextUtils.isEmpty(pdfUrl)) {
                        return;
                    }
                    if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
                        pdfUrl = getString(R.string.chat_file_server_url) + pdfUrl;
                    }
                    ARouter.getInstance().build("/app/pdfview")
                            .withString("INTENT_EXTRA_PDF_VIEW_URL", pdfUrl)
                            .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                            .withString("INTENT_EXTRA_PDF_VIEW_SIZE", "" + messageChatModel.showingPdfFileInfo.size)
                            .navigation();
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
            }
        });

        // Mirrors the flag: true shows the loading view, false hides it.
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

        // If the update says the user is no longer in the group and membership was already
        // checked, the screen finishes and leaves the flag set. Otherwise the flag is cleared and
        // the title takes the new group name.
        messageChatModel.groupInfoChanged.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatModel.groupInfoChanged.get()) {
                    if (!messageChatModel.updateGroup.inGroup && checkInGroup) {
                        finish();
                        return;
                    }
                    messageChatModel.groupInfoChanged.set(false);
                    linker.name = messageChatModel.updateGroup.groupInfo.getName();
                    bindingView.chatTitle.setText(linker.name);
                }
            }
        });

        // Record views are found under chatView; these ids belong to the keyboard layout inside
        // it.
        mTxtRecordAudio = (TextView) bindingView.chatView.findViewById(R.id.btn_record_audio);
        mLayoutMicrophone = bindingView.chatView.findViewById(R.id.l_micphone);
        mImgMicphone = (ImageView) bindingView.chatView.findViewById(R.id.img_micphone);
        mTxtRecordHint = (TextView) bindingView.chatView.findViewById(R.id.txt_record_hint);
        mTxtRecordTime = (TextView) bindingView.chatView.findViewById(R.id.txt_record_time);
        mRecordCancelLayout = bindingView.chatView.findViewById(R.id.cancel_layout);
        mRecordCancel = bindingView.chatView.findViewById(R.id.record_cancel);
        mRecordMic = bindingView.chatView.findViewById(R.id.record_mic);

        // Group membership is checked on the network executor. A result of 1 marks the check done;
        // any other value shows the removed-from-group dialog. An error also counts as checked, so
        // later group updates may close the screen.
        if (linker.chatType == ChatType.G) {
            groupRepository.get().isInGroup(Long.parseLong(linker.id))
                    .subscribeOn(Schedulers.from(appExecutors.get().networkIO()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(val -> {
                        if (val == 1) {
                            checkInGroup = true;
                        } else {
                            showNotInGroup();
                        }
                    }, throwable -> {
                        checkInGroup = true;
                    });
        }

        // Shows or hides the "meeting in progress" banner from the cached meeting info.
        showHideVideoMeetingContainer();

        // Clears the @ marker on this conversation when it is opened.
        conversationRepository.get().clearCovnestionAt(linker.id, linker.chatType);
        // The popup is anchored on rootContainer and reports the user's choice back through
        // createVideoMeeting or createAudioMeeting.
        videoMeetingPopupWindow = new CreatingVideoMeetingPopupWindow(this,
                findViewById(R.id.rootContainer),
                this);

        // Three connection states: connected hides both bars, connecting shows the progress bar,
        // and anything else shows the not-connected text. onConnectStateChanged repeats the same
        // logic.
        if (!shakeUtil.get().imConnected) {
            if (shakeUtil.get().imConnecting) {
                bindingView.chatConnectStatusBar.setVisibility(View.VISIBLE);
                bindingView.imNotConnectTextView.setVisibility(View.GONE);
            } else {
                bindingView.chatConnectStatusBar.setVisibility(View.GONE);
                bindingView.imNotConnectTextView.setVisibility(View.VISIBLE);
            }
        } else {
            bindingView.imNotConnectTextView.setVisibility(View.GONE);
            bindingView.chatConnectStatusBar.setVisibility(View.GONE);
        }

        // Starts the periodic read marking last, after the model has its linker.
        initReadDisposable();
    }

    /**
     * Turns the labels into FloatMenu items. A click is matched by comparing its label with the
     * string resources, so labels and branches must use the same resources. The menu opens at
     * popPoint, the last ACTION_DOWN position saved in dispatchTouchEvent.
     */
    private void showItemOperationView(List<String> dataList, Message message) {
        List<MenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MenuItem item = new MenuItem();
            item.setItem(dataList.get(i));
            menuItems.add(item);
        }

        FloatMenu floatMenu = new FloatMenu(this);
        floatMenu.items(menuItems);
        floatMenu.setOnItemClickListener((view, position) -> {
            // Ignores positions beyond the built items.
            if (position >= menuItems.size()) {
                return;
            }
            String title = menuItems.get(position).getItem();
            if (TextUtils.equals(title, getString(R.string.chat_dialog_copy))) {
                AppUtil.ClipBoardManager(message);
            } else if (TextUtils.equals(title, getString(R.string.chat_dialog_tran_send))) {
                // Forwarding calls selectObject with the message type value, isSingle false and
                // isChoose true. The chooser then returns under type value + 1000, and groups can
                // also be chosen as targets.
                int value = message.getType().getValue();
                if (value == MessageType.TEXT.getValue()) {
                    selectObject(MessageType.TEXT.getValue(), false, true);
                } else if (value == MessageType.IMG.getValue()) {
                    selectObject(MessageType.IMG.getValue(), false, true);
                } else if (value == MessageType.VCARD.getValue()) {
                    selectObject(MessageType.VCARD.getValue(), false, true);
                } else if (value == MessageType.FILE.getValue()) {
                    selectObject(MessageType.FILE.getValue(), false, true);
                } else if (value == MessageType.VIDEO.getValue()) {
                    selectObject(MessageType.VIDEO.getValue(), false, true);
                } else if (value == MessageType.LOCATION.getValue()) {
                    selectObject(MessageType.LOCATION.getValue(), false, true);
                } else if (value == MessageType.AT.getValue()) {
                    selectObject(MessageType.AT.getValue(), false, true);
                }
            } else if (TextUtils.equals(title, getString(R.string.chat_dialog_answer))) {
                // Reply: @ messages are rebuilt with their mention spans through remindHandler.
                // Other messages replace the whole draft with the message text.
                if (message.getType() == MessageType.AT) {
                    remindHandler.resetContent(message);
                } else {
                    bindingView.chatView.getEtChat().getText().replace(0, bindingView.chatView.getEtChat().getEditableText().length(), message.getContent());
                }

            } else if (TextUtils.equals(title, getString(R.string.chat_dialog_come_back))) {
                // Recall is delegated to the model, which is passed the message itself.
                messageChatModel.withdrawMessage(message);
            }
        });
        floatMenu.show(popPoint);
    }

    public void onBackClicked(View view) {
        finish();
    }


    /**
     * Creates the proximity wake lock and registers this activity for the proximity sensor at
     * normal rate. Any exception is printed and setup stops there.
     */
    private void registerProximitySensorListener() {
        try {
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Routing by proximity applies only without a Bluetooth A2DP or wired headset. While voice
        // plays, a reading at or above the sensor's maximum range means "far": mode 0 and screen
        // on. A nearer reading switches to mode 2, restarts the voice and turns the screen off.
        // With nothing playing, any held lock is released.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        try {
            if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                return;
            }
            if (AudioPlayer.getInstance().isPlaying()) {
                float distance = event.values[0];
                if (distance >= mSensor.getMaximumRange()) {
                    messageChatModel.mAdapter.setAudioPlayByEarPhone(0);
                    setScreenOn();
                } else {
                    messageChatModel.mAdapter.setAudioPlayByEarPhone(2);
                    ViewHolderController.getInstance().replayVoice();
                    setScreenOff();
                }
            } else {
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.setReferenceCounted(false);
                    mWakeLock.release();
                    mWakeLock = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reference counting is turned off first, so one release frees the lock however many times
     * setScreenOff acquired it. The field is then nulled so the next setScreenOff builds a new
     * lock.
     */
    private void setScreenOn() {
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 熄灭屏幕
     */
    private void setScreenOff() {
        // The lock is rebuilt here after release has nulled it; each acquire turns the screen off
        // while the sensor reads "near".
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        mWakeLock.acquire();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onDestroy() {
        // Tears down what init set up: the repository first-page flag, the headset receiver, the
        // sensor listener, the shared AudioPlayer, both interval timers and any live
        // MediaRecorder.
        super.onDestroy();
        chatRepository.get().setLoadFirstPage(false);
        unregisterReceiver(mReceiver);
        mSensorManager.unregisterListener(this);
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().clear();
        if (readDisposable!=null && !readDisposable.isDisposed()) {
            readDisposable.dispose();
        }
        if (volumeDisposable != null && !volumeDisposable.isDisposed()) {
            volumeDisposable.dispose();
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mIsRecording = false;
    }

    @Override
    public void scrollToBottom() {
        // Position 0 is the newest message in this list, so scrolling to it shows the bottom.
        messageChatModel.mAdapter.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void onSendText(String input) {
        // Whitespace-only input is dropped. sendText reads the EditText again instead of using
        // this argument.
        if (input.trim().length() == 0) {
            return;
        }
        sendText();
    }

    /**
     * ACTION_HEADSET_PLUG carries "state" as 0 when unplugged and 1 when plugged. That value goes
     * straight to the adapter as its play mode.
     */
    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    messageChatModel.mAdapter.setAudioPlayByEarPhone(state);
                }
            }
        }
    }

    /**
     * Writes the draft to a random 32-hex-character name plus ".txt" in the app's internal files
     * directory and sends it as a file message. Any failure is swallowed and nothing is sent.
     */
    private void saveTextToFileAndSend(String editable) {
        try {
            String fileName = UUID.randomUUID().toString().replace("-", "") + ".txt";
            String filePath = getFilesDir() + File.separator + fileName;
            File outFile = new File(filePath);
            outFile.createNewFile();
            FileWriter fw = new FileWriter(outFile);
            fw.write(editable);
            fw.flush();
            fw.close();

            ArrayList<String> files = new ArrayList<>();
            files.add(filePath);
            messageChatModel.sendFiles(files, linker.chatType, linker.id, false, false);

        } catch (Throwable e) {

        }
    }

    void sendText() {
        Editable editable = bindingView.chatView.getEtChat().getEditableText();
        if (editable.length() > MAX_TEXT_LENGTH) {
            saveTextToFileAndSend(editable.toString());
            return;
        }
        RemindHandler.RemindDynamicDrawableSpan[] spans = editable.getSpans(0, editable.length(), RemindHandler.RemindDynamicDrawableSpan.class);
        if (!(spans != null && spans.length != 0)) {
            messageChatModel.sendMessage(linker.id, editable.toString(), linker.chatType, false);
        } else {
            ArrayList<AtMessageInfo> atMessageInfoList = new ArrayList<>();
            for (int i = 0; i < spans.length; i++) {
                RemindHandler.RemindDynamicDrawableSpan span = spans[i];
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                // -1 marks that there is no previous span, which is the case for the first one.
                int preEnd = -1;
                if (i >= 1) {
                    RemindHandler.RemindDynamicDrawableSpan preSpan = spans[i - 1];
                    preEnd = editable.getSpanEnd(preSpan);
                }
                AtMessageInfo spanMessageInfo = new AtMessageInfo();
                if (TextUtils.equals(span.getUid(), "-1")) {
                    spanMessageInfo.type = 2;
                    spanMessageInfo.id = "";
                } else {
                    spanMessageInfo.type = 1;
                    spanMessageInfo.id = span.getUid();
                }
                spanMessageInfo.content = span.getNickname();
                // Text before the first span becomes a leading segment; an empty prefix, as when
                // the draft starts with a mention, adds nothing.
                if (i == 0) {
                    AtMessageInfo preMessageInfo = new AtMessageInfo();
                    preMessageInfo.type = 0;
                    preMessageInfo.content = editable.subSequence(0, start).toString();
                    if (!TextUtils.isEmpty(preMessageInfo.content)) {
                        preMessageInfo.id = "";
                        atMessageInfoList.add(preMessageInfo);
                    }
                }
                // Text between the previous span's end and this span's start becomes a plain
                // segment. Adjacent spans (start equal to preEnd) add no segment.
                if (start > 0 && preEnd != -1 && start > preEnd) {
                    AtMessageInfo preMessageInfo = new AtMessageInfo();
                    preMessageInfo.type = 0;
                    preMessageInfo.content = editable.subSequence(preEnd, start).toString();
                    preMessageInfo.id = "";
                    atMessageInfoList.add(preMessageInfo);
                }
                atMessageInfoList.add(spanMessageInfo);
                // After the last span, any remaining text up to the end of the draft becomes the
                // closing plain segment.
                if (i == spans.length - 1 && end < editable.length()) {
                    AtMessageInfo afterMessageInfo = new AtMessageInfo();
                    afterMessageInfo.type = 0;
                    afterMessageInfo.content = editable.subSequence(end, editable.length()).toString();
                    afterMessageInfo.id = "";
                    atMessageInfoList.add(afterMessageInfo);
                }
            }
            Logger.d(atMessageInfoList);
            messageChatModel.sendATMessage(linker.id, atMessageInfoList, linker.chatType, false);
        }
    }

    @Override
    public void sendEmojiImage(String path) {

    }

    /**
     * Panel buttons 1 to 6 map to picture, camera, meeting, file, location and card; other ids are
     * ignored. A card uses selectObject(6, true, false), so it comes back under code 6 and only
     * contacts can be picked.
     */
    @Override
    public void onAppClicked(int appId) {
        switch (appId) {
            case 1:
                selectPicture();
                break;
            case 2:
                takePhoto();
                break;
            case 3:
                startVideoMeeting();
                break;
            case 4:
                selectFile();
                break;
            case 5:
                selectLocation();
                break;
            case 6:
                selectObject(REQUEST_CODE_VCARD, true, false);
                break;
        }
    }

    @Override
    public void onRecordComplete(String path, float duration) {
        if (duration < 2 || duration > 60) {
            File smallVoice = new File(path);
            smallVoice.delete();
            return;
        }
        messageChatModel.sendVoice(new File(path), (int) duration);
    }

    /**
     * Opens the member picker when the inserted text is exactly a half-width or full-width @. The
     * source is returned unchanged, so the @ stays in the draft; the REQUEST_CODE_AT result
     * removes it again before inserting the mention span.
     */
    private class AtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String s = source.toString();
            if (s.equalsIgnoreCase("@") || s.equalsIgnoreCase("＠")) {
                onPressAt();
            }
            return source;
        }

        private void onPressAt() {
            if (linker.chatType == ChatType.G) {
                ARouter.getInstance().build("/app/atgroup")
                        .withParcelable("CHAT_LINKER_EXTRA", linker)
                        .navigation(MessageChatActivity.this, REQUEST_CODE_AT);
            }
        }

    }

    /**
     * Needs camera, storage and microphone permissions together. When granted, CameraActivity
     * starts under REQUEST_CODE_VIDEO, and its RESULT_PHOTO or RESULT_VIDEO code decides how
     * onActivityResult sends the result. When refused, a permission dialog is shown.
     */
    private void takePhoto() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(MessageChatActivity.this, CameraActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_VIDEO);
                        } else {
                            String notice = String.format(getString(R.string.msg_need_permissions_notice), "相机");
                            DialogUtil.showNeedPermissionDiloag(MessageChatActivity.this, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showToast("没有相机，无法拍摄");
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Built in init; the panel's meeting button shows it once permissions are granted.
     */
    CreatingVideoMeetingPopupWindow videoMeetingPopupWindow;

    /**
     * Same permission set as takePhoto. When all are granted, the popup lets the user choose a
     * video or an audio meeting.
     */
    private void startVideoMeeting() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            videoMeetingPopupWindow.showPopupWindow();
                        } else {
                            String notice = String.format(getString(R.string.msg_need_permissions_notice), "相机,录音");
                            DialogUtil.showNeedPermissionDiloag(MessageChatActivity.this, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showToast("没有相机，无法拍摄");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * The shared ImagePicker instance is configured again on each call: no camera tile, no crop,
     * up to 9 images. Results come back with ImagePicker.RESULT_CODE_ITEMS instead of RESULT_OK.
     */
    private void selectPicture() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                  //显示拍照按钮
        imagePicker.setCrop(false);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);               //是否按矩形区域保存
        imagePicker.setSelectLimit(9);              //选中数量限制

        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICTURE);
    }

    /**
     * File browser limited to 10 files of at most 10 * 1024 * 1024 = 10 485 760 bytes each,
     * returned under REQUEST_CODE_FILE.
     */
    private void selectFile() {
        FilePicker.from(this)
                .chooseForBrowser()
                .setMaxCount(10)
                .setMaxFileSize(10 * 1024 * 1024)
                .requestCode(REQUEST_CODE_FILE)
                .start();
    }

    /**
     * Location permissions first. When granted, LocalActivity returns the address, latitude and
     * longitude under REQUEST_CODE_LOCATION.
     */
    private void selectLocation() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(MessageChatActivity.this, LocalActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_LOCATION);
                        } else {
                            String notice = String.format(getString(R.string.msg_need_permissions_notice), "位置");
                            DialogUtil.showNeedPermissionDiloag(MessageChatActivity.this, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showToast("没有位置权限，无法获取位置信息");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * @param requestCode
     * @param isSingle
     * @param isChoose 当选择发送人的时候，不需要控制类型；其他情况，只能选联系人，不能选择群
     **/
    final void selectObject(int requestCode, boolean isSingle, boolean isChoose) {
        // Opens the contact chooser with no preselection and multi-select on. isSingle keeps
        // requestCode as it is; otherwise 1000 is added. For example, the card button gives 6,
        // while forwarding a message of type v gives v + 1000.
        ARouter.getInstance().build("/app/contactchoose")
                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", new ArrayList<>())
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", true)
                .withBoolean("MULTI_SELECT_ITEM_EXTRA", true)
                .withBoolean("CONTACT_CHOOSE_SELECT_GROUP", isChoose)
                .navigation(this, isSingle ? requestCode : requestCode + REQUEST_TRANSPORT_SEND_CODE_BASE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block tests its own result and request code, so one result matches one block.
        // Several blocks return from the whole method when the selection is empty or the source
        // message has no content.
        super.onActivityResult(requestCode, resultCode, data);
        // Picture and camera results are accepted only with ImagePicker.RESULT_CODE_ITEMS, not RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Picture-picker and camera-code results arrive here; data may be null when nothing
            // was picked.
            if (data != null && (requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_CAMERA)) {
                // Compression defaults to true when the picker does not say otherwise.
                boolean compress = data.getBooleanExtra("extra_result_compress", true);  //是否压缩
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");    //选中的图片

                List<String> photoPaths = new ArrayList<>(images.size());
                for (ImageItem imageItem : images) {
                    photoPaths.add(imageItem.path);
                }
                if (!CollectionUtils.isEmpty(photoPaths)) {
                    messageChatModel.sendImg(linker.id, linker.chatType, photoPaths, compress, false, false);
                }
            }
        }
        // The file picker returns EssFile items; their absolute paths are sent as one batch to the
        // current chat.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            ArrayList<EssFile> essFileList = data.getParcelableArrayListExtra("extra_result_selection");
            List<String> files = new ArrayList<>(essFileList.size());
            for (EssFile essFile : essFileList) {
                String path = essFile.getAbsolutePath();
                files.add(path);
            }
            if (!CollectionUtils.isEmpty(files)) {
                messageChatModel.sendFiles(files, linker.chatType, linker.id, false, false);
            }
        }
        // Missing coordinates default to 0.0.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOCATION) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.address = data.getStringExtra("address");
            locationInfo.lat = data.getDoubleExtra("latitude", 0);
            locationInfo.lon = data.getDoubleExtra("longitude", 0);
            messageChatModel.sendLocation(locationInfo, linker.chatType, linker.id, false);
        }
        // One VcardInfo is filled again for each chosen contact or group and sent to the current
        // chat. Type 2 marks a group card and 1 a user card.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VCARD) {
            VcardInfo vcardInfo = new VcardInfo();
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            for (UserInfo userInfo : results) {
                vcardInfo.headUrl = userInfo.getAvatar();
                vcardInfo.name = userInfo.getName();
                vcardInfo.id = userInfo.getId();
                if (userInfo.isFromGroup()) {
                    vcardInfo.type = 2;
                } else {
                    vcardInfo.type = 1;
                }
                messageChatModel.sendVcard(vcardInfo, linker.id, linker.chatType, false);
            }
        }
        //文本转发 id+1000
        if (resultCode == RESULT_OK && (requestCode == MessageType.TEXT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE || requestCode == MessageType.AT.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : results) {
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                String content = mMessage.getContent();
                if (mMessage.getType() == MessageType.AT) {
                    StringBuffer buffer = new StringBuffer();
                    ArrayList<AtMessageInfo> list = new Gson().fromJson(mMessage.getContent(), new TypeToken<List<AtMessageInfo>>() {
                    }.getType());
                    for (AtMessageInfo atMessageInfo : list) {
                        buffer.append(atMessageInfo.content);
                    }
                    content = buffer.toString();
                }
                messageChatModel.sendMessage(userInfo.getId(), content, chatType, true);
            }
        }
        //图片转发 id+1000
        if (resultCode == RESULT_OK && (requestCode == MessageType.IMG.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE)) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : results) {
                List<String> photoPaths = new ArrayList<>();
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                photoPaths.add(mMessage.getMediaUrl());
                // Reads as (not sent-or-default and own message) ? false : true. It is false only
                // for an own message still unsent or failed. Received messages and successfully
                // sent own messages give true.
                boolean loadSuccess = !(mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT)&&mMessage.isSender()?false:true;
                messageChatModel.sendImg(userInfo.getId(), chatType, photoPaths, false, true, loadSuccess);
            }
        }
        //拍照结果
        if (resultCode == CameraActivity.RESULT_PHOTO && requestCode == REQUEST_CODE_VIDEO) {
            String path = data.getStringExtra("path");
            List<String> photoPaths = new ArrayList<>();
            photoPaths.add(path);
            if (!CollectionUtils.isEmpty(photoPaths)) {
                messageChatModel.sendImg(linker.id, linker.chatType, photoPaths, true, false, false);
            }
        }
        //录像结果
        if (resultCode == CameraActivity.RESULT_VIDEO && requestCode == REQUEST_CODE_VIDEO) {
            data.getStringExtra("path");
            long duration = data.getLongExtra("duration", 0);
            String videoPath = data.getStringExtra("videoPath");
            messageChatModel.sendVideo(videoPath, (int) duration, linker.chatType, linker.id, false, false);
        }
        /*     vcard( im) transmit(ui) id+1000 */
        if (resultCode == RESULT_OK && requestCode == MessageType.VCARD.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getContent())) {
                return;
            }
            for (UserInfo userInfo : results) {
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                VcardInfo vcardInfo = new Gson().fromJson(mMessage.getContent(), VcardInfo.class);
                messageChatModel.sendVcard(vcardInfo, userInfo.getId(), chatType, true);
            }
        }
        /*     file(im) transmit (ui) id+1000;*/
        if (resultCode == RESULT_OK && requestCode == MessageType.FILE.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : results) {
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                boolean loadSuccess = !(mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT)&&mMessage.isSender()?false:true;
                ArrayList<String> files = new ArrayList<>();
                files.add(mMessage.getMediaUrl());
                messageChatModel.sendFiles(files, chatType, userInfo.getId(), true, loadSuccess);
            }
        }
        /*     video(im) transmit (ui) id+1000;*/
        if (resultCode == RESULT_OK && requestCode == MessageType.VIDEO.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : results) {
                ChatType chatType;
                if (userInfo.isFromGroup()) {
                    chatType = ChatType.G;
                } else {
                    chatType = ChatType.P;
                }
                boolean loadSuccess = !(mMessage.getStatus() == MessageStatus.SEND_SUCCEED || mMessage.getStatus() == MessageStatus.DEFAULT)&&mMessage.isSender()?false:true;
                VoiceAndVideoInfo videoInfo = VoiceAndVideoInfo.fromMessageContent(mMessage.getMediaUrl());
                if (videoInfo.duration==0) {
                    videoInfo = VoiceAndVideoInfo.fromMessageContent(mMessage.getContent());
                }
                messageChatModel.sendVideo(loadSuccess ?mMessage.getContent(): mMessage.getMediaUrl(), videoInfo.duration, chatType, userInfo.getId(), true, loadSuccess);
            }
        }
        /*     location(im) transmit (ui) id+1000; */
        if (resultCode == RESULT_OK && requestCode == MessageType.LOCATION.getValue() + REQUEST_TRANSPORT_SEND_CODE_BASE) {
            Bundle bundle = data.getExtras();
            ArrayList<UserInfo> results = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
            if (CollectionUtils.isEmpty(results)) {
                return;
            }
            if (TextUtils.isEmpty(mMessage.getMediaUrl())) {
                return;
            }
            for (UserInfo userInfo : results) {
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

        // Removes the character just before the cursor, the @ left by AtInputFilter. For example,
        // with the cursor at 5 after "hey @", index 4 is removed. The mention is then added unless
        // its uid is empty or already in the draft.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AT) {
            Bundle bundle = data.getExtras();
            GroupUser groupUser = (GroupUser) bundle.getParcelable("AT_GROUP_MEMEBER");
            Logger.d(groupUser);
            int currentPosition = bindingView.chatView.getEtChat().getSelectionStart();
            if (currentPosition >= 1) {
                bindingView.chatView.getEtChat().getText().replace(currentPosition - 1, currentPosition, "");
            }
            String uid = groupUser.getUid();

            if (!TextUtils.isEmpty(uid) && !getCurrentRemindUids().contains(uid)) {
                appendRemind(groupUser);
            }

        }

        // Chosen attendees' uids are deduplicated, the current user's id is added when missing,
        // and the list is joined with commas. For example, picks 12, 34, 12 with own id 99 give
        // "12,34,99".
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_ATTENDEE) {
            Bundle bundle = data.getExtras();
            ArrayList<GroupUser> attendees = bundle.getParcelableArrayList("VIDEO_MEETING_CHOOSE_ATTENDEE_IDS");
            ArrayList<String> ids = new ArrayList<String>();
            for (GroupUser value : attendees) {
                if (!ids.contains(value.getUid())) {
                    ids.add(value.getUid());
                }
            }

            if (!ids.contains(Profile.getInstance().getmId())) {
                ids.add(Profile.getInstance().getmId());
            }

            createVideoMeeting(TextUtils.join(",", ids));

        }
    }

    /**
     * The "-1" uid is the everyone entry; it gets a fixed label and is later encoded as type 2 in
     * sendText.
     */
    private void appendRemind(GroupUser groupUser) {
        String nickName = groupUser.getName();
        if (TextUtils.equals(groupUser.getUid(), "-1")) {
            nickName = "所有人";
        }
        remindHandler.insert("@" + nickName, groupUser.getUid());
    }

    /**
     * Uids of the mention spans now in the draft, used to stop the same member being added twice.
     */
    private ArrayList<String> getCurrentRemindUids() {
        ArrayList<String> jids = new ArrayList<String>();
        for (RemindHandler.RemindDynamicDrawableSpan remindDynamicDrawableSpan : remindHandler.getReminds()) {
            jids.add(remindDynamicDrawableSpan.getUid());
        }
        return jids;
    }

    /**
     * EventBus handlers run on the main thread; most compare the event's id with linker.id and
     * ignore other chats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitDiscussion(QuitGroupEvent event) {
        if (!TextUtils.equals(event.groupInfo.getId(), linker.id)) {
            return;
        }
        finish();
    }

    /**
     * Any successful group event closes this screen, whichever group it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveGroupCreated(GroupEvent groupEvent) {
        if (!groupEvent.success) {
            return;
        }
        finish();
    }

    /**
     * Only a group chat whose id matches takes the new name into linker and the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrouphanged(ChangeGroupNameAndImageEvent event) {
        if (linker.chatType != ChatType.G) {
            return;
        }
        if (!TextUtils.equals(event.groupInfo.getId(), linker.id)) {
            return;
        }
        linker.name = event.groupInfo.getName();
        bindingView.chatTitle.setText(linker.name);
    }

    /**
     * Links ending in ".pdf" open the PDF viewer with its stored position cleared and the server
     * base added to relative paths. All other links open the web module.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWeb(ShowChatLinkWebView event) {
        String url = event.url;
        if (TextUtils.isEmpty(url)) return;

        if (url.endsWith(".pdf")) {
            PreferencesUtil.removeValue(this, "LAST_PAGE");
            PreferencesUtil.removeValue(this, "LAST_POSITION");
            PreferencesUtil.removeValue(this, "FILE_NAME");
            String pdfUrl = url;
            if (TextUtils.isEmpty(pdfUrl)) {
                return;
            }
            if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
                pdfUrl = getString(R.string.chat_file_server_url) + pdfUrl;
            }

            ARouter.getInstance().build("/app/pdfview")
                    .withString("INTENT_EXTRA_PDF_VIEW_URL", pdfUrl)
                    .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                    .navigation();

            overridePendingTransition(R.anim.slide_up, R.anim.stay);
        } else {
            ARouter.getInstance().build("/app/moduleweb")
                    .withString("from", "web")
                    .withString("module_web_url", url)
                    .navigation();

        }
    }

    /**
     * Clears the shown messages only when the event is for this chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearHistory(ClearHistoryEvent event) {
        if (!TextUtils.equals(event.linkerId, linker.id)) {
            return;
        }
        messageChatModel.clearMessage();
    }

    /**
     * Matching profile updates refresh the title and keep the new sign text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUser(UpdateUser updateUser) {
        if (TextUtils.equals(updateUser.userInfo.getId(), linker.id)) {
            linker.name = updateUser.userInfo.getName();
            bindingView.chatTitle.setText(linker.name);
            sign = updateUser.userInfo.getSign();
        }
    }

    /**
     * Called by the model through ATMemberListener; it adds the member without the duplicate check
     * used for picker results.
     */
    @Override
    public void onAtMember(GroupUser groupUser) {
        appendRemind(groupUser);
    }

    RemindHandler remindHandler;

    /**
     * Screen position of the last ACTION_DOWN; the long-press menu opens here.
     */
    private Point popPoint = new Point();

    /**
     * Runs hold-to-talk while the record button is visible. DOWN on the button saves the point and
     * time. MOVE more than 200 ms later with a saved point starts recording; for example, a move
     * at 150 ms does nothing and one at 250 ms starts. During recording, the cancel area switches
     * the hint. UP or CANCEL stops, cancelling when released over the cancel area. Other actions
     * are consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            popPoint.x = (int) ev.getRawX();
            popPoint.y = (int) ev.getRawY();
        }
        if (mTxtRecordAudio.getVisibility() == View.VISIBLE) {
            int[] listenerLocation = new int[2];
            mTxtRecordAudio.getLocationInWindow(listenerLocation);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (DisplayUtil.pointInView(ev.getX(), ev.getY(), mTxtRecordAudio)) {
                    clickX = ev.getX();
                    clickY = ev.getY();
                    clickStartStamp = System.currentTimeMillis();
                    mTxtRecordAudio.setText(R.string.loosen_send);
                    mTxtRecordAudio.setBackgroundResource(R.drawable.chat_send_btn_press);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (System.currentTimeMillis() - clickStartStamp > 200 && !mIsRecording) {
                    // clickX and clickY are reset to 0 on UP, so 0 means no press began on the
                    // button since the last release.
                    if (clickX != 0 && clickY != 0) {
                        if (DisplayUtil.pointInView(clickX, clickY, mTxtRecordAudio)) {
                            mImgMicphone.setVisibility(View.VISIBLE);
                            mRecordMic.setVisibility(View.VISIBLE);
                            mRecordCancel.setVisibility(View.GONE);
                            mImgMicphone.setImageResource(R.drawable.mic_01);
                            startRecord();
                        }
                    }
                }
                if (mIsRecording) {
                    // The UI changes only on entering or leaving the cancel area;
                    // mIsRecordingCancel stops it repeating on every move.
                    if (DisplayUtil.pointInView(ev.getX(), ev.getY(), mRecordCancelLayout)) {
                        if (!mIsRecordingCancel) {
                            mImgMicphone.setVisibility(View.GONE);
                            mRecordMic.setVisibility(View.GONE);
                            mRecordCancel.setVisibility(View.VISIBLE);
                            mTxtRecordHint.setText(getString(R.string.record_loosen_cancel));
                        }
                        mIsRecordingCancel = true;
                    } else if (mIsRecordingCancel) {
                        mImgMicphone.setVisibility(View.VISIBLE);
                        mRecordMic.setVisibility(View.VISIBLE);
                        mRecordCancel.setVisibility(View.GONE);
                        mImgMicphone.setImageResource(R.drawable.mic_01);
                        mTxtRecordHint.setText(getString(R.string.record_cancel));
                        mIsRecordingCancel = false;
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP ||
                    ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mTxtRecordAudio.setText(R.string.press_speak);
                mTxtRecordAudio.setBackgroundResource(R.drawable.chat_send_audio_btn);
                clickX = 0;
                clickY = 0;
                // Releasing over the cancel layout discards the recording instead of sending it.
                boolean cancelRecord = DisplayUtil.pointInView(ev.getX(), ev.getY(), mRecordCancelLayout);
                stopRecord(cancelRecord);
            } else {
                // 录音按钮可见时其他触摸事件直接消费
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private float clickX = 0;
    private float clickY = 0;
    private long clickStartStamp = 0;

    /**
     * Ignored while already recording; otherwise shows the microphone overlay and starts the
     * recorder.
     */
    void startRecord() {
        if (mIsRecording) {
            return;
        }
        mLayoutMicrophone.setVisibility(View.VISIBLE);
        mTxtRecordHint.setText(getResources().getText(R.string.record_cancel));
        startRecordTask();
    }

    /**
     * The 100 ms amplitude poll; disposed by stopRecord and onDestroy.
     */
    Disposable volumeDisposable;

    /**
     * Saves to external storage when mounted and to internal files otherwise, under
     * <package>/files/voice_video/<millis>.amr in AMR-NB. On failure, mIsRecording is forced true
     * so that stopRecord(true) passes its guard and resets the button and overlay.
     */
    void startRecordTask() {
        try {
            File parent = this.getFilesDir();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                parent = Environment.getExternalStorageDirectory();
            }
            mRecordFile = parent.getAbsolutePath() + "/" + getPackageName() + "/files/voice_video";
            File file = new File(mRecordFile);
            if (!file.exists()) {
                file.mkdirs();
            }
            mRecordFile += "/" + System.currentTimeMillis() + ".amr";
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mRecordFile);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            mRecordStart = System.currentTimeMillis();
            Logger.d("ChatRecord" + "mRecordStart :" + mRecordStart);
            updateAmplitude();
            // 保持屏幕长亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.record_failed));
            mIsRecording = true;
            stopRecord(true);
        }
    }

    /**
     * Polls every 100 ms on the main thread and pauses while cancelling. getMaxAmplitude chooses
     * one of six microphone levels; values outside every range leave the icon as it is. Seconds
     * are rounded up for the warning: at 55 300 ms the time shows 55 and the hint shows 4 seconds
     * left. Past 60 000 ms the recording is stopped and sent.
     */
    void updateAmplitude() {
        volumeDisposable = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {

                        if (mIsRecordingCancel) return;
                        if (mImgMicphone == null) return;
                        double ratio = mMediaRecorder.getMaxAmplitude();
                        long time = System.currentTimeMillis() - mRecordStart;
                        long recordSecond = time / 1000;
                        mTxtRecordTime.setText(recordSecond + "''");
                        if (ratio < 200) {
                            mImgMicphone.setImageResource(R.drawable.mic_01);
                        } else if (ratio > 200 && ratio < 800) {
                            mImgMicphone.setImageResource(R.drawable.mic_02);
                        } else if (ratio > 800 && ratio < 3200) {
                            mImgMicphone.setImageResource(R.drawable.mic_03);
                        } else if (ratio > 3200 && ratio < 7000) {
                            mImgMicphone.setImageResource(R.drawable.mic_04);
                        } else if (ratio > 7000 && ratio < 10000) {
                            mImgMicphone.setImageResource(R.drawable.mic_05);
                        } else if (ratio > 17000 && ratio < 28000) {
                            mImgMicphone.setImageResource(R.drawable.mic_06);
                        }
                        if (time % 1000 != 0) {
                            recordSecond++;
                        }
                        if (recordSecond >= 55) {
                            mTxtRecordHint.setText("剩余 " + (60 - recordSecond) + " 秒");
                        }
                        if (time > MAX_TIME_RECORD) {
                            stopRecord(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops and releases the recorder, ignoring stop errors, and restores the button and screen.
     * Under 1 000 ms wall time only a toast is shown. Otherwise, unless cancelled, the length
     * comes from MediaPlayer in seconds, plus 1 when the wall time is not whole seconds, capped at
     * 60. For example, 4 300 ms wall and 4 250 ms file give 5.25, sent as 5.
     */
    void stopRecord(boolean cancel) {
        if (!mIsRecording) {
            return;
        }
        if (volumeDisposable!=null && !volumeDisposable.isDisposed()) {
            volumeDisposable.dispose();
        }

        if (mIsRecording) {
            mIsRecording = false;
        }
        try {
            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }

        } catch (Exception e) {
        }
        // 取消屏幕长亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mLayoutMicrophone.setVisibility(View.GONE);
        mTxtRecordAudio.setText(R.string.press_speak);
        mTxtRecordAudio.setBackgroundResource(R.drawable.chat_send_audio_btn);

        long time = System.currentTimeMillis() - mRecordStart;
        if (time < 1000) {
            showToast(getString(R.string.record_too_short));
        } else {
            if (!cancel) {
                double recordTime;
                try {
                    // This first value only feeds the log line; it is replaced by the MediaPlayer
                    // duration below.
                    recordTime = time / 1000;
                    if (time % 1000 != 0) {
                        recordTime++;
                    }
                    Logger.d("ChatRecord mRecordStart :" + mRecordStart + " current: " + System.currentTimeMillis() + "duration: " + recordTime);
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(mRecordFile);
                        mp.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    recordTime = (double) mp.getDuration();
                    mp.release();
                    recordTime = recordTime / 1000;
                    {
                        if (time % 1000 != 0) {
                            recordTime++;
                        }
                        if (recordTime > 60) {
                            recordTime = 60;
                        }
                        messageChatModel.sendVoice(new File(mRecordFile), (int) recordTime);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Removal from this group shows the blocking dialog; removal from any other group only deletes
     * its local data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotInGroup(NotInGroupEvent event) {
        if (TextUtils.equals(event.groupId, linker.id)) {
            showNotInGroup();
        } else {
            removeSession(event.groupId, event.chatType);
        }
    }

    /**
     * Becomes true once membership is confirmed, the check fails, or the removal dialog is
     * confirmed; the groupInfoChanged callback finishes the screen only after that.
     */
    private boolean checkInGroup = false;

    /**
     * A dialog that cannot be dismissed by tapping outside; confirming deletes the local message
     * by its id as a string.
     */
    public void showRemoveMsg(long msgId) {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("消息的资源文件丢失,无法重发消息");
        mMaterialDialog.setPositiveButton("确定", v -> {
            mMaterialDialog.dismiss();
            chatRepository.get().delChat(msgId + "");
        });
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();
    }


    /**
     * Deletes the conversation, its messages and the group entry for another chat.
     */
    public void removeSession(String sessionId, ChatType chatType) {
        conversationRepository.get().delLocal(sessionId, chatType);
        chatRepository.get().delChatRecordBySessionId(sessionId, chatType);
        groupRepository.get().del(sessionId);
    }

    /**
     * A dialog that cannot be cancelled. Confirming deletes this group's local conversation,
     * messages and group record and the session (result ignored), then closes the screen.
     */
    public void showNotInGroup() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.content("您已被移出群聊")
                .contentColorRes(R.color.gray_file_name)
                .positiveText(R.string.confirm)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveColorRes(R.color.blue_storage)
                .negativeColorRes(R.color.blue_storage);
        builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                checkInGroup = true;
                conversationRepository.get().delLocal(linker.id, ChatType.G);
                chatRepository.get().delChatRecordBySessionId(linker.id, ChatType.G);
                groupRepository.get().del(linker.id);
                conversationRepository.get().delSession(linker.id, ChatType.G).subscribe(val -> {

                }, throwable -> {

                });
                finish();
            }
        });
        com.afollestad.materialdialogs.MaterialDialog dialog = builder.build();
        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelSession(DelSessionEvent event) {
        if (!TextUtils.equals(event.sid, linker.id)) {
            return;
        }
        finish();
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    /**
     * Remembers the last meeting choice. It sets the private call mode, the "0" video or "1" audio
     * type when a group meeting is created, and the type of the call-log message sent afterwards.
     */
    boolean isCreateVideoMeeting = false;

    /**
     * Group chats go to the attendee picker first; private chats call the partner directly as a
     * video call.
     */
    @Override
    public void createVideoMeeting() {
        isCreateVideoMeeting = true;
        videoMeetingPopupWindow.dismiss();
        if (linker.chatType == ChatType.G) {
            startChooseVideoMeetingActor();
        } else {
            MeetingApis.call(this, linker.id, isCreateVideoMeeting);
        }
    }

    /**
     * Same flow as createVideoMeeting, with the audio choice recorded.
     */
    @Override
    public void createAudioMeeting() {
        isCreateVideoMeeting = false;
        videoMeetingPopupWindow.dismiss();
        if (linker.chatType == ChatType.G) {
            startChooseVideoMeetingActor();
        } else {
            MeetingApis.call(this, linker.id, isCreateVideoMeeting);
        }
    }

    private void startChooseVideoMeetingActor() {
        ARouter.getInstance().build("/app/videomeetingchooseattendee")
                .withString("GROUP_ID_EXTRA", linker.id)
                .navigation(this, REQUEST_CODE_CHOOSE_ATTENDEE)
        ;

    }

    public void onCancelJoinMeetingClicked(View view) {
        bindingView.joinMeetingContainer.setVisibility(View.GONE);
    }

    /**
     * Joins the cached group meeting, as video when its type is "0". With no cached meeting, only
     * the banner is refreshed.
     */
    public void onJoinMeetingClicked(View view) {
        GroupVideoMeetingInfo videoMeetingInfo = Profile.getInstance().getVideoMeetingInfo(linker.id);
        if (videoMeetingInfo == null) {
            showHideVideoMeetingContainer();
            return;
        } else {
            MeetingApis.call(this, videoMeetingInfo.meetingId,
                    TextUtils.equals("0", videoMeetingInfo.type));

        }
        bindingView.joinMeetingContainer.setVisibility(View.GONE);
    }

    /**
     * Lists one 30 dp tall chip per attendee uid, with 10 dp top and right margins, named from the
     * cached profiles. Missing meeting info refreshes the banner instead.
     */
    public void showMeetingDetailClicked(View view) {
        bindingView.joinMeetingContainer.setVisibility(View.VISIBLE);
        GroupVideoMeetingInfo videoMeetingInfo = Profile.getInstance().getVideoMeetingInfo(linker.id);
        if (videoMeetingInfo == null || TextUtils.isEmpty(videoMeetingInfo.uids)) {
            showHideVideoMeetingContainer();
        } else {
            String[] uids = TextUtils.split(videoMeetingInfo.uids, ",");
            bindingView.attendeesContainer.removeAllViews();
            for (String uid : uids) {
                VideoMeetingAttendeeView attendee = new VideoMeetingAttendeeView(this);
                UserInfo info = Profile.getInstance().getUser(uid);
                attendee.setText(info.getName());
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayUtil.dp2px(30));
                layoutParams.setMargins(0, DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), 0);
                attendee.setLayoutParams(layoutParams);
                attendee.setTag(uid);
                bindingView.attendeesContainer.addView(attendee);
            }

        }
    }

    @Inject
    Lazy<UserRepository> userRepository;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChanged(ShakeConnectEvent event) {

        if (!shakeUtil.get().imConnected) {
            if (shakeUtil.get().imConnecting) {
                bindingView.chatConnectStatusBar.setVisibility(View.VISIBLE);
                bindingView.imNotConnectTextView.setVisibility(View.GONE);
            } else {
                bindingView.chatConnectStatusBar.setVisibility(View.GONE);
                bindingView.imNotConnectTextView.setVisibility(View.VISIBLE);
            }
        } else {
            bindingView.imNotConnectTextView.setVisibility(View.GONE);
            bindingView.chatConnectStatusBar.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the meeting under the current user's name. Status 0 stores the returned info. Status
     * 1 refreshes the banner and may join the stored meeting. Status 2 means another member is
     * already creating one. Errors only hide the loading view.
     */
    private void createVideoMeeting(String uids) {
        showLoading();
        UserInfo info = Profile.getInstance().getMinfo();

        videoMeetingRepository.get().createVideoMeetingInfo(linker.id, info.getName(), isCreateVideoMeeting ? "0" : "1", uids)
                .subscribe(videoMeetingInfo -> {
                    hideLoading();
                    switch (videoMeetingInfo.status) {
                        case 0:
                            Profile.getInstance().replaceVideoMeetingInfo(videoMeetingInfo);
                            break;
                        case 1:
                            showHideVideoMeetingContainer(true);
                            break;
                        case 2:
                            showToast("其他成员正在创建视频会议，请稍后");
                            break;
                    }
                }, throwable -> {
                    hideLoading();
                });

    }

    Disposable readDisposable;

    /**
     * Returns the attendee count shown on the banner, 0 when hidden. For example, uids "a,b,c"
     * show 3 people in the meeting text.
     */
    private int showHideVideoMeetingContainer() {
        if (linker.chatType != ChatType.G) {
            bindingView.meetingStartedContainer.setVisibility(View.GONE);
            return 0;
        }
        GroupVideoMeetingInfo videoMeetingInfo = Profile.getInstance().getVideoMeetingInfo(linker.id);
        if (videoMeetingInfo == null || TextUtils.isEmpty(videoMeetingInfo.uids)) {
            bindingView.meetingStartedContainer.setVisibility(View.GONE);
            return 0;
        }

        String[] uids = videoMeetingInfo.uids.split(",");

        if (uids.length == 0) {
            bindingView.meetingStartedContainer.setVisibility(View.GONE);
        } else {
            bindingView.meetingStartedContainer.setVisibility(View.VISIBLE);
            bindingView.meetingTextView.setText(uids.length + "人正在视频会议");
        }
        return uids.length;
    }

    /**
     * Right after a create request, a zero count joins the stored meeting directly when one has an
     * id.
     */
    private void showHideVideoMeetingContainer(boolean fromCreate) {
        int joinPeopleCnt = showHideVideoMeetingContainer();
        if (joinPeopleCnt == 0 && fromCreate) {
            GroupVideoMeetingInfo videoMeetingInfo = Profile.getInstance().getVideoMeetingInfo(linker.id);
            if (videoMeetingInfo != null && !TextUtils.isEmpty(videoMeetingInfo.meetingId)) {
                boolean isVideo = TextUtils.equals("0", videoMeetingInfo.type);
                MeetingApis.call(this, videoMeetingInfo.meetingId, isVideo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllVideoMeetingInfos(AllVideoMeetingEvent event) {
        showHideVideoMeetingContainer();
    }

    /**
     * Call logs whose number is this chat's id become a meeting-event message. Type 0 means video
     * and 1 audio, following the last choice made on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoMeetingFinished(VideoMeetingCallLogEvent event) {
        if (!TextUtils.equals(event.callNumber, linker.id)) return;
        boolean isVideo = isCreateVideoMeeting;
        SingleChatVideoMeetingEventInfo videoMeetingEventInfo = new SingleChatVideoMeetingEventInfo();
        videoMeetingEventInfo.type = isVideo ? 0 : 1;
        videoMeetingEventInfo.duration = event.duration;
        messageChatModel.sendVideoMeetingEvent(videoMeetingEventInfo, linker.chatType, linker.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoMeetingEvent(VideoMeetingEvent event) {
        if (!TextUtils.equals(event.groupId, linker.id)) return;
        showHideVideoMeetingContainer();
    }

    /**
     * Marks messages read right away and then every 5 seconds on the main thread. An error ends
     * the timer silently; onDestroy disposes it.
     */
    public void initReadDisposable() {
        readDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    messageChatModel.readMessages();
                }, throwable -> {
                });
    }
}
