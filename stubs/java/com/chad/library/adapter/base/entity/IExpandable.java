// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an item whose sub-items the adapter
// inserts below it (expand) and takes out again (collapse).
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * Depth in the tree, 0 for top-level items; the parent of an item is the nearest item above it
     * with a smaller level.
     */
    int getLevel();
}
