/*
 * Sends the login packet and recognizes its acknowledgement. login builds a type-1 packet carrying
 * a fresh UUID, the app id, the platform and the device id, then writes it on the context's
 * channel. The reply has type -127, which is 1 with the high bit set. Its body is compared as a
 * string with the last UUID, and a match reports LOGIN to the listener. login must run before any
 * reply is processed, since lastLoginId starts null.
 */
package com.prideren.shakesdk.processor.packet.response;

import android.text.TextUtils;

import com.prideren.shakesdk.ShakeContext;
import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.shakesdk.util.SystemUtil;
import com.prideren.shakesdk.util.UUIDUtil;

public class ConnectProcessorBase extends BasePacketProcessor {
    private byte type;
    private ConnectionListener connectionListener;
    private String lastLoginId;

    public ConnectProcessorBase(ConnectionListener connectionListener) {
        this.type = (byte) -127;
        this.connectionListener = connectionListener;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public void process(Packet packet) {
        String resId = new String(packet.getBody());
        // A reply to an earlier login attempt carries an older UUID, so it is ignored.
        if (lastLoginId.equals(resId)) {
            //登录成功
            connectionListener.onConnectionStatusChanged(ConnectionEnum.LOGIN);
        }
    }

    public void login(ShakeContext shakeContext) {
        String deviceId = SystemUtil.getDeviceId(shakeContext.getContext());
        if (TextUtils.isEmpty(deviceId)) {
            // A missing device id stops login before anything is stored or sent.
            throw new NullPointerException("deviceId is null");
        }
        ShakeContext.deviceId = deviceId;
        lastLoginId = UUIDUtil.uuid();
        Packet packet = new Packet();
        packet.setType((byte) 1);
        Connect.Client client = Connect.Client.newBuilder()
                .setUuid(lastLoginId)
                .setAid(shakeContext.getAId())
                .setPlatform(Connect.Platform.ANDROID)
                .setDeviceId(deviceId)
                .build();
        packet.setBody(client.toByteArray());
        shakeContext.getChannel().writeAndFlush(packet);
    }
}
