/*
 * Fills in the fields that MoveFileActivity inherits from CloudStorageBaseActivity: the support
 * and framework fragment injectors and the MineRepository. The three providers are stored at
 * construction, and create() is a static factory for the same constructor. injectMembers takes one
 * value from each provider and passes it, with the activity, to the matching static method of
 * CloudStorageBaseActivity_MembersInjector.
 */
package com.prideren.im.cloudstorage.activity;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity_MembersInjector;
import com.prideren.im.repository.mine.MineRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MoveFileActivity_MembersInjector implements MembersInjector<MoveFileActivity> {
  /**
   * Source of the injector for support-library fragments; it is read once on every injectMembers
   * call.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  public MoveFileActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  /**
   * Static factory that simply forwards the three providers to the constructor.
   */
  public static MembersInjector<MoveFileActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new MoveFileActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mineRepositoryProvider);
  }

  /**
   * Calls get() on each provider for every injection, so what each instance receives depends on
   * the provider's own scoping; the order is support injector, framework injector, then
   * repository.
   */
  @Override
  public void injectMembers(MoveFileActivity instance) {
    CloudStorageBaseActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    CloudStorageBaseActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    CloudStorageBaseActivity_MembersInjector.injectMineRepository(
        instance, mineRepositoryProvider.get());
  }
}
