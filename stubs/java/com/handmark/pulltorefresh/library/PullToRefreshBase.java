// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): a vertical
// LinearLayout with a header text above the refreshable view. In PULL_FROM_START mode, pulling down while
// the view is at its top opens the header (half the finger's travel); released past the trigger height
// (60 dp) it refreshes - the header stays and the OnRefreshListener is called - until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final int triggerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean overScrollEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float dragStartY;
    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setText("下拉刷新");
        // The header is opened by changing this text row's height. The library's header shows an
        // icon and is revealed by scrolling the layout instead.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Whether a fling past the top may show the header; this stand-in makes no over-scroll, it keeps the choice.
     */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        this.overScrollEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh: the header closes.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        // The header closes at once, whereas the library scrolls it back smoothly.
        setHeaderHeight(0);
        headerView.setText("下拉刷新");
    }

    private boolean isReadyForPull() {
        return mode == Mode.PULL_FROM_START && !refreshing && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (isReadyForPull() && ev.getY() - downY > touchSlop) {
                        dragging = true;
                        dragStartY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                int height = (int) Math.max(0, (ev.getY() - dragStartY) / FRICTION);
                setHeaderHeight(height);
                headerView.setText(height >= triggerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (headerView.getLayoutParams().height >= triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return dragging || super.dispatchTouchEvent(ev);
        }
    }

    private void startRefresh() {
        refreshing = true;
        // The header jumps to the trigger height and the listener runs at once. The library first
        // scrolls the header into place smoothly and calls the listener after that.
        setHeaderHeight(triggerHeight);
        headerView.setText("正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    /**
     * Only two modes exist here; the library also has PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
