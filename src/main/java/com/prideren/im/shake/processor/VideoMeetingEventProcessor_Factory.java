/*
 * Stateless Dagger factory for VideoMeetingEventProcessor: create() always returns the one shared
 * INSTANCE, while each get() call builds a new processor, since the processor has nothing to
 * inject.
 */
package com.prideren.im.shake.processor;

import dagger.internal.Factory;

public final class VideoMeetingEventProcessor_Factory implements Factory<VideoMeetingEventProcessor> {
  private static final VideoMeetingEventProcessor_Factory INSTANCE = new VideoMeetingEventProcessor_Factory();

  @Override
  public VideoMeetingEventProcessor get() {
    return new VideoMeetingEventProcessor();
  }

  public static VideoMeetingEventProcessor_Factory create() {
    return INSTANCE;
  }
}
