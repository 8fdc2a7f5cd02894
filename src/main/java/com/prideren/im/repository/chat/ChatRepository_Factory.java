/*
 * Dagger factory that builds a ChatRepository, pulling the AppExecutors from the provider on each
 * get call.
 */
package com.prideren.im.repository.chat;

import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<AppExecutors> executorProvider;

  public ChatRepository_Factory(Provider<AppExecutors> executorProvider) {
    this.executorProvider = executorProvider;
  }

  @Override
  public ChatRepository get() {
    // Each call constructs a new ChatRepository; the provider is asked for the executors every
    // time.
    return new ChatRepository(executorProvider.get());
  }

  public static ChatRepository_Factory create(Provider<AppExecutors> executorProvider) {
    return new ChatRepository_Factory(executorProvider);
  }
}
