/*
 * Fills the injectable members of a BaseActivity from Dagger providers. The constructor or create
 * stores one Provider per member. injectMembers then pulls a value from each provider and writes
 * it into the activity: first the two fragment injectors that belong to the
 * DaggerAppCompatActivity superclass, then the view-model factory, both repositories and the shake
 * helper. The static inject methods each write a single field, so injectors for subclasses can set
 * these inherited fields without an instance of this class.
 */
package com.prideren.im.ui.base;

import android.arch.lifecycle.ViewModelProvider;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.shake.ShakeUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * The binding type parameter exists only so this class matches BaseActivity<SV>; it plays no part
 * in the injection itself.
 */
public final class BaseActivity_MembersInjector<SV extends ViewDataBinding>
    implements MembersInjector<BaseActivity<SV>> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
  }

  /**
   * Takes the arguments in the same order as the constructor and returns the injector typed as
   * MembersInjector, so callers do not depend on this concrete class.
   */
  public static <SV extends ViewDataBinding> MembersInjector<BaseActivity<SV>> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider) {
    return new BaseActivity_MembersInjector<SV>(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        viewModelFactoryProvider,
        mineRepositoryProvider,
        pushRepositoryProvider,
        shakeUtilProvider);
  }

  /**
   * Each call invokes get() on every provider once, so an unscoped provider hands each activity
   * its own new instance. The superclass's members are written first, then this class's four
   * fields.
   */
  @Override
  public void injectMembers(BaseActivity<SV> instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMineRepository(instance, mineRepositoryProvider.get());
    injectPushRepository(instance, pushRepositoryProvider.get());
    injectShakeUtil(instance, shakeUtilProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package; the same holds for
   * the three methods below.
   */
  public static <SV extends ViewDataBinding> void injectViewModelFactory(
      BaseActivity<SV> instance, ViewModelProvider.Factory viewModelFactory) {
    // There is no null check: whatever the provider returns is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }

  public static <SV extends ViewDataBinding> void injectMineRepository(
      BaseActivity<SV> instance, MineRepository mineRepository) {
    instance.mineRepository = mineRepository;
  }

  public static <SV extends ViewDataBinding> void injectPushRepository(
      BaseActivity<SV> instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }

  public static <SV extends ViewDataBinding> void injectShakeUtil(
      BaseActivity<SV> instance, ShakeUtil shakeUtil) {
    instance.shakeUtil = shakeUtil;
  }
}
