/*
 * Builds PushProcessorBase instances for the dependency graph. get() calls the no-argument
 * constructor and then sets the four Lazy fields through the members injector. Each provider is
 * wrapped with DoubleCheck.lazy, so its dependency is obtained on first use and reused afterwards.
 * The static create method only stores providers; nothing is built until get() runs.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushProcessorBase_Factory implements Factory<PushProcessorBase> {
  private final Provider<MessageFlowRepository> messageFlowRepositoryProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public PushProcessorBase_Factory(
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.messageFlowRepositoryProvider = messageFlowRepositoryProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public PushProcessorBase get() {
    // Construction runs first, so the constructor sees all four injected fields as null.
    PushProcessorBase instance = new PushProcessorBase();
    PushProcessorBase_MembersInjector.injectMessageFlowRepository(instance, DoubleCheck.lazy(messageFlowRepositoryProvider));
    PushProcessorBase_MembersInjector.injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    PushProcessorBase_MembersInjector.injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    PushProcessorBase_MembersInjector.injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    return instance;
  }

  public static PushProcessorBase_Factory create(
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new PushProcessorBase_Factory(messageFlowRepositoryProvider, serviceNoRepositoryProvider, appExecutorsProvider, conversationRepositoryProvider);
  }

  /**
   * Returns an instance whose injected fields are null. It must go through injection before
   * process or getMessageFlowInfos can use those fields.
   */
  public static PushProcessorBase newPushProcessorBase() {
    return new PushProcessorBase();
  }
}
