/*
 * Fills one category row of the chooser from an AppCategory. setItem stores the category, raises
 * flag 0x1 and schedules a rebind, while invalidateAll raises 0x2. executeBindings takes and
 * clears both flags under the lock and writes the category name into the private TextView. ivIcon
 * is located and has its tag cleared, but no pass ever writes to it.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds item_category_module_chooser: the category's name (item.categoryName); the icon is fixed.
 */
public class ItemCategoryModuleChooserBindingImpl extends ItemCategoryModuleChooserBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null: there are no included layouts and no views found by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.TextView boundView2;

    public ItemCategoryModuleChooserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the icon and 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCategoryModuleChooserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the icon is exposed through the base class; the name view is held privately in
        // boundView2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView2 = (android.widget.TextView) bindings[2];
        this.boundView2.setTag(null);
        this.ivIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits, and 0x2 is inside the mask 0x3, so the
                // next pass rewrites the name.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the item variable.
        if (2 == variableId) {
            // A non-AppCategory object passed with id 2 fails at this cast with a
            // ClassCastException.
            setItem((com.prideren.im.h5.model.AppCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.prideren.im.h5.model.AppCategory Item) {
        this.mItem = Item;
        synchronized(this) {
            // Raising 0x1 alone is enough, because executeBindings checks the mask 0x3, which
            // covers both flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so changes inside an AppCategory never cause a rebind; only setItem
        // or invalidateAll do.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock means a setItem made during the pass raises 0x1
            // again and causes another pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemCategoryName = null;
        com.prideren.im.h5.model.AppCategory item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item the name stays null and is still applied, so the text is
                // cleared rather than kept from the previous category.
                if (item != null) {
                    // read item.categoryName
                    itemCategoryName = item.getCategoryName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView2, itemCategoryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
