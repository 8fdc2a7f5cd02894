/*
 * Supplies OrgModel instances for injection by taking the application, repository and executors
 * from their providers. Each get() asks every provider again and builds a new OrgModel, so no
 * instance is cached here. create is a static shortcut for the constructor.
 */
package com.prideren.im.ui.org.organization;

import android.app.Application;

import com.prideren.im.repository.org.OrgRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgModel_Factory implements Factory<OrgModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public OrgModel_Factory(
      Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.applicationProvider = applicationProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public OrgModel get() {
    // Arguments are passed in the constructor's order: application, repository, executors.
    return new OrgModel(applicationProvider.get(), orgRepositoryProvider.get(), appExecutorsProvider.get());
  }

  public static OrgModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new OrgModel_Factory(applicationProvider, orgRepositoryProvider, appExecutorsProvider);
  }
}
