/*
 * Supplies UserRepository to Dagger by asking three providers for a local store, a remote source
 * and executors each time get() is called. It then passes them to the constructor in that order.
 */
package com.prideren.im.repository.user;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  /**
   * Providers are held rather than their values, so each get() resolves dependencies at call time;
   * scoped bindings return the same instances.
   */
  private final Provider<UserLocalData> userLocalDataProvider;

  private final Provider<UserRemoteData> userRemoteDataProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public UserRepository_Factory(Provider<UserLocalData> userLocalDataProvider,
      Provider<UserRemoteData> userRemoteDataProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.userLocalDataProvider = userLocalDataProvider;
    this.userRemoteDataProvider = userRemoteDataProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public UserRepository get() {
    // Argument order mirrors UserRepository's constructor; since the three types differ, a swap
    // would not compile.
    return new UserRepository(userLocalDataProvider.get(), userRemoteDataProvider.get(), appExecutorsProvider.get());
  }

  /**
   * Static builder equivalent to the constructor.
   */
  public static UserRepository_Factory create(Provider<UserLocalData> userLocalDataProvider,
      Provider<UserRemoteData> userRemoteDataProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new UserRepository_Factory(userLocalDataProvider, userRemoteDataProvider, appExecutorsProvider);
  }
}
