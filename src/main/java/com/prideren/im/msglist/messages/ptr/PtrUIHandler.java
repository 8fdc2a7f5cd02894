package com.prideren.im.msglist.messages.ptr;

/**
 * Receives every visual stage of a PullToRefreshLayout: reset, prepare, begin and complete, plus
 * each position change while it is pulled.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    public void onUIReset(PullToRefreshLayout frame);

    /**
     * prepare for loading
     *
     * @param frame
     */
    public void onUIRefreshPrepare(PullToRefreshLayout frame);

    /**
     * perform refreshing UI
     */
    public void onUIRefreshBegin(PullToRefreshLayout frame);

    /**
     * perform UI after refresh
     */
    public void onUIRefreshComplete(PullToRefreshLayout frame);

    /**
     * When position change.
     *
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    public void onUIPositionChange(PullToRefreshLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
