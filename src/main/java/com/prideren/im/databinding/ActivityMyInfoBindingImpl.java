/*
 * Concrete binding for activity_my_info. It locates the layout's views, hands them to
 * ActivityMyInfoBinding, and runs a rebind cycle that updates no view. A static table maps each
 * view id to a slot in the array that mapBindings fills, and the private constructor casts those
 * slots into the superclass's parameter order. mDirtyFlags is guarded by synchronizing on the
 * instance and records whether a rebind is pending. invalidateAll sets it, hasPendingBindings
 * reads it, and executeBindings clears it.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivityMyInfoBindingImpl extends ActivityMyInfoBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 12 hold views that have ids. Slots 0 and 1 have no entry here and hold the
        // ScrollView and a LinearLayout, giving the 13 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 2);
        sViewsWithIds.put(R.id.setting_icon, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.display_qr_code, 5);
        sViewsWithIds.put(R.id.qrcode, 6);
        sViewsWithIds.put(R.id.chinese_name, 7);
        sViewsWithIds.put(R.id.sex, 8);
        sViewsWithIds.put(R.id.number, 9);
        sViewsWithIds.put(R.id.my_info_position, 10);
        sViewsWithIds.put(R.id.job_position, 11);
        sViewsWithIds.put(R.id.section, 12);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root and fills a 13-element array, which the private constructor then
     * unpacks.
     */
    public ActivityMyInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMyInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.prideren.im.ui.TopBar) bindings[2]
            );
        // The ScrollView and LinearLayout in slots 0 and 1 are kept privately, and their tags are
        // cleared.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag attaches this binding to root, so DataBindingUtil.getBinding(root) can return
        // it. invalidateAll then schedules the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit is used; 0x1L marks that the whole binding needs rebinding.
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

    /**
     * Stores nothing and reports true for any variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The superclass was given a local field count of 0, so no observable is tracked and no change
     * is ever reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock. An invalidateAll that arrives after the
        // reset sets them again and requests its own rebind. No view is updated here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
