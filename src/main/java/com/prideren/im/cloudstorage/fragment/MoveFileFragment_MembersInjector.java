/*
 * Injects a MoveFileFragment through Dagger's MembersInjector contract. The child fragment
 * injector is the only member it sets. create wraps the provider, and on every call injectMembers
 * takes a value from that provider and hands it to the base fragment's injector helper.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MoveFileFragment_MembersInjector implements MembersInjector<MoveFileFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public MoveFileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<MoveFileFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new MoveFileFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(MoveFileFragment instance) {
    // The provider is queried on each injection instead of once at construction.
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
  }
}
