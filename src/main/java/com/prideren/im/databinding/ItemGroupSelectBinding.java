/*
 * Base binding for the item_group_select layout. It holds a check image, an avatar, a name view
 * and a bindable GroupInfo item. The static inflate and bind methods all go through
 * DataBindingUtil with R.layout.item_group_select. Overloads without a component use
 * DataBindingUtil's default one.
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
import com.prideren.im.db.entity.GroupInfo;

public abstract class ItemGroupSelectBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView checkImageView;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView name;
    // variables
    @Bindable
    protected GroupInfo mItem;

    /**
     * The three views must be passed in this order, check image, avatar, then name, since each is
     * assigned by position.
     */
    protected ItemGroupSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView checkImageView
            , ImageView imgAvatar
            , TextView name
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkImageView = checkImageView;
        this.imgAvatar = imgAvatar;
        this.name = name;
    }

    /**
     * A subclass implements how a new item, possibly null, is applied to the views.
     */
    public abstract void setItem(@Nullable GroupInfo Item);

    @Nullable
    public GroupInfo getItem() {
        // Null until setItem has stored an item.
        return mItem;
    }

    @NonNull
    public static ItemGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether root gets the
        // inflated view as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGroupSelectBinding) DataBindingUtil.<ItemGroupSelectBinding>inflate(inflater, R.layout.item_group_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given and nothing is attached, so the returned root view still has to be
        // added by the caller.
        return (ItemGroupSelectBinding) DataBindingUtil.<ItemGroupSelectBinding>inflate(inflater, R.layout.item_group_select, null, false, bindingComponent);
    }

    public static ItemGroupSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGroupSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast without checking that the view came from item_group_select.
        return (ItemGroupSelectBinding) bind(bindingComponent, view, R.layout.item_group_select);
    }
}
