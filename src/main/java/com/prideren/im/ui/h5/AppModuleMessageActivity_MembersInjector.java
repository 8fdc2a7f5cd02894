/*
 * Fills the injectable fields of an AppModuleMessageActivity from nine providers held since
 * construction. injectMembers writes the fields in a fixed order: the two fragment injectors of
 * the Dagger activity base first, then the four BaseActivity fields, then this activity's own
 * three fields. The conversation repository is resolved at injection time. The user and chat
 * repositories are handed over as Lazy wrappers, so their providers are not called until the
 * activity first asks for them. The public static inject methods each set one field and can be
 * called apart from injectMembers.
 */
package com.prideren.im.ui.h5;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AppModuleMessageActivity_MembersInjector
    implements MembersInjector<AppModuleMessageActivity> {
  /**
   * Each provider is held unresolved; injectMembers calls get() on the eager ones once per
   * injected instance.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  /**
   * Only stores the providers, so no dependency is built here; nothing is resolved until
   * injectMembers runs.
   */
  public AppModuleMessageActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  /**
   * Static entry point that does the same as the constructor and returns the injector typed by its
   * interface.
   */
  public static MembersInjector<AppModuleMessageActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<ShakeUtil> shakeUtilProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new AppModuleMessageActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        viewModelFactoryProvider,
        mineRepositoryProvider,
        pushRepositoryProvider,
        shakeUtilProvider,
        conversationRepositoryProvider,
        userRepositoryProvider,
        chatRepositoryProvider);
  }

  @Override
  public void injectMembers(AppModuleMessageActivity instance) {
    // Base class fields are set before subclass fields, so anything the BaseActivity setters need
    // from the Dagger base is already in place.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
    BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
    // Resolved now, so a failure in building the conversation repository surfaces during injection
    // rather than on first use.
    injectConversationRepository(instance, conversationRepositoryProvider.get());
    // DoubleCheck.lazy defers the provider call to the first Lazy.get() and caches that result, so
    // later get() calls return the same UserRepository instance.
    injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
    // Same lazy treatment as the user repository, so the chat repository is built only if the
    // activity actually uses it.
    injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
  }

  /**
   * Writes the package-visible field directly, with no null check, so a null argument leaves the
   * field null.
   */
  public static void injectConversationRepository(
      AppModuleMessageActivity instance, ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  /**
   * Stores the Lazy wrapper itself; the activity must call get() on it to obtain the repository.
   */
  public static void injectUserRepository(
      AppModuleMessageActivity instance, Lazy<UserRepository> userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectChatRepository(
      AppModuleMessageActivity instance, Lazy<ChatRepository> chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
