/*
 * Dagger members injector for SessionTopProcessor, setting its conversationRepository and
 * executors fields on an instance built elsewhere. injectMembers wraps each provider in a new
 * DoubleCheck.lazy and calls the static setters, which SessionTopProcessor_Factory reuses when it
 * builds instances itself.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SessionTopProcessor_MembersInjector implements MembersInjector<SessionTopProcessor> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<AppExecutors> executorsProvider;

  public SessionTopProcessor_MembersInjector(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> executorsProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.executorsProvider = executorsProvider;
  }

  public static MembersInjector<SessionTopProcessor> create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> executorsProvider) {
    return new SessionTopProcessor_MembersInjector(conversationRepositoryProvider, executorsProvider);
  }

  @Override
  public void injectMembers(SessionTopProcessor instance) {
    // Lazy wrapping defers obtaining AppExecutors until process() first asks for the database
    // executor, and caches it after that.
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    injectExecutors(instance, DoubleCheck.lazy(executorsProvider));
  }

  public static void injectConversationRepository(SessionTopProcessor instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectExecutors(SessionTopProcessor instance, Lazy<AppExecutors> executors) {
    // A direct field write, so executors must stay non-private for this to compile.
    instance.executors = executors;
  }
}
