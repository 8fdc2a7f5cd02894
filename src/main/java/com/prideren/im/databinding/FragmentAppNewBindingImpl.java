/*
 * Gathers nine views in one tree walk. Eight go to the base class in its own argument order, and
 * the FrameLayout root is kept here. Construction clears the root's layout tag, records the
 * binding on it and queues a pass, which only resets mDirtyFlags because nothing is bound.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds fragment_app_new (the app catalogue tab). No variables, so this class only locates views.
 */
public class FragmentAppNewBindingImpl extends FragmentAppNewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; slots 1 to 8 are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.textView2, 2);
        sViewsWithIds.put(R.id.appEditButton, 3);
        sViewsWithIds.put(R.id.appRecyclerView, 4);
        sViewsWithIds.put(R.id.load_status_view, 5);
        // The three _cover ids are looked up like any other; if the layout lacks one, its slot
        // stays null.
        sViewsWithIds.put(R.id.itemContainerView_cover, 6);
        sViewsWithIds.put(R.id.appIconImageView_cover, 7);
        sViewsWithIds.put(R.id.appNameTextView_cover, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public FragmentAppNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAppNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: the Button in slot 3 comes first, and the
        // Toolbar in slot 1 comes last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the layout tag that mapBindings used to place the root in slot 0.
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single flag 0x1, so a first pass is
                // marked pending.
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
        // The earlier true is overwritten, so every variable id is refused.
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
            // After this reset, hasPendingBindings returns false until invalidateAll runs again.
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
