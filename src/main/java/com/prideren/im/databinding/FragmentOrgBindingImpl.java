/*
 * Concrete binding for fragment_org. The constructor collects the layout's views into an
 * eight-slot array and passes them to the base class, then schedules a first full bind. Bit 0x1 of
 * mDirtyFlags records that setOrg replaced the model, and bit 0x2 records a full invalidation.
 * executeBindings takes those bits and pushes the OrgModel's adapters, item view bindings, divider
 * and path click command into the orgInfo and orgPath RecyclerViews; layout managers are installed
 * only on a full pass. No observable fields are registered, so only setOrg or invalidateAll cause
 * a rebind.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.org.organization.OrgModel;

public class FragmentOrgBindingImpl extends FragmentOrgBinding {

    /**
     * The layout has no included sub-layouts whose bindings would need separate handling.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding tag are found by id and put in slots 4 to 7. The tagged views are
     * placed in slots 0 to 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 4);
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.search_layout, 6);
        sViewsWithIds.put(R.id.search, 7);
    }

    public FragmentOrgBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the total slot count, 0 to 7; the casts in the private constructor depend on this
        // numbering.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOrgBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[5]
            , (android.support.design.widget.CoordinatorLayout) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (in.srain.cube.views.ptr.PtrFrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Clears the binding tags that the four tagged views carried in the layout, so those view
        // tags are free to use again.
        this.orgInfo.setTag(null);
        this.orgPath.setTag(null);
        this.orgPathContainer.setTag(null);
        this.ptrFrameLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the layout managers and adapters get installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in. Because 0x2 & 0x3 is nonzero, a full pass
                // also reads the model and sets the adapters.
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
        // Variable id 3 is the id used for org, as setOrg's notifyPropertyChanged(3) shows. Any
        // other id returns false so a caller can tell this binding has no such variable.
        if (3 == variableId) {
            setOrg((OrgModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrg(@Nullable OrgModel Org) {
        this.mOrg = Org;
        synchronized(this) {
            // OR keeps pending bits. For example, invalidateAll followed by setOrg before a bind
            // runs leaves 0x3, so the next pass does both jobs.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that org changed; the actual view update
        // happens later through requestRebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setOrg that arrives during this pass
        // sets fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.org.organization.OrgModel org = mOrg;
        com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.ui.org.organization.OrgPath> orgOnOrgPathClick = null;
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.ui.org.organization.OrgPath> orgOrgPathItemView = null;
        com.prideren.im.ui.org.organization.OrgAdapter orgOrgInfoAdapter = null;
        com.prideren.baselibrary.binding.recyclerview.Divider orgDivider = null;
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.OrgInfo> orgOrgInfoItemView = null;
        com.prideren.im.ui.org.organization.OrgPathAdapter orgOrgPathAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null org every local stays null, and the setAdapter calls below then
                // receive nulls.
                if (org != null) {
                    // read org.onOrgPathClick
                    orgOnOrgPathClick = org.onOrgPathClick;
                    // read org.orgPathItemView
                    orgOrgPathItemView = org.orgPathItemView;
                    // read org.orgInfoAdapter
                    orgOrgInfoAdapter = org.orgInfoAdapter;
                    // read org.divider
                    orgDivider = org.divider;
                    // read org.orgInfoItemView
                    orgOrgInfoItemView = org.orgInfoItemView;
                    // read org.orgPathAdapter
                    orgOrgPathAdapter = org.orgPathAdapter;
                }
        }
        // Runs only on a full pass. orgInfo gets linear() and orgPath gets linear(0), so each
        // model change does not reinstall a layout manager.
        if ((dirtyFlags & 0x2L) != 0) {

            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.orgInfo, com.prideren.baselibrary.binding.LayoutManagers.linear());
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.orgPath, com.prideren.baselibrary.binding.LayoutManagers.linear(0));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // orgInfo gets its item view binding, adapter and divider, with no click commands.
            // orgPath gets no divider but receives onOrgPathClick in the same argument position.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.orgInfo, orgOrgInfoItemView, orgOrgInfoAdapter, orgDivider, (com.prideren.baselibrary.binding.command.ReplyCommand) null, (com.prideren.baselibrary.binding.command.ReplyCommand) null, false);
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.orgPath, orgOrgPathItemView, orgOrgPathAdapter, (com.prideren.baselibrary.binding.recyclerview.Divider) null, orgOnOrgPathClick, (com.prideren.baselibrary.binding.command.ReplyCommand) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
