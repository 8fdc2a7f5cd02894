/*
 * Builds GroupRepository instances for Dagger from three Providers. Each dependency is fetched
 * from its Provider at every get() call, so every call constructs a new repository. Keeping a
 * single instance is left to whoever caches the result.
 */
package com.prideren.im.repository.group;

import com.prideren.im.api.Api;
import com.prideren.im.api.ImgApi;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupRepository_Factory implements Factory<GroupRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ImgApi> imgApiProvider;

  public GroupRepository_Factory(
      Provider<Api> apiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ImgApi> imgApiProvider) {
    this.apiProvider = apiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.imgApiProvider = imgApiProvider;
  }

  /**
   * Providers are resolved here rather than in the constructor, so dependencies are looked up only
   * when a repository is requested.
   */
  @Override
  public GroupRepository get() {
    return new GroupRepository(
        apiProvider.get(), appExecutorsProvider.get(), imgApiProvider.get());
  }

  /**
   * Static creator that does the same as the constructor.
   */
  public static GroupRepository_Factory create(
      Provider<Api> apiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ImgApi> imgApiProvider) {
    return new GroupRepository_Factory(apiProvider, appExecutorsProvider, imgApiProvider);
  }
}
