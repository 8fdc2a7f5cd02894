/*
 * Dagger factory for CreateGroupModel that holds one Provider per constructor argument. Each get
 * pulls a fresh Application and GroupRepository from those providers and calls the constructor, so
 * how long those values live is decided by the providers, not here.
 */
package com.prideren.im.ui.group.create;

import android.app.Application;

import com.prideren.im.repository.group.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGroupModel_Factory implements Factory<CreateGroupModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public CreateGroupModel_Factory(
      Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public CreateGroupModel get() {
    return new CreateGroupModel(applicationProvider.get(), groupRepositoryProvider.get());
  }

  public static CreateGroupModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new CreateGroupModel_Factory(applicationProvider, groupRepositoryProvider);
  }
}
