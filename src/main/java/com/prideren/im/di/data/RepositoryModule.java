/*
 * Dagger module that builds the user repositories and the AppExecutors they share, and pulls in
 * ApiModule so provideUserRemote has its Api. All three providers are @Singleton, so within a
 * component both repositories get the same AppExecutors and therefore the same worker threads.
 */
package com.prideren.im.di.data;

import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.api.Api;
import com.prideren.im.di.viewmodel.ViewModelModule;
import com.prideren.im.repository.user.UserLocalData;
import com.prideren.im.repository.user.UserRemoteData;
import com.prideren.im.util.AppExecutors;

import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

@dagger.Module(includes = {
        ApiModule.class,
        ViewModelModule.class}
)
public class RepositoryModule {


    @Provides
    @Singleton
    static UserLocalData provideUserLocal(AppExecutors appExecutors) {
        return new UserLocalData(appExecutors);
    }


    @Provides
    @Singleton
    static UserRemoteData provideUserRemote(Api api, AppExecutors appExecutors) {
        return new UserRemoteData(api, appExecutors);
    }


    // @Singleton matters here: each call to this method starts a new single-thread executor, so
    // without the scope every injection site would own its own thread.
    @Singleton
    @Provides
    static AppExecutors provideExecutor() {
        return new AppExecutors(Executors.newSingleThreadExecutor(),
                RxUtil.netWorkExecutor,
                new AppExecutors.MainThreadExecutor());
    }
}
