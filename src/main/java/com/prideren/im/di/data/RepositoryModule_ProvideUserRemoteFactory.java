/*
 * Builds a UserRemoteData from an Api and an AppExecutors, both read from the providers it stores,
 * and rejects a null result with a NullPointerException. Since it keeps provider fields, create()
 * returns a new factory each time rather than a shared one.
 */
package com.prideren.im.di.data;

import com.prideren.im.api.Api;
import com.prideren.im.repository.user.UserRemoteData;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserRemoteFactory
    implements Factory<UserRemoteData> {
  /**
   * Api source; ApiModule supplies it as a singleton.
   */
  private final Provider<Api> apiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public RepositoryModule_ProvideUserRemoteFactory(Provider<Api> apiProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.apiProvider = apiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public UserRemoteData get() {
    // Java evaluates arguments left to right, so apiProvider.get() runs before
    // appExecutorsProvider.get(), and either may create its object on first call.
    return Preconditions.checkNotNull(RepositoryModule.provideUserRemote(apiProvider.get(), appExecutorsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvideUserRemoteFactory create(
      Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new RepositoryModule_ProvideUserRemoteFactory(apiProvider, appExecutorsProvider);
  }

  /**
   * Direct entry point taking ready instances, bypassing both providers.
   */
  public static UserRemoteData proxyProvideUserRemote(Api api, AppExecutors appExecutors) {
    return Preconditions.checkNotNull(RepositoryModule.provideUserRemote(api, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
  }
}
