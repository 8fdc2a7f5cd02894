/*
 * Dagger factory for SessionTopProcessor: get() builds the processor with its no-argument
 * constructor, then sets its conversationRepository and executors fields to DoubleCheck lazy
 * wrappers, so neither dependency is obtained until first used. create() only stores the two
 * providers, and newSessionTopProcessor() returns an uninjected instance whose lazy fields stay
 * null.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.util.AppExecutors;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionTopProcessor_Factory implements Factory<SessionTopProcessor> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<AppExecutors> executorsProvider;

  public SessionTopProcessor_Factory(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> executorsProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public SessionTopProcessor get() {
    SessionTopProcessor instance = new SessionTopProcessor();
    SessionTopProcessor_MembersInjector.injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    SessionTopProcessor_MembersInjector.injectExecutors(instance, DoubleCheck.lazy(executorsProvider));
    return instance;
  }

  public static SessionTopProcessor_Factory create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> executorsProvider) {
    return new SessionTopProcessor_Factory(conversationRepositoryProvider, executorsProvider);
  }

  /**
   * Callers must inject the fields themselves, or process() fails on executors.get() and only
   * prints the stack trace.
   */
  public static SessionTopProcessor newSessionTopProcessor() {
    return new SessionTopProcessor();
  }
}
