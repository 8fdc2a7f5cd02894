/*
 * Feeds every touch into one GestureDetector, which tells a tap from a long press. Both callbacks
 * look up the item under the touch point and pass its ViewHolder to the subclass. The listener
 * only watches: it returns false from interception, so the RecyclerView keeps handling the gesture
 * itself.
 */
package com.prideren.im.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prideren.im.util.ToastUtil;

/**
 * Turns taps and long presses on a RecyclerView's items into onItemClick / onItemLongClick with the
 * touched item's ViewHolder. Touches outside any item are ignored; the touch is never consumed, so
 * scrolling and drags (ItemTouchHelper) keep working.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                // The detector's result is discarded in this class, so returning true here changes
                // nothing in event delivery.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                if (vh != null) {
                    onItemLongClick(vh);
                }
            }
        });
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The result is null when the point is in a gap, in the padding or past the last item.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // RecyclerView passes each event here as long as no item listener has claimed the gesture.
        // Feeding the detector in this method therefore lets it see the whole gesture, and
        // returning false keeps it that way.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A short toast for the handlers.
     */
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
