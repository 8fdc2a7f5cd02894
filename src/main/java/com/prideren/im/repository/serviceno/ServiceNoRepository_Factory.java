/*
 * Dagger factory for ServiceNoRepository that holds providers for the local and remote data
 * sources it needs. create() stores them, and get() asks each provider for its dependency and
 * builds the repository. The factory keeps nothing between calls, so sharing one repository
 * depends on how the @Singleton scope is applied around it.
 */
package com.prideren.im.repository.serviceno;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceNoRepository_Factory implements Factory<ServiceNoRepository> {
  private final Provider<ServiceNoLocalData> serviceNoLocalDataProvider;

  private final Provider<ServiceNoRemoteData> serviceNoRemoteDataProvider;

  public ServiceNoRepository_Factory(
      Provider<ServiceNoLocalData> serviceNoLocalDataProvider,
      Provider<ServiceNoRemoteData> serviceNoRemoteDataProvider) {
    this.serviceNoLocalDataProvider = serviceNoLocalDataProvider;
    this.serviceNoRemoteDataProvider = serviceNoRemoteDataProvider;
  }

  @Override
  public ServiceNoRepository get() {
    // Each call pulls the local source first and the remote source second, matching the
    // constructor's parameter order, and returns a new repository.
    return new ServiceNoRepository(serviceNoLocalDataProvider.get(), serviceNoRemoteDataProvider.get());
  }

  public static ServiceNoRepository_Factory create(
      Provider<ServiceNoLocalData> serviceNoLocalDataProvider,
      Provider<ServiceNoRemoteData> serviceNoRemoteDataProvider) {
    return new ServiceNoRepository_Factory(serviceNoLocalDataProvider, serviceNoRemoteDataProvider);
  }
}
