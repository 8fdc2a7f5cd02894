package com.prideren.im.msglist.messages.ptr;

/**
 * Callback told when a pull-to-refresh layout starts refreshing.
 */
public interface PtrHandler {

    /**
     * When refresh begin
     *
     * @param frame
     */
    public void onRefreshBegin(final PullToRefreshLayout frame);
}
