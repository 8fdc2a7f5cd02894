/*
 * Checked exception raised for an empty plugin id, with a fixed message.
 */
package com.prideren.h5cache.exception;

/**
 * 创建空插件ID异常
 */
public class EmptyPluginIdException extends Exception {
    public EmptyPluginIdException(){
        super("empty plugin id");
    }
}
