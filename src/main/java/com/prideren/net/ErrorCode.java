package com.prideren.net;

/**
 * Codes are kept as strings because some are not numeric.
 */
public interface ErrorCode {
     // OK
     String CODE_OK = "0";
     // session 过期
     String CODE_SESSION_TIMEOUT = "403";
     // app version过期
     String BAD_APP_VERSION = "MOBILE_APP_007";
}
