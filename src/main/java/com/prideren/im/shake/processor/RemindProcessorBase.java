/*
 * Applies do-not-disturb changes received as packets. Each packet body is parsed as a Remind
 * proto. Its session id is reduced to a local id, or replaced by a fixed global key when empty.
 * The mute row is then saved when the status is CLOSE and deleted otherwise. PushProcessorBase
 * looks up the rows written here before alerting.
 */
package com.prideren.im.shake.processor;

import android.text.TextUtils;

import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.IdUtil;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.MsgRemind;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemindProcessorBase extends BasePacketProcessor {
    @Inject
    Lazy<ConversationRepository> conversationRepositoryLazy;

    @Inject
    public RemindProcessorBase() {
    }

    @Override
    public byte getType() {
        // Fixed type byte this processor reports to the packet framework.
        return 18;
    }

    @Override
    public void process(Packet packet) {
        try {
            MsgRemind.Remind remindProto = MsgRemind.Remind.parseFrom(packet.getBody());
            MsgNotRemind msgNotRemind = new MsgNotRemind();
            if(TextUtils.isEmpty(remindProto.getSessionId())){
                msgNotRemind.sessionId = "global_msg_not_remind_session_id";
            }else{
                msgNotRemind.sessionId = IdUtil.getIdFromSession(remindProto.getSessionId());
            }
            //如果提醒被关闭
            if (remindProto.getStatus() == MsgRemind.Remind.Status.CLOSE) {
                // The device value is stored as sent; PushProcessorBase treats 1 or lower as
                // muted.
                msgNotRemind.device = remindProto.getDevice();
                conversationRepositoryLazy.get().saveMsgNotRemind(msgNotRemind);
            } else {
                //如果提醒被打开
                conversationRepositoryLazy.get().deleteMsgNotRemind(msgNotRemind.sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
