/*
 * Builds the single long-connection client from its packet processors. Two processors are bound to
 * base types that the shake SDK declares, the rest are injected by concrete class, and all of them
 * plus the application context go into one ShakeUtil.
 */
package com.prideren.im.di;

import android.content.Context;

import com.prideren.im.BuildConfig;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.shake.processor.AppUpgradeProcessor;
import com.prideren.im.shake.processor.ChatMessageProcessorBase;
import com.prideren.im.shake.processor.DeviceOnlineProcessorBase;
import com.prideren.im.shake.processor.ErrorStatusProcessor;
import com.prideren.im.shake.processor.MessageUnReadStatusProcessor;
import com.prideren.im.shake.processor.MsgReadProcessorBase;
import com.prideren.im.shake.processor.PushProcessorBase;
import com.prideren.im.shake.processor.RemindProcessorBase;
import com.prideren.im.shake.processor.SessionProcessorBase;
import com.prideren.im.shake.processor.SessionTopProcessor;
import com.prideren.im.shake.processor.VideoMeetingEventProcessor;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;
import com.prideren.shakesdk.processor.packet.request.ChatProcessorBase;

import dagger.Binds;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 长连接：各报文处理器和用它们建立的 ShakeUtil（一个应用一个）
 */
@dagger.Module
public abstract class processorModule {

    /**
     * Any request for ChatProcessorBase gets a ChatMessageProcessorBase, so ShakeUtil receives
     * this app's chat handling.
     */
    @Binds
    abstract ChatProcessorBase bindChatProcessor(ChatMessageProcessorBase chatMessageProcessor);

    /**
     * Likewise, BasePushProcessor resolves to PushProcessorBase.
     */
    @Binds
    abstract BasePushProcessor bindPushProcessor(PushProcessorBase pushProcessor);

    /**
     * Singleton scope means every injection point in the component shares this one ShakeUtil, and
     * its processors are resolved once, on the first request.
     */
    @Provides
    @Singleton
    static ShakeUtil provideShake(Context context, ChatProcessorBase chatProcessor,
                                  BasePushProcessor pushProcessor,
                                  RemindProcessorBase remindProcessor,
                                  DeviceOnlineProcessorBase deviceOnlineProcessor,
                                  MsgReadProcessorBase msgReadProcessor,
                                  ErrorStatusProcessor errorStatusProcessor,
                                  SessionProcessorBase sessionProcessor,
                                  AppUpgradeProcessor appUpgradeProcessor,
                                  SessionTopProcessor sessionTopProcessor,
                                  VideoMeetingEventProcessor videoMeetingEventProcessor,
                                  MessageUnReadStatusProcessor unReadStatusProcessor) {
        // Arguments are positional and must follow ShakeUtil's constructor order. The last one is
        // true only when BuildConfig.isTest equals 1; any other value gives false.
        return new ShakeUtil(context, chatProcessor, pushProcessor, remindProcessor, deviceOnlineProcessor,
                msgReadProcessor, errorStatusProcessor, sessionProcessor, appUpgradeProcessor, sessionTopProcessor,
                videoMeetingEventProcessor, unReadStatusProcessor, BuildConfig.isTest == 1);
    }
}
