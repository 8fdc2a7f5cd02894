/*
 * Fills the dependency fields of a ServiceNumberFocusActivity from a fixed set of providers. One
 * Provider per dependency is stored at construction, either directly or through create, and
 * nothing is resolved until injectMembers runs. injectMembers then writes the fields in layers:
 * first the two fragment injectors handled by the Dagger support-activity injector, then the
 * BaseActivity fields, and last the activity's own repository and executors. The service-number
 * repository is handed over as a Lazy, so its provider is consulted only when the activity first
 * reads it, while every other value is fetched during injection.
 */
package com.prideren.im.ui.serviceno;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceNumberFocusActivity_MembersInjector implements MembersInjector<ServiceNumberFocusActivity> {
  /**
   * Each provider field is final and set once, and it is queried only inside injectMembers, never
   * at construction.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  /**
   * Only stores the providers; no provider's get() is called here, so building this injector
   * cannot fail on a dependency that is not yet available.
   */
  public ServiceNumberFocusActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor in the same order, giving
   * callers a typed MembersInjector without naming this class.
   */
  public static MembersInjector<ServiceNumberFocusActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new ServiceNumberFocusActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        viewModelFactoryProvider,
        mineRepositoryProvider,
        pushRepositoryProvider,
        shakeUtilProvider,
        serviceNoRepositoryProvider,
        appExecutorsProvider);
  }

  /**
   * Base-class fields are written before the activity's own, so any setter logic in the parent
   * helpers sees its fields before the subclass fields exist; each call fetches fresh values from
   * every non-lazy provider.
   */
  @Override
  public void injectMembers(ServiceNumberFocusActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    // DoubleCheck.lazy wraps the provider so the repository is created on the first get() of the
    // Lazy and the same instance is returned on later calls, deferring its cost until the screen
    // needs it.
    injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    // Unlike the repository above, the executors are resolved now and stored as the instance
    // itself.
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  /**
   * Static so other injectors can reuse it; it assigns the field directly, which requires
   * serviceNoRepository to be visible from this package rather than private.
   */
  public static void injectServiceNoRepository(ServiceNumberFocusActivity instance,
      Lazy<ServiceNoRepository> serviceNoRepository) {
    instance.serviceNoRepository = serviceNoRepository;
  }

  /**
   * Plain assignment of an already resolved value; the field must likewise be non-private for this
   * write to compile.
   */
  public static void injectAppExecutors(ServiceNumberFocusActivity instance,
      AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
