/*
 * Dagger factory that builds a CloudStorageUploadHelper from whatever TemporaryRecordTable its
 * provider returns, asking the provider anew on every get call.
 */
package com.prideren.im.cloudstorage.upload.mission;

import com.prideren.im.cloudstorage.upload.db.TemporaryRecordTable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudStorageUploadHelper_Factory implements Factory<CloudStorageUploadHelper> {
  private final Provider<TemporaryRecordTable> recordTableProvider;

  public CloudStorageUploadHelper_Factory(Provider<TemporaryRecordTable> recordTableProvider) {
    this.recordTableProvider = recordTableProvider;
  }

  @Override
  public CloudStorageUploadHelper get() {
        return new CloudStorageUploadHelper(recordTableProvider.get());
      }

  /**
   * Static entry point equivalent to the constructor, wrapping the given provider without calling
   * it.
   */
  public static CloudStorageUploadHelper_Factory create(Provider<TemporaryRecordTable> recordTableProvider) {
    return new CloudStorageUploadHelper_Factory(recordTableProvider);
  }
}
