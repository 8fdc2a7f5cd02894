/*
 * Keeps the local conversation, chat record, mute and pin tables in step with the chat server.
 * Server calls go through Api with a trace header map and run on the executor's networkIO or dbIO
 * pools; database writes are either posted to dbIO or run inline on the caller's thread.
 * initSessionData drives startup: it reloads break points into MsgUtil, refreshes the mute list,
 * then fetches pinned sessions, and that callback ends in offline(), which pulls unread counts and
 * each session's newest offline message. syncMsg and parseSessionData decode Base64 protobuf
 * Chat.Rev payloads through ChatParseUtil, store each record with saveChatRecord and rebuild the
 * conversation summary with saveConversation. Results reach callers as Maybe or Flowable streams
 * or as EventBus events.
 */
package com.prideren.im.repository.conversation;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.entity.MessageReadInfo;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.config.SettingBean;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.MsgNotBreakPoint;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.SessionData;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.event.SyncMessageEvent;
import com.prideren.im.event.UpdateRemindEvent;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.SingleChatVideoMeetingEventInfo;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.shake.processor.ChatParseUtil;
import com.prideren.im.shake.processor.ChatParsedWrapper;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.ui.chat.entity.OfflineMsg;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.Rom;
import com.prideren.shakesdk.protocol.proto.Chat;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class ConversationRepository {

    private Api api;
    /**
     * Provides the dbIO pool used for database work and the networkIO pool used for most HTTP
     * subscriptions.
     */
    private AppExecutors executor;

    @Inject
    public ConversationRepository(Api api, AppExecutors executor) {
        this.api = api;
        this.executor = executor;
    }

    /**
     * Runs saveConversation on dbIO, so the caller returns before the row is written; summary
     * fields are then rebuilt from the newest stored record.
     */
    public void save(Conversation session) {
        executor.dbIO().execute(() -> saveConversation(session));
    }

    /**
     * defaultIfEmpty makes a query that completes without items still emit an empty list, so
     * subscribers always receive a value.
     */
    public Flowable<List<Conversation>> getData() {
        return AppDataBase.getInstance().conversationDao().listConversations().defaultIfEmpty(new ArrayList<>());
    }

    public Flowable<List<Conversation>> getHomeSessions() {
        return AppDataBase.getInstance().conversationDao().listHomeConversations().defaultIfEmpty(new ArrayList<>());
    }

    /**
     * 回话框的集合
     */
    public Flowable<List<Conversation>> listServicNoConversations() {
        return AppDataBase.getInstance().conversationDao().listServicNoConversations().defaultIfEmpty(new ArrayList<>());
    }

    /**
     * Unlike the lists above there is no empty default, so a query that completes without items
     * emits nothing.
     */
    public Flowable<List<String>> listSingleChats() {
        return AppDataBase.getInstance().conversationDao().listSingleChat();
    }

    /**
     * Deletes only the local conversation row, on dbIO; there is no server call and the session's
     * chat records stay.
     */
    public void delLocal(String sessionId, ChatType chatType) {
        executor.dbIO().execute(() -> AppDataBase.getInstance().conversationDao().del(sessionId, chatType));
    }

    /**
     * Clears the session's history on the server and then locally; the trace function name differs
     * for group chats (ChatType.G) and all other chat types.
     */
    public Maybe<Object> del(String sessionId, ChatType chatType) {
        String func;
        if (chatType == ChatType.G) {
            func = "eyutong_chat_group_history_clear";
        } else {
            func = "eyutong_chat_history_clear";
        }
        // The server receives the combined id from IdUtil.getSessionId, while the DAO calls below
        // use the raw id and type. defaultIfEmpty turns an empty reply into success, so the local
        // cleanup still runs.
        return api.clean(IdUtil.getSessionId(sessionId, chatType), ApiInterceptor.getAppTraceHeadMap(func, "ChatSettingActivity", ""))
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty(new Object())
                .onErrorResumeNext(new ErrorInterceptor<>())
                .doOnSuccess(s -> {
                    // doOnSuccess sits after observeOn(mainThread), so these DAO calls run on the
                    // main thread; fromId is blanked and all of the session's records are deleted.
                    AppDataBase.getInstance().conversationDao().updateFromId(sessionId, chatType, "");
                    AppDataBase.getInstance().chatRecordDao().delChatRcordsOfSession(sessionId, chatType);
                });
    }

    /**
     * Reads the conversation inline on the calling thread; unknown sessions and sessions with no
     * unread messages return without any call.
     */
    public void readMsg(String id, ChatType chatType) {
        Conversation conversation = AppDataBase.getInstance().conversationDao().queryConversation(id, chatType);
        if (conversation == null) {
            return;
        }
        if (conversation.getUnReadNum() > 0) {
            String sessionId = IdUtil.getSessionId(id, chatType);
            // MsgUtil's unread state is cleared before the server request goes out; the server
            // result is only logged and errors are ignored.
            MsgUtil.readMsg(sessionId);
            api.readMsg(sessionId, ApiInterceptor.getAppTraceHeadMap("eyutong_chat_msg_read", "MessageChatActivity", ""))
                    .subscribeOn(Schedulers.from(executor.networkIO())).observeOn(AndroidSchedulers.mainThread())
                    .defaultIfEmpty(new Object())
                    .onErrorResumeNext(new ErrorInterceptor<>())
                    .subscribe(s -> Logger.d("readMsg " + id)
                            , throwable -> {

                            });
            // The local row is marked read on dbIO; the logged value is whatever the DAO's read
            // returns.
            executor.dbIO().execute(() -> Logger.d("read : " + AppDataBase.getInstance().conversationDao().read(id, chatType)));
        }
    }


    /**
     * Overload that passes start as false, so the result is never posted to EventBus.
     */
    public Maybe<SyncMessageEvent> syncMsg(String sessionId, ChatType chatType, Long startId, Long endId) {
        return syncMsg(sessionId, chatType, startId, endId, false);
    }

    /**
     * 同步会话消息,保存到本地.
     *
     * @param start 为 true 时通过 EventBus 发送同步结果
     */
    public Maybe<SyncMessageEvent> syncMsg(String sessionId, ChatType chatType, Long startId, Long endId, boolean start) {
        // The event carries the request window back to the caller. A null id becomes 0, and a null
        // endId also sets loadLatestMessage.
        final SyncMessageEvent event = new SyncMessageEvent();
        event.sessionId = sessionId;
        event.chatType = chatType;
        if (startId == null) {
            event.startId = 0L;
        } else {
            event.startId = startId;
        }
        if (endId == null) {
            event.endId = 0L;
            event.loadLatestMessage = true;
        } else {
            event.endId = endId;
        }
        event.fromOffline = start;
        // Only the server call uses the combined id; event.sessionId keeps the raw id the caller
        // passed.
        sessionId = IdUtil.getSessionId(sessionId, chatType);
        // Requests a page of at most 50 messages; only endId is sent as a bound, and startId is
        // not passed. Network work runs on networkIO and the flatMap below runs on dbIO, so its
        // DAO writes happen off the main thread.
        return api.syncMsg(sessionId, 50, null, endId, ApiInterceptor.getAppTraceHeadMap("eyutong_chat_msg_sync", "MessageChatActivity", ""))
                .subscribeOn(Schedulers.from(executor.networkIO())).observeOn(Schedulers.from(executor.dbIO()))
                .onErrorResumeNext(new ErrorInterceptor<>()).flatMap(syncMsg -> {
                    // A full page suggests more remain: 50 returned gives hasMore true, 49 gives
                    // false.
                    event.hasMore = !CollectionUtils.isEmpty(syncMsg.datas) && syncMsg.datas.size()
                            == 50;
                    // Both window ends become break points in MsgUtil; null or zero ids are
                    // skipped.
                    if (startId != null && startId != 0) {
                        MsgNotBreakPoint msgNotBreakPoint = new MsgNotBreakPoint();
                        msgNotBreakPoint.setMsgId(startId + "");
                        saveMsgNotBreakPoint(msgNotBreakPoint);
                    }
                    if (endId != null && endId != 0) {
                        MsgNotBreakPoint msgNotBreakPoint = new MsgNotBreakPoint();
                        msgNotBreakPoint.setMsgId(endId + "");
                        saveMsgNotBreakPoint(msgNotBreakPoint);
                    }
                    // This overrides the page-size check above whenever a startId was given and
                    // nothing came back.
                    if (startId != null && CollectionUtils.isEmpty(syncMsg.datas)) {
                        event.hasMore = true;//第一次查询不是最新消息直接不返回catch表示有更多消息没拉取
                    }
                    // An empty page ends here, so no record, conversation or EventBus post is
                    // produced even when start is true.
                    if (CollectionUtils.isEmpty(syncMsg.datas)) {
                        return Maybe.just(event);
                    }
                    Conversation c = null;
                    List<ChatRecord> rs = new ArrayList<>(syncMsg.datas.size());
                    ArrayList<Message> chatRecordLis = new ArrayList<>();
                    // Each entry is a Base64 protobuf Chat.Rev. parseFrom sits outside the try, so
                    // a malformed payload fails the whole Maybe, while a failure inside
                    // ChatParseUtil.process only skips that entry.
                    for (String data : syncMsg.datas) {
                        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                        Chat.Rev rev = Chat.Rev.parseFrom(bytes);
                        try {
                            ChatParsedWrapper wrapper = ChatParseUtil.process(rev, false);
                            // c ends up holding the conversation of the last entry that parsed; it
                            // is used only to create the conversation if none is stored.
                            c = wrapper.conversation;
                            rs.add(wrapper.message);
                            chatRecordLis.add(wrapper.message);
                        } catch (Throwable e) {
                        }
                    }
                    final Conversation conversation = c;
                    // The event gets the records in server order, while rs is sorted separately
                    // below; both lists hold the same message objects.
                    event.chatRecords = chatRecordLis;
                    // Descending msgId order puts the newest record first, so rs.get(0) below is
                    // the newest message.
                    Collections.sort(rs, new ChatRecordMsgIdComparator(this));
                    int size = rs.size();
                    // Every parsed record's id becomes a break point, and saveChatRecord then
                    // inserts the record unless one with the same id is already stored.
                    for (int i = 0; i < size; i++) {
                        ChatRecord chatRecord = rs.get(i);
                        MsgNotBreakPoint msgNotBreakPoint = new MsgNotBreakPoint();
                        msgNotBreakPoint.setMsgId(chatRecord.getMsgId() + "");
                        saveMsgNotBreakPoint(msgNotBreakPoint);
                        saveChatRecord(chatRecord);
                    }

                    // The newest record's sessionId is combined with the caller's chatType to look
                    // up the stored conversation.
                    Conversation conv = rs.isEmpty() ? null : AppDataBase.getInstance().conversationDao().queryConversation(rs.get(0).getSessionId(), chatType);
                    //到这里只有有消息没有会话才进行新建会话.
                    if (conv == null) {
                        if (conversation != null) {
                            saveConversation(conversation);
                        }
                    }

                    // The post happens on the dbIO thread, and subscribers receive the same event
                    // object that the Maybe emits.
                    if (start) {
                        EventBus.getDefault().post(event);
                    }
                    return Maybe.just(event);
                });
    }


    /**
     * 初始化会话消息.
     */
    public void initSessionData() {
        // Order matters: MsgUtil is reset first and break points are then reloaded into it inline.
        // remindList and sessionTopList start asynchronous requests, and offline() runs from
        // sessionTopList's callbacks.
        MsgUtil.release();
        queryAllNotBreakPoint();
        remindList();
        sessionTopList();
        //上传token接口
        uploadDeviceToken();
    }


    /**
     * Reads per-session unread counts on dbIO, fetches offline messages for those sessions, then
     * stores the newest message of each; errors are only printed. No observeOn is set, so
     * parseSessionData runs on whichever thread delivers the offline reply.
     */
    private void offline() {
        AppDataBase.getInstance().conversationDao().initUnRead().subscribeOn(Schedulers.from(executor.dbIO()))
                .flatMap(sessionDatas -> initOfflineMsg(sessionDatas))
                .subscribe(offlineMsgs -> {
                    parseSessionData(offlineMsgs);
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Builds a comma-separated list of combined session ids and seeds MsgUtil with each session's
     * unread count before the request is made.
     */
    private Maybe<List<OfflineMsg>> initOfflineMsg(List<SessionData> sessionDatas) {
        StringBuffer sb = new StringBuffer();
        // Keys are combined ids, so two SessionData rows that map to the same id keep the later
        // count.
        Map<String, Integer> unReadCounts = new ConcurrentHashMap<>(sessionDatas.size());
        for (SessionData sessionData : sessionDatas) {
            String id = IdUtil.getSessionId(sessionData.sessionId, sessionData.chatType);
            unReadCounts.put(id, sessionData.num);
            sb.append(id);
            sb.append(",");
        }
        MsgUtil.init(unReadCounts);
        String sessionIds = "";
        // Drops the trailing comma; for example, ids a and b build "a,b," and send "a,b". With no
        // sessions, sessionIds stays empty.
        if (sb.length() > 0) {
            // 去掉末尾的逗号
            sessionIds = sb.substring(0, sb.length() - 1);
        }
        return api.offlineMsg(sessionIds, ApiInterceptor.getAppTraceHeadMap("eyutong_chat_conversations_sync",
                "MessageChatActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>());
    }

    /**
     * For each session only the last entry of datas is decoded, as the newest message. Sessions
     * with no data are skipped, and a failure in one session is printed before the loop moves on.
     */
    private void parseSessionData(List<OfflineMsg> offlineMsgs) {
        for (OfflineMsg offlineMsg : offlineMsgs) {
            if (CollectionUtils.isEmpty(offlineMsg.datas)) {
                continue;
            }
            try {
                byte[] data = Base64.decode(offlineMsg.datas.get(offlineMsg.datas.size() - 1), Base64.DEFAULT);
                Chat.Rev rev = Chat.Rev.parseFrom(data);
                ChatParsedWrapper wrapper = ChatParseUtil.process(rev, false);
                // Unknown chat types are dropped before anything is stored.
                if (wrapper.conversation.getChatType() == ChatType.UNKNOWN) {
                    continue;
                }
                // The server's unreadTotal replaces the count seeded in initOfflineMsg, keyed by
                // the session id in the Rev.
                wrapper.conversation.setUnReadNum(offlineMsg.unreadTotal);
                MsgUtil.init(Collections.singletonMap(rev.getSessionId(), offlineMsg.unreadTotal));
                // @ info from the server is set here, but saveConversation keeps the stored @ id
                // if the new one is 0 or smaller.
                if (offlineMsg.at != null) {
                    wrapper.conversation.setAtType(offlineMsg.at.type);
                    wrapper.conversation.setAtmsgId(offlineMsg.at.msgId);
                }
                if (wrapper.conversation.getChatType() == ChatType.P) {
                    // Runs only for single chats; the returned value is not used here.
                    Profile.getInstance().getUser(wrapper.conversation.getSessionId());
                }
                wrapper.conversation.setConversationName(offlineMsg.name);
                // The record is saved before the conversation, so saveConversation finds it as the
                // latest record and builds the summary from it.
                saveChatRecord(wrapper.message);
                saveConversation(wrapper.conversation);
                // Looks up the stored record that precedes this message's seq, to check whether
                // messages are missing in between.
                ChatRecord preChatRecord = AppDataBase.getInstance().chatRecordDao().getPreChatRecord(wrapper.conversation.getSessionId(), wrapper.conversation.getChatType(), wrapper.message.getSeq());
                long startId = 0;
                long endId = wrapper.message.getSeq();
                if (preChatRecord != null) {
                    startId = preChatRecord.getSeq();
                    preChatRecord.getMsgId().longValue();
                }
                Long finalStartId = startId;
                // Seqs that differ by exactly 1 leave no gap, so the single message is posted as a
                // complete sync event. For example, stored seq 41 and new seq 42 post, but 40 and
                // 42 do not. With no earlier record startId is 0, so only seq 1 posts.
                if (endId - startId == 1) {
                    executor.dbIO().execute(() -> {
                        final SyncMessageEvent event = new SyncMessageEvent();
                        event.sessionId = wrapper.conversation.getSessionId();
                        event.chatType = wrapper.conversation.getChatType();
                        event.startId = finalStartId;
                        event.endId = endId;
                        if (endId == 0) {
                            event.loadLatestMessage = true;
                        }
                        event.fromOffline = true;
                        event.chatRecords = new ArrayList<>();
                        event.chatRecords.add(wrapper.message);
                        EventBus.getDefault().post(event);
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
                continue;
            }

        }
    }


    /**
     * 发起更新某个会话状态的请求
     */
    public void updateSessionNotDisturb(String sessionId, ChatType chatType, int newStatus) {
        String tempSessionId = "";
        if (!TextUtils.isEmpty(sessionId)) {
            tempSessionId = IdUtil.getSessionId(sessionId, chatType);
        }
        // newStatus 1 is sent as 0 and any other value as 1; the fixed 1 is the same value written
        // to device below.
        api.msgRemind(tempSessionId, newStatus == 1 ? 0 : 1, 1, ApiInterceptor.getAppTraceHeadMap("eyutong_msg_remind", "ChatSettingActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.from(executor.networkIO()))
                .observeOn(Schedulers.from(executor.dbIO()))
                .subscribe(result -> {
                            // Runs on dbIO: status 1 stores a mute row, and any other status
                            // deletes the row.
                            if (newStatus == 1) {
                                MsgNotRemind msgNotRemind = new MsgNotRemind();
                                if (TextUtils.isEmpty(sessionId)) {
                                    msgNotRemind.sessionId = "global_msg_not_remind_session_id";
                                } else {
                                    msgNotRemind.sessionId = sessionId;
                                }
                                msgNotRemind.device = 1;
                                AppDataBase.getInstance().conversationDao().saveMsgNotRemind(msgNotRemind);
                            } else {
                                String msgNotRemindSessionId;
                                if (TextUtils.isEmpty(sessionId)) {
                                    msgNotRemindSessionId = "global_msg_not_remind_session_id";
                                } else {
                                    msgNotRemindSessionId = sessionId;
                                }
                                AppDataBase.getInstance().conversationDao().deleteMsgNotRemind(msgNotRemindSessionId);
                            }
                            // status is 1 on success and 0 in the error branch; both events carry
                            // the requested remind value and the raw sessionId.
                            UpdateRemindEvent updateRemindEvent = new UpdateRemindEvent();
                            updateRemindEvent.sessionId = sessionId;
                            updateRemindEvent.remind = newStatus;
                            updateRemindEvent.status = 1;
                            EventBus.getDefault().post(updateRemindEvent);
                        }
                        , throwable -> {
                            UpdateRemindEvent updateRemindEvent = new UpdateRemindEvent();
                            updateRemindEvent.sessionId = sessionId;
                            updateRemindEvent.remind = newStatus;
                            updateRemindEvent.status = 0;
                            EventBus.getDefault().post(updateRemindEvent);
                        });
    }

    /**
     * Replaces the local mute table with the server's list; the whole chain subscribes on dbIO.
     */
    public void remindList() {
        api.remindList(1, ApiInterceptor.getAppTraceHeadMap("eyutong_msg_remind_list", "ChatSettingActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .doOnSuccess(msgNotReminds -> {
                    // Clearing first makes the table mirror the reply, so an empty reply leaves it
                    // empty.
                    AppDataBase.getInstance().conversationDao().clearMsgNotRemind();
                    for (MsgNotRemind remind : msgNotReminds) {
                        MsgNotRemind remindData = new MsgNotRemind();
                        // An entry without a sessionId is the global mute: it turns message
                        // notifications off in SettingBean and is stored under the reserved global
                        // id. Other entries are stored under the id that IdUtil extracts from the
                        // combined session id.
                        if (TextUtils.isEmpty(remind.sessionId)) {
                            SettingBean.getInstance().setMessageNotify(false);
                            remindData.sessionId = "global_msg_not_remind_session_id";
                        } else {
                            remindData.sessionId = IdUtil.getIdFromSession(remind.sessionId);
                        }
                        remindData.device = remind.device;
                        AppDataBase.getInstance().conversationDao().saveMsgNotRemind(remindData);
                    }
                })
                .subscribe(msgNotReminds -> {
                    Logger.d(msgNotReminds);
                }, throwable -> {
                    Logger.e(throwable, "remindlist");
                });
    }

    /**
     * Runs the DAO query synchronously on the calling thread.
     */
    public MsgNotRemind queryMsgNotRemind(String sessionId) {
        return AppDataBase.getInstance().conversationDao().queryMsgNotRemind(sessionId);
    }

    public void saveMsgNotRemind(MsgNotRemind msgNotRemind) {
        executor.dbIO().execute(() -> AppDataBase.getInstance().conversationDao().saveMsgNotRemind(msgNotRemind));
    }

    public void deleteMsgNotRemind(String sessionId) {
        executor.dbIO().execute(() -> AppDataBase.getInstance().conversationDao().deleteMsgNotRemind(sessionId));
    }

    /**
     * Only sends the server request; no local record changes here. saveChatRecord handles a
     * WITHDRAW record when one is stored.
     */
    public Maybe<Object> withdrawMsg(long msgId, String seesionId) {
        return api.withdrawMsg(msgId, ApiInterceptor.getAppTraceHeadMap("eyutong_withdraw_msg", "MessageChatActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.io());

    }

    /**
     * Rebuilds a conversation's summary from database state and writes it. All DAO calls run
     * inline on the caller's thread.
     */
    public void saveConversation(Conversation session) {
        // UNKNOWN chat types are never stored.
        if (session.getChatType() == ChatType.UNKNOWN) {
            return;
        }
        Conversation record = AppDataBase.getInstance().conversationDao().queryConversation(session.getSessionId(),
                session.getChatType());
        if (record != null) {
            // Keeps the stored @ info when the new one is 0 or smaller. For example, with 120
            // stored, a new 90 keeps 120 and a new 150 keeps 150.
            if (session.getAtmsgId() == 0 || record.getAtmsgId() > session.getAtmsgId()) {
                session.setAtType(record.getAtType());
                session.setAtmsgId(record.getAtmsgId());
            }
        }
        SessionTop sessionTop = AppDataBase.getInstance().sessionTopDao().isSessionTop(session.getSessionId(),
                session.getChatType());
        // Pin state always comes from the SessionTop table and overrides whatever the caller set.
        session.setTop(sessionTop != null ? 1 : 0);
        ChatRecord latestChatRecord = AppDataBase.getInstance().chatRecordDao().getLatestChatRecord(session.getSessionId(),
                session.getChatType());
        // With no stored record, the conversation is saved with only the @ and pin fields
        // adjusted; save errors are swallowed.
        if (latestChatRecord == null) {
            try {
                AppDataBase.getInstance().conversationDao().save(session);
            } catch (Throwable e) {

            }
            return;
        }
        // For a withdrawn last message the preview is the withdraw notice. It comes from the
        // cached withdrawContent, or from the matching WITHDRAW record (whose content is then
        // cached on the withdrawn record), or is a fixed text when neither exists.
        if (latestChatRecord.getIsWithdraw() == 1) {
            if (TextUtils.isEmpty(latestChatRecord.getWithdrawContent())) {
                ChatRecord withdraw = AppDataBase.getInstance().chatRecordDao().getWithdraw(session.getSessionId(), session.getChatType(), latestChatRecord.getMsgId());
                if (withdraw != null) {
                    session.setContent(withdraw.getContent());
                    latestChatRecord.setWithdrawContent(withdraw.getContent());
                    AppDataBase.getInstance().chatRecordDao().save(latestChatRecord);
                } else {
                    session.setContent("\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                }
            } else {
                session.setContent(latestChatRecord.getWithdrawContent());
            }
            session.setLastMessageType(MessageType.WITHDRAW);
        } else {
            session.setLastMessageType(latestChatRecord.getType());
            // Other messages get their preview text from getConversationContent by type.
            session.setContent(getConversationContent(latestChatRecord));
        }
        // An empty fromId on the record leaves the caller's fromId in place.
        if (!TextUtils.isEmpty(latestChatRecord.getFromId())) {
            session.setFromId(latestChatRecord.getFromId());
        }
        // Time and lastMsgId always follow the latest stored record, not the incoming session
        // object.
        session.setTime(latestChatRecord.getTimeStamp());
        session.setLastMsgId(latestChatRecord.getMsgId());
        try {
            AppDataBase.getInstance().conversationDao().save(session);
        } catch (Exception e) {
        }

    }

    /**
     * Inserts only when no record with the same id exists and returns 1; a duplicate is left
     * untouched and the method returns -1.
     */
    public long saveChatRecord(ChatRecord fromMessage) {
        ChatRecord oldChatRecord = AppDataBase.getInstance().chatRecordDao().getChatRecordByUUid(fromMessage.getId());
        if (oldChatRecord == null) {
            AppDataBase.getInstance().chatRecordDao().save(fromMessage);
            //判断是否是撤回消息.
            if (fromMessage.getType().equals(MessageType.WITHDRAW)) {
                // A WITHDRAW record clears the conversation's @ info when it retracts the @
                // message itself.
                Conversation conversation = AppDataBase.getInstance().conversationDao().queryConversation(fromMessage.getSessionId(),
                        fromMessage.getChatType());
                if (conversation != null) {
                    if (fromMessage.getWithdrawMsgId() == conversation.getAtmsgId()) {
                        AppDataBase.getInstance().conversationDao().clearAtInfo(fromMessage.getSessionId(), fromMessage.getChatType());
                    }
                }
                // The target record is marked withdrawn, takes this record's content as its notice
                // and copies this record's unread flag.
                ChatRecord withdrawedRecord = AppDataBase.getInstance().chatRecordDao().getChatRecord(fromMessage.getWithdrawMsgId());
                if (withdrawedRecord != null) {
                    withdrawedRecord.setIsWithdraw(1);
                    withdrawedRecord.setWithdrawContent(fromMessage.getContent());
                    withdrawedRecord.setUnRead(fromMessage.getUnRead());
                    AppDataBase.getInstance().chatRecordDao().save(withdrawedRecord);
                }
            } else {
                // Handles the reverse arrival order: if the WITHDRAW for this message was stored
                // first, the new record is saved again already marked withdrawn.
                ChatRecord withdrawedRecord = AppDataBase.getInstance().chatRecordDao().getWithdraw(fromMessage.getSessionId(),
                        fromMessage.getChatType(), fromMessage.getMsgId());
                if (withdrawedRecord != null) {
                    fromMessage.setIsWithdraw(1);
                    fromMessage.setWithdrawContent(withdrawedRecord.getContent());
                    AppDataBase.getInstance().chatRecordDao().save(fromMessage);
                }
            }
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Maps a record's type value to its conversation-list preview. Type 0 uses the content as is,
     * 5 the part before the first '|', 6 a fixed prefix plus the content, 10 the joined content
     * fields of a JSON @ list, 11 the card summary and 12 one of two call labels. Other listed
     * types give fixed bracketed labels.
     */
    public String getConversationContent(ChatRecord chatRecord) {
        String result = null;
        switch (chatRecord.getType().getValue()) {
            case 0:
                result = chatRecord.getContent();
                break;
            case 1:
                result = "[\u56fe\u7247]";
                break;
            case 2:
                result = "[\u8bed\u97f3]";
                break;
            case 3:
                result = "[\u89c6\u9891]";
                break;
            case 4:
                result = "[\u6587\u4ef6]";
                break;
            case 5:
                String content = chatRecord.getContent();
                // For example, "a|b|c" gives "a", and null content gives an empty string.
                result = content == null ? "" : content.split("\\|")[0];
                break;
            case 6:
                result = "[\u516c\u544a]" + chatRecord.getContent();
                break;
            case 7:
                result = "[\u540d\u7247]";
                break;
            case 8:
                result = "[\u4f4d\u7f6e]";
                break;
            case 9:
                result = "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
                break;
            case 10:
                // Content is parsed as a JSON list of AtMessageInfo, and each entry's content is
                // appended in list order.
                List<AtMessageInfo> atMessageInfos = new Gson().fromJson(chatRecord.getContent(),
                        new TypeToken<List<AtMessageInfo>>() {
                        }.getType());
                StringBuffer contentArray = new StringBuffer();
                for (AtMessageInfo info : atMessageInfos) {
                    String msgContent = info.content;
                    contentArray.append(msgContent);
                }
                result = contentArray.toString();
                break;
            case 11:
                // The fallback text stays when parsing throws or yields null; an empty summary
                // gives an empty preview.
                result = "\u672a\u77e5\u6d88\u606f\u7c7b\u578b\uff0c\u8bf7\u5347\u7ea7\u5ba2\u6237\u7aef";
                try {
                    CardInfo cardInfo = new Gson().fromJson(chatRecord.getContent(), CardInfo.class);
                    if (cardInfo != null) {
                        result = TextUtils.isEmpty(cardInfo.summary) ? "" : cardInfo.summary;
                        break;
                    } else {
                        break;
                    }
                } catch (Throwable throwable) {
                    break;
                }

            case 12:
                result = "\u672a\u77e5\u6d88\u606f\u7c7b\u578b\uff0c\u8bf7\u5347\u7ea7\u5ba2\u6237\u7aef";
                try {
                    // vi.type 0 selects the first label and any other value the second. A parse
                    // failure or null result throws into the catch and keeps the fallback text.
                    SingleChatVideoMeetingEventInfo vi = new Gson().fromJson(chatRecord.getContent(), SingleChatVideoMeetingEventInfo.class);
                    if (vi.type == 0) {
                        result = "[视频通话]";
                    } else {
                        result = "[语音通话]";
                    }
                } catch (Throwable throwable) {
                    break;
                }
                break;
            default:
                // Unlisted values get the same fallback text as a failed card or call parse.
                result = "\u672a\u77e5\u6d88\u606f\u7c7b\u578b\uff0c\u8bf7\u5347\u7ea7\u5ba2\u6237\u7aef";
                break;
        }
        return result;
    }

    public void clearCovnestionAt(String sessionId, ChatType chatType) {
        // Posts the @ clear to dbIO without waiting for it.
        executor.dbIO().execute(() -> AppDataBase.getInstance().conversationDao().clearAtInfo(sessionId, chatType));
    }


    /**
     * 获取一分钟内未发送成功的消息.
     */
    public Maybe<List<ChatRecord>> getNotSuccessRecordsInOneMinute() {
        // The window is the 60000 ms before now; at 1,000,000 ms it queries 940,000 to 1,000,000.
        // An empty result becomes an empty list.
        long endTimestamp = System.currentTimeMillis();
        long startTimestamp = endTimestamp - 60 * 1000;
        return AppDataBase.getInstance().chatRecordDao().getNotSuccessRecords(startTimestamp, endTimestamp)
                .defaultIfEmpty(new ArrayList<>());
    }

    public void setSendingMessageFailed() {
        // Runs inline on the caller's thread.
        AppDataBase.getInstance().chatRecordDao().setSendingMessageFailed();
    }

    /*删除会话*/
    public Maybe<Object> delSession(String sessionId, ChatType chatType) {
        // Only deletes on the server; the local row is removed by delLocal. Errors are not routed
        // through ErrorInterceptor here, unlike in del.
        String sid = "";
        if (!TextUtils.isEmpty(sessionId)) {
            sid = IdUtil.getSessionId(sessionId, chatType);
        }
        return api.delSession(sid, ApiInterceptor.getAppTraceHeadMap("eyutong_session_del",
                "FragmentChatAndStaff", "")).subscribeOn(Schedulers.from(executor.dbIO()))
                .defaultIfEmpty(new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*会话置顶*/
    public Maybe<String> sessionTop(String sessionId, ChatType chatType, int update) {
        // update is passed through unchanged. In this class, local pin rows are rewritten only by
        // sessionTopList.
        String sid = "";
        if (!TextUtils.isEmpty(sessionId)) {
            sid = IdUtil.getSessionId(sessionId, chatType);
        }
        return api.sessionTop(sid, update, ApiInterceptor.getAppTraceHeadMap("eyutong_session_top", "FragmentChatAndStaff", ""))
                .subscribeOn(Schedulers.from(executor.dbIO())).defaultIfEmpty(new String())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //会话置顶列表
    public void sessionTopList() {
        // Rebuilds local pin state from the server, then calls offline() in every branch,
        // including an empty list and an error, so the unread sync follows the pin refresh.
        api.sessionTopList(ApiInterceptor.getAppTraceHeadMap("eyutong_session_top_list", "FragmentChatAndStaff", ""))
                .subscribeOn(Schedulers.from(executor.networkIO())).defaultIfEmpty(new ArrayList<>())
                .observeOn(Schedulers.from(executor.dbIO())).subscribe(topSessions -> {
            // Every conversation's pin flag is cleared first, then set again for each listed
            // session.
            AppDataBase.getInstance().conversationDao().clearTop();
            if (CollectionUtils.isEmpty(topSessions)) {
                AppDataBase.getInstance().sessionTopDao().clear();
                offline();
                return;
            }
            ArrayList<String> topSesionIds = new ArrayList<>();
            List<SessionTop> list = new ArrayList<>();
            for (String session : topSessions) {
                // P and G ids and SER and H5 ids are extracted by different IdUtil helpers. Other
                // types leave the id empty and are skipped.
                ChatType chatType = IdUtil.getChatTypeFromSessionId(session);
                String sessionId = "";
                if (chatType == ChatType.P || chatType == ChatType.G) {
                    sessionId = IdUtil.getIdFromSession(session);
                }
                if (chatType == ChatType.SER || chatType == ChatType.H5) {
                    sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(session);
                }
                if (!TextUtils.isEmpty(sessionId) && chatType != ChatType.UNKNOWN) {
                    topSesionIds.add(sessionId);
                    AppDataBase.getInstance().conversationDao().updateChatConversationTop(sessionId, chatType, 1);
                    SessionTop sessionTop = new SessionTop();
                    sessionTop.setChatType(chatType);
                    sessionTop.setSessionId(sessionId);
                    list.add(sessionTop);
                }
            }
            // All pins from the reply are written in one batch.
            AppDataBase.getInstance().sessionTopDao().saveTops(list);
            offline();
        }, throwable -> {
            offline();
        });
    }

    public void saveMsgNotBreakPoint(MsgNotBreakPoint msgNotBreakPoint) {
        // Only registers the id with MsgUtil; nothing is written to the database. getMsgId must
        // hold a decimal long, or parseLong throws.
        MsgUtil.addNotBreakPoint(Long.parseLong(msgNotBreakPoint.getMsgId()));
    }

    public void removeMsgnotBreakPoint(MsgNotBreakPoint msgNotBreakPoint) {
        // Removed from MsgUtil at once and from the database later, on dbIO.
        MsgUtil.removeNotBreakPoint(Long.parseLong(msgNotBreakPoint.getMsgId()));
        executor.dbIO().execute(() -> AppDataBase.getInstance().msgNotBreakPointDao().deleteBreakPoint(msgNotBreakPoint.getMsgId()));
    }

    public void queryAllNotBreakPoint() {
        // Reads stored break points inline on the calling thread and feeds each id to MsgUtil;
        // every msgId must parse as a long.
        List<MsgNotBreakPoint> msgNotBreakPointList =
                AppDataBase.getInstance().msgNotBreakPointDao().quueryAllBreakPoits();
        if (CollectionUtils.isEmpty(msgNotBreakPointList)) {
            return;
        }
        for (MsgNotBreakPoint msgNotBreakPoint : msgNotBreakPointList) {
            MsgUtil.addNotBreakPoint(Long.parseLong(msgNotBreakPoint.getMsgId()));
        }
    }


    public void uploadDeviceToken() {
        // Returns without a request when no token is stored under this key.
        String token = HawkUtils.getString("UMENG_DEVICE_TOKEN");
        if(TextUtils.isEmpty(token)){
            return;
        }
        //友盟
        int deviceType = 0;
        final String channelToken = "";

        if (Rom.isMiui()) {
            //小米
            deviceType = 2;
        }
        if (Rom.isEmui()) {
            //华为
            deviceType = 3;
        }
        if (Rom.isFlyme()) {
            //魅族
            deviceType = 4;
        }
        if (Rom.isOppo()) {
            //Oppo
            deviceType = 5;
        }
        if (Rom.isVivo()) {
            //Vivo
            deviceType = 6;
        }
        if(TextUtils.isEmpty(token)){
            return;
        }
      // On success the token is written back under the same key; failures are ignored.
      api.updatePushToken( token, channelToken, deviceType,
              ApiInterceptor.getAppTraceHeadMap("eyutong_upload_device_token",
                      "MainActivity", ""))
              .subscribeOn(Schedulers.from(executor.networkIO()))
              .defaultIfEmpty(new ArrayList<>())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(o->{
                  HawkUtils.setString("UMENG_DEVICE_TOKEN",token);
              },throwable -> {
                  return;
              });

    }


    public Maybe<Object> readMessages(String messageId){
        // Server-only call; there is no observeOn, so results arrive on a networkIO thread.
        return api.readMessages(messageId,ApiInterceptor.getAppTraceHeadMap("eyutong_read_chat_msg",
                "MessageChatActivity", ""))
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.from(executor.networkIO()));
    }


    public Maybe<List<MessageReadInfo>> getMessagerReadInfo(String messageId){
        // An empty reply becomes an empty list, delivered on networkIO.
        return api.getMsgReadInfo(messageId,ApiInterceptor.getAppTraceHeadMap("eyutong_chat_msg_status",
                "MessageChatActivity", ""))
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(executor.networkIO()));
    }

    public void setOtherMsgRead(ArrayList<Long> messageIds){
        // Sets unread to 0 for each id on dbIO, one DAO update per id.
        executor.dbIO().execute(()->{
            for(Long messageId : messageIds){
                AppDataBase.getInstance().chatRecordDao().updateUnread(messageId,0);
            }
        });
    }

}
