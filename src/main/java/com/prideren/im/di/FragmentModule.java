/*
 * Declares one @ContributesAndroidInjector method per fragment so that dagger.android generates a
 * subcomponent and injector factory for each listed fragment type. The methods are never called;
 * only their return types matter. A fragment type missing from this list has no injector factory,
 * so injecting it through dagger.android fails at runtime. The empty parentheses mean no extra
 * modules are installed in any generated subcomponent.
 */
package com.prideren.im.di;

import com.prideren.im.cloudstorage.fragment.BottomMenuFragment;
import com.prideren.im.cloudstorage.fragment.FileSearchFragment;
import com.prideren.im.cloudstorage.fragment.MoveFileFragment;
import com.prideren.im.cloudstorage.fragment.MyFavoritesFragment;
import com.prideren.im.cloudstorage.fragment.MyShareFragment;
import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;
import com.prideren.im.cloudstorage.fragment.ReceiveShareFragment;
import com.prideren.im.cloudstorage.fragment.ShareSpaceFragment;
import com.prideren.im.cloudstorage.fragment.UploadListFragment;
import com.prideren.im.ui.camerview.CameraPreviewFragment;
import com.prideren.im.ui.camerview.CameraViewFragment;
import com.prideren.im.ui.group.GroupFragment;
import com.prideren.im.ui.group.GroupSelectFragment;
import com.prideren.im.ui.group.member.GroupMemberFragment;
import com.prideren.im.ui.h5.FragmentAppNew;
import com.prideren.im.ui.h5.ModuleWebChooserFragment;
import com.prideren.im.ui.main.contact.ContactFragment;
import com.prideren.im.ui.main.contact.FragmentChatAndStaff;
import com.prideren.im.ui.main.home.MessageFlowFragmentNew;
import com.prideren.im.ui.main.mine.FragmentMy;
import com.prideren.im.ui.main.profile.MyProfileFragment;
import com.prideren.im.ui.org.contact.choose.ContactChooseSourceFragment;
import com.prideren.im.ui.org.organization.OrgFragment;
import com.prideren.im.ui.org.recent.RecentContactFragment;
import com.prideren.im.ui.startup.GuidePageFragment;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface FragmentModule {

    /**
     * The method name only labels the generated code. The return type is the key the injector is
     * bound to, so renaming a method changes nothing, but changing its type changes which fragment
     * can be injected.
     */
    @ContributesAndroidInjector()
    GuidePageFragment contributeGuidePageFragment();

    @ContributesAndroidInjector()
    FragmentMy contributeFragmentMy();

    @ContributesAndroidInjector()
    MyProfileFragment contributeProfileFragment();

    /**
     * The cloud storage fragments each get their own entry. Lookup uses the runtime class of the
     * fragment being injected, so a subclass of any listed fragment needs a method of its own.
     */
    @ContributesAndroidInjector()
    MoveFileFragment contributeMoveFileFragment();

    @ContributesAndroidInjector()
    FileSearchFragment contributeFileSearchFragment();

    @ContributesAndroidInjector()
    PersonalFileFragment contributePersonalFileFragment();

    @ContributesAndroidInjector()
    ShareSpaceFragment contributeShareSpaceFragment();

    @ContributesAndroidInjector()
    MyShareFragment contributeMyShareFragment();

    @ContributesAndroidInjector()
    ReceiveShareFragment contributeReceiveShareFragment();

    @ContributesAndroidInjector()
    MyFavoritesFragment contributeMyFavoritesFragment();

    @ContributesAndroidInjector()
    UploadListFragment contributeUploadListFragment();

    /**
     * The contact, message-flow and group fragments follow the same pattern. Listing the same
     * fragment type twice would bind its injector factory twice and break the graph.
     */
    @ContributesAndroidInjector()
    FragmentChatAndStaff contributeFragmentChatAndStaff();

    @ContributesAndroidInjector()
    MessageFlowFragmentNew contributeMessageFlowFragmentNew();

    @ContributesAndroidInjector()
    GroupMemberFragment contributeGroupMemberFragment();

    @ContributesAndroidInjector()
    ContactFragment contributeContactFragment();

    @ContributesAndroidInjector()
    GroupFragment contributeGroupFragment();

    @ContributesAndroidInjector()
    FragmentAppNew contributeFragmentAppNew();

    @ContributesAndroidInjector()
    GroupSelectFragment contributeGroupSelectFragment();

    /**
     * The organization and contact-chooser fragments are bound like the rest. Any fields they
     * inject must be satisfiable from the parent component, because their subcomponents add no
     * modules.
     */
    @ContributesAndroidInjector()
    RecentContactFragment contributeRecentContactFragment();

    @ContributesAndroidInjector()
    ContactChooseSourceFragment contributeContactChooseSourceFragment();

    @ContributesAndroidInjector()
    OrgFragment contributeOrgFragment();

    @ContributesAndroidInjector()
    ModuleWebChooserFragment contributeModuleWebChooserFragment();

    /**
     * BottomMenuFragment sits apart from the other cloud storage entries. The order of methods
     * here has no effect on the bindings.
     */
    @ContributesAndroidInjector()
    BottomMenuFragment contributeBottomMenuFragment();

    /**
     * The camera fragments close the list. A new fragment is added with another method of this
     * same shape, anywhere in the interface.
     */
    @ContributesAndroidInjector()
    CameraViewFragment contributeCameraViewFragment();

    @ContributesAndroidInjector()
    CameraPreviewFragment contributeCameraPreviewFragment();
}
