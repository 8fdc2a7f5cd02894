/*
 * Shows one child view zoomed and panned inside a fixed viewport, with pinch, double tap, drag and
 * fling gestures and an edge glow at each side. Child 0 is the zoom target, and a plain overlay
 * view is appended on first attach. Pinch and double tap go through scale(), which clamps mScale,
 * derives mOffsetX and mOffsetY and requests layout. onMeasure then sizes the target to the
 * viewport times mScale, and onLayout centres it so that it extends by the offsets past every
 * edge. Drags and flings move the scroll position, which scrollTo keeps inside the target's frame,
 * while overscroll state drives the four MyEdgeEffect glows painted in draw().
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.lanvilio.common.DebugLog;
import com.lanvilio.utils.ActionLog;

public class ZoomLayout extends ViewGroup implements ScaleGestureDetector.OnScaleGestureListener{

    private static final String TAG = ZoomLayout.class.getSimpleName();

    /**
     * Gates the verbose logging of touch events, drags, scrolls and measure specs.
     */
    private static final boolean DEBUG = true;
    /**
     * Default upper bound for mScale; setMaxScale replaces it.
     */
    private static final float MAX_SCALE = 2f;
    /**
     * Scales the accumulated overscroll pixels before they are divided by the viewport size, so a
     * pull of one full viewport width gives an onPull fraction of 1.0.
     */
    private static final float OVER_SCROLL_RATIO = 1f;

    private boolean mTouchDown;
    /**
     * The down position, used only by shouldStartDrag for the touch-slop test.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Cleared when a second pointer goes down and set again only on up or cancel; while it is
     * false, panning and edge glows are suppressed.
     */
    private boolean mSingleFinger = true;
    private float mMaxScale = MAX_SCALE;
    /**
     * Current zoom factor, which scale() keeps within 1 to mMaxScale.
     */
    private float mScale = 1f;

    /**
     * Point from which the next drag increment is measured; it moves only when a nonzero integer
     * step is applied.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    private int mTouchSlop;
    private OverScroller mScroller;
    private MyEdgeEffect mTopEdgeEffect;
    private MyEdgeEffect mBottomEdgeEffect;
    private MyEdgeEffect mLeftEdgeEffect;
    private MyEdgeEffect mRightEdgeEffect;

    /**
     * Per-edge overscroll state: the first move past an edge only sets the flag, and later moves
     * add their overshoot to the distance that feeds onPull.
     */
    private boolean mIsOverScrollLeft;
    private int mOverScrollLeftDistance;
    private boolean mIsOverScrollRight;
    private int mOverScrollRightDistance;
    private boolean mIsOverScrollTop;
    private int mOverScrollTopDistance;
    private boolean mIsOverScrollBottom;
    private int mOverScrollBottomDistance;

    private boolean mStartDrag;
    /**
     * How far the zoom target extends beyond each side of the viewport, which is half the extra
     * width or height at the current scale.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * A negative value forces canScrollHorizontally(negative) to true, a positive value forces the
     * positive direction, and zero forces neither.
     */
    private int mAlwaysCanScrollDirection;

    /**
     * Latches so that each ZoomListener callback fires at most once per pinch or double tap;
     * onScaleBegin and onDoubleTap reset them.
     */
    private boolean mZoomMaxNotified;
    private boolean mZoomMinNotified;

    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    private ZoomListener mZoomLsnr;

    private GestureDetector.OnGestureListener mGestureLsnr = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            DebugLog.i(TAG,"onDoubleTap");
            mZoomMaxNotified = false;
            mZoomMinNotified = false;
            // Toggles between the extremes: at or above the maximum, a ratio of 0 drives the
            // target to 0, which clamps to 1; otherwise Float.MAX_VALUE overshoots any finite
            // maximum and clamps to mMaxScale.
            if (mScale >= mMaxScale){
                scale(0);
            }else{
                scale(Float.MAX_VALUE);
            }
            return true;
        }
    };

    public interface ZoomListener{
        void onZoomMax();
        void onZoomMin();
    }

    public void setZoomListener(ZoomListener lsnr){
        mZoomLsnr = lsnr;
    }

    /**
     * Multiplies the current scale by deltaRatio, clamps the result, and applies it only if the
     * centring offsets change. Example: width 1080, mScale 1.5, deltaRatio 2 gives 3, which clamps
     * to 2 and sets isMax; the target width is 2160 and offsetX is 540. Returns whether the layout
     * changed.
     */
    public boolean scale(float deltaRatio){
        boolean isMax = false;
        boolean isMin = false;
        float targetScale = mScale * deltaRatio;
        if (targetScale > mMaxScale){
            isMax = true;
            targetScale = mMaxScale;
        }
        if (targetScale < 1f){
            isMin = true;
            targetScale = 1f;
        }

        // Offsets come from the current view size, so before the first layout both are 0 and the
        // call returns false without changing mScale.
        int targetWidth = (int) (getWidth() * targetScale);
        int targetHeight = (int) (getHeight() * targetScale);
        int targetOffsetX = (targetWidth - getWidth()) / 2;
        int targetOffsetY = (targetHeight - getHeight()) / 2;

        if (targetOffsetX < 0){
            targetOffsetX = 0;
        }
        if (targetOffsetY < 0){
            targetOffsetY = 0;
        }
        DebugLog.i(TAG,"onScale "+targetScale);

        // Change is judged by whole-pixel offsets and not by scale, so a request already at a
        // clamp, or one too small to move an offset by a pixel, is dropped and mScale stays as it
        // was.
        if (mOffsetX == targetOffsetX && mOffsetY == targetOffsetY){
            return false;
        }

        // The listener hears about a clamp only when the clamped request also changed the layout.
        if (isMax && !mZoomMaxNotified && mZoomLsnr != null){
            mZoomMaxNotified = true;
            mZoomLsnr.onZoomMax();
        }

        if (isMin && !mZoomMinNotified && mZoomLsnr != null){
            mZoomMinNotified = true;
            mZoomLsnr.onZoomMin();
        }

        mOffsetX = targetOffsetX;
        mOffsetY = targetOffsetY;
        mScale = targetScale;
        // Triggers onMeasure and onLayout, which resize and recentre the target from the new
        // mScale and offsets.
        requestLayout();
        return true;
    }
 
    public float getScale(){
        return mScale;
    }

    public boolean isSingleFinger(){
        return mSingleFinger;
    }

    public void setMaxScale(float maxScale){
        // Takes effect on the next scale() call; the current mScale is not rescaled here.
        mMaxScale = maxScale;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtained on each attach and recycled in onDetachedFromWindow.
        mVelocityTracker = VelocityTracker.obtain();
        // A later attach finds the overlay from the first attach already present.
        if (getChildCount() == 2){
            return;
        }
        // Exactly one child, the zoom target, must be present before the first attach.
        if (getChildCount() != 1){
            throw new IllegalStateException("getChildCount() != 1, bad count "+getChildCount());
        }
        // Child 1 is a plain overlay laid out to the viewport size. Attaching again keeps the
        // overlay already added.
        addView(new View(getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVelocityTracker.recycle();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {

        // Scroll bounds come from the target's frame: at offset 540 scrollX may range from -540 to
        // 540, and at scale 1 both bounds are 0, so each direction reports false unless it is
        // forced.
        if (direction < 0){
            if (mAlwaysCanScrollDirection < 0){
                return true;
            }
            return getScrollX() > getZoomTarget().getLeft();
        }else{
            if (mAlwaysCanScrollDirection > 0){
                return true;
            }
            return getScrollX() < getZoomTarget().getRight() - getWidth();
        }

    }

    public void setAlwaysCanScrollHorizontally(int direction){
        mAlwaysCanScrollDirection = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DEBUG) ActionLog.logAction(event,TAG + "onTouchEvent");
        // Every event is fed to the tracker so that the fling velocity on release covers the whole
        // gesture.
        mVelocityTracker.addMovement(event);
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the content stays under the finger.
                mScroller.abortAnimation();
                mSingleFinger = event.getPointerCount() == 1;
                mTouchDown = true;
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchDown){
                    if (!mStartDrag){
                        // Dragging begins only once the finger leaves the slop circle, and the
                        // last point is reset there so that the slop distance is not applied as a
                        // jump.
                        mStartDrag = shouldStartDrag(event);
                        if (mStartDrag){
                            mLastMotionX = event.getX();
                            mLastMotionY = event.getY();
                        }
                    }
                    // Panning needs a single pointer; once a pinch has started, panning stays off
                    // until every finger is lifted.
                    if (mStartDrag && mSingleFinger){
                        drag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mSingleFinger = false;
                // A second finger ends the glows at once rather than letting them fade.
                mLeftEdgeEffect.finish();
                mTopEdgeEffect.finish();
                mRightEdgeEffect.finish();
                mBottomEdgeEffect.finish();
                break;
            case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    mStartDrag = false;
                    mSingleFinger = true;
                    mTouchDown = false;
                    mIsOverScrollLeft = false;
                    mOverScrollLeftDistance = 0;

                    // Each glow is released so that it animates back, and the accumulated
                    // distances are zeroed for the next gesture.
                    mLeftEdgeEffect.onRelease();
                    mIsOverScrollTop = false;
                    mOverScrollTopDistance = 0;
                    mTopEdgeEffect.onRelease();
                    mIsOverScrollRight = false;
                    mOverScrollRightDistance = 0;
                    mRightEdgeEffect.onRelease();
                    mIsOverScrollBottom = false;
                    mOverScrollBottomDistance = 0;
                    mBottomEdgeEffect.onRelease();

                    // Velocities are in pixels per second and negated because scrolling moves
                    // opposite to the finger: a finger moving right at 2000 px/s gives xVelocity
                    // -2000, toward the left bound.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int)-mVelocityTracker.getXVelocity();
                    int yVelocity = (int)-mVelocityTracker.getYVelocity();
                    if (Math.abs(xVelocity) > mMinimumVelocity || Math.abs(yVelocity) > mMinimumVelocity){
                        DebugLog.i(TAG,"fling xv:"+xVelocity+" yv:"+yVelocity);
                        // Fling limits match the scrollTo clamps, with no overscroll, so the fling
                        // stops exactly at the target's edges.
                        mScroller.fling(getScrollX(), getScrollY(), xVelocity, yVelocity,
                                getZoomTarget().getLeft(), getZoomTarget().getRight() - getWidth(),
                                getZoomTarget().getTop(), getZoomTarget().getBottom() - getHeight(),
                                0,0);
                        postInvalidateOnAnimation();
                    }
                    // Cleared so that the next gesture's velocity excludes this gesture's samples.
                    mVelocityTracker.clear();
                } break;
        }

        // Sees every event so that double taps are detected even during drags.
        mGestureDetector.onTouchEvent(event);
        if (mScaleDetector.onTouchEvent(event)){
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // A fling position at or past a bound that differs from the current scroll means the
            // edge has just been reached, so the current velocity is absorbed into that glow.
            if (mScroller.getCurrX() <= getZoomTarget().getLeft() && mScroller.getCurrX() != getScrollX()){
                mLeftEdgeEffect.onAbsorb((int)(mScroller.getCurrVelocity()));
            }
            if (mScroller.getCurrX() >= getZoomTarget().getRight() - getWidth()
                    && mScroller.getCurrX() != getScrollX()){
                mRightEdgeEffect.onAbsorb((int)(mScroller.getCurrVelocity()));
            }
            if (mScroller.getCurrY() <= getZoomTarget().getTop() && mScroller.getCurrY() != getScrollY()){
                mTopEdgeEffect.onAbsorb((int)(mScroller.getCurrVelocity()));
            }
            if (mScroller.getCurrY() >= getZoomTarget().getBottom() - getHeight()
                    && mScroller.getCurrY() != getScrollY()){
                mBottomEdgeEffect.onAbsorb((int)(mScroller.getCurrVelocity()));
            }
            // scrollTo clamps the position, and the animation reposts itself while the scroller is
            // still running.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            postInvalidateOnAnimation();
        }
    }

    /**
     * Get the first child.
     *
     * @return the first child
     */
    private View getZoomTarget() {
        // Index 0 is the zoom target because addZoomView inserts at 0 and the overlay is appended
        // after it; every scroll and fling bound is derived from this child's frame.
        return getChildAt(0);
    }

    public void addZoomView(View view, ViewGroup.LayoutParams params){
        // Inserting at 0 keeps the target as child 0, and onAttachedToWindow expects it to be the
        // only child at the first attach.
        addView(view,0,params);
    }

    public void addZoomView(View view){
        addView(view,0);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mScroller = new OverScroller(getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(getContext(), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Quick scale is turned off so that a double tap followed by a drag is not taken as a
            // zoom, which leaves double taps to the toggle in mGestureLsnr.
            mScaleDetector.setQuickScaleEnabled(false);
        }
        mGestureDetector = new GestureDetector(getContext(),mGestureLsnr);
        mLeftEdgeEffect = new MyEdgeEffect(context);
        mRightEdgeEffect = new MyEdgeEffect(context);
        mTopEdgeEffect = new MyEdgeEffect(context);
        mBottomEdgeEffect = new MyEdgeEffect(context);

        // ViewGroups skip drawing by default, and draw() must run for the edge glows.
        setWillNotDraw(false);
    }

    private void drag(MotionEvent event) {
        // Deltas are truncated to whole pixels, and the last point stays put when both are 0, so
        // sub-pixel movement accumulates instead of being lost.
        final int x = (int)(event.getX() - mLastMotionX);
        final int y = (int)(event.getY() - mLastMotionY);
        if (x != 0 || y != 0){
            drag(x,y);
        }
        else{
            DebugLog.i(TAG,"drag not changed skipped");
            return;
        }

        mLastMotionX = event.getX();
        mLastMotionY = event.getY();
    }

    private void drag(int dx,int dy){
        if (DEBUG) DebugLog.i(TAG,"drag dx:"+dx+" dy:"+dy);

        // The proposed scroll is tested against each bound before scrollBy clamps it. Example:
        // with the left bound at -540 and scrollX at -540, dx 30 gives sx -570; the first such
        // move only arms the flag, and the next adds 30, pulling by 30/1080, about 0.028.
        final int sx = getScrollX() - dx;
        final int sy = getScrollY() - dy;
        boolean anim = false;

        if (sx < getZoomTarget().getLeft()){
            if (mIsOverScrollLeft){
                mOverScrollLeftDistance += Math.abs(sx - getZoomTarget().getLeft());
                mLeftEdgeEffect.onPull(mOverScrollLeftDistance * OVER_SCROLL_RATIO / getWidth());
                anim = true;
            }else{
                mIsOverScrollLeft = true;
                mOverScrollLeftDistance = 0;
            }
        }else if (sx > getZoomTarget().getLeft()){
            mIsOverScrollLeft = false;
            mOverScrollLeftDistance = 0;
            mLeftEdgeEffect.onRelease();
        }

        if (sx > getZoomTarget().getRight() - getWidth()){
            if (mIsOverScrollRight){
                mOverScrollRightDistance += Math.abs(sx - getZoomTarget().getRight() + getWidth());
                mRightEdgeEffect.onPull(mOverScrollRightDistance * OVER_SCROLL_RATIO / getWidth());
                anim = true;
            }else{
                mIsOverScrollRight = true;
                mOverScrollRightDistance = 0;
            }
        }else if (sx < getZoomTarget().getRight() - getWidth()){
            mIsOverScrollRight = false;
            mOverScrollRightDistance = 0;
            mRightEdgeEffect.onRelease();
        }

        if (sy < getZoomTarget().getTop()){
            if (mIsOverScrollTop){
                mOverScrollTopDistance += Math.abs(sy - getZoomTarget().getTop());
                mTopEdgeEffect.onPull(mOverScrollTopDistance * OVER_SCROLL_RATIO / getHeight());
                anim = true;
            }else{
                mIsOverScrollTop = true;
                mOverScrollTopDistance = 0;
            }
        }else if (sy > getZoomTarget().getTop()){
            mIsOverScrollTop = false;
            mOverScrollTopDistance = 0;
            mTopEdgeEffect.onRelease();
        }

        if (sy > getZoomTarget().getBottom() - getHeight()){
            if (mIsOverScrollBottom){
                mOverScrollBottomDistance += Math.abs(sy - getZoomTarget().getBottom() + getHeight());
                mBottomEdgeEffect.onPull(mOverScrollBottomDistance * OVER_SCROLL_RATIO / getHeight());
                anim = true;
            }else{
                mIsOverScrollBottom = true;
                mOverScrollBottomDistance = 0;
            }
        }else if (sy < getZoomTarget().getBottom() - getHeight()){
            mIsOverScrollBottom = false;
            mOverScrollBottomDistance = 0;
            mBottomEdgeEffect.onRelease();
        }

        // Requests frames so that a pulled glow is redrawn.
        if (anim){
            postInvalidateOnAnimation();
        }
        // Routed through scrollTo, so the content itself never moves past the target's edges.
        scrollBy(-dx,-dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (DEBUG)DebugLog.i(TAG,"scrollTo "+x+","+y);

        // Every scroll path is clamped here to the target's frame, so at scale 1 the position is
        // pinned to 0,0 and the viewport never shows beyond the target.
        if (x < getZoomTarget().getLeft()){
            x = getZoomTarget().getLeft();
        }
        if (x > getZoomTarget().getRight() - getWidth()){
            x = getZoomTarget().getRight() - getWidth();
        }
        if (y < getZoomTarget().getTop()){
            y = getZoomTarget().getTop();
        }
        if (y > getZoomTarget().getBottom() - getHeight()){
            y = getZoomTarget().getBottom() - getHeight();
        }
        super.scrollTo(x, y);

    }

    private boolean shouldStartDrag(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        float dx = Math.abs(x - mDownX);
        float dy = Math.abs(y - mDownY);

        // Compares squared distances to avoid a square root: with a slop of 24, a move of 20,15
        // gives 625, which exceeds 576 and starts the drag.
        return (dx * dx + dy * dy) > mTouchSlop * mTouchSlop;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        boolean anim = false;

        // Each glow is drawn after the content in viewport coordinates: the scroll translation
        // keeps it at the visible edge, and rotations turn a top-edge glow toward its side, with
        // width and height swapped for the left and right edges. Glows are skipped while several
        // fingers are down.
        if (!mLeftEdgeEffect.isFinished() && mSingleFinger){
            final int restoreCount = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            canvas.rotate(-90, getHeight() / 2, getHeight() / 2);
            mLeftEdgeEffect.setSize(getHeight(), getWidth());
            mLeftEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
            anim = true;
        }

        if (!mTopEdgeEffect.isFinished() && mSingleFinger){
            final int restoreCount = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            mTopEdgeEffect.setSize(getWidth(), getHeight());
            mTopEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
            anim = true;
        }

        if (!mRightEdgeEffect.isFinished() && mSingleFinger){
            final int restoreCount = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            canvas.rotate(90, getWidth() / 2, getHeight() / 2);
            canvas.translate((getWidth() - getHeight()) / 2, -(getWidth() - getHeight()) / 2);
            mRightEdgeEffect.setSize(getHeight(), getWidth());
            mRightEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
            anim = true;
        }

        if (!mBottomEdgeEffect.isFinished() && mSingleFinger){
            final int restoreCount = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            canvas.rotate(180, getWidth() / 2, getHeight() / 2);
            mBottomEdgeEffect.setSize(getWidth(), getHeight());
            mBottomEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
            anim = true;
        }

        // Keeps requesting frames while any glow is still animating.
        if (anim){
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (DEBUG) DebugLog.i(TAG,"onMeasure "+MeasureSpec.toString(widthMeasureSpec)
                    +" "+MeasureSpec.toString(heightMeasureSpec));
        // Only the target is measured here, at the viewport size times mScale and with the
        // parent's modes: an EXACTLY 1080x1920 spec at scale 1.5 gives 1620x2880.
        int w = (int) (widthSize * mScale);
        int h = (int) (heightSize * mScale);
        int childWidthSpec = MeasureSpec
                .makeMeasureSpec(w, widthMode);
        int childHeightSpec = MeasureSpec
                .makeMeasureSpec(h, heightMode);
        getZoomTarget().measure(childWidthSpec,childHeightSpec);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // Centres the target so that it spans from -offset to size plus offset: with width 1080
        // and offset 540, left is -540 and right is 1620.
        getZoomTarget().layout(-mOffsetX,-mOffsetY,w + mOffsetX,h + mOffsetY);
        // Clamps the current scroll to the new bounds, so zooming back to 1 pulls the scroll to
        // 0,0.
        scrollTo(getScrollX(),getScrollY());
        View overView = getChildAt(1);
        if (overView != null){
            // The overlay, when present, is laid out to the unscaled viewport rectangle.
            overView.layout(0,0,w,h);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false when scale() changes nothing tells the detector to keep accumulating the
        // span change until a whole-pixel step is applied.
        return scale(detector.getScaleFactor());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        DebugLog.i(TAG,"onScaleBegin");
        // A new pinch may notify each limit again, and returning true lets the gesture continue.
        mZoomMaxNotified = false;
        mZoomMinNotified = false;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
