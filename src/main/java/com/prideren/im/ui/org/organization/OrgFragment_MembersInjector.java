/*
 * Fills an OrgFragment's injected members after construction: injectMembers takes one value from
 * each of its two providers and passes the child fragment injector to
 * DaggerFragment_MembersInjector and the ViewModelProvider.Factory to
 * BaseFragment_MembersInjector. Both members belong to OrgFragment's base types; OrgFragment adds
 * none of its own. create and the constructor only store the providers.
 */
package com.prideren.im.ui.org.organization;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrgFragment_MembersInjector implements MembersInjector<OrgFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrgFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OrgFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrgFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * The child fragment injector is set first, then the view model factory; each provider is read
   * once per injected fragment.
   */
  @Override
  public void injectMembers(OrgFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
