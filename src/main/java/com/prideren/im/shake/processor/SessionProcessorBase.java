/*
 * Handles a session deletion packet. The body is parsed as Session.Del, and the chat type and
 * local id are derived from its session id. The conversation list entry and its chat records are
 * then removed, and a DelSessionEvent carrying the local id is posted. Any failure, including a
 * malformed body, is logged and the remaining steps are skipped.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.common.ChatType;
import com.prideren.im.event.DelSessionEvent;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.IdUtil;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Session;

import android.util.Log;

import dagger.Lazy;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class SessionProcessorBase extends BasePacketProcessor {

    @Inject
    Lazy<ConversationRepository> conversationRepository;

    @Inject
    Lazy<ChatRepository> chatRepository;

    @Inject
    public SessionProcessorBase() {
    }

    @Override
    public void process(Packet packet) {
        try {
            Session.Del ack = Session.Del.parseFrom(packet.getBody());
            String sessionId = ack.getSessionId();

            ChatType chatType = IdUtil.getChatTypeFromSessionId(sessionId);

            String sid = IdUtil.getIdFromSession(sessionId);
            //1 删除本地对话列表数据
            conversationRepository.get().delLocal(sid, chatType);
            //2 删除本地聊天记录
            chatRepository.get().delChatRecordBySessionId(sid, chatType);
            //3 通知界面刷新
            EventBus.getDefault().post(new DelSessionEvent(sid));
        } catch (Throwable e) {
            Log.e("SessionProcessorBase", "session delete failed", e);
        }
    }

    @Override
    public byte getType() {
        // Fixed type byte this processor reports to the packet framework.
        return 20;
    }
}
