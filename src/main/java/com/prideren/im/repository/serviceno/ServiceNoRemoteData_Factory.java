/*
 * Dagger factory for ServiceNoRemoteData that holds one provider for each constructor argument,
 * AppExecutors and Api. create() only stores the providers, and get() builds the object.
 */
package com.prideren.im.repository.serviceno;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceNoRemoteData_Factory implements Factory<ServiceNoRemoteData> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Api> apiProvider;

  public ServiceNoRemoteData_Factory(
      Provider<AppExecutors> appExecutorsProvider, Provider<Api> apiProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ServiceNoRemoteData get() {
    // Each call takes a fresh value from both providers in constructor order and builds a new
    // ServiceNoRemoteData, with no caching here.
    return new ServiceNoRemoteData(appExecutorsProvider.get(), apiProvider.get());
  }

  public static ServiceNoRemoteData_Factory create(
      Provider<AppExecutors> appExecutorsProvider, Provider<Api> apiProvider) {
    return new ServiceNoRemoteData_Factory(appExecutorsProvider, apiProvider);
  }
}
