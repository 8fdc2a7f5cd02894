/*
 * Supplies the AppTraceDatabase returned by DbModule.provideAppTraceDb and rejects a null result
 * with a NullPointerException. The module method is unscoped, so every get() and proxy call
 * reaches AppTraceDatabase.getInstance() again. The stateless factory is shared through the holder
 * below.
 */
package com.prideren.im.di.data;

import com.prideren.im.db.AppTraceDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModule_ProvideAppTraceDbFactory
    implements Factory<AppTraceDatabase> {
  @Override
  public AppTraceDatabase get() {
    return Preconditions.checkNotNull(DbModule.provideAppTraceDb(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DbModule_ProvideAppTraceDbFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppTraceDatabase proxyProvideAppTraceDb() {
    return Preconditions.checkNotNull(DbModule.provideAppTraceDb(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Lazy holder, so the single factory exists only once create() is first called.
   */
  private static final class InstanceHolder {
    static final DbModule_ProvideAppTraceDbFactory INSTANCE = new DbModule_ProvideAppTraceDbFactory();
  }
}
