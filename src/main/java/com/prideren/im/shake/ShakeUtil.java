/*
 * Owns the IM long connection. The constructor wires the packet processors into a ShakeClient and
 * reacts to its status and config callbacks, and the public send methods save a message locally
 * before pushing it over the connection. Status changes drive the imConnected and imConnecting
 * flags and the ShakeConnectEvent posts, and a LOGIN status triggers session and meeting sync plus
 * a resend of unsent messages. File messages without content are uploaded first and pushed only
 * after the upload succeeds. The class also registers on EventBus, so a LogoutEvent closes the
 * client and each ReceivedMsgEvent is acknowledged to the server.
 */
package com.prideren.im.shake;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prideren.im.api.ImgApi;
import com.prideren.im.common.Constant;
import com.prideren.im.common.URL;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.di.AppInjector;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.event.ReceivedMsgEvent;
import com.prideren.im.event.SendFailFailedEvent;
import com.prideren.im.event.ShakeConnectEvent;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.videomeeting.VideoMeetingRepository;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.shake.processor.AppUpgradeProcessor;
import com.prideren.im.shake.processor.ChatParseUtil;
import com.prideren.im.shake.processor.DeviceOnlineProcessorBase;
import com.prideren.im.shake.processor.ErrorStatusProcessor;
import com.prideren.im.shake.processor.MessageUnReadStatusProcessor;
import com.prideren.im.shake.processor.MsgReadProcessorBase;
import com.prideren.im.shake.processor.RemindProcessorBase;
import com.prideren.im.shake.processor.SessionProcessorBase;
import com.prideren.im.shake.processor.SessionTopProcessor;
import com.prideren.im.shake.processor.VideoMeetingEventProcessor;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.UploadUtil;
import com.prideren.shakesdk.IShake;
import com.prideren.shakesdk.ShakeClient;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.http.api.ConfigInfo;
import com.prideren.shakesdk.http.api.ConfigInfoListener;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;
import com.prideren.shakesdk.processor.packet.request.ChatProcessorBase;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.protocol.proto.Data;

import dagger.Lazy;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class ShakeUtil {

    /**
     * Lazy wrappers: each repository or API is created only on its first get(), after
     * AppInjector.shake has filled these fields in the constructor.
     */
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    Lazy<VideoMeetingRepository> videoMeetingRepository;
    @Inject
    Lazy<AppExecutors> appExecutors;
    @Inject
    Lazy<ImgApi> imgApi;

    private Context context;
    private IShake shakeClient;

    /**
     * Public flags rewritten on every status change; imConnected is cleared first and set again
     * only for LOGIN and CONNECTED.
     */
    public boolean imConnected = false;
    public boolean imConnecting = false;


    public ShakeUtil(Context context, ChatProcessorBase chatProcessor,
                     BasePushProcessor pushProcessor,
                     RemindProcessorBase remindProcessor,
                     DeviceOnlineProcessorBase deviceOnlineProcessor,
                     MsgReadProcessorBase msgReadProcessor,
                     ErrorStatusProcessor errorStatusProcessor,
                     SessionProcessorBase sessionProcessor,
                     AppUpgradeProcessor appUpgradeProcessor,
                     SessionTopProcessor sessionTopProcessor,
                     VideoMeetingEventProcessor videoMeetingEventProcessor,
                     MessageUnReadStatusProcessor messageUnReadStatusProcessor,
                     boolean isTestServer) {
        // Injection comes first, so the Lazy fields are set before any client callback can reach
        // them.
        AppInjector.shake(this);
        this.context = context;

        shakeClient = new ShakeClient.Builder()
                .openLog(true)
                .testServer(isTestServer)
                .addPacketProcessor(chatProcessor)
                .addPacketProcessor(pushProcessor)
                .addPacketProcessor(remindProcessor)
                .addPacketProcessor(deviceOnlineProcessor)
                .addPacketProcessor(msgReadProcessor)
                .addErrorPacketProcessor(errorStatusProcessor)
                .addPacketProcessor(sessionProcessor)
                .addPacketProcessor(appUpgradeProcessor)
                .addPacketProcessor(sessionTopProcessor)
                .addPacketProcessor(videoMeetingEventProcessor)
                .addPacketProcessor(messageUnReadStatusProcessor)
                .setStatusChangeListener(connectionEnum -> {

                    // Worked cases: INIT gives connecting true and connected false, and CONNECTED
                    // makes both true. LOGIN gives connected true but connecting false, so the
                    // event it posts carries (true, false).
                    if (connectionEnum == ConnectionEnum.INIT || connectionEnum == ConnectionEnum.CONNECTED) {
                        imConnecting = true;
                    } else {
                        imConnecting = false;
                    }
                    imConnected = false;

                    switch (connectionEnum) {
                        case LOGIN: {
                            imConnected = true;
                            EventBus.getDefault().post(new ShakeConnectEvent(true, imConnecting));
                            // Sync runs before the resend, and both start only on the login
                            // status, not on the CONNECTED status.
                            syncMsg();
                            resendFailedMsgs();
                            break;
                        }
                        case SESSION_TIMEOUT: {
                            // Queued packets are dropped first, then the shared session-timeout
                            // handling in ErrorInterceptor prompts for login.
                            clearSendQueue();
                            ErrorInterceptor.processSessionTimeout();
                            break;
                        }
                        case CONNECTED:
                            imConnected = true;
                            EventBus.getDefault().post(new ShakeConnectEvent(true, imConnecting));
                            break;
                        // No break: after clearing the queue, CLOSE falls through to default and
                        // posts a disconnected event.
                        case CLOSE: {
                            clearSendQueue();
                        }
                        default:
                            EventBus.getDefault().post(new ShakeConnectEvent(false, imConnecting));
                            break;
                    }
                })
                .setConfigInfoListener(new ConfigInfoListener() {
                    @Override
                    public void onError(String code) {

                        Log.d("ShakeUtil", "获取config信息收到错误状态码： " + code);
                        // A config error is handled like a session timeout, except that the client
                        // is released first.
                        close();
                        clearSendQueue();
                        ErrorInterceptor.processSessionTimeout();
                    }

                    @Override
                    public void onRevConfigInfo(ConfigInfo configInfo) {
                        // msgTimeOut arrives in seconds and is stored in milliseconds, so 30
                        // becomes 30000; a group limit of 0 falls back to 500.
                        Constant.MSG_TIMEOUT = configInfo.msgTimeOut * 1000;
                        Constant.GROUP_MEMBER_MAX = configInfo.groupMemberMax;
                        if (Constant.GROUP_MEMBER_MAX == 0) {
                            Constant.GROUP_MEMBER_MAX = 500;
                        }
                        // The thumbnail size is a WIDTHxHEIGHT string, so "640x480" gives 640 and
                        // 480. A value without two parts, or with non-numeric parts, leaves the
                        // previous sizes unchanged, while an empty value resets both to 500.
                        if (!TextUtils.isEmpty(configInfo.imgAppThumbnailSize)) {
                            String size = configInfo.imgAppThumbnailSize;
                            String[] sizes = size.split("x");
                            if (sizes != null && sizes.length > 1) {
                                try {
                                    Constant.THUMB_IMG_WIDTH = Integer.parseInt(sizes[0]);
                                    Constant.THUMB_IMG_HEIGHT = Integer.parseInt(sizes[1]);
                                } catch (Throwable e) {
                                }
                            }

                        } else {
                            Constant.THUMB_IMG_WIDTH = 500;
                            Constant.THUMB_IMG_HEIGHT = 500;
                        }
                    }
                })
                .build();
        // Registered last, once the client exists, because the logout and receipt handlers use it.
        EventBus.getDefault().register(this);
    }

    /**
     * The local save comes first, so the chat record and the conversation entry exist before the
     * packet is handed to the client.
     */
    public void sendMsg(final Message message) {

        saveLocal(message);
        pushRemote(message);

    }

    public void sendFile(final Message message, boolean needCompress) {
        saveLocal(message);

        // Empty content means the file has not been uploaded yet; a message that already has
        // content skips the upload and is pushed directly.
        if (TextUtils.isEmpty(message.getContent())) {
            new UploadUtil(imgApi.get(), message, needCompress, new UploadUtil.UploadListener() {
                @Override
                public void onSuccess(Message m) {
                    // The listener returns the updated message, which is saved again before it is
                    // pushed.
                    chatRepository.get().saveLocalMessage(m);
                    pushRemote(m);
                }

                @Override
                public void onError() {

                        appExecutors.get().dbIO().execute(() -> {
                            try {
                                // Marks the record failed on the DB executor, passing 0 when the
                                // server msgId is missing. The event below notifies listeners
                                // without waiting for that write.
                                AppDataBase.getInstance().chatRecordDao().updateMsgId(message.getId(), message.getMsgId() == null ? 0L : message.getMsgId(), MessageStatus.SEND_FAILED, message.getTimestamp(), 0L);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        });

                    EventBus.getDefault().post(new SendFailFailedEvent(message));
                }
            }).run();
        } else {
            pushRemote(message);
        }
    }

    public void reSendMsg(Message message) {
        // Text, location, card and AT messages go straight through sendMsg. File, voice, video and
        // image messages resend without compression, and every other type goes through the upload
        // path with compression.
        if (MessageType.TEXT == message.getType()
                || MessageType.LOCATION == message.getType()
                || MessageType.VCARD == message.getType()
                || MessageType.AT == message.getType()) {
            sendMsg(message);
        } else if (MessageType.FILE == message.getType()
                || MessageType.VOICE == message.getType()
                || MessageType.VIDEO == message.getType()
                || MessageType.IMG == message.getType()) {
            sendFile(message, false);
        } else {
            sendFile(message, true);
        }

    }

    /**
     * Sends a read marker for one message of a session as a packet of type 0x07.
     */
    public void readCurrent(String sessionId, long msgId) {
        Chat.Read read = Chat.Read.newBuilder().setMsgId(msgId).setSessionId(sessionId).build();
        Packet pack = new Packet();
        pack.setType((byte) 0x07);
        pack.setBody(read.toByteArray());
        shakeClient.sendMsg(pack);
    }

    private void saveLocal(Message message) {
        chatRepository.get().saveLocalMessage(message);

        // The value ChatParseUtil.process derives from the message is saved to the conversation
        // repository beside the chat record.
        conversationRepository.get().save(ChatParseUtil.process(message));
    }

    /**
     * Builds a type-5 packet that carries the local message id as uuid, a session id derived by
     * IdUtil from the session id and chat type, and typed content. Unmapped message types are sent
     * as TXT.
     */
    private void pushRemote(Message message) {
        Packet pack = new Packet();
        pack.setType((byte) 5);

        Data.Content.Builder contentBuilder = Data.Content.newBuilder();
        contentBuilder.setValue(message.getContent());
        if (message.getType().equals(MessageType.IMG)) {
            contentBuilder.setType(Data.Content.Type.IMG);
        } else if (message.getType().equals(MessageType.TEXT)) {
            contentBuilder.setType(Data.Content.Type.TXT);
        } else if (message.getType().equals(MessageType.NOTIFY)) {
            contentBuilder.setType(Data.Content.Type.NOTIFY);
        } else if (message.getType().equals(MessageType.ANNOUNCEMENT)) {
            contentBuilder.setType(Data.Content.Type.ANNOUNCEMENT);
        } else if (message.getType().equals(MessageType.LOCATION)) {
            contentBuilder.setType(Data.Content.Type.LOCATION);
        } else if (message.getType().equals(MessageType.VCARD)) {
            contentBuilder.setType(Data.Content.Type.CARD);
        } else if (message.getType().equals(MessageType.VOICE)) {
            contentBuilder.setType(Data.Content.Type.VOICE);
        } else if (message.getType().equals(MessageType.VIDEO)) {
            contentBuilder.setType(Data.Content.Type.VEDIO);
        } else if (message.getType().equals(MessageType.FILE)) {
            contentBuilder.setType(Data.Content.Type.FILE);
        } else if (message.getType().equals(MessageType.AT)) {
            contentBuilder.setType(Data.Content.Type.AT);
        } else if (message.getType().equals(MessageType.VIDEO_MEETING_EVENT)) {
            contentBuilder.setType(Data.Content.Type.MEETING);
        } else {
            contentBuilder.setType(Data.Content.Type.TXT);
        }

        Chat.Send.Builder builder = Chat.Send.newBuilder().setUuid(message.getId()).setSessionId(IdUtil.getSessionId(message.getSessionId(), message.getChatType()));
        builder.setContent(contentBuilder.build());

        pack.setBody(builder.build().toByteArray());

        shakeClient.sendMsg(pack);
    }


    /**
     * Marks the connection as connecting and posts a disconnected event before init, so listeners
     * see the pending state first.
     */
    public void init(String imHost, String appKey) {
        imConnecting = true;
        EventBus.getDefault().post(new ShakeConnectEvent(false, imConnecting));
        shakeClient.init(context, imHost, appKey, URL.APPID);
    }

    public void setSessionKey(String sessionKey) {
        shakeClient.setSessionKey(sessionKey);
    }


    /**
     * Reloads session data and the video-meeting list; the meeting fetch stores its result in
     * Profile by itself.
     */
    private void syncMsg() {
        conversationRepository.get().initSessionData();
        videoMeetingRepository.get().getAllVideoMeetings();
    }

    public void close() {
        shakeClient.release();
    }

    public boolean isClose() {
        return shakeClient.isClosed();
    }

    /**
     * Any error the client throws while clearing is ignored, so the status and config callbacks
     * that call this carry on.
     */
    public void clearSendQueue() {
        try {
            shakeClient.clearSendQueue();
        } catch (Throwable e) {
        }
    }


    /**
     * 登出时断开长连接并通知 IM 服务器下线
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogout(LogoutEvent logoutEvent) {
        close();
    }

    /**
     * Acknowledges each received message on the main thread with its msgId and read flag, sent as
     * a packet of type 0x85.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ReceivedMsgEvent receivedMsgEvent) {
        Packet pack = new Packet();
        pack.setType((byte) 0x85);

        Chat.RevAck.Builder builder = Chat.RevAck.newBuilder().setMsgId(receivedMsgEvent.msgId).setRead(receivedMsgEvent.read);

        pack.setBody(builder.build().toByteArray());

        shakeClient.sendMsg(pack);
    }


    /**
     * On the DB executor, messages still marked as sending are first set to failed, then the
     * records from getNotSuccessRecordsInOneMinute are fetched. Back on the main thread, each
     * record is set to SENDING and resent through reSendMsg, which saves it locally again before
     * pushing.
     */
    private void resendFailedMsgs(){
        Maybe.create(new MaybeOnSubscribe<Object>() {
            @Override
            public void subscribe(MaybeEmitter<Object> e) throws Exception {
                conversationRepository.get().setSendingMessageFailed();
                e.onSuccess(new Object());
            }
        }).flatMap(o -> conversationRepository.get().getNotSuccessRecordsInOneMinute()).subscribeOn(Schedulers.from(appExecutors.get().dbIO()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(localChatRecords -> {

                    for (ChatRecord chatRecord : localChatRecords) {
                        chatRecord.setStatus(MessageStatus.SENDING);
                        reSendMsg(new Message(chatRecord));
                    }
                }, throwable -> {

        });
    }
}
