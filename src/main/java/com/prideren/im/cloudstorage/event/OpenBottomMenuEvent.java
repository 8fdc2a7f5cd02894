/*
 * Holds no fields or state, so only its class identifies it.
 */
package com.prideren.im.cloudstorage.event;

/**
 * 打开底部Menu的事件
 */
public class OpenBottomMenuEvent {

    public OpenBottomMenuEvent() {

    }

}
