/*
 * Dagger factory that builds an OrgChooseModel from an Application provider and an OrgRepository
 * provider.
 */
package com.prideren.im.ui.org.orgchoose;

import android.app.Application;

import com.prideren.im.repository.org.OrgRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgChooseModel_Factory implements Factory<OrgChooseModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  public OrgChooseModel_Factory(
      Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
  }

  @Override
  public OrgChooseModel get() {
    // Each call builds a new model from fresh provider values; the factory keeps no instance.
    return new OrgChooseModel(
        applicationProvider.get(), orgRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static OrgChooseModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    return new OrgChooseModel_Factory(applicationProvider, orgRepositoryProvider);
  }
}
