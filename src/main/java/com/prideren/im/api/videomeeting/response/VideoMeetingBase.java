/*
 * Common reply envelope: an integer ret, an error block with code, message and per-field errors,
 * and a data value typed Object.
 */
package com.prideren.im.api.videomeeting.response;

import java.util.ArrayList;

public class VideoMeetingBase {
    public int ret;
    public ErrorInfo error;
    /**
     * data is typed Object, so turning it into a concrete type is left to the reader.
     */
    public Object data;

    public static class ErrorInfo {
        public int errorCode;
        public String msg;
        public ArrayList<FieldError> fieldErrors;
    }

    public static class FieldError {
        public String field;
        public String msg;
    }

}
