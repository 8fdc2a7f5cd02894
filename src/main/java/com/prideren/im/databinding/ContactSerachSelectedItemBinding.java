/*
 * Declares the typed holder for the selected-contact item layout: a delete icon, a header
 * container, an avatar image, a name label and one bindable ContactChooseSelected item. Callers
 * get an instance through the inflate or bind factories. Each factory goes through DataBindingUtil
 * with the contact_serach_selected_item layout and casts the result.
 * ContactSerachSelectedItemBindingImpl supplies setItem and the view updates.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.org.contact.choose.ContactChooseSelected;

public abstract class ContactSerachSelectedItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView del;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView imageAvatar;
    @NonNull
    public final TextView name;
    /**
     * Read by getItem and written by setItem in ContactSerachSelectedItemBindingImpl; it is null
     * until an item is set.
     */
    @Bindable
    protected ContactChooseSelected mItem;

    protected ContactSerachSelectedItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView del, LinearLayout headerLayout, ImageView imageAvatar, TextView name) {
        super(bindingComponent, root, localFieldCount);
        this.del = del;
        this.headerLayout = headerLayout;
        this.imageAvatar = imageAvatar;
        this.name = name;
    }

    /**
     * ContactSerachSelectedItemBindingImpl stores the item, marks it dirty and requests a rebind,
     * so the views change on the next binding pass, not during this call.
     */
    public abstract void setItem(@Nullable ContactChooseSelected item);

    @Nullable
    public ContactChooseSelected getItem() {
        return mItem;
    }

    @NonNull
    public static ContactSerachSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent; with attachToRoot false the parent only
        // supplies layout parameters and the view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactSerachSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ContactSerachSelectedItemBinding) DataBindingUtil.inflate(inflater, R.layout.contact_serach_selected_item, root, attachToRoot, component);
    }

    @NonNull
    public static ContactSerachSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactSerachSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and false, the inflated root gets no layout parameters from a
        // container, and the caller must add it to one.
        return (ContactSerachSelectedItemBinding) DataBindingUtil.inflate(inflater, R.layout.contact_serach_selected_item, null, false, component);
    }

    public static ContactSerachSelectedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContactSerachSelectedItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must be the root of the contact_serach_selected_item layout for the cast to
        // this type to make sense.
        return (ContactSerachSelectedItemBinding)bind(component, view, R.layout.contact_serach_selected_item);
    }
}
