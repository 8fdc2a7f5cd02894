/*
 * Checked exception signalling that H5CacheUtil was used before being initialized.
 */
package com.prideren.h5cache.exception;

/**
 * 没有初始化异常
 */
public class H5CacheNoInitException extends Exception {
    public H5CacheNoInitException(){
        super("H5CacheUtil not initialize");
    }
}
