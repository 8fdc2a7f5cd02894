/*
 * Dagger factory that builds a RecentContactViewModel from providers of the Application, the
 * UserRepository and the ConversationRepository. It stores the providers and reads each one once
 * per get call.
 */
package com.prideren.im.ui.org.recent;

import android.app.Application;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentContactViewModel_Factory implements Factory<RecentContactViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public RecentContactViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public RecentContactViewModel get() {
    // Each call creates a fresh view model from the current provider values; no instance is cached
    // here.
    return new RecentContactViewModel(
        applicationProvider.get(), userRepositoryProvider.get(), conversationRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static RecentContactViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new RecentContactViewModel_Factory(
        applicationProvider, userRepositoryProvider, conversationRepositoryProvider);
  }
}
