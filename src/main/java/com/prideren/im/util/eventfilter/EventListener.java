/*
 * Callback that receives objects emitted through the single-listener event manager.
 */
package com.prideren.im.util.eventfilter;

public interface EventListener {
    void onReciveEvent(Object object);
}
