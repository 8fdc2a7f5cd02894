/*
 * Holds the views of activity_profile as public final fields, together with the bound
 * ProfileModel. It offers static inflate and bind factories that all go through DataBindingUtil or
 * ViewDataBinding.bind with R.layout.activity_profile. A concrete subclass passes the views to the
 * constructor and implements setProfile. getProfile returns whatever is held in mProfile, which is
 * null until assigned. The constructor is protected, so code outside this package and its
 * subclasses obtains instances only through these factories.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.profile.ProfileModel;

/**
 * Base binding for R.layout.activity_profile: the views of a colleague's card and the bound ProfileModel.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned exactly once by the constructor, from the matching
     * parameter.
     */
    @NonNull
    public final Button addPhoneContact;
    @NonNull
    public final TextView address;
    @NonNull
    public final TextView department;
    @NonNull
    public final TextView emailAddress;
    @NonNull
    public final TextView employeeId;
    @NonNull
    public final ImageView head;
    @NonNull
    public final TextView innerPhone;
    @NonNull
    public final TextView jobPosition;
    @NonNull
    public final ScrollView mainLayout;
    @NonNull
    public final TextView mobile;
    @NonNull
    public final ImageView mobileCall;
    @NonNull
    public final ImageView mobileSendsms;
    @NonNull
    public final TextView organization;
    @NonNull
    public final TextView phone;
    @NonNull
    public final ImageView phoneCall;
    @NonNull
    public final Button sendMsg;
    @NonNull
    public final TextView sex;
    @NonNull
    public final TextView textJob;
    @NonNull
    public final TopBar topbar;
    @NonNull
    public final TextView vcardName;
    @Bindable
    protected ProfileModel mProfile;

    protected ActivityProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button addPhoneContact
            , TextView address
            , TextView department
            , TextView emailAddress
            , TextView employeeId
            , ImageView head
            , TextView innerPhone
            , TextView jobPosition
            , ScrollView mainLayout
            , TextView mobile
            , ImageView mobileCall
            , ImageView mobileSendsms
            , TextView organization
            , TextView phone
            , ImageView phoneCall
            , Button sendMsg
            , TextView sex
            , TextView textJob
            , TopBar topbar
            , TextView vcardName
    ) {
        // localFieldCount goes to ViewDataBinding, which uses it to size its table of observed
        // fields. The views are then stored by parameter position, so a subclass must pass them in
        // exactly this order, or same-typed views end up in the wrong fields.
        super(bindingComponent, root, localFieldCount);
        this.addPhoneContact = addPhoneContact;
        this.address = address;
        this.department = department;
        this.emailAddress = emailAddress;
        this.employeeId = employeeId;
        this.head = head;
        this.innerPhone = innerPhone;
        this.jobPosition = jobPosition;
        this.mainLayout = mainLayout;
        this.mobile = mobile;
        this.mobileCall = mobileCall;
        this.mobileSendsms = mobileSendsms;
        this.organization = organization;
        this.phone = phone;
        this.phoneCall = phoneCall;
        this.sendMsg = sendMsg;
        this.sex = sex;
        this.textJob = textJob;
        this.topbar = topbar;
        this.vcardName = vcardName;
    }

    public abstract void setProfile(@Nullable ProfileModel Profile);

    @Nullable
    public ProfileModel getProfile() {
        return mProfile;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it. When attachToRoot is
        // true, the new view is added to root.
        return DataBindingUtil.<ActivityProfileBinding>inflate(inflater, R.layout.activity_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the overload that inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the view is returned unattached and the XML root's layout params are not
        // resolved. The caller must add getRoot() to a container.
        return DataBindingUtil.<ActivityProfileBinding>inflate(inflater, R.layout.activity_profile, null, false, bindingComponent);
    }

    public static ActivityProfileBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind looks up the binding for this view and layout id. The cast assumes
        // the view was inflated from activity_profile.
        return (ActivityProfileBinding) bind(bindingComponent, view, R.layout.activity_profile);
    }
}
