/*
 * Builds ContactSearchViewModel instances for Dagger: each get() takes one value from the
 * application provider and one from the repository provider and calls the constructor, so one
 * factory can supply many view models. create is a static shortcut to the constructor.
 */
package com.prideren.im.ui.org.contact.search;

import android.app.Application;

import com.prideren.im.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSearchViewModel_Factory implements Factory<ContactSearchViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ContactSearchViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContactSearchViewModel get() {
    return new ContactSearchViewModel(
        applicationProvider.get(), userRepositoryProvider.get());
  }

  public static ContactSearchViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ContactSearchViewModel_Factory(applicationProvider, userRepositoryProvider);
  }
}
