/*
 * Callback given an ItemBinding plus the position and item being bound.
 */
package com.prideren.baselibrary.binding.item;

public interface OnItemBind<T> {

    void onItemBind(ItemBinding itemBinding, int position, T item);
}
