/*
 * Exposes the views of the activity_group_member_eyt layout: a dialog TextView, a
 * StickyListHeadersListView for the member list, a Sidebar and the TopBar. It binds no variables,
 * so the owning screen fills and drives these views through the public fields. Every inflate and
 * bind overload reaches DataBindingUtil with R.layout.activity_group_member_eyt, uses the default
 * binding component where none is passed, and casts the result to this type.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class ActivityGroupMemberEytBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialog;

  @NonNull
  public final StickyListHeadersListView groupMemberList;

  @NonNull
  public final Sidebar sidebar;

  @NonNull
  public final TopBar topbar;

  /**
   * The subclass hands in the located views; they are kept in final fields, so the same instances
   * serve the binding's whole life.
   */
  protected ActivityGroupMemberEytBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView dialog, StickyListHeadersListView groupMemberList,
      Sidebar sidebar, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialog = dialog;
    this.groupMemberList = groupMemberList;
    this.sidebar = sidebar;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityGroupMemberEytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupMemberEytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true the inflated view is also added to root; the cast holds because this
    // layout's binding class extends this type.
    return (ActivityGroupMemberEytBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_member_eyt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupMemberEytBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupMemberEytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the returned root is detached and the caller must
    // add it.
    return (ActivityGroupMemberEytBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_member_eyt, null, false, component);
  }

  public static ActivityGroupMemberEytBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupMemberEytBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view already inflated from activity_group_member_eyt instead of inflating again; the
    // view must come from that layout for the cast to hold.
    return (ActivityGroupMemberEytBinding)bind(component, view, R.layout.activity_group_member_eyt);
  }
}
