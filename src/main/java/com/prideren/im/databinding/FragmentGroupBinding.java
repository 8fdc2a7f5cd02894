/*
 * Declares the binding base type for the R.layout.fragment_group layout. It holds that layout's
 * RecyclerView as orgInfo and a bindable GroupModel that a concrete subclass sets through
 * setGroup. All the static inflate overloads end in DataBindingUtil.inflate with this layout id,
 * and they fill in the default DataBindingComponent when none is given. bind wraps a view that was
 * already inflated from the same layout.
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
import com.prideren.im.ui.group.GroupModel;

public abstract class FragmentGroupBinding extends ViewDataBinding {

    @Bindable
    protected GroupModel mGroup;

    @NonNull
    public final RecyclerView orgInfo;


    protected FragmentGroupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RecyclerView orgInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        // Final and set only here, so the same RecyclerView is kept for the binding's whole life.
        this.orgInfo = orgInfo;
    }
    public abstract void setGroup(@Nullable GroupModel model);

    @Nullable
    public GroupModel getGroup() {
        return mGroup;
    }



    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and forwards to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding class it has for
        // R.layout.fragment_group.
        return (FragmentGroupBinding)DataBindingUtil.<FragmentGroupBinding>inflate(inflater, R.layout.fragment_group, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container.
        return (FragmentGroupBinding)DataBindingUtil.<FragmentGroupBinding>inflate(inflater, R.layout.fragment_group, null, false, bindingComponent);
    }
    public static FragmentGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding for an existing view by the fragment_group layout id, so the view
        // must come from that layout.
        return (FragmentGroupBinding)bind(bindingComponent, view, R.layout.fragment_group);
    }


}
