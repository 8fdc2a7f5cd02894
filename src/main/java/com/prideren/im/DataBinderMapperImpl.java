/*
 * Maps layout resource ids and view tags to this package's binding classes, so the data binding
 * library can build a binding for an inflated view. A layout id passes through a private table
 * into a local id from 1 to 89. A switch on that id checks the root view's tag and constructs the
 * matching binding, throwing if the tag is absent or wrong. Two nested tables answer the reverse
 * lookups, tag string to layout id and variable id to name, and are filled on first use. One
 * mapper from the baseAdapters package is listed as a dependency.
 */
package com.prideren.im;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.prideren.im.databinding.ActivityAppModuleMessageBindingImpl;
import com.prideren.im.databinding.ActivityAutobindinvalidateBindingImpl;
import com.prideren.im.databinding.ActivityAutounbindentranceBindingImpl;
import com.prideren.im.databinding.ActivityCamerSignInBindingImpl;
import com.prideren.im.databinding.ActivityChangeGroupNameBindingImpl;
import com.prideren.im.databinding.ActivityChatBindingImpl;
import com.prideren.im.databinding.ActivityChatHisBindingImpl;
import com.prideren.im.databinding.ActivityChatServiceBindingImpl;
import com.prideren.im.databinding.ActivityChatServiceNewBindingImpl;
import com.prideren.im.databinding.ActivityChatSettingBindingImpl;
import com.prideren.im.databinding.ActivityChooseAttendeeBindingImpl;
import com.prideren.im.databinding.ActivityCommonPhoneNumberBindingImpl;
import com.prideren.im.databinding.ActivityContactChooseBindingImpl;
import com.prideren.im.databinding.ActivityContactSearchBindingImpl;
import com.prideren.im.databinding.ActivityFeedbackBindingImpl;
import com.prideren.im.databinding.ActivityGroupBindingImpl;
import com.prideren.im.databinding.ActivityGroupCreateBindingImpl;
import com.prideren.im.databinding.ActivityGroupJoinBindingImpl;
import com.prideren.im.databinding.ActivityGroupMemberEytBindingImpl;
import com.prideren.im.databinding.ActivityGroupQrcodeBindingImpl;
import com.prideren.im.databinding.ActivityGuidePageBindingImpl;
import com.prideren.im.databinding.ActivityJoinMeetingBindingImpl;
import com.prideren.im.databinding.ActivityLocaleBindingImpl;
import com.prideren.im.databinding.ActivityLoginBindingImpl;
import com.prideren.im.databinding.ActivityMainBindingImpl;
import com.prideren.im.databinding.ActivityManagerAppMessageBindingImpl;
import com.prideren.im.databinding.ActivityModuleWebBindingImpl;
import com.prideren.im.databinding.ActivityModuleWebChooserBindingImpl;
import com.prideren.im.databinding.ActivityMsgUnreadDetailBindingImpl;
import com.prideren.im.databinding.ActivityMyInfoBindingImpl;
import com.prideren.im.databinding.ActivityMyQrCodeBindingImpl;
import com.prideren.im.databinding.ActivityOrgBindingImpl;
import com.prideren.im.databinding.ActivityOrgChooseBindingImpl;
import com.prideren.im.databinding.ActivityProfileBindingImpl;
import com.prideren.im.databinding.ActivityRegisterBindingImpl;
import com.prideren.im.databinding.ActivityResetPasswordBindingImpl;
import com.prideren.im.databinding.ActivitySalesToolPdfBindingImpl;
import com.prideren.im.databinding.ActivitySelectLocalRegionBindingImpl;
import com.prideren.im.databinding.ActivityServiceChatBindingImpl;
import com.prideren.im.databinding.ActivityServiceChatiteminfoBindingImpl;
import com.prideren.im.databinding.ActivityServiceChatunregisterBindingImpl;
import com.prideren.im.databinding.ActivityServiceNoConversationListBindingImpl;
import com.prideren.im.databinding.ActivityServiceSearchBindingImpl;
import com.prideren.im.databinding.ActivityServicechatHistoryBindingImpl;
import com.prideren.im.databinding.ActivitySetLockBindingImpl;
import com.prideren.im.databinding.ActivitySettingAboutBindingImpl;
import com.prideren.im.databinding.ActivitySettingLockBindingImpl;
import com.prideren.im.databinding.ActivitySettingMessageBindingImpl;
import com.prideren.im.databinding.ActivitySettingUnlockBindingImpl;
import com.prideren.im.databinding.ActivityShareBindingImpl;
import com.prideren.im.databinding.ActivitySignatureBindingImpl;
import com.prideren.im.databinding.ActivitySplashBindingImpl;
import com.prideren.im.databinding.ActivityVideoMeetingDetailBindingImpl;
import com.prideren.im.databinding.ActivityVideoMeetingListBindingImpl;
import com.prideren.im.databinding.ActivtiyPcOnlineBindingImpl;
import com.prideren.im.databinding.ContactSerachSelectedItemBindingImpl;
import com.prideren.im.databinding.FragmentAppNewBindingImpl;
import com.prideren.im.databinding.FragmentCamerPreviewBindingImpl;
import com.prideren.im.databinding.FragmentCameraViewBindingImpl;
import com.prideren.im.databinding.FragmentChatStaffBindingImpl;
import com.prideren.im.databinding.FragmentContactBindingImpl;
import com.prideren.im.databinding.FragmentContactChooseSourceBindingImpl;
import com.prideren.im.databinding.FragmentConversationBindingImpl;
import com.prideren.im.databinding.FragmentGroupBindingImpl;
import com.prideren.im.databinding.FragmentGroupMemberBindingImpl;
import com.prideren.im.databinding.FragmentGroupSelectBindingImpl;
import com.prideren.im.databinding.FragmentGuidePageBindingImpl;
import com.prideren.im.databinding.FragmentMessageFlowNewBindingImpl;
import com.prideren.im.databinding.FragmentModuleWebChooserBindingImpl;
import com.prideren.im.databinding.FragmentMyBindingImpl;
import com.prideren.im.databinding.FragmentOrgBindingImpl;
import com.prideren.im.databinding.FragmentProfileBindingImpl;
import com.prideren.im.databinding.FragmentRecentContactBindingImpl;
import com.prideren.im.databinding.GroupMemberItemBindingImpl;
import com.prideren.im.databinding.ItemAppModuleChooserBindingImpl;
import com.prideren.im.databinding.ItemCategoryModuleChooserBindingImpl;
import com.prideren.im.databinding.ItemChatSettingGroupUserBindingImpl;
import com.prideren.im.databinding.ItemContactBindingImpl;
import com.prideren.im.databinding.ItemContactSearchBindingImpl;
import com.prideren.im.databinding.ItemConversationBindingImpl;
import com.prideren.im.databinding.ItemGroupBindingImpl;
import com.prideren.im.databinding.ItemGroupSelectBindingImpl;
import com.prideren.im.databinding.ItemGroupUserBindingImpl;
import com.prideren.im.databinding.ItemOrgBindingImpl;
import com.prideren.im.databinding.ItemOrgChooseBindingImpl;
import com.prideren.im.databinding.ItemOrgPathBindingImpl;
import com.prideren.im.databinding.MenuChatlistBindingImpl;
import com.prideren.im.databinding.MenuConversationBindingImpl;
import com.prideren.im.databinding.ViewPdfBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lookups must stay in step. Every layout needs a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder with the right tag literal,
 * and a key with that same string in InnerLayoutIdLookup. Without the table entry, getDataBinder
 * returns null for that layout. Without the reverse entry, getLayoutId returns 0 for its tag while
 * the forward path still works. All state is static and filled only in static initializers, so
 * instances carry no fields of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids used as case labels in getDataBinder. Values run from 1 to 89 and each is used once.
   * Zero is left free because SparseIntArray.get reports a missing key as 0, and getDataBinder
   * treats anything not above zero as an unknown layout. A switch needs compile-time constant
   * labels, which these private finals provide however the R.layout fields are declared. Two equal
   * values would not compile, since Java rejects duplicate case labels.
   */
  private static final int LAYOUT_ACTIVITYAPPMODULEMESSAGE = 1;
  private static final int LAYOUT_ACTIVITYAUTOBINDINVALIDATE = 2;
  private static final int LAYOUT_ACTIVITYAUTOUNBINDENTRANCE = 3;
  private static final int LAYOUT_ACTIVITYCAMERSIGNIN = 4;
  private static final int LAYOUT_ACTIVITYCHANGEGROUPNAME = 5;
  private static final int LAYOUT_ACTIVITYCHAT = 6;
  private static final int LAYOUT_ACTIVITYCHATHIS = 7;
  private static final int LAYOUT_ACTIVITYCHATSERVICE = 8;
  private static final int LAYOUT_ACTIVITYCHATSERVICENEW = 9;
  private static final int LAYOUT_ACTIVITYCHATSETTING = 10;
  private static final int LAYOUT_ACTIVITYCHOOSEATTENDEE = 11;
  private static final int LAYOUT_ACTIVITYCOMMONPHONENUMBER = 12;
  private static final int LAYOUT_ACTIVITYCONTACTCHOOSE = 13;
  private static final int LAYOUT_ACTIVITYCONTACTSEARCH = 14;
  private static final int LAYOUT_ACTIVITYFEEDBACK = 15;
  private static final int LAYOUT_ACTIVITYGROUP = 16;
  private static final int LAYOUT_ACTIVITYGROUPCREATE = 17;
  private static final int LAYOUT_ACTIVITYGROUPJOIN = 18;
  private static final int LAYOUT_ACTIVITYGROUPMEMBEREYT = 19;
  private static final int LAYOUT_ACTIVITYGROUPQRCODE = 20;
  private static final int LAYOUT_ACTIVITYGUIDEPAGE = 21;
  private static final int LAYOUT_ACTIVITYJOINMEETING = 22;
  private static final int LAYOUT_ACTIVITYLOCALE = 23;
  private static final int LAYOUT_ACTIVITYLOGIN = 24;
  private static final int LAYOUT_ACTIVITYMAIN = 25;
  private static final int LAYOUT_ACTIVITYMANAGERAPPMESSAGE = 26;
  private static final int LAYOUT_ACTIVITYMODULEWEB = 27;
  private static final int LAYOUT_ACTIVITYMODULEWEBCHOOSER = 28;
  private static final int LAYOUT_ACTIVITYMSGUNREADDETAIL = 29;
  private static final int LAYOUT_ACTIVITYMYINFO = 30;
  private static final int LAYOUT_ACTIVITYMYQRCODE = 31;
  private static final int LAYOUT_ACTIVITYORG = 32;
  private static final int LAYOUT_ACTIVITYORGCHOOSE = 33;
  private static final int LAYOUT_ACTIVITYPROFILE = 34;
  private static final int LAYOUT_ACTIVITYREGISTER = 35;
  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 36;
  private static final int LAYOUT_ACTIVITYSALESTOOLPDF = 37;
  private static final int LAYOUT_ACTIVITYSELECTLOCALREGION = 38;
  private static final int LAYOUT_ACTIVITYSERVICECHAT = 39;
  /**
   * Declaration order and numeric order differ here: this constant holds 44, while the four
   * declared after it hold 40 to 43. Both the lookup table and the switch refer to the constant by
   * name, so only its value matters and moving the line changes nothing. Any renumbering must keep
   * every value above zero and distinct.
   */
  private static final int LAYOUT_ACTIVITYSERVICECHATHISTORY = 44;
  private static final int LAYOUT_ACTIVITYSERVICECHATITEMINFO = 40;
  private static final int LAYOUT_ACTIVITYSERVICECHATUNREGISTER = 41;
  private static final int LAYOUT_ACTIVITYSERVICENOCONVERSATIONLIST = 42;
  private static final int LAYOUT_ACTIVITYSERVICESEARCH = 43;
  private static final int LAYOUT_ACTIVITYSETLOCK = 45;
  private static final int LAYOUT_ACTIVITYSETTINGABOUT = 46;
  private static final int LAYOUT_ACTIVITYSETTINGLOCK = 47;
  private static final int LAYOUT_ACTIVITYSETTINGMESSAGE = 48;
  private static final int LAYOUT_ACTIVITYSETTINGUNLOCK = 49;
  private static final int LAYOUT_ACTIVITYSHARE = 50;
  private static final int LAYOUT_ACTIVITYSIGNATURE = 51;
  private static final int LAYOUT_ACTIVITYSPLASH = 52;
  private static final int LAYOUT_ACTIVITYVIDEOMEETINGDETAIL = 53;
  private static final int LAYOUT_ACTIVITYVIDEOMEETINGLIST = 54;
  private static final int LAYOUT_ACTIVTIYPCONLINE = 55;
  private static final int LAYOUT_CONTACTSERACHSELECTEDITEM = 56;
  private static final int LAYOUT_FRAGMENTAPPNEW = 57;
  /**
   * Holds 59 while the next constant holds 58. As above, only the pairing of name and value is
   * used, not the position in the list.
   */
  private static final int LAYOUT_FRAGMENTCAMERAVIEW = 59;
  private static final int LAYOUT_FRAGMENTCAMERPREVIEW = 58;
  private static final int LAYOUT_FRAGMENTCHATSTAFF = 60;
  private static final int LAYOUT_FRAGMENTCONTACT = 61;
  private static final int LAYOUT_FRAGMENTCONTACTCHOOSESOURCE = 62;
  private static final int LAYOUT_FRAGMENTCONVERSATION = 63;
  private static final int LAYOUT_FRAGMENTGROUP = 64;
  private static final int LAYOUT_FRAGMENTGROUPMEMBER = 65;
  private static final int LAYOUT_FRAGMENTGROUPSELECT = 66;
  private static final int LAYOUT_FRAGMENTGUIDEPAGE = 67;
  private static final int LAYOUT_FRAGMENTMESSAGEFLOWNEW = 68;
  private static final int LAYOUT_FRAGMENTMODULEWEBCHOOSER = 69;
  private static final int LAYOUT_FRAGMENTMY = 70;
  private static final int LAYOUT_FRAGMENTORG = 71;
  private static final int LAYOUT_FRAGMENTPROFILE = 72;
  private static final int LAYOUT_FRAGMENTRECENTCONTACT = 73;
  private static final int LAYOUT_GROUPMEMBERITEM = 74;
  private static final int LAYOUT_ITEMAPPMODULECHOOSER = 75;
  private static final int LAYOUT_ITEMCATEGORYMODULECHOOSER = 76;
  private static final int LAYOUT_ITEMCHATSETTINGGROUPUSER = 77;
  private static final int LAYOUT_ITEMCONTACT = 78;
  private static final int LAYOUT_ITEMCONTACTSEARCH = 79;
  private static final int LAYOUT_ITEMCONVERSATION = 80;
  private static final int LAYOUT_ITEMGROUP = 81;
  private static final int LAYOUT_ITEMGROUPSELECT = 82;
  private static final int LAYOUT_ITEMGROUPUSER = 83;
  private static final int LAYOUT_ITEMORG = 84;
  private static final int LAYOUT_ITEMORGCHOOSE = 85;
  private static final int LAYOUT_ITEMORGPATH = 86;
  private static final int LAYOUT_MENUCHATLIST = 87;
  private static final int LAYOUT_MENUCONVERSATION = 88;
  /**
   * 89 is the largest local id and equals the number of layouts. It is also the initial capacity
   * passed to both INTERNAL_LAYOUT_ID_LOOKUP and the HashMap in InnerLayoutIdLookup. Those
   * capacities are only sizing hints: adding a layout past them still works, because the
   * structures grow.
   */
  private static final int LAYOUT_VIEWPDF = 89;
  /**
   * Forward table from R.layout value to local id, filled once when the outer class is
   * initialized. SparseIntArray keeps its keys sorted and finds them by binary search, so a lookup
   * costs a logarithmic number of int comparisons and no boxing. Any layout resource not put here,
   * including those of other modules, yields 0 and makes getDataBinder return null without
   * touching the view.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(89);
  static {
    // Each put pairs one resource id with one local id. Putting the same key twice keeps only the
    // later value, which would send the earlier layout to the wrong case or to none.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_module_message, LAYOUT_ACTIVITYAPPMODULEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_autobindinvalidate, LAYOUT_ACTIVITYAUTOBINDINVALIDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_autounbindentrance, LAYOUT_ACTIVITYAUTOUNBINDENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camer_sign_in, LAYOUT_ACTIVITYCAMERSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_group_name, LAYOUT_ACTIVITYCHANGEGROUPNAME);
    // Worked example: whatever int R.layout.activity_chat holds is stored with the value 6.
    // getDataBinder given that id reads 6, passes the above-zero check and enters the
    // LAYOUT_ACTIVITYCHAT case. It builds ActivityChatBindingImpl only if the root tag equals
    // "layout/activity_chat_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_his, LAYOUT_ACTIVITYCHATHIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_service, LAYOUT_ACTIVITYCHATSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_service_new, LAYOUT_ACTIVITYCHATSERVICENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_setting, LAYOUT_ACTIVITYCHATSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_attendee, LAYOUT_ACTIVITYCHOOSEATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_phone_number, LAYOUT_ACTIVITYCOMMONPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_choose, LAYOUT_ACTIVITYCONTACTCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_search, LAYOUT_ACTIVITYCONTACTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group, LAYOUT_ACTIVITYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_create, LAYOUT_ACTIVITYGROUPCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_join, LAYOUT_ACTIVITYGROUPJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_member_eyt, LAYOUT_ACTIVITYGROUPMEMBEREYT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_qrcode, LAYOUT_ACTIVITYGROUPQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide_page, LAYOUT_ACTIVITYGUIDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_meeting, LAYOUT_ACTIVITYJOINMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_locale, LAYOUT_ACTIVITYLOCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manager_app_message, LAYOUT_ACTIVITYMANAGERAPPMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_module_web, LAYOUT_ACTIVITYMODULEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_module_web_chooser, LAYOUT_ACTIVITYMODULEWEBCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msg_unread_detail, LAYOUT_ACTIVITYMSGUNREADDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_info, LAYOUT_ACTIVITYMYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_qr_code, LAYOUT_ACTIVITYMYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_org, LAYOUT_ACTIVITYORG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_org_choose, LAYOUT_ACTIVITYORGCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sales_tool_pdf, LAYOUT_ACTIVITYSALESTOOLPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_local_region, LAYOUT_ACTIVITYSELECTLOCALREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_chat, LAYOUT_ACTIVITYSERVICECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_chatiteminfo, LAYOUT_ACTIVITYSERVICECHATITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_chatunregister, LAYOUT_ACTIVITYSERVICECHATUNREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_no_conversation_list, LAYOUT_ACTIVITYSERVICENOCONVERSATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_search, LAYOUT_ACTIVITYSERVICESEARCH);
    // Stores 44 even though it sits after the entries storing 40 to 43, matching the constant's
    // value rather than its place in the list. SparseIntArray sorts by key, so insertion order has
    // no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_servicechat_history, LAYOUT_ACTIVITYSERVICECHATHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_lock, LAYOUT_ACTIVITYSETLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_about, LAYOUT_ACTIVITYSETTINGABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_lock, LAYOUT_ACTIVITYSETTINGLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_message, LAYOUT_ACTIVITYSETTINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_unlock, LAYOUT_ACTIVITYSETTINGUNLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signature, LAYOUT_ACTIVITYSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_meeting_detail, LAYOUT_ACTIVITYVIDEOMEETINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_meeting_list, LAYOUT_ACTIVITYVIDEOMEETINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activtiy_pc_online, LAYOUT_ACTIVTIYPCONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_serach_selected_item, LAYOUT_CONTACTSERACHSELECTEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_new, LAYOUT_FRAGMENTAPPNEW);
    // fragment_camer_preview receives 58 and the next entry, fragment_camera_view, receives 59.
    // This agrees with the constants despite their reversed declaration order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camer_preview, LAYOUT_FRAGMENTCAMERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_view, LAYOUT_FRAGMENTCAMERAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_staff, LAYOUT_FRAGMENTCHATSTAFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_choose_source, LAYOUT_FRAGMENTCONTACTCHOOSESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversation, LAYOUT_FRAGMENTCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group, LAYOUT_FRAGMENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_member, LAYOUT_FRAGMENTGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_select, LAYOUT_FRAGMENTGROUPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide_page, LAYOUT_FRAGMENTGUIDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_flow_new, LAYOUT_FRAGMENTMESSAGEFLOWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_module_web_chooser, LAYOUT_FRAGMENTMODULEWEBCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_org, LAYOUT_FRAGMENTORG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recent_contact, LAYOUT_FRAGMENTRECENTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_member_item, LAYOUT_GROUPMEMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_module_chooser, LAYOUT_ITEMAPPMODULECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_module_chooser, LAYOUT_ITEMCATEGORYMODULECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_setting_group_user, LAYOUT_ITEMCHATSETTINGGROUPUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_search, LAYOUT_ITEMCONTACTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conversation, LAYOUT_ITEMCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group, LAYOUT_ITEMGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_select, LAYOUT_ITEMGROUPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_user, LAYOUT_ITEMGROUPUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_org, LAYOUT_ITEMORG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_org_choose, LAYOUT_ITEMORGCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_org_path, LAYOUT_ITEMORGPATH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_chatlist, LAYOUT_MENUCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_conversation, LAYOUT_MENUCONVERSATION);
    // Last of 89 puts. The table then holds one entry per LAYOUT_ constant, so every case label in
    // the single-view getDataBinder can be reached from some resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_pdf, LAYOUT_VIEWPDF);
  }
  /**
   * Builds the binding for a layout inflated with a single root view. The layout id is translated
   * to a local id and the root's tag is read. The case for that local id constructs a binding only
   * when the tag is the exact string for that layout, passing the component and view straight to
   * the binding's constructor. Ids this mapper does not know give null. A known id with a missing
   * or mismatched tag throws instead, so the caller sees the failure rather than silently getting
   * no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get(int) returns 0 for a key that was never put. No LAYOUT_ constant uses 0,
    // so here it stands for a layout outside this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on to inspect the view. An unknown id therefore returns null even when
    // the view has no tag, and no exception is raised for it.
    if(localizedLayoutId > 0) {
      // The tag is read once as an Object and reused by whichever case runs. It is not cast to
      // String, so a tag of any other type reaches the equals test in its case and fails it.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked against its expected string.
      // The method stops here, before the switch and before any binding is created.
      if(tag == null) {
        // The message does not name the layout. It fires only after the known-layout check has
        // passed, that is, for a registered layout whose root view has a null tag.
        throw new RuntimeException("view must have a tag");
      }
      // Dispatches on the local id, and every case has the same shape. It compares the tag with
      // "layout/" plus the layout's file name plus "_0". On a match it returns a new binding built
      // from the component and view; otherwise it throws IllegalArgumentException naming the
      // layout and the received tag. Every case ends in a return or a throw, so none falls through
      // to the next.
      switch(localizedLayoutId) {
        // For local id 1 the only accepted tag is "layout/activity_app_module_message_0". A view
        // whose tag carries a different suffix, such as "_1", is rejected here even though it
        // names the same layout, because each case tests exactly one string.
        case  LAYOUT_ACTIVITYAPPMODULEMESSAGE: {
          // With the literal as receiver, equals compares by content. A tag of any other type
          // simply compares unequal and leads to the throw below.
          if ("layout/activity_app_module_message_0".equals(tag)) {
            return new ActivityAppModuleMessageBindingImpl(component, view);
          }
          // The message appends the received tag through string concatenation, which calls
          // toString on it, so the exception text shows exactly what the view carried. For
          // example, a view bound with the wrong layout id would show the other layout's tag here.
          throw new IllegalArgumentException("The tag for activity_app_module_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOBINDINVALIDATE: {
          if ("layout/activity_autobindinvalidate_0".equals(tag)) {
            return new ActivityAutobindinvalidateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_autobindinvalidate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOUNBINDENTRANCE: {
          if ("layout/activity_autounbindentrance_0".equals(tag)) {
            return new ActivityAutounbindentranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_autounbindentrance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERSIGNIN: {
          if ("layout/activity_camer_sign_in_0".equals(tag)) {
            return new ActivityCamerSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camer_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEGROUPNAME: {
          if ("layout/activity_change_group_name_0".equals(tag)) {
            return new ActivityChangeGroupNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_group_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATHIS: {
          if ("layout/activity_chat_his_0".equals(tag)) {
            return new ActivityChatHisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_his is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATSERVICE: {
          if ("layout/activity_chat_service_0".equals(tag)) {
            return new ActivityChatServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATSERVICENEW: {
          if ("layout/activity_chat_service_new_0".equals(tag)) {
            return new ActivityChatServiceNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_service_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATSETTING: {
          if ("layout/activity_chat_setting_0".equals(tag)) {
            return new ActivityChatSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEATTENDEE: {
          if ("layout/activity_choose_attendee_0".equals(tag)) {
            return new ActivityChooseAttendeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_attendee is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONPHONENUMBER: {
          if ("layout/activity_common_phone_number_0".equals(tag)) {
            return new ActivityCommonPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTCHOOSE: {
          if ("layout/activity_contact_choose_0".equals(tag)) {
            return new ActivityContactChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTSEARCH: {
          if ("layout/activity_contact_search_0".equals(tag)) {
            return new ActivityContactSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUP: {
          if ("layout/activity_group_0".equals(tag)) {
            return new ActivityGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPCREATE: {
          if ("layout/activity_group_create_0".equals(tag)) {
            return new ActivityGroupCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPJOIN: {
          if ("layout/activity_group_join_0".equals(tag)) {
            return new ActivityGroupJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_join is invalid. Received: " + tag);
        }
        // The tag literal and the binding class follow the layout file name exactly. Renaming
        // activity_group_member_eyt therefore means changing, together, the constant, the table
        // entry, this literal, the message, the class and the InnerLayoutIdLookup key.
        case  LAYOUT_ACTIVITYGROUPMEMBEREYT: {
          if ("layout/activity_group_member_eyt_0".equals(tag)) {
            return new ActivityGroupMemberEytBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_member_eyt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPQRCODE: {
          if ("layout/activity_group_qrcode_0".equals(tag)) {
            return new ActivityGroupQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDEPAGE: {
          if ("layout/activity_guide_page_0".equals(tag)) {
            return new ActivityGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOINMEETING: {
          if ("layout/activity_join_meeting_0".equals(tag)) {
            return new ActivityJoinMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALE: {
          if ("layout/activity_locale_0".equals(tag)) {
            return new ActivityLocaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_locale is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Worked example: a root tagged "layout/activity_login_0" but passed with the id of
        // activity_main lands in this case. It fails the comparison and is thrown out with
        // "Received: layout/activity_login_0" in the message.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGERAPPMESSAGE: {
          if ("layout/activity_manager_app_message_0".equals(tag)) {
            return new ActivityManagerAppMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manager_app_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODULEWEB: {
          if ("layout/activity_module_web_0".equals(tag)) {
            return new ActivityModuleWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_module_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODULEWEBCHOOSER: {
          if ("layout/activity_module_web_chooser_0".equals(tag)) {
            return new ActivityModuleWebChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_module_web_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMSGUNREADDETAIL: {
          if ("layout/activity_msg_unread_detail_0".equals(tag)) {
            return new ActivityMsgUnreadDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_msg_unread_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYINFO: {
          if ("layout/activity_my_info_0".equals(tag)) {
            return new ActivityMyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYQRCODE: {
          if ("layout/activity_my_qr_code_0".equals(tag)) {
            return new ActivityMyQrCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORG: {
          if ("layout/activity_org_0".equals(tag)) {
            return new ActivityOrgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_org is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORGCHOOSE: {
          if ("layout/activity_org_choose_0".equals(tag)) {
            return new ActivityOrgChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_org_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALESTOOLPDF: {
          if ("layout/activity_sales_tool_pdf_0".equals(tag)) {
            return new ActivitySalesToolPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sales_tool_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLOCALREGION: {
          if ("layout/activity_select_local_region_0".equals(tag)) {
            return new ActivitySelectLocalRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_local_region is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICECHAT: {
          if ("layout/activity_service_chat_0".equals(tag)) {
            return new ActivityServiceChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_chat is invalid. Received: " + tag);
        }
        // This case handles local id 40. The case for LAYOUT_ACTIVITYSERVICECHATHISTORY (44) comes
        // after the cases for 41 to 43. The switch matches by value, so the order of cases does
        // not matter.
        case  LAYOUT_ACTIVITYSERVICECHATITEMINFO: {
          if ("layout/activity_service_chatiteminfo_0".equals(tag)) {
            return new ActivityServiceChatiteminfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_chatiteminfo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICECHATUNREGISTER: {
          if ("layout/activity_service_chatunregister_0".equals(tag)) {
            return new ActivityServiceChatunregisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_chatunregister is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICENOCONVERSATIONLIST: {
          if ("layout/activity_service_no_conversation_list_0".equals(tag)) {
            return new ActivityServiceNoConversationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_no_conversation_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICESEARCH: {
          if ("layout/activity_service_search_0".equals(tag)) {
            return new ActivityServiceSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_search is invalid. Received: " + tag);
        }
        // Reached for local id 44. The expected tag is "layout/activity_servicechat_history_0",
        // without the underscore between service and chat that the "activity_service_" tags just
        // above have. A root tagged with that underscore would be rejected here.
        case  LAYOUT_ACTIVITYSERVICECHATHISTORY: {
          if ("layout/activity_servicechat_history_0".equals(tag)) {
            return new ActivityServicechatHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_servicechat_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETLOCK: {
          if ("layout/activity_set_lock_0".equals(tag)) {
            return new ActivitySetLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGABOUT: {
          if ("layout/activity_setting_about_0".equals(tag)) {
            return new ActivitySettingAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGLOCK: {
          if ("layout/activity_setting_lock_0".equals(tag)) {
            return new ActivitySettingLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGMESSAGE: {
          if ("layout/activity_setting_message_0".equals(tag)) {
            return new ActivitySettingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGUNLOCK: {
          if ("layout/activity_setting_unlock_0".equals(tag)) {
            return new ActivitySettingUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_unlock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARE: {
          if ("layout/activity_share_0".equals(tag)) {
            return new ActivityShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNATURE: {
          if ("layout/activity_signature_0".equals(tag)) {
            return new ActivitySignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOMEETINGDETAIL: {
          if ("layout/activity_video_meeting_detail_0".equals(tag)) {
            return new ActivityVideoMeetingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_meeting_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOMEETINGLIST: {
          if ("layout/activity_video_meeting_list_0".equals(tag)) {
            return new ActivityVideoMeetingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_meeting_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVTIYPCONLINE: {
          if ("layout/activtiy_pc_online_0".equals(tag)) {
            return new ActivtiyPcOnlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activtiy_pc_online is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTSERACHSELECTEDITEM: {
          if ("layout/contact_serach_selected_item_0".equals(tag)) {
            return new ContactSerachSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_serach_selected_item is invalid. Received: " + tag);
        }
        // Fragment layouts reach this method the same way activity layouts do. The mapper sees
        // only a view and an id, not what hosts it.
        case  LAYOUT_FRAGMENTAPPNEW: {
          if ("layout/fragment_app_new_0".equals(tag)) {
            return new FragmentAppNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_new is invalid. Received: " + tag);
        }
        // Local id 58 is checked here, before 59 below. This mirrors the table rather than the
        // constant declarations; either order yields the same dispatch.
        case  LAYOUT_FRAGMENTCAMERPREVIEW: {
          if ("layout/fragment_camer_preview_0".equals(tag)) {
            return new FragmentCamerPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camer_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAVIEW: {
          if ("layout/fragment_camera_view_0".equals(tag)) {
            return new FragmentCameraViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATSTAFF: {
          if ("layout/fragment_chat_staff_0".equals(tag)) {
            return new FragmentChatStaffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_staff is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACT: {
          if ("layout/fragment_contact_0".equals(tag)) {
            return new FragmentContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTCHOOSESOURCE: {
          if ("layout/fragment_contact_choose_source_0".equals(tag)) {
            return new FragmentContactChooseSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_choose_source is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATION: {
          if ("layout/fragment_conversation_0".equals(tag)) {
            return new FragmentConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUP: {
          if ("layout/fragment_group_0".equals(tag)) {
            return new FragmentGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPMEMBER: {
          if ("layout/fragment_group_member_0".equals(tag)) {
            return new FragmentGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPSELECT: {
          if ("layout/fragment_group_select_0".equals(tag)) {
            return new FragmentGroupSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEPAGE: {
          if ("layout/fragment_guide_page_0".equals(tag)) {
            return new FragmentGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEFLOWNEW: {
          if ("layout/fragment_message_flow_new_0".equals(tag)) {
            return new FragmentMessageFlowNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_flow_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODULEWEBCHOOSER: {
          if ("layout/fragment_module_web_chooser_0".equals(tag)) {
            return new FragmentModuleWebChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_module_web_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORG: {
          if ("layout/fragment_org_0".equals(tag)) {
            return new FragmentOrgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_org is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTCONTACT: {
          if ("layout/fragment_recent_contact_0".equals(tag)) {
            return new FragmentRecentContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent_contact is invalid. Received: " + tag);
        }
        // group_member_item and item_group_user are separate layouts with local ids 74 and 83 and
        // separate binding classes. A view tagged for one cannot satisfy the other's case.
        case  LAYOUT_GROUPMEMBERITEM: {
          if ("layout/group_member_item_0".equals(tag)) {
            return new GroupMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_member_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPMODULECHOOSER: {
          if ("layout/item_app_module_chooser_0".equals(tag)) {
            return new ItemAppModuleChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_module_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYMODULECHOOSER: {
          if ("layout/item_category_module_chooser_0".equals(tag)) {
            return new ItemCategoryModuleChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_module_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATSETTINGGROUPUSER: {
          if ("layout/item_chat_setting_group_user_0".equals(tag)) {
            return new ItemChatSettingGroupUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_setting_group_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTSEARCH: {
          if ("layout/item_contact_search_0".equals(tag)) {
            return new ItemContactSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONVERSATION: {
          if ("layout/item_conversation_0".equals(tag)) {
            return new ItemConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUP: {
          if ("layout/item_group_0".equals(tag)) {
            return new ItemGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUPSELECT: {
          if ("layout/item_group_select_0".equals(tag)) {
            return new ItemGroupSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUPUSER: {
          if ("layout/item_group_user_0".equals(tag)) {
            return new ItemGroupUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORG: {
          if ("layout/item_org_0".equals(tag)) {
            return new ItemOrgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_org is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGCHOOSE: {
          if ("layout/item_org_choose_0".equals(tag)) {
            return new ItemOrgChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_org_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGPATH: {
          if ("layout/item_org_path_0".equals(tag)) {
            return new ItemOrgPathBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_org_path is invalid. Received: " + tag);
        }
        // Menu layouts go through the same tag check as activity and fragment layouts. Nothing in
        // this class depends on the prefix of a file name.
        case  LAYOUT_MENUCHATLIST: {
          if ("layout/menu_chatlist_0".equals(tag)) {
            return new MenuChatlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_chatlist is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUCONVERSATION: {
          if ("layout/menu_conversation_0".equals(tag)) {
            return new MenuConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_conversation is invalid. Received: " + tag);
        }
        // Last case, local id 89. A local id with no case, which the table does not produce, would
        // leave the switch and reach the null return below.
        case  LAYOUT_VIEWPDF: {
          if ("layout/view_pdf_0".equals(tag)) {
            return new ViewPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pdf is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because each case
    // returns or throws. Null tells the caller that this mapper has no binding for the id, so
    // another mapper, such as the one listed by collectDependencies, can be asked.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views, where the tag is read from the first
   * root. It shares the forward table with the single-view method, but its switch has no cases, so
   * it never constructs a binding. Its only outcomes are null or, for a known layout whose first
   * root lacks a tag, a RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is checked first, so views[0] below is never evaluated on it. Both
    // return null even for a known layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same forward translation as in the single-view method, giving 0 for any layout outside this
    // mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is consulted; the tags of the other roots are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Thrown before the switch, so a known layout with an untagged first root fails here
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // With no case labels, every local id leaves this switch at once, so execution continues to
      // the null return below.
      switch(localizedLayoutId) {
      }
    }
    // Returned for unknown ids and, because the switch is empty, also for known ids whose first
    // root has a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a tag string such as
   * "layout/activity_login_0", returns R.layout.activity_login. Unknown or null tags give 0, so a
   * caller can test for 0 instead of catching an exception.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // 0 matches both the miss below and the absent value of SparseIntArray, keeping a single
      // "not found" value across this class. Answering null before touching the map also leaves
      // InnerLayoutIdLookup uninitialized on a call that could not match.
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer.
    // Its 89 strings are therefore created on the first getLayoutId call rather than when this
    // class loads. Java runs that initializer once, even when several threads arrive together.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key. Testing for null before unboxing avoids the
    // NullPointerException that converting a null Integer to int would raise, and maps the miss to
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name using InnerBrLookup. The id space is 0 to 9; any other
   * value, negative or larger, returns null because SparseArray.get yields null for an absent key.
   * For example, 4 gives "chat" and 8 gives "searchModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with InnerLayoutIdLookup, this table is built by the first call that reaches this field.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Returned as is, null for an absent id, with no fallback name.
    return tmpVal;
  }

  /**
   * Lists the mappers that sit beside this one. Here there is only the one from
   * com.android.databinding.library.baseAdapters, created fresh on every call, and the list is
   * sized for that single element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class has the same simple name as this
    // one. Written unqualified, new DataBinderMapperImpl() would construct this class instead.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A new list is built on every call, so a caller that modifies the result does not affect
    // later calls.
    return result;
  }

  /**
   * Table from variable ids to variable names, kept in a nested class so it is loaded only when
   * convertBrIdToString first reads it. Entries cover ids 0 through 9, ten in all, each holding
   * the single name that method reports for that id.
   */
  private static class InnerBrLookup {
    /**
     * Ten entries are put under an initial capacity of 11. SparseArray grows past its capacity if
     * more are added, so the number is only a sizing hint.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is "_all", the name the data binding library uses for its catch-all property id. The
      // named variables start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "webchooser");
      sKeys.put(2, "item");
      sKeys.put(3, "org");
      sKeys.put(4, "chat");
      sKeys.put(5, "chatHis");
      sKeys.put(6, "profile");
      sKeys.put(7, "model");
      sKeys.put(8, "searchModel");
      sKeys.put(9, "group");
    }
  }

  /**
   * Reverse table from tag string to R.layout value, used only by getLayoutId. Its keys must be
   * the same strings the cases of getDataBinder test; otherwise one method could accept a tag that
   * the other does not know. As a nested class, it delays building 89 strings and boxed Integers
   * until the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap with an initial capacity of 89. Values are boxed on put, so each entry stores an
     * Integer.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(89);

    static {
      // Example: the key "layout/activity_app_module_message_0" leads to
      // R.layout.activity_app_module_message. That is the same pair that reaches local id 1 and
      // its case in getDataBinder.
      sKeys.put("layout/activity_app_module_message_0", R.layout.activity_app_module_message);
      sKeys.put("layout/activity_autobindinvalidate_0", R.layout.activity_autobindinvalidate);
      sKeys.put("layout/activity_autounbindentrance_0", R.layout.activity_autounbindentrance);
      sKeys.put("layout/activity_camer_sign_in_0", R.layout.activity_camer_sign_in);
      sKeys.put("layout/activity_change_group_name_0", R.layout.activity_change_group_name);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_chat_his_0", R.layout.activity_chat_his);
      sKeys.put("layout/activity_chat_service_0", R.layout.activity_chat_service);
      sKeys.put("layout/activity_chat_service_new_0", R.layout.activity_chat_service_new);
      sKeys.put("layout/activity_chat_setting_0", R.layout.activity_chat_setting);
      sKeys.put("layout/activity_choose_attendee_0", R.layout.activity_choose_attendee);
      sKeys.put("layout/activity_common_phone_number_0", R.layout.activity_common_phone_number);
      sKeys.put("layout/activity_contact_choose_0", R.layout.activity_contact_choose);
      sKeys.put("layout/activity_contact_search_0", R.layout.activity_contact_search);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_group_0", R.layout.activity_group);
      sKeys.put("layout/activity_group_create_0", R.layout.activity_group_create);
      sKeys.put("layout/activity_group_join_0", R.layout.activity_group_join);
      sKeys.put("layout/activity_group_member_eyt_0", R.layout.activity_group_member_eyt);
      sKeys.put("layout/activity_group_qrcode_0", R.layout.activity_group_qrcode);
      sKeys.put("layout/activity_guide_page_0", R.layout.activity_guide_page);
      sKeys.put("layout/activity_join_meeting_0", R.layout.activity_join_meeting);
      sKeys.put("layout/activity_locale_0", R.layout.activity_locale);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_manager_app_message_0", R.layout.activity_manager_app_message);
      sKeys.put("layout/activity_module_web_0", R.layout.activity_module_web);
      sKeys.put("layout/activity_module_web_chooser_0", R.layout.activity_module_web_chooser);
      sKeys.put("layout/activity_msg_unread_detail_0", R.layout.activity_msg_unread_detail);
      sKeys.put("layout/activity_my_info_0", R.layout.activity_my_info);
      sKeys.put("layout/activity_my_qr_code_0", R.layout.activity_my_qr_code);
      sKeys.put("layout/activity_org_0", R.layout.activity_org);
      sKeys.put("layout/activity_org_choose_0", R.layout.activity_org_choose);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      sKeys.put("layout/activity_sales_tool_pdf_0", R.layout.activity_sales_tool_pdf);
      sKeys.put("layout/activity_select_local_region_0", R.layout.activity_select_local_region);
      sKeys.put("layout/activity_service_chat_0", R.layout.activity_service_chat);
      sKeys.put("layout/activity_service_chatiteminfo_0", R.layout.activity_service_chatiteminfo);
      sKeys.put("layout/activity_service_chatunregister_0", R.layout.activity_service_chatunregister);
      sKeys.put("layout/activity_service_no_conversation_list_0", R.layout.activity_service_no_conversation_list);
      sKeys.put("layout/activity_service_search_0", R.layout.activity_service_search);
      // The key for activity_servicechat_history sits at its file name's position among the
      // service entries. HashMap ignores insertion order, so placement affects only reading.
      sKeys.put("layout/activity_servicechat_history_0", R.layout.activity_servicechat_history);
      sKeys.put("layout/activity_set_lock_0", R.layout.activity_set_lock);
      sKeys.put("layout/activity_setting_about_0", R.layout.activity_setting_about);
      sKeys.put("layout/activity_setting_lock_0", R.layout.activity_setting_lock);
      sKeys.put("layout/activity_setting_message_0", R.layout.activity_setting_message);
      sKeys.put("layout/activity_setting_unlock_0", R.layout.activity_setting_unlock);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_signature_0", R.layout.activity_signature);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_meeting_detail_0", R.layout.activity_video_meeting_detail);
      sKeys.put("layout/activity_video_meeting_list_0", R.layout.activity_video_meeting_list);
      sKeys.put("layout/activtiy_pc_online_0", R.layout.activtiy_pc_online);
      sKeys.put("layout/contact_serach_selected_item_0", R.layout.contact_serach_selected_item);
      sKeys.put("layout/fragment_app_new_0", R.layout.fragment_app_new);
      sKeys.put("layout/fragment_camer_preview_0", R.layout.fragment_camer_preview);
      sKeys.put("layout/fragment_camera_view_0", R.layout.fragment_camera_view);
      sKeys.put("layout/fragment_chat_staff_0", R.layout.fragment_chat_staff);
      sKeys.put("layout/fragment_contact_0", R.layout.fragment_contact);
      sKeys.put("layout/fragment_contact_choose_source_0", R.layout.fragment_contact_choose_source);
      sKeys.put("layout/fragment_conversation_0", R.layout.fragment_conversation);
      sKeys.put("layout/fragment_group_0", R.layout.fragment_group);
      sKeys.put("layout/fragment_group_member_0", R.layout.fragment_group_member);
      sKeys.put("layout/fragment_group_select_0", R.layout.fragment_group_select);
      sKeys.put("layout/fragment_guide_page_0", R.layout.fragment_guide_page);
      sKeys.put("layout/fragment_message_flow_new_0", R.layout.fragment_message_flow_new);
      sKeys.put("layout/fragment_module_web_chooser_0", R.layout.fragment_module_web_chooser);
      sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
      sKeys.put("layout/fragment_org_0", R.layout.fragment_org);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_recent_contact_0", R.layout.fragment_recent_contact);
      sKeys.put("layout/group_member_item_0", R.layout.group_member_item);
      sKeys.put("layout/item_app_module_chooser_0", R.layout.item_app_module_chooser);
      sKeys.put("layout/item_category_module_chooser_0", R.layout.item_category_module_chooser);
      sKeys.put("layout/item_chat_setting_group_user_0", R.layout.item_chat_setting_group_user);
      sKeys.put("layout/item_contact_0", R.layout.item_contact);
      sKeys.put("layout/item_contact_search_0", R.layout.item_contact_search);
      sKeys.put("layout/item_conversation_0", R.layout.item_conversation);
      sKeys.put("layout/item_group_0", R.layout.item_group);
      sKeys.put("layout/item_group_select_0", R.layout.item_group_select);
      sKeys.put("layout/item_group_user_0", R.layout.item_group_user);
      sKeys.put("layout/item_org_0", R.layout.item_org);
      sKeys.put("layout/item_org_choose_0", R.layout.item_org_choose);
      sKeys.put("layout/item_org_path_0", R.layout.item_org_path);
      sKeys.put("layout/menu_chatlist_0", R.layout.menu_chatlist);
      sKeys.put("layout/menu_conversation_0", R.layout.menu_conversation);
      // Last of 89 keys, one for each layout in the forward table. A tag added to a case without a
      // key here would leave getLayoutId returning 0 for it.
      sKeys.put("layout/view_pdf_0", R.layout.view_pdf);
    }
  }
}
