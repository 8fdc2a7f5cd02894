/*
 * Dagger factory for PushRepository. get() constructs a fresh instance from the Api and
 * AppExecutors providers in the constructor's order, and create is the static helper that wraps
 * both providers.
 */
package com.prideren.im.repository.push;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRepository_Factory implements Factory<PushRepository> {
    private final Provider<Api> apiProvider;

    private final Provider<AppExecutors> appExecutorsProvider;

    public PushRepository_Factory(Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
        this.apiProvider = apiProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public PushRepository get() {
        return new PushRepository(apiProvider.get(), appExecutorsProvider.get());
    }

    public static PushRepository_Factory create(Provider<Api> apiProvider, Provider<AppExecutors> appExecutorsProvider) {
        return new PushRepository_Factory(apiProvider, appExecutorsProvider);
    }
}
