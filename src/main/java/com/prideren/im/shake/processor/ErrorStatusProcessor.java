/*
 * Reacts to error packets by status code. Statuses 5, 16 and 17 go to ErrorInterceptor's
 * session-timeout handling. Statuses 9 and 10 carry a Chat.Rev body that ChatParseUtil parses for
 * the session id and chat type. If that is the open session, a NotInGroupEvent is posted;
 * otherwise the local conversation, its chat records and the group entry are deleted. Other
 * statuses are only logged.
 */
package com.prideren.im.shake.processor;

import com.orhanobut.logger.Logger;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.event.NotInGroupEvent;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.shakesdk.processor.ErrorPacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Chat;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * 错误状态处理
 * 会话失效时交由超时处理；
 * 会话不可用时，若为当前会话则通知界面，否则删除本地会话、聊天记录和群
 */
@Singleton
public class ErrorStatusProcessor implements ErrorPacketProcessor {

    /**
     * Lazy injection means a repository is created only when the deletion branch first calls
     * get().
     */
    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<GroupRepository> groupRepository;

    @Inject
    public ErrorStatusProcessor() {
    }

    @Override
    public void process(Packet packet) {
        Logger.d("error status : " + packet.getStatus() + " type : " + packet.getType());
        switch (packet.getStatus()) {
            case 5:
            case 16:
            case 17:
                //当前session失效
                ErrorInterceptor.processSessionTimeout();
                break;
            case 9:
            case 10:
                try {
                    Chat.Rev chatRev = Chat.Rev.parseFrom(packet.getBody());
                    if (chatRev != null) {
                        // Passing true also records the message as unread; any parse failure, such
                        // as a non-numeric time, lands in the catch below.
                        ChatParsedWrapper chatParsedWrapper = ChatParseUtil.process(chatRev, true);
                        // Compares the raw session string (prefix included) with
                        // MsgUtil.currentSessionId, while the deletions below use the stripped id
                        // from the parsed message.
                        if (chatRev.getSessionId().equals(MsgUtil.currentSessionId)) {
                            NotInGroupEvent notInGroupEvent = new NotInGroupEvent(chatParsedWrapper.message.getSessionId(), chatParsedWrapper.message.getChatType());
                            EventBus.getDefault().post(notInGroupEvent);
                        } else {
                            conversationRepository.get().delLocal(chatParsedWrapper.message.getSessionId(), chatParsedWrapper.message.getChatType());
                            chatRepository.get().delChatRecordBySessionId(chatParsedWrapper.message.getSessionId(), chatParsedWrapper.message.getChatType());
                            // The group entry is deleted by session id whatever the chat type.
                            groupRepository.get().del(chatParsedWrapper.message.getSessionId());
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    //解析错误
                }
                break;
            default:
        }
    }

    @Override
    public String getProcessorId() {
        // Fixed identifier this processor reports through getProcessorId.
        return "error_status";
    }
}
