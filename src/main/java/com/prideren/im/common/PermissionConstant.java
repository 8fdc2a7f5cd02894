package com.prideren.im.common;

/**
 * <b> 权限相关变量 说明： </b>
 *
 */
public class PermissionConstant {

  /**
   * <b> RequestCode </b> <p>
   * The following are relative to call_phone, access_coarse_location, access_fine_location, read_phone_state </p>
   * 某些不需要一检查就回调的
   */
  public static final int RC_PHONE = 0;

  /**
   * <b> RequestCode </b> <p>
   * The following are relative to record_audio, calendar </p>
   */
  public static final int RC_RECORD_VOICE = 1;
  /**
   * <b> RequestCode </b> <p>
   * The following are relative to camera </p>
   */
  public static final int RC_CAMERA = 2;
  /**
   * <b> RequestCode </b> <p>
   * The following are relative to read_external_storage, write_external_storage </p>
   */
  public static final int RC_PHOTO = 3;
  /**
   * <b> RequestCode </b> <p>
   * The following are relative to read_contacts </p>
   */
  public static final int RC_CONTACTS = 4;

  /**
   * The private constructor means the class only holds static request codes. Codes 0 to 4 must
   * stay distinct and non-negative, because Android hands the permission result back with this
   * code and negative codes are rejected.
   */
  private PermissionConstant() {
    //no instance
  }

}
