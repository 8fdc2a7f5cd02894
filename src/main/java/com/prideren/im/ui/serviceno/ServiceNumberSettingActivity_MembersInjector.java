/*
 * Fills the dependency fields of a ServiceNumberSettingActivity from nine providers. The providers
 * are stored once at construction, directly or through create, and are queried only in
 * injectMembers. That method writes the Dagger support-activity fragment injectors first, then the
 * BaseActivity fields, then the activity's own three fields. The service-number repository and the
 * app executors arrive wrapped in Lazy, so neither is created until the activity first calls get()
 * on it, while the conversation repository and the base-class values are resolved at injection
 * time.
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
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceNumberSettingActivity_MembersInjector implements MembersInjector<ServiceNumberSettingActivity> {
  /**
   * Each provider is final and set once; none is queried before injectMembers.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  /**
   * The only dependency this injector adds on top of the focus-activity set, and it is resolved
   * eagerly.
   */
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  /**
   * Only stores the providers, so constructing the injector never forces any dependency to be
   * built.
   */
  public ServiceNumberSettingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  /**
   * Static factory forwarding its nine arguments unchanged and in order to the constructor.
   */
  public static MembersInjector<ServiceNumberSettingActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new ServiceNumberSettingActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        viewModelFactoryProvider,
        mineRepositoryProvider,
        pushRepositoryProvider,
        shakeUtilProvider,
        serviceNoRepositoryProvider,
        appExecutorsProvider,
        conversationRepositoryProvider);
  }

  /**
   * Parent fields are written before the activity's own, and each call re-fetches from every
   * non-lazy provider rather than reusing earlier values.
   */
  @Override
  public void injectMembers(ServiceNumberSettingActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    // Both DoubleCheck.lazy wrappers create their value on the first get() and return that same
    // instance afterwards, so the repository and executors cost nothing until used.
    injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
    injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
    // Fetched during injection, so the activity holds the repository instance itself rather than a
    // Lazy wrapper.
    injectConversationRepository(instance, conversationRepositoryProvider.get());
  }

  /**
   * Assigns the Lazy as given; the activity must call get() to obtain the repository, which
   * happens on first use.
   */
  public static void injectServiceNoRepository(ServiceNumberSettingActivity instance,
      Lazy<ServiceNoRepository> serviceNoRepository) {
    instance.serviceNoRepository = serviceNoRepository;
  }

  /**
   * Here the field type is Lazy<AppExecutors>, so code in this activity reads executors through
   * get(), unlike the focus activity, which receives the instance directly.
   */
  public static void injectAppExecutors(ServiceNumberSettingActivity instance,
      Lazy<AppExecutors> appExecutors) {
    instance.appExecutors = appExecutors;
  }

  /**
   * Direct assignment of an already resolved repository, which needs the field to be reachable
   * from this package.
   */
  public static void injectConversationRepository(ServiceNumberSettingActivity instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }
}
