/*
 * Gives typed access to the views of the activity_change_group_name layout and to the
 * GroupChangeNameViewModel bound to it. The static inflate overloads build the view tree from that
 * layout through DataBindingUtil, and the bind overloads attach to a view already inflated from
 * it. Each returns a concrete subclass that implements setModel, and getModel reads back the
 * protected mModel field that this setter writes.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.chat.setting.GroupChangeNameViewModel;

public abstract class ActivityChangeGroupNameBinding extends ViewDataBinding {
  @Bindable
  protected GroupChangeNameViewModel mModel;

  @NonNull
  public final EditText groupNameEditText;

  @NonNull
  public final TextView nameCountTextView;

  @NonNull
  public final TopBar topbar;

  /**
   * The subclass passes in view references it has already resolved from the layout.
   * localFieldCount sizes the table of observed fields, and the subclass passes 1, for the group
   * name field.
   */
  protected ActivityChangeGroupNameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      EditText groupNameEditText, TextView nameCountTextView, TopBar topbar) {
    super(bindingComponent, root, localFieldCount);
    this.groupNameEditText = groupNameEditText;
    this.nameCountTextView = nameCountTextView;
    this.topbar = topbar;
  }

  /**
   * The subclass records a dirty flag and requests a rebind; null is accepted and leaves the name
   * text empty on the next pass.
   */
  public abstract void setModel(@Nullable GroupChangeNameViewModel model);

  @Nullable
  public GroupChangeNameViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the views are added to root; with false, root only supplies layout
    // parameters.
    return DataBindingUtil.<ActivityChangeGroupNameBinding>inflate(inflater, R.layout.activity_change_group_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and false, so the returned root view is detached and has no parent layout
    // parameters.
    return DataBindingUtil.<ActivityChangeGroupNameBinding>inflate(inflater, R.layout.activity_change_group_name, null, false, component);
  }

  public static ActivityChangeGroupNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChangeGroupNameBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an activity_change_group_name layout for the cast to hold.
    return (ActivityChangeGroupNameBinding)bind(component, view, R.layout.activity_change_group_name);
  }
}
