/*
 * Dagger factory that builds a ModuleWebChooserModel from an injected Application provider; get
 * asks the provider afresh on each call and returns a new model every time.
 */
package com.prideren.im.ui.h5;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleWebChooserModel_Factory implements Factory<ModuleWebChooserModel> {
  private final Provider<Application> applicationProvider;

  public ModuleWebChooserModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ModuleWebChooserModel get() {
    return new ModuleWebChooserModel(applicationProvider.get());
  }

  /**
   * Static entry point that only wraps the provider and does not call it.
   */
  public static ModuleWebChooserModel_Factory create(Provider<Application> applicationProvider) {
    return new ModuleWebChooserModel_Factory(applicationProvider);
  }
}
