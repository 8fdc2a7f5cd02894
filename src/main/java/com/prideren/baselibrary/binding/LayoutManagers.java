package com.prideren.baselibrary.binding;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout managers for the "layoutManager" binding attribute of a RecyclerView.
 */
public class LayoutManagers {

    private LayoutManagers() {
    }

    public interface LayoutManagerFactory {
        RecyclerView.LayoutManager create(RecyclerView recyclerView);
    }

    /**
     * A vertical list.
     */
    public static LayoutManagerFactory linear() {
        return recyclerView -> new LinearLayoutManager(recyclerView.getContext());
    }

    /**
     * A list in the given orientation (LinearLayoutManager.HORIZONTAL or VERTICAL).
     */
    public static LayoutManagerFactory linear(final int orientation) {
        return recyclerView -> new LinearLayoutManager(recyclerView.getContext(), orientation, false);
    }
}
