/*
 * Turns a downward drag, begun while the content child is at its top, into a translation of that
 * child and, on release past the refresh offset, into a refresh. onInterceptTouchEvent watches the
 * gesture until it passes the touch slop, then onTouchEvent moves the child through movePos.
 * mStatus goes INIT, PREPARE, LOADING, COMPLETE and back to INIT, or from PREPARE straight to INIT
 * on an early release, and each step reaches the UI handlers.
 */
package com.prideren.im.msglist.messages.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout whose single content child can be pulled down when it is scrolled to its top. Letting go
 * past the refresh offset tells the PtrHandler to refresh; refreshComplete moves the content back.
 * Every stage is reported to the registered PtrUIHandlers.
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh offset is 60 dp in pixels: at density 2 that is 120 px, which is also where
        // the content is held while loading.
        mPtrIndicator.setOffsetToRefresh((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    private View getContent() {
        // The last child is taken as the content, so with more than one child only the topmost is
        // moved.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While loading nothing is intercepted, so the content keeps its own touch handling and a
        // new pull cannot start.
        if (content == null || isRefreshing()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) being false means the content is at its top; both tests
                // must hold, so dragging down inside a scrolled list scrolls it instead.
                if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                    mPulling = true;
                    // Later moves are measured from here, so the slop distance already travelled
                    // is not added to the pull.
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Each move adds the finger's delta since the last event, passed through
                // toPullOffset, to the indicator's current position.
                movePos(mPtrIndicator.getCurrentPosY() + mPtrIndicator.toPullOffset(dy), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // Below the offset the content jumps back without animation and the stage returns
                // to INIT with no refresh.
                if (mPtrIndicator.isOverOffsetToRefresh()) {
                    startRefresh();
                } else {
                    movePos(0, false);
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void movePos(int to, boolean underTouch) {
        View content = getContent();
        if (content == null) {
            return;
        }
        // Only the first positive position of a pull turns INIT into PREPARE, so
        // onUIRefreshPrepare fires once per pull.
        if (mStatus == PTR_STATUS_INIT && to > 0) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mPtrIndicator.setCurrentPos(to);
        content.setTranslationY(mPtrIndicator.getCurrentPosY());
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mPtrIndicator);
        }
    }

    private void startRefresh() {
        // Set before moving so the position callbacks already report LOADING and later touches are
        // not intercepted.
        mStatus = PTR_STATUS_LOADING;
        movePos(mPtrIndicator.getOffsetToRefresh(), false);
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        // UI handlers hear of the refresh before the PtrHandler; with no PtrHandler the layout
        // still stays in LOADING until refreshComplete is called.
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends a refresh: the handlers are told, and the content goes back to its place.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // COMPLETE stays set while the content moves back, so the last position callback reports
        // it before reset returns to INIT.
        movePos(0, false);
        reset();
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIReset(this);
        }
    }
}
