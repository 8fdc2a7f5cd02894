/*
 * Handles type-6 push packets on its own single thread. It decodes the protobuf body and forwards
 * any business code and extras map to ProcessorManager's push queue. The subclass hook is called
 * only when the remind flag is 1, so a push can trigger extras, a notification, both or neither.
 */
package com.prideren.shakesdk.processor.packet.request;

import android.text.TextUtils;

import com.google.protobuf.util.JsonFormat;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.processor.ProcessorManager;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Push;
import com.prideren.shakesdk.util.LogUtil;

public abstract class BasePushProcessor extends BasePacketProcessor {

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public int getThreadPoolSize() {
        return 1;
    }

    @Override
    public void process(Packet packet) {
        try {
            Push.Rev push = Push.Rev.parseFrom(packet.getBody());
            LogUtil.d(JsonFormat.printer().print(push));

            if (!TextUtils.isEmpty(push.getBiz())) {
                ProcessorManager.getInstance().addPushExtrasJob(push.getBiz(), push.getExtrasMap());
            }

            if (1 == push.getRemind()) {
                //是否需要提醒,消息通知
                process(push, packet.getStatus());
            }

        } catch (Exception e) {
            // Parse or print failures are printed and swallowed, so the processing thread keeps
            // running and the packet is dropped.
            e.printStackTrace();
        }
    }


    protected abstract void process(Push.Rev push, byte status);
}
