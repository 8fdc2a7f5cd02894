/*
 * Gives typed access to the views of the activity_group_qrcode layout: an icon ImageView, a name
 * TextView, a qrcode ImageView and the TopBar. No variables are bound, so the screen sets images
 * and text on these fields itself. Each inflate and bind overload ends in DataBindingUtil with
 * R.layout.activity_group_qrcode, passes the default binding component when none is given, and
 * casts the result to this type.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivityGroupQrcodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TopBar topbar;

  /**
   * The subclass supplies the located views; being final, the fields never change after
   * construction.
   */
  protected ActivityGroupQrcodeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView name, ImageView qrcode, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
    this.qrcode = qrcode;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so both inflate paths behave alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the view is also added to root; the cast relies on this layout's
    // binding class extending this type.
    return (ActivityGroupQrcodeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller must add the returned root to a hierarchy.
    return (ActivityGroupQrcodeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_qrcode, null, false, component);
  }

  public static ActivityGroupQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupQrcodeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from activity_group_qrcode; the view must come from that
    // layout for the cast to hold.
    return (ActivityGroupQrcodeBinding)bind(component, view, R.layout.activity_group_qrcode);
  }
}
