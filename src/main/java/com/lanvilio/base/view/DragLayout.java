/*
 * Relative layout that lets one chosen child be dragged with a single finger by rewriting that
 * child's margins. It only watches events in onInterceptTouchEvent and returns RelativeLayout's
 * own result (false when disabled), so touches still reach the children. A press inside the child
 * arms a drag, and a move past the touch slop starts it. After that, each move adds the finger's
 * step to the margins recorded at the previous step, clamped inside this layout, and a lift or
 * cancel ends the drag. DragListener hears each stage, and dragTo moves the child from code using
 * the last recorded centre.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.lanvilio.base.util.DisplayUtils;

public class DragLayout extends RelativeLayout {

    private static final String TAG = "DragLayout";
    /**
     * Last per-move step in pixels, set by drag(MotionEvent).
     */
    protected int mDeltaX;
    protected int mDeltaY;
    private static final boolean DEBUG = false;

    private DragListener mLsnr;

    /**
     * 只响应控件内拖拽目标的拖拽
     */
    private View mDragTarget;
    private boolean mDragTargetTouchDown;
    private float mDragTargetDownX;
    private float mDragTargetDownY;

    private float mLastMotionX;
    private float mLastMotionY;

    private float mTouchSlop;

    private boolean mStartDrag;

    /**
     * Cleared by a second pointer; dragging then pauses for the rest of the gesture, since only
     * ACTION_UP or ACTION_CANCEL set it back.
     */
    private boolean mSingleFinger; // 是否单指按下

    /**
     * Chooses which margins carry the position: left if LEFT is present, otherwise right; top if
     * TOP is present, otherwise bottom. The default moves the child through its right and bottom
     * margins.
     */
    private int mMarginMode = Gravity.RIGHT | Gravity.BOTTOM;

    /**
     * Margins on the axes chosen by mMarginMode, as read by the last updateCurrentState; each drag
     * step is added to these.
     */
    private int mLastXMargin;
    private int mLastYMargin;

    /**
     * Child centre taken from its laid-out bounds, used by dragTo as the origin.
     */
    private int mLastCenterX;
    private int mLastCenterY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Distance a finger must travel from the press before a drag starts.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void setDragListener(DragListener lsnr) {
        mLsnr = lsnr;
    }

    public void setMarginMode(int gravity) {
        this.mMarginMode = gravity;
    }

    public void setDragTarget(View v) {
        // Only a direct child is accepted, because its layout params are later cast to this
        // layout's LayoutParams.
        if (v.getParent() != this) {
            throw new IllegalArgumentException("setDragTarget view must be child of VideoLayer");
        }
        this.mDragTarget = v;
    }

    public boolean isDragTargetTouchDown() {
        return mDragTargetTouchDown;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (!isEnabled())
            return false;

        boolean result;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSingleFinger = event.getPointerCount() == 1;
                // Arms a drag only for a visible target whose bounds contain the press, recording
                // the press point for the slop test and the current margins as the drag base.
                if (isInDragTargetRect(event) && mDragTarget.getVisibility() == View.VISIBLE) {
                    if (mLsnr != null) {
                        mLsnr.onDragDown();
                    }
                    mDragTargetTouchDown = true;

                    mDragTargetDownX = event.getX();
                    mDragTargetDownY = event.getY();
                    updateCurrentState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStartDrag && mLsnr != null) {
                    mLsnr.onDragFinish();
                }
                mStartDrag = false;
                // Resets the gesture state so the next press starts fresh.
                mSingleFinger = true;
                mDragTargetTouchDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragTargetTouchDown) {
                    if (!mStartDrag) {
                        mStartDrag = shouldStartDrag(event);
                        if (mStartDrag) {
                            if (mLsnr != null) {
                                mLsnr.onStartDrag();
                            }
                            // Motion is measured from where the slop was passed, not from the
                            // press, so the child does not jump by the slop distance.
                            mLastMotionX = event.getX();
                            mLastMotionY = event.getY();
                        }
                    }

                    if (mStartDrag && mDragTarget != null && mSingleFinger) {
                        drag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mSingleFinger = false;
                break;
        }

        result = super.onInterceptTouchEvent(event);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void drag(MotionEvent event) {
        // Steps are truncated to whole pixels. A sub-pixel move gives 0 and returns before
        // mLastMotion is updated, so small moves add up until they reach a pixel.
        mDeltaX = (int) (event.getX() - mLastMotionX);
        mDeltaY = (int) (event.getY() - mLastMotionY);

        Log.e(TAG, "X:" + event.getX() + "," + "mLastMotionX" + mLastMotionX);

        Log.e(TAG, "mDeltaX:" + mDeltaX + ",mDeltaY:" + mDeltaY);

        if (mDeltaX == 0 && mDeltaY == 0)
            return;

        drag(mDeltaX, mDeltaY);

        // Re-reads the margins just written so the next step builds on them.
        updateCurrentState();
        mLastMotionX = event.getX();
        mLastMotionY = event.getY();
    }

    /**
     * In the default right/bottom mode, rightMargin 40 plus a 15-pixel step right gives 40 - 15 =
     * 25; in LEFT mode leftMargin would become 55. Each margin is clamped first to the parent size
     * minus the child size and then to at least 0, so a child larger than this layout ends at 0.
     */
    private void drag(int delteX, int delteY) {
        LayoutParams layoutParams = (LayoutParams) mDragTarget.getLayoutParams();
        if (DisplayUtils.hasGravity(mMarginMode, Gravity.LEFT)) {
            layoutParams.leftMargin = mLastXMargin + delteX;
            if (layoutParams.leftMargin + mDragTarget.getWidth() > getWidth()) {
                layoutParams.leftMargin = getWidth() - mDragTarget.getWidth();
            }
            if (layoutParams.leftMargin < 0) {
                layoutParams.leftMargin = 0;
            }
        } else {
            layoutParams.rightMargin = mLastXMargin - delteX;
            if (layoutParams.rightMargin + mDragTarget.getWidth() > getWidth()) {
                layoutParams.rightMargin = getWidth() - mDragTarget.getWidth();
            }
            if (layoutParams.rightMargin < 0) {
                layoutParams.rightMargin = 0;
            }
        }
        if (DisplayUtils.hasGravity(mMarginMode, Gravity.TOP)) {
            layoutParams.topMargin = mLastYMargin + delteY;
            if (layoutParams.topMargin + mDragTarget.getHeight() > getHeight()) {
                layoutParams.topMargin = getHeight() - mDragTarget.getHeight();
            }
            if (layoutParams.topMargin < 0) {
                layoutParams.topMargin = 0;
            }
        } else {
            layoutParams.bottomMargin = mLastYMargin - delteY;
            if (layoutParams.bottomMargin + mDragTarget.getHeight() > getHeight()) {
                layoutParams.bottomMargin = getHeight() - mDragTarget.getHeight();
            }
            if (layoutParams.bottomMargin < 0) {
                layoutParams.bottomMargin = 0;
            }
        }

        // Setting the params requests a new layout, so getLeft and getTop reflect the move only
        // after that pass.
        mDragTarget.setLayoutParams(layoutParams);

        if (mLsnr != null) {
            mLsnr.onDragTo(layoutParams);
        }
    }

    /**
     * Needs a drag target. Stores the active margins and the child's centre from its current
     * layout bounds.
     */
    private void updateCurrentState() {
        LayoutParams params = (LayoutParams) mDragTarget.getLayoutParams();
        if (DisplayUtils.hasGravity(mMarginMode, Gravity.LEFT)) {
            mLastXMargin = params.leftMargin;
        } else {
            mLastXMargin = params.rightMargin;
        }
        if (DisplayUtils.hasGravity(mMarginMode, Gravity.TOP)) {
            mLastYMargin = params.topMargin;
        } else {
            mLastYMargin = params.bottomMargin;
        }

        mLastCenterX = mDragTarget.getLeft() + mDragTarget.getWidth() / 2;
        mLastCenterY = mDragTarget.getTop() + mDragTarget.getHeight() / 2;
    }


    /**
     * Turns a wanted centre into a step from the last recorded centre: a last centre of (100, 200)
     * and dragTo(130, 180) gives a step of (30, -20). The recorded state is not refreshed here, so
     * repeated calls all measure from the same centre and margins.
     */
    public void dragTo(int centerX, int centerY) {
        drag(centerX - mLastCenterX, centerY - mLastCenterY);
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        float deltaX = Math.abs(ev.getX() - mDragTargetDownX);
        float deltaY = Math.abs(ev.getY() - mDragTargetDownY);
        // Compares squared distance with slop squared to avoid a square root: with slop 8 the sum
        // must exceed 64, so (6, 6) at 72 starts a drag and (5, 6) at 61 does not.
        return deltaX * deltaX + deltaY * deltaY > mTouchSlop * mTouchSlop;
    }


    private boolean isInDragTargetRect(MotionEvent ev) {
        if (mDragTarget == null) {
            return false;
        }
        Rect rect = new Rect(mDragTarget.getLeft(), mDragTarget.getTop(),
                mDragTarget.getRight(), mDragTarget.getBottom());
        // Event coordinates are in this layout's space, the same space as the child's left, top,
        // right and bottom.
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Order within a gesture: onDragDown on a press inside the target, onStartDrag once past the
     * slop, onDragTo after every applied step (also from dragTo), and onDragFinish on lift or
     * cancel only if a drag had started.
     */
    public interface DragListener {
        void onDragDown();

        void onStartDrag();

        void onDragTo(LayoutParams params);

        void onDragFinish();
    }
}
