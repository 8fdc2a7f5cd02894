/*
 * Fills the five dependency fields of a ShakeUtil instance, each with a Lazy wrapper around the
 * matching Provider, so no dependency is resolved until the instance first calls get() on it. The
 * constructor or create() captures the providers once. injectMembers can then be called on any
 * number of ShakeUtil instances, and each call gives that instance its own fresh set of wrappers.
 * The static inject methods write straight into the fields, so ShakeUtil must keep those fields
 * non-private and reachable from this package.
 */
package com.prideren.im.shake;

import com.prideren.im.api.ImgApi;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.videomeeting.VideoMeetingRepository;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ShakeUtil_MembersInjector implements MembersInjector<ShakeUtil> {
  /**
   * Providers are stored unresolved, and each one feeds exactly one of the inject methods below.
   */
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ImgApi> imgApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<VideoMeetingRepository> videoMeetingRepositoryProvider;

  public ShakeUtil_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ImgApi> imgApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<VideoMeetingRepository> videoMeetingRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.imgApiProvider = imgApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.videoMeetingRepositoryProvider = videoMeetingRepositoryProvider;
  }

  public static MembersInjector<ShakeUtil> create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ImgApi> imgApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<VideoMeetingRepository> videoMeetingRepositoryProvider) {
    // Returns a new injector on every call; nothing is cached here.
    return new ShakeUtil_MembersInjector(chatRepositoryProvider, conversationRepositoryProvider, imgApiProvider, appExecutorsProvider, videoMeetingRepositoryProvider);
  }

  @Override
  public void injectMembers(ShakeUtil instance) {
    // DoubleCheck.lazy keeps the first get() result behind a thread-safe check, so repeated get()
    // calls on one wrapper return the same object. A second injectMembers call on the same
    // instance installs new wrappers with empty caches.
    injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    injectImgApi(instance, DoubleCheck.lazy(imgApiProvider));
    injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    injectVideoMeetingRepository(instance, DoubleCheck.lazy(videoMeetingRepositoryProvider));
  }

  /**
   * Overwrites whatever the field already held; a null Lazy is stored as is.
   */
  public static void injectChatRepository(ShakeUtil instance,
      Lazy<ChatRepository> chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectConversationRepository(ShakeUtil instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectImgApi(ShakeUtil instance, Lazy<ImgApi> imgApi) {
    instance.imgApi = imgApi;
  }

  public static void injectAppExecutors(ShakeUtil instance, Lazy<AppExecutors> appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectVideoMeetingRepository(ShakeUtil instance,
      Lazy<VideoMeetingRepository> videoMeetingRepository) {
    instance.videoMeetingRepository = videoMeetingRepository;
  }
}
