/*
 * Supplies the AppExecutors from RepositoryModule.provideExecutor and throws a
 * NullPointerException on null. Each get() builds a new AppExecutors with a new single-thread
 * executor, because this class does no caching; the singleton scope must be applied by whoever
 * wraps it.
 */
package com.prideren.im.di.data;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideExecutorFactory
    implements Factory<AppExecutors> {
  @Override
  public AppExecutors get() {
    return Preconditions.checkNotNull(RepositoryModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvideExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppExecutors proxyProvideExecutor() {
    return Preconditions.checkNotNull(RepositoryModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Lazy holder for the one stateless factory instance.
   */
  private static final class InstanceHolder {
    static final RepositoryModule_ProvideExecutorFactory INSTANCE = new RepositoryModule_ProvideExecutorFactory();
  }
}
