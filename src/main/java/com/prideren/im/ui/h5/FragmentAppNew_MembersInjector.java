/*
 * Fills the injectable fields of a FragmentAppNew. injectMembers first sets the child fragment
 * injector from the Dagger fragment base, then the BaseFragment view model factory, then the
 * fragment's own H5Repository. That repository is wrapped as a Lazy, so it is built on the first
 * get() and then reused.
 */
package com.prideren.im.ui.h5;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.ui.base.BaseFragment_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FragmentAppNew_MembersInjector
    implements MembersInjector<FragmentAppNew> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<H5Repository> h5RepositoryProvider;

  public FragmentAppNew_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<H5Repository> h5RepositoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.h5RepositoryProvider = h5RepositoryProvider;
  }

  public static MembersInjector<FragmentAppNew> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<H5Repository> h5RepositoryProvider) {
    return new FragmentAppNew_MembersInjector(
        childFragmentInjectorProvider, viewModelFactoryProvider, h5RepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentAppNew instance) {
    // Base class fields go first, so the BaseFragment setter and the subclass field follow the
    // Dagger fragment setup.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // DoubleCheck.lazy caches the first provider result, so every get() on this Lazy within the
    // fragment returns one H5Repository.
    injectH5Repository(instance, DoubleCheck.lazy(h5RepositoryProvider));
  }

  /**
   * Assigns the Lazy straight to the fragment field; it is also usable on its own, without
   * injectMembers.
   */
  public static void injectH5Repository(
      FragmentAppNew instance, Lazy<H5Repository> h5Repository) {
    instance.h5Repository = h5Repository;
  }
}
