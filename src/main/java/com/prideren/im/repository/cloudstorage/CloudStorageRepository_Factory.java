/*
 * Dagger factory that builds CloudStorageRepository in two steps: it calls the constructor with an
 * AppExecutors from its provider, then sets the Api field through the members injector's static
 * helper. Each get call builds a new instance, because no caching happens in this class.
 */
package com.prideren.im.repository.cloudstorage;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudStorageRepository_Factory implements Factory<CloudStorageRepository> {
  private final Provider<AppExecutors> executorProvider;

  private final Provider<Api> apiProvider;

  public CloudStorageRepository_Factory(
      Provider<AppExecutors> executorProvider, Provider<Api> apiProvider) {
    this.executorProvider = executorProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public CloudStorageRepository get() {
    // The constructor must run before injectApi, since the field is set on the instance that was
    // already built.
    CloudStorageRepository instance = newCloudStorageRepository(executorProvider.get());
    CloudStorageRepository_MembersInjector.injectApi(instance, apiProvider.get());
    return instance;
  }

  public static CloudStorageRepository_Factory create(
      Provider<AppExecutors> executorProvider, Provider<Api> apiProvider) {
    return new CloudStorageRepository_Factory(executorProvider, apiProvider);
  }

  /**
   * Calls only the constructor, so the returned instance has api unset.
   */
  public static CloudStorageRepository newCloudStorageRepository(AppExecutors executor) {
    return new CloudStorageRepository(executor);
  }
}
