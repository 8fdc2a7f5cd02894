/*
 * Finds the ten views of activity_service_chatiteminfo and gives nine of them to the base
 * constructor. mapBindings fills an array from the static id map. The private constructor casts
 * each slot into the position the base constructor expects, tags the root with this binding and
 * calls invalidateAll. The dirty flags are set by invalidateAll, read by hasPendingBindings and
 * cleared by executeBindings, always under a lock on this object.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds activity_service_chatiteminfo (a service number's details and follow button). No
 * variables, so this class only locates views.
 */
public class ActivityServiceChatiteminfoBindingImpl extends ActivityServiceChatiteminfoBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the id-to-slot pairs that mapBindings uses to place each view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; slots 1 to 9 are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.infoscontainer, 2);
        sViewsWithIds.put(R.id.icon_iv, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.summary, 5);
        sViewsWithIds.put(R.id.viewhistory, 6);
        sViewsWithIds.put(R.id.viewhistoryname, 7);
        sViewsWithIds.put(R.id.chat_service_register, 8);
        sViewsWithIds.put(R.id.chat_service_tochat, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public ActivityServiceChatiteminfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root at 0 and nine ids at 1 to 9. The count must exceed the highest slot
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityServiceChatiteminfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor's parameters. Slots 8 and 9, the two buttons,
        // come first, and slot 1 comes seventh. For example, the ImageView argument is slot 3, the
        // one put for R.id.icon_iv.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.prideren.im.ui.TopBar) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Throws ClassCastException if the root is not a LinearLayout.
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings found the root through this tag; it is dropped once the view is held.
        this.boundView0.setTag(null);
        // Records this binding on the root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with 0x1, one pending pass.
                mDirtyFlags = 0x1L;
        }
        // Leaves the actual pass to executeBindings on a later frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Nonzero flags mean a pass is still owed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // False for every id: this binding accepts no variables.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were declared, so no ids arrive here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags together, so a concurrent invalidateAll is not lost between
        // the two steps.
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
