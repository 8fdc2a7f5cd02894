/*
 * Abstract binding for the contact choose screen, exposing the confirm bar, its ok text, the
 * search container, the selected-contacts RecyclerView and the top bar, plus one bindable
 * ContactChooseModel. Callers create it through the inflate or bind overloads, which use the
 * activity_contact_choose layout and default to DataBindingUtil's default component. They then
 * hand it a model through setModel, and the concrete subclass stores that model in mModel and
 * rebinds the views from it.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.org.contact.choose.ContactChooseModel;

public abstract class ActivityContactChooseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout confirmLayout;
    @NonNull
    public final TextView ok;
    @NonNull
    public final FrameLayout searchContainer;
    @NonNull
    public final RecyclerView selected;
    @NonNull
    public final TopBar topbar;
    /**
     * The fields are final and set once here from views the subclass looked up, so they stay the
     * same for the life of the binding.
     */
    protected ActivityContactChooseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout confirmLayout, TextView ok, FrameLayout searchContainer, RecyclerView selected,
        TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmLayout = confirmLayout;
        this.ok = ok;
        this.searchContainer = searchContainer;
        this.selected = selected;
        this.topbar = topbar;
    }
    /**
     * The subclass implementation also marks the binding dirty and schedules a rebind; a null
     * model is accepted.
     */
    public abstract void setModel(@Nullable ContactChooseModel model);
    @Nullable
    public ContactChooseModel getModel() {
        return mModel;
    }
    /**
     * Set by setModel; getModel returns it as is, and it is null until a model is set.
     */
    @Bindable
    protected ContactChooseModel mModel;

    @NonNull
    public static ActivityContactChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The overloads with an explicit DataBindingComponent let a caller supply its own binding
     * adapters; the others pass the default component.
     */
    @NonNull
    public static ActivityContactChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactChooseBinding)DataBindingUtil.<ActivityContactChooseBinding>inflate(inflater, com.prideren.im.R.layout.activity_contact_choose, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityContactChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityContactChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactChooseBinding)DataBindingUtil.<ActivityContactChooseBinding>inflate(inflater, com.prideren.im.R.layout.activity_contact_choose, null, false, bindingComponent);
    }
    public static ActivityContactChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContactChooseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactChooseBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_contact_choose);
    }
}
