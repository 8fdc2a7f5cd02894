/*
 * Builds RemindProcessorBase. get() constructs the processor and then sets its single Lazy
 * repository field, wrapping the provider in DoubleCheck.lazy so the repository is fetched on
 * first use and then cached. newRemindProcessorBase skips that step and leaves the field null
 * until it is injected.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemindProcessorBase_Factory implements Factory<RemindProcessorBase> {
  private final Provider<ConversationRepository> conversationRepositoryLazyProvider;

  public RemindProcessorBase_Factory(
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    this.conversationRepositoryLazyProvider = conversationRepositoryLazyProvider;
  }

  @Override
  public RemindProcessorBase get() {
    RemindProcessorBase instance = new RemindProcessorBase();
    RemindProcessorBase_MembersInjector.injectConversationRepositoryLazy(instance, DoubleCheck.lazy(conversationRepositoryLazyProvider));
    return instance;
  }

  public static RemindProcessorBase_Factory create(
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    return new RemindProcessorBase_Factory(conversationRepositoryLazyProvider);
  }

  public static RemindProcessorBase newRemindProcessorBase() {
    return new RemindProcessorBase();
  }
}
