/*
 * Sets the conversation repository Lazy on an existing RemindProcessorBase. This happens either
 * through injectMembers with the stored provider or through the static setter that the factory
 * calls. Each injectMembers call creates a new DoubleCheck wrapper, so re-injecting replaces the
 * cached repository holder.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RemindProcessorBase_MembersInjector implements MembersInjector<RemindProcessorBase> {
  private final Provider<ConversationRepository> conversationRepositoryLazyProvider;

  public RemindProcessorBase_MembersInjector(
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    this.conversationRepositoryLazyProvider = conversationRepositoryLazyProvider;
  }

  public static MembersInjector<RemindProcessorBase> create(
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    return new RemindProcessorBase_MembersInjector(conversationRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(RemindProcessorBase instance) {
    injectConversationRepositoryLazy(instance, DoubleCheck.lazy(conversationRepositoryLazyProvider));
  }

  public static void injectConversationRepositoryLazy(RemindProcessorBase instance,
      Lazy<ConversationRepository> conversationRepositoryLazy) {
    instance.conversationRepositoryLazy = conversationRepositoryLazy;
  }
}
