/*
 * Fills the repository dependency of a CloudStorageUploadService after the instance already
 * exists, taking it from a Provider. The static setter lets other wiring code assign the field
 * directly without building this object.
 */
package com.prideren.im.cloudstorage.upload;

import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudStorageUploadService_MembersInjector implements MembersInjector<CloudStorageUploadService> {
  private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;

  public CloudStorageUploadService_MembersInjector(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
  }

  public static MembersInjector<CloudStorageUploadService> create(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    return new CloudStorageUploadService_MembersInjector(cloudStorageRepositoryProvider);
  }

  @Override
  public void injectMembers(CloudStorageUploadService instance) {
    // The provider is asked on every injectMembers call, so whether services share one repository
    // depends on what that provider returns.
    injectCloudStorageRepository(instance, cloudStorageRepositoryProvider.get());
  }

  public static void injectCloudStorageRepository(
      CloudStorageUploadService instance, CloudStorageRepository cloudStorageRepository) {
    instance.cloudStorageRepository = cloudStorageRepository;
  }
}
