/*
 * A Dagger Factory that builds a new ChatSettingViewModel on each get() call. It holds one
 * Provider per constructor dependency and resolves each one only at that moment, so scoping is
 * left to the providers. The static create method builds the factory from the same six providers.
 */
package com.prideren.im.ui.chat.setting;

import android.app.Application;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSettingViewModel_Factory implements Factory<ChatSettingViewModel> {
  /**
   * Each provider is stored unresolved, and values are fetched only inside get().
   */
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public ChatSettingViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public ChatSettingViewModel get() {
    // Arguments are passed in the constructor's parameter order: application, the four
    // repositories, then the executors.
    return new ChatSettingViewModel(
        applicationProvider.get(),
        userRepositoryProvider.get(),
        groupRepositoryProvider.get(),
        conversationRepositoryProvider.get(),
        chatRepositoryProvider.get(),
        appExecutorsProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order.
   */
  public static ChatSettingViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new ChatSettingViewModel_Factory(
        applicationProvider,
        userRepositoryProvider,
        groupRepositoryProvider,
        conversationRepositoryProvider,
        chatRepositoryProvider,
        appExecutorsProvider);
  }
}
