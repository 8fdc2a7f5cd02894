/*
 * Wires the dependencies of a FragmentChatAndStaff into its fields from a fixed set of providers.
 * injectMembers first fills the two inherited fields through the DaggerFragment and BaseFragment
 * injectors, then sets the fragment's own fields. Five of those fields get DoubleCheck.lazy
 * wrappers, so the repositories and ShakeUtil are not obtained until the fragment first calls
 * get(). AppExecutors is fetched at injection time. Each static inject method assigns exactly one
 * field and can be called on its own.
 */
package com.prideren.im.ui.main.contact;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseFragment_MembersInjector;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds one provider per injected field and reads none of them until injectMembers runs, so
 * building the injector does not create any dependency.
 */
public final class FragmentChatAndStaff_MembersInjector implements MembersInjector<FragmentChatAndStaff> {
  /**
   * Supplies the child-fragment injector that the DaggerFragment base class expects.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  /**
   * Supplies the factory stored in the BaseFragment field, which the fragment uses to obtain its
   * view models.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Wrapped in a Lazy before assignment, so the fragment's field type is Lazy<MineRepository>, not
   * MineRepository.
   */
  private final Provider<MineRepository> mineRepositoryLazyProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ShakeUtil> shakeUtilProvider;

  /**
   * The only own-field provider that is not wrapped in a Lazy, so its get() runs during injection.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  public FragmentChatAndStaff_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryLazyProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mineRepositoryLazyProvider = mineRepositoryLazyProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.shakeUtilProvider = shakeUtilProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor. The parameter order
   * must stay identical to the constructor's, or providers of the same type could be swapped
   * silently.
   */
  public static MembersInjector<FragmentChatAndStaff> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MineRepository> mineRepositoryLazyProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new FragmentChatAndStaff_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider, mineRepositoryLazyProvider, conversationRepositoryProvider, groupRepositoryProvider, chatRepositoryProvider, shakeUtilProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(FragmentChatAndStaff instance) {
    // Inherited fields are injected before the subclass's own fields, so base-class state is
    // already in place if a later step depends on it.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // DoubleCheck.lazy returns a Lazy that calls the provider's get() at most once and caches the
    // result with double-checked locking. Repeated get() calls on the fragment side therefore
    // return the same instance.
    injectMineRepositoryLazy(instance, DoubleCheck.lazy(mineRepositoryLazyProvider));
    injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
    injectGroupRepository(instance, DoubleCheck.lazy(groupRepositoryProvider));
    injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
    injectShakeUtil(instance, DoubleCheck.lazy(shakeUtilProvider));
    // Resolved immediately rather than lazily, so a failure in providing AppExecutors surfaces at
    // injection time instead of on first use.
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  /**
   * Writes the field directly, which requires the fragment field to be non-private and visible in
   * this package.
   */
  public static void injectMineRepositoryLazy(FragmentChatAndStaff instance,
      Lazy<MineRepository> mineRepositoryLazy) {
    instance.mineRepositoryLazy = mineRepositoryLazy;
  }

  public static void injectConversationRepository(FragmentChatAndStaff instance,
      Lazy<ConversationRepository> conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectGroupRepository(FragmentChatAndStaff instance,
      Lazy<GroupRepository> groupRepository) {
    instance.groupRepository = groupRepository;
  }

  public static void injectChatRepository(FragmentChatAndStaff instance,
      Lazy<ChatRepository> chatRepository) {
    instance.chatRepository = chatRepository;
  }

  /**
   * Same direct field write as the repository setters. The ShakeUtil instance behind the Lazy is
   * created only on the fragment's first get().
   */
  public static void injectShakeUtil(FragmentChatAndStaff instance, Lazy<ShakeUtil> shakeUtil) {
    instance.shakeUtil = shakeUtil;
  }

  /**
   * Receives the resolved object rather than a Lazy, matching the eager get() in injectMembers.
   */
  public static void injectAppExecutors(FragmentChatAndStaff instance,
      AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
