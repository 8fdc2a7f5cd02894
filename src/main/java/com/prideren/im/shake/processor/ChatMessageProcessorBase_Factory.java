/*
 * Builds ChatMessageProcessorBase instances. get() runs the no-argument constructor first and only
 * then fills the three Lazy fields through the members injector, so the constructor cannot use
 * those fields. Each get() makes a new processor with its own memoizing wrappers, and create()
 * returns a new factory on every call.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessageProcessorBase_Factory implements Factory<ChatMessageProcessorBase> {
  /**
   * Kept unresolved until get(). Providers are only wrapped, never called, so no dependency is
   * created before a processor first uses it.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public ChatMessageProcessorBase_Factory(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public ChatMessageProcessorBase get() {
    ChatMessageProcessorBase instance = newChatMessageProcessorBase();
    ChatMessageProcessorBase_MembersInjector.injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    ChatMessageProcessorBase_MembersInjector.injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    ChatMessageProcessorBase_MembersInjector.injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
    return instance;
  }

  public static ChatMessageProcessorBase_Factory create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatMessageProcessorBase_Factory(appExecutorsProvider, conversationRepositoryProvider, chatRepositoryProvider);
  }

  /**
   * Returns an instance whose three Lazy fields are still null.
   */
  public static ChatMessageProcessorBase newChatMessageProcessorBase() {
    return new ChatMessageProcessorBase();
  }
}
