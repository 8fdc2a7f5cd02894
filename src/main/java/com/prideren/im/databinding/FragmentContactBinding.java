/*
 * Declares the typed binding for the fragment_contact layout. It exposes the layout's RecyclerView
 * and holds a ContactModel that a generated subclass fills in through setModel. The static inflate
 * and bind factories all pass through DataBindingUtil. Each overload without a component supplies
 * DataBindingUtil's default one, so whichever path a caller takes ends in the same layout id.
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
import com.prideren.im.ui.main.contact.ContactModel;

public abstract class FragmentContactBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView prtRecyclerView;

    /**
     * Written by the subclass's setModel and read back by getModel; null until a model is set.
     */
    @Bindable
    protected ContactModel mModel;

    protected FragmentContactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView prtRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.prtRecyclerView = prtRecyclerView;
    }

    public abstract void setModel(@Nullable ContactModel model);

    @Nullable
    public ContactModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // root supplies layout parameters and, when attachToRoot is true, receives the inflated
        // tree.
        return DataBindingUtil.<FragmentContactBinding>inflate(inflater, R.layout.fragment_contact, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself.
        return DataBindingUtil.<FragmentContactBinding>inflate(inflater, R.layout.fragment_contact, null, false, component);
    }

    public static FragmentContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContactBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view already inflated from fragment_contact; the layout id selects the binding
        // class to build, and the cast assumes it is this one.
        return (FragmentContactBinding)bind(component, view, R.layout.fragment_contact);
    }
}
