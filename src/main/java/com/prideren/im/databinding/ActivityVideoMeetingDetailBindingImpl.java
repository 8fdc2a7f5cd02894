/*
 * Builds the detail-screen binding by locating its fifteen views through a table that maps each
 * view id to a slot index, then handing them to the parent constructor. The layout declares no
 * variables and no observable expressions, so executeBindings only clears the dirty flag. For the
 * same reason, field changes never request a rebind. invalidateAll sets a single bit, and
 * hasPendingBindings reports it until the next pass.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivityVideoMeetingDetailBindingImpl extends ActivityVideoMeetingDetailBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts. Every non-root view is found by its id, using the slot numbers
        // below.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 14, and slot 0 is left for the root view. For example,
        // R.id.pwdTextView is stored at index 9, which the constructor passes as pwdTextView.
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.timeTextView, 3);
        sViewsWithIds.put(R.id.addressContainer, 4);
        sViewsWithIds.put(R.id.addressTextView, 5);
        sViewsWithIds.put(R.id.addressDivider, 6);
        sViewsWithIds.put(R.id.meetingIdTextView, 7);
        sViewsWithIds.put(R.id.pwdContainer, 8);
        sViewsWithIds.put(R.id.pwdTextView, 9);
        sViewsWithIds.put(R.id.pwdDivider, 10);
        sViewsWithIds.put(R.id.createrTextView, 11);
        sViewsWithIds.put(R.id.attendeesContainer, 12);
        sViewsWithIds.put(R.id.joinMeetingButton, 13);
        sViewsWithIds.put(R.id.notStartMeetingButton, 14);
    }

    public ActivityVideoMeetingDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover the root plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVideoMeetingDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are used. The casts follow the parent's parameter order, not the
        // slot order; for example, bindings[4] comes first because addressContainer is the first
        // parameter.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.zhy.view.flowlayout.FlowLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.prideren.im.ui.TopBar) bindings[1]
            );
        // Only the root had a tag to clear, because the other views were found by id.
        this.rootContainer.setTag(null);
        setRootTag(root);
        // Schedules one pass. Since executeBindings has nothing to apply, that pass only resets
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit this binding uses.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag under the lock makes hasPendingBindings return false once the pass has
        // run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
