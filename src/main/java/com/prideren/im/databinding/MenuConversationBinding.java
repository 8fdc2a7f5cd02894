/*
 * Gives typed access to the five views of the menu_conversation layout: the del, detail, title and
 * top TextViews and a plain topDividerLine View. There is no bound variable, so callers set text,
 * visibility and listeners on these final fields themselves. Instances come from the inflate
 * overloads for a new view tree, or from bind for one already inflated. Each overload without a
 * DataBindingComponent uses DataBindingUtil's default one.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.im.R;

public abstract class MenuConversationBinding extends ViewDataBinding {
    @NonNull
    public final TextView del;
    @NonNull
    public final TextView detail;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView top;
    @NonNull
    public final View topDividerLine;

    /**
     * Stores the views in the order the layout mapping supplies them; the divider is typed as a
     * plain View because only its generic properties are exposed.
     */
    protected MenuConversationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                      TextView del, TextView detail, TextView title, TextView top,
                                      View topDividerLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.del = del;
        this.detail = detail;
        this.title = title;
        this.top = top;
        this.topDividerLine = topDividerLine;
    }

    @NonNull
    public static MenuConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, adding the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because R.layout.menu_conversation is paired with this binding class.
        return (MenuConversationBinding) DataBindingUtil.inflate(inflater, R.layout.menu_conversation, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MenuConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // container.
        return (MenuConversationBinding) DataBindingUtil.inflate(inflater, R.layout.menu_conversation, null, false, bindingComponent);
    }

    public static MenuConversationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenuConversationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Attaches to an existing menu_conversation view instead of inflating a fresh one.
        return (MenuConversationBinding) bind(bindingComponent, view, R.layout.menu_conversation);
    }
}
