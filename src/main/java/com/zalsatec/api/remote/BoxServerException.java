/*
 * Represents a failure reported by the remote API as a checked exception with a string code. It is
 * built either around another exception or from a code and message pair, and the public constants
 * supply those codes and messages. getCode never returns null, while getErrorCode and getErrorInfo
 * return exactly what the two-argument constructor received.
 */
package com.zalsatec.api.remote;

public class BoxServerException extends Exception {

    private static final long serialVersionUID = -7749061324398644585L;

    public static final String ERROR_HOST_CODE = "ERROR_1004";
    public static final String ERROR_HOST_MSG = "Host error";

    public static final String ERROR_NET_CODE = "ERROR_1001";
    public static final String ERROR_NET_MSG = "Net work error";

    public static final String ERROR_PHONE_NET_CODE = "ERROR_1003";
    public static final String ERROR_PHONE_NET_MSG = "Phone net work error";

    public static final String ERROR_UNKNOWN_CODE = "ERROR_1000";

    public static final String ERROR_IO_CODE = "ERROR_1008";

    public static final String LOCAL_ERROR_UNKNOWN_CODE = "LOCAL_ERROR_0100";

    public static final String ERROR_TIMEOUT_CODE = "ERROR_1002";
    public static final String ERROR_TIMEOUT_MSG = "Socket Timeout";

    public static final String ERROR_SAME_CODE = "ERROR_1005";
    public static final String ERROR_SAME_MSG = "Same data";

    public static final String ERROR_NULL_CODE = "ERROR_1006";
    public static final String ERROR_NULL_MSG = "Host null data";

    public static final String ERROR_TIMEMISMATCH_CODE = "ERROR_1007";

    public static final String ERROR_NO_AUTHENTICATION = "ERROR_1009";

    public static final String ERROR_MSG_NO_AUTHENTICATION = "UNAHTHORIZED: Invalidate session";
    public static final String ERROR_MSG_HTTP_URL_NULL = "Http url null";

    /**
     * Set only by the two-argument constructor, where a null code becomes ERROR_UNKNOWN_CODE while
     * mErrorCode keeps the null.
     */
    private String mExceptionCode = null;
    private String mErrorCode = null;
    private String mErrorInfo = null;

    private static final String mExceptionInfo = "unknown exception";

    /**
     * Leaves all three fields null, so getCode falls back to ERROR_UNKNOWN_CODE and the other
     * getters return null; e must not be null.
     */
    public BoxServerException(Exception e) {
        super(e.getMessage(), e);
    }

    public BoxServerException(String code, String message) {
        // A null message gives the superclass "unknown exception", but mErrorInfo below still
        // stores null.
        super(null == message ? mExceptionInfo : message);
        this.mExceptionCode = null == code ? ERROR_UNKNOWN_CODE : code;
        this.mErrorCode = code;
        this.mErrorInfo = message;
    }

    public String getMessage() {
        return super.getMessage();
    }

    public String getCode() {
        return this.mExceptionCode == null ? ERROR_UNKNOWN_CODE
                : this.mExceptionCode;
    }

    public String getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorInfo() {
        return this.mErrorInfo;
    }
}
