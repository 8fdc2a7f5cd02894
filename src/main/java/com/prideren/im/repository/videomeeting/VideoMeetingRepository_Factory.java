/*
 * Builds VideoMeetingRepository instances for Dagger by taking an AppExecutors and an Api from its
 * two providers on each get(). The static create method is a shortcut to the constructor.
 */
package com.prideren.im.repository.videomeeting;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoMeetingRepository_Factory implements Factory<VideoMeetingRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Api> apiProvider;

  public VideoMeetingRepository_Factory(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<Api> apiProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public VideoMeetingRepository get() {
    // Each call resolves both providers again and constructs a new repository.
    return new VideoMeetingRepository(appExecutorsProvider.get(), apiProvider.get());
  }

  public static VideoMeetingRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<Api> apiProvider) {
    return new VideoMeetingRepository_Factory(appExecutorsProvider, apiProvider);
  }
}
