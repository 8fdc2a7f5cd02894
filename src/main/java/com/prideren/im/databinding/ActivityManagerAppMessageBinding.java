/*
 * Holds typed references to the views of the app-message management layout: two LinearLayouts
 * named appModuleContainers and emptyLayout, a text view emptyTv and a top bar. The static inflate
 * overloads create that layout under a parent or detached. The bind overloads wrap a tree already
 * inflated from it. Any overload without a component argument uses DataBindingUtil's default
 * component. Each final field is set once by the protected constructor, which concrete subclasses
 * call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivityManagerAppMessageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appModuleContainers;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final TopBar topbar;

  /**
   * The views are handed in already found; _localFieldCount is forwarded for the observables a
   * subclass may register.
   */
  protected ActivityManagerAppMessageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout appModuleContainers, LinearLayout emptyLayout,
      TextView emptyTv, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appModuleContainers = appModuleContainers;
    this.emptyLayout = emptyLayout;
    this.emptyTv = emptyTv;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityManagerAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityManagerAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only provides layout params; the cast narrows
    // DataBindingUtil's generic result to this type.
    return (ActivityManagerAppMessageBinding)DataBindingUtil.<ActivityManagerAppMessageBinding>inflate(inflater, R.layout.activity_manager_app_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManagerAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityManagerAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation: the caller must add the returned root to a container before it is laid
    // out there.
    return (ActivityManagerAppMessageBinding)DataBindingUtil.<ActivityManagerAppMessageBinding>inflate(inflater, R.layout.activity_manager_app_message, null, false, component);
  }

  public static ActivityManagerAppMessageBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads that take none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityManagerAppMessageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityManagerAppMessageBinding)bind(component, view, R.layout.activity_manager_app_message);
  }
}
