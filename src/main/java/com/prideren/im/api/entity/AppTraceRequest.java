/*
 * Request shapes for sending app trace records as AppTraceTable entries.
 */
package com.prideren.im.api.entity;

import com.prideren.im.db.entity.AppTraceTable;

import java.util.List;

public class AppTraceRequest {
    /**
     * compress is an int flag, and log is a single string sent beside the opers list.
     */
    public int compress;
    public String log;
    public List<AppTraceTable> opers;

    /**
     * Nested shape that wraps the same opers list with app, OS, device, account, dpi and size
     * strings.
     */
    public static class AppTraceRequestData {

        public String app;
        public String appVersion;

        public String os;
        public String osVersion;

        public String deviceId;
        public String deviceName;

        public String accountNo;
        public String eipNo;

        public List<AppTraceTable> opers;
        public String dpi;
        public String size;

    }

}
