/*
 * Dagger factory that creates ConversationRepository by passing an Api and an AppExecutors, taken
 * from its providers, to the constructor. No field-injection step follows, unlike the cloud
 * storage factory, and each get call returns a new instance.
 */
package com.prideren.im.repository.conversation;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationRepository_Factory implements Factory<ConversationRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public ConversationRepository_Factory(
      Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.apiProvider = apiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public ConversationRepository get() {
    // The arguments must follow the constructor's parameter order: Api, then AppExecutors.
    return new ConversationRepository(apiProvider.get(), appExecutorsProvider.get());
  }

  public static ConversationRepository_Factory create(
      Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new ConversationRepository_Factory(apiProvider, appExecutorsProvider);
  }
}
