/*
 * Registers screen ViewModels with Dagger as one keyed map plus a factory binding. Each @Binds
 * @IntoMap method adds its parameter type, upcast to ViewModel, to a map that Dagger generates,
 * under the key given by its ViewModelKey annotation. The last method binds
 * ViewModelProvider.Factory to ViewModelFactory, which Dagger builds with its dependencies from
 * the graph. Dagger resolves the module at compile time, so method order is irrelevant, and every
 * bound class must itself be injectable.
 */
package com.prideren.im.di.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.prideren.im.ui.camerview.CameraSignInModel;
import com.prideren.im.ui.chat.messages.MessageChatHisModel;
import com.prideren.im.ui.chat.messages.MessageChatModel;
import com.prideren.im.ui.chat.setting.ChatSettingViewModel;
import com.prideren.im.ui.chat.setting.GroupChangeNameViewModel;
import com.prideren.im.ui.group.GroupModel;
import com.prideren.im.ui.group.GroupSelectModel;
import com.prideren.im.ui.group.create.CreateGroupModel;
import com.prideren.im.ui.group.member.GroupMemberViewModel;
import com.prideren.im.ui.h5.ModuleWebChooserModel;
import com.prideren.im.ui.h5.salestool.SalesToolPdfViewModel;
import com.prideren.im.ui.main.contact.ContactModel;
import com.prideren.im.ui.main.conversation.ConversationModel;
import com.prideren.im.ui.main.profile.MyProfileModel;
import com.prideren.im.ui.org.contact.choose.ChooseSourceModel;
import com.prideren.im.ui.org.contact.choose.ContactChooseModel;
import com.prideren.im.ui.org.contact.search.ContactSearchViewModel;
import com.prideren.im.ui.org.organization.OrgModel;
import com.prideren.im.ui.org.orgchoose.OrgChooseModel;
import com.prideren.im.ui.org.recent.RecentContactViewModel;
import com.prideren.im.ui.profile.ProfileModel;
import com.prideren.im.ui.startup.SplashViewModel;
import com.prideren.im.ui.startup.login.LoginViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel.class)
    abstract ViewModel bindLoginViewModel(LoginViewModel loginViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MyProfileModel.class)
    abstract ViewModel bindMyProfileModel(MyProfileModel myProfileModel);

    @Binds
    @IntoMap
    @ViewModelKey(ProfileModel.class)
    abstract ViewModel bindProfileModel(ProfileModel profileModel);

    @Binds
    @IntoMap
    @ViewModelKey(ContactModel.class)
    abstract ViewModel bindContactModel(ContactModel contactModel);

    @Binds
    @IntoMap
    @ViewModelKey(OrgModel.class)
    abstract ViewModel bindOrgModel(OrgModel orgModel);

    @Binds
    @IntoMap
    @ViewModelKey(OrgChooseModel.class)
    abstract ViewModel bindOrgChooseModel(OrgChooseModel orgChooseModel);

    @Binds
    @IntoMap
    @ViewModelKey(ChooseSourceModel.class)
    abstract ViewModel bindChooseSourceModel(ChooseSourceModel chooseSourceModel);

    @Binds
    @IntoMap
    @ViewModelKey(ConversationModel.class)
    abstract ViewModel bindConversationModel(ConversationModel conversationModel);

    @Binds
    @IntoMap
    @ViewModelKey(MessageChatModel.class)
    abstract ViewModel bindMessageChatModel(MessageChatModel messageChatModel);

    @Binds
    @IntoMap
    @ViewModelKey(MessageChatHisModel.class)
    abstract ViewModel bindMessageChatHisModel(MessageChatHisModel messageChatHisModel);

    @Binds
    @IntoMap
    @ViewModelKey(CreateGroupModel.class)
    abstract ViewModel bindCreateGroupModel(CreateGroupModel createGroupModel);

    @Binds
    @IntoMap
    @ViewModelKey(GroupModel.class)
    abstract ViewModel bindGroupModel(GroupModel groupModel);

    /**
     * The method name may differ from the class, as with bindGroupSelect, because Dagger keys the
     * entry only by the ViewModelKey value. Two methods with the same key fail the build as
     * duplicate map keys.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GroupSelectModel.class)
    abstract ViewModel bindGroupSelect(GroupSelectModel groupSelectModel);

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel.class)
    abstract ViewModel bindSplashViewModel(SplashViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ModuleWebChooserModel.class)
    abstract ViewModel bindModuleWebChooser(ModuleWebChooserModel moduleWebChooserModel);

    @Binds
    @IntoMap
    @ViewModelKey(RecentContactViewModel.class)
    abstract ViewModel bindRecentContactViewModel(RecentContactViewModel recentContactViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ContactChooseModel.class)
    abstract ViewModel bindContactChooseModel(ContactChooseModel contactChooseModel);

    @Binds
    @IntoMap
    @ViewModelKey(GroupChangeNameViewModel.class)
    abstract ViewModel bindGroupChangeNameViewModel(GroupChangeNameViewModel groupChangeNameViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GroupMemberViewModel.class)
    abstract ViewModel bindGroupMember(GroupMemberViewModel groupMember);

    @Binds
    @IntoMap
    @ViewModelKey(ChatSettingViewModel.class)
    abstract ViewModel bindChatSettingViewModel(ChatSettingViewModel chatSettingViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ContactSearchViewModel.class)
    abstract ViewModel bindContactSearchViewModel(ContactSearchViewModel contactSearchViewModel);

    /**
     * A new screen model needs a method shaped like this one, and a class with no entry here is
     * absent from the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CameraSignInModel.class)
    abstract ViewModel bindCameraSignInModel(CameraSignInModel cameraSignInModel);

    /**
     * The key and the parameter must name the same class, or this instance would be filed under
     * another ViewModel's entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SalesToolPdfViewModel.class)
    abstract ViewModel bindSalesToolModel(SalesToolPdfViewModel salesToolPdfViewModel);

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);
}
