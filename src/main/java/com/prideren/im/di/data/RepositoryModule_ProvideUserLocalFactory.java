/*
 * Builds a UserLocalData from an AppExecutors taken from the provider it holds, throwing a
 * NullPointerException if the module returns null. Unlike the no-argument factories, it keeps
 * state, so create() makes a new factory for each provider passed in.
 */
package com.prideren.im.di.data;

import com.prideren.im.repository.user.UserLocalData;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserLocalFactory
    implements Factory<UserLocalData> {
  /**
   * Read on every get(), so whether repositories share one AppExecutors depends on this provider
   * being scoped.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  public RepositoryModule_ProvideUserLocalFactory(
      Provider<AppExecutors> appExecutorsProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public UserLocalData get() {
    // Pulls the executors first, then calls the module; a null module result becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(RepositoryModule.provideUserLocal(appExecutorsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvideUserLocalFactory create(
      Provider<AppExecutors> appExecutorsProvider) {
    return new RepositoryModule_ProvideUserLocalFactory(appExecutorsProvider);
  }

  /**
   * For callers that already hold an AppExecutors and skip the provider.
   */
  public static UserLocalData proxyProvideUserLocal(AppExecutors appExecutors) {
    return Preconditions.checkNotNull(RepositoryModule.provideUserLocal(appExecutors), "Cannot return null from a non-@Nullable @Provides method");
  }
}
