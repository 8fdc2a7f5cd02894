/*
 * Exposes the six views of activity_my_qr_code, two ImageViews, three TextViews and a TopBar, and
 * builds the binding either by inflating the layout or by wrapping an existing view. Each inflate
 * overload reaches DataBindingUtil.inflate with R.layout.activity_my_qr_code, and each bind
 * overload reaches ViewDataBinding.bind with that id. Overloads without a DataBindingComponent
 * substitute DataBindingUtil.getDefaultComponent(), so only two call sites actually touch the
 * library per path.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityMyQrCodeBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView position;
    @NonNull
    public final android.widget.ImageView qrcode;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    /**
     * Subclasses pass the located views in this order, plus the number of observable fields they
     * track. The final fields fix the references for the binding's lifetime.
     */
    protected ActivityMyQrCodeBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView icon, android.widget.TextView name, android.widget.TextView position, android.widget.ImageView qrcode, android.widget.TextView textView3, com.prideren.im.ui.TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.name = name;
        this.position = position;
        this.qrcode = qrcode;
        this.textView3 = textView3;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityMyQrCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMyQrCodeBinding>inflate(inflater, com.prideren.im.R.layout.activity_my_qr_code, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, leaving the caller to place getRoot() in a
     * hierarchy.
     */
    @NonNull
    public static ActivityMyQrCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMyQrCodeBinding>inflate(inflater, com.prideren.im.R.layout.activity_my_qr_code, null, false, component);
    }

    @NonNull
    public static ActivityMyQrCodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyQrCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from activity_my_qr_code. The library builds the binding class
     * registered for that layout, cast here to this type.
     */
    public static ActivityMyQrCodeBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityMyQrCodeBinding) bind(component, view, com.prideren.im.R.layout.activity_my_qr_code);
    }

    public static ActivityMyQrCodeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
