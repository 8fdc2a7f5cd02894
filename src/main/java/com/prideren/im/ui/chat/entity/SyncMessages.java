/*
 * Result of a message sync. It starts with an empty, non-null list and both flags false.
 */
package com.prideren.im.ui.chat.entity;

import java.util.ArrayList;
import java.util.List;

public class SyncMessages {
    public boolean hasMore;
    public List<Message> datas;
    public boolean fromOffline;

    public SyncMessages() {
        this.hasMore = false;
        this.datas = new ArrayList<>();
        this.fromOffline = false;
    }
}
