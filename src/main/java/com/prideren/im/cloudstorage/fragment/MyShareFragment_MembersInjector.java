/*
 * Fills in the dependencies of a MyShareFragment as Dagger's MembersInjector. Its only injection
 * is the child fragment injector, taken from the provider on each injectMembers call and set
 * through the base fragment's injector. The fragment has no fields of its own to inject, since it
 * builds its BoxNetServer in initData.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyShareFragment_MembersInjector implements MembersInjector<MyShareFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public MyShareFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<MyShareFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new MyShareFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(MyShareFragment instance) {
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
  }
}
