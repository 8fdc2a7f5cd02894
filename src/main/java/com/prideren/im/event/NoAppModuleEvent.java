/*
 * Names, by pluginId, the app module that could not be found.
 */
package com.prideren.im.event;

/**
 *  应用中心没有可用应用或查询不到该应用
 */
public class NoAppModuleEvent {

    public String pluginId;

    public NoAppModuleEvent(String pluginId) {
        this.pluginId = pluginId;
    }
}
