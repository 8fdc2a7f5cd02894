/*
 * Finds the three views of activity_service_search and hands two of them to the base constructor.
 * mapBindings fills an array from the static id map. The private constructor casts the slots, tags
 * the root with this binding and calls invalidateAll. The dirty flags are guarded by a lock on
 * this object and are set, read and cleared by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds activity_service_search. No variables, so this class only locates views.
 */
public class ActivityServiceSearchBindingImpl extends ActivityServiceSearchBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Tells mapBindings which slot to fill for each id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; slots 1 to 2 are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.load_status_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public ActivityServiceSearchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, listView at 1, load_status_view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityServiceSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and the base constructor's parameter order agree: 1, then 2.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[1]
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[2]
            );
        // The layout root must be a LinearLayout for this cast.
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Moves the flags from all ones to 0x1 under the lock shared with executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for every id; there is no variable to set.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no observed fields were declared.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags together, so hasPendingBindings turns false once the pass
        // runs.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
