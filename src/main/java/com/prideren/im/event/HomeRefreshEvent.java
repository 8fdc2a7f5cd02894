/*
 * Passes a SmartRefreshLayout RefreshState so listeners can follow the home refresh state.
 */
package com.prideren.im.event;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class HomeRefreshEvent {
    public RefreshState refreshState;

    public HomeRefreshEvent(RefreshState refreshState) {
        this.refreshState = refreshState;
    }
}
