/*
 * Gives typed access to the icon view of the item_category_module_chooser layout and to the
 * AppCategory shown in it. Every inflate and bind factory goes through DataBindingUtil with
 * R.layout.item_category_module_chooser. Overloads that take no DataBindingComponent pass the
 * default one. The concrete subclass that comes back supplies ivIcon and the setItem behaviour.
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
import com.prideren.im.h5.model.AppCategory;

public abstract class ItemCategoryModuleChooserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  /**
   * The bound category, returned by getItem; marked Bindable so listeners can be told when it
   * changes.
   */
  @Bindable
  protected AppCategory mItem;

  protected ItemCategoryModuleChooserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  /**
   * Implemented by the concrete binding for this layout, and a null category is allowed.
   */
  public abstract void setItem(@Nullable AppCategory item);

  @Nullable
  public AppCategory getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCategoryModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCategoryModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemCategoryModuleChooserBinding>inflate(inflater, R.layout.item_category_module_chooser, root, attachToRoot, component);
  }

  /**
   * Inflates detached: root is null and attachToRoot false, so the caller must attach the returned
   * root view.
   */
  @NonNull
  public static ItemCategoryModuleChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCategoryModuleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemCategoryModuleChooserBinding>inflate(inflater, R.layout.item_category_module_chooser, null, false, component);
  }

  /**
   * Binds to a view already inflated from item_category_module_chooser instead of creating new
   * views.
   */
  public static ItemCategoryModuleChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCategoryModuleChooserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemCategoryModuleChooserBinding)bind(component, view, R.layout.item_category_module_chooser);
  }
}
