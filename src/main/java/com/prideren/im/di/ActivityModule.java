/*
 * Lists the activities that take part in dagger.android injection, one abstract method per
 * activity, with the method's return type naming that activity. Each @ContributesAndroidInjector
 * method stands for a subcomponent dedicated to that activity, plus a map entry keyed by the
 * activity class that holds the subcomponent's builder; the ActivityModule_Contribute classes in
 * this package show that shape. When an activity requests injection, the map is searched by its
 * exact class, and a new subcomponent injects that instance. Entries with modules =
 * FragmentModule.class install FragmentModule in that activity's subcomponent. The module takes
 * effect only once a component includes it.
 */
package com.prideren.im.di;

import com.prideren.im.cloudstorage.activity.CloudStorageSchemeActivity;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.FileSearchActivity;
import com.prideren.im.cloudstorage.activity.MoveFileActivity;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.activity.UploadDeleteActivity;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.camerview.CameraSignInActivity;
import com.prideren.im.ui.chat.messages.LocalActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.messages.MessageChatHisActivity;
import com.prideren.im.ui.chat.messages.MessageUnReadDetailActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.chat.setting.GroupAnnouncementActivity;
import com.prideren.im.ui.chat.setting.GroupChangeNameActivity;
import com.prideren.im.ui.chat.setting.GroupJoinActivity;
import com.prideren.im.ui.group.GroupActivity;
import com.prideren.im.ui.group.GroupQrCodeActivity;
import com.prideren.im.ui.group.create.CreateGroupActivity;
import com.prideren.im.ui.group.member.AtGroupMemberActivity;
import com.prideren.im.ui.group.member.GroupMemberDeleteActivity;
import com.prideren.im.ui.h5.AppModuleMessageActivity;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.h5.ModuleWebChooserActivity;
import com.prideren.im.ui.h5.PdfViewActivity;
import com.prideren.im.ui.h5.ShareActivity;
import com.prideren.im.ui.h5.salestool.SalesToolPdfActivity;
import com.prideren.im.ui.h5.x5.TencentDocActivity;
import com.prideren.im.ui.main.mine.CommonPhoneNumberActivity;
import com.prideren.im.ui.main.mine.FeedbackActiviy;
import com.prideren.im.ui.main.mine.ManagerAppMessageActivity;
import com.prideren.im.ui.main.mine.MyInfoActivity;
import com.prideren.im.ui.main.mine.MyQrCodeActivity;
import com.prideren.im.ui.main.mine.PcOnlineActivity;
import com.prideren.im.ui.main.mine.SettingAboutActivity;
import com.prideren.im.ui.main.mine.SettingMessageActivity;
import com.prideren.im.ui.main.mine.SignatureActivity;
import com.prideren.im.ui.org.OrgActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.org.contact.search.ContactSearchActivity;
import com.prideren.im.ui.org.orgchoose.OrgChooseActivity;
import com.prideren.im.ui.profile.ProfileActivity;
import com.prideren.im.ui.qrcode.CaptureActivity;
import com.prideren.im.ui.serviceno.ServiceNoConversationListActivity;
import com.prideren.im.ui.serviceno.ServiceNumberChatChatActivityNew;
import com.prideren.im.ui.serviceno.ServiceNumberChatHistoryActivity;
import com.prideren.im.ui.serviceno.ServiceNumberFocusActivity;
import com.prideren.im.ui.serviceno.ServiceNumberSettingActivity;
import com.prideren.im.ui.serviceno.ServiceNumberUnFocusActivity;
import com.prideren.im.ui.serviceno.ServiceSearchActivity;
import com.prideren.im.ui.startup.GuidePageActivity;
import com.prideren.im.ui.startup.SplashActivity;
import com.prideren.im.ui.startup.bind.AutoUnbindEntranceActivity;
import com.prideren.im.ui.startup.bind.AutoUnbindInvalidateActivity;
import com.prideren.im.ui.startup.bind.SelectLocaleActivity;
import com.prideren.im.ui.startup.lock.SetLockActivity;
import com.prideren.im.ui.startup.lock.SettingLockActivity;
import com.prideren.im.ui.startup.lock.SettingUnlockActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.im.ui.startup.register.RegisterActivity;
import com.prideren.im.ui.startup.register.ResetPasswordActivity;
import com.prideren.im.ui.videomeeting.ChooseAttendeeActivity;
import com.prideren.im.ui.videomeeting.JoinMeetingActivity;
import com.prideren.im.ui.videomeeting.VideoMeetingDetailActivity;
import com.prideren.im.ui.videomeeting.VideoMeetingListActivity;

import dagger.android.ContributesAndroidInjector;

/**
 * Activity的Dagger组件.
 *
 */
@dagger.Module()
public interface ActivityModule {

    /**
     * 登录Activity
     *
     * @return LoginActivity
     */
    @ContributesAndroidInjector
    LoginActivity contributeLoginActivity();

    /**
     * 启动页Activity
     *
     * @return SplashActivity
     */
    @ContributesAndroidInjector()
    SplashActivity contributeSplashActivity();

    /**
     * 主界面
     *
     * @return activity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    MainActivity contributeMainActivity();

    /**
     * @return CameraSignInActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    CameraSignInActivity contributeCameraViewActivity();

    /**
     * @return PcOnlineActivity
     */
    @ContributesAndroidInjector()
    PcOnlineActivity contributePcOnlineActivity();

    /**
     * @return CaptureActivity
     */
    @ContributesAndroidInjector()
    CaptureActivity contributeCaptureActivity();

    /**
     * @return MyQrCodeActivity
     */
    @ContributesAndroidInjector
    MyQrCodeActivity contributeMyQrCodeActivity();

    /**
     * @return SetLockActivity
     */
    @ContributesAndroidInjector()
    SetLockActivity contributeSetLockActivity();

    /**
     * @return SettingLockActivity
     */
    @ContributesAndroidInjector()
    SettingLockActivity contributeSettingLockActivity();

    /**
     * @return SettingUnlockActivity
     */
    @ContributesAndroidInjector()
    SettingUnlockActivity contributeSettingUnlockActivity();

    /**
     * @return AutoUnbindEntranceActivity
     */
    @ContributesAndroidInjector()
    AutoUnbindEntranceActivity contributeAutoUnbindEntranceActivity();

    /**
     * @return AutoUnbindInvalidateActivity
     */
    @ContributesAndroidInjector
    AutoUnbindInvalidateActivity contributeAutoUnbindInvalidateActivity();

    /**
     *
     * 我的Activity
     */
    @ContributesAndroidInjector
    MyInfoActivity contributeMyInfoActivity();

    /**
     * 签名
     */
    @ContributesAndroidInjector
    SignatureActivity contributeSignatureActivity();

    /**
     * 消息设置
     */
    @ContributesAndroidInjector
    SettingMessageActivity contributeSettingMessageActivity();

    /**
     * 选择语言
     */
    @ContributesAndroidInjector
    SelectLocaleActivity contributeSelectLocaleActivity();

    /**
     * 个人资料
     */
    @ContributesAndroidInjector
    ProfileActivity contributeProfileActivity();

    /**
     * CreateGroupActivity gets a subcomponent with no modules of its own, so it sees only the
     * bindings of its parent component and FragmentModule bindings are not installed here. Adding
     * modules = FragmentModule.class, as on MainActivity, would change that for this activity
     * alone.
     */
    @ContributesAndroidInjector
    CreateGroupActivity contributeCreateGroupActivity();

    /**
     * Each activity class may appear here only once. Two methods returning GroupActivity would put
     * two builders under the same ActivityKey, which Dagger rejects as a duplicate map key at
     * build time. A subclass of an activity needs its own method, because lookup uses the exact
     * runtime class, not a supertype.
     */
    @ContributesAndroidInjector
    GroupActivity contributeGroupActivity();

    /**
     * Methods here must stay abstract and take no parameters, since the return type alone tells
     * Dagger which activity to inject. Removing a method such as this one leaves GroupJoinActivity
     * without a map entry. Its injection request then fails at run time with no injector factory
     * found for the class, rather than at build time.
     */
    @ContributesAndroidInjector
    GroupJoinActivity contributeGroupJoinActivity();

    /**
     * 信息聊天设置,包括群和联系人
     */
    @ContributesAndroidInjector
    ChatSettingActivity contributeChatSettingActivity();

    /**
     * @时选择群成员
     */
    @ContributesAndroidInjector
    AtGroupMemberActivity contributeAtGroupMemberActivity();

    /**
     * 群成员删除
     */
    @ContributesAndroidInjector
    GroupMemberDeleteActivity contributeGroupMemberDeleteActivity();

    /**
     * Each injection of ShareActivity builds a new subcomponent from the bound builder. Any
     * binding scoped to that subcomponent therefore lives for one activity instance, and an
     * activity that injects again receives new instances of those objects.
     */
    @ContributesAndroidInjector
    ShareActivity contributeShareActivity();

    /**
     * 修改群名称
     */
    @ContributesAndroidInjector
    GroupChangeNameActivity contributeGroupChangeNameActivity();

    /**
     * Method names need not match the returned activity: contributeCloudStorageMainActivity
     * returns WangPanMainActivity and contributeTenentDocActivity returns TencentDocActivity. The
     * name still matters because the paired module class carries it;
     * ActivityModule_ContributeCameraViewActivity pairs with contributeCameraViewActivity, so a
     * rename changes which class name belongs to the entry.
     */
    @ContributesAndroidInjector
    GroupQrCodeActivity contributeGroupQrCodeActivity();

    /**
     * 重置密码
     */
    @ContributesAndroidInjector
    ResetPasswordActivity contributeResetPasswordActivity();

    /**
     *
     * 注册
     */
    @ContributesAndroidInjector
    RegisterActivity contributeRegisterActivity();

    /**
     * 群公告
     */
    @ContributesAndroidInjector
    GroupAnnouncementActivity contributeGroupAnnouncementActivity();

    /**
     *
     * 常联系人
     */
    @ContributesAndroidInjector
    CommonPhoneNumberActivity contributeCommonPhoneNumberActivity();

    /**
     *
     * 消息 详情
     */
    @ContributesAndroidInjector
    MessageChatActivity contributeMessageChatActivity();

    /**
     *
     * 历史消息聊天记录
     */
    @ContributesAndroidInjector
    MessageChatHisActivity contributeMessageChatHisActivity();

    /**
     *
     * 引导页
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    GuidePageActivity contributeGuidePageActivity();

    /**
     * 通知详情 webview
     */
    @ContributesAndroidInjector
    AppModuleMessageActivity contributeAppModuleMessageActivity();

    /**
     *
     * 消息未读详情
     */
    @ContributesAndroidInjector
    MessageUnReadDetailActivity contributeMessageUnReadDetailActivity();

    /**
     *
     * 本地资源文件管理
     */
    @ContributesAndroidInjector
    LocalActivity contributeLocalActivity();

    /**
     *
     * 关于企信
     */
    @ContributesAndroidInjector
    SettingAboutActivity contributeSettingAboutActivity();

    /**
     *
     * 企信意见反馈
     */
    @ContributesAndroidInjector
    FeedbackActiviy contributeFeedbackActiviy();

    /**
     *
     * 应用消息管理
     */
    @ContributesAndroidInjector
    ManagerAppMessageActivity contributeManagerAppMessageActivity();

    /**
     * 通讯录
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    OrgActivity contributeOrgActivity();


    /**
     * 通讯录选择
     */
    @ContributesAndroidInjector
    OrgChooseActivity contributeOrgChooseActivity();


    /**
     * PDF浏览
     */
    @ContributesAndroidInjector()
    PdfViewActivity contributePdfViewActivity();

    /**
     * 企信应用H5
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    ModuleWebActivity contributeModuleWebActivity();

    /**
     * 企信应用H5 多选
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    ModuleWebChooserActivity contributeModuleWebChooserActivity();

    /**
     * 文件夹
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    FileFloderActivity contributeFileFloderActivity();

    /**
     * 文件搜索
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    FileSearchActivity contributeFileSearchActivity();

    /**
     * 上传删除列表
     */
    @ContributesAndroidInjector()
    UploadDeleteActivity contributeUploadDeleteActivity();

    /**
     * 文件预览
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    PreviewFileActivity contributePreviewFileActivity();

    /**
     * 移动文件
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    MoveFileActivity contributeMoveFileActivity();

    /**
     * 网盘主页
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    WangPanMainActivity contributeCloudStorageMainActivity();

    /**
     * 服务号会话列表
     */
    @ContributesAndroidInjector
    ServiceNoConversationListActivity contributeServiceNoConversationListActivity();

    /**
     * 服务号聊天
     */
    @ContributesAndroidInjector
    ServiceNumberChatChatActivityNew contributeServiceNumberChatChatActivityNew();

    /**
     * 服务号历史消息聊天
     */
    @ContributesAndroidInjector
    ServiceNumberChatHistoryActivity contributeServiceNumberChatHistoryActivity();

    /**
     * 腾讯文档
     */
    @ContributesAndroidInjector
    TencentDocActivity contributeTenentDocActivity();

    /**
     * 服务号搜索
     */
    @ContributesAndroidInjector
    ServiceSearchActivity contributeServiceSearchActivity();

    /**
     * 销售工具PDF
     */
    @ContributesAndroidInjector
    SalesToolPdfActivity contributeSalesToolPdfActivity();

    /**
     * 选择联系人
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    ContactChooseActivity contributeContactChooseActivity();


    /**
     * ContactSearchActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    ContactSearchActivity contributeContactSearchActivity();

    @ContributesAndroidInjector
    CloudStorageSchemeActivity contributeCloudStorageSchemeActivity();


    /**
     * 选择参会人
     */
    @ContributesAndroidInjector
    ChooseAttendeeActivity contributeChooseAttendeeActivity();


    /**
     * 视频会议详情
     */
    @ContributesAndroidInjector
    VideoMeetingDetailActivity contributeVideoMeetingDetailActivity();

    /**
     * 视频会议列表
     */
    @ContributesAndroidInjector
    VideoMeetingListActivity contributeVideoMeetingListActivity();

    /**
     * 加入会议
     */
    @ContributesAndroidInjector
    JoinMeetingActivity contributeJoinVideoMeetingActivity();

    /**
     * 服务号设置
     */
    @ContributesAndroidInjector
    ServiceNumberSettingActivity contributeServiceNumberSettingActivity();

    /**
     * Neighbouring entries such as this one and ServiceNumberUnFocusActivity each get their own
     * subcomponent. A binding scoped to one is not visible to the other, so anything both must
     * share has to be bound in the parent component.
     */
    @ContributesAndroidInjector
    ServiceNumberFocusActivity contributeServiceNumberFocusActivity();

    /**
     * New activities are added by appending a method like this one. Order in the interface has no
     * effect on injection, since entries are found by class key, not by position.
     */
    @ContributesAndroidInjector
    ServiceNumberUnFocusActivity contributeServiceNumberUnFocusActivity();
}
