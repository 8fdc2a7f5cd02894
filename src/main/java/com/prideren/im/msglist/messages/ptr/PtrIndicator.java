package com.prideren.im.msglist.messages.ptr;

/**
 * Pull offset of a PullToRefreshLayout: where the content is now, where it was, and how far it
 * must be pulled before letting go starts a refresh.
 */
public class PtrIndicator {

    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mOffsetToRefresh = 0;
    private float mResistance = 1.7f;

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = Math.max(0, current);
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    /**
     * A finger move of dy pixels moves the content dy / resistance pixels.
     */
    public int toPullOffset(float dy) {
        return (int) (dy / mResistance);
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > 0;
    }
}
