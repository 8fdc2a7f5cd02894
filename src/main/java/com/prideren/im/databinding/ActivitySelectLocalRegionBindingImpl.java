/*
 * Locates five views of a layout, a LinearLayout root plus four views found by id, and hands the
 * four to the base constructor as typed fields. The static id map says which slot each id fills,
 * and mapBindings uses it to build the array the private constructor reads. After construction,
 * invalidateAll, executeBindings and hasPendingBindings share the dirty flags under a lock on this
 * object.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivitySelectLocalRegionBindingImpl extends ActivitySelectLocalRegionBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot mapBindings fills with the view carrying that id; the slot count
        // passed to mapBindings must exceed the largest value, here 4.
        sViewsWithIds.put(R.id.dialog, 1);
        sViewsWithIds.put(R.id.filter_edit, 2);
        sViewsWithIds.put(R.id.group_member_list, 3);
        sViewsWithIds.put(R.id.sidebar, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySelectLocalRegionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, plus the ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySelectLocalRegionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are passed in the order of the base constructor's view parameters. Each
        // cast must match the actual view type under that id, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.lanvilio.base.view.ClearEditText) bindings[2]
            , (se.emilsjolander.stickylistheaders.StickyListHeadersListView) bindings[3]
            , (com.prideren.im.ui.widget.Sidebar) bindings[4]
            );
        // Slot 0 is the root, so the layout's root must be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be found from that view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-ones starting value to bit 0, marking one pending pass.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame instead of running it inline.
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
            // No variable is stored; true comes back for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because the constructor declared 0 observed fields.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the same lock invalidateAll uses, so
            // hasPendingBindings goes false after this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
