/*
 * Typed view binding for the fragment_recent_contact layout. It holds the loadStatusView and
 * userInfo views plus the bound RecentContactViewModel in mModel, which getModel reads. The static
 * inflate and bind helpers pass R.layout.fragment_recent_contact to DataBindingUtil, which builds
 * the concrete subclass that implements setModel.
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
import com.prideren.im.ui.org.recent.RecentContactViewModel;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class FragmentRecentContactBinding extends ViewDataBinding {
  @NonNull
  public final LoadStatusView loadStatusView;

  @NonNull
  public final RecyclerView userInfo;

  /**
   * Set through the subclass's setModel and may be null; getModel returns it unchanged.
   */
  @Bindable
  protected RecentContactViewModel mModel;

  /**
   * The subclass finds both views first and passes them in; _localFieldCount is forwarded to
   * ViewDataBinding as the number of observed fields.
   */
  protected FragmentRecentContactBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoadStatusView loadStatusView, RecyclerView userInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadStatusView = loadStatusView;
    this.userInfo = userInfo;
  }

  public abstract void setModel(@Nullable RecentContactViewModel Model);

  @Nullable
  public RecentContactViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentRecentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Layout id plus parent: root supplies layout params, and attachToRoot controls whether the
   * result is added to it.
   */
  @NonNull
  public static FragmentRecentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentRecentContactBinding>inflate(inflater, R.layout.fragment_recent_contact, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentRecentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the root element's layout params are dropped and the view is not attached.
   */
  @NonNull
  public static FragmentRecentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentRecentContactBinding>inflate(inflater, R.layout.fragment_recent_contact, null, false, bindingComponent);
  }

  /**
   * Attaches a binding to a view already inflated from fragment_recent_contact, using the default
   * component.
   */
  public static FragmentRecentContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecentContactBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentRecentContactBinding)bind(bindingComponent, view, R.layout.fragment_recent_contact);
  }
}
