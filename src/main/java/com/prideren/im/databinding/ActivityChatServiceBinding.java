/*
 * Gives typed access to the bottom layout, pull-to-refresh frame, RecyclerView and top bar of the
 * activity_chat_service layout. Unlike the other bindings shown, it declares no bindable variable,
 * so it carries no model and has no setter. The inflate overloads build the views from the layout
 * through DataBindingUtil, and the bind overloads wrap an existing root view from that layout.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public abstract class ActivityChatServiceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * A pull-to-refresh container from the in.srain.cube ptr library.
   */
  @NonNull
  public final PtrClassicFrameLayout ptrFrameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBar topbar;

  /**
   * The subclass passes views already resolved from the layout; localFieldCount sizes the table of
   * observed fields in ViewDataBinding.
   */
  protected ActivityChatServiceBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, LinearLayout bottomLayout, PtrClassicFrameLayout ptrFrameLayout,
      RecyclerView recyclerView, TopBar topbar) {
    super(bindingComponent, root, localFieldCount);
    this.bottomLayout = bottomLayout;
    this.ptrFrameLayout = ptrFrameLayout;
    this.recyclerView = recyclerView;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityChatServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the views are added to root; with false, root only supplies layout
    // parameters.
    return DataBindingUtil.<ActivityChatServiceBinding>inflate(inflater, R.layout.activity_chat_service, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and false, so the returned root view is detached and has no parent layout
    // parameters.
    return DataBindingUtil.<ActivityChatServiceBinding>inflate(inflater, R.layout.activity_chat_service, null, false, component);
  }

  public static ActivityChatServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatServiceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an activity_chat_service layout for the cast to hold.
    return (ActivityChatServiceBinding)bind(component, view, R.layout.activity_chat_service);
  }
}
