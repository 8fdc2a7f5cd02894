/*
 * Gives typed access to the views of the fragment_chat_staff layout and to the ConversationModel
 * bound to it. The constructor receives each view already located and stores it in a public final
 * field, so callers never look views up themselves. The model lives in mModel and is replaced only
 * through the abstract setModel, which a subclass implements together with the rebinding logic.
 * Every inflate overload ends in DataBindingUtil.inflate with R.layout.fragment_chat_staff, the
 * bind overloads wrap a view that is already inflated, and overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.main.conversation.ConversationModel;
import com.prideren.im.ui.widget.LoadStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public abstract class FragmentChatStaffBinding extends android.databinding.ViewDataBinding {

    @Nullable
    @Bindable
    protected ConversationModel mModel;

    /**
     * Hands the component, root and observed-field count to ViewDataBinding, then stores each view
     * by position; most arguments share a type (many LinearLayouts), so a subclass that passes
     * them out of order wires the wrong views without any error.
     */
    protected FragmentChatStaffBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView bgHeadImageView, LinearLayout groupLayout, LinearLayout layoutNav, LoadStatusView loadStatusView, ImageView messageFlowOpenAddButton, LinearLayout netTipContainer, View netTipDivider, ImageView organizationIv, LinearLayout organizationLayout, TextView organizationTv, LinearLayout pcOnlineContainer, View pcOnlineDivider, RecyclerView prtRecyclerView, PtrClassicFrameLayout ptrFrameLayout, LinearLayout searchContainer, LinearLayout serviceLayout, FrameLayout toolbarContainer, TextView toolbarSearchTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgHeadImageView = bgHeadImageView;
        this.groupLayout = groupLayout;
        this.layoutNav = layoutNav;
        this.loadStatusView = loadStatusView;
        this.messageFlowOpenAddButton = messageFlowOpenAddButton;
        this.netTipContainer = netTipContainer;
        this.netTipDivider = netTipDivider;
        this.organizationIv = organizationIv;
        this.organizationLayout = organizationLayout;
        this.organizationTv = organizationTv;
        this.pcOnlineContainer = pcOnlineContainer;
        this.pcOnlineDivider = pcOnlineDivider;
        this.prtRecyclerView = prtRecyclerView;
        this.ptrFrameLayout = ptrFrameLayout;
        this.searchContainer = searchContainer;
        this.serviceLayout = serviceLayout;
        this.toolbarContainer = toolbarContainer;
        this.toolbarSearchTextView = toolbarSearchTextView;
    }

    /**
     * Implementations must store the model and schedule a rebind; a null model is accepted.
     */
    public abstract void setModel(@Nullable ConversationModel Model);

    /**
     * Returns whatever setModel last stored, which may be null.
     */
    @Nullable
    public ConversationModel getModel() {
        return mModel;
    }

    /**
     * Views from the layout, assigned once in the constructor and exposed directly.
     */
    @NonNull
    public final ImageView bgHeadImageView;
    @NonNull
    public final LinearLayout groupLayout;
    @NonNull
    public final LinearLayout layoutNav;
    @NonNull
    public final LoadStatusView loadStatusView;
    @NonNull
    public final ImageView messageFlowOpenAddButton;
    @NonNull
    public final LinearLayout netTipContainer;
    @NonNull
    public final View netTipDivider;
    @NonNull
    public final ImageView organizationIv;
    @NonNull
    public final LinearLayout organizationLayout;
    @NonNull
    public final TextView organizationTv;
    @NonNull
    public final LinearLayout pcOnlineContainer;
    @NonNull
    public final View pcOnlineDivider;
    /**
     * List that the subclass fills from the model's adapter, item view, divider and click command.
     */
    @NonNull
    public final RecyclerView prtRecyclerView;
    @NonNull
    public final PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final LinearLayout searchContainer;
    @NonNull
    public final LinearLayout serviceLayout;
    @NonNull
    public final FrameLayout toolbarContainer;
    @NonNull
    public final TextView toolbarSearchTextView;
    /**
     * attachToRoot keeps its LayoutInflater meaning: true adds the inflated layout to root, false
     * uses root only for layout parameters.
     */
    @NonNull
    public static FragmentChatStaffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The other root-taking overload delegates here; DataBindingUtil inflates fragment_chat_staff
     * and returns its binding cast to this type.
     */
    @NonNull
    public static FragmentChatStaffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentChatStaffBinding>inflate(inflater, R.layout.fragment_chat_staff, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and unattached, using the default component.
     */
    @NonNull
    public static FragmentChatStaffBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null root and false, so the caller must add the returned root view to a parent
     * itself.
     */
    @NonNull
    public static FragmentChatStaffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentChatStaffBinding>inflate(inflater, R.layout.fragment_chat_staff, null, false, bindingComponent);
    }
    /**
     * Binds a view that is already inflated, using the default component.
     */
    public static FragmentChatStaffBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id tells the base bind which binding to create for the view; the cast assumes the
     * view came from fragment_chat_staff.
     */
    public static FragmentChatStaffBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentChatStaffBinding)bind(bindingComponent, view, R.layout.fragment_chat_staff);
    }
}
