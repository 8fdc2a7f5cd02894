/*
 * Builds a list row whose first child is the content and whose other children sit beyond its right
 * edge; the menus are revealed by scrolling the whole group left through scrollX. Touch handling
 * tells a tap from a drag using the system touch slop, drags scrollX between 0 and the summed menu
 * width, and on release animates to fully open or fully closed. A static reference to the open row
 * lets a touch on another row close it first. The callback tells the host when to block its own
 * scrolling and when an expand has finished.
 */
package com.prideren.im.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;

/**
 * 左滑显示菜单的列表项。第一个子 View 是内容，占满宽度；其余子 View 是菜单，排在内容右侧，
 * 向左滑动时露出。同一时间只有一个菜单展开，新的展开会先关闭上一个。
 */
public class SwipeMenuView extends ViewGroup {

    /**
     * Row whose menu is open or opening, set by smoothExpand and cleared by smoothClose,
     * closeViewCache and detach. It is shared by all instances, so only one row is tracked at a
     * time.
     */
    private static SwipeMenuView viewCache;

    private final int touchSlop;
    /**
     * Sum of the visible menu children's measured widths, recomputed on every measure; a value of
     * 0 turns swiping off.
     */
    private int menuWidth;
    private boolean swipeEnable = true;
    private ISwipeCallBack canScrollCallBack;

    private float downX;
    private float downY;
    private float lastX;
    /**
     * Becomes true once horizontal movement passes the slop; only then do MOVE events change
     * scrollX and does a release consider expanding.
     */
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * 关闭当前展开的菜单
     */
    public static void closeViewCache() {
        if (viewCache != null) {
            viewCache.smoothClose();
            viewCache = null;
        }
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling while partly or fully open animates the row back to closed, so the menu cannot
        // stay out.
        if (!swipeEnable && getScrollX() != 0) {
            smoothClose();
        }
    }

    public void setCanScrollCallBack(ISwipeCallBack canScrollCallBack) {
        this.canScrollCallBack = canScrollCallBack;
    }

    /**
     * 菜单是否处于左滑展开状态
     */
    public boolean isLeftSwipe() {
        // Also true during an opening or closing animation, because any nonzero scroll counts.
        return getScrollX() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is measured against the full row width, and its height becomes the
                // row height given to the menus.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menus get an unbounded width so they take their natural size; two 150px menus
                // give menuWidth 300.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed side by side from x = 0, so in a 1080px row the menus span 1080
            // to 1380 and a scrollX of 300 brings them into view.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // While the row is open, a DOWN on the still-visible content, x < width - scrollX (x <
            // 780 for width 1080 and scroll 300), is intercepted, so the tap reaches onTouchEvent,
            // whose release then closes the menu.
            case MotionEvent.ACTION_DOWN:
                // Tracked here as well as in onTouchEvent, because when a child takes the DOWN,
                // onTouchEvent never sees it.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Touching any other row first closes the row that was left open.
                if (viewCache != null && viewCache != this) {
                    closeViewCache();
                }
                // 展开时点击内容区域只收起菜单
                return isLeftSwipe() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move that is mostly horizontal and past the slop is taken over, so
                // vertical list scrolling and taps on children still pass through.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // A finger moving left increases scrollX: lastX 300 to x 280 adds 20px. The
                    // result is clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Half the menu width is the threshold: with menuWidth 300, a release at 160 opens
                // fully and one at 140 closes. A release without a drag always closes, which is
                // how a tap on open content shuts the menu.
                if (dragging && getScrollX() > menuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                dragging = false;
                // Sent on every release, dragged or not, to give scrolling back to the host.
                if (canScrollCallBack != null) {
                    canScrollCallBack.canPullScroll(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag() {
        dragging = true;
        // Measuring from the DOWN point makes the first drag step include the slop distance, so
        // the row does not lag behind the finger.
        lastX = downX;
        // Keeps the parent from taking the gesture over for its own scrolling while the row is
        // dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (canScrollCallBack != null) {
            canScrollCallBack.canPullScroll(false);
        }
    }

    public void smoothExpand() {
        // The row is marked open before the animation runs, so closeViewCache can still close it
        // mid-animation.
        viewCache = this;
        animateTo(menuWidth, true);
    }

    public void smoothClose() {
        if (viewCache == this) {
            viewCache = null;
        }
        animateTo(0, false);
    }

    private void animateTo(final int target, final boolean expand) {
        // Any running animation is cancelled so two animators never fight over scrollX; the new
        // one starts from the current position.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        if (expand) {
            animator.addListener(new AnimatorListenerAdapter() {
                // Set on cancel because Android also calls onAnimationEnd after a cancel; the flag
                // limits the completion callback to an expand that actually reached its end.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled && canScrollCallBack != null) {
                        // Passes the object stored under the tag_postion_swipe_menu tag, which
                        // must be a CloudStorageFile or null or the cast throws.
                        canScrollCallBack.onSwipExpandComplete((CloudStorageFile) getTag(R.id.tag_postion_swipe_menu));
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewCache == this) {
            viewCache = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Reset so that a recycled row is attached again closed, with no animation running.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    public interface ISwipeCallBack {
        /**
         * 滑动菜单时为 false，结束后为 true
         */
        void canPullScroll(boolean canPullScroll);

        /**
         * 菜单完全展开
         */
        void onSwipExpandComplete(CloudStorageFile cloudStorageFile);
    }
}
