/*
 * Injects the only dependency of a ShareSpaceFragment, the child fragment injector declared in
 * CloudStorageBaseFragment. It holds a provider for that injector and passes the value the
 * provider returns to the base-class injector.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ShareSpaceFragment_MembersInjector
    implements MembersInjector<ShareSpaceFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      childFragmentInjectorProvider;

  public ShareSpaceFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<ShareSpaceFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new ShareSpaceFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ShareSpaceFragment instance) {
    // This delegates to the base fragment's injector because the field lives in
    // CloudStorageBaseFragment, and ShareSpaceFragment declares no injected fields of its own.
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
  }
}
