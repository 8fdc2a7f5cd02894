/*
 * Dagger module that builds the two network service interfaces from the shared HttpUtils instance,
 * each against its own base URL, and marks both @Singleton so a component keeps one of each.
 */
package com.prideren.im.di.data;

import com.prideren.im.api.Api;
import com.prideren.im.api.ImgApi;
import com.prideren.im.common.URL;
import com.prideren.net.HttpUtils;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApiModule {

    @Provides
    @Singleton
    static Api provideApi() {
        return HttpUtils.getInstance().getService(URL.BASE_WS_NEW, Api.class, 30);
    }

    @Provides
    @Singleton
    static ImgApi provideImgApi() {
        return HttpUtils.getInstance().getService(URL.IMAGE_URLOAD_BASE_URL, ImgApi.class, 200);
    }
}
