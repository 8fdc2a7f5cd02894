/*
 * Dagger factory that builds a FileRepository from a provided AppExecutors on each get call.
 */
package com.prideren.im.repository.chat;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileRepository_Factory implements Factory<FileRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  public FileRepository_Factory(Provider<AppExecutors> appExecutorsProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public FileRepository get() {
    // Each call builds a new FileRepository, which also creates a new API service client in its
    // constructor.
    return new FileRepository(appExecutorsProvider.get());
  }

  public static FileRepository_Factory create(Provider<AppExecutors> appExecutorsProvider) {
    return new FileRepository_Factory(appExecutorsProvider);
  }
}
