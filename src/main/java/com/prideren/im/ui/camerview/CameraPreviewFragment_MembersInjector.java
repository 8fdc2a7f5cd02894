/*
 * Fills the two members CameraPreviewFragment inherits: the child-fragment injector from
 * DaggerFragment and the view-model factory from BaseFragment. The fragment has no injectable
 * fields of its own. injectMembers therefore only calls the static methods of the superclass
 * injectors, reading each provider once per call.
 */
package com.prideren.im.ui.camerview;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CameraPreviewFragment_MembersInjector
    implements MembersInjector<CameraPreviewFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CameraPreviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CameraPreviewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CameraPreviewFragment_MembersInjector(
        childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * The order follows the class hierarchy, writing the DaggerFragment member before the
   * BaseFragment one.
   */
  @Override
  public void injectMembers(CameraPreviewFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
