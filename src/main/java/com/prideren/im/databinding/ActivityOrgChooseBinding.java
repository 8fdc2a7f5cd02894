/*
 * Exposes the four views of activity_org_choose, two RecyclerViews, a LinearLayout and a TopBar,
 * along with one bindable OrgChooseModel property. The binding is created by inflating that layout
 * or by wrapping a view already inflated from it. The property is written through the abstract
 * setOrg, which the concrete subclass implements, and read back through getOrg from the shared
 * mOrg field. Inflate and bind overloads use R.layout.activity_org_choose and fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityOrgChooseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.support.v7.widget.RecyclerView orgInfo;
    @NonNull
    public final android.support.v7.widget.RecyclerView orgPath;
    @NonNull
    public final android.widget.LinearLayout orgPathContainer;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    @Bindable
    protected com.prideren.im.ui.org.orgchoose.OrgChooseModel mOrg;

    /**
     * Subclasses supply the located views. The model is not a constructor argument and starts out
     * null.
     */
    protected ActivityOrgChooseBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.v7.widget.RecyclerView orgInfo, android.support.v7.widget.RecyclerView orgPath, android.widget.LinearLayout orgPathContainer, com.prideren.im.ui.TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orgInfo = orgInfo;
        this.orgPath = orgPath;
        this.orgPathContainer = orgPathContainer;
        this.topbar = topbar;
    }
    /**
     * Implemented by the concrete subclass; a null argument is allowed. getOrg returns whatever
     * the subclass has stored in mOrg.
     */
    public abstract void setOrg(@Nullable com.prideren.im.ui.org.orgchoose.OrgChooseModel org);
    @Nullable
    public com.prideren.im.ui.org.orgchoose.OrgChooseModel getOrg() {
        return mOrg;
    }

    @NonNull
    public static ActivityOrgChooseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityOrgChooseBinding>inflate(inflater, com.prideren.im.R.layout.activity_org_choose, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with a null parent and attachToRoot false, so no model is set until
     * setOrg is called.
     */
    @NonNull
    public static ActivityOrgChooseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityOrgChooseBinding>inflate(inflater, com.prideren.im.R.layout.activity_org_choose, null, false, component);
    }

    @NonNull
    public static ActivityOrgChooseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrgChooseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_org_choose. The library builds the binding class
     * for that layout id, returned through a cast.
     */
    public static ActivityOrgChooseBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityOrgChooseBinding) bind(component, view, com.prideren.im.R.layout.activity_org_choose);
    }

    public static ActivityOrgChooseBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
