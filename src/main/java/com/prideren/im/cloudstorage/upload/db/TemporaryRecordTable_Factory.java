/*
 * Creates a TemporaryRecordTable on each get call, passing the repository read from the Provider
 * into its constructor. The static create wraps the Provider without resolving it.
 */
package com.prideren.im.cloudstorage.upload.db;

import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemporaryRecordTable_Factory implements Factory<TemporaryRecordTable> {
  private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;

  public TemporaryRecordTable_Factory(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
  }

  @Override
  public TemporaryRecordTable get() {
    // The Provider is asked on every call, so tables share one repository only if that Provider
    // returns the same object.
    return new TemporaryRecordTable(cloudStorageRepositoryProvider.get());
  }

  public static TemporaryRecordTable_Factory create(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    return new TemporaryRecordTable_Factory(cloudStorageRepositoryProvider);
  }
}
