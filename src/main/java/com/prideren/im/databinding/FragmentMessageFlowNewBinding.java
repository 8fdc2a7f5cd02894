/*
 * Declares the binding base type for R.layout.fragment_message_flow_new, holding 21 views from
 * that layout as public final fields. It declares no binding variables, so callers reach the views
 * directly through these fields rather than through a model. The protected constructor takes the
 * views in a fixed parameter order and stores each one once. The static inflate overloads all end
 * in DataBindingUtil.inflate with this layout id, and the shorter forms add the default
 * DataBindingComponent. bind wraps a view already inflated from the same layout.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prideren.im.R;
import com.prideren.im.ui.widget.HomeCoverView;
import com.prideren.im.ui.widget.HomeHeader;
import com.prideren.im.ui.widget.NotRestrictNestedScrollView;

public abstract class FragmentMessageFlowNewBinding extends ViewDataBinding {

    /**
     * The layout has two RecyclerViews, this one and flowRecyclerView, and each must be set up
     * separately.
     */
    @NonNull
    public final RecyclerView appModuleRecyclerView;
    /**
     * Typed as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View bottomView;
    @NonNull
    public final CollapsingToolbarLayout collapse;
    @NonNull
    public final LinearLayout collapseContainer;
    @NonNull
    public final HomeCoverView coverView;
    @NonNull
    public final RecyclerView flowRecyclerView;
    @NonNull
    public final HomeHeader homeHeader;
    /**
     * hrImageButton, mailImageButton, newsImageButton, workImageButton and
     * messageFlowOpenAddButton are ImageView, not ImageButton. Code that expects ImageButton must
     * not assume it for these.
     */
    @NonNull
    public final ImageView hrImageButton;
    /**
     * A LottieAnimationView from the Lottie library.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final ImageView mailImageButton;
    /**
     * Only the two close buttons are typed as ImageButton.
     */
    @NonNull
    public final ImageButton messageFlowCloseAddButton;
    @NonNull
    public final ImageButton messageFlowCloseSearchButton;
    @NonNull
    public final ImageView messageFlowOpenAddButton;
    @NonNull
    public final ImageView newsImageButton;
    @NonNull
    public final FrameLayout refreshContainer;
    @NonNull
    public final ImageView refreshHintImageView;
    /**
     * A SmartRefreshLayout from the SmartRefreshLayout library.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * A NotRestrictNestedScrollView, a widget from this app, not the platform's own scroll view.
     */
    @NonNull
    public final NotRestrictNestedScrollView scrollView;
    @NonNull
    public final LinearLayout searchBarContainer;
    @NonNull
    public final TextView toolbarSearchTextView;
    @NonNull
    public final ImageView workImageButton;


    /**
     * The parameter order must match what the concrete binding passes, because views of the same
     * type, such as the ImageViews, would not fail a type check if swapped.
     */
    protected FragmentMessageFlowNewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RecyclerView appModuleRecyclerView
        , View bottomView
        , CollapsingToolbarLayout collapse
        , LinearLayout collapseContainer
        , HomeCoverView coverView
        , RecyclerView flowRecyclerView
        , HomeHeader homeHeader
        , ImageView hrImageButton
        , LottieAnimationView lottieAnimationView
        , ImageView mailImageButton
        , ImageButton messageFlowCloseAddButton
        , ImageButton messageFlowCloseSearchButton
        , ImageView messageFlowOpenAddButton
        , ImageView newsImageButton
        , FrameLayout refreshContainer
        , ImageView refreshHintImageView
        , SmartRefreshLayout refreshLayout
        , NotRestrictNestedScrollView scrollView
        , LinearLayout searchBarContainer
        , TextView toolbarSearchTextView
        , ImageView workImageButton) {
        // Passes the local field count to ViewDataBinding before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.appModuleRecyclerView = appModuleRecyclerView;
        this.bottomView = bottomView;
        this.collapse = collapse;
        this.collapseContainer = collapseContainer;
        this.coverView = coverView;
        this.flowRecyclerView = flowRecyclerView;
        this.homeHeader = homeHeader;
        this.hrImageButton = hrImageButton;
        this.lottieAnimationView = lottieAnimationView;
        this.mailImageButton = mailImageButton;
        this.messageFlowCloseAddButton = messageFlowCloseAddButton;
        this.messageFlowCloseSearchButton = messageFlowCloseSearchButton;
        this.messageFlowOpenAddButton = messageFlowOpenAddButton;
        this.newsImageButton = newsImageButton;
        this.refreshContainer = refreshContainer;
        this.refreshHintImageView = refreshHintImageView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.searchBarContainer = searchBarContainer;
        this.toolbarSearchTextView = toolbarSearchTextView;
        // Every field is final and set only here, so each reference stays fixed for the binding's
        // life.
        this.workImageButton = workImageButton;
    }




    @NonNull
    public static FragmentMessageFlowNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMessageFlowNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding it has for this layout id.
        return (FragmentMessageFlowNewBinding)DataBindingUtil.<FragmentMessageFlowNewBinding>inflate(inflater, R.layout.fragment_message_flow_new, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMessageFlowNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMessageFlowNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and attachToRoot false: the caller must add the returned root view to a
        // container.
        return (FragmentMessageFlowNewBinding)DataBindingUtil.<FragmentMessageFlowNewBinding>inflate(inflater, R.layout.fragment_message_flow_new, null, false, bindingComponent);
    }
    public static FragmentMessageFlowNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMessageFlowNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding for an existing view by the fragment_message_flow_new id, so the
        // view must come from that layout.
        return (FragmentMessageFlowNewBinding)bind(bindingComponent, view, R.layout.fragment_message_flow_new);
    }


}
