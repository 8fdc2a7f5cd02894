/*
 * Builds ready-to-use CloudStorageUpload objects. get constructs one through the no-argument
 * constructor, then uses the static setters of CloudStorageUpload_MembersInjector to fill its
 * repository, context, upload helper and remote server fields. The four Providers are stored at
 * construction and read only inside get, so creating the factory resolves no dependency.
 */
package com.prideren.im.cloudstorage.upload;

import android.content.Context;

import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.cloudstorage.upload.mission.CloudStorageUploadHelper;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudStorageUpload_Factory implements Factory<CloudStorageUpload> {
  private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CloudStorageUploadHelper> uploadHelperProvider;

  private final Provider<IBoxNetServer> boxNetServerProvider;

  public CloudStorageUpload_Factory(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<CloudStorageUploadHelper> uploadHelperProvider,
      Provider<IBoxNetServer> boxNetServerProvider) {
    this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
    this.contextProvider = contextProvider;
    this.uploadHelperProvider = uploadHelperProvider;
    this.boxNetServerProvider = boxNetServerProvider;
  }

  @Override
  public CloudStorageUpload get() {
    // Each get call makes a new CloudStorageUpload; no instance is cached here.
    CloudStorageUpload instance = new CloudStorageUpload();
    // Fields are set one after another in this order; if a Provider throws, the partly filled
    // instance is abandoned and not returned.
    CloudStorageUpload_MembersInjector.injectCloudStorageRepository(instance, cloudStorageRepositoryProvider.get());
    CloudStorageUpload_MembersInjector.injectContext(instance, contextProvider.get());
    CloudStorageUpload_MembersInjector.injectUploadHelper(instance, uploadHelperProvider.get());
    CloudStorageUpload_MembersInjector.injectBoxNetServer(instance, boxNetServerProvider.get());
    return instance;
  }

  public static CloudStorageUpload_Factory create(
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<CloudStorageUploadHelper> uploadHelperProvider,
      Provider<IBoxNetServer> boxNetServerProvider) {
    return new CloudStorageUpload_Factory(cloudStorageRepositoryProvider, contextProvider, uploadHelperProvider, boxNetServerProvider);
  }

  /**
   * Returns a bare instance with none of the four fields injected, so whoever uses it has to
   * supply them.
   */
  public static CloudStorageUpload newCloudStorageUpload() {
    return new CloudStorageUpload();
  }
}
