/*
 * Resolves thirteen views of activity_module_web once and then runs an empty dirty-flag cycle,
 * because no values are bound. The constructor hands the views to ActivityModuleWebBinding in the
 * order its constructor declares, which is not slot order. It then clears the root tag, registers
 * itself on the root and invalidates. After that, invalidateAll sets 0x1, hasPendingBindings
 * reports it, and executeBindings clears it.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds activity_module_web; the root LinearLayout is panelRootView. No variables, so this class
 * only locates views.
 */
public class ActivityModuleWebBindingImpl extends ActivityModuleWebBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; slots 1 to 12 are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarContainer, 1);
        sViewsWithIds.put(R.id.closeTextView, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.etv_sub_title, 4);
        sViewsWithIds.put(R.id.tv_menu_right, 5);
        sViewsWithIds.put(R.id.rightMenu, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.downloadProgressContainer, 8);
        sViewsWithIds.put(R.id.progressImageView, 9);
        sViewsWithIds.put(R.id.numberProgressBar, 10);
        sViewsWithIds.put(R.id.dialog_text, 11);
        sViewsWithIds.put(R.id.backtoapp, 12);
    }
    public ActivityModuleWebBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 plus the twelve ids, so the array covers indexes 0 to 12
        // used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityModuleWebBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class constructor's parameter order, not slot order. For
        // example, slot 12 comes first and slot 0, the root, is the eighth view. Swapping two
        // views of the same type, such as two TextViews, would still compile but wire the wrong
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.daimajia.numberprogressbar.NumberProgressBar) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root reached the panelRootView field through bindings[0], so there is no separate
        // root field here. Its tag is cleared because mapBindings used it to find the root.
        this.panelRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag, 0x1, stands for a full rebind.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so any id is reported as not set.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are snapshotted and cleared under the lock. There are no bound views, so
            // nothing else happens.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
