/*
 * Creates a GroupSelectModel on each get() by drawing an Application and a GroupRepository from
 * its two providers, in the order the @Inject constructor takes them. create is a static shortcut
 * for the constructor.
 */
package com.prideren.im.ui.group;

import android.app.Application;

import com.prideren.im.repository.group.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupSelectModel_Factory implements Factory<GroupSelectModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<GroupRepository> groupRepositoryProvider;

    public GroupSelectModel_Factory(
            Provider<Application> applicationProvider,
            Provider<GroupRepository> groupRepositoryProvider
    ) {
        this.applicationProvider = applicationProvider;
        this.groupRepositoryProvider = groupRepositoryProvider;
    }

    @Override
    public GroupSelectModel get() {
        // A new instance is built on every call, and nothing is cached here.
        return new GroupSelectModel(applicationProvider.get(), groupRepositoryProvider.get());
    }

    public static GroupSelectModel_Factory create(
            Provider<Application> applicationProvider,
            Provider<GroupRepository> groupRepositoryProvider
    ) {
        return new GroupSelectModel_Factory(applicationProvider, groupRepositoryProvider);
    }
}
