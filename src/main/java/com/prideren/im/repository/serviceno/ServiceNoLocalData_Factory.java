/*
 * Dagger factory that builds ServiceNoLocalData objects from an AppExecutors provider. create()
 * only wraps the provider, and get() is where construction happens.
 */
package com.prideren.im.repository.serviceno;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceNoLocalData_Factory implements Factory<ServiceNoLocalData> {
  private final Provider<AppExecutors> appExecutorsProvider;

  public ServiceNoLocalData_Factory(Provider<AppExecutors> appExecutorsProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public ServiceNoLocalData get() {
    // Every call asks the provider for an AppExecutors and builds a new ServiceNoLocalData; this
    // class keeps no instance between calls.
    return new ServiceNoLocalData(appExecutorsProvider.get());
  }

  public static ServiceNoLocalData_Factory create(Provider<AppExecutors> appExecutorsProvider) {
    return new ServiceNoLocalData_Factory(appExecutorsProvider);
  }
}
