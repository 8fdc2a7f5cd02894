/*
 * Gives typed access to five views of the item_contact_search layout, namely the check mark, head
 * image, avatar, name and position, along with the UserInfo shown in them. The static inflate and
 * bind factories all route through DataBindingUtil with R.layout.item_contact_search. Overloads
 * without a DataBindingComponent pass the default component. The concrete subclass returned fills
 * these fields from the layout and implements setItem.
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
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.db.entity.UserInfo;

public abstract class ItemContactSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  /**
   * The bound user, returned by getItem; Bindable so property-change listeners can observe it.
   */
  @Bindable
  protected UserInfo mItem;

  protected ItemContactSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView checkImageView, ImageView headImage, ImageView imgAvatar,
      TextView name, TextView position) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImageView = checkImageView;
    this.headImage = headImage;
    this.imgAvatar = imgAvatar;
    this.name = name;
    this.position = position;
  }

  /**
   * Implemented by the concrete binding for this layout, and a null user is accepted.
   */
  public abstract void setItem(@Nullable UserInfo item);

  @Nullable
  public UserInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemContactSearchBinding>inflate(inflater, R.layout.item_contact_search, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (root null, attachToRoot false), so the caller must add the returned
   * root view to a container.
   */
  @NonNull
  public static ItemContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemContactSearchBinding>inflate(inflater, R.layout.item_contact_search, null, false, component);
  }

  /**
   * Attaches to a view already inflated from item_contact_search instead of inflating new views.
   */
  public static ItemContactSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemContactSearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemContactSearchBinding)bind(component, view, R.layout.item_contact_search);
  }
}
