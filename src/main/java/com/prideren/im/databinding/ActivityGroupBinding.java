/*
 * Gives typed access to the views of the activity_group layout and to one bindable GroupModel.
 * Every static inflate and bind overload ends in DataBindingUtil with R.layout.activity_group,
 * passes the default binding component when none is given, and casts the result to this type. The
 * concrete subclass fills the view fields and implements setGroup, so a caller inflates or binds
 * first and then sets the group to fill the list.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.group.GroupModel;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class ActivityGroupBinding extends ViewDataBinding {
  @NonNull
  public final LoadStatusView loadStatusView;

  @NonNull
  public final RecyclerView orgInfo;

  @NonNull
  public final TopBar topbar;

  /**
   * Holds the model last passed to setGroup; it is null until then, and getGroup returns it
   * unchanged.
   */
  @Bindable
  protected GroupModel mGroup;

  protected ActivityGroupBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoadStatusView loadStatusView, RecyclerView orgInfo, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadStatusView = loadStatusView;
    this.orgInfo = orgInfo;
    this.topbar = topbar;
  }

  /**
   * The subclass stores the model, marks it dirty and schedules a rebind, which pushes the model's
   * adapter parts into orgInfo.
   */
  public abstract void setGroup(@Nullable GroupModel Group);

  @Nullable
  public GroupModel getGroup() {
    return mGroup;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both entry points behave
    // alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated view is also added to root; the cast holds only
    // because this layout's binding class extends this type.
    return (ActivityGroupBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Uses a null parent and no attach, so the caller gets a detached root and must add it to a
    // hierarchy itself.
    return (ActivityGroupBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group, null, false, component);
  }

  public static ActivityGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from activity_group instead of inflating a new one; the view
    // must come from that layout for the cast to hold.
    return (ActivityGroupBinding)bind(component, view, R.layout.activity_group);
  }
}
