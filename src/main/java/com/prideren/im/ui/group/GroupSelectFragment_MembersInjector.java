/*
 * Fills a GroupSelectFragment's injected fields. The constructor or the static create stores two
 * providers, and injectMembers takes one value from each and passes it to the DaggerFragment and
 * BaseFragment setter helpers. The first value is the dispatching injector for child fragments,
 * and the second is the ViewModelProvider.Factory.
 */
package com.prideren.im.ui.group;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class GroupSelectFragment_MembersInjector
        implements MembersInjector<GroupSelectFragment> {
    /**
     * Supplies the injector used for this fragment's child fragments.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public GroupSelectFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<GroupSelectFragment> create(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new GroupSelectFragment_MembersInjector(
                childFragmentInjectorProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(GroupSelectFragment instance) {
        // Each get() happens at injection time, so every injected instance receives whatever the
        // providers return at that moment.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance,
                childFragmentInjectorProvider.get());
        BaseFragment_MembersInjector.injectViewModelFactory(instance,
                viewModelFactoryProvider.get());
    }
}
