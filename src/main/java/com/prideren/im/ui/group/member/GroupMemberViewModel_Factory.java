/*
 * Supplies GroupMemberViewModel instances through Dagger's Factory interface. It holds providers
 * for the Application and the GroupRepository, and each get() asks both providers for a value and
 * passes them to the @Inject constructor. create is a static shorthand for the constructor.
 */
package com.prideren.im.ui.group.member;

import android.app.Application;

import com.prideren.im.repository.group.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupMemberViewModel_Factory implements Factory<GroupMemberViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupMemberViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupMemberViewModel get() {
    // Each call builds a new view model, so instances are not shared between get() calls.
    return new GroupMemberViewModel(applicationProvider.get(), groupRepositoryProvider.get());
  }

  public static GroupMemberViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupMemberViewModel_Factory(applicationProvider, groupRepositoryProvider);
  }
}
