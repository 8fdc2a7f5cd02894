/*
 * Holds at most one listener and forwards emitted objects to it; emitting while none is registered
 * drops the object.
 */
package com.prideren.im.util.eventfilter;

public class EventManager {

    private EventListener eventListener;


    public void register(EventListener listener) {

        // Replaces any earlier listener.
        eventListener = listener;
    }

    public void unregisterListener(EventListener listener) {
        if (eventListener == listener) {
            eventListener = null;
        }
    }


    public void emitter(Object object) {
        if (eventListener != null) {
            eventListener.onReciveEvent(object);
        }
    }
}
