/*
 * Builds a ShakeUtil by passing an Android Context and eleven message processors to
 * processorModule.provideShake, and rejects a null result with a NullPointerException. The
 * constructor only stores the twelve providers; nothing is fetched until get() runs, and then
 * every provider is asked again. So each get() calls provideShake anew, and unscoped processors
 * arrive as new objects each time. Because the factory holds state, create() returns a new
 * instance each call. proxyProvideShake offers the same call for callers that already hold the
 * twelve objects.
 */
package com.prideren.im.di;

import android.content.Context;

import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.shake.processor.AppUpgradeProcessor;
import com.prideren.im.shake.processor.DeviceOnlineProcessorBase;
import com.prideren.im.shake.processor.ErrorStatusProcessor;
import com.prideren.im.shake.processor.MessageUnReadStatusProcessor;
import com.prideren.im.shake.processor.MsgReadProcessorBase;
import com.prideren.im.shake.processor.RemindProcessorBase;
import com.prideren.im.shake.processor.SessionProcessorBase;
import com.prideren.im.shake.processor.SessionTopProcessor;
import com.prideren.im.shake.processor.VideoMeetingEventProcessor;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;
import com.prideren.shakesdk.processor.packet.request.ChatProcessorBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class processorModule_ProvideShakeFactory
    implements Factory<ShakeUtil> {
  /**
   * Source of the Context, the first argument passed to provideShake.
   */
  private final Provider<Context> contextProvider;

  /**
   * The eleven processor providers below are kept in the same order as provideShake's parameters,
   * so get() can pass them straight through.
   */
  private final Provider<ChatProcessorBase> chatProcessorProvider;

  private final Provider<BasePushProcessor> pushProcessorProvider;

  private final Provider<RemindProcessorBase> remindProcessorProvider;

  private final Provider<DeviceOnlineProcessorBase> deviceOnlineProcessorProvider;

  private final Provider<MsgReadProcessorBase> msgReadProcessorProvider;

  private final Provider<ErrorStatusProcessor> errorStatusProcessorProvider;

  private final Provider<SessionProcessorBase> sessionProcessorProvider;

  private final Provider<AppUpgradeProcessor> appUpgradeProcessorProvider;

  private final Provider<SessionTopProcessor> sessionTopProcessorProvider;

  private final Provider<VideoMeetingEventProcessor> videoMeetingEventProcessorProvider;

  private final Provider<MessageUnReadStatusProcessor> unReadStatusProcessorProvider;

  /**
   * Only stores references; no provider is called here, so building the factory does not create
   * any processor or touch the Context.
   */
  public processorModule_ProvideShakeFactory(Provider<Context> contextProvider,
      Provider<ChatProcessorBase> chatProcessorProvider,
      Provider<BasePushProcessor> pushProcessorProvider,
      Provider<RemindProcessorBase> remindProcessorProvider,
      Provider<DeviceOnlineProcessorBase> deviceOnlineProcessorProvider,
      Provider<MsgReadProcessorBase> msgReadProcessorProvider,
      Provider<ErrorStatusProcessor> errorStatusProcessorProvider,
      Provider<SessionProcessorBase> sessionProcessorProvider,
      Provider<AppUpgradeProcessor> appUpgradeProcessorProvider,
      Provider<SessionTopProcessor> sessionTopProcessorProvider,
      Provider<VideoMeetingEventProcessor> videoMeetingEventProcessorProvider,
      Provider<MessageUnReadStatusProcessor> unReadStatusProcessorProvider) {
    this.contextProvider = contextProvider;
    this.chatProcessorProvider = chatProcessorProvider;
    this.pushProcessorProvider = pushProcessorProvider;
    this.remindProcessorProvider = remindProcessorProvider;
    this.deviceOnlineProcessorProvider = deviceOnlineProcessorProvider;
    this.msgReadProcessorProvider = msgReadProcessorProvider;
    this.errorStatusProcessorProvider = errorStatusProcessorProvider;
    this.sessionProcessorProvider = sessionProcessorProvider;
    this.appUpgradeProcessorProvider = appUpgradeProcessorProvider;
    this.sessionTopProcessorProvider = sessionTopProcessorProvider;
    this.videoMeetingEventProcessorProvider = videoMeetingEventProcessorProvider;
    this.unReadStatusProcessorProvider = unReadStatusProcessorProvider;
  }

  /**
   * Java evaluates arguments left to right, so the Context is fetched first and the unread-status
   * processor last; any processor whose creation has side effects triggers them in that order.
   * Each call reads every provider again and calls provideShake again, and caching is left to
   * whatever wraps this factory. Example: two get() calls with unscoped processor providers yield
   * two ShakeUtil objects with separate chat processors.
   */
  @Override
  public ShakeUtil get() {
    return Preconditions.checkNotNull(processorModule.provideShake(contextProvider.get(), chatProcessorProvider.get(), pushProcessorProvider.get(), remindProcessorProvider.get(), deviceOnlineProcessorProvider.get(), msgReadProcessorProvider.get(), errorStatusProcessorProvider.get(), sessionProcessorProvider.get(), appUpgradeProcessorProvider.get(), sessionTopProcessorProvider.get(), videoMeetingEventProcessorProvider.get(), unReadStatusProcessorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation entry; it returns a fresh factory rather than a shared one because the twelve
   * providers differ per graph.
   */
  public static processorModule_ProvideShakeFactory create(Provider<Context> contextProvider,
      Provider<ChatProcessorBase> chatProcessorProvider,
      Provider<BasePushProcessor> pushProcessorProvider,
      Provider<RemindProcessorBase> remindProcessorProvider,
      Provider<DeviceOnlineProcessorBase> deviceOnlineProcessorProvider,
      Provider<MsgReadProcessorBase> msgReadProcessorProvider,
      Provider<ErrorStatusProcessor> errorStatusProcessorProvider,
      Provider<SessionProcessorBase> sessionProcessorProvider,
      Provider<AppUpgradeProcessor> appUpgradeProcessorProvider,
      Provider<SessionTopProcessor> sessionTopProcessorProvider,
      Provider<VideoMeetingEventProcessor> videoMeetingEventProcessorProvider,
      Provider<MessageUnReadStatusProcessor> unReadStatusProcessorProvider) {
    return new processorModule_ProvideShakeFactory(contextProvider, chatProcessorProvider, pushProcessorProvider, remindProcessorProvider, deviceOnlineProcessorProvider, msgReadProcessorProvider, errorStatusProcessorProvider, sessionProcessorProvider, appUpgradeProcessorProvider, sessionTopProcessorProvider, videoMeetingEventProcessorProvider, unReadStatusProcessorProvider);
  }

  /**
   * Same null-checked provideShake call for callers with the twelve instances already in hand, so
   * no provider is consulted and the arguments go through unchanged.
   */
  public static ShakeUtil proxyProvideShake(Context context, ChatProcessorBase chatProcessor,
      BasePushProcessor pushProcessor, RemindProcessorBase remindProcessor,
      DeviceOnlineProcessorBase deviceOnlineProcessor, MsgReadProcessorBase msgReadProcessor,
      ErrorStatusProcessor errorStatusProcessor, SessionProcessorBase sessionProcessor,
      AppUpgradeProcessor appUpgradeProcessor, SessionTopProcessor sessionTopProcessor,
      VideoMeetingEventProcessor videoMeetingEventProcessor,
      MessageUnReadStatusProcessor unReadStatusProcessor) {
    return Preconditions.checkNotNull(processorModule.provideShake(context, chatProcessor, pushProcessor, remindProcessor, deviceOnlineProcessor, msgReadProcessor, errorStatusProcessor, sessionProcessor, appUpgradeProcessor, sessionTopProcessor, videoMeetingEventProcessor, unReadStatusProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
