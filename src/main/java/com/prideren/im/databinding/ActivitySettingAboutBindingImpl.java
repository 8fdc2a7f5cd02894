/*
 * Finds eleven views of a layout, a LinearLayout root plus ten by id, and gives the ten to the
 * base constructor as typed fields. mapBindings fills an array using the static id map. The
 * private constructor casts each slot, tags the root with this binding and calls invalidateAll.
 * The dirty flags are set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings, always under a lock on this object.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivitySettingAboutBindingImpl extends ActivitySettingAboutBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id to the slot mapBindings writes its view into.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 10; slot 0 is kept for the root, which is located by its tag rather
        // than by id.
        sViewsWithIds.put(R.id.aboutUsTextView, 1);
        sViewsWithIds.put(R.id.feedbackContainer, 2);
        sViewsWithIds.put(R.id.iv_feedback, 3);
        sViewsWithIds.put(R.id.iv_introduction, 4);
        sViewsWithIds.put(R.id.iv_update, 5);
        sViewsWithIds.put(R.id.topbar, 6);
        sViewsWithIds.put(R.id.tv_newVersion, 7);
        sViewsWithIds.put(R.id.versionContainer, 8);
        sViewsWithIds.put(R.id.versionTextView, 9);
        sViewsWithIds.put(R.id.versionUpdateContainer, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySettingAboutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 and ten ids at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivitySettingAboutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 10 are passed in order. For example, slot 6 is cast to TopBar because
        // R.id.topbar was put at 6, so moving an id in the map means moving its cast too.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.prideren.im.ui.TopBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            );
        // Throws ClassCastException unless the root is a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that identified the root is removed once the view is held in a field.
        this.mboundView0.setTag(null);
        // Records this binding on the root view for later lookup.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-ones starting flags to 0x1, one pending pass.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit reports a pending pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because 0 observed fields were passed to super.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock shared with invalidateAll, so
        // hasPendingBindings turns false after this pass.
        synchronized(this) {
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
