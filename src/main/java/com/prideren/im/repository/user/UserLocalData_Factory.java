/*
 * Builds a new UserLocalData on every get() from the AppExecutors provider; the @Singleton scope
 * is enforced by the component holding this factory, not here.
 */
package com.prideren.im.repository.user;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLocalData_Factory implements Factory<UserLocalData> {
  private final Provider<AppExecutors> appExecutorsProvider;

  public UserLocalData_Factory(Provider<AppExecutors> appExecutorsProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public UserLocalData get() {
    return new UserLocalData(appExecutorsProvider.get());
  }

  /**
   * Static builder equivalent to the constructor.
   */
  public static UserLocalData_Factory create(Provider<AppExecutors> appExecutorsProvider) {
    return new UserLocalData_Factory(appExecutorsProvider);
  }
}
