/*
 * Creates UserRemoteData instances for Dagger, asking each provider for its current Api and
 * AppExecutors every time get() runs.
 */
package com.prideren.im.repository.user;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRemoteData_Factory implements Factory<UserRemoteData> {
  private final Provider<Api> apiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public UserRemoteData_Factory(Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.apiProvider = apiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public UserRemoteData get() {
    // Provider order must match the constructor: Api first, then AppExecutors.
    return new UserRemoteData(apiProvider.get(), appExecutorsProvider.get());
  }

  /**
   * Static helper that wraps the constructor, so component code can build the factory from two
   * providers.
   */
  public static UserRemoteData_Factory create(Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new UserRemoteData_Factory(apiProvider, appExecutorsProvider);
  }
}
