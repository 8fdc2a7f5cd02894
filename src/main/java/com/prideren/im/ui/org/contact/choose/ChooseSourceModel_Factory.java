/*
 * Dagger factory for ChooseSourceModel. create wraps the application provider, and each get call
 * builds a model from the provider's current Application.
 */
package com.prideren.im.ui.org.contact.choose;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseSourceModel_Factory implements Factory<ChooseSourceModel> {
  private final Provider<Application> applicationProvider;

  public ChooseSourceModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * No instance is cached here, so each call returns a distinct ChooseSourceModel with its own
   * flags and selection list.
   */
  @Override
  public ChooseSourceModel get() {
    return new ChooseSourceModel(applicationProvider.get());
  }

  public static ChooseSourceModel_Factory create(Provider<Application> applicationProvider) {
    return new ChooseSourceModel_Factory(applicationProvider);
  }
}
