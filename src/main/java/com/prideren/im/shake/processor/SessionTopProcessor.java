/*
 * Handles a session pin or unpin notice: the packet body is parsed as a MsgRemind.Remind, a chat
 * type and bare session id are derived from its session id, and the result is written through
 * AppDataBase to both the SessionTop table and the conversation's top flag. Parsing and id
 * derivation run on the calling thread, while both database writes run later as one task on the
 * dbIO executor from AppExecutors.
 */
package com.prideren.im.shake.processor;

import android.text.TextUtils;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.IdUtil;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.MsgRemind;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 会话置顶事件的监听处理
 */
@Singleton
public class SessionTopProcessor extends BasePacketProcessor {

    @Inject
    Lazy<ConversationRepository> conversationRepository;

    @Inject
    Lazy<AppExecutors> executors;

    @Inject
    public SessionTopProcessor() {
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public void process(Packet packet) {
        try {
            MsgRemind.Remind remind = MsgRemind.Remind.parseFrom(packet.getBody());

            String sId = remind.getSessionId();
            if (TextUtils.isEmpty(sId))
                return;

            ChatType chatType = IdUtil.getChatTypeFromSessionId(sId);
            String sessionId = "";
            // P and G ids go through getIdFromSession, SER, H5 and R ids through
            // getServiceNoAndH5AndRobotFromDomain; any other type leaves sessionId empty, so the
            // check below drops the packet.
            if (chatType == ChatType.P || chatType == ChatType.G)
                sessionId = IdUtil.getIdFromSession(sId);
            if (chatType == ChatType.SER || chatType == ChatType.H5 || chatType == ChatType.R)
                //服务号、H5、机器人
                sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(sId);

            if (TextUtils.isEmpty(sessionId) || chatType == ChatType.UNKNOWN)
                return;

            int status = remind.getStatusValue();//是否取消置顶
            // The copy is needed because sessionId is reassigned above and so cannot be captured
            // by the lambda.
            String sessionIdFinal = sessionId;

            executors.get().dbIO().execute(() -> {
                // Only 1 pins; every other status value, not just 0, unpins.
                if (status == 1) {//置顶
                    SessionTop sessionTop = new SessionTop();
                    sessionTop.setSessionId(sessionIdFinal);
                    sessionTop.setChatType(chatType);
                    AppDataBase.getInstance().sessionTopDao().saveTop(sessionTop);
                    //会话表
                    AppDataBase.getInstance().conversationDao().updateChatConversationTop(sessionIdFinal, chatType, 1);
                } else {//取消置顶
                    AppDataBase.getInstance().sessionTopDao().removeTop(sessionIdFinal, chatType);
                    //会话表
                    AppDataBase.getInstance().conversationDao().updateChatConversationTop(sessionIdFinal, chatType, 0);
                }
            });

        } catch (Exception e) {
            // This catch covers parsing and id derivation only; an exception thrown later inside
            // the executor task is not caught here.
            e.printStackTrace();
        }
    }
}
