package com.prideren.im.di;

import com.prideren.im.cloudstorage.upload.CloudStorageUploadService;

import dagger.android.ContributesAndroidInjector;

/**
 * Injectors for the services that extend DaggerService. Each one asks IMApp's service injector
 * for its own subcomponent in onCreate.
 */
@dagger.Module
public interface ServiceModule {

    @ContributesAndroidInjector()
    CloudStorageUploadService contributeCloudStorageUploadService();
}
