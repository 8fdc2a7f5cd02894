/*
 * Supplies the Executor from DbModule.provideDbExecutor and throws a NullPointerException when it
 * returns null. Each get() asks ExecutorUtil for the DB single scheduler again, and the field-less
 * factory is handed out as one shared instance.
 */
package com.prideren.im.di.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class DbModule_ProvideDbExecutorFactory
    implements Factory<Executor> {
  @Override
  public Executor get() {
    return Preconditions.checkNotNull(DbModule.provideDbExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DbModule_ProvideDbExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Executor proxyProvideDbExecutor() {
    return Preconditions.checkNotNull(DbModule.provideDbExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holder idiom: the JVM builds INSTANCE on first access, without locking.
   */
  private static final class InstanceHolder {
    static final DbModule_ProvideDbExecutorFactory INSTANCE = new DbModule_ProvideDbExecutorFactory();
  }
}
