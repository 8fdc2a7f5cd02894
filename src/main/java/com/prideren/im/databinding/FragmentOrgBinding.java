/*
 * Typed view binding for the fragment_org layout. It exposes the eight layout views as final
 * fields and holds the current OrgModel in mOrg, which getOrg reads. The static inflate and bind
 * helpers go through DataBindingUtil with R.layout.fragment_org, and DataBindingUtil chooses and
 * builds the concrete subclass. That subclass supplies setOrg and the refresh logic, so callers
 * only work with this abstract type.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prideren.im.R;
import com.prideren.im.ui.org.organization.OrgModel;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class FragmentOrgBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView orgInfo;

  @NonNull
  public final RecyclerView orgPath;

  @NonNull
  public final LinearLayout orgPathContainer;

  @NonNull
  public final PtrFrameLayout ptrFrameLayout;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final FrameLayout searchLayout;

  /**
   * Set through the subclass's setOrg and read back by getOrg; null is allowed, and in that case
   * nothing from a model is pushed into the views.
   */
  @Bindable
  protected OrgModel mOrg;

  /**
   * By the time this runs, the subclass has already found every view and passes them in.
   * _localFieldCount is how many observable fields the subclass will register with
   * ViewDataBinding; zero means nothing is observed.
   */
  protected FragmentOrgBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout,
      RecyclerView orgInfo, RecyclerView orgPath, LinearLayout orgPathContainer,
      PtrFrameLayout ptrFrameLayout, LinearLayout search, FrameLayout searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.orgInfo = orgInfo;
    this.orgPath = orgPath;
    this.orgPathContainer = orgPathContainer;
    this.ptrFrameLayout = ptrFrameLayout;
    this.search = search;
    this.searchLayout = searchLayout;
  }

  public abstract void setOrg(@Nullable OrgModel Org);

  @Nullable
  public OrgModel getOrg() {
    return mOrg;
  }

  /**
   * Same as the four-argument overload, using the app-wide default DataBindingComponent.
   */
  @NonNull
  public static FragmentOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id decides which binding DataBindingUtil creates. root supplies layout params,
    // and attachToRoot controls whether the inflated view is also added to it.
    return DataBindingUtil.<FragmentOrgBinding>inflate(inflater, R.layout.fragment_org, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the root element's layout params are not applied and the view is
   * left unattached.
   */
  @NonNull
  public static FragmentOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentOrgBinding>inflate(inflater, R.layout.fragment_org, null, false, bindingComponent);
  }

  /**
   * Works on a view that was already inflated from fragment_org, rather than inflating a new one.
   */
  public static FragmentOrgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentOrgBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentOrgBinding)bind(bindingComponent, view, R.layout.fragment_org);
  }
}
