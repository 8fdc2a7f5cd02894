/*
 * Holds typed references to the seven views of the attendee-choosing layout: a flow container, a
 * title, a list, a right-hand menu text, a scroll view, a search field and a toolbar container.
 * The static inflate and bind methods create or attach R.layout.activity_choose_attendee through
 * DataBindingUtil and cast the result to this type. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The binding declares no model variable, so callers use it
 * only to reach views.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prideren.im.R;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * Abstract: a subclass for this layout supplies the binding pass, and callers see only the public
 * view fields.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityChooseAttendeeBinding extends ViewDataBinding {

    @NonNull
    public final FlowLayout attendeesContainer;

    @NonNull
    public final TextView chatTitle;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView rightMenu1;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final FrameLayout toolbarContainer;

    /**
     * Stores each view passed in as given; _localFieldCount tells the parent how many observable
     * fields the subclass tracks.
     */
    protected ActivityChooseAttendeeBinding(DataBindingComponent _bindingComponent, View _root,
                                            int _localFieldCount, FlowLayout attendeesContainer, TextView chatTitle,
                                            ListView listView, TextView rightMenu1, ScrollView scrollView,
                                            EditText searchEditText, FrameLayout toolbarContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attendeesContainer = attendeesContainer;
        this.chatTitle = chatTitle;
        this.listView = listView;
        this.rightMenu1 = rightMenu1;
        this.scrollView = scrollView;
        this.searchEditText = searchEditText;
        this.toolbarContainer = toolbarContainer;
    }

    @NonNull
    public static ActivityChooseAttendeeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChooseAttendeeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot,
                                                        @Nullable DataBindingComponent component) {
        return (ActivityChooseAttendeeBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_choose_attendee, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityChooseAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChooseAttendeeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent component) {
        return (ActivityChooseAttendeeBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_choose_attendee, null, false, component);
    }

    /**
     * The view must be the root of an already-inflated R.layout.activity_choose_attendee, for
     * example the content view an activity has already set.
     */
    public static ActivityChooseAttendeeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityChooseAttendeeBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent component) {
        return (ActivityChooseAttendeeBinding) bind(component, view, R.layout.activity_choose_attendee);
    }
}
