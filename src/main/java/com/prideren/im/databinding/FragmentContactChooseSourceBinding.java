/*
 * Gives typed access to the views of fragment_contact_choose_source and to the ChooseSourceModel
 * bound to it. The constructor stores four LinearLayout rows and a divider View in public final
 * fields. The model lives in mModel and changes only through the abstract setModel, which a
 * subclass implements. The inflate overloads reach DataBindingUtil.inflate with
 * R.layout.fragment_contact_choose_source, the bind overloads wrap a view that is already
 * inflated, and overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prideren.im.R;
import com.prideren.im.ui.org.contact.choose.ChooseSourceModel;

public abstract class FragmentContactChooseSourceBinding extends android.databinding.ViewDataBinding {

    /**
     * Current model; null until setModel supplies one.
     */
    @Nullable
    @Bindable
    protected ChooseSourceModel mModel;

    /**
     * Views are assigned by position and four of them are LinearLayouts, so a subclass that passes
     * them out of order wires the wrong rows without any error.
     */
    protected FragmentContactChooseSourceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout contactDiscussionLl, LinearLayout contactOrganizationLl, LinearLayout contactSessionLl, LinearLayout selectGroupContainer, View selectGroupDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactDiscussionLl = contactDiscussionLl;
        this.contactOrganizationLl = contactOrganizationLl;
        this.contactSessionLl = contactSessionLl;
        this.selectGroupContainer = selectGroupContainer;
        this.selectGroupDivider = selectGroupDivider;
    }

    /**
     * Implementations store the model and request a rebind; null is accepted.
     */
    public abstract void setModel(@Nullable ChooseSourceModel Model);

    @Nullable
    public ChooseSourceModel getModel() {
        return mModel;
    }

    @NonNull
    public final LinearLayout contactDiscussionLl;
    @NonNull
    public final LinearLayout contactOrganizationLl;
    @NonNull
    public final LinearLayout contactSessionLl;
    @NonNull
    public final LinearLayout selectGroupContainer;
    @NonNull
    public final View selectGroupDivider;
    @NonNull
    public static FragmentContactChooseSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * attachToRoot true adds the inflated layout to root; false uses root only for layout
     * parameters.
     */
    @NonNull
    public static FragmentContactChooseSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentContactChooseSourceBinding>inflate(inflater, R.layout.fragment_contact_choose_source, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentContactChooseSourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the caller must attach the returned root view.
     */
    @NonNull
    public static FragmentContactChooseSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentContactChooseSourceBinding>inflate(inflater, R.layout.fragment_contact_choose_source, null, false, bindingComponent);
    }
    public static FragmentContactChooseSourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Returns the binding for the view as this type; the cast assumes the view was inflated from
     * this layout.
     */
    public static FragmentContactChooseSourceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentContactChooseSourceBinding)bind(bindingComponent, view, R.layout.fragment_contact_choose_source);
    }
}
