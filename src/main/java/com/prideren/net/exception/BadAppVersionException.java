package com.prideren.net.exception;

/**
 * The server refuses this app version (errorCode MOBILE_APP_007); the app has to be upgraded.
 */
public class BadAppVersionException extends ApiException {

    public BadAppVersionException(String code, String msg) {
        super(code, msg);
    }
}
