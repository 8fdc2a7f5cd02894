/*
 * Fills in the dependencies of a PersonalFileFragment as Dagger's MembersInjector. injectMembers
 * first sets the child fragment injector through the base fragment's injector. It then sets the
 * fragment's own boxNetServer and cloudStorageUpload fields, taking each one from its provider on
 * every call. The providers are fixed when the injector is built, and create is a static way to
 * build the same injector.
 */
package com.prideren.im.cloudstorage.fragment;

import android.support.v4.app.Fragment;

import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment_MembersInjector;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PersonalFileFragment_MembersInjector
    implements MembersInjector<PersonalFileFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IBoxNetServer> boxNetServerProvider;

  private final Provider<CloudStorageUpload> cloudStorageUploadProvider;

  public PersonalFileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IBoxNetServer> boxNetServerProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.boxNetServerProvider = boxNetServerProvider;
    this.cloudStorageUploadProvider = cloudStorageUploadProvider;
  }

  public static MembersInjector<PersonalFileFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IBoxNetServer> boxNetServerProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider) {
    return new PersonalFileFragment_MembersInjector(
        childFragmentInjectorProvider, boxNetServerProvider, cloudStorageUploadProvider);
  }

  @Override
  public void injectMembers(PersonalFileFragment instance) {
    CloudStorageBaseFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    // Writes the fields directly, so boxNetServer and cloudStorageUpload in PersonalFileFragment
    // must stay visible to this package.
    injectBoxNetServer(instance, boxNetServerProvider.get());
    injectCloudStorageUpload(instance, cloudStorageUploadProvider.get());
  }

  /**
   * Static so that a single field can be set on an instance without building a whole injector.
   */
  public static void injectBoxNetServer(
      PersonalFileFragment instance, IBoxNetServer boxNetServer) {
    instance.boxNetServer = boxNetServer;
  }

  public static void injectCloudStorageUpload(
      PersonalFileFragment instance, CloudStorageUpload cloudStorageUpload) {
    instance.cloudStorageUpload = cloudStorageUpload;
  }
}
