/*
 * A Dagger Factory that builds a new ProfileModel on each get call, reading the Application and
 * UserRepository from their providers at that moment rather than at construction. create is a
 * static shortcut for the constructor.
 */
package com.prideren.im.ui.profile;

import android.app.Application;

import com.prideren.im.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public  final class ProfileModel_Factory implements Factory<ProfileModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ProfileModel_Factory(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ProfileModel get() {
    // No caching: every call returns a separate instance with freshly provided dependencies.
    return new ProfileModel(applicationProvider.get(), userRepositoryProvider.get());
  }

  public static ProfileModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileModel_Factory(applicationProvider, userRepositoryProvider);
  }
}
