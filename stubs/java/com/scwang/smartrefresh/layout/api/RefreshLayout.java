// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its header and callers see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshState getState();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * Shows the header and starts a refresh as if the user had pulled.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);
}
