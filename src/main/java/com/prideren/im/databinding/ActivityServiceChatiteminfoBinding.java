/*
 * Gives typed access to the nine views of the activity_service_chatiteminfo layout, among them two
 * buttons, an icon, title and summary texts, a top bar and a history row with its label. No
 * bindable variables are declared, so the class only holds view references, set once in the
 * constructor. Instances come from inflate, which builds the layout, or bind, which wraps an
 * existing view. Each overload without a component argument delegates with DataBindingUtil's
 * default component.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Holds no binding state beyond what the base class keeps, so any view content has to be set
 * directly through these fields.
 */
public abstract class ActivityServiceChatiteminfoBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button chatServiceRegister;
    @NonNull
    public final android.widget.Button chatServiceTochat;
    @NonNull
    public final android.widget.ImageView iconIv;
    @NonNull
    public final android.widget.LinearLayout infoscontainer;
    @NonNull
    public final android.widget.TextView summary;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    @NonNull
    public final android.widget.LinearLayout viewhistory;
    @NonNull
    public final android.widget.TextView viewhistoryname;

    /**
     * The parameter order matches the field order: each argument is stored in the field of the
     * same name. _localFieldCount is passed to the base class unchanged.
     */
    protected ActivityServiceChatiteminfoBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button chatServiceRegister, android.widget.Button chatServiceTochat, android.widget.ImageView iconIv, android.widget.LinearLayout infoscontainer, android.widget.TextView summary, android.widget.TextView title, com.prideren.im.ui.TopBar topbar, android.widget.LinearLayout viewhistory, android.widget.TextView viewhistoryname
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatServiceRegister = chatServiceRegister;
        this.chatServiceTochat = chatServiceTochat;
        this.iconIv = iconIv;
        this.infoscontainer = infoscontainer;
        this.summary = summary;
        this.title = title;
        this.topbar = topbar;
        this.viewhistory = viewhistory;
        this.viewhistoryname = viewhistoryname;
    }

    /**
     * Delegates with the default component. With attachToRoot true the layout is added to root.
     */
    @NonNull
    public static ActivityServiceChatiteminfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityServiceChatiteminfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatiteminfoBinding)android.databinding.DataBindingUtil.<ActivityServiceChatiteminfoBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chatiteminfo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServiceChatiteminfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes no parent and false, so the returned root has no parent layout parameters until the
     * caller adds it to a container.
     */
    @NonNull
    public static ActivityServiceChatiteminfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatiteminfoBinding)android.databinding.DataBindingUtil.<ActivityServiceChatiteminfoBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chatiteminfo, null, false, bindingComponent);
    }
    public static ActivityServiceChatiteminfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from activity_service_chatiteminfo, since the lookup result is cast
     * straight to this binding type.
     */
    public static ActivityServiceChatiteminfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatiteminfoBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_service_chatiteminfo);
    }
}
