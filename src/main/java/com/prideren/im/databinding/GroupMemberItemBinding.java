/*
 * Gives typed access to the views of the group_member_item layout and to the GroupUser shown in
 * it. Each static factory either inflates that layout or attaches to a view already inflated from
 * it. All of them go through DataBindingUtil with R.layout.group_member_item, and the concrete
 * subclass returned supplies the view lookup and the setItem logic. Overloads without a
 * DataBindingComponent pass the default component.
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
import com.prideren.im.db.entity.GroupUser;

public abstract class GroupMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView name;

  /**
   * The bound user, readable through getItem; the Bindable mark lets property-change listeners
   * observe it.
   */
  @Bindable
  protected GroupUser mItem;

  protected GroupMemberItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView checkImageView, ImageView imgAvatar, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImageView = checkImageView;
    this.imgAvatar = imgAvatar;
    this.name = name;
  }

  /**
   * Implemented by the concrete binding for this layout, and accepts a null item.
   */
  public abstract void setItem(@Nullable GroupUser item);

  @Nullable
  public GroupUser getItem() {
    return mItem;
  }

  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<GroupMemberItemBinding>inflate(inflater, R.layout.group_member_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false, so the caller must add the
   * returned root view to a container itself.
   */
  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<GroupMemberItemBinding>inflate(inflater, R.layout.group_member_item, null, false, component);
  }

  /**
   * Attaches to a view already inflated from group_member_item instead of inflating a new one.
   */
  public static GroupMemberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GroupMemberItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (GroupMemberItemBinding)bind(component, view, R.layout.group_member_item);
  }
}
