/*
 * Declares the binding for the item_conversation row: a text view with emoji content, an avatar,
 * name and time labels, and an unread marker, plus one Conversation item. Instances come from
 * inflate, with or without a parent, or from bind on an existing view. Each of these passes
 * R.layout.item_conversation to the data binding library. A concrete subclass implements setItem
 * and applies the conversation to these views. getItem returns the stored value without touching
 * the views.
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
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.ui.widget.CornerView;
import com.prideren.im.ui.widget.EmojiEndTextView;

public abstract class ItemConversationBinding extends ViewDataBinding {
    @NonNull
    public final EmojiEndTextView content;

    @NonNull
    public final ImageView imgAvatar;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView time;

    @NonNull
    public final CornerView unread;

    /**
     * Stores the value last given to the concrete setItem. It stays null until then, and the views
     * show nothing from a conversation until an item is set.
     */
    @Bindable
    protected Conversation mItem;

    /**
     * The five views arrive already found in the layout. Their order here must match the argument
     * order the concrete subclass uses.
     */
    protected ItemConversationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        EmojiEndTextView content,
        ImageView imgAvatar,
        TextView name,
        TextView time,
        CornerView unread) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.imgAvatar = imgAvatar;
        this.name = name;
        this.time = time;
        this.unread = unread;
    }

    public abstract void setItem(@Nullable Conversation item);

    @Nullable
    public Conversation getItem() {
        return mItem;
    }

    @NonNull
    public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // The library returns the concrete class registered for R.layout.item_conversation, typed
        // as this abstract binding.
        return DataBindingUtil.<ItemConversationBinding>inflate(inflater, R.layout.item_conversation, root, attachToRoot, component);
    }

    @NonNull
    public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemConversationBinding>inflate(inflater, R.layout.item_conversation, null, false, component);
    }

    /**
     * Wraps an existing view with the default component.
     */
    public static ItemConversationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemConversationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast relies on the view having been inflated from item_conversation.
        return (ItemConversationBinding)bind(component, view, R.layout.item_conversation);
    }
}
