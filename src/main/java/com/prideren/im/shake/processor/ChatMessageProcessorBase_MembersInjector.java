/*
 * Fills the three Lazy dependency fields of an existing ChatMessageProcessorBase. injectMembers
 * wraps each stored Provider with DoubleCheck.lazy and passes it to the matching static inject
 * method. ChatMessageProcessorBase_Factory also calls the static methods directly after
 * construction, so both paths set the fields the same way. The order of the three calls does not
 * matter, since each writes a separate field.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ChatMessageProcessorBase_MembersInjector implements MembersInjector<ChatMessageProcessorBase> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until a processor calls get() on its Lazy.
   */
  public ChatMessageProcessorBase_MembersInjector(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  public static MembersInjector<ChatMessageProcessorBase> create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatMessageProcessorBase_MembersInjector(appExecutorsProvider, conversationRepositoryProvider, chatRepositoryProvider);
  }

  @Override
  public void injectMembers(ChatMessageProcessorBase instance) {
    // Each call creates new wrappers, so injecting the same instance twice replaces its cached
    // values with fresh, unresolved ones.
    injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
  }

  /**
   * These direct field writes require the fields of ChatMessageProcessorBase to stay non-private
   * and in this package.
   */
  public static void injectAppExecutors(ChatMessageProcessorBase instance,
      Lazy<AppExecutors> appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectConversationRepository(ChatMessageProcessorBase instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectChatRepository(ChatMessageProcessorBase instance,
      Lazy<ChatRepository> chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
