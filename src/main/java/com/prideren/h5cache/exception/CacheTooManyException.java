/*
 * Checked exception signalling the cache holds too many entries, with a fixed message.
 */
package com.prideren.h5cache.exception;

/**
 * 缓存条目太多
 */
public class CacheTooManyException extends Exception {

    public CacheTooManyException() {
        super("cache size not enough");
    }

}
