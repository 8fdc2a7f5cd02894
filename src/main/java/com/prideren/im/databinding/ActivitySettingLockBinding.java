/*
 * Binds the activity_setting_lock layout, exposing seven views as final fields: a TopBar, a
 * SwitchButton from the kyleduo switchbutton library, two LinearLayouts, one TextView and two
 * plain Views. Static inflate overloads and bind produce an instance; those without a
 * DataBindingComponent fetch DataBindingUtil's default and forward. Only the inflate and bind
 * calls at the end of each chain name R.layout.activity_setting_lock.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivitySettingLockBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView settingLanguageValue;
    /**
     * Typed only as View, so callers get just the base View API here; the same holds for
     * settingLockTopLine.
     */
    @NonNull
    public final View settingLockBottomLine;
    @NonNull
    public final LinearLayout settingLockLl;
    @NonNull
    public final LinearLayout settingLockResetLl;
    /**
     * SwitchButton comes from the com.kyleduo.switchbutton library, not the platform widgets, so
     * its API is that library's.
     */
    @NonNull
    public final SwitchButton settingLockSwitch;
    @NonNull
    public final View settingLockTopLine;
    @NonNull
    public final TopBar topbar;
    /**
     * Receives the views already found by a subclass in parameter order matching the fields. Two
     * parameters typed View and two typed LinearLayout can be swapped without a compile error.
     */
    protected ActivitySettingLockBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView settingLanguageValue, View settingLockBottomLine, LinearLayout settingLockLl,
        LinearLayout settingLockResetLl, SwitchButton settingLockSwitch, View settingLockTopLine,
        TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingLanguageValue = settingLanguageValue;
        this.settingLockBottomLine = settingLockBottomLine;
        this.settingLockLl = settingLockLl;
        this.settingLockResetLl = settingLockResetLl;
        this.settingLockSwitch = settingLockSwitch;
        this.settingLockTopLine = settingLockTopLine;
        this.topbar = topbar;
    }
    @NonNull
    public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Looks up DataBindingUtil's default component and forwards it with root and attachToRoot
        // unchanged.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The only inflate call here that honours a caller-supplied parent for
        // activity_setting_lock.
        return android.databinding.DataBindingUtil.<ActivitySettingLockBinding>inflate(inflater, R.layout.activity_setting_lock, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unparented and unattached; layout params on the root element are not resolved
        // until the caller adds the view somewhere.
        return android.databinding.DataBindingUtil.<ActivitySettingLockBinding>inflate(inflater, R.layout.activity_setting_lock, null, false, bindingComponent);
    }
    public static ActivitySettingLockBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingLockBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes the view and activity_setting_lock to ViewDataBinding's static bind and casts the
        // result, so the view should be that layout's root.
        return (ActivitySettingLockBinding)bind(bindingComponent, view, R.layout.activity_setting_lock);
    }
}
