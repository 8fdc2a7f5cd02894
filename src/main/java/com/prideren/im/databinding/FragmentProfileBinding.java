/*
 * Declares the fifteen view fields of fragment_profile together with the bound MyProfileModel,
 * plus static entry points that inflate the layout or attach to an existing view. The concrete
 * binding must implement setProfile, while getProfile only returns the protected field, so reading
 * and writing go through different classes. Each overload without a component passes the default
 * component from DataBindingUtil to its sibling.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.view.RoundImageView;
import com.prideren.im.ui.main.profile.MyProfileModel;

/**
 * Base binding for R.layout.fragment_profile: the head of the "my" page, its entry rows and the bound MyProfileModel.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout aboutUsContainer;
    @NonNull
    public final LinearLayout accountContainer;
    @NonNull
    public final RoundImageView avatar;
    @NonNull
    public final LinearLayout commonPhoneNumberContainer;
    @NonNull
    public final LinearLayout headContainer;
    @NonNull
    public final ImageView ivAbout;
    @NonNull
    public final ImageView ivHotline;
    @NonNull
    public final ImageView ivSecurity;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final LinearLayout myAppContainers;
    @NonNull
    public final TextView myNameTextView;
    @NonNull
    public final TextView myPoseTextView;
    @NonNull
    public final RecyclerView rvMyApp;
    @NonNull
    public final LinearLayout settingContainer;
    @NonNull
    public final TextView textView;
    @Bindable
    protected MyProfileModel mProfile;

    /**
     * Takes every view already located and cast. The model is not a constructor argument, so
     * mProfile starts out null.
     */
    protected FragmentProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout aboutUsContainer
            , LinearLayout accountContainer
            , RoundImageView avatar
            , LinearLayout commonPhoneNumberContainer
            , LinearLayout headContainer
            , ImageView ivAbout
            , ImageView ivHotline
            , ImageView ivSecurity
            , ImageView ivSetting
            , LinearLayout myAppContainers
            , TextView myNameTextView
            , TextView myPoseTextView
            , RecyclerView rvMyApp
            , LinearLayout settingContainer
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.aboutUsContainer = aboutUsContainer;
        this.accountContainer = accountContainer;
        this.avatar = avatar;
        this.commonPhoneNumberContainer = commonPhoneNumberContainer;
        this.headContainer = headContainer;
        this.ivAbout = ivAbout;
        this.ivHotline = ivHotline;
        this.ivSecurity = ivSecurity;
        this.ivSetting = ivSetting;
        this.myAppContainers = myAppContainers;
        this.myNameTextView = myNameTextView;
        this.myPoseTextView = myPoseTextView;
        this.rvMyApp = rvMyApp;
        this.settingContainer = settingContainer;
        this.textView = textView;
    }

    /**
     * Because getProfile returns mProfile directly, an implementation must store its argument
     * there, or getProfile will keep returning the earlier value.
     */
    public abstract void setProfile(@Nullable MyProfileModel Profile);

    @Nullable
    public MyProfileModel getProfile() {
        // Returns the stored model, which is null before setProfile is first called.
        return mProfile;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so this overload and the four-argument one inflate
        // identically.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.fragment_profile into root. With attachToRoot false, root only
        // supplies layout parameters.
        return DataBindingUtil.<FragmentProfileBinding>inflate(inflater, R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view has no parent and is not attached; the caller must add binding.getRoot() to a
        // container itself.
        return DataBindingUtil.<FragmentProfileBinding>inflate(inflater, R.layout.fragment_profile, null, false, bindingComponent);
    }

    public static FragmentProfileBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view is expected to be the root of a fragment_profile layout, since the result is
        // cast to FragmentProfileBinding.
        return (FragmentProfileBinding) bind(bindingComponent, view, R.layout.fragment_profile);
    }
}
