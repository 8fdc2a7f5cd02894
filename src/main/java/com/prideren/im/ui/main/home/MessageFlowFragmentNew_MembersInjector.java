/*
 * Fills the injected fields of a MessageFlowFragmentNew for Dagger. The seven providers are held
 * from construction onward. injectMembers asks each provider for a value and writes the values in
 * a fixed order. It first sets the two superclass fields through DaggerFragment_MembersInjector
 * and BaseFragment_MembersInjector, then the five fragment fields through the static inject
 * methods. Those static methods assign the fields directly, so any one of them can also be called
 * alone to set a single dependency.
 */
package com.prideren.im.ui.main.home;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseFragment_MembersInjector;
import com.prideren.im.util.AppExecutors;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MessageFlowFragmentNew_MembersInjector implements MembersInjector<MessageFlowFragmentNew> {
  /**
   * Supplies the value passed to DaggerFragment_MembersInjector.injectChildFragmentInjector.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  /**
   * This factory is set on the fragment through BaseFragment_MembersInjector rather than by a
   * method of this class.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MessageFlowRepository> messageFlowRepositoryProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MessageFlowFragmentNew_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.messageFlowRepositoryProvider = messageFlowRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static counterpart of the constructor that returns the instance typed as MembersInjector. Its
   * arguments must be in the same order as the constructor's.
   */
  public static MembersInjector<MessageFlowFragmentNew> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MessageFlowRepository> messageFlowRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<ServiceNoRepository> serviceNoRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MessageFlowFragmentNew_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider, messageFlowRepositoryProvider, conversationRepositoryProvider, serviceNoRepositoryProvider, appExecutorsProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageFlowFragmentNew instance) {
    // Superclass fields are set before the fragment's own fields. Every call pulls fresh values
    // from all seven providers, so injecting the same fragment twice may replace its dependencies
    // with new objects.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMessageFlowRepository(instance, messageFlowRepositoryProvider.get());
    injectConversationRepository(instance, conversationRepositoryProvider.get());
    injectServiceNoRepository(instance, serviceNoRepositoryProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectMessageFlowRepository(MessageFlowFragmentNew instance,
      MessageFlowRepository messageFlowRepository) {
    // Writes the field directly, so messageFlowRepository in MessageFlowFragmentNew must stay
    // visible from this package; making it private stops this line from compiling.
    instance.messageFlowRepository = messageFlowRepository;
  }

  public static void injectConversationRepository(MessageFlowFragmentNew instance,
      ConversationRepository conversationRepository) {
    // Direct field write like the one above, so conversationRepository must not be private.
    instance.conversationRepository = conversationRepository;
  }

  public static void injectServiceNoRepository(MessageFlowFragmentNew instance,
      ServiceNoRepository serviceNoRepository) {
    // Direct field write, so serviceNoRepository must stay accessible from this package.
    instance.serviceNoRepository = serviceNoRepository;
  }

  public static void injectAppExecutors(MessageFlowFragmentNew instance,
      AppExecutors appExecutors) {
    // Direct field write, so appExecutors must stay accessible from this package.
    instance.appExecutors = appExecutors;
  }

  public static void injectUserRepository(MessageFlowFragmentNew instance,
      UserRepository userRepository) {
    // Direct field write, so userRepository must stay accessible from this package.
    instance.userRepository = userRepository;
  }
}
