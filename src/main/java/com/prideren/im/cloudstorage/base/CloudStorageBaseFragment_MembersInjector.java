/*
 * Sets the child fragment injector on CloudStorageBaseFragment from a Dagger provider. A caller
 * builds it with create, then calls injectMembers per fragment; that call fetches a value from the
 * provider and writes it through injectChildFragmentInjector.
 */
package com.prideren.im.cloudstorage.base;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CloudStorageBaseFragment_MembersInjector
    implements MembersInjector<CloudStorageBaseFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public CloudStorageBaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<CloudStorageBaseFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new CloudStorageBaseFragment_MembersInjector(childFragmentInjectorProvider);
  }

  /**
   * Each call overwrites childFragmentInjector with whatever the provider returns at that moment.
   */
  @Override
  public void injectMembers(CloudStorageBaseFragment instance) {
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
  }

  /**
   * Writes the field directly with no null check, so the field needs at least package visibility.
   */
  public static void injectChildFragmentInjector(
      CloudStorageBaseFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
