/*
 * Supplies the Api made by ApiModule.provideApi, throwing a NullPointerException with the given
 * message if it returns null. Each get() calls provideApi again, because this class caches
 * nothing, so one instance per component depends on the component's scoping.
 */
package com.prideren.im.di.data;

import com.prideren.im.api.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideApiFactory implements Factory<Api> {
  @Override
  public Api get() {
    return Preconditions.checkNotNull(ApiModule.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Api proxyProvideApi() {
    return Preconditions.checkNotNull(ApiModule.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Lazy holder: the shared factory is built on first use of create(), which works because the
   * factory has no state.
   */
  private static final class InstanceHolder {
    static final ApiModule_ProvideApiFactory INSTANCE = new ApiModule_ProvideApiFactory();
  }
}
