/*
 * Declares the binding base type for R.layout.fragment_group_select. It keeps that layout's
 * RecyclerView as orgInfo and a bindable GroupSelectModel, stored in a field named mGroup, that a
 * concrete subclass assigns in setGroup. Each static inflate overload funnels into
 * DataBindingUtil.inflate with the fragment_group_select id, and the shorter overloads supply the
 * default DataBindingComponent. bind attaches this binding type to a view already inflated from
 * that layout.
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

import com.prideren.im.R;
import com.prideren.im.ui.group.GroupSelectModel;

public abstract class FragmentGroupSelectBinding extends ViewDataBinding {

    @Bindable
    protected GroupSelectModel mGroup;

    @NonNull
    public final RecyclerView orgInfo;


    protected FragmentGroupSelectBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RecyclerView orgInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        // Stored once and final, so it always refers to the RecyclerView passed in at
        // construction.
        this.orgInfo = orgInfo;
    }
    public abstract void setGroup(@Nullable GroupSelectModel model);

    @Nullable
    public GroupSelectModel getGroup() {
        // Returns whatever setGroup last stored, or null if setGroup has not been called.
        return mGroup;
    }



    @NonNull
    public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast because DataBindingUtil returns the binding type it has for this
        // layout id.
        return (FragmentGroupSelectBinding)DataBindingUtil.<FragmentGroupSelectBinding>inflate(inflater, R.layout.fragment_group_select, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attaching: the caller places the root view itself.
        return (FragmentGroupSelectBinding)DataBindingUtil.<FragmentGroupSelectBinding>inflate(inflater, R.layout.fragment_group_select, null, false, bindingComponent);
    }
    public static FragmentGroupSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGroupSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for an existing view by the fragment_group_select layout id.
        return (FragmentGroupSelectBinding)bind(bindingComponent, view, R.layout.fragment_group_select);
    }


}
