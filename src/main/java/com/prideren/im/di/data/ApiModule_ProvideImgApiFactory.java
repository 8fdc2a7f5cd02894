/*
 * Supplies the ImgApi made by ApiModule.provideImgApi and throws a NullPointerException if it
 * returns null. The factory has no fields, so create() always returns one shared instance, and
 * each get() asks the module for a new service object.
 */
package com.prideren.im.di.data;

import com.prideren.im.api.ImgApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideImgApiFactory implements Factory<ImgApi> {
  @Override
  public ImgApi get() {
    return Preconditions.checkNotNull(ApiModule.provideImgApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideImgApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImgApi proxyProvideImgApi() {
    return Preconditions.checkNotNull(ApiModule.provideImgApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class defers building the shared factory until create() first runs.
   */
  private static final class InstanceHolder {
    static final ApiModule_ProvideImgApiFactory INSTANCE = new ApiModule_ProvideImgApiFactory();
  }
}
