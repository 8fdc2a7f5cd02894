/*
 * Base binding for the item_group_user layout, with an avatar view, a name view and a bindable
 * UserInfo item. Each static inflate and bind method creates the binding through DataBindingUtil
 * with R.layout.item_group_user. The shorter overloads fill in DataBindingUtil's default
 * component.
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

public abstract class ItemGroupUserBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView name;
    // variables
    @Bindable
    protected UserInfo mItem;

    /**
     * Views are assigned by position, so callers must pass the avatar first and the name second.
     */
    protected ItemGroupUserBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imgAvatar
        , TextView name
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imgAvatar = imgAvatar;
        this.name = name;
    }

    /**
     * A subclass supplies how the UserInfo, which may be null, reaches the views.
     */
    public abstract void setItem(@Nullable UserInfo Item);

    @Nullable
    public UserInfo getItem() {
        // Returns null before any item is set.
        return mItem;
    }

    @NonNull
    public static ItemGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component; attachToRoot true adds the result to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGroupUserBinding) DataBindingUtil.<ItemGroupUserBinding>inflate(inflater, R.layout.item_group_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGroupUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The inflated layout has no parent, so the caller attaches the root view.
        return (ItemGroupUserBinding) DataBindingUtil.<ItemGroupUserBinding>inflate(inflater, R.layout.item_group_user, null, false, bindingComponent);
    }

    public static ItemGroupUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGroupUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast is unchecked: the view is assumed to come from item_group_user.
        return (ItemGroupUserBinding) bind(bindingComponent, view, R.layout.item_group_user);
    }
}
