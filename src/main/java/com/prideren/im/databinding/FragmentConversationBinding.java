/*
 * Declares the typed binding for fragment_conversation. It exposes the layout's "more" ImageView
 * and its RecyclerView, and holds a ConversationModel that a generated subclass stores through
 * setModel. Every inflate and bind factory funnels into DataBindingUtil with
 * R.layout.fragment_conversation. Overloads called without a component pass DataBindingUtil's
 * default one.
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
import android.widget.ImageView;

import com.prideren.im.R;
import com.prideren.im.ui.main.conversation.ConversationModel;

public abstract class FragmentConversationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView more;

    @NonNull
    public final RecyclerView prtRecyclerView;

    /**
     * Set only through the subclass's setModel; getModel returns null before that.
     */
    @Bindable
    protected ConversationModel mModel;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding, which uses it to size the
     * tracking of observable fields the subclass watches.
     */
    protected FragmentConversationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView more,
        RecyclerView prtRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.more = more;
        this.prtRecyclerView = prtRecyclerView;
    }

    public abstract void setModel(@Nullable ConversationModel model);

    @Nullable
    public ConversationModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // Passes root for layout parameters; attachToRoot decides whether the new tree is added to
        // it.
        return DataBindingUtil.<FragmentConversationBinding>inflate(inflater, R.layout.fragment_conversation, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Uses no parent, so no container's layout parameters apply and the caller attaches the
        // root itself.
        return DataBindingUtil.<FragmentConversationBinding>inflate(inflater, R.layout.fragment_conversation, null, false, component);
    }

    public static FragmentConversationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConversationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The layout id selects which generated binding class is built for the view; the cast
        // assumes it is this one.
        return (FragmentConversationBinding)bind(component, view, R.layout.fragment_conversation);
    }
}
