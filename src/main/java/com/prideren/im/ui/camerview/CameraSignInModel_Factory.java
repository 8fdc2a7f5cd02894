/*
 * Dagger factory that builds a new CameraSignInModel on each get call, passing the Application
 * taken from its provider at that moment.
 */
package com.prideren.im.ui.camerview;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraSignInModel_Factory implements Factory<CameraSignInModel> {
  private final Provider<Application> applicationProvider;

  public CameraSignInModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CameraSignInModel get() {
    return new CameraSignInModel(applicationProvider.get());
  }

  public static CameraSignInModel_Factory create(Provider<Application> applicationProvider) {
    return new CameraSignInModel_Factory(applicationProvider);
  }
}
