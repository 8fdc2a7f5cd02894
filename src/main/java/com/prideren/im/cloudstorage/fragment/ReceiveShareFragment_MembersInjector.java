/*
 * Fills in the dependencies of a ReceiveShareFragment as Dagger's MembersInjector. injectMembers
 * sets only the child fragment injector, taking it from the provider on each call and passing it
 * to the base fragment's injector. The fragment builds its own BoxNetServer in initData, so
 * nothing else is injected here.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ReceiveShareFragment_MembersInjector
    implements MembersInjector<ReceiveShareFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public ReceiveShareFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<ReceiveShareFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new ReceiveShareFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ReceiveShareFragment instance) {
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
  }
}
