/*
 * Fills a FragmentMy's injected fields from four providers: the child fragment injector and
 * view-model factory used by its base classes, and the H5 repository and ShakeUtil used by the
 * fragment itself. create is the factory entry point. injectMembers sets the base-class fields
 * first, then the fragment's own. The two fragment fields receive DoubleCheck.lazy wrappers, so
 * each provider is asked only on the first get() and its result is then cached for that fragment.
 */
package com.prideren.im.ui.main.mine;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseFragment_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FragmentMy_MembersInjector implements MembersInjector<FragmentMy> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<H5Repository> h5RepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  public FragmentMy_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<H5Repository> h5RepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.h5RepositoryProvider = h5RepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
  }

  public static MembersInjector<FragmentMy> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<H5Repository> h5RepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    return new FragmentMy_MembersInjector(
        childFragmentInjectorProvider,
        viewModelFactoryProvider,
        h5RepositoryProvider,
        shakeUtilProvider);
  }

  @Override
  public void injectMembers(FragmentMy instance) {
    // Base-class members come first: the child fragment injector, then the view-model factory,
    // each taken from its provider at injection time.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Each call makes a new Lazy, so two fragments get separate cached instances unless the
    // provider itself is scoped.
    injectH5Repository(instance, DoubleCheck.lazy(h5RepositoryProvider));
    injectShakeUtil(instance, DoubleCheck.lazy(shakeUtilProvider));
  }

  /**
   * Static so it can be called on its own; it writes the package-private field directly, which
   * needs this class to be in the fragment's package.
   */
  public static void injectH5Repository(FragmentMy instance, Lazy<H5Repository> h5Repository) {
    instance.h5Repository = h5Repository;
  }

  public static void injectShakeUtil(FragmentMy instance, Lazy<ShakeUtil> shakeUtil) {
    instance.shakeUtil = shakeUtil;
  }
}
