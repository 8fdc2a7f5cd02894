/*
 * Gives typed access to the header, avatar and name views of the item_chat_setting_group_user
 * layout and to the GroupUser shown there. Each factory goes through DataBindingUtil with
 * R.layout.item_chat_setting_group_user. The instance it returns is the concrete binding, such as
 * ItemChatSettingGroupUserBindingImpl, which fills these fields from the inflated views and
 * redraws them when setItem is called. Overloads without a DataBindingComponent pass the default
 * one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.db.entity.GroupUser;

public abstract class ItemChatSettingGroupUserBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView name;

  /**
   * The bound user, returned by getItem; Bindable so property-change listeners can observe it.
   */
  @Bindable
  protected GroupUser mItem;

  protected ItemChatSettingGroupUserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout headerLayout, ImageView imageAvatar, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.imageAvatar = imageAvatar;
    this.name = name;
  }

  /**
   * ItemChatSettingGroupUserBindingImpl stores the user here and schedules a rebind; null is
   * accepted.
   */
  public abstract void setItem(@Nullable GroupUser item);

  @Nullable
  public GroupUser getItem() {
    return mItem;
  }

  @NonNull
  public static ItemChatSettingGroupUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatSettingGroupUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemChatSettingGroupUserBinding>inflate(inflater, R.layout.item_chat_setting_group_user, root, attachToRoot, component);
  }

  /**
   * No parent is passed (root null, attachToRoot false), so the caller must add the returned root
   * to a container.
   */
  @NonNull
  public static ItemChatSettingGroupUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatSettingGroupUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemChatSettingGroupUserBinding>inflate(inflater, R.layout.item_chat_setting_group_user, null, false, component);
  }

  /**
   * Attaches to a view already inflated from item_chat_setting_group_user instead of inflating a
   * new one.
   */
  public static ItemChatSettingGroupUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChatSettingGroupUserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemChatSettingGroupUserBinding)bind(component, view, R.layout.item_chat_setting_group_user);
  }
}
