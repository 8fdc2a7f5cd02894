/*
 * Binds the department picker's two RecyclerViews to fields read from an OrgChooseModel. setOrg,
 * or setVariable with id 3, stores the model, sets flag 0x1 and schedules a rebind, while
 * invalidateAll sets flag 0x2. executeBindings takes both flags under the lock and reads the
 * model's adapters, item views, divider and path click command. It installs layout managers only
 * on 0x2, but adapters on either flag. Model fields are read only during a pass, so a later change
 * to one is picked up only after setOrg or invalidateAll runs again.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prideren.baselibrary.binding.LayoutManagers;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter;
import com.prideren.im.R;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.org.orgchoose.OrgChooseAdapter;
import com.prideren.im.ui.org.orgchoose.OrgChooseModel;
import com.prideren.im.ui.org.organization.OrgPath;
import com.prideren.im.ui.org.organization.OrgPathAdapter;

/**
 * Binds the department picker: orgPath (slot 1) shows the breadcrumb path and orgInfo (slot 2)
 * the departments of the current level, both from the OrgChooseModel.
 */
public class ActivityOrgChooseBindingImpl extends ActivityOrgChooseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the top bar and path container are found by id, in slots 3 and 4. Slots 1 and 2 are
        // the two RecyclerViews, which are found by their binding tags, and the constructor clears
        // those tags.
        sViewsWithIds.put(R.id.topbar, 3);
        sViewsWithIds.put(R.id.orgPathContainer, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityOrgChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root in 0, the two lists in 1 and 2, and the two ids in 3 and 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityOrgChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (RecyclerView) bindings[1]
            , (LinearLayout) bindings[4]
            , (TopBar) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two lists were located by tag, like the root, so their tags are cleared as well.
        this.orgInfo.setTag(null);
        this.orgPath.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit that also installs the layout managers. Assigning it replaces any
                // pending 0x1, but because 0x2 falls within the 0x3 mask, the adapters are rebound
                // too.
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
        // 3 is the same id that setOrg passes to notifyPropertyChanged. Any other id is reported
        // as not set and leaves the model unchanged.
        if (3 == variableId) {
            setOrg((OrgChooseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrg(@Nullable OrgChooseModel Org) {
        // The field is written before the flag is raised, so a pass that sees 0x1 reads the new
        // model. null is accepted and leads to null adapters and item views below.
        this.mOrg = Org;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 3 changed, then schedules the pass that
        // runs executeBindings.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrgChooseModel org = mOrg;
        ReplyCommand<OrgPath> orgOnOrgPathClick = null;
        ItemViewBinding<OrgPath> orgOrgPathItemView = null;
        OrgChooseAdapter orgOrgInfoAdapter = null;
        Divider orgDivider = null;
        ItemViewBinding<OrgInfo> orgOrgInfoItemView = null;
        OrgPathAdapter orgOrgPathAdapter = null;

        // 0x3 covers both bits. After setOrg alone the flags are 0x1, and 0x1 & 0x3 is 1, so the
        // fields are read. After invalidateAll they are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every local stays null, and the adapters below are set from
                // those nulls.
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
        // Only a full invalidation, 0x2, sets the layout managers. setOrg alone (0x1) leaves the
        // existing ones in place.
        if ((dirtyFlags & 0x2L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.orgInfo, LayoutManagers.linear());
            RecyclerViewBindingAdapter.setLayoutManager(this.orgPath, LayoutManagers.linear(0));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // orgInfo gets the divider and no click command, while orgPath gets onOrgPathClick and
            // no divider. The trailing false is passed unchanged to RecyclerViewBindingAdapter for
            // both lists.
            RecyclerViewBindingAdapter.setAdapter(this.orgInfo, orgOrgInfoItemView, orgOrgInfoAdapter, orgDivider, (ReplyCommand) null, (ReplyCommand) null, false);
            RecyclerViewBindingAdapter.setAdapter(this.orgPath, orgOrgPathItemView, orgOrgPathAdapter, (Divider) null, orgOnOrgPathClick, (ReplyCommand) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): org
        flag 1 (0x2L): null
    flag mapping end*/
}
