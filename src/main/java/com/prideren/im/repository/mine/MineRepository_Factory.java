/*
 * Dagger factory for MineRepository. Each get() pulls the Application, AppExecutors and Api from
 * their providers and constructs a fresh repository, so the providers are resolved at call time
 * and not when the factory is created. create is a static helper that wraps the three providers.
 */
package com.prideren.im.repository.mine;

import android.app.Application;

import com.prideren.im.api.Api;
import com.prideren.im.util.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineRepository_Factory implements Factory<MineRepository> {
    private final Provider<Application> applicationProvider;

    private final Provider<AppExecutors> executorProvider;

    private final Provider<Api> apiProvider;

    public MineRepository_Factory(Provider<Application> applicationProvider,
                                  Provider<AppExecutors> executorProvider,
                                  Provider<Api> apiProvider) {
        this.applicationProvider = applicationProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public MineRepository get() {
        // The argument order must match the MineRepository constructor: application, executors,
        // api.
        return new MineRepository(applicationProvider.get(), executorProvider.get(), apiProvider.get());
    }

    public static MineRepository_Factory create(Provider<Application> applicationProvider,
                                                Provider<AppExecutors> executorProvider,
                                                Provider<Api> apiProvider) {
        return new MineRepository_Factory(applicationProvider, executorProvider, apiProvider);
    }
}
