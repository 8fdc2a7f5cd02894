/*
 * Base binding for the item_group layout, holding its avatar and name views and a bindable
 * GroupInfo item. Every static inflate and bind method creates the binding through DataBindingUtil
 * with R.layout.item_group. The overloads without a component argument pass DataBindingUtil's
 * default component.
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

/**
 * Abstract, so a subclass must supply setItem and the work of writing the item into the views.
 */
public abstract class ItemGroupBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView name;
    // variables
    @Bindable
    protected GroupInfo mItem;

    /**
     * The views arrive already located; a subclass must pass them in this order, avatar then name.
     */
    protected ItemGroupBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imgAvatar
            , TextView name
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imgAvatar = imgAvatar;
        this.name = name;
    }

    /**
     * A subclass decides how a new item reaches the views; null is allowed.
     */
    public abstract void setItem(@Nullable GroupInfo Item);

    @Nullable
    public GroupInfo getItem() {
        // Returns null until an item has been set.
        return mItem;
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot true the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGroupBinding) DataBindingUtil.<ItemGroupBinding>inflate(inflater, R.layout.item_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the root view
        // itself.
        return (ItemGroupBinding) DataBindingUtil.<ItemGroupBinding>inflate(inflater, R.layout.item_group, null, false, bindingComponent);
    }

    public static ItemGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from item_group; a view from another layout is
        // not checked here.
        return (ItemGroupBinding) bind(bindingComponent, view, R.layout.item_group);
    }
}
