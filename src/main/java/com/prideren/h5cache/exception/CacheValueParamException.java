/*
 * Checked exception for an invalid cache value, always carrying the same fixed message.
 */
package com.prideren.h5cache.exception;

/**
 * 缓存内容错误
 */
public class CacheValueParamException extends Exception {
    public CacheValueParamException(){
        super("cache value  error");
    }
}
