/*
 * Constructs ContactChooseModel for Dagger injection. It keeps the two providers, and each get()
 * call draws an Application and an OrgRepository from them to build a model. The static create
 * method simply wraps the constructor.
 */
package com.prideren.im.ui.org.contact.choose;

import android.app.Application;

import com.prideren.im.repository.org.OrgRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactChooseModel_Factory implements Factory<ContactChooseModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  public ContactChooseModel_Factory(Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
  }

  @Override
  public ContactChooseModel get() {
    // Each call builds a new model; this factory caches no instance.
    return new ContactChooseModel(applicationProvider.get(), orgRepositoryProvider.get());
  }

  public static ContactChooseModel_Factory create(Provider<Application> applicationProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    return new ContactChooseModel_Factory(applicationProvider, orgRepositoryProvider);
  }
}
