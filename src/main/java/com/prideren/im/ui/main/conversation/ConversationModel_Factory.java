/*
 * Builds ConversationModel instances for Dagger. The six providers handed to the constructor or to
 * create are stored unchanged. Each get() call pulls one value from every provider and passes
 * them, in a fixed order, to the ConversationModel constructor. No other state is kept, so every
 * get() returns a new model.
 */
package com.prideren.im.ui.main.conversation;

import android.app.Application;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationModel_Factory implements Factory<ConversationModel> {
  /**
   * Each provider is asked for its value only inside get(), so whether two models share a
   * dependency depends on how that provider is scoped, not on this class.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  public ConversationModel_Factory(
      Provider<Application> applicationProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
  }

  @Override
  public ConversationModel get() {
    // Arguments are passed positionally in the constructor's parameter order. Each call resolves
    // all six providers again, so a provider that makes new objects gives each model its own
    // dependencies.
    return new ConversationModel(
        applicationProvider.get(),
        conversationRepositoryProvider.get(),
        chatRepositoryProvider.get(),
        groupRepositoryProvider.get(),
        appExecutorsProvider.get(),
        serviceNoRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same six providers in the same
   * order.
   */
  public static ConversationModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider) {
    return new ConversationModel_Factory(
        applicationProvider,
        conversationRepositoryProvider,
        chatRepositoryProvider,
        groupRepositoryProvider,
        appExecutorsProvider,
        serviceNoRepositoryProvider);
  }
}
