/*
 * Fills in the fields PreviewFileActivity inherits from CloudStorageBaseActivity: the support and
 * framework fragment injectors and the MineRepository. The constructor stores three providers, and
 * create() is a static factory for it. injectMembers takes one value from each provider and passes
 * it, with the activity, to the matching static method of
 * CloudStorageBaseActivity_MembersInjector.
 */
package com.prideren.im.cloudstorage.activity;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity_MembersInjector;
import com.prideren.im.repository.mine.MineRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PreviewFileActivity_MembersInjector
    implements MembersInjector<PreviewFileActivity> {
  /**
   * Source of the injector for support-library fragments; it is read once on every injectMembers
   * call.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  public PreviewFileActivity_MembersInjector(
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
  public static MembersInjector<PreviewFileActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new PreviewFileActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mineRepositoryProvider);
  }

  /**
   * Calls get() on each provider for every injection, so what the activity receives depends on
   * each provider's own scoping; the order is support injector, framework injector, then
   * repository.
   */
  @Override
  public void injectMembers(PreviewFileActivity instance) {
    CloudStorageBaseActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    CloudStorageBaseActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    CloudStorageBaseActivity_MembersInjector.injectMineRepository(
        instance, mineRepositoryProvider.get());
  }
}
