/*
 * Sets the injected dependencies of WangPanMainActivity on an existing instance. It is built with
 * four providers. injectMembers first passes three values to the base activity's injector and then
 * writes the cloud-storage repository through injectRepository. Each provider's get() is called
 * once per injection.
 */
package com.prideren.im.cloudstorage.activity;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity_MembersInjector;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.repository.mine.MineRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WangPanMainActivity_MembersInjector implements MembersInjector<WangPanMainActivity> {
    /**
     * Supplies the support-library fragment injector for the base activity.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>>
            supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>
            > frameworkFragmentInjectorProvider;
    private final Provider<MineRepository> mineRepositoryProvider;
    /**
     * Supplies the CloudStorageRepository that checkSharePermission uses.
     */
    private final Provider<CloudStorageRepository> repositoryProvider;

    public WangPanMainActivity_MembersInjector(
        Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
        Provider<DispatchingAndroidInjector<android.app.Fragment>>
                    frameworkFragmentInjectorProvider,
        Provider<MineRepository> mineRepositoryProvider,
        Provider<CloudStorageRepository> repositoryProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
        this.mineRepositoryProvider = mineRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Static factory that only wraps the constructor.
     */
    public static MembersInjector<WangPanMainActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<android.app.Fragment>>
            frameworkFragmentInjectorProvider,
            Provider<MineRepository> mineRepositoryProvider,
            Provider<CloudStorageRepository> repositoryProvider) {
        return new WangPanMainActivity_MembersInjector(
                supportFragmentInjectorProvider,
                frameworkFragmentInjectorProvider,
                mineRepositoryProvider,
                repositoryProvider);
    }

    @Override
    public void injectMembers(WangPanMainActivity instance) {
        // The base-class fields are set first, then this class's own field.
        CloudStorageBaseActivity_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjectorProvider.get());
        CloudStorageBaseActivity_MembersInjector.injectFrameworkFragmentInjector(
                instance, frameworkFragmentInjectorProvider.get());
        CloudStorageBaseActivity_MembersInjector.injectMineRepository(
                instance, mineRepositoryProvider.get());
        injectRepository(instance, repositoryProvider.get());
    }

    /**
     * Writes the field directly, which needs the repository field to be reachable from this
     * package.
     */
    public static void injectRepository(
        WangPanMainActivity instance, CloudStorageRepository repository) {
        instance.repository = repository;
    }
}
