/*
 * Builds SplashViewModel instances for dependency injection, pulling the application, shake
 * helper, H5 and user repositories and executors from one provider each. get passes the provider
 * values to the constructor in its parameter order.
 */
package com.prideren.im.ui.startup;

import android.app.Application;

import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * One provider per constructor argument, kept so that each get call can ask them again.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<H5Repository> h5RepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SplashViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ShakeUtil> shakeUtilProvider, Provider<H5Repository> h5RepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.h5RepositoryProvider = h5RepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each call asks every provider once and builds a new view model, so instances are not shared
    // between calls.
    return new SplashViewModel(applicationProvider.get(), shakeUtilProvider.get(), h5RepositoryProvider.get(), appExecutorsProvider.get(), userRepositoryProvider.get());

  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static SplashViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ShakeUtil> shakeUtilProvider, Provider<H5Repository> h5RepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SplashViewModel_Factory(applicationProvider, shakeUtilProvider, h5RepositoryProvider, appExecutorsProvider, userRepositoryProvider);
  }
}
