/*
 * Parses a read-sync packet, works out from the session id's chat type which local key the
 * conversation uses, marks the session read through MsgUtil and then marks the conversation read
 * on the database executor.
 */
package com.prideren.im.shake.processor;

import android.text.TextUtils;

import com.prideren.im.cache.MsgUtil;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.IdUtil;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Chat;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 已读同步：同一账号在其他端读了某个会话，服务器发来 Chat.Read，本地会话的未读数清零
 */
@Singleton
public class MsgReadProcessorBase extends BasePacketProcessor {

    @Inject
    Lazy<AppExecutors> appExecutors;

    @Inject
    public MsgReadProcessorBase() {
    }

    @Override
    public byte getType() {
        return 7;
    }

    @Override
    public void process(Packet packet) {
        try {
            Chat.Read read = Chat.Read.parseFrom(packet.getBody());
            String sId = read.getSessionId();
            if (TextUtils.isEmpty(sId)) {
                return;
            }
            ChatType chatType = IdUtil.getChatTypeFromSessionId(sId);
            String sessionId;
            // P and G sessions are keyed by what getIdFromSession takes from the session id; SER,
            // H5 and R by getServiceNoAndH5AndRobotFromDomain. Any other type returns before
            // anything changes.
            if (chatType == ChatType.P || chatType == ChatType.G) {
                sessionId = IdUtil.getIdFromSession(sId);
            } else if (chatType == ChatType.SER || chatType == ChatType.H5 || chatType == ChatType.R) {
                sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(sId);
            } else {
                return;
            }
            // MsgUtil gets the full session id, while the database update uses the shortened key
            // together with the chat type.
            MsgUtil.readMsg(sId);
            appExecutors.get().dbIO().execute(() -> AppDataBase.getInstance().conversationDao().read(sessionId, chatType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
