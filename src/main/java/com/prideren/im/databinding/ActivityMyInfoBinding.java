/*
 * Declares the eleven views of activity_my_info that code can reach, and the factories that
 * produce a binding for that layout. ActivityMyInfoBindingImpl, the subclass that follows, maps
 * each view id to a slot and hands the views to this constructor. The inflate overloads go through
 * DataBindingUtil.inflate with R.layout.activity_my_info, and the bind overloads through
 * ViewDataBinding.bind with the same id. Where no DataBindingComponent is given,
 * DataBindingUtil.getDefaultComponent() is used.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityMyInfoBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView chineseName;
    @NonNull
    public final android.widget.LinearLayout displayQrCode;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView jobPosition;
    @NonNull
    public final android.widget.LinearLayout myInfoPosition;
    @NonNull
    public final android.widget.TextView number;
    @NonNull
    public final android.widget.ImageView qrcode;
    @NonNull
    public final android.widget.TextView section;
    @NonNull
    public final android.widget.LinearLayout settingIcon;
    @NonNull
    public final android.widget.TextView sex;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    /**
     * The parameter order is a contract with ActivityMyInfoBindingImpl, which passes slots in
     * exactly this order. For example, chineseName comes first and receives bindings[7], the slot
     * registered for R.id.chinese_name, while topbar comes last and receives bindings[2].
     * Reordering parameters on one side only would cast a view into the wrong field or throw
     * ClassCastException.
     */
    protected ActivityMyInfoBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView chineseName, android.widget.LinearLayout displayQrCode, android.widget.ImageView icon, android.widget.TextView jobPosition, android.widget.LinearLayout myInfoPosition, android.widget.TextView number, android.widget.ImageView qrcode, android.widget.TextView section, android.widget.LinearLayout settingIcon, android.widget.TextView sex, com.prideren.im.ui.TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chineseName = chineseName;
        this.displayQrCode = displayQrCode;
        this.icon = icon;
        this.jobPosition = jobPosition;
        this.myInfoPosition = myInfoPosition;
        this.number = number;
        this.qrcode = qrcode;
        this.section = section;
        this.settingIcon = settingIcon;
        this.sex = sex;
        this.topbar = topbar;
    }

    /**
     * root and attachToRoot pass through to the layout inflater, so a non-null root supplies
     * layout parameters for the layout's top element.
     */
    @NonNull
    public static ActivityMyInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMyInfoBinding>inflate(inflater, com.prideren.im.R.layout.activity_my_info, root, attachToRoot, component);
    }

    /**
     * Detached inflation: null parent, attachToRoot false; the caller adds getRoot() to a
     * hierarchy.
     */
    @NonNull
    public static ActivityMyInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMyInfoBinding>inflate(inflater, com.prideren.im.R.layout.activity_my_info, null, false, component);
    }

    @NonNull
    public static ActivityMyInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_my_info. The library picks the binding class for
     * that layout id, which the cast returns as this type.
     */
    public static ActivityMyInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityMyInfoBinding) bind(component, view, com.prideren.im.R.layout.activity_my_info);
    }

    public static ActivityMyInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
