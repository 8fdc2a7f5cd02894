// Stand-in for Huawei HMS (com.huawei.hms.api.HuaweiApiClient): a client whose connection is made on this device
// only; connecting gives it a push token made up locally. No HMS service is contacted.
package com.huawei.hms.api;

import android.content.Context;

import java.util.UUID;

public class HuaweiApiClient {
    private final Context context;
    private boolean connected;
    private String token;

    public HuaweiApiClient(Context context) {
        this.context = context;
    }

    /** Returns the connection result code, 0 for success. */
    public int connect() {
        connected = true;
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return 0;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The push token; null until connected. */
    public String getToken() {
        return connected ? token : null;
    }
}
