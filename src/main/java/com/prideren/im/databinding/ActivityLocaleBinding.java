/*
 * Holds typed references to the views of the locale layout: two image views, a FrameLayout named
 * mapContainer, a top bar and a text view named txtAddress. The static inflate overloads create
 * the layout under a parent or detached. The bind overloads attach to views already inflated from
 * it. Overloads that lack a component fall back to DataBindingUtil's default component. The
 * protected constructor fills each final field once, and only a concrete subclass calls it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivityLocaleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bmapCenterIcon;

  @NonNull
  public final ImageView bmapLocalMyself;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView txtAddress;

  /**
   * Receives views already found in the inflated tree; _localFieldCount is forwarded as the count
   * of observables a subclass may watch.
   */
  protected ActivityLocaleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView bmapCenterIcon, ImageView bmapLocalMyself,
      FrameLayout mapContainer, TopBar topbar, TextView txtAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bmapCenterIcon = bmapCenterIcon;
    this.bmapLocalMyself = bmapLocalMyself;
    this.mapContainer = mapContainer;
    this.topbar = topbar;
    this.txtAddress = txtAddress;
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast turns DataBindingUtil's generic result into this abstract type; the actual object
    // is the subclass made for activity_locale.
    return (ActivityLocaleBinding)DataBindingUtil.<ActivityLocaleBinding>inflate(inflater, R.layout.activity_locale, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller must add the returned root to a container itself.
    return (ActivityLocaleBinding)DataBindingUtil.<ActivityLocaleBinding>inflate(inflater, R.layout.activity_locale, null, false, component);
  }

  public static ActivityLocaleBinding bind(@NonNull View view) {
    // Delegates with the default component, the same fallback the inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLocaleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityLocaleBinding)bind(component, view, R.layout.activity_locale);
  }
}
