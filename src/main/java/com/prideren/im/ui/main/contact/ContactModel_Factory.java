/*
 * Creates ContactModel instances for injection. Each get() call builds a new model from the
 * Application the stored provider returns. create is a static shortcut to the constructor.
 */
package com.prideren.im.ui.main.contact;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactModel_Factory implements Factory<ContactModel> {
  private final Provider<Application> applicationProvider;

  public ContactModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContactModel get() {
    return new ContactModel(applicationProvider.get());
  }

  public static ContactModel_Factory create(Provider<Application> applicationProvider) {
    return new ContactModel_Factory(applicationProvider);
  }
}
