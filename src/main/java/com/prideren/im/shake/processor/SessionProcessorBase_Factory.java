/*
 * Dagger factory that builds a SessionProcessorBase and fills its two repository fields. get()
 * calls the no-argument constructor, then gives each field a DoubleCheck lazy wrapper over the
 * matching provider, so no repository is fetched until the processor first calls get() on it.
 * create() only stores the providers, and newSessionProcessorBase() returns an instance with no
 * injection at all.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionProcessorBase_Factory implements Factory<SessionProcessorBase> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public SessionProcessorBase_Factory(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public SessionProcessorBase get() {
    SessionProcessorBase instance = new SessionProcessorBase();
    // Each call to get() wraps the providers anew, so two built processors never share a Lazy, and
    // each Lazy caches its first result for its own processor only.
    SessionProcessorBase_MembersInjector.injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    SessionProcessorBase_MembersInjector.injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
    return instance;
  }

  public static SessionProcessorBase_Factory create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new SessionProcessorBase_Factory(conversationRepositoryProvider, chatRepositoryProvider);
  }

  public static SessionProcessorBase newSessionProcessorBase() {
    return new SessionProcessorBase();
  }
}
