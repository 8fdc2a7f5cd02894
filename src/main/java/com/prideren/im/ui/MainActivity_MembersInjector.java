/*
 * Dagger members injector for MainActivity that fills fields at three levels: through
 * DaggerAppCompatActivity_MembersInjector, through BaseActivity_MembersInjector, and through its
 * own setters for MainActivity's fields. It holds one provider per dependency, supplied in a fixed
 * order through the constructor or create(). injectMembers resolves some providers at once and
 * wraps others in DoubleCheck.lazy, and three providers feed both a base-class field and a
 * MainActivity field. The static setters write package-visible fields directly and can be called
 * one by one.
 */
package com.prideren.im.ui;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.videomeeting.VideoMeetingRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Support-library and framework Fragment injectors are kept apart because the two Fragment types
   * are distinct classes; this one is spelled out as android.app.Fragment since Fragment is
   * imported from the support package.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<MessageFlowRepository> messageFlowRepositoryProvider;

  private final Provider<VideoMeetingRepository> videoMeetingRepositoryProvider;

  private final Provider<CloudStorageUpload> cloudStorageUploadProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider,
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<VideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.messageFlowRepositoryProvider = messageFlowRepositoryProvider;
    this.videoMeetingRepositoryProvider = videoMeetingRepositoryProvider;
    this.cloudStorageUploadProvider = cloudStorageUploadProvider;
  }

  /**
   * A static alias of the constructor taking the same nine providers in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider,
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<VideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CloudStorageUpload> cloudStorageUploadProvider) {
    return new MainActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewModelFactoryProvider, mineRepositoryProvider, pushRepositoryProvider, shakeUtilProvider, messageFlowRepositoryProvider, videoMeetingRepositoryProvider, cloudStorageUploadProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Superclass fields are set before MainActivity's own, all in this one call, so it must finish
    // before the activity reads any of them.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    // These four resolve their providers immediately, so the objects exist as soon as injection
    // returns.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    // messageFlowRepository and cloudStorageUpload are resolved eagerly, while the other
    // MainActivity fields are Lazy and create nothing until their first get().
    injectMessageFlowRepository(instance, messageFlowRepositoryProvider.get());
    // mineRepositoryProvider was already asked once for the BaseActivity field; this Lazy asks
    // again on first use, so whether both fields hold the same object depends on the provider's
    // scoping. The same holds for shakeUtil and pushRepository.
    injectMineRepository(instance, DoubleCheck.lazy(mineRepositoryProvider));
    injectShakeUtil(instance, DoubleCheck.lazy(shakeUtilProvider));
    injectVideoMeetingRepository(instance, DoubleCheck.lazy(videoMeetingRepositoryProvider));
    injectCloudStorageUpload(instance, cloudStorageUploadProvider.get());
    injectPushRepository(instance, DoubleCheck.lazy(pushRepositoryProvider));
  }

  public static void injectMessageFlowRepository(MainActivity instance,
      MessageFlowRepository messageFlowRepository) {
    // Each setter assigns one field with no checks, so passing null leaves that field null.
    instance.messageFlowRepository = messageFlowRepository;
  }

  public static void injectMineRepository(MainActivity instance,
      Lazy<MineRepository> mineRepository) {
    instance.mineRepository = mineRepository;
  }

  /**
   * Setters taking a Lazy store the wrapper itself, so the activity must call get() on it to reach
   * the object.
   */
  public static void injectShakeUtil(MainActivity instance, Lazy<ShakeUtil> shakeUtil) {
    instance.shakeUtil = shakeUtil;
  }

  public static void injectVideoMeetingRepository(MainActivity instance,
      Lazy<VideoMeetingRepository> videoMeetingRepository) {
    instance.videoMeetingRepository = videoMeetingRepository;
  }

  public static void injectCloudStorageUpload(MainActivity instance,
      CloudStorageUpload cloudStorageUpload) {
    instance.cloudStorageUpload = cloudStorageUpload;
  }

  public static void injectPushRepository(MainActivity instance,
      Lazy<PushRepository> pushRepository) {
    instance.pushRepository = pushRepository;
  }
}
