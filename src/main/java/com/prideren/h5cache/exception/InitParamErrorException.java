/*
 * Checked exception for wrong initialization parameters, carrying a fixed message text.
 */
package com.prideren.h5cache.exception;

/**
 * 初始化参数错误异常
 */
public class InitParamErrorException extends Exception {
    public InitParamErrorException(){
        super("init param not right");
    }
}
