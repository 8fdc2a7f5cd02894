/*
 * Reads, writes and deletes chat records through the AppDataBase DAO, with all work running on the
 * dbIO executor. Writes are fire-and-forget tasks posted to that executor. Reads return Maybe
 * streams that turn ChatRecord rows into Message objects in reverse query order. listChatMessages
 * also deletes rows that have no sender and passes the page to getLocalMsgInfo. getLocalMsgInfo
 * looks for gaps in sequence numbers between the page and a known maximum, or between neighbouring
 * records.
 */
package com.prideren.im.repository.chat;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.model.LocalMessagesInfo;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatRepository {
    private AppExecutors executor;
    /**
     * Guarded by this object's monitor through the accessors below. Within this class it is only
     * ever set to true, by listChatMessages when loading from timestamp 0, so clearing it is up to
     * callers of setLoadFirstPage.
     */
    private boolean isLoadFirstPage;

    public boolean isLoadFirstPage() {
        synchronized (this) {
            return isLoadFirstPage;
        }
    }

    public void setLoadFirstPage(boolean loadFirstPage) {
        synchronized (this) {
            isLoadFirstPage = loadFirstPage;
        }
    }

    @Inject
    public ChatRepository(AppExecutors executor) {
        this.executor = executor;
    }

    /**
     * Returns at once and inserts later on the dbIO executor; the caller gets no result or error,
     * and the row id returned by save is only logged.
     */
    public void saveLocalMessage(ChatRecord chatRecord){
        executor.dbIO().execute(() -> {
            long insert = AppDataBase.getInstance().chatRecordDao().save(chatRecord);
            Logger.d("insert : " + insert);
        });
    }

    /**
     * A startTimestamp of 0 selects the first page; otherwise it selects the page before
     * startTimestamp, bounded by endSeq. startSeq and maxMsgId are passed on to getLocalMsgInfo as
     * the known upper boundary.
     */
    public Maybe<LocalMessagesInfo> listChatMessages(String sessionId, ChatType chatType, long startTimestamp, long startSeq, long endSeq, long maxMsgId){
        Maybe<List<ChatRecord>> listMaybe;
        if (startTimestamp == 0) {
            // Runs on the calling thread when the Maybe is built, not when it is subscribed, so
            // the flag is set even if nobody subscribes.
            setLoadFirstPage(true);
            listMaybe = AppDataBase.getInstance().chatRecordDao().listFirstPageMessage(sessionId, chatType);
        } else {
            listMaybe = AppDataBase.getInstance().chatRecordDao().listOnePageMessage(sessionId, chatType, startTimestamp, endSeq);
        }
        // observeOn the same dbIO executor keeps the flatMap, including its synchronous delChat
        // calls, off the caller's thread.
        return listMaybe
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .observeOn(Schedulers.from(executor.dbIO()))
                .flatMap(chatRecords -> {
                    List<Message> messages = new ArrayList<>(chatRecords.size());
                    ArrayList<Message> nullUserList = new ArrayList<>();
                    for (ChatRecord chatRecord : chatRecords) {
                        Message message = new Message(chatRecord);
                        // Skips only the record whose msgId equals maxMsgId; for example, with
                        // maxMsgId 500, ids null, 0 and 499 pass and 500 is dropped. This keeps
                        // the boundary message from appearing twice.
                        if ((message.getMsgId() == null || message.getMsgId() == 0L || (message.getMsgId() != null && message.getMsgId() != maxMsgId))) {
                            if (!TextUtils.isEmpty(message.getFromId())) {
                                // Inserting at index 0 reverses the DAO order, so the last row
                                // returned ends up first in the list.
                                messages.add(0, message);
                            }
                        }
                        if (TextUtils.isEmpty(message.getFromId())) {
                            nullUserList.add(message);
                        }
                    }
                    // Records with an empty sender id are kept out of the result and also deleted
                    // from the database, whether or not they matched maxMsgId.
                    if(!CollectionUtils.isEmpty(nullUserList)){
                        for (Message message : nullUserList) {
                            AppDataBase.getInstance().chatRecordDao().delChat(message.getId());
                        }
                    }
                    LocalMessagesInfo localMessagesInfo = getLocalMsgInfo(messages, startSeq, maxMsgId);
                    return Maybe.just(localMessagesInfo);
                });
    }

    /**
     * Uses the same page query and maxMsgId filter as listChatMessages, but it neither checks
     * senders nor deletes rows and runs no gap detection. The result is always marked as not
     * interrupted and leaves isLoadFirstPage unchanged.
     */
    public Maybe<LocalMessagesInfo> listChatHisMessages(String sessionId, ChatType chatType, long startTimestamp, long startSeq, long endSeq, long maxMsgId){
        Maybe<List<ChatRecord>> listMaybe;
        if (startTimestamp == 0) {
            listMaybe = AppDataBase.getInstance().chatRecordDao().listFirstPageMessage(sessionId, chatType);
        } else {
            listMaybe = AppDataBase.getInstance().chatRecordDao().listOnePageMessage(sessionId, chatType, startTimestamp, endSeq);
        }
        return listMaybe
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .observeOn(Schedulers.from(executor.dbIO()))
                .flatMap(chatRecords -> {
                    List<Message> messages = new ArrayList<>(chatRecords.size());
                    for (ChatRecord chatRecord : chatRecords) {
                        Message message = new Message(chatRecord);
                        if ((message.getMsgId() == null || message.getMsgId() == 0L || (message.getMsgId() != null && message.getMsgId() != maxMsgId))) {
                            messages.add(0, message);
                        }
                    }
                    LocalMessagesInfo localMessagesInfo = new LocalMessagesInfo();
                    localMessagesInfo.isInterrupted = false;
                    localMessagesInfo.messages = messages;
                    return Maybe.just(localMessagesInfo);
                });
    }

    /**
     * 查询指定会话的消息
     * @param sessionId 会话id
     * @param chatType 会话类型
     */
    public Maybe<List<Message>> listMessages(String sessionId, ChatType chatType, Long msgId){
        Maybe<List<ChatRecord>> listMaybe;
        // A null msgId selects the two-argument DAO overload, which queries by session only;
        // otherwise the msgId is passed to the three-argument overload.
        if(msgId == null){
            listMaybe = AppDataBase.getInstance().chatRecordDao().listChatBySession(sessionId, chatType);
        } else{
            listMaybe = AppDataBase.getInstance().chatRecordDao().listChatBySession(sessionId, chatType, msgId);
        }
        return listMaybe
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .observeOn(Schedulers.from(executor.dbIO()))
                .flatMap(chatRecords -> {
                    List<Message> messages = new ArrayList<>(chatRecords.size());
                    for (ChatRecord chatRecord : chatRecords) {
                        Message message = new Message(chatRecord);
                        // Reversed like the other read methods.
                        messages.add(0, message);
                    }
                    return Maybe.just(messages);
                });
    }

    /**
     * Fire-and-forget: the delete runs later on dbIO with no completion signal to the caller.
     */
    public void delChat(String msgId){
        executor.dbIO().execute(() -> {
            AppDataBase.getInstance().chatRecordDao().delChat(msgId);
        });
    }

    public void delAllChat(){
        executor.dbIO().execute(() -> {
            AppDataBase.getInstance().chatRecordDao().delAllChat();
        });
    }

    public void changeStatus(String msgId, MessageStatus status) {
        executor.dbIO().execute(() -> {
            AppDataBase.getInstance().chatRecordDao().updateStatus(msgId, status);
        });
    }

    /**
     * Rows are returned in DAO order, not reversed, and defaultIfEmpty makes an empty Maybe emit
     * an empty list instead of completing with no value.
     */
    public Maybe<List<ChatRecord>> listImageBySession(String sessionId, ChatType chatType) {
        return AppDataBase.getInstance().chatRecordDao()
                .listImageBySession(sessionId, chatType)
                .subscribeOn(Schedulers.from(executor.dbIO()))
                .observeOn(Schedulers.from(executor.dbIO()))
                .defaultIfEmpty(new ArrayList<>());
    }

    /**
     * The two DAO updates run one after the other in a single dbIO task, size first and then URL.
     */
    public void updateMsgSmallUrlAndSize(String msgId, String smallImgSize, String smallImgUrl) {
        executor.dbIO().execute(() -> {
            AppDataBase.getInstance().chatRecordDao().updateMsgSmallImgSize(msgId, smallImgSize);
            AppDataBase.getInstance().chatRecordDao().updateMsgSmallImgUrl(msgId, smallImgUrl);
        });
    }

    public void delChatRecordBySessionId(String sessionId, ChatType chatType){
        executor.dbIO().execute(() -> {
            AppDataBase.getInstance().chatRecordDao().delChatRcordsOfSession(sessionId, chatType);
        });
    }

    /**
     * 判断断点的情况
     * 1、断点发生在边界的情况  maxSeq、maxMsgId
     * 2、断点发生在list中的情况
     */
    public LocalMessagesInfo getLocalMsgInfo(List<Message> chatRecords, long maxSeq, long maxMsgId) {
        // An empty list returns a new LocalMessagesInfo without setting messages or any gap
        // fields.
        if (CollectionUtils.isEmpty(chatRecords)) {
            return new LocalMessagesInfo();
        }
        LocalMessagesInfo localMessagesInfo = new LocalMessagesInfo();
        localMessagesInfo.messages = chatRecords;
        localMessagesInfo.isInterrupted = false;
        // First pass: compares the newest records against the boundary, walking from the end of
        // the list and skipping records with seq 0. It stops at the first record exactly one step
        // from maxSeq, and it continues when the seq is equal or when MsgUtil reports neither id
        // as a breakpoint.
        if (maxSeq > 0) {
            for (int i = chatRecords.size() - 1; i >= 0; i--) {
                ChatRecord chatRecord = chatRecords.get(i);
                if (chatRecord.getSeq() != 0) {
                    // Example: maxSeq 50 and a record with seq 47 differ by 3, so the gap is
                    // reported as start 47 and end 50 with maxIndex 0, and the method returns at
                    // once.
                    if (Math.abs(chatRecord.getSeq() - maxSeq) > 1) {
                        if(MsgUtil.isNotBreakPoint(chatRecord.getMsgId()) && MsgUtil.isNotBreakPoint(maxMsgId)) {
                            continue;
                        }
                        localMessagesInfo.endMsgId = maxMsgId;
                        localMessagesInfo.endSeq = maxSeq;
                        localMessagesInfo.startMsgId = chatRecord.getMsgId();
                        localMessagesInfo.startSeq = chatRecord.getSeq();
                        localMessagesInfo.maxIndex = 0;
                        localMessagesInfo.isInterrupted = true;
                        return localMessagesInfo;
                    } else if (Math.abs(chatRecord.getSeq() - maxSeq) == 1) {
                        break;
                    }
                }
            }
        }
        // Second pass: looks for a gap between each record and its next non-zero-seq neighbour to
        // the right. The scan goes from the end toward index 0 and stops at the first gap found,
        // which is the highest such index.
        if (chatRecords.size() >= 2) {
            for (int i = chatRecords.size() - 1; i >= 0; i--) {
                ChatRecord leftChat = chatRecords.get(i);
                ChatRecord rightChat = leftChat;
                if (i != chatRecords.size() - 1) {
                    // If every later record has seq 0, rightChat ends as the last element; the
                    // last element itself is compared with itself, giving a difference of 0.
                    for (int j = i + 1; j < chatRecords.size(); j++) {
                        rightChat = chatRecords.get(j);
                        if (rightChat.getSeq() != 0) {
                            break;
                        }
                    }
                }
                // Example: seqs [10, 11, 0, 14]. At i 1 the scan skips the 0 and pairs 11 with 14,
                // a difference of 3, giving start 11, end 14 and maxIndex 1. Pairs where either
                // seq is 0 are never a gap.
                if (Math.abs(leftChat.getSeq() - rightChat.getSeq()) > 1 && leftChat.getSeq() != 0 && rightChat.getSeq() != 0) {
                    if(MsgUtil.isNotBreakPoint(leftChat.getMsgId()) &&  MsgUtil.isNotBreakPoint(rightChat.getMsgId())){
                        continue;
                    }
                    localMessagesInfo.endMsgId = rightChat.getMsgId();
                    localMessagesInfo.endSeq = rightChat.getSeq();
                    localMessagesInfo.startMsgId = leftChat.getMsgId();
                    localMessagesInfo.startSeq = leftChat.getSeq();
                    localMessagesInfo.maxIndex = i;
                    localMessagesInfo.isInterrupted = true;
                    break;
                }
            }
        } else {
            // Reached only with exactly one record, because the empty case returned earlier. The
            // page counts as interrupted unless that record's seq is 1.
            long seq = 1;
            if (chatRecords != null && chatRecords.size() != 0) {
                localMessagesInfo.endMsgId = chatRecords.get(0).getMsgId();
                seq = chatRecords.get(0).getSeq();
            }
            if (seq == 1) {
                localMessagesInfo.isInterrupted = false;
            } else {
                localMessagesInfo.isInterrupted = true;
            }
        }
        // Only when MsgUtil.hasNotBreakPoint is false and no gap was found. If the list has fewer
        // than 19 entries, the first record with a positive seq decides: seq 1 means no sync, and
        // a larger seq sets needSync. For example, seqs [0, 5, 6] give needSync true.
        if(!MsgUtil.hasNotBreakPoint() && !localMessagesInfo.isInterrupted) {
            if (chatRecords.size() < 19) {
                boolean needSync = false;
                for (int i = 0; i < chatRecords.size(); i++) {
                    ChatRecord chatRecord = chatRecords.get(i);
                    if (chatRecord.getSeq() == 1) {
                        break;
                    }
                    if (chatRecord.getSeq() > 1) {
                        needSync = true;
                        break;
                    }
                }
                if (needSync) {
                    localMessagesInfo.needSync = true;
                }
            }
        }
        return localMessagesInfo;
    }
}
