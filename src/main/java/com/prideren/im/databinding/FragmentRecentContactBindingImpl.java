/*
 * Concrete binding for fragment_recent_contact. The constructor collects three views into slots,
 * clears their binding tags and schedules a full bind. Bit 0x1 of mDirtyFlags means setModel
 * replaced the model, and bit 0x2 means a full invalidation. executeBindings installs a linear
 * layout manager on userInfo only on a full pass. On either bit it sets userInfo's adapter from
 * the model's searchAdapter, userInfoItemViewBinding and divider. Nothing is observed, so only
 * setModel or invalidateAll trigger a rebind.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.org.recent.RecentContactViewModel;

public class FragmentRecentContactBindingImpl extends FragmentRecentContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // load_status_view has no binding tag, so it is found by id and put in slot 2; the root
        // FrameLayout and userInfo fill slots 0 and 1 by tag.
        sViewsWithIds.put(R.id.load_status_view, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FragmentRecentContactBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRecentContactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are registered, matching
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        // The root FrameLayout in slot 0 is held privately because the super call does not take
        // it.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full pass; 0x2 also passes the 0x3 test, so the adapter is set as well.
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
        // Variable id 7 is the id for model, which setModel reports; other ids return false.
        if (7 == variableId) {
            setModel((RecentContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable RecentContactViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2, so invalidateAll followed by setModel gives 0x3 and one pass
            // does both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setModel that arrives mid-pass
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.org.contact.search.ContactSearchAdapter modelSearchAdapter = null;
        com.prideren.im.ui.org.recent.RecentContactViewModel model = mModel;
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.UserInfo> modelUserInfoItemViewBinding = null;
        com.prideren.baselibrary.binding.recyclerview.Divider modelDivider = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model all three locals stay null and are passed to setAdapter as
                // null.
                if (model != null) {
                    // read model.searchAdapter
                    modelSearchAdapter = model.searchAdapter;
                    // read model.userInfoItemViewBinding
                    modelUserInfoItemViewBinding = model.userInfoItemViewBinding;
                    // read model.divider
                    modelDivider = model.divider;
                }
        }
        // The layout manager is installed only on a full pass, so replacing the model does not
        // reinstall it.
        if ((dirtyFlags & 0x2L) != 0) {

            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.userInfo, com.prideren.baselibrary.binding.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // userInfo gets the model's search adapter, item view binding and divider, with no
            // click commands.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.userInfo, modelUserInfoItemViewBinding, modelSearchAdapter, modelDivider, (com.prideren.baselibrary.binding.command.ReplyCommand) null, (com.prideren.baselibrary.binding.command.ReplyCommand) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
