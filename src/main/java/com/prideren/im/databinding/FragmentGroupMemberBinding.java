/*
 * Gives callers the member list RecyclerView and a GroupMemberViewModel slot that a generated
 * subclass fills by implementing setModel. The static factories route through DataBindingUtil with
 * the fragment_group_member layout id, substituting DataBindingUtil's default component wherever
 * the caller omits one.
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
import com.prideren.im.ui.group.member.GroupMemberViewModel;

/**
 * Base binding for R.layout.fragment_group_member: the member list of one group, bound to a GroupMemberViewModel.
 */
public abstract class FragmentGroupMemberBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Holds what setModel last stored; getModel reads it and returns null if nothing was set.
     */
    @Bindable
    protected GroupMemberViewModel mModel;

    /**
     * localFieldCount is forwarded to ViewDataBinding, which sizes its observable-field tracking
     * by it; the shown subclass passes 0.
     */
    protected FragmentGroupMemberBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setModel(@Nullable GroupMemberViewModel Model);

    @Nullable
    public GroupMemberViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root supplies layout parameters and, if attachToRoot is true, receives the inflated
        // tree.
        return DataBindingUtil.<FragmentGroupMemberBinding>inflate(inflater, R.layout.fragment_group_member, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the detached overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, leaving attachment to the caller.
        return DataBindingUtil.<FragmentGroupMemberBinding>inflate(inflater, R.layout.fragment_group_member, null, false, bindingComponent);
    }

    public static FragmentGroupMemberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupMemberBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from fragment_group_member; the layout id picks the binding
        // class, and the cast assumes it is this one.
        return (FragmentGroupMemberBinding) bind(bindingComponent, view, R.layout.fragment_group_member);
    }
}
