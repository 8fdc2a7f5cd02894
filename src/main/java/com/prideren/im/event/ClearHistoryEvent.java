/*
 * Carries the linkerId whose chat history is cleared, held in a public field.
 */
package com.prideren.im.event;

public class ClearHistoryEvent {
    public String linkerId;

    public ClearHistoryEvent(String linkerId) {
        this.linkerId = linkerId;
    }
}
