/*
 * Gives typed access to the icon view of the item_app_module_chooser layout and to the AppModule
 * shown in it. The static inflate and bind factories all go through DataBindingUtil with
 * R.layout.item_app_module_chooser. Overloads without a DataBindingComponent pass the default
 * component, and the concrete subclass returned fills ivIcon and implements setItem.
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
import android.widget.ImageView;

import com.prideren.im.R;
import com.prideren.im.h5.model.AppModule;

public abstract class ItemAppModuleChooserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  /**
   * The bound module, returned by getItem; Bindable so property-change listeners can observe it.
   */
  @Bindable
  protected AppModule mItem;

  protected ItemAppModuleChooserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  /**
   * Implemented by the concrete binding for this layout, and takes a null item.
   */
  public abstract void setItem(@Nullable AppModule item);

  @Nullable
  public AppModule getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAppModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemAppModuleChooserBinding>inflate(inflater, R.layout.item_app_module_chooser, root, attachToRoot, component);
  }

  /**
   * No parent is given (root null, attachToRoot false), so the caller adds the returned root to
   * its container.
   */
  @NonNull
  public static ItemAppModuleChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemAppModuleChooserBinding>inflate(inflater, R.layout.item_app_module_chooser, null, false, component);
  }

  /**
   * Reuses a view already inflated from item_app_module_chooser rather than inflating a new one.
   */
  public static ItemAppModuleChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAppModuleChooserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemAppModuleChooserBinding)bind(component, view, R.layout.item_app_module_chooser);
  }
}
