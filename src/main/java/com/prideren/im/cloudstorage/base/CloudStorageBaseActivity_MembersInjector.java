/*
 * Fills the three injected fields of CloudStorageBaseActivity from Dagger providers: the support
 * fragment injector, the framework fragment injector and the MineRepository. A caller builds one
 * injector with create or the constructor, then calls injectMembers on each activity instance.
 * Each call asks every provider for a value again, so whether activities share instances depends
 * on how the providers are scoped. Each static inject method writes exactly one field and can also
 * be called on its own.
 */
package com.prideren.im.cloudstorage.base;

import android.support.v4.app.Fragment;

import com.prideren.im.repository.mine.MineRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CloudStorageBaseActivity_MembersInjector implements MembersInjector<CloudStorageBaseActivity> {
  /**
   * Supplies the dispatcher that injects support-library fragments hosted by the activity.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  public CloudStorageBaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  /**
   * Only wraps the constructor and returns the result typed as MembersInjector.
   */
  public static MembersInjector<CloudStorageBaseActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new CloudStorageBaseActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mineRepositoryProvider);
  }

  /**
   * Writes the support injector, then the framework injector, then the repository. The writes do
   * not depend on each other. Each call overwrites any value the instance already holds.
   */
  @Override
  public void injectMembers(CloudStorageBaseActivity instance) {
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectMineRepository(instance, mineRepositoryProvider.get());
  }

  /**
   * Assigns straight to the activity's field, so that field cannot be private. The value is stored
   * without a null check.
   */
  public static void injectSupportFragmentInjector(
      CloudStorageBaseActivity instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectFrameworkFragmentInjector(
      CloudStorageBaseActivity instance,
      DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector) {
    instance.frameworkFragmentInjector = frameworkFragmentInjector;
  }

  public static void injectMineRepository(
      CloudStorageBaseActivity instance, MineRepository mineRepository) {
    instance.mineRepository = mineRepository;
  }
}
