/*
 * Backs a chat-history screen. The constructor builds a MsgListAdapter whose image loaders and
 * click listeners route taps through ARouter, and setLinkerInfo must run next because every query
 * and most listeners read linkerInfo. initMessage loads the first page of local history.
 * loadNextPage then pages backwards, using a sequence window taken from loadedMessages and an
 * upper bound taken from firstShowedMessage. Both methods share the hasMore, firstShowedMessage
 * and loadedMessages state, and they report to the UI through the observable flags. onCleared
 * drops the current session id that setLinkerInfo published.
 */
package com.prideren.im.ui.chat.messages;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.prideren.baselibrary.util.FileUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.ClearHistoryEvent;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.model.PdfFileInfo;
import com.prideren.im.model.SessionMessageInfo;
import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.commons.ImageLoader;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.IUser;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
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
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.ImageUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.ToastUtil;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageChatHisModel extends BaseViewModel {

    /**
     * Set to true when the first page comes back empty or fails. Nothing in this class sets it
     * back to false.
     */
    public ObservableBoolean histEmpty = new ObservableBoolean(false);
    /**
     * Every loadNextPage path ends by setting this to true. ObservableBoolean only notifies when
     * its value changes, so the observer must reset it to false to see the next completion.
     */
    public ObservableBoolean refreshCompleted = new ObservableBoolean(false);

    /**
     * Becomes true once showingPdfFileInfo is ready to open. It is set to false when a conversion
     * starts or fails, so the next true is a real change that observers are notified of.
     */
    public ObservableBoolean getPdfUrl = new ObservableBoolean(false);

    /**
     * True only while a non-PDF document is being converted through fileRepository.
     */
    public ObservableBoolean startShowLoading = new ObservableBoolean(false);

    /**
     * Reset to true by initMessage. It is cleared when a query returns nothing, when a query
     * fails, or when the entry at index 0 of loadedMessages has msgSeq 1.
     */
    public boolean hasMore = true;
    public boolean socllToBottom = false;

    /**
     * Created in the constructor, so it exists before any history is loaded. Every row change in
     * this class goes through it.
     */
    public MsgListAdapter<Message> mAdapter;
    private GroupRepository groupRepository;

    /**
     * Cleared on each file tap, then filled either straight from a PDF message or from the
     * converted result.
     */
    public PdfFileInfo showingPdfFileInfo;

    ServiceNoRepository serviceNoRepository;

    private ShakeUtil shakeUtil;

    private ChatRepository chatRepository;
    private ConversationRepository conversationRepository;
    public FileRepository fileRepository;
    private UserRepository userRepository;

    /**
     * Null until setLinkerInfo runs. Nearly every listener and both page loaders dereference it.
     */
    private LinkerInfo linkerInfo;

    /**
     * Index 0 of the most recently loaded page. loadNextPage uses its timestamp as the upper bound
     * and its id to drop rows that overlap.
     */
    public Message firstShowedMessage = null;
    /**
     * Kept in page order with each new page inserted at the front, so index 0 holds the first
     * entry of the latest page. Withdrawn messages are included even though they are not shown.
     */
    public ArrayList<SessionMessageInfo> loadedMessages = new ArrayList<>();

    public ArrayList<Message> resendMessages;

    /**
     * Stores the repositories and builds the adapter at once. No history is queried until
     * setLinkerInfo is called.
     */
    @Inject
    public MessageChatHisModel(Application application,
                               GroupRepository groupRepository,
                               ChatRepository chatRepository,
                               ConversationRepository conversationRepository,
                               ShakeUtil shakeUtil,
                               FileRepository fileRepository,
                               ServiceNoRepository serviceNoRepository,
                               UserRepository userRepository) {
        super(application);
        this.groupRepository = groupRepository;
        this.chatRepository = chatRepository;
        this.shakeUtil = shakeUtil;
        this.conversationRepository = conversationRepository;
        this.fileRepository = fileRepository;
        this.serviceNoRepository = serviceNoRepository;
        this.userRepository = userRepository;
        resendMessages = new ArrayList<>();
        initMsgAdapter();
    }

    public void setLinkerInfo(LinkerInfo linkerInfo) {
        this.linkerInfo = linkerInfo;
        // Group chats ask Profile for the group before any history is loaded.
        if (ChatType.G == linkerInfo.chatType) {
            Profile.getInstance().getGroup(linkerInfo.id, true);
        }
        // Marks the conversation as read as soon as it is opened.
        conversationRepository.readMsg(linkerInfo.id, linkerInfo.chatType);
        // Published in MsgUtil until onCleared sets it back to null.
        MsgUtil.currentSessionId = IdUtil.getSessionId(this.linkerInfo.id, this.linkerInfo.chatType);
        // Must come after linkerInfo is stored, because the query uses its id and chat type.
        initMessage();
    }

    /**
     * 初始化消息列表适配器
     */
    private void initMsgAdapter() {

        /*** 图片加载器**/
        ImageLoader imageLoader = new ImageLoader() {
            // Chooses the placeholder by type: 2 is group, 3 is service number, 4 is H5, and
            // anything else is a user avatar. For type 3 the url is replaced with the locally
            // stored icon when the lookup finds a record.
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String url, int type, String serId) {
                int defaultResId = Constant.IMG_AVATAR;
                if (type == 2) {
                    defaultResId = Constant.IMG_GROUP;
                }
                if (type == 3) {
                    defaultResId = Constant.IMG_SERVICE_NO;
                    //服务号头像取本地数据
                    Integer serviceNoId = null;
                    // A non-numeric serId leaves serviceNoId null, and that null is passed to the
                    // lookup. If no record comes back, the caller's url is kept.
                    try {
                        serviceNoId = Integer.valueOf(serId);
                    } catch (NumberFormatException ignored) {
                    }
                    ServiceNumberBean serviceNumberBean = serviceNoRepository.getServiceNumberBySerId(serviceNoId);
                    if (serviceNumberBean != null) {
                        url = serviceNumberBean.getIcon();
                    }
                }
                if (type == 4) {
                    defaultResId = Constant.IMG_H5;
                }

                // The same drawable serves as placeholder and error image. dontAnimate avoids a
                // cross-fade when rows are rebound.
                RequestOptions options = RequestOptions.placeholderOf(defaultResId).error(defaultResId).fitCenter().dontAnimate();
                Glide.with(getApplication())
                        .load(url)
                        .apply(options)
                        .into(avatarImageView);
            }

            @Override
            public void loadImage(ImageView imageView, IMessage message) {
                String medialUrl = message.getMediaUrl();
                String localUri = message.getLocalMediaUrl();
                String smallImgUrl = message.smallImgUrl();
                String smallImgSize = message.smallImgSize();

                boolean needReCalSize = false;
                //缩略图是否为本地文件
                boolean smallImageIsLocalFile = false;

                if (TextUtils.isEmpty(smallImgUrl)) {
                    smallImgUrl = medialUrl;
                    if (TextUtils.isEmpty(smallImgSize)) {
                        needReCalSize = true;
                    }
                } else {
                    if (smallImgUrl.startsWith("http://") || smallImgUrl.startsWith("https://")) {
                        if (TextUtils.isEmpty(smallImgSize)) {
                            needReCalSize = true;
                        }
                    } else {
                        File smallFile = new File(smallImgUrl);
                        if (!smallFile.exists()) {
                            smallImgUrl = medialUrl;
                            needReCalSize = true;
                        } else {
                            if (TextUtils.isEmpty(smallImgSize)) {
                                needReCalSize = true;
                            } else {
                                smallImageIsLocalFile = true;
                            }
                        }
                    }
                }

                ImageUtil.ImageInfo imageInfo;

                // The recomputed size and url are written to the database and back onto the
                // message, so the next bind takes the cheaper branch. The size is stored as "WxH",
                // for example "300x400".
                if (needReCalSize) {
                    imageInfo = ImageUtil.getAppSmallUrlSize(ImageUtil.getRealShowedImageUrl(smallImgUrl));
                    String size = imageInfo.with + "x" + imageInfo.height;
                    chatRepository.updateMsgSmallUrlAndSize(message.getId(), size, imageInfo.url);
                    message.setSmallImgSize(size);
                    message.setSmallImgUrl(imageInfo.url);
                } else {
                    imageInfo = new ImageUtil.ImageInfo();
                    imageInfo.url = ImageUtil.getRealShowedImageUrl(smallImgUrl);
                    // Expects exactly the "WxH" form, so "300x400" gives width 300 and height 400.
                    String[] size = smallImgSize.split("x");
                    imageInfo.with = Integer.valueOf(size[0]);
                    imageInfo.height = Integer.valueOf(size[1]);
                }

                //获取本地缓存的图片
                Drawable placeHolderDrawable = null;
                // The local original is decoded as a placeholder only when the thumbnail is not
                // itself a local file. Decoding errors are swallowed, which leaves the default
                // placeholder.
                if (!TextUtils.isEmpty(localUri)) {
                    if (!smallImageIsLocalFile) {
                        try {
                            placeHolderDrawable = Drawable.createFromPath(localUri);
                        } catch (Throwable ignored) {
                        }
                    }
                }

                RequestOptions options = RequestOptions.errorOf(R.drawable.default_image);

                if (placeHolderDrawable != null) {
                    options = options.placeholder(placeHolderDrawable).fitCenter();
                } else {
                    options = options.placeholder(R.drawable.default_image).fitCenter();
                }

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The view takes the computed pixel size. If either dimension is not positive, it
                // falls back to 400 by 400.
                if (imageInfo.with > 0 && imageInfo.height > 0) {
                    params.width = imageInfo.with;
                    params.height = imageInfo.height;
                } else {
                    params.width = 400;
                    params.height = 400;
                }
                imageView.setLayoutParams(params);
                options.override(imageInfo.with, imageInfo.height);
                // GIFs are cached only as decoded resources, while other images also keep their
                // source data.
                if (imageInfo.url.endsWith(".gif") || imageInfo.url.endsWith(".GIF")) {
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                } else {
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                }

                // Rebuilds webp urls around the laid-out size. For example, "x/p_1_100x100.webp"
                // with params of 300 by 400 becomes "x/p_1_300x400.webp", because everything
                // before the first "_1" is kept.
                if (imageInfo.url.endsWith(".webp")) {
                    String[] urlArray = imageInfo.url.split("_1");
                    imageInfo.url = urlArray[0] + "_1_" + params.width + "x" + params.height + ".webp";
                }
                Logger.d(imageInfo.url);
                Glide.with(getApplication())
                        .load(imageInfo.url)
                        .apply(options)
                        .into(imageView);
            }


            @Override
            public void loadMapImage(ImageView imageView, double lat, double lon) {
                // Both center and marker are written longitude first. The request asks for a 300
                // by 300 image at zoom 16, using the base url from the string resource.
                String lanLon = lon + "," + lat;
                String locationImageUrl = getApplication().getString(R.string.chat_map_image_url) + "?center=" + lanLon + "&width=300&height=300&zoom=16&markers=" + lanLon + "&markerStyles=m,,0xff0000";

                RequestOptions options = RequestOptions.errorOf(R.drawable.ic_location).placeholder(R.drawable.ic_location).centerCrop();
                Glide.with(getApplication())
                        .load(locationImageUrl)
                        .apply(options)
                        .into(imageView);
            }

            @Override
            public void loadVideoFirstFramesImage(ImageView imageView, String thumbImageUrl) {
                // The frame is fixed at 120 by 160 dp. The url keeps the text before the first "_"
                // and appends the pixel size, so at density 2 a thumbnail "v/c_x.jpg" becomes
                // "v/c_1_240x320.webp".
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ScreenUtil.dip2px(getApplication(), 120);
                params.height = ScreenUtil.dip2px(getApplication(), 160);

                RequestOptions options = RequestOptions.errorOf(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop();
                String[] urlArray = thumbImageUrl.split("_");
                String showedImageUrl = urlArray[0] + "_1_" + params.width + "x" + params.height + ".webp";

                Glide.with(getApplication())
                        .load(showedImageUrl)
                        .apply(options)
                        .into(imageView);
            }

            @Override
            public void loadServiceMainImageView(ImageView imageView, String url) {
            }

            @Override
            public void loadServiceSubImageView(ImageView imageView, String url) {
            }
        };

        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();

        // The adapter is given the current user id from Profile and the message timeout constant.
        mAdapter = new MsgListAdapter<>(context, Profile.getInstance().getmId(), holdersConfig, imageLoader, Constant.MSG_TIMEOUT);

        //文件消息点击
        mAdapter.setmFileMsgClickListener((message, fileInfo) -> {
            String mimeType = fileInfo.mimeType;
            if (!FileUtil.isPDF(mimeType)
                    && !FileUtil.isWord(mimeType)
                    && !FileUtil.isExcel(mimeType)
                    && !FileUtil.isPowerPoint(mimeType)
                    && !FileUtil.isPowerPoint(mimeType)
                    && !FileUtil.isPlainText(mimeType)
            ) {
                ToastUtil.show(IMApp.getInstance().getString(R.string.not_support_file_type));
            } else {
                // Files that are still sending, or that failed to send, cannot be opened yet.
                if (message.getStatus() == MessageStatus.SENDING || message.getStatus() == MessageStatus.SEND_FAILED) {
                    ToastUtil.show(IMApp.getInstance().getString(R.string.not_support_sending));
                    return;
                }

                // Reset so that a failed conversion cannot leave the previous file's info in
                // place.
                showingPdfFileInfo = null;

                // A PDF opens straight from its own url. Other types are converted by
                // fileRepository, with the loading flag raised until the conversion succeeds or
                // fails.
                if (FileUtil.isPDF(mimeType)) {
                    showingPdfFileInfo = new PdfFileInfo();
                    showingPdfFileInfo.path = fileInfo.url;
                    showingPdfFileInfo.size = fileInfo.fileSize;
                    getPdfUrl.set(true);
                } else {
                    startShowLoading.set(true);
                    getPdfUrl.set(false);
                    fileRepository.getPdfUrl(fileInfo.url, fileInfo.mimeType, fileInfo.fileName, "MessageChatActivity").subscribe(pdfFileInfo -> {
                        showingPdfFileInfo = pdfFileInfo;
                        getPdfUrl.set(true);
                        startShowLoading.set(false);
                    }, throwable -> {
                        getPdfUrl.set(false);
                        startShowLoading.set(false);
                    });
                }
            }
        });

        // Each message type is checked independently, and types without a branch do nothing.
        mAdapter.setOnMsgClickListener(message -> {

            // For videos, the media url holds the encoded content that VoiceAndVideoInfo parses.
            // Its content field is passed on as the video path.
            if (message.getType().equals(MessageType.VIDEO) && !TextUtils.isEmpty(message.getMediaUrl())) {
                VoiceAndVideoInfo voiceAndVideoInfo = VoiceAndVideoInfo.fromMessageContent(message.getMediaUrl());
                ARouter.getInstance().build("/app/video")
                        .withString("VIDEO_PATH", voiceAndVideoInfo.content)
                        .navigation();
            }

            if (message.getType().equals(MessageType.IMG)) {
                // Opens a gallery of every image in this session, starting at the tapped one.
                showImages(message);
            }

            if (message.getType().equals(MessageType.ANNOUNCEMENT)) {
                // Announcements open the announcement page of the current chat's id, not an id
                // taken from the message.
                ARouter.getInstance().build("/app/groupannounce")
                        .withString("GROUP_ID_EXTRA", linkerInfo.id).navigation();
            }
            if (message.getType().equals(MessageType.LOCATION)) {
                // The message content is JSON that maps onto LocationInfo.
                LocationInfo locationInfo = new Gson().fromJson(message.getContent(), LocationInfo.class);
                ARouter.getInstance()
                        .build("/app/selectlocation")
                        .withString("address", locationInfo.address)
                        .withDouble("latitude", locationInfo.lat)
                        .withDouble("longitude", locationInfo.lon)
                        .navigation();
            }
            if (message.getType().equals(MessageType.VCARD)) {
                VcardInfo vcardInfo = new Gson().fromJson(message.getContent(), VcardInfo.class);
                // Card type 1 opens a user profile, type 2 opens the group join page, and type 3
                // does nothing.
                if (vcardInfo.type == 1) {
                    ARouter.getInstance().build("/app/activity/profile").withString("uid", vcardInfo.id).navigation();

                }
                if (vcardInfo.type == 2) {
                    ARouter.getInstance().build("/app/qrjoingroup")
                            .withString("GROUP_ID_EXTRA", vcardInfo.id).navigation();
                }
                if (vcardInfo.type == 3) {
                    //暂时不做处理
                }
            }
            if (message.getType().equals(MessageType.VOICE)) {

            }
        });

        mAdapter.setOnAvatarClickListener(message -> {
            // Opens the sender's profile.
            IUser userInfo = message.getFromUser();
            ARouter.getInstance().build("/app/activity/profile").withString("uid", userInfo.getId()).navigation();
        });
        mAdapter.setmAvatarLongClickListener(message -> {
            // 长按了Avatar

        });
        mAdapter.setMsgStatusViewClickListener(message -> {

        });

        mAdapter.setmServiceNoClickListener(content -> {
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (CommonUtils.isTrustedHost(content)) {
                if (content.contains("?")) {
                    content = content + "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                } else {
                    content = content + "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                }
            }
            ARouter.getInstance()
                    .build("/app/moduleweb")
                    .withString("from", "web")
                    .withString("title", linkerInfo.name)
                    .withString("module_web_url", content)
                    .navigation();
        });

        mAdapter.setmAppClickListener((pluginId, url) -> {
            // Plugin urls arrive URL-encoded. If decoding throws, the raw url is used.
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            // H5 chats open the template user's plugin with the url passed as web_param. This path
            // has no empty check and appends no session key.
            if (linkerInfo.chatType == ChatType.H5) {
                TemplateUserInfo templateUserInfo = userRepository.getTemplateUserInfo(linkerInfo.id);
                ARouter.getInstance()
                        .build("/app/moduleweb")
                        .withString("from", "main")
                        .withString("identifier", templateUserInfo.pluginId)
                        .withString("web_param", url)
                        .navigation();
            } else {
                // Other chat types follow the same empty-check and session-key rules as
                // service-number links.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (CommonUtils.isTrustedHost(url)) {
                    if (url.contains("?")) {
                        url = url + "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    } else {
                        url = url + "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    }
                }

                ARouter.getInstance()
                        .build("/app/moduleweb")
                        .withString("from", "web")
                        .withString("title", linkerInfo.name)
                        .withString("module_web_url", url)
                        .navigation();
            }
        });

        mAdapter.setCardImageViewLoader(new CardMainImageView.CardImageViewLoader() {
            @Override
            public void loadCardMainImage(ImageView imageView, String url, boolean radiusBottom) {
                // The main card image spans the screen width minus 40 dp and is 160 dp tall. On a
                // 1080 px screen at density 3 that gives 960 by 480 px, which getFitImageUrl uses
                // to size the url.
                int with = ScreenUtil.getDisplayWidth(context) - ScreenUtil.dip2px(context, 40);
                int height = ScreenUtil.dip2px(context, 160);

                String imageUrl = CommonUtils.getFitImageUrl(url, with, height);

                RequestOptions options = RequestOptions.errorOf(R.drawable.icon_ggw).placeholder(R.drawable.icon_ggw).centerCrop();
                Glide.with(getApplication())
                        .load(imageUrl)
                        .apply(options)
                        .into(imageView);
            }

            @Override
            public void loadCardSmallImage(ImageView imageView, String url) {
                // The small card image is a 40 dp square.
                int height = ScreenUtil.dip2px(context, 40);
                String imgUrl = CommonUtils.getFitImageUrl(url, height, height);

                RequestOptions options = RequestOptions.errorOf(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop();
                Glide.with(getApplication())
                        .load(imgUrl)
                        .apply(options)
                        .into(imageView);
            }
        });

        mAdapter.setCardItemClickListener(new CardMainImageView.CardItemClickListener() {
            @Override
            public void onCardItemClick(CardInfo.CardContentInfo cardContentInfo, CardInfo cardInfo, boolean isButton) {

                // Only the target url of the card content is used, and cards without one are
                // ignored.
                if (TextUtils.isEmpty(cardContentInfo.targetUrl)) {
                    return;
                }

                String url = cardContentInfo.targetUrl;

                // Applies the same trusted-host session-key rule as the other web links.
                if (CommonUtils.isTrustedHost(url)) {
                    if (url.contains("?")) {
                        url = url + "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    } else {
                        url = url + "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
                    }
                }

                ARouter.getInstance()
                        .build("/app/moduleweb")
                        .withString("from", "web")
                        .withString("title", linkerInfo.name)
                        .withString("module_web_url", url)
                        .navigation();
            }
        });

        mAdapter.setCardTitleClickListener(new CardTitleView.CardTitleClickListener() {
            @Override
            public void onClickTitle(CardInfo cardInfo) {
            }
        });

        mAdapter.setCardTitleImageLoader(new CardTitleView.CardTitleImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url, String pluginId, boolean isServiceNo) {
                // The fallback icon depends on the plugin id the card came from.
                int defaultImageResId = getSmallImageId(pluginId);

                RequestOptions options = RequestOptions.placeholderOf(defaultImageResId).error(defaultImageResId).centerCrop();

                Glide.with(context).load(url).
                        apply(options).into(imageView);
            }
        });
    }

    /**
     * Maps known plugin ids to home-screen icons. A null or empty id, or an unknown one, gets the
     * default. The compared strings are all different, so at most one branch can match.
     */
    public int getSmallImageId(String pluginId) {
        int smallImageResId = R.drawable.icon_home_yuxintong;

        if (TextUtils.isEmpty(pluginId)) {
            return smallImageResId;
        }

        if (pluginId.equals("com.prideren.mail") || pluginId.equals("com.prideren.mail.new")) {
            smallImageResId = R.drawable.icon_home_email;
        }
        if (pluginId.equals("com.prideren.lcsp") || pluginId.equals("com.prideren.lcsp.new")) {
            smallImageResId = R.drawable.icon_home_approval_process;
        }

        if (pluginId.equals("com.prideren.news")) {
            smallImageResId = R.drawable.icon_home_news;
        }

        if (pluginId.equals("com.prideren.hr") || pluginId.equals("com.prideren.hr.new")) {
            smallImageResId = R.drawable.icon_home_hr;

        }

        if (pluginId.equals("com.prideren.ride") || pluginId.equals("com.prideren.ride.new")) {
            smallImageResId = R.drawable.icon_home_free_ride;
        }

        if (pluginId.equals("com.prideren.chat_List")) {
            smallImageResId = R.drawable.icon_home_chat_msg;
        }

        if (pluginId.equals("com.prideren.sven")) {
            smallImageResId = R.drawable.icon_home_rwhb;
        }

        if (pluginId.equals("com.prideren.ser")) {
            smallImageResId = R.drawable.icon_home_service_number;
        }

        return smallImageResId;
    }

    /*********** 基本操作 *************/

    /**
     * 显示图片列表
     *
     * @param firstShowMessage 首先显示的图片消息
     */
    private void showImages(Message firstShowMessage) {
        // Runs after observeOn, so converting records to media urls happens on the main thread.
        chatRepository.listImageBySession(linkerInfo.id, linkerInfo.chatType)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(msgList -> {
                    ArrayList<String> images = new ArrayList<>();
                    Message message;
                    for (ChatRecord record : msgList) {
                        message = new Message(record);
                        String medialUrl = message.getMediaUrl();
                        images.add(medialUrl);
                    }
                    return Maybe.just(images);
                }).subscribe(images -> {
            // A session with no image records shows a toast instead of opening the gallery.
            if (CollectionUtils.isEmpty(images)) {
                ToastUtil.show(IMApp.getInstance().getString(R.string.toast_empty_images));
                return;
            }
            int index = 0;
            String firstUrl = firstShowMessage.getMediaUrl();

            /*如果本地图片*/
            if ((firstShowMessage.getStatus() == MessageStatus.SEND_SUCCEED || firstShowMessage.getStatus() == MessageStatus.DEFAULT)
                    && !firstUrl.startsWith("http://") && !firstUrl.startsWith("https://")) {
                File file = new File(firstUrl);
                if (!file.exists()) {
                    firstUrl = firstShowMessage.getContent();
                }
            }

            // If nothing matches, index stays 0 and the gallery opens on the first image.
            for (int i = 0; i < images.size(); i++) {
                if (TextUtils.equals(firstUrl, images.get(i))) {
                    index = i;
                    break;
                }
            }

            ARouter.getInstance()
                    .build("/app/image")
                    .withStringArrayList("SHOW_IMAGE_LIST_EXTRA", images)
                    .withInt("SHOW_IMAGE_INDEX_EXTRA", index)
                    .navigation();
        }, throwable -> {

        });
    }

    /**
     * Loads the first page with every bound set to 0, the same values loadNextPage uses when
     * nothing has been shown yet.
     */
    public void initMessage() {
        hasMore = true;
        chatRepository.listChatHisMessages(linkerInfo.id, linkerInfo.chatType, 0L, 0L, 0L, 0L)
                .compose(RxUtil.maybeDoInBackground())
                .subscribe(localMessagesInfo -> {
                    // An empty result ends paging and marks the history as empty.
                    if (CollectionUtils.isEmpty(localMessagesInfo.messages)) {
                        hasMore = false;
                        histEmpty.set(true);
                        return;
                    }
                    ArrayList<Message> showedMessages = new ArrayList<>();

                    if (!CollectionUtils.isEmpty(localMessagesInfo.messages)) {
                        firstShowedMessage = localMessagesInfo.messages.get(0);
                    }

                    // An interrupted result is cut at maxIndex. For example, with 20 messages and
                    // maxIndex 12, only indices 0 to 11 are used.
                    long end = localMessagesInfo.messages.size();
                    if (localMessagesInfo.isInterrupted) {
                        end = localMessagesInfo.maxIndex;
                    }

                    Message chatRecord;

                    for (int i = 0; i < end; i++) {
                        chatRecord = localMessagesInfo.messages.get(i);

                        // Withdrawn messages are hidden but still recorded in loadedMessages, so
                        // their sequence numbers still count for paging.
                        if (!chatRecord.getType().equals(MessageType.WITHDRAW)) {
                            // Inserting at 0 reverses the page, so [m0, m1, m2] becomes [m2, m1,
                            // m0] for the adapter.
                            showedMessages.add(0, chatRecord);
                        }

                        // Inserting at i places this page at the front of loadedMessages in its
                        // original order.
                        loadedMessages.add(i, chatRecord.toSessionMessageInfo());
                    }

                    // Clears old rows before the new page is posted to the main looper.
                    mAdapter.clear();

                    // Posting to the main looper keeps adapter changes on the UI thread, whatever
                    // thread the subscription callback runs on.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!CollectionUtils.isEmpty(loadedMessages)) {
                            SessionMessageInfo minMsg = loadedMessages.get(0);
                            // A first entry with sequence 1 means the start of the conversation is
                            // loaded, so paging stops.
                            if (minMsg.msgSeq == 1) {
                                hasMore = false;
                            }
                        }

                        // The pull-to-refresh placeholder goes last in the reversed list, after
                        // the entry from index 0 of the page.
                        Message pullRefreshMsg = createPullFreshMessage();
                        showedMessages.add(pullRefreshMsg);
                        mAdapter.addToEnd(showedMessages, true, true);
                        // Scrolls to position 0 after the page is added.
                        mAdapter.getLayoutManager().scrollToPosition(0);
                    }, 50);

                }, throwable -> {
                    // A failed first load is treated the same as an empty history.
                    hasMore = false;
                    histEmpty.set(true);
                });
    }

    public Message createPullFreshMessage() {
        // Empty content with PULL_READY_FRESH status marks this as the refresh row rather than a
        // real message.
        Message msg = new Message(MessageType.PULL_FRESH, "");
        msg.setStatus(MessageStatus.PULL_READY_FRESH);
        return msg;
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {

        // With nothing more to load, the method only signals completion so the refresh indicator
        // can stop.
        if (!hasMore) {

            refreshCompleted.set(true);
            return;
        }
        // If nothing has been shown yet, all four bounds stay 0.
        long maxTimestamp = 0;
        long minSeq = 0;
        long maxSeq = 0;
        long maxMsgId = 0;
        //根据展示的第一条消息确定查询范围
        if (firstShowedMessage != null) {
            //第一条消息的时间戳
            maxTimestamp = firstShowedMessage.getTimeStamp();

            // The sequence window is anchored on the first loaded entry with a positive sequence
            // number.
            SessionMessageInfo firstGtZeroMsg = getFirstSeqGtZeroMessage();

            /** 获取比firstGtZeroMsg小的20条消息id**/
            if (firstGtZeroMsg != null) {
                // Asks for up to 20 earlier sequence numbers. For example, seq 57 gives a window
                // of 37 to 57, and seq 12 gives -8, which is clamped to 0.
                maxSeq = firstGtZeroMsg.msgSeq;
                minSeq = firstGtZeroMsg.msgSeq - 20;
                maxMsgId = firstGtZeroMsg.msgId;
            } else {
                // With no positive sequence, only the timestamp bound is non-zero.
                maxSeq = 0;
                minSeq = 0;
                maxMsgId = 0;
            }

            if (minSeq < 0) {
                minSeq = 0;
            }
        }

        chatRepository.listChatMessages(linkerInfo.id, linkerInfo.chatType, maxTimestamp, maxSeq, minSeq, maxMsgId)
                .compose(RxUtil.maybeDoInBackground())
                .subscribe(localMessagesInfo -> {
                    if (CollectionUtils.isEmpty(localMessagesInfo.messages)) {
                        hasMore = false;
                        refreshCompleted.set(true);
                        return;
                    }

                    //移除已经展示的消息
                    int index = -1;
                    ArrayList<Message> removedMessages = new ArrayList<>();

                    for (int i = localMessagesInfo.messages.size() - 1; i >= 0; i--) {
                        removedMessages.add(localMessagesInfo.messages.get(i));
                        if (firstShowedMessage != null) {
                            if (TextUtils.equals(localMessagesInfo.messages.get(i).getId(), firstShowedMessage.getId())) {
                                index = i;
                                break;
                            }
                        }
                    }

                    // If the shown message is not in the page, nothing is removed.
                    if (index != -1) {
                        localMessagesInfo.messages.removeAll(removedMessages);
                    }

                    if (!CollectionUtils.isEmpty(localMessagesInfo.messages)) {
                        // The oldest new row becomes the anchor for the next page.
                        firstShowedMessage = localMessagesInfo.messages.get(0);
                    }

                    ArrayList<Message> showedMessages = new ArrayList<>();
                    Message chatRecord;
                    for (int i = 0; i < localMessagesInfo.messages.size(); i++) {
                        chatRecord = localMessagesInfo.messages.get(i);

                        if (!chatRecord.getType().equals(MessageType.WITHDRAW)) {
                            showedMessages.add(0, chatRecord);
                        }

                        // New entries go in front of the earlier ones. For example, loaded
                        // [s40..s59] plus a page [s20..s39] becomes [s20..s59].
                        loadedMessages.add(i, chatRecord.toSessionMessageInfo());
                    }

                    if (!CollectionUtils.isEmpty(loadedMessages)) {
                        SessionMessageInfo messageInfo = loadedMessages.get(0);
                        // Reaching sequence 1 stops further paging.
                        if (messageInfo.msgSeq == 1) {
                            hasMore = false;
                        }
                    }

                    //添加到adapter中去显示
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Rows are added after 200 ms and completion is signalled at 300 ms, so
                        // the refresh ends only after the rows are in.
                        mAdapter.addToEnd(showedMessages, false, hasMore);
                    }, 200);

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        refreshCompleted.set(true);
                    }, 300);
                }, throwable -> {
                    // A failed page still signals completion, and hasMore is left unchanged so the
                    // user can retry.
                    refreshCompleted.set(true);
                });
    }

    /**
     * 接受用户信息
     *
     * @param updateUser 用户更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvUserInfo(UpdateUser updateUser) {
        Logger.d("UpdateUser id : " + updateUser.userInfo.getId());
        // Updates about the current user are ignored. Any other user's rows are refreshed through
        // the adapter.
        if (TextUtils.equals(updateUser.userInfo.getId(), Profile.getInstance().getmId())) {
            return;
        }

        mAdapter.updateCurrentInfo(updateUser.userInfo.getId());
    }

    /**
     * 群信息
     *
     * @param groupInfo 群更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvGroupInfo(UpdateGroup groupInfo) {

    }

    @Override
    protected void onCleared() {
        //清除当前会话Id
        MsgUtil.currentSessionId = null;
        super.onCleared();
    }

    /**
     * 清除消息
     */
    public void clearMessage() {
        // Removes only the adapter rows. loadedMessages, firstShowedMessage and the database are
        // left as they are.
        mAdapter.clear();
    }


    /**
     * 删除具体消息
     *
     * @param message 要删除的消息
     */
    public void deleteMessage(Message message) {
        // Removes only the row from the adapter, not from storage or loadedMessages.
        mAdapter.delete(message);
    }

    /**
     * Scans from index 0 and skips entries whose sequence is 0 or negative. It returns null when
     * the list is empty or no entry has a positive sequence.
     */
    public SessionMessageInfo getFirstSeqGtZeroMessage() {
        if (CollectionUtils.isEmpty(loadedMessages)) {
            return null;
        }

        for (int i = 0; i < loadedMessages.size(); i++) {
            SessionMessageInfo msg = loadedMessages.get(i);
            if (msg.msgSeq > 0) {
                return msg;
            }
        }

        return null;
    }

    /**
     * 清空消息记录
     */
    public void clearHistoryDirect() {
        // Deletes the conversation through the repository and, only on success, posts a
        // ClearHistoryEvent carrying the chat id. Errors are ignored.
        conversationRepository.del(linkerInfo.id, linkerInfo.chatType)
                .subscribe(obj -> {
                    EventBus.getDefault().post(new ClearHistoryEvent(linkerInfo.id));
                }, throwable -> {
                });
    }
}
