/*
 * Fills the injectable members of a BaseFragment: the child-fragment injector declared by
 * DaggerFragment and the view-model factory declared here. injectMembers reads each provider once
 * and writes the values in that order. The static injectViewModelFactory lets injectors of
 * subclass fragments set the inherited factory themselves.
 */
package com.prideren.im.ui.base;

import android.arch.lifecycle.ViewModelProvider;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<SV extends ViewDataBinding>
    implements MembersInjector<BaseFragment<SV>> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <SV extends ViewDataBinding> MembersInjector<BaseFragment<SV>> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseFragment_MembersInjector<SV>(
        childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Each injection makes two get() calls, so an unscoped provider yields a new factory for every
   * fragment injected.
   */
  @Override
  public void injectMembers(BaseFragment<SV> instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This is a direct field write with no null check, and CameraPreviewFragment's injector calls it
   * instead of repeating the assignment.
   */
  public static <SV extends ViewDataBinding> void injectViewModelFactory(
      BaseFragment<SV> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
