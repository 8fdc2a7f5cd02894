/*
 * Gives typed access to the activity_group_create layout: the name EditText, a count TextView and
 * the TopBar, plus one bindable CreateGroupModel. Every static inflate and bind overload ends in
 * DataBindingUtil with R.layout.activity_group_create, uses the default binding component when
 * none is given, and casts the result to this type. The subclass fills the view fields and
 * implements setGroup. A group must be set before the EditText can show the model's name or write
 * typed text back into it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.group.create.CreateGroupModel;

public abstract class ActivityGroupCreateBinding extends ViewDataBinding {
  @NonNull
  public final EditText editName;

  @NonNull
  public final TextView nameCountTextView;

  @NonNull
  public final TopBar topbar;

  /**
   * Last model given to setGroup; it is read on each rebind and by the text listener when the user
   * types, and is null until set.
   */
  @Bindable
  protected CreateGroupModel mGroup;

  protected ActivityGroupCreateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText editName, TextView nameCountTextView, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editName = editName;
    this.nameCountTextView = nameCountTextView;
    this.topbar = topbar;
  }

  /**
   * The subclass stores the model, marks it dirty and schedules a rebind that rereads its
   * groupName.
   */
  public abstract void setGroup(@Nullable CreateGroupModel Group);

  @Nullable
  public CreateGroupModel getGroup() {
    return mGroup;
  }

  @NonNull
  public static ActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated layout is also added to root; the cast relies on this
    // layout's binding class extending this type.
    return (ActivityGroupCreateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Returns a detached root, as with a null parent and attachToRoot false, so the caller places
    // it.
    return (ActivityGroupCreateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_group_create, null, false, component);
  }

  public static ActivityGroupCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupCreateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from activity_group_create instead of inflating again; the
    // view must come from that layout for the cast to hold.
    return (ActivityGroupCreateBinding)bind(component, view, R.layout.activity_group_create);
  }
}
