/*
 * Locates the views of activity_group, records which inputs changed in a bit mask, and pushes the
 * GroupModel's adapter parts into the RecyclerView. setGroup and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the mask under the lock,
 * reads the model and calls the RecyclerViewBindingAdapter helpers. Bit 0x1 means a new group and
 * 0x2 means a full refresh, which also installs the layout manager. The model's fields are read
 * once per pass and are not watched, so later changes to them reach the list only when setGroup is
 * called again.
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
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.group.GroupModel;
import com.prideren.im.ui.widget.LoadStatusView;

public class ActivityGroupBindingImpl extends ActivityGroupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps view ids to slots of the bindings array: topbar to 2 and load_status_view to 3. Slots 0
    // and 1, the root LinearLayout and the RecyclerView, are not listed here.
    sViewsWithIds.put(R.id.topbar, 2);
    sViewsWithIds.put(R.id.load_status_view, 3);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set, so a pass is pending from construction; invalidateAll in the
   * constructor then narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ActivityGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root into 4 slots, which the private constructor casts into the view
    // fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, because no observable object is watched; this matches onFieldChange
    // always returning false.
    super(bindingComponent, root, 0
        , (LoadStatusView) bindings[3]
        , (RecyclerView) bindings[1]
        , (TopBar) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The tags were only needed while mapBindings located the views, so they are cleared here.
    this.mboundView0.setTag(null);
    this.orgInfo.setTag(null);
    setRootTag(root);
    // Queues the first full pass, so the layout manager is set even if setGroup is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs; 0x2 alone still passes the 0x3 checks in executeBindings, so both
      // blocks run.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero bit, including the initial -1, means a pass is still owed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 9 is the id matched for group; any other id returns false and leaves the binding untouched.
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
      // ORs 0x1 so a pending 0x2 full refresh is kept, then tells listeners that property 9
      // changed.
      mDirtyFlags |= 0x1L;
    }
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
      // Copying and clearing under the lock means a setGroup made during the rest of this pass
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    GroupModel group = mGroup;
    Divider divider = null;
    ItemViewBinding<GroupInfo> groupGroupItemView = null;
    ReplyCommand<GroupInfo> groupOnGroupClick = null;
    BaseRecyclerViewAdapter<GroupInfo> groupGroupAdapter = null;

    // 0x3 covers a new group and a full refresh. After setGroup alone dirtyFlags is 0x1: this
    // block and setAdapter run, but the layout manager is not replaced.
    if ((dirtyFlags & 0x3L) != 0) {

      // With a null group all four parts stay null, and setAdapter receives nulls.
      if (group != null) {
        // read group.divider
        divider = group.divider;
        // read group.groupItemView
        groupGroupItemView = group.groupItemView;
        // read group.onGroupClick
        groupOnGroupClick = group.onGroupClick;
        // read group.groupAdapter
        groupGroupAdapter = group.groupAdapter;
      }
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Runs only on a full refresh, so a linear layout manager is created once, not on every
      // group change.
      RecyclerViewBindingAdapter.setLayoutManager(this.orgInfo, LayoutManagers.linear());
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Passes the model's item view, adapter, divider and click command; the trailing null
      // command and false are fixed for this layout.
      RecyclerViewBindingAdapter.setAdapter(this.orgInfo, groupGroupItemView, groupGroupAdapter, divider, groupOnGroupClick, (ReplyCommand) null, false);
    }
  }
}
