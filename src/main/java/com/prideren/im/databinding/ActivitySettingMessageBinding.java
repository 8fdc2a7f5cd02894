/*
 * Declares typed, final references to sixteen views of the activity_setting_message layout, plus
 * static factories that inflate that layout or bind a view already built from it.
 * ActivitySettingMessageBindingImpl is the concrete subclass shown: it finds the views and calls
 * the protected constructor here. Overloads without a DataBindingComponent use DataBindingUtil's
 * default and forward, so the layout id appears only in the final inflate and bind calls.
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

public abstract class ActivitySettingMessageBinding extends android.databinding.ViewDataBinding {
    /**
     * logoutButton is typed as a TextView rather than a Button, so only TextView and View methods
     * are available on it.
     */
    @NonNull
    public final TextView logoutButton;
    /**
     * Fields ending in Ll are LinearLayouts and those ending in Sb are SwitchButtons; five
     * switches are held: harass, new, show, vibration and voice.
     */
    @NonNull
    public final LinearLayout settingMessageHarassLl;
    @NonNull
    public final SwitchButton settingMessageHarassSb;
    @NonNull
    public final SwitchButton settingMessageNewSb;
    @NonNull
    public final LinearLayout settingMessageNoticeContentLl;
    @NonNull
    public final LinearLayout settingMessageNoticeLl;
    @NonNull
    public final LinearLayout settingMessageShowAppMessageLl;
    @NonNull
    public final LinearLayout settingMessageShowLl;
    @NonNull
    public final SwitchButton settingMessageShowSb;
    @NonNull
    public final LinearLayout settingMessageVibrationLl;
    @NonNull
    public final SwitchButton settingMessageVibrationSb;
    @NonNull
    public final LinearLayout settingMessageVoiceLl;
    @NonNull
    public final SwitchButton settingMessageVoiceSb;
    /**
     * textView and textView2 are plain TextViews; the field names carry no further meaning in this
     * class.
     */
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TopBar topbar;
    /**
     * ActivitySettingMessageBindingImpl passes entries from its bindings array in exactly this
     * parameter order. Many parameters share a type: five SwitchButtons, seven LinearLayouts and
     * three TextViews. Reordering them here would still compile but would silently wire the wrong
     * views unless that call is changed to match.
     */
    protected ActivitySettingMessageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView logoutButton, LinearLayout settingMessageHarassLl, SwitchButton settingMessageHarassSb,
        SwitchButton settingMessageNewSb, LinearLayout settingMessageNoticeContentLl,
        LinearLayout settingMessageNoticeLl, LinearLayout settingMessageShowAppMessageLl,
        LinearLayout settingMessageShowLl, SwitchButton settingMessageShowSb,
        LinearLayout settingMessageVibrationLl, SwitchButton settingMessageVibrationSb,
        LinearLayout settingMessageVoiceLl, SwitchButton settingMessageVoiceSb, TextView textView,
        TextView textView2, TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoutButton = logoutButton;
        this.settingMessageHarassLl = settingMessageHarassLl;
        this.settingMessageHarassSb = settingMessageHarassSb;
        this.settingMessageNewSb = settingMessageNewSb;
        this.settingMessageNoticeContentLl = settingMessageNoticeContentLl;
        this.settingMessageNoticeLl = settingMessageNoticeLl;
        this.settingMessageShowAppMessageLl = settingMessageShowAppMessageLl;
        this.settingMessageShowLl = settingMessageShowLl;
        this.settingMessageShowSb = settingMessageShowSb;
        this.settingMessageVibrationLl = settingMessageVibrationLl;
        this.settingMessageVibrationSb = settingMessageVibrationSb;
        this.settingMessageVoiceLl = settingMessageVoiceLl;
        this.settingMessageVoiceSb = settingMessageVoiceSb;
        this.textView = textView;
        this.textView2 = textView2;
        this.topbar = topbar;
    }
    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the tree from activity_setting_message and returns the
        // binding for it, typed here via the explicit generic argument.
        return android.databinding.DataBindingUtil.<ActivitySettingMessageBinding>inflate(inflater, R.layout.activity_setting_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Null parent and attachToRoot false leave the root detached for the caller to place.
        return android.databinding.DataBindingUtil.<ActivitySettingMessageBinding>inflate(inflater, R.layout.activity_setting_message, null, false, bindingComponent);
    }
    public static ActivitySettingMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingMessageBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to ViewDataBinding's static bind with activity_setting_message; the cast
        // narrows the returned ViewDataBinding to this type.
        return (ActivitySettingMessageBinding)bind(bindingComponent, view, R.layout.activity_setting_message);
    }
}
