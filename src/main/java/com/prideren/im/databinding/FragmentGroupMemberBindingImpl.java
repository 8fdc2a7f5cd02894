/*
 * Drives the group member RecyclerView from a GroupMemberViewModel. setModel stores the model
 * under dirty bit 0x1, and invalidateAll raises bit 0x2. After requestRebind, executeBindings
 * reads the model's divider, row view binding and GroupMemberAdapter and passes them to
 * RecyclerViewBindingAdapter with null commands. A pass with bit 0x2 also installs a linear layout
 * manager, so a later setModel alone refits only the adapter. Flag writes and the read-and-clear
 * in executeBindings share the binding's own lock.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.prideren.baselibrary.binding.LayoutManagers;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.ui.group.member.GroupMemberAdapter;
import com.prideren.im.ui.group.member.GroupMemberViewModel;

/**
 * Binds the member list of one group: recyclerView (slot 1) shows model.groupUserAdapter. Taps
 * are handled by the adapter itself, so no click command is passed.
 */
public class FragmentGroupMemberBindingImpl extends FragmentGroupMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentGroupMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root FrameLayout at 0 and the RecyclerView at 1, both found by layout tag
        // because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentGroupMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags mapBindings used, so they no longer mark these views.
        this.recyclerView.setTag(null);
        // Registers this binding on the root so later lookups for that view reuse it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, replacing the all-ones start value; the executeBindings
                // masks treat it as a full rebind.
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
        // Any id other than the model's returns false and leaves the binding unchanged.
        if (7 == variableId) {
            setModel((GroupMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable GroupMemberViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full rebind queued by invalidateAll still happens.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told about the change under the id setVariable accepts.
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
        synchronized(this) {
            // Because the copy and clear happen under the lock, a setModel racing with this pass
            // sets its bit after the clear, and its own requestRebind schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model even if setModel runs meanwhile.
        GroupMemberViewModel model = mModel;
        Divider modelDivider = null;
        ItemViewBinding<GroupUser> modelItemView = null;
        GroupMemberAdapter modelAdapter = null;

        // Example: right after construction, dirtyFlags is 0x2, so 0x2 & 0x3 is nonzero. The model
        // is still null, so all three locals stay null and setAdapter receives nulls.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.divider
                    modelDivider = model.divider;
                    // read model.groupUserItemViewBinding
                    modelItemView = model.groupUserItemViewBinding;
                    // read model.groupUserAdapter
                    modelAdapter = model.groupUserAdapter;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both command arguments are null and the last flag is false.
            RecyclerViewBindingAdapter.setAdapter(this.recyclerView, modelItemView, modelAdapter, modelDivider, (ReplyCommand) null, (ReplyCommand) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
