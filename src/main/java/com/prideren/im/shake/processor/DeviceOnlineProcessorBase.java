/*
 * Decodes each packet handled here as a Connect.Device and posts it on the default EventBus for
 * any subscriber. A body that fails to parse is swallowed, so nothing is posted for it.
 */
package com.prideren.im.shake.processor;

import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Connect;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人其他端连接状态处理
 */

@Singleton
public class DeviceOnlineProcessorBase extends BasePacketProcessor {
    @Inject
    DeviceOnlineProcessorBase() {
    }

    @Override
    public byte getType() {
        // Type code this processor reports through its BasePacketProcessor override.
        return 17;
    }

    @Override
    public void process(Packet packet) {
        try {
            Connect.Device device = Connect.Device.parseFrom(packet.getBody());
            if (device != null) {
                EventBus.getDefault().post(device);
            }
        } catch (Exception e) {
        }
    }
}
