package com.prideren.im.ui.chat.messages;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;
import com.prideren.im.util.AppExecutors;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MessageUnReadDetailActivity_MembersInjector implements MembersInjector<MessageUnReadDetailActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public MessageUnReadDetailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static MembersInjector<MessageUnReadDetailActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new MessageUnReadDetailActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewModelFactoryProvider, mineRepositoryProvider, pushRepositoryProvider, shakeUtilProvider, conversationRepositoryProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(MessageUnReadDetailActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    injectConversationRepository(instance, conversationRepositoryProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  public static void injectConversationRepository(MessageUnReadDetailActivity instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectAppExecutors(MessageUnReadDetailActivity instance,
      AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
