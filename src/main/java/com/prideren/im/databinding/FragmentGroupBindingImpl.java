/*
 * Connects a GroupModel to the RecyclerView in slot 1. setGroup stores the model and raises dirty
 * bit 0x1, and invalidateAll raises bit 0x2. executeBindings, run after requestRebind, reads the
 * model's divider, row view binding, adapter and click command and hands them to
 * RecyclerViewBindingAdapter. A pass with bit 0x2 also installs a linear layout manager, so
 * swapping the model later refits the adapter without replacing the manager. The flag word is
 * touched under synchronized(this) by each method that reads or writes it.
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
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.ui.group.GroupModel;

/**
 * Binds the group list of the contact picker: orgInfo (slot 1) shows group.groupAdapter, and a
 * tap on a row goes to group.onGroupClick.
 */
public class FragmentGroupBindingImpl extends FragmentGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings finds every view by its generated layout tag rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count: slot 0 for the root FrameLayout and slot 1 for the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both views were found through their tags, which are cleared once mapped.
        this.orgInfo.setTag(null);
        setRootTag(root);
        // Queues the first pass; with no group set yet, it installs the layout manager and calls
        // setAdapter with all-null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2 and also replaces the all-ones start value. Bit 0x1 follows
                // when a group is set, and the 0x3 mask in executeBindings reacts to either.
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
        // Matches the one variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (9 == variableId) {
            setGroup((GroupModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable GroupModel Group) {
        this.mGroup = Group;
        synchronized(this) {
            // ORs in bit 0x1 so a pending 0x2 from invalidateAll is kept; with both set, the next
            // pass reinstalls the layout manager and the adapter.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id matched in setVariable, so observers of this binding see the change.
        notifyPropertyChanged(9);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupModel group = mGroup;
        // Locals start null, so a null group still reaches setAdapter with null divider, row view,
        // adapter and click command.
        Divider groupDivider = null;
        ItemViewBinding<GroupInfo> groupItemView = null;
        ReplyCommand<GroupInfo> groupOnClick = null;
        BaseRecyclerViewAdapter<GroupInfo> groupAdapter = null;

        // Example: after setGroup alone, dirtyFlags is 0x1. 0x1 & 0x3 is nonzero, so the model is
        // read, but 0x1 & 0x2 is zero, so the layout manager is left alone.
        if ((dirtyFlags & 0x3L) != 0) {

                if (group != null) {
                    // read group.divider
                    groupDivider = group.divider;
                    // read group.groupItemView
                    groupItemView = group.groupItemView;
                    // read group.onGroupClick
                    groupOnClick = group.onGroupClick;
                    // read group.groupAdapter
                    groupAdapter = group.groupAdapter;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.orgInfo, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes null for the second command and false for the last flag, so only onGroupClick
            // is wired from the model.
            RecyclerViewBindingAdapter.setAdapter(this.orgInfo, groupItemView, groupAdapter, groupDivider, groupOnClick, (ReplyCommand) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): null
    flag mapping end*/
}
