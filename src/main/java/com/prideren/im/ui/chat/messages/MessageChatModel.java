/*
 * Backs a chat screen. It builds the message list adapter with image loaders and click handlers
 * that open other screens through ARouter, and it loads history pages from the local database,
 * falling back to a server sync when a page is interrupted. It also creates outgoing messages,
 * shows them at once and hands them to shakeUtil. EventBus handlers merge received messages, send
 * acknowledgements, send failures and read-state changes into the adapter and into loadedMessages.
 * setLinkerInfo must run before anything else touches the chat, because nearly every path reads
 * linkerInfo.
 */
package com.prideren.im.ui.chat.messages;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.baselibrary.util.FileUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.ChatResponse;
import com.prideren.im.event.LoadFirstPageMessageFinished;
import com.prideren.im.event.MessageUnreadChangedEvent;
import com.prideren.im.event.SendFailFailedEvent;
import com.prideren.im.event.SyncMessageEvent;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.model.PdfFileInfo;
import com.prideren.im.model.SessionMessageInfo;
import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.commons.ImageLoader;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.UnReadMsgShowed;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.IUser;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.SingleChatVideoMeetingEventInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.media.AudioVideoDownloadEvent;
import com.prideren.im.msglist.messages.MsgListAdapter;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardTitleView;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.chat.FileRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.ImageUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.util.UUIDUtil;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Messages live in two parallel structures. The adapter receives each loaded page reversed and
 * gets new messages at its start through addToStart. loadedMessages holds SessionMessageInfo
 * entries in repository order, with older pages inserted at the front and sent or received
 * messages appended at the end. Paging and duplicate checks read loadedMessages, so each path that
 * adds shown messages also updates it.
 */
public class MessageChatModel extends BaseViewModel {

    /**
     * Created once in the constructor by initMsgAdapter. Its layout manager is read by initMessage
     * and processReceivedMsg to decide scrolling.
     */
    public MsgListAdapter<Message> mAdapter;

    AppExecutors appExecutors;

    /**
     * Set by the screen. It receives a GroupUser built from a long-pressed avatar in a group chat;
     * while it is null, long presses do nothing.
     */
    public ATMemberListener atMemberListener;

    /**
     * Raised when a failed media message is tapped but it was never uploaded and its local file no
     * longer exists. currentResendMessage then holds that message.
     */
    public ObservableBoolean resendMessageResourceLost = new ObservableBoolean(false);

    /**
     * The failed message whose lost resource is being handled. Tapping the same message again is
     * ignored while it stays set.
     */
    public Message currentResendMessage;

    /**
     * Messages resent from the status icon. Each stays here until recvMessageResponse matches its
     * acknowledgement by uuid.
     */
    public ArrayList<Message> resendMessages;

    /**
     * Set to true when a pull-to-refresh attempt ends, whether by a loaded page, an empty result,
     * no more history or an error.
     */
    public ObservableBoolean refreshCompleted = new ObservableBoolean(false);


    private GroupRepository groupRepository;
    private ChatRepository chatRepository;
    private ShakeUtil shakeUtil;
    private ConversationRepository conversationRepository;
    private LinkerInfo linkerInfo;
    public FileRepository fileRepository;
    /**
     * Set to true once showingPdfFileInfo is ready to display. The file click handler resets it to
     * false before a request, so the later true is a change.
     */
    public ObservableBoolean getPdfUrl = new ObservableBoolean(false);

    /**
     * True while fileRepository.getPdfUrl runs for a tapped document.
     */
    public ObservableBoolean startShowLoading = new ObservableBoolean(false);

    public PdfFileInfo showingPdfFileInfo;

    /**
     * Whether older history may exist. initMessage resets it to true; it is cleared when the front
     * loaded entry has sequence 1 or a sync brings nothing.
     */
    public boolean hasMore = true;

    ServiceNoRepository serviceNoRepository;


    /**
     * Ids of messages seen or opened since the chat was set, waiting for readMessages to report
     * them. setLinkerInfo creates it anew for each chat.
     */
    ArrayList<Long> readMsgIds;

    /**
     * Dagger supplies the repositories and helpers. The adapter is built here, before any chat is
     * chosen, so its callbacks read linkerInfo only when they are invoked.
     */
    @Inject
    public MessageChatModel(Application application, GroupRepository groupRepository,
                            ChatRepository chatRepository, ConversationRepository conversationRepository,
                            ShakeUtil shakeUtil, FileRepository fileRepository, ServiceNoRepository serviceNoRepository
            , UserRepository userRepository, AppExecutors appExecutors) {
        super(application);
        this.groupRepository = groupRepository;
        this.chatRepository = chatRepository;
        this.shakeUtil = shakeUtil;
        this.conversationRepository = conversationRepository;
        this.fileRepository = fileRepository;
        this.serviceNoRepository = serviceNoRepository;
        this.userRepository = userRepository;
        this.appExecutors = appExecutors;
        resendMessages = new ArrayList<>();
        initMsgAdapter();
    }

    /**
     * Points the model at one conversation and loads its first page. For group chats
     * Profile.getGroup is called with true here, while the unread-count paths below call it with
     * false. The conversation is marked read, and MsgUtil.currentSessionId records the open
     * session until onCleared resets it. readMsgIds starts empty for this chat.
     */
    public void setLinkerInfo(LinkerInfo linkerInfo) {
        this.linkerInfo = linkerInfo;
        if (ChatType.G.equals(linkerInfo.chatType)) {
            Profile.getInstance().getGroup(linkerInfo.id, true);
        }
        conversationRepository.readMsg(linkerInfo.id, linkerInfo.chatType);
        MsgUtil.currentSessionId = IdUtil.getSessionId(linkerInfo.id, linkerInfo.chatType);
        MsgUtil.clearNotBreakPoint();
        readMsgIds = new ArrayList<>();
        initMessage(true);
    }

    /**
     * The latest UpdateGroup for this chat, stored by recvGroupInfo for the screen to read when
     * groupInfoChanged fires.
     */
    UpdateGroup updateGroup;

    /**
     * Set to true by recvGroupInfo. ObservableBoolean notifies only when its value changes, so a
     * second true with no reset to false in between triggers no notification.
     */
    public ObservableBoolean groupInfoChanged = new ObservableBoolean(false);

    private UserRepository userRepository;

    /**
     * Builds the adapter and registers every loader and click callback on it. The callbacks read
     * linkerInfo, userRepository and the other fields when they are called, not when they are
     * built.
     */
    private void initMsgAdapter() {
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String url, int type, String uid) {
                // Picks a fallback drawable by avatar type. Types 2, 3, 4 and 5 each have their
                // own default, and any other type uses the generic head. The same drawable serves
                // as placeholder and error image.
                int defaultResId = R.drawable.chat_default_head;
                if (type == 2) {
                    defaultResId = Constant.IMG_GROUP;
                }
                if (type == 3) {
                    defaultResId = Constant.IMG_SERVICE_NO;
                    // For type 3, the passed url is replaced by the icon of the open chat's
                    // service number when Profile has it cached. Every type-3 avatar in this chat
                    // then shows that icon.
                    ServiceNumberBean serviceNumberBean = Profile.getInstance().getServiceNoInfo(linkerInfo.id);
                    if (serviceNumberBean != null) {
                        url = serviceNumberBean.getIcon();
                    }
                }

                if (type == 4) {
                    defaultResId = Constant.IMG_H5;
                }

                if (type == 5) {
                    defaultResId = Constant.IMG_R_AVATAR;
                }

                RequestOptions requestOptions = RequestOptions.placeholderOf(defaultResId).error(defaultResId)
                        .fitCenter().dontAnimate();
                Glide.with(getApplication()).load(url).apply(requestOptions).into(avatarImageView);
            }

            @Override
            public void loadImage(ImageView imageView, IMessage msg) {
                // Picks the URL and display size for an image bubble, preferring a usable small
                // image URL and otherwise the full media URL. reCalSize marks that no usable size
                // string exists. loadLocalSmallFile marks an existing local small file with a
                // stored size, which also turns off the local-file placeholder below.
                String medialUrl = msg.getMediaUrl();
                String localUri = msg.getLocalMediaUrl();
                String smallImgUrl = msg.smallImgUrl();
                String smallImgSize = msg.smallImgSize();
                ImageUtil.ImageInfo imageInfo;
                boolean reCalSize = false;
                boolean loadLocalSmallFile = false;
                // No small image: fall back to the media URL, and recompute the size only if none
                // was stored.
                if (TextUtils.isEmpty(smallImgUrl)) {
                    smallImgUrl = medialUrl;
                    if (TextUtils.isEmpty(smallImgSize)) {
                        reCalSize = true;
                    }
                } else {
                    // A small image URL without http or https is a local path. If the file exists
                    // it is used, with its stored size when present. If the file is gone, the
                    // media URL is used instead and the size is recomputed, since the stored size
                    // described the missing file.
                    if (!(smallImgUrl.startsWith("http://") || smallImgUrl.startsWith("https://"))) {
                        File smallFile = new File(smallImgUrl);
                        if (smallFile.exists()) {
                            if (TextUtils.isEmpty(smallImgSize)) {
                                reCalSize = true;
                            } else {
                                loadLocalSmallFile = true;
                            }
                        } else {
                            smallImgUrl = medialUrl;
                            reCalSize = true;
                        }
                    } else {
                        if (TextUtils.isEmpty(smallImgSize)) {
                            reCalSize = true;
                        }
                    }
                }
                // Recomputed sizes are written back through chatRepository and onto the message,
                // so the next bind of the same message takes the parse branch instead.
                if (reCalSize) {
                    imageInfo = ImageUtil.getAppSmallUrlSize(ImageUtil.getRealShowedImageUrl(smallImgUrl));
                    smallImgSize = imageInfo.with + "x" + imageInfo.height;
                    chatRepository.updateMsgSmallUrlAndSize(msg.getId(), smallImgSize, imageInfo.url);
                    msg.setSmallImgSize(smallImgSize);
                    msg.setSmallImgUrl(imageInfo.url);
                } else {
                    imageInfo = new ImageUtil.ImageInfo();
                    imageInfo.url = ImageUtil.getRealShowedImageUrl(smallImgUrl);
                    // Stored sizes have the form widthxheight; for example "320x240" gives width
                    // 320 and height 240.
                    String[] sizeArray = smallImgSize.split("x");
                    imageInfo.with = Integer.valueOf(sizeArray[0]);
                    imageInfo.height = Integer.valueOf(sizeArray[1]);
                }

                Drawable placeHolderDrawable = null;
                // The local original, when present, is decoded as the placeholder shown while the
                // remote image loads. Decode failures are ignored and the default image is used
                // instead.
                if (!TextUtils.isEmpty(localUri) && loadLocalSmallFile == false) {
                    try {
                        placeHolderDrawable = Drawable.createFromPath(localUri);
                    } catch (Throwable ignored) {

                    }
                }
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.default_image);
                RequestOptions requestOptionsHolder;
                if (placeHolderDrawable != null) {
                    requestOptionsHolder = requestOptions.placeholder(placeHolderDrawable).fitCenter();
                } else {
                    requestOptionsHolder = requestOptions.placeholder(R.drawable.default_image).fitCenter();
                }

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Non-positive sizes fall back to a 400 by 400 box.
                if (imageInfo.with > 0 && imageInfo.height > 0) {
                    layoutParams.width = imageInfo.with;
                    layoutParams.height = imageInfo.height;
                } else {
                    layoutParams.width = 400;
                    layoutParams.height = 400;
                }
                imageView.setLayoutParams(layoutParams);
                requestOptionsHolder.override(imageInfo.with, imageInfo.height);
                // GIFs are cached only as decoded resources; other images cache both the source
                // data and the resources.
                if (imageInfo.url.endsWith(".gif") || imageInfo.url.endsWith(".GIF")) {
                    requestOptionsHolder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                } else {
                    requestOptionsHolder.diskCacheStrategy(DiskCacheStrategy.ALL);
                }
                // Webp URLs are rewritten to ask for the view's size. Everything before the first
                // "_1" is kept and "_1_WIDTHxHEIGHT.webp" is appended; for example "a/b_1.webp"
                // shown at 320 by 240 becomes "a/b_1_320x240.webp".
                if (imageInfo.url.endsWith(".webp")) {
                    String[] urlArray = imageInfo.url.split("_1");
                    imageInfo.url = urlArray[0] + "_1_" + layoutParams.width + "x" + layoutParams.height + ".webp";
                }
                Glide.with(getApplication()).load(imageInfo.url).apply(requestOptionsHolder).into(imageView);
            }

            @Override
            public void loadMapImage(ImageView imageView, double lat, double lon) {
                // Longitude comes first in center: lat 31.2 and lon 121.5 give "121.5,31.2", which
                // is used for both the map center and the marker.
                String center = lon + "," + lat;
                String url = getApplication().getString(R.string.chat_map_image_url) + "?center=" + center + "&width=300&height=300&zoom=16&markers=" + center + "&markerStyles=m,,0xff0000";
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.ic_location).placeholder(R.drawable.ic_location).centerCrop();
                Glide.with(getApplication()).load(url).apply(requestOptions).into(imageView);
            }

            @Override
            public void loadVideoFirstFramesImage(ImageView imageView, String thumbImageUrl) {
                // The thumbnail box is fixed at 120 by 160 dp, whatever the video's own shape.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ScreenUtil.dip2px(getApplication(), 120);
                layoutParams.height = ScreenUtil.dip2px(getApplication(), 160);
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop();
                // The URL is rebuilt from the part before its first underscore plus a size suffix.
                // If dip2px yields 240 by 320, "v/abc_t.jpg" becomes "v/abc_1_240x320.webp".
                String[] urlArray = thumbImageUrl.split("_");
                String url = urlArray[0] + "_1_" + layoutParams.width + "x" + layoutParams.height + ".webp";
                Glide.with(getApplication()).load(url).apply(requestOptions).into(imageView);
            }

            @Override
            public void loadServiceMainImageView(ImageView imageView, String url) {
                // Width is the display width minus 60 dp and height is 160 dp.
                // CommonUtils.getFitImageUrl turns them into the URL that is loaded.
                int width = ScreenUtil.getDisplayWidth(context) - ScreenUtil.dip2px(context, 60);
                int height = ScreenUtil.dip2px(context, 160);
                String showedUrl = CommonUtils.getFitImageUrl(url, width, height);
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.icon_ggw).placeholder(R.drawable.icon_ggw).centerCrop();
                Glide.with(getApplication()).load(showedUrl).apply(requestOptions).into(imageView);
            }

            @Override
            public void loadServiceSubImageView(ImageView imageView, String url) {
                // A 40 dp square for the small service image.
                int width = ScreenUtil.dip2px(context, 40);
                int height = width;
                String showedUrl = CommonUtils.getFitImageUrl(url, width, height);
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop();
                Glide.with(getApplication()).load(showedUrl).apply(requestOptions).into(imageView);
            }
        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<>(context, Profile.getInstance().getmId(), holdersConfig, imageLoader, Constant.MSG_TIMEOUT);

        // Tap on a bubble. Each if tests a different type, so at most one branch runs.
        mAdapter.setOnMsgClickListener(message -> {
            if (message.getType().equals(MessageType.VIDEO)) {
                if (!TextUtils.isEmpty(message.getMediaUrl())) {
                    // The video path is parsed from the media URL field, not from content.
                    // Messages with an empty media URL do not open.
                    VoiceAndVideoInfo voiceAndVideoInfo = VoiceAndVideoInfo.fromMessageContent(message.getMediaUrl());
                    ARouter.getInstance().build("/app/video")
                            .withString("VIDEO_PATH", voiceAndVideoInfo.content)
                            .withLong("MESSAGE_ID", message.getMsgId())
                            .navigation();
                }
            }
            if (message.getType().equals(MessageType.IMG)) {
                showImages(message);
            }
            // Announcements always open the current chat's announcement page, with linkerInfo.id
            // as the group id.
            if (message.getType().equals(MessageType.ANNOUNCEMENT)) {
                ARouter.getInstance().build("/app/groupannounce")
                        .withString("GROUP_ID_EXTRA", linkerInfo.id)
                        .navigation();
            }
            if (message.getType().equals(MessageType.LOCATION)) {
                String content = message.getContent();
                // Location content is JSON; its stored address and coordinates prefill the
                // location screen.
                LocationInfo locationInfo = new Gson().fromJson(content, LocationInfo.class);
                ARouter.getInstance().build("/app/selectlocation")
                        .withString("address", locationInfo.address)
                        .withDouble("latitude", locationInfo.lat)
                        .withDouble("longitude", locationInfo.lon)
                        .navigation();
            }
            if (message.getType().equals(MessageType.VCARD)) {
                String content = message.getContent();
                VcardInfo vcardInfo = new Gson().fromJson(content, VcardInfo.class);
                // Card type 1 opens a user profile and type 2 the join-group screen; other types
                // do nothing.
                if (vcardInfo.type == 1) {
                    ARouter.getInstance().build("/app/activity/profile")
                            .withString("uid", vcardInfo.id)
                            .navigation();
                }

                if (vcardInfo.type == 2) {
                    ARouter.getInstance().build("/app/qrjoingroup")
                            .withString("GROUP_ID_EXTRA", vcardInfo.id)
                            .navigation();
                }

                int type = vcardInfo.type;
            }
        });

        mAdapter.setOnAvatarClickListener(message -> {
            // Profiles open only from group and person chats.
            if (linkerInfo.chatType != ChatType.G && linkerInfo.chatType != ChatType.P)
                return;
            IUser user = message.getFromUser();
            ARouter.getInstance().build("/app/activity/profile").withString("uid", user.getId()).navigation();
        });

        mAdapter.setmAvatarLongClickListener(message -> {
            // In a group chat, long-pressing an avatar turns the sender into a GroupUser for a
            // mention; own messages are skipped. The sender must be a UserInfo for the cast to
            // hold.
            if (message.isSender()) {
                return;
            }
            if (linkerInfo.chatType == ChatType.G) {
                if (atMemberListener != null) {
                    UserInfo user = (UserInfo) message.getFromUser();
                    GroupUser groupUser = new GroupUser();
                    groupUser.setUid(user.getId());
                    groupUser.setName(user.getName());
                    atMemberListener.onAtMember(groupUser);
                }
            }
        });

        mAdapter.setMsgStatusViewClickListener(message -> {
            Logger.d("message id: " + message.getId() + " status:" + message.getStatus());
            // Only failed messages react to the status icon.
            if (MessageStatus.SEND_FAILED.equals(message.getStatus())) {
                if (message.equals(currentResendMessage)) {
                    return;
                }
                // Image, video, file and voice messages with empty content still need their local
                // file to upload. A missing local file raises resendMessageResourceLost instead of
                // resending. Paths starting with http, which covers https, are not checked on
                // disk.
                if ((MessageType.IMG.getValue() == message.getType().getValue() ||
                        MessageType.VIDEO.getValue() == message.getType().getValue() ||
                        MessageType.FILE.getValue() == message.getType().getValue() ||
                        MessageType.VOICE.getValue() == message.getType().getValue())) {
                    String filePath = message.getLocalUri();
                    if (TextUtils.isEmpty(message.getContent())) {
                        if (!(filePath.startsWith("http") || filePath.startsWith("https"))) {
                            File file = new File(filePath);
                            if (!file.exists()) {
                                currentResendMessage = message;
                                resendMessageResourceLost.set(true);
                                return;
                            }

                        }
                    }

                }
                // A resend gets a fresh timestamp and shows as sending at once. It joins
                // resendMessages so recvMessageResponse can match the acknowledgement by uuid and
                // move the message to the list start.
                message.setTimeStamp(System.currentTimeMillis());
                mAdapter.updateMessageStatus(message.getId(), MessageStatus.SENDING);
                resendMessages.add(message);
                reSendMsg(message);
            }
        });

        mAdapter.setmFileMsgClickListener((message, fileMessageInfo) -> {
            // Document types can be previewed. Any other file only counts as read and shows a
            // toast.
            String mimeType = fileMessageInfo.mimeType;
            boolean canShow = true;
            if (FileUtil.isPDF(mimeType) || FileUtil.isWord(mimeType) || FileUtil.isExcel(mimeType)
                    || FileUtil.isPowerPoint(mimeType) || FileUtil.isPowerPoint(mimeType)
                    || FileUtil.isPlainText(mimeType)) {
                // Messages still sending, or ones that failed, are not previewed.
                if (message.getStatus() == MessageStatus.SENDING || message.getStatus() == MessageStatus.SEND_FAILED) {
                    ToastUtil.show(IMApp.getInstance().getString(R.string.not_support_sending));
                    return;
                }
                canShow = true;
                showingPdfFileInfo = null;
                // A PDF is shown straight from the message's own URL and size without calling the
                // repository, and it is not added to readMsgIds.
                if (FileUtil.isPDF(mimeType)) {
                    showingPdfFileInfo = new PdfFileInfo();
                    showingPdfFileInfo.path = fileMessageInfo.url;
                    showingPdfFileInfo.size = fileMessageInfo.fileSize;
                    getPdfUrl.set(true);
                    return;
                }
            } else {
                canShow = false;
            }
            if (canShow) {
                startShowLoading.set(true);
                // Resetting getPdfUrl before the request makes the later set(true) a change, which
                // ObservableBoolean needs in order to notify.
                getPdfUrl.set(false);
                fileRepository.getPdfUrl(fileMessageInfo.url, fileMessageInfo.mimeType, fileMessageInfo.fileName, "MessageChatActivity")
                        .subscribe(fileInfo -> {
                            // A successful preview counts as reading the message when it still had
                            // an unread count.
                            if (message.unRead() > 0) {
                                readMsgIds.add(message.getMsgId());
                            }
                            showingPdfFileInfo = fileInfo;
                            getPdfUrl.set(true);
                            startShowLoading.set(false);
                        }, throwable -> {
                            getPdfUrl.set(false);
                            startShowLoading.set(false);
                        });
            } else {
                if (message.unRead() > 0) {
                    readMsgIds.add(message.getMsgId());
                }
                ToastUtil.show(IMApp.getInstance().getString(R.string.not_support_file_type));
            }
        });

        // Opens a service-number link in the web module, titled with the chat name. URLs accepted
        // by CommonUtils.isTrustedHost get the stored session key appended as a query parameter.
        // The parameter is joined with & when the URL already has a query and with ? otherwise.
        mAdapter.setmServiceNoClickListener(content -> {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String url = content;
            if (CommonUtils.isTrustedHost(url)) {
                if (url.contains("?")) {
                    url += "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                } else {
                    url += "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                }
            }
            ARouter.getInstance().build("/app/moduleweb")
                    .withString("from", "web")
                    .withString("title", linkerInfo.name)
                    .withString("module_web_url", url)
                    .navigation();
        });

        // Content arrives URL-encoded, and a decoding failure keeps the raw string. In H5 chats
        // the content is passed as a parameter to the plugin of the chat's template user, and
        // nothing opens without a plugin id. In other chats it is treated as a URL, the same way
        // as service-number links.
        mAdapter.setmAppClickListener((pluginId, content) -> {
            try {
                content = URLDecoder.decode(content, "utf-8");
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (linkerInfo.chatType == ChatType.H5) {
                TemplateUserInfo templateUserInfo = userRepository.getTemplateUserInfo(linkerInfo.id);
                if (templateUserInfo == null || TextUtils.isEmpty(templateUserInfo.pluginId)) {
                    return;
                }
                ARouter.getInstance().build("/app/moduleweb")
                        .withString("from", "main")
                        .withString("identifier", templateUserInfo.pluginId)
                        .withString("web_param", content)
                        .navigation();
            } else {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (CommonUtils.isTrustedHost(content)) {
                    if (content.contains("?")) {
                        content += "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    } else {
                        content += "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    }
                }
                ARouter.getInstance().build("/app/moduleweb")
                        .withString("from", "web")
                        .withString("title", linkerInfo.name)
                        .withString("module_web_url", content)
                        .navigation();
            }
        });

        mAdapter.setCardImageViewLoader(new CardMainImageView.CardImageViewLoader() {
            @Override
            public void loadCardMainImage(ImageView imageView, String url, boolean radiusBottom) {
                // Card main images span the display width minus 40 dp and are 160 dp high.
                int width = ScreenUtil.getDisplayWidth(context) - ScreenUtil.dip2px(context, 40);
                int height = ScreenUtil.dip2px(context, 160);
                String showedUrl = CommonUtils.getFitImageUrl(url, width, height);
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.icon_ggw).placeholder(R.drawable.icon_ggw).centerCrop();
                Glide.with(getApplication()).load(showedUrl).apply(requestOptions).into(imageView);
            }

            @Override
            public void loadCardSmallImage(ImageView imageView, String url) {
                int width = ScreenUtil.dip2px(context, 40);
                int height = width;
                String showedUrl = CommonUtils.getFitImageUrl(url, width, height);
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop();
                Glide.with(getApplication()).load(showedUrl).apply(requestOptions).into(imageView);
            }
        });

        mAdapter.setCardItemClickListener(new CardMainImageView.CardItemClickListener() {
            @Override
            public void onCardItemClick(CardInfo.CardContentInfo cardContentInfo, CardInfo cardInfo, boolean clickImageView) {
                // Same routing as app clicks, but it uses the card item's targetUrl without URL
                // decoding.
                String url = cardContentInfo.targetUrl;
                if (linkerInfo.chatType == ChatType.H5) {
                    TemplateUserInfo templateUserInfo = userRepository.getTemplateUserInfo(linkerInfo.id);
                    if (templateUserInfo == null || TextUtils.isEmpty(templateUserInfo.pluginId)) {
                        return;
                    }
                    ARouter.getInstance().build("/app/moduleweb")
                            .withString("from", "main")
                            .withString("identifier", templateUserInfo.pluginId)
                            .withString("web_param", url)
                            .navigation();
                } else {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (CommonUtils.isTrustedHost(url)) {
                        if (url.contains("?")) {
                            url += "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                        } else {
                            url += "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                        }
                    }
                    ARouter.getInstance().build("/app/moduleweb")
                            .withString("from", "web")
                            .withString("title", linkerInfo.name)
                            .withString("module_web_url", url)
                            .navigation();
                }
            }
        });

        mAdapter.setCardTitleClickListener(new CardTitleView.CardTitleClickListener() {
            @Override
            public void onClickTitle(CardInfo cardInfo) {
            }
        });

        mAdapter.setCardTitleImageLoader(new CardTitleView.CardTitleImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url, String identifier, boolean isCardTitle) {
                // The fallback icon depends on the identifier, and the image is requested at 18 dp
                // square.
                int defaultImageId = getSmallImageId(identifier);
                RequestOptions requestOptions = RequestOptions.placeholderOf(defaultImageId)
                        .error(defaultImageId).centerCrop()
                        .override(DisplayUtil.dp2px(18), DisplayUtil.dp2px(18));
                Glide.with(context).load(url)
                        .apply(requestOptions).into(imageView);
            }
        });

        mAdapter.setUnReadTextViewClickListener(message -> {
            // Read details open only for group messages that still have readers pending.
            if (linkerInfo.chatType != ChatType.G) {
                return;
            }
            if (message.unRead == 0) {
                return;
            }
            ARouter.getInstance().build("/app/msgunreaddetail")
                    .withLong("UNREAD_MESSAGE_ID", message.getMsgId())
                    .withString("GROUP_ID_EXTRA", linkerInfo.id)
                    .navigation();
        });


    }

    /**
     * Maps an identifier to its small icon, falling back to the default icon for empty or unknown
     * identifiers. Every branch compares against different strings, so at most one of them changes
     * resId.
     */
    public int getSmallImageId(String identifier) {
        int resId = R.drawable.icon_home_yuxintong;
        if (TextUtils.isEmpty(identifier)) {
            return resId;
        }
        if (identifier.equals("com.prideren.mail") || identifier.equals("com.prideren.mail.new")) {
            resId = R.drawable.icon_home_email;
        }
        if (identifier.equals("com.prideren.lcsp") || identifier.equals("com.prideren.lcsp.new")) {
            resId = R.drawable.icon_home_approval_process;
        }
        if (identifier.equals("com.prideren.news")) {
            resId = R.drawable.icon_home_news;
        }
        if (identifier.equals("com.prideren.hr") || identifier.equals("com.prideren.hr.new")) {
            resId = R.drawable.icon_home_hr;
        }
        if (identifier.equals("com.prideren.ride") || identifier.equals("com.prideren.ride.new")) {
            resId = R.drawable.icon_home_free_ride;
        }
        if (identifier.equals("com.prideren.chat_List")) {
            resId = R.drawable.icon_home_chat_msg;
        }
        if (identifier.equals("com.prideren.sven")) {
            resId = R.drawable.icon_home_rwhb;
        }
        if (identifier.equals("com.prideren.ser")) {
            resId = R.drawable.icon_home_service_number;
        }
        return resId;
    }

    /**
     * Opens the image viewer over every image record in the session, starting at the tapped one.
     * Records are turned into Message objects so their media URL is read the same way as the
     * tapped message's.
     */
    private void showImages(Message imageMessage) {
        chatRepository.listImageBySession(linkerInfo.id, linkerInfo.chatType).observeOn(AndroidSchedulers.mainThread())
                .flatMap(chatRecords -> {
                    ArrayList<String> images = new ArrayList<>();
                    for (ChatRecord chatRecord : chatRecords) {
                        Message message = new Message(chatRecord);
                        String medialUrl = message.getMediaUrl();
                        images.add(medialUrl);
                    }
                    return Maybe.just(images);
                })
                .subscribe(images -> {
                    // A session with no image records shows a toast instead.
                    if (CollectionUtils.isEmpty(images)) {
                        ToastUtil.show(IMApp.getInstance().getString(R.string.toast_empty_images));
                        return;
                    }
                    int index = 0;
                    String firstUrl = imageMessage.getMediaUrl();
                    // For sent or default messages whose local file is gone, the tapped message is
                    // looked up by its content string instead of its media path.
                    if (imageMessage.getStatus() == MessageStatus.SEND_SUCCEED || imageMessage.getStatus() == MessageStatus.DEFAULT) {
                        if (!(firstUrl.startsWith("http://") || firstUrl.startsWith("https://"))) {
                            File file = new File(firstUrl);
                            if (!file.exists()) {
                                firstUrl = imageMessage.getContent();
                            }
                        }
                    }
                    // index stays 0 when nothing matches. If the tapped image is the third record,
                    // index becomes 2.
                    for (int i = 0; i < images.size(); i++) {
                        if (TextUtils.equals(firstUrl, images.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    ARouter.getInstance().build("/app/image")
                            .withStringArrayList("SHOW_IMAGE_LIST_EXTRA", images)
                            .withInt("SHOW_IMAGE_INDEX_EXTRA", index)
                            .navigation();
                }, throwable -> {

                });
    }

    /**
     * Records the argument of the latest initMessage call. The callbacks inside initMessage read
     * the parameter directly.
     */
    boolean firstLoadFirstPage = true;


    /**
     * One SessionMessageInfo per loaded message, used by paging, duplicate detection and
     * acknowledgement patching.
     */
    public ArrayList<SessionMessageInfo> loadedMessages = new ArrayList<>();

    /**
     * Loads the newest page and replaces the whole list. Passing true allows one server sync when
     * the page is interrupted, has two or fewer shown items or is flagged needSync. The sync
     * callback calls this again with false, so the chain stops after one reload.
     * chatRepository.setLoadFirstPage is true during the load and cleared once the page is shown.
     */
    public void initMessage(boolean firstLoadFirstPage) {
        chatRepository.setLoadFirstPage(true);
        hasMore = true;
        this.firstLoadFirstPage = firstLoadFirstPage;
        chatRepository.listChatMessages(linkerInfo.id, linkerInfo.chatType,
                0, 0, 0, 0).compose(RxUtil.maybeDoInBackground())
                .subscribe(localMessagesInfo -> {
                    loadedMessages.clear();
                    ArrayList<Message> showedMessages = new ArrayList<>();
                    long end = localMessagesInfo.messages.size();
                    int step = 0;
                    // on an interrupted first page, skip the messages up to the break point
                    if (firstLoadFirstPage && localMessagesInfo.isInterrupted && end > 1) {
                        // Example: 30 messages with maxIndex 9 give step 10 and end 20, so indexes
                        // 10 to 29 are read. The skip applies only when more than one message came
                        // back.
                        step = (int) localMessagesInfo.maxIndex + 1;
                        end = end - step;
                    }

                    // Withdrawn messages still go into loadedMessages, which paging reads, but are
                    // not added to showedMessages.
                    for (int i = 0; i < end; i++) {
                        Message chatRecord = localMessagesInfo.messages.get(i + step);
                        if (!chatRecord.getType().equals(MessageType.WITHDRAW)) {
                            // Inserting at 0 reverses the order, so showedMessages runs opposite
                            // to loadedMessages.
                            showedMessages.add(0, chatRecord);
                        }
                        loadedMessages.add(i, chatRecord.toSessionMessageInfo());
                    }

                    // The adapter stays empty from here until the delayed block below adds the
                    // page about 50 ms later.
                    mAdapter.clear();

                    Handler handler = new Handler(Looper.getMainLooper());
                    // Runs 50 ms later on the main looper. The pull-to-refresh placeholder is
                    // appended last, after the oldest shown message.
                    handler.postDelayed(() -> {
                        if (!CollectionUtils.isEmpty(loadedMessages)) {
                            SessionMessageInfo messageInfo = loadedMessages.get(0);
                            // Sequence 1 at the front of loadedMessages means the oldest message
                            // is loaded, so pulling cannot bring more.
                            if (messageInfo.msgSeq == 1) {
                                hasMore = false;
                            }
                        }
                        Message message = createPullFreshMessage();
                        showedMessages.add(message);
                        mAdapter.addToEnd(showedMessages, true, hasMore);
                        mAdapter.getLayoutManager().scrollToPosition(0);
                        chatRepository.setLoadFirstPage(false);
                        // LoadFirstPageMessageFinished tells other components that the first page
                        // is on screen.
                        EventBus.getDefault().post(new LoadFirstPageMessageFinished());
                        // showedMessages already includes the pull placeholder here, so two or
                        // fewer items means at most one real message.
                        if (localMessagesInfo.isInterrupted || showedMessages.size() <= 2 || localMessagesInfo.needSync) {
                            if (hasMore && firstLoadFirstPage) {
                                conversationRepository.syncMsg(linkerInfo.id, linkerInfo.chatType,
                                        localMessagesInfo.startMsgId,
                                        localMessagesInfo.endMsgId)
                                        .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(syncMessages -> {
                                    // Nineteen or more synced records keep hasMore true. Any
                                    // non-empty sync reloads through initMessage(false), which
                                    // resets hasMore to true before its own check.
                                    hasMore = syncMessages.chatRecords.size() >= 19;
                                    if (!CollectionUtils.isEmpty(syncMessages.chatRecords)) {
                                        initMessage(false);
                                    }
                                }, throwable -> {
                                    // A failed sync still ends any refresh indicator.
                                    refreshCompleted.set(true);
                                });
                            }

                        }
                    }, 50);

                });
    }

    /**
     * Fetches a missing range from the server and then retries the local page. A null end id is
     * replaced by the msgId of the first loaded entry with a positive sequence, if there is one.
     * An empty sync sets hasMore to false, so the retried loadNextPage only ends the refresh.
     */
    void syncMessage(Long startMsgId, Long endMsgId) {
        if (endMsgId == null && getFirstSeqGtZeroMessage() != null) {
            endMsgId = getFirstSeqGtZeroMessage().msgId;
        }
        conversationRepository.syncMsg(linkerInfo.id, linkerInfo.chatType, startMsgId, endMsgId)
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(syncMsg -> {
            hasMore = !CollectionUtils.isEmpty(syncMsg.chatRecords);
            loadNextPage();
        }, throwable -> {
            refreshCompleted.set(true);
        });
    }

    /**
     * Loads the next older page from the local store, below the oldest loaded message.
     */
    public void loadNextPage() {
        // With no more history, the refresh indicator is released after one second by a
        // single-tick interval registered through addSubscription.
        if (!hasMore) {
            Disposable disposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            refreshCompleted.set(true);
                        }
                    });
            addSubscription(disposable);
            return;
        }

        // Paging needs an entry with a server sequence as its anchor. With none, the refresh
        // simply ends.
        SessionMessageInfo firstGtZeroMsg = getFirstSeqGtZeroMessage();
        if (firstGtZeroMsg == null) {
            refreshCompleted.set(true);
            return;
        }
        SessionMessageInfo firstMsg = getFirstMessage();
        long maxTimestamp = firstMsg.timestamp;
        // The upper sequence comes from the front entry, or from the anchor when that entry has
        // none. The window reaches 20 below it, clamped at 0: maxSeq 45 gives minSeq 25, and
        // maxSeq 12 gives 0.
        long maxSeq = firstMsg.msgSeq > 0 ? firstMsg.msgSeq : firstGtZeroMsg.msgSeq;
        long minSeq = maxSeq - 20;
        long maxMsgId = firstGtZeroMsg.msgId;
        if (minSeq < 0) {
            minSeq = 0;
        }
        chatRepository.listChatMessages(linkerInfo.id, linkerInfo.chatType,
                maxTimestamp, maxSeq, minSeq, maxMsgId)
                .compose(RxUtil.maybeDoInBackground())
                .subscribe(localMessagesInfo -> {
                    // The result can overlap what is already loaded. Scanning from the last
                    // element, messages are collected up to the one whose uuid equals the
                    // anchor's; if it is found, it and everything after it are removed. For [a, b,
                    // c, d] with c matching, c and d are dropped and a and b kept. Without a match
                    // nothing is removed.
                    if (!localMessagesInfo.isInterrupted && !CollectionUtils.isEmpty(localMessagesInfo.messages)) {
                        ArrayList<Message> removedMessages = new ArrayList<>();
                        int index = -1;
                        for (int i = localMessagesInfo.messages.size() - 1; i >= 0; i--) {
                            removedMessages.add(localMessagesInfo.messages.get(i));
                            if (firstGtZeroMsg != null) {
                                if (TextUtils.equals(firstGtZeroMsg.uuid, localMessagesInfo.messages.get(i).getId())) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index != -1) {
                            localMessagesInfo.messages.removeAll(removedMessages);
                        }
                        ArrayList<Message> showedMessages = new ArrayList<>();
                        for (int i = 0; i < localMessagesInfo.messages.size(); i++) {
                            Message chatRecord = localMessagesInfo.messages.get(i);
                            if (!chatRecord.getType().equals(MessageType.WITHDRAW)) {
                                showedMessages.add(0, chatRecord);
                            }
                            // Inserting at i puts the older page before the existing entries,
                            // keeping its own order.
                            loadedMessages.add(i, chatRecord.toSessionMessageInfo());
                        }
                        if (!CollectionUtils.isEmpty(showedMessages)) {
                            Log.d("MessageChat", "msg size :" + showedMessages.size() + " start msgId: " + showedMessages.get(0).getMsgId() + " end msgId:" + showedMessages.get(showedMessages.size() - 1).getMsgId());
                        }
                        // loadedMessages is not empty here, since the anchor came from it.
                        SessionMessageInfo messageInfo = loadedMessages.get(0);
                        if (messageInfo.msgSeq == 1) {
                            hasMore = false;
                        }
                        // The page is appended after 200 ms and the indicator released after 300
                        // ms, so the indicator hides after the rows arrive.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            mAdapter.addToEnd(showedMessages, false, hasMore);
                        }, 200);
                        Handler handler2 = new Handler(Looper.getMainLooper());
                        handler2.postDelayed(() -> {
                            refreshCompleted.set(true);
                            Logger.d("hide refresh");
                        }, 300);


                    } else {
                        // An interrupted or empty local page triggers a server sync for the range
                        // the repository reported.
                        syncMessage(localMessagesInfo.startMsgId, localMessagesInfo.endMsgId);
                    }
                }, throwable -> {
                    refreshCompleted.set(true);
                });
    }


    /**
     * Sets the first unread count of an outgoing message: 1 outside group chats, otherwise the
     * cached group's member count minus the sender, so 8 members give 7.
     */
    private void updateSendingMessageUnreadCount(Message message) {
        int unReadCount = 1;
        if (linkerInfo.chatType == ChatType.G) {
            GroupInfo groupInfo = Profile.getInstance().getGroup(linkerInfo.id, false);
            unReadCount = groupInfo.getUsers().size() - 1;
        }
        message.setUnRead(unReadCount);
    }

    /**
     * 发送文本消息
     */
    public void sendMessage(String sessionId, String msg, ChatType chatType, boolean isTransSend) {
        // Text messages get a fresh uuid as their id, and recvMessageResponse and onSendFileFailed
        // find them later by that uuid. When isTransSend is true, the message is shown here only
        // if sessionId is the open chat, but it is sent either way.
        Message message = new Message(MessageType.TEXT, msg);
        message.setId(UUIDUtil.uuid());
        Logger.d("sendMessage: " + message.getId() + " msg:" + msg);
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setChatType(chatType);
        updateSendingMessageUnreadCount(message);
        if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
            mAdapter.addToStart(message, true);
            loadedMessages.add(message.toSessionMessageInfo());
        }
        shakeUtil.sendMsg(message);
    }

    /**
     * 发送图片
     */
    public void sendImg(String sessionId, ChatType chatType, List<String> images, boolean needCompress, boolean isTransSend, boolean sendSuccess) {
        // Each path becomes its own message with its own uuid and send call. With isTransSend and
        // sendSuccess both true, the path goes into content; otherwise it is stored as the local
        // file to upload. needCompress is passed on unchanged.
        for (String path : images) {
            Message message = new Message(MessageType.IMG, "");
            if (isTransSend) {
                if (sendSuccess) {
                    message.setContent(path);
                } else {
                    message.setLocalUri(path);
                }
            } else {
                message.setLocalUri(path);
            }

            message.setId(UUIDUtil.uuid());
            message.setTimeStamp(System.currentTimeMillis());
            message.setSessionId(sessionId);
            message.setFromId(Profile.getInstance().getmId());
            message.setStatus(MessageStatus.SENDING);
            message.setChatType(chatType);
            updateSendingMessageUnreadCount(message);
            if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
                mAdapter.addToStart(message, true);
                loadedMessages.add(message.toSessionMessageInfo());
            }
            shakeUtil.sendFile(message, needCompress);
        }
    }

    /**
     * Each path becomes either an image message, sent with compression, or a file message, sent
     * without it. With isTransSend every path becomes a file message, stored as content when
     * sendSuccess is true. Otherwise, paths that FileUtil.isImage accepts stay images and the rest
     * become files.
     */
    public void sendFiles(List<String> filePathList, ChatType chatType, String sessionId, boolean isTransSend, boolean sendSuccess) {
        for (String fileInfo : filePathList) {
            Message message = new Message(MessageType.IMG, "");
            boolean needCompress = true;
            if (isTransSend) {
                message = new Message(MessageType.FILE, "");
                if (sendSuccess) {
                    message.setContent(fileInfo);
                } else {
                    message.setLocalUri(fileInfo);
                }
                needCompress = false;
            } else {
                if (!FileUtil.isImage(fileInfo)) {
                    message = new Message(MessageType.FILE, "");
                    needCompress = false;
                }
                message.setLocalUri(fileInfo);
            }

            message.setId(UUIDUtil.uuid());
            message.setTimeStamp(System.currentTimeMillis());
            message.setSessionId(sessionId);
            message.setFromId(Profile.getInstance().getmId());
            message.setStatus(MessageStatus.SENDING);
            message.setChatType(chatType);
            updateSendingMessageUnreadCount(message);
            if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
                mAdapter.addToStart(message, true);
                loadedMessages.add(message.toSessionMessageInfo());
            }
            shakeUtil.sendFile(message, needCompress);
        }
    }

    /**
     * 发送语音
     */
    public void sendVoice(File file, int duration) {
        // Voice always targets the open chat, so there is no isTransSend check. The duration is
        // stored on the message, and the recording is sent without compression.
        Message message = new Message(MessageType.VOICE, null);
        message.setId(UUIDUtil.uuid());
        message.setTimeStamp(System.currentTimeMillis());
        message.setLocalUri(file.getAbsolutePath());
        message.setSessionId(linkerInfo.id);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setDuration(duration);
        message.setChatType(linkerInfo.chatType);
        updateSendingMessageUnreadCount(message);

        mAdapter.addToStart(message, true);
        loadedMessages.add(message.toSessionMessageInfo());
        shakeUtil.sendFile(message, false);
    }

    /**
     * The location is sent as the JSON form of LocationInfo, the same form the click handler
     * parses back.
     */
    public void sendLocation(LocationInfo locationInfo, ChatType chatType, String sessionId, boolean isTransSend) {
        String msg = new Gson().toJson(locationInfo);
        Message message = new Message(MessageType.LOCATION, msg);
        message.setId(UUIDUtil.uuid());
        Logger.d("sendMessage: " + message.getId() + " msg:" + msg);
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setChatType(chatType);
        updateSendingMessageUnreadCount(message);
        if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
            mAdapter.addToStart(message, true);
            loadedMessages.add(message.toSessionMessageInfo());
        }
        shakeUtil.sendMsg(message);
    }


    /**
     * Unlike the other senders, this one sets no unread count and always shows the message in this
     * list.
     */
    public void sendVideoMeetingEvent(SingleChatVideoMeetingEventInfo singleChatVideoMeetingEventInfo, ChatType chatType, String sessionId) {
        String msg = new Gson().toJson(singleChatVideoMeetingEventInfo);
        Message message = new Message(MessageType.VIDEO_MEETING_EVENT, msg);
        message.setId(UUIDUtil.uuid());
        Logger.d("sendMessage: " + message.getId() + " msg:" + msg);
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setChatType(chatType);

        mAdapter.addToStart(message, true);
        loadedMessages.add(message.toSessionMessageInfo());
        shakeUtil.sendMsg(message);
    }

    /**
     * The card content is the JSON of VcardInfo, whose type field the click handler later reads.
     */
    public void sendVcard(VcardInfo vcardInfo, String sessionId, ChatType chatType, boolean isTransSend) {
        String msg = new Gson().toJson(vcardInfo);
        Message message = new Message(MessageType.VCARD, msg);
        message.setId(UUIDUtil.uuid());
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setChatType(chatType);
        updateSendingMessageUnreadCount(message);
        if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
            mAdapter.addToStart(message, true);
            loadedMessages.add(message.toSessionMessageInfo());
        }
        shakeUtil.sendMsg(message);
    }

    /**
     * 发送视频
     */
    public void sendVideo(String videoFilePath, int duration, ChatType chatType, String sessionId, boolean isTransSend, boolean sendSuccess) {
        // Videos follow the same content-or-local rule as images, are sent without compression,
        // and carry their duration.
        Message message = new Message(MessageType.VIDEO, null);
        if (isTransSend) {
            if (sendSuccess) {
                message.setContent(videoFilePath);
            } else {
                message.setLocalUri(videoFilePath);
            }
        } else {
            message.setLocalUri(videoFilePath);
        }

        message.setId(UUIDUtil.uuid());
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setDuration(duration);
        message.setChatType(chatType);
        updateSendingMessageUnreadCount(message);
        if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
            mAdapter.addToStart(message, true);
            loadedMessages.add(message.toSessionMessageInfo());
        }
        shakeUtil.sendFile(message, false);

    }

    /**
     * The list of mention entries is serialized as the JSON content of an AT message.
     */
    public void sendATMessage(String sessionId, ArrayList<AtMessageInfo> atInfos, ChatType chatType, boolean isTransSend) {
        String msg = new Gson().toJson(atInfos);
        Message message = new Message(MessageType.AT, msg);
        message.setId(UUIDUtil.uuid());
        Logger.d("sendMessage: " + message.getId() + " msg:" + msg);
        message.setTimeStamp(System.currentTimeMillis());
        message.setSessionId(sessionId);
        message.setFromId(Profile.getInstance().getmId());
        message.setStatus(MessageStatus.SENDING);
        message.setChatType(chatType);
        updateSendingMessageUnreadCount(message);
        if (!isTransSend || TextUtils.equals(sessionId, linkerInfo.id)) {
            mAdapter.addToStart(message, true);
            loadedMessages.add(message.toSessionMessageInfo());
        }
        shakeUtil.sendMsg(message);
    }

    /**
     * Hands an existing message back to shakeUtil. The status-icon handler adds the message to
     * resendMessages before calling this.
     */
    public void reSendMsg(Message message) {
        shakeUtil.reSendMsg(message);
    }

    /**
     * Implemented by the screen to insert a mention for a long-pressed group member.
     */
    public interface ATMemberListener {
        void onAtMember(GroupUser groupUser);
    }

    /**
     * Handles a single received message, delivered by EventBus on the main thread; null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvMessage(Message message) {
        if (message == null) {
            return;
        }
        processReceivedMsg(message);

    }

    /**
     * Batch variant: each message goes through the same per-message check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvMessage(ArrayList<Message> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        for (Message message : messages) {
            processReceivedMsg(message);
        }
    }

    /**
     * Whether the last received message scrolled the list; it is recomputed for each message.
     */
    public boolean socllToBottom = false;


    /**
     * Ignores messages from other conversations by comparing both the chat type and the session
     * id. Normal messages not yet present by msgId are appended to loadedMessages and added at the
     * adapter start. Withdrawals change the target message in place through the adapter. Every
     * matching message id is reported as read for the open session.
     */
    private void processReceivedMsg(Message message) {
        if (linkerInfo.chatType == message.getChatType() && linkerInfo.id.equals(message.getSessionId())) {
            if (!message.getType().equals(MessageType.WITHDRAW)) {
                if (!hasMessage(message)) {
                    loadedMessages.add(message.toSessionMessageInfo());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mAdapter.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // Auto-scroll happens only when the first visible position is 0 or 1, so a
                    // user reading older history stays where they are.
                    socllToBottom = first == 0 || first == 1;
                    mAdapter.addToStart(message, socllToBottom);
                }
            } else {
                mAdapter.withdrawMessage(message.getWithdrawMsgId(), message.getContent());
            }
            shakeUtil.readCurrent(IdUtil.getSessionId(linkerInfo.id, linkerInfo.chatType), message.getMsgId());
            if (message.getType().equals(MessageType.NOTIFY) && linkerInfo.chatType == ChatType.G) {
                // A notify message in a group chat fetches the group again and stores it in
                // Profile; fetch errors are ignored.
                groupRepository.getGroupInfo(linkerInfo.id)
                        .subscribe(groupInfo -> {
                            Profile.getInstance().setInfo(groupInfo);
                        }, throwable -> {

                        });
            }
        }
    }

    /**
     * Handles the server acknowledgement for a sent message, matched by uuid. Resent messages
     * found in resendMessages are marked succeeded, removed from that list and moved to the list
     * start. Other messages are updated in place with the server msgId. The unread count is
     * computed the same way as in updateSendingMessageUnreadCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvMessageResponse(ChatResponse chatResponse) {
        Message resendMsg = null;
        for (Message msg : resendMessages) {
            if (TextUtils.equals(msg.getId(), chatResponse.id)) {
                resendMsg = msg;
                break;
            }
        }
        int unReadCount = 1;
        if (linkerInfo.chatType == ChatType.G) {
            GroupInfo groupInfo = Profile.getInstance().getGroup(linkerInfo.id, false);
            unReadCount = groupInfo.getUsers().size() - 1;
        }
        if (resendMsg != null) {
            resendMsg.setUnRead(unReadCount);
            resendMessages.remove(resendMsg);
            resendMsg.setStatus(MessageStatus.SEND_SUCCEED);
            mAdapter.setMessageToStart(resendMsg);
        } else {
            mAdapter.updateMessageMsgIdAndStatus(chatResponse.id, chatResponse.msgId, MessageStatus.SEND_SUCCEED, unReadCount);
        }

        // The matching loadedMessages entry takes the server seq and msgId, which paging anchors
        // and hasMessage rely on.
        if (loadedMessages.size() > 0) {
            for (SessionMessageInfo msg : loadedMessages) {
                if (TextUtils.equals(msg.uuid, chatResponse.id)) {
                    msg.msgSeq = chatResponse.seq;
                    msg.msgId = chatResponse.msgId;
                }
            }
        }
    }

    /**
     * Updates to the user's own profile are skipped; other users' rows are refreshed by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvUserInfo(UpdateUser updateUser) {
        Logger.d("UpdateUser id : " + updateUser.userInfo.getId());
        if (TextUtils.equals(updateUser.userInfo.getId(), Profile.getInstance().getmId())) {
            return;
        }
        mAdapter.updateCurrentInfo(updateUser.userInfo.getId());
    }

    /**
     * Only updates for the open chat's id are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvGroupInfo(UpdateGroup groupInfo) {
        if (!TextUtils.equals(groupInfo.groupInfo.getId(), linkerInfo.id)) {
            return;
        }
        updateGroup = groupInfo;
        groupInfoChanged.set(true);

    }

    /**
     * Clears the session marker set in setLinkerInfo.
     */
    @Override
    protected void onCleared() {
        MsgUtil.currentSessionId = null;
        super.onCleared();
    }


    public void clearMessage() {
        mAdapter.clear();
    }

    /**
     * Asks the server to withdraw the message. The result and any error are ignored here, and the
     * adapter is not touched.
     */
    public void withdrawMessage(ChatRecord message) {
        conversationRepository.withdrawMsg(message.getMsgId(), message.getSessionId())
                .subscribe(obj -> {

                }, throwable -> {

                });
    }

    public void deleteMessage(Message message) {
        mAdapter.delete(message);
    }

    /**
     * When an offline sync delivers records for this session id, the first page is reloaded with
     * sync allowed. Only the id is compared, not the chat type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineMessageSyncEvent(SyncMessageEvent syncMessageEvent) {
        if (TextUtils.equals(syncMessageEvent.sessionId, linkerInfo.id)) {
            if (!CollectionUtils.isEmpty(syncMessageEvent.chatRecords)) {
                initMessage(true);
            }
        }
    }


    /**
     * Returns the first loaded entry, counting from the front, that has a positive sequence. It
     * returns null when the list is empty or no entry has one.
     */
    public SessionMessageInfo getFirstSeqGtZeroMessage() {
        if (CollectionUtils.isEmpty(loadedMessages)) {
            return null;
        }
        for (int i = 0; i < loadedMessages.size(); i++) {
            SessionMessageInfo messageInfo = loadedMessages.get(i);
            if (messageInfo.msgSeq > 0) {
                return messageInfo;
            }
        }
        return null;
    }

    /**
     * Front entry of loadedMessages, or null when it is empty.
     */
    public SessionMessageInfo getFirstMessage() {
        if (CollectionUtils.isEmpty(loadedMessages)) {
            return null;
        }
        return loadedMessages.get(0);
    }

    /**
     * Detects duplicates by server msgId, scanning from the end, where new messages are appended.
     */
    public boolean hasMessage(Message message) {
        if (CollectionUtils.isEmpty(loadedMessages)) {
            return false;
        }
        for (int i = loadedMessages.size() - 1; i >= 0; i--) {
            SessionMessageInfo messageInfo = loadedMessages.get(i);
            if (messageInfo.msgId == message.getMsgId()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Sentinel item that initMessage places after the oldest shown message; its status marks it as
     * ready to pull.
     */
    public Message createPullFreshMessage() {
        Message message = new Message(MessageType.PULL_FRESH, "");
        message.setStatus(MessageStatus.PULL_READY_FRESH);
        return message;
    }

    /**
     * Marks the message with the event's uuid as failed, with msgId 0 and unread count -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFileFailed(SendFailFailedEvent event) {
        Message message = event.message;
        mAdapter.updateMessageMsgIdAndStatus(message.getId(), 0l, MessageStatus.SEND_FAILED, -1);
    }

    /**
     * Unread messages that were shown on screen are queued for readMessages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadMsgShowed(UnReadMsgShowed unReadMsgShowed) {
        addMsgIds(unReadMsgShowed.msgId);
    }

    /**
     * A downloaded audio or video counts as read: its id is queued and its unread count drops to 0
     * in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDowloadAudioAndVideo(AudioVideoDownloadEvent audioVideoDownloadEvent) {
        addMsgIds(audioVideoDownloadEvent.messageId);
        mAdapter.updateMessageUnreadCount(audioVideoDownloadEvent.messageId, 0);
    }

    /**
     * Queues an id only once, and only in group and person chats.
     */
    private void addMsgIds(long messageId) {
        if (linkerInfo.chatType != ChatType.G && linkerInfo.chatType != ChatType.P) {
            return;
        }
        if (!readMsgIds.contains(messageId)) {
            readMsgIds.add(messageId);
        }
    }

    /**
     * Reports the queued ids to the server as one comma-joined string, so [101, 102] becomes
     * "101,102". A copy is sent, so ids queued during the request are not removed on success. On
     * success the sent ids are dropped and marked read locally and in the adapter; on failure they
     * stay queued for the next call.
     */
    public void readMessages() {
        if (linkerInfo.chatType != ChatType.G && linkerInfo.chatType != ChatType.P) {
            return;
        }
        ArrayList<Long> ids = new ArrayList<>(readMsgIds);
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        String readIds = TextUtils.join(",", ids);
        conversationRepository.readMessages(readIds).observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
            readMsgIds.removeAll(ids);
            conversationRepository.setOtherMsgRead(ids);
            mAdapter.updateOtherMsgRead(ids);
        }, throwable -> {

        });
    }

    /**
     * Applies the changed unread count to the message with that msgId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStatusChanged(MessageUnreadChangedEvent event) {
        mAdapter.updateMessageUnreadCount(event.msgId, event.unRead);
    }


}
