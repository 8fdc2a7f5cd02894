/*
 * Collects the views of the message flow fragment into a 22-slot array. Slot 0 is the FrameLayout
 * root, found by its layout tag, and slots 1 to 21 come from the ids registered in the static
 * block. Each of those is cast to its view type and passed in slot order to the base class
 * constructor. Nothing in this layout is bound to data. The dirty-flag cycle therefore only tracks
 * whether invalidateAll requested a pass, and executeBindings clears that request without touching
 * any view.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class FragmentMessageFlowNewBindingImpl extends FragmentMessageFlowNewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped; every view other than the root is located by id.
        sIncludes = null;
        // Each id is paired with the array slot the constructor reads; the slots run from 1 to 21
        // with no gaps.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appModuleRecyclerView, 1);
        sViewsWithIds.put(R.id.bottomView, 2);
        sViewsWithIds.put(R.id.collapse, 3);
        sViewsWithIds.put(R.id.collapseContainer, 4);
        sViewsWithIds.put(R.id.coverView, 5);
        sViewsWithIds.put(R.id.flowRecyclerView, 6);
        sViewsWithIds.put(R.id.homeHeader, 7);
        sViewsWithIds.put(R.id.hrImageButton, 8);
        sViewsWithIds.put(R.id.lottieAnimationView, 9);
        sViewsWithIds.put(R.id.mailImageButton, 10);
        sViewsWithIds.put(R.id.messageFlowCloseAddButton, 11);
        sViewsWithIds.put(R.id.messageFlowCloseSearchButton, 12);
        sViewsWithIds.put(R.id.messageFlowOpenAddButton, 13);
        sViewsWithIds.put(R.id.newsImageButton, 14);
        sViewsWithIds.put(R.id.refreshContainer, 15);
        sViewsWithIds.put(R.id.refreshHintImageView, 16);
        sViewsWithIds.put(R.id.refreshLayout, 17);
        sViewsWithIds.put(R.id.scrollView, 18);
        sViewsWithIds.put(R.id.searchBarContainer, 19);
        sViewsWithIds.put(R.id.toolbarSearchTextView, 20);
        sViewsWithIds.put(R.id.workImageButton, 21);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentMessageFlowNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count: the root plus the 21 ids above, so it must grow with any id added
        // there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentMessageFlowNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the slot numbers above. A mismatch fails with a
        // ClassCastException when the view types differ, or silently swaps views when they agree.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.prideren.im.ui.widget.HomeCoverView) bindings[5]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (com.prideren.im.ui.widget.HomeHeader) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[17]
            , (com.prideren.im.ui.widget.NotRestrictNestedScrollView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            );
        // The root is kept only here, not exposed through the base class.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag mapBindings used to find the root is cleared after mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root view for later lookups.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; assigning it replaces the all-ones initial value set by
                // the field initializer.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever invalidateAll has run since the last pass.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under the lock invalidateAll uses, so a request made during
            // the pass is not lost; the copy itself is unused because no view is bound here.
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
