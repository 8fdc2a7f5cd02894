/*
 * Fills the four Lazy fields of an existing PushProcessorBase. This happens either through
 * injectMembers, using the stored providers, or through the static per-field setters that the
 * factory calls directly. Each injectMembers call wraps the providers in fresh DoubleCheck.lazy
 * instances. Injecting the same object twice therefore replaces its Lazy holders, and the new
 * holders fetch their dependency again on the first get().
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PushProcessorBase_MembersInjector implements MembersInjector<PushProcessorBase> {
  private final Provider<MessageFlowRepository> messageFlowRepositoryProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public PushProcessorBase_MembersInjector(
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.messageFlowRepositoryProvider = messageFlowRepositoryProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  public static MembersInjector<PushProcessorBase> create(
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new PushProcessorBase_MembersInjector(messageFlowRepositoryProvider, serviceNoRepositoryProvider, appExecutorsProvider, conversationRepositoryProvider);
  }

  @Override
  public void injectMembers(PushProcessorBase instance) {
    // The order of these four assignments does not matter: they only store Lazy holders and
    // resolve nothing.
    injectMessageFlowRepository(instance, DoubleCheck.lazy(messageFlowRepositoryProvider));
    injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
  }

  /**
   * The static setters write package-private fields directly, which requires this class to sit in
   * the same package as PushProcessorBase.
   */
  public static void injectMessageFlowRepository(PushProcessorBase instance,
      Lazy<MessageFlowRepository> messageFlowRepository) {
    instance.messageFlowRepository = messageFlowRepository;
  }

  public static void injectServiceNoRepository(PushProcessorBase instance,
      Lazy<ServiceNoRepository> serviceNoRepository) {
    instance.serviceNoRepository = serviceNoRepository;
  }

  public static void injectAppExecutors(PushProcessorBase instance,
      Lazy<AppExecutors> appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectConversationRepository(PushProcessorBase instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }
}
