package com.prideren.im.common;

import com.prideren.im.R;

/**
 * App-wide values. The placeholder images are drawables; MSG_TIMEOUT, GROUP_MEMBER_MAX and the
 * thumbnail size start with these defaults and are replaced by the IM server's config (ShakeUtil).
 */
public class Constant {

    public static final int IMG_AVATAR = R.drawable.default_head;

    public static final int IMG_GROUP = R.drawable.icon_message_group;

    public static final int IMG_SERVICE_NO = R.drawable.icon_message_no_service_number;

    public static final int IMG_H5 = R.drawable.default_image;

    public static final int IMG_R_AVATAR = R.drawable.chat_default_head;

    public static final int IMG_ORG = R.drawable.ic_file_floder;

    /**
     * 消息发送超时时间 (ms)
     */
    public static int MSG_TIMEOUT = 60 * 1000;

    /**
     * 群成员上限
     */
    public static int GROUP_MEMBER_MAX = 500;

    public static int THUMB_IMG_WIDTH = 500;

    public static int THUMB_IMG_HEIGHT = 500;

    /**
     * 启动页广告显示时长 (ms)
     */
    public static final long AD_COUNT_DOWN = 3000L;
}
