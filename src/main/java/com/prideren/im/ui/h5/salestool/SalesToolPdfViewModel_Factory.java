/*
 * Dagger factory that builds a new SalesToolPdfViewModel on each get(), passing in whatever
 * Application the provider returns at that call; create() only wraps the given provider in a new
 * factory.
 */
package com.prideren.im.ui.h5.salestool;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesToolPdfViewModel_Factory implements Factory<SalesToolPdfViewModel> {
  private final Provider<Application> applicationProvider;

  public SalesToolPdfViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SalesToolPdfViewModel get() {
    return new SalesToolPdfViewModel(applicationProvider.get());
  }

  public static SalesToolPdfViewModel_Factory create(Provider<Application> applicationProvider) {
    return new SalesToolPdfViewModel_Factory(applicationProvider);
  }
}
