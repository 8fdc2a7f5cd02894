/*
 * Dagger members injector that sets the Api field on an existing CloudStorageRepository from a
 * provider. Its static injectApi is also what the factory calls after construction, so both paths
 * set the field the same way.
 */
package com.prideren.im.repository.cloudstorage;

import com.prideren.im.api.Api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudStorageRepository_MembersInjector
    implements MembersInjector<CloudStorageRepository> {
  private final Provider<Api> apiProvider;

  public CloudStorageRepository_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<CloudStorageRepository> create(Provider<Api> apiProvider) {
    return new CloudStorageRepository_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(CloudStorageRepository instance) {
    injectApi(instance, apiProvider.get());
  }

  /**
   * A direct field write, which compiles because the field is not private and both classes share a
   * package.
   */
  public static void injectApi(CloudStorageRepository instance, Api api) {
    instance.api = api;
  }
}
