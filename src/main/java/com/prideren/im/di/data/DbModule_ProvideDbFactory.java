/*
 * Supplies the AppDataBase from DbModule.provideDb and throws a NullPointerException on null. The
 * factory keeps no state, so create() returns one shared instance; each get() calls
 * AppDataBase.getInstance() again.
 */
package com.prideren.im.di.data;

import com.prideren.im.db.AppDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModule_ProvideDbFactory implements Factory<AppDataBase> {
  @Override
  public AppDataBase get() {
    return Preconditions.checkNotNull(DbModule.provideDb(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DbModule_ProvideDbFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppDataBase proxyProvideDb() {
    return Preconditions.checkNotNull(DbModule.provideDb(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Shared factory, built on first use of create().
   */
  private static final class InstanceHolder {
    static final DbModule_ProvideDbFactory INSTANCE = new DbModule_ProvideDbFactory();
  }
}
