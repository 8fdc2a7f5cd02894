/*
 * Fills the three injected dependencies of an UploadListFragment from providers. The child
 * fragment injector belongs to CloudStorageBaseFragment and goes through that class's injector,
 * while the upload and repository fields are assigned directly. injectMembers asks each provider
 * for a value in turn and stores it on the instance. The fields are package-private in
 * UploadListFragment, and this class can assign them because both share a package.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UploadListFragment_MembersInjector
    implements MembersInjector<UploadListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      childFragmentInjectorProvider;

  private final Provider<CloudStorageUpload> cloudStorageUploadProvider;

  private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;

  public UploadListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider,
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.cloudStorageUploadProvider = cloudStorageUploadProvider;
    this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
  }

  public static MembersInjector<UploadListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider,
      Provider<CloudStorageRepository> cloudStorageRepositoryProvider) {
    return new UploadListFragment_MembersInjector(
        childFragmentInjectorProvider, cloudStorageUploadProvider, cloudStorageRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadListFragment instance) {
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    // All three must be in place before UploadListFragment.initView, which hands the upload and
    // repository objects to its adapter.
    injectCloudStorageUpload(instance, cloudStorageUploadProvider.get());
    injectCloudStorageRepository(instance, cloudStorageRepositoryProvider.get());
  }

  /**
   * Static and public so a single field can be set without building the injector, as injectMembers
   * does for each field.
   */
  public static void injectCloudStorageUpload(
      UploadListFragment instance, CloudStorageUpload cloudStorageUpload) {
    instance.cloudStorageUpload = cloudStorageUpload;
  }

  public static void injectCloudStorageRepository(
      UploadListFragment instance, CloudStorageRepository cloudStorageRepository) {
    instance.cloudStorageRepository = cloudStorageRepository;
  }
}
