/*
 * Abstract binding for the contact search screen, holding the cancel text, load status view,
 * results RecyclerView and search edit, plus one bindable ContactSearchViewModel. The inflate and
 * bind overloads all resolve through DataBindingUtil to the activity_contact_search layout. The
 * subclass implements setSearchModel to store the model and drive both the results list and the
 * two-way binding of the search text.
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
import android.widget.TextView;

import com.prideren.im.ui.org.contact.search.ContactSearchViewModel;
import com.prideren.im.ui.widget.DrawableEditText;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class ActivityContactSearchBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancel;
    @NonNull
    public final LoadStatusView loadStatusView;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final DrawableEditText searchEdit;
    /**
     * The superclass receives _localFieldCount, the number of observable fields the subclass
     * tracks. The views are kept in final fields set once here.
     */
    protected ActivityContactSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView cancel, LoadStatusView loadStatusView, RecyclerView recyclerview,
        DrawableEditText searchEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.loadStatusView = loadStatusView;
        this.recyclerview = recyclerview;
        this.searchEdit = searchEdit;
    }
    /**
     * The subclass implementation stores the model, marks it dirty and requests a rebind. Null is
     * accepted and passes nulls to the adapter and the text on the next pass.
     */
    public abstract void setSearchModel(@Nullable ContactSearchViewModel searchModel);
    @Nullable
    public ContactSearchViewModel getSearchModel() {
        return mSearchModel;
    }
    /**
     * Null until setSearchModel runs; getSearchModel returns it unchanged.
     */
    @Bindable
    protected ContactSearchViewModel mSearchModel;

    @NonNull
    public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true, the inflated layout is added to root and root's layout params apply.
     * Either way the binding is returned, not the view.
     */
    @NonNull
    public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactSearchBinding)DataBindingUtil.<ActivityContactSearchBinding>inflate(inflater, com.prideren.im.R.layout.activity_contact_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactSearchBinding)DataBindingUtil.<ActivityContactSearchBinding>inflate(inflater, com.prideren.im.R.layout.activity_contact_search, null, false, bindingComponent);
    }
    public static ActivityContactSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContactSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactSearchBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_contact_search);
    }
}
