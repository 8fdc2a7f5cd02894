/*
 * Checked exception for a single cache item whose data is too large.
 */
package com.prideren.h5cache.exception;

/**
 * 数据条目太大
 */
public class TooBigDataException extends Exception {

    public TooBigDataException() {
        super("too big item data");
    }
}
