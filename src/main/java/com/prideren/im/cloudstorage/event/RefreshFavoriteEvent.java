/*
 * Holds no fields or state, so only its class identifies it.
 */
package com.prideren.im.cloudstorage.event;

/**
 * 刷新收藏夹的事件
 */
public class RefreshFavoriteEvent {

    public RefreshFavoriteEvent() {

    }

}
