/*
 * Holds typed references to the views of the item_org_choose layout (a check ImageView, an avatar
 * ImageView and a name TextView) together with the OrgInfo bound to them. A concrete subclass
 * supplies setItem, which stores mItem and drives the views, and getItem returns whatever was last
 * stored. The static inflate and bind methods create an instance for that layout or attach one to
 * it, using DataBindingUtil's default component when none is given.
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

public abstract class ItemOrgChooseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkImageView;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView name;
    @Bindable
    protected OrgInfo mItem;

    protected ItemOrgChooseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   ImageView checkImageView, ImageView imgAvatar, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkImageView = checkImageView;
        this.imgAvatar = imgAvatar;
        this.name = name;
    }

    public abstract void setItem(@Nullable OrgInfo Item);

    @Nullable
    public OrgInfo getItem() {
        return mItem;
    }

    @NonNull
    public static ItemOrgChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, filling in the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on R.layout.item_org_choose being bound to this class, so the layout id
        // and the return type must stay paired.
        return (ItemOrgChooseBinding) DataBindingUtil.inflate(inflater, R.layout.item_org_choose, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrgChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return (ItemOrgChooseBinding) DataBindingUtil.inflate(inflater, R.layout.item_org_choose, null, false, bindingComponent);
    }

    public static ItemOrgChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOrgChooseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Attaches to a view already inflated from item_org_choose instead of inflating a new
        // tree.
        return (ItemOrgChooseBinding) bind(bindingComponent, view, R.layout.item_org_choose);
    }
}
