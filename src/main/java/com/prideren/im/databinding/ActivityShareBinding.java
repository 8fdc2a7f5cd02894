/*
 * Gives a typed binding for the activity_share layout, which exposes no views and no variables as
 * fields, so the binding carries only the root view held by ViewDataBinding. The inflate overloads
 * fill in the default component, a null parent or no attaching, then call DataBindingUtil.inflate
 * with R.layout.activity_share. The bind overloads wrap an existing view.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;

public abstract class ActivityShareBinding extends android.databinding.ViewDataBinding {

  /**
   * Takes no view arguments, because the layout has no views that are exposed as fields.
   */
  protected ActivityShareBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
      ) {
    super(bindingComponent, root_, localFieldCount);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so that custom binding adapters set up there still
    // apply.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ActivityShareBinding>inflate(inflater, R.layout.activity_share, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component-taking overload below rather than straight to DataBindingUtil.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false leaves the caller to attach the returned root, for
    // example through setContentView.
    return android.databinding.DataBindingUtil.<ActivityShareBinding>inflate(inflater, R.layout.activity_share, null, false, bindingComponent);
  }

  public static ActivityShareBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityShareBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Looks the binding up for R.layout.activity_share, and the cast depends on the view having
    // come from that layout.
    return (ActivityShareBinding)bind(bindingComponent, view, R.layout.activity_share);
  }
}
