/*
 * Exposes the load status view and the two RecyclerViews of fragment_module_web_chooser. It also
 * holds a ModuleWebChooserModel that a generated subclass writes in setWebchooser. All inflate and
 * bind overloads route to DataBindingUtil with the same layout id. Those called without a
 * component use DataBindingUtil's default one.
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
import com.prideren.im.ui.h5.ModuleWebChooserModel;
import com.prideren.im.ui.widget.LoadStatusView;

/**
 * Base binding for fragment_module_web_chooser: the category list, the module list and the load
 * status view, bound to a ModuleWebChooserModel.
 */
public abstract class FragmentModuleWebChooserBinding extends ViewDataBinding {
  @NonNull
  public final LoadStatusView loadStatusView;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvModule;

  /**
   * Filled by the subclass's setWebchooser; getWebchooser returns it, or null before one is set.
   */
  @Bindable
  protected ModuleWebChooserModel mWebchooser;

  /**
   * The three views arrive in the order the subclass mapped them and are stored as public final
   * fields.
   */
  protected FragmentModuleWebChooserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoadStatusView loadStatusView, RecyclerView rvCategory,
      RecyclerView rvModule) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadStatusView = loadStatusView;
    this.rvCategory = rvCategory;
    this.rvModule = rvModule;
  }

  public abstract void setWebchooser(@Nullable ModuleWebChooserModel webchooser);

  @Nullable
  public ModuleWebChooserModel getWebchooser() {
    return mWebchooser;
  }

  @NonNull
  public static FragmentModuleWebChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component, then follows the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentModuleWebChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root provides layout parameters and, when attachToRoot is true, receives the new tree.
    return DataBindingUtil.<FragmentModuleWebChooserBinding>inflate(inflater, R.layout.fragment_module_web_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentModuleWebChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults the component and inflates detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentModuleWebChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflated without a parent and not attached; the caller adds the root to a container.
    return DataBindingUtil.<FragmentModuleWebChooserBinding>inflate(inflater, R.layout.fragment_module_web_chooser, null, false, component);
  }

  public static FragmentModuleWebChooserBinding bind(@NonNull View view) {
    // Same as bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentModuleWebChooserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id chooses which binding class is created for the view, and the cast assumes it
    // is this one.
    return (FragmentModuleWebChooserBinding)bind(component, view, R.layout.fragment_module_web_chooser);
  }
}
