/*
 * A Dagger Factory that builds a new GroupChangeNameViewModel on each get() call, resolving the
 * application and repository providers at that moment. The static create method wraps the
 * constructor.
 */
package com.prideren.im.ui.chat.setting;

import android.app.Application;

import com.prideren.im.repository.group.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupChangeNameViewModel_Factory implements Factory<GroupChangeNameViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupChangeNameViewModel_Factory(
      Provider<Application> applicationProvider, Provider<GroupRepository> groupRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupChangeNameViewModel get() {
    // Each call returns a new instance.
    return new GroupChangeNameViewModel(applicationProvider.get(), groupRepositoryProvider.get());
  }

  public static GroupChangeNameViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupChangeNameViewModel_Factory(applicationProvider, groupRepositoryProvider);
  }
}
