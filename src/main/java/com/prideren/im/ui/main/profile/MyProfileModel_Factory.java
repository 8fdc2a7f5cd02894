/*
 * Dagger factory for MyProfileModel. create wraps the application and repository providers, and
 * get builds a model from their current values.
 */
package com.prideren.im.ui.main.profile;

import android.app.Application;

import com.prideren.im.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyProfileModel_Factory implements Factory<MyProfileModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MyProfileModel_Factory(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Nothing is cached, so two get calls return two separate MyProfileModel instances, each with
   * its own observable fields.
   */
  @Override
  public MyProfileModel get() {
    return new MyProfileModel(applicationProvider.get(), userRepositoryProvider.get());
  }

  public static MyProfileModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MyProfileModel_Factory(applicationProvider, userRepositoryProvider);
  }
}
