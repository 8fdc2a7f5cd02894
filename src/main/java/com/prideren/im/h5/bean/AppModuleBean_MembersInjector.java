/*
 * Dagger member injector for AppModuleBean: it holds a provider and, on injectMembers, assigns the
 * repository it supplies to the package-private field.
 */
package com.prideren.im.h5.bean;

import com.prideren.im.repository.h5.H5Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppModuleBean_MembersInjector implements MembersInjector<AppModuleBean> {
  private final Provider<H5Repository> h5RepositoryProvider;

  public AppModuleBean_MembersInjector(Provider<H5Repository> h5RepositoryProvider) {
    this.h5RepositoryProvider = h5RepositoryProvider;
  }

  public static MembersInjector<AppModuleBean> create(
      Provider<H5Repository> h5RepositoryProvider) {
    return new AppModuleBean_MembersInjector(h5RepositoryProvider);
  }

  @Override
  public void injectMembers(AppModuleBean instance) {
    // The provider is queried on every injection, so whether instances are shared depends on the
    // binding's scope.
    injectH5Repository(instance, h5RepositoryProvider.get());
  }

  /**
   * Also usable directly to assign a repository without a provider.
   */
  public static void injectH5Repository(AppModuleBean instance, H5Repository h5Repository) {
    instance.h5Repository = h5Repository;
  }
}
