/*
 * Collects fixed keys and values for the service-account and mail features: URL parameter names
 * and action codes for mail jumps, a cookie key, ID and name prefixes, notification markers and
 * reverse-domain identifiers. Nothing here is computed; callers compare against these values or
 * concatenate them.
 */
package com.prideren.im.common;

public class ServiceNoConstants {
    //MX自定义的最大群成员数量
    public static final int MX_GROUP_INVITE_SIZE = 2147483647;
    //邮件服务跳转URL中的参数 1.action
    public static final String MAIL_ACTION = "action";
    //邮件服务跳转URL中的参数 2.邮件详情
    public static final String MAIL_DETAIL = "mc_id";
    //邮件服务跳转URL中的参数 3.发件人
    public static final String MAIL_FROM = "from";
    //邮件服务跳转URL中的参数 4.收件人
    public static final String MAIL_TO = "to";
    //邮件服务中的action 1.首页
    public static final String MAIL_ACTION_HOME = "0";
    //邮件服务中的action 2.邮件详情
    public static final String MAIL_ACTION_DETAIL = "1";
    //邮件服务中的action 3.写邮件
    public static final String MAIL_ACTION_WRITE_TO = "2";
    //邮件服务查看新邮件数量用到的cookie键
    public static final String MIAL_COOKIE_KEY = "midea_sso_token";
    //公众号服务号前缀 ID
    public static final String PREFIX_SERVICR_NO = "service_no==";
    //公众号服务号前缀 name
    public static final String PREFIX_SER_NO = "ser_no_";
    //点击通知时的唯一标识
    public static final String PREFIX_ADMIN = "admin";
    /**
     * Same text as PREFIX_ADMIN plus the "==" separator also used by PREFIX_SERVICR_NO and
     * PREFIX_NOTICE, so prefix + id gives the "admin==id" shape.
     */
    public static final String PREFIX_ADMIN_ = "admin==";
    public static final String PREFIX_NOTICE = "notice==";

    public static final String IDENTIFIER_MAIL = "com.midea.mail"; //邮件ID
    public static final String IDENTIFIER_TODO = "com.midea.mip.todo"; //代办ID
    public static final String IDENTIFIER_SCHEDULE = "com.midea.mip.schedule"; //日程ID
    public static final String PREFIX_SERVICR_NUMBER = "com.prideren.ser";
}
