package com.prideren.im.push.huawei.common;

/**
 * 不需要被混淆的目标
 * 
 */
public interface INoProguard {

}
