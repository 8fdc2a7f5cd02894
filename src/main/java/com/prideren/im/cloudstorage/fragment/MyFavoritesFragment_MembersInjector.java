/*
 * Dagger members injector for MyFavoritesFragment. It holds a provider of the child fragment
 * injector, and injectMembers fetches one value from it and passes it to the base class injector,
 * the only member it injects.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyFavoritesFragment_MembersInjector
    implements MembersInjector<MyFavoritesFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public MyFavoritesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<MyFavoritesFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new MyFavoritesFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(MyFavoritesFragment instance) {
    // A fresh value is fetched from the provider on each injection.
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(instance,
        childFragmentInjectorProvider.get());
  }
}
