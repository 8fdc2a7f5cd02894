/*
 * Builds GroupModel instances for injection from an Application provider and a GroupRepository
 * provider. Each get() call creates a new GroupModel from fresh provider values, so this factory
 * caches nothing.
 */
package com.prideren.im.ui.group;

import android.app.Application;

import com.prideren.im.repository.group.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupModel_Factory implements Factory<GroupModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupModel_Factory(
      Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupModel get() {
    return new GroupModel(applicationProvider.get(), groupRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same thing as the constructor, keeping the provider order
   * that get() passes to GroupModel.
   */
  public static GroupModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupModel_Factory(applicationProvider, groupRepositoryProvider);
  }
}
