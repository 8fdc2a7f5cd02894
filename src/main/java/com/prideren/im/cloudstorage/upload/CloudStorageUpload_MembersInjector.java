/*
 * Sets the four dependencies a CloudStorageUpload needs by writing its fields directly on an
 * existing instance. The instance form holds one Provider per dependency; injectMembers reads each
 * Provider once and passes the result to the matching static setter. The static setters can also
 * be called on their own, as CloudStorageUpload_Factory does after constructing the object.
 * Because the fields are assigned rather than passed to a constructor, they stay unset until
 * injection runs.
 */
package com.prideren.im.cloudstorage.upload;

import android.content.Context;

import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.cloudstorage.upload.mission.CloudStorageUploadHelper;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudStorageUpload_MembersInjector implements MembersInjector<CloudStorageUpload> {
  private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CloudStorageUploadHelper> uploadHelperProvider;

  private final Provider<IBoxNetServer> boxNetServerProvider;

  /**
   * Only stores the Providers; nothing is resolved until injectMembers runs.
   */
  public CloudStorageUpload_MembersInjector(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<CloudStorageUploadHelper> uploadHelperProvider,
      Provider<IBoxNetServer> boxNetServerProvider) {
    this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
    this.contextProvider = contextProvider;
    this.uploadHelperProvider = uploadHelperProvider;
    this.boxNetServerProvider = boxNetServerProvider;
  }

  public static MembersInjector<CloudStorageUpload> create(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<CloudStorageUploadHelper> uploadHelperProvider,
      Provider<IBoxNetServer> boxNetServerProvider) {
    return new CloudStorageUpload_MembersInjector(cloudStorageRepositoryProvider, contextProvider, uploadHelperProvider, boxNetServerProvider);
  }

  @Override
  public void injectMembers(CloudStorageUpload instance) {
    // Setters run in a fixed order, repository first and remote server last. Calling injectMembers
    // again replaces all four fields with fresh Provider results.
    injectCloudStorageRepository(instance, cloudStorageRepositoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectUploadHelper(instance, uploadHelperProvider.get());
    injectBoxNetServer(instance, boxNetServerProvider.get());
  }

  /**
   * Each static setter is a plain field write with no null check, so a null argument is stored as
   * is.
   */
  public static void injectCloudStorageRepository(CloudStorageUpload instance,
      CloudStorageRepository cloudStorageRepository) {
    instance.cloudStorageRepository = cloudStorageRepository;
  }

  public static void injectContext(CloudStorageUpload instance, Context context) {
    instance.context = context;
  }

  public static void injectUploadHelper(CloudStorageUpload instance,
      CloudStorageUploadHelper uploadHelper) {
    instance.uploadHelper = uploadHelper;
  }

  public static void injectBoxNetServer(CloudStorageUpload instance, IBoxNetServer boxNetServer) {
    instance.boxNetServer = boxNetServer;
  }
}
