// Replaces the app server's push registration endpoint Api.updatePushToken: keeps, per user, the device's push
// token, its channel token and the device type (0 Umeng, 2 Xiaomi, 3 Huawei, 4 Meizu, 5 Oppo, 6 Vivo) that the
// server would send notifications to.
package com.prideren.stub.endpoints;

import com.prideren.stub.StubServers;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushEndpoints {

    /** one user's registered device */
    public static final class Device {
        public final String token;
        public final String channelToken;
        public final int deviceType;

        Device(String token, String channelToken, int deviceType) {
            this.token = token;
            this.channelToken = channelToken;
            this.deviceType = deviceType;
        }
    }

    /** by uid: the device registered last */
    public static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    private PushEndpoints() {
    }

    public static void register(StubServers servers) {
        DEVICES.clear();
        servers.api.register("updatePushToken", request -> {
            String uid = request.requireUser().uid;
            DEVICES.put(uid, new Device(request.param("token"), request.param("channelToken"),
                    request.intParam("deviceType", 0)));
            return Collections.emptyMap();
        });
    }
}
