/*
 * Fills the injectable fields of ServiceNumberChatChatActivityNew from eleven providers passed in
 * at construction. injectMembers fills superclass members first: the two fragment injectors for
 * DaggerAppCompatActivity, then four BaseActivity members resolved at once with get(). The
 * activity's own five repository and executor fields receive Lazy wrappers, so those objects are
 * created only when the activity first calls get(). The static inject methods write the fields
 * directly, so those fields cannot be private in the activity.
 */
package com.prideren.im.ui.serviceno;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity_MembersInjector;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServiceNumberChatChatActivityNew_MembersInjector implements MembersInjector<ServiceNumberChatChatActivityNew> {
    /**
     * Each provider is held unresolved until injectMembers runs, and get() is called again on
     * every injection, so one injector can fill many activity instances.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<MineRepository> mineRepositoryProvider;
    private final Provider<PushRepository> pushRepositoryProvider;
    private final Provider<ShakeUtil> shakeUtilProvider;
    private final Provider<ServiceNoRepository> serviceNoRepositoryProvider;
    private final Provider<AppExecutors> appExecutorsProvider;
    private final Provider<ConversationRepository> conversationRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;

    /**
     * Stores every provider as given, with no null check. The parameter order must match the order
     * create forwards them in.
     */
    public ServiceNumberChatChatActivityNew_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MineRepository> mineRepositoryProvider, Provider<PushRepository> pushRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider, Provider<ServiceNoRepository> serviceNoRepositoryProvider, Provider<AppExecutors> appExecutorsProvider, Provider<ConversationRepository> conversationRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.mineRepositoryProvider = mineRepositoryProvider;
        this.pushRepositoryProvider = pushRepositoryProvider;
        this.shakeUtilProvider = shakeUtilProvider;
        this.serviceNoRepositoryProvider = serviceNoRepositoryProvider;
        this.appExecutorsProvider = appExecutorsProvider;
        this.conversationRepositoryProvider = conversationRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
    }

    /**
     * Static factory taking the same parameters in the same order; it only forwards them to the
     * constructor.
     */
    public static MembersInjector<ServiceNumberChatChatActivityNew> create(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MineRepository> mineRepositoryProvider, Provider<PushRepository> pushRepositoryProvider, Provider<ShakeUtil> shakeUtilProvider, Provider<ServiceNoRepository> serviceNoRepositoryProvider, Provider<AppExecutors> appExecutorsProvider, Provider<ConversationRepository> conversationRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
        return new ServiceNumberChatChatActivityNew_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewModelFactoryProvider, mineRepositoryProvider, pushRepositoryProvider, shakeUtilProvider, serviceNoRepositoryProvider, appExecutorsProvider, conversationRepositoryProvider, userRepositoryProvider, chatRepositoryProvider);
    }

    @Override
    public void injectMembers(ServiceNumberChatChatActivityNew instance) {
        // Order follows the class hierarchy: DaggerAppCompatActivity members first, then
        // BaseActivity, then this activity's own fields.
        DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
        DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
        // These four are resolved now through get(), so any cost of building them is paid during
        // injection.
        BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectMineRepository(instance, mineRepositoryProvider.get());
        BaseActivity_MembersInjector.injectPushRepository(instance, pushRepositoryProvider.get());
        BaseActivity_MembersInjector.injectShakeUtil(instance, shakeUtilProvider.get());
        // DoubleCheck.lazy defers get() until the activity first asks, then caches the result, so
        // later get() calls on the same Lazy return one instance. Each injected activity receives
        // its own new Lazy.
        injectServiceNoRepository(instance, DoubleCheck.lazy(serviceNoRepositoryProvider));
        injectAppExecutors(instance, DoubleCheck.lazy(appExecutorsProvider));
        injectConversationRepository(instance, DoubleCheck.lazy(conversationRepositoryProvider));
        injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
        injectChatRepository(instance, DoubleCheck.lazy(chatRepositoryProvider));
    }

    /**
     * Assigns the Lazy as given; the repository itself is not created here.
     */
    public static void injectServiceNoRepository(ServiceNumberChatChatActivityNew instance, Lazy<ServiceNoRepository> serviceNoRepository) {
        instance.serviceNoRepository = serviceNoRepository;
    }

    /**
     * Stores a Lazy wrapper, so the activity must call get() to reach the executors.
     */
    public static void injectAppExecutors(ServiceNumberChatChatActivityNew instance, Lazy<AppExecutors> appExecutors) {
        instance.appExecutors = appExecutors;
    }

    /**
     * Same pattern: only the wrapper is stored, and the repository is created on the first get().
     */
    public static void injectConversationRepository(ServiceNumberChatChatActivityNew instance, Lazy<ConversationRepository> conversationRepository) {
        instance.conversationRepository = conversationRepository;
    }

    /**
     * Same pattern for the user repository.
     */
    public static void injectUserRepository(ServiceNumberChatChatActivityNew instance, Lazy<UserRepository> userRepository) {
        instance.userRepository = userRepository;
    }

    /**
     * Same pattern for the chat repository.
     */
    public static void injectChatRepository(ServiceNumberChatChatActivityNew instance, Lazy<ChatRepository> chatRepository) {
        instance.chatRepository = chatRepository;
    }
}
