package com.prideren.im.ui.h5.salestool;

/**
 * Immutable holder for a single share result code string.
 */
public class SalesToolShareResult {
    private final String code;

    public SalesToolShareResult(String code) {
        this.code = code;
    }
}
