/*
 * Exposes the views of the item_org_path layout (an arrow ImageView, a bottom View and a name
 * TextView) together with the OrgPath they display. ItemOrgPathBindingImpl implements setItem, and
 * uses the path's isLast flag to decide whether the arrow or the bottom view shows. Callers get an
 * instance through the inflate overloads for a new view, or through bind for an existing one.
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
import com.prideren.im.ui.org.organization.OrgPath;

public abstract class ItemOrgPathBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImageView;
    @NonNull
    public final View bottom;
    @NonNull
    public final TextView name;
    /**
     * Holds the path entry last passed to setItem, and is null before the first call.
     */
    @Bindable
    protected OrgPath mItem;

    /**
     * _localFieldCount is the number of observables the subclass may watch; ItemOrgPathBindingImpl
     * passes 1 for item.isLast.
     */
    protected ItemOrgPathBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 ImageView arrowImageView, View bottom, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImageView = arrowImageView;
        this.bottom = bottom;
        this.name = name;
    }

    public abstract void setItem(@Nullable OrgPath Item);

    @Nullable
    public OrgPath getItem() {
        return mItem;
    }

    @NonNull
    public static ItemOrgPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemOrgPathBinding) DataBindingUtil.inflate(inflater, R.layout.item_org_path, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrgPathBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrgPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the row gets no container layout params until
        // it is added somewhere.
        return (ItemOrgPathBinding) DataBindingUtil.inflate(inflater, R.layout.item_org_path, null, false, bindingComponent);
    }

    public static ItemOrgPathBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOrgPathBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only for views inflated from item_org_path.
        return (ItemOrgPathBinding) bind(bindingComponent, view, R.layout.item_org_path);
    }
}
