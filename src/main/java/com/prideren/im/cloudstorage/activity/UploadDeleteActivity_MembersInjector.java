/*
 * Fills the injected fields of UploadDeleteActivity from five Providers when Dagger calls
 * injectMembers. The three fields declared in CloudStorageBaseActivity are set through
 * CloudStorageBaseActivity_MembersInjector, and cloudStorageRepository and cloudStorageUpload are
 * assigned by the static helpers here. Each Provider's get is called once per injectMembers call,
 * so whether an instance is shared is decided by its binding.
 */
package com.prideren.im.cloudstorage.activity;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity_MembersInjector;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.repository.mine.MineRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UploadDeleteActivity_MembersInjector implements MembersInjector<UploadDeleteActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;
    private final Provider<MineRepository> mineRepositoryProvider;
    private final Provider<CloudStorageRepository> cloudStorageRepositoryProvider;
    private final Provider<CloudStorageUpload> cloudStorageUploadProvider;

    /**
     * Only stores the Providers; no instance is created until injectMembers calls them.
     */
    public UploadDeleteActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<MineRepository> mineRepositoryProvider, Provider<CloudStorageRepository> cloudStorageRepositoryProvider, Provider<CloudStorageUpload> cloudStorageUploadProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
        this.mineRepositoryProvider = mineRepositoryProvider;
        this.cloudStorageRepositoryProvider = cloudStorageRepositoryProvider;
        this.cloudStorageUploadProvider = cloudStorageUploadProvider;
    }

    /**
     * Static factory that does the same thing as the constructor, taking the Providers in the same
     * order.
     */
    public static MembersInjector<UploadDeleteActivity> create(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<MineRepository> mineRepositoryProvider, Provider<CloudStorageRepository> cloudStorageRepositoryProvider, Provider<CloudStorageUpload> cloudStorageUploadProvider) {
        return new UploadDeleteActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, mineRepositoryProvider, cloudStorageRepositoryProvider, cloudStorageUploadProvider);
    }

    @Override
    public void injectMembers(UploadDeleteActivity instance) {
        // The base activity's fields are injected before this activity's own fields.
        CloudStorageBaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
        CloudStorageBaseActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
        CloudStorageBaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
        injectCloudStorageRepository(instance, cloudStorageRepositoryProvider.get());
        injectCloudStorageUpload(instance, cloudStorageUploadProvider.get());
    }

    /**
     * Writes the public field directly, with no null check.
     */
    public static void injectCloudStorageRepository(UploadDeleteActivity instance, CloudStorageRepository cloudStorageRepository) {
        instance.cloudStorageRepository = cloudStorageRepository;
    }

    /**
     * Works only because the injector is in the same package as the package-private
     * cloudStorageUpload field.
     */
    public static void injectCloudStorageUpload(UploadDeleteActivity instance, CloudStorageUpload cloudStorageUpload) {
        instance.cloudStorageUpload = cloudStorageUpload;
    }
}
