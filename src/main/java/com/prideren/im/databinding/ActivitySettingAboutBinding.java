/*
 * Gives final, typed access to ten views of the activity_setting_about layout: a TopBar, three
 * ImageViews, three TextViews and three LinearLayouts. It also offers the usual static entry
 * points to inflate that layout or bind an existing view from it. Overloads without a
 * DataBindingComponent supply DataBindingUtil's default and delegate, so only two inflate calls
 * and one bind call carry R.layout.activity_setting_about. A subclass is expected to find the
 * views and pass them through the protected constructor.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivitySettingAboutBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView aboutUsTextView;
    @NonNull
    public final LinearLayout feedbackContainer;
    @NonNull
    public final ImageView ivFeedback;
    @NonNull
    public final ImageView ivIntroduction;
    @NonNull
    public final ImageView ivUpdate;
    @NonNull
    public final TopBar topbar;
    @NonNull
    public final TextView tvNewVersion;
    @NonNull
    public final LinearLayout versionContainer;
    @NonNull
    public final TextView versionTextView;
    @NonNull
    public final LinearLayout versionUpdateContainer;
    /**
     * Parameters arrive in alphabetical order of field name, and several share a type (three
     * ImageViews, three LinearLayouts, three TextViews). A caller that passes two same-typed views
     * in the wrong positions would therefore compile but wire the wrong view to a field.
     */
    protected ActivitySettingAboutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView aboutUsTextView, LinearLayout feedbackContainer, ImageView ivFeedback, ImageView ivIntroduction,
        ImageView ivUpdate, TopBar topbar, TextView tvNewVersion, LinearLayout versionContainer,
        TextView versionTextView, LinearLayout versionUpdateContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutUsTextView = aboutUsTextView;
        this.feedbackContainer = feedbackContainer;
        this.ivFeedback = ivFeedback;
        this.ivIntroduction = ivIntroduction;
        this.ivUpdate = ivUpdate;
        this.topbar = topbar;
        this.tvNewVersion = tvNewVersion;
        this.versionContainer = versionContainer;
        this.versionTextView = versionTextView;
        this.versionUpdateContainer = versionUpdateContainer;
    }
    @NonNull
    public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component, which can be null if none was registered,
        // and defers to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands root and attachToRoot straight to DataBindingUtil.inflate; with attachToRoot
        // false, a non-null root only supplies layout params.
        return android.databinding.DataBindingUtil.<ActivitySettingAboutBinding>inflate(inflater, R.layout.activity_setting_about, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the returned root has no
        // container until the caller adds it.
        return android.databinding.DataBindingUtil.<ActivitySettingAboutBinding>inflate(inflater, R.layout.activity_setting_about, null, false, bindingComponent);
    }
    public static ActivitySettingAboutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingAboutBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds through ViewDataBinding's static helper with activity_setting_about; the view
        // passed should be the root of that layout, and the result is cast to this type.
        return (ActivitySettingAboutBinding)bind(bindingComponent, view, R.layout.activity_setting_about);
    }
}
