/*
 * Declares the binding for the item_contact row: four views found in the inflated layout, plus one
 * UserInfo item. Callers get an instance from inflate or bind. Both pass R.layout.item_contact to
 * the data binding library and then call setItem. A concrete subclass implements setItem and
 * writes the item into the views. getItem only reads back the value last stored in mItem.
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
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.db.entity.UserInfo;

public abstract class ItemContactBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkImageView;

    @NonNull
    public final ImageView imgAvatar;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView txtAvatar;

    /**
     * Holds whatever the concrete setItem last stored, and getItem returns it unchanged. It is
     * null until setItem runs or after setItem(null).
     */
    @Bindable
    protected UserInfo mItem;

    /**
     * The subclass passes in the views it located in the inflated layout. The fields are final, so
     * a binding keeps the same view references for its whole life.
     */
    protected ItemContactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView checkImageView,
        ImageView imgAvatar,
        TextView name,
        TextView txtAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkImageView = checkImageView;
        this.imgAvatar = imgAvatar;
        this.name = name;
        this.txtAvatar = txtAvatar;
    }

    public abstract void setItem(@Nullable UserInfo item);

    @Nullable
    public UserInfo getItem() {
        return mItem;
    }

    /**
     * With attachToRoot true, the row is added to root. Otherwise root only supplies layout
     * parameters, and the caller must add the row itself.
     */
    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // The library picks the concrete binding class for R.layout.item_contact and returns it
        // typed as this abstract class.
        return DataBindingUtil.<ItemContactBinding>inflate(inflater, R.layout.item_contact, root, attachToRoot, component);
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemContactBinding>inflate(inflater, R.layout.item_contact, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from item_contact, using the default component.
     */
    public static ItemContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemContactBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast only holds if the view really came from item_contact, because the library
        // builds the binding for that layout id.
        return (ItemContactBinding)bind(component, view, R.layout.item_contact);
    }
}
