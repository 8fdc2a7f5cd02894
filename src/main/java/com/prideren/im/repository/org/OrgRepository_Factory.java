/*
 * Dagger factory for OrgRepository. get() builds a new instance from the current AppExecutors and
 * Api providers, and create is the static helper that wraps both providers.
 */
package com.prideren.im.repository.org;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgRepository_Factory implements Factory<OrgRepository> {
    private final Provider<AppExecutors> appExecutorsProvider;

    private final Provider<Api> apiProvider;

    public OrgRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<Api> apiProvider) {
        this.appExecutorsProvider = appExecutorsProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public OrgRepository get() {
        return new OrgRepository(appExecutorsProvider.get(), apiProvider.get());
    }

    public static OrgRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<Api> apiProvider) {
        return new OrgRepository_Factory(appExecutorsProvider, apiProvider);
    }
}
