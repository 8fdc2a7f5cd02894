/*
 * Gives typed access to the views of the activity_group_join layout: a head ImageView, a name
 * TextView, a quitOrApply Button and the TopBar. It declares no bindable variable, so callers set
 * content on these fields directly after inflating. All inflate and bind overloads go to
 * DataBindingUtil with R.layout.activity_group_join, the shorter ones passing the default binding
 * component, and cast the result to this type.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivityGroupJoinBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headImageView;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button quitOrApply;

  @NonNull
  public final TopBar topbar;

  /**
   * The subclass passes in the views it located in the layout; the fields are final, so they stay
   * the same for the life of the binding.
   */
  protected ActivityGroupJoinBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView headImageView, TextView name, Button quitOrApply,
      TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headImageView = headImageView;
    this.name = name;
    this.quitOrApply = quitOrApply;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is also added to root; the cast relies on this
    // layout's binding class extending this type.
    return (ActivityGroupJoinBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_join, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and no attach, so the caller must place the returned root itself.
    return (ActivityGroupJoinBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_join, null, false, component);
  }

  public static ActivityGroupJoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupJoinBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from activity_group_join; the view must come from that layout
    // for the cast to hold.
    return (ActivityGroupJoinBinding)bind(component, view, R.layout.activity_group_join);
  }
}
