/*
 * Fills a ServiceSearchActivity's injected fields from one Provider per dependency.
 * `injectMembers` first hands the fragment injectors to the Dagger activity base, then the
 * view-model factory, the two repositories and ShakeUtil to BaseActivity. Last it sets the
 * activity's own two fields. Every dependency except ServiceNoRepository is fetched from its
 * provider at injection time. ServiceNoRepository is wrapped in a Lazy that calls its provider
 * only on first use.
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

public final class ServiceSearchActivity_MembersInjector implements MembersInjector<ServiceSearchActivity> {
  /**
   * Providers are held, not instances, so each `injectMembers` call asks them afresh and the
   * provider decides whether it returns a shared or a new object.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public ServiceSearchActivity_MembersInjector(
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
   * Passes its arguments to the constructor in the same order; both parameter lists have to stay
   * aligned when a dependency is added or removed.
   */
  public static MembersInjector<ServiceSearchActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new ServiceSearchActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewModelFactoryProvider, mineRepositoryProvider, pushRepositoryProvider, shakeUtilProvider, serviceNoRepositoryProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(ServiceSearchActivity instance) {
    // Superclass members are injected before the activity's own fields, following the class
    // hierarchy from the base down.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    // `DoubleCheck.lazy` returns a Lazy that calls the provider once, on the first `get()`, and
    // returns that same instance afterwards, with locking so concurrent first calls still get one
    // instance.
    injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  /**
   * A static setter that assigns the field directly, so the activity's `serviceNoRepository` field
   * must stay visible within this package.
   */
  public static void injectServiceNoRepository(ServiceSearchActivity instance,
      Lazy<ServiceNoRepository> serviceNoRepository) {
    instance.serviceNoRepository = serviceNoRepository;
  }

  /**
   * Unlike the repository, the executors arrive already resolved, so they are fetched from their
   * provider as soon as the activity is injected.
   */
  public static void injectAppExecutors(ServiceSearchActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
