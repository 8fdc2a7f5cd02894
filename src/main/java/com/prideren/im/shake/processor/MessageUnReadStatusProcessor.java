/*
 * Parses each read-status packet, queues the chat record's unread count update on the database
 * executor and posts MessageUnreadChangedEvent with the same message id and count.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.db.AppDataBase;
import com.prideren.im.event.MessageUnreadChangedEvent;
import com.prideren.im.util.AppExecutors;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Chat;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * 已读回执：自己发出的消息被人读了，服务器发来 Chat.ReadStatus（消息的剩余未读人数），
 * 更新本地记录并通知聊天界面
 */
@Singleton
public class MessageUnReadStatusProcessor extends BasePacketProcessor {

    /**
     * Resolved only when the first packet is processed.
     */
    @Inject
    Lazy<AppExecutors> appExecutors;

    @Inject
    public MessageUnReadStatusProcessor() {
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public int getThreadPoolSize() {
        // 每条回执带的是剩余未读人数，须按到达顺序处理：单独一个线程
        return 1;
    }

    @Override
    public void process(Packet packet) {
        // A packet that fails to parse is logged and dropped.
        try {
            Chat.ReadStatus status = Chat.ReadStatus.parseFrom(packet.getBody());
            long msgId = status.getMsgId();
            int unRead = status.getUnRead();
            appExecutors.get().dbIO().execute(() -> AppDataBase.getInstance().chatRecordDao().updateUnread(msgId, unRead));
            // The event is posted without waiting for the queued update, so a subscriber may still
            // read the old count from the database.
            EventBus.getDefault().post(new MessageUnreadChangedEvent(msgId, unRead));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
