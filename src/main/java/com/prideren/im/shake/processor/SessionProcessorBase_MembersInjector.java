/*
 * Dagger members injector that writes lazy ConversationRepository and ChatRepository handles into
 * an existing SessionProcessorBase. injectMembers wraps each held provider in DoubleCheck.lazy and
 * passes it to the static setters, which SessionProcessorBase_Factory also calls directly when it
 * builds instances. The setters assign the fields straight from this class, so those fields must
 * stay visible within the package.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SessionProcessorBase_MembersInjector implements MembersInjector<SessionProcessorBase> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public SessionProcessorBase_MembersInjector(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  public static MembersInjector<SessionProcessorBase> create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new SessionProcessorBase_MembersInjector(conversationRepositoryProvider, chatRepositoryProvider);
  }

  @Override
  public void injectMembers(SessionProcessorBase instance) {
    // A fresh DoubleCheck per call means each injected object gets its own cached lookup, made on
    // its first get() rather than during injection.
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
  }

  public static void injectConversationRepository(SessionProcessorBase instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectChatRepository(SessionProcessorBase instance,
      Lazy<ChatRepository> chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
