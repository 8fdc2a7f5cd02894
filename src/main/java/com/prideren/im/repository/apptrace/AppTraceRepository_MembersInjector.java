/*
 * Fills the two @Inject fields of AppTraceRepository from providers. The constructor, or create,
 * keeps one Provider for AppExecutors and one for Api. injectMembers calls get on each and writes
 * the results directly into the fields, which works because those fields are package-private and
 * this class shares their package. The static inject methods set either field on its own.
 */
package com.prideren.im.repository.apptrace;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppTraceRepository_MembersInjector implements MembersInjector<AppTraceRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Api> apiProvider;

  public AppTraceRepository_MembersInjector(Provider<AppExecutors> appExecutorsProvider,
      Provider<Api> apiProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AppTraceRepository> create(
      Provider<AppExecutors> appExecutorsProvider, Provider<Api> apiProvider) {
    return new AppTraceRepository_MembersInjector(appExecutorsProvider, apiProvider);
  }

  @Override
  public void injectMembers(AppTraceRepository instance) {
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectAppExecutors(AppTraceRepository instance,
      AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectApi(AppTraceRepository instance, Api api) {
    instance.api = api;
  }
}
