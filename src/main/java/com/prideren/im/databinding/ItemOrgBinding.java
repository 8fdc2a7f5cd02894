/*
 * Base binding for the item_org layout. It holds a check image, avatar, name, org avatar and
 * position views, plus a bindable OrgInfo item. The static inflate and bind methods all reach
 * DataBindingUtil with R.layout.item_org. Overloads lacking a component argument take
 * DataBindingUtil's default component.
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
import com.prideren.im.db.entity.OrgInfo;

public abstract class ItemOrgBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView checkImageView;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView name;
    @NonNull
    public final ImageView orgAvatar;
    @NonNull
    public final TextView position;
    // variables
    @Bindable
    protected OrgInfo mItem;

    /**
     * Five views are assigned by position: check image, avatar, name, org avatar, then position,
     * and a subclass must keep that order.
     */
    protected ItemOrgBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView checkImageView
            , ImageView imgAvatar
            , TextView name
            , ImageView orgAvatar
            , TextView position
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkImageView = checkImageView;
        this.imgAvatar = imgAvatar;
        this.name = name;
        this.orgAvatar = orgAvatar;
        this.position = position;
    }

    /**
     * A subclass defines how a new OrgInfo, or null, is applied to the five views.
     */
    public abstract void setItem(@Nullable OrgInfo Item);

    @Nullable
    public OrgInfo getItem() {
        // Null until an item has been set.
        return mItem;
    }

    @NonNull
    public static ItemOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root receives the inflated view only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemOrgBinding) DataBindingUtil.<ItemOrgBinding>inflate(inflater, R.layout.item_org, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller must add the root view.
        return (ItemOrgBinding) DataBindingUtil.<ItemOrgBinding>inflate(inflater, R.layout.item_org, null, false, bindingComponent);
    }

    public static ItemOrgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOrgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from item_org; nothing here verifies
        // it.
        return (ItemOrgBinding) bind(bindingComponent, view, R.layout.item_org);
    }
}
