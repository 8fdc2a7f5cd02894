/*
 * Dagger MembersInjector that fills ServiceNoConversationListActivity's injected fields. It keeps
 * one Provider per dependency. injectMembers first lets DaggerAppCompatActivity_MembersInjector
 * and BaseActivity_MembersInjector set the inherited fields from each provider's get, then sets
 * this activity's two repository fields. Those two are wrapped in DoubleCheck.lazy, so neither
 * repository is obtained during injection, only on the activity's first get(). The static inject
 * methods write the fields directly, which works only because the activity does not declare them
 * private.
 */
package com.prideren.im.ui.serviceno;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceNoConversationListActivity_MembersInjector
    implements MembersInjector<ServiceNoConversationListActivity> {
  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryLazyProvider;

  /**
   * Arguments follow the same order as create.
   */
  public ServiceNoConversationListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.conversationRepositoryLazyProvider = conversationRepositoryLazyProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor in the same order.
   */
  public static MembersInjector<ServiceNoConversationListActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryLazyProvider) {
    return new ServiceNoConversationListActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        viewModelFactoryProvider,
        mineRepositoryProvider,
        pushRepositoryProvider,
        shakeUtilProvider,
        serviceNoRepositoryProvider,
        conversationRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(ServiceNoConversationListActivity instance) {
    // Inherited fields are set before the activity's own, starting with the fragment injectors.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    // BaseActivity's fields follow: view model factory, mine and push repositories, and shake
    // utility, each provider's get called once here.
    BaseActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(
        instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(
        instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(
        instance, shakeUtilProvider.get());
    // DoubleCheck.lazy calls the provider on the first get() and caches the result for later
    // calls.
    injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    injectConversationRepositoryLazy(instance, DoubleCheck.lazy(conversationRepositoryLazyProvider));
  }

  /**
   * Writes the field directly; being public and static, the same write can be made outside
   * injectMembers.
   */
  public static void injectServiceNoRepository(
      ServiceNoConversationListActivity instance,
      Lazy<ServiceNoRepository> serviceNoRepository) {
    instance.serviceNoRepository = serviceNoRepository;
  }

  /**
   * Same direct write for the conversation repository field, which also holds a Lazy.
   */
  public static void injectConversationRepositoryLazy(
      ServiceNoConversationListActivity instance,
      Lazy<ConversationRepository> conversationRepositoryLazy) {
    instance.conversationRepositoryLazy = conversationRepositoryLazy;
  }
}
