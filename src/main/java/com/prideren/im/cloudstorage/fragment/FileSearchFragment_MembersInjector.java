/*
 * Performs Dagger member injection for FileSearchFragment. create wraps a provider of the
 * child-fragment dispatching injector. Each injectMembers call takes one value from that provider
 * and passes it to the base fragment's injector, because the fragment itself declares no injected
 * fields.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FileSearchFragment_MembersInjector implements MembersInjector<FileSearchFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

    public FileSearchFragment_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    }

    public static MembersInjector<FileSearchFragment> create(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
        return new FileSearchFragment_MembersInjector(childFragmentInjectorProvider);
    }

    @Override
    public void injectMembers(FileSearchFragment instance) {
        // The provider is queried on every injection, so each instance gets whatever the provider
        // returns at that moment.
        CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    }
}
