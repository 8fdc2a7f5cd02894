/*
 * Classifies jids, plugin ids and module identifiers by fixed prefixes and exact strings. This
 * lets callers tell service numbers, notice cards, system messages, app messages and ordinary
 * contacts apart. The class keeps no data; its lazily created single instance only gives shared
 * access to these checks. Jid tests lowercase the jid before matching, while identifier tests are
 * exact and case-sensitive.
 */
package com.prideren.im.ui.main.home;

import android.text.TextUtils;

public class ServiceNoBean {

    private static ServiceNoBean instance;

    public static ServiceNoBean getInstance() {
        // The instance is created on the first call; the class holds no fields besides this
        // reference.
        if (null == instance) {
            instance = new ServiceNoBean();
        }
        return instance;
    }

    private ServiceNoBean() {
    }

    /**
     * 根据jid判断是不是服务号的jid
     */
    public boolean isServiceNoByJid(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        // Gives the same result as calling startWithServiceNoPrefix directly, which repeats the
        // empty check.
        return startWithServiceNoPrefix(jid);
    }


    /**
     * 根据jid判断是不是新服务号的jid
     */
    public boolean isSerNoByJid(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        return startWithSerNoPrefix(jid);
    }

    /**
     * 根据jid判断是不是通知卡片的jid
     */
    public boolean isNoticeByJid(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        return jid.toLowerCase().startsWith("notice==");
    }

    /**
     * 根据jid判断是不是系统消息
     */
    public boolean isSystemNoticeByJid(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        // Any jid whose lowercase form starts with admin matches, for example Admin01 or ADMIN==x.
        return jid.toLowerCase().startsWith("admin") || jid.toLowerCase().startsWith("admin==");
    }


    /**
     * 通过插件Id判断是不是服务号消息
     */
    public boolean isServiceNumberMessage(String pluginId) {
        return TextUtils.equals(pluginId, "com.prideren.ser");
    }

    /**
     * 判断jid是不是服务号
     */
    public boolean startWithServiceNoPrefix(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        // Lowercasing makes the prefix check case-insensitive, so SERVICE_NO==12 matches.
        return jid.toLowerCase().startsWith("service_no==");
    }

    /**
     * 判断jid是不是新服务号
     */
    public boolean startWithSerNoPrefix(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        return jid.toLowerCase().startsWith("ser_no_");
    }

    /**
     * 判断jid是不是通知卡片
     */
    public boolean startWithNoticePrefix(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        return jid.toLowerCase().startsWith("notice==");
    }

    /**
     * 对服务号jid添加前缀
     */
    public String addSerNoPrefix(int jid) {
        // Takes a numeric id; for example, 12 gives ser_no_12, which startWithSerNoPrefix
        // recognizes.
        return "ser_no_" + jid;
    }

    /**
     * 判断jid是不是 应用通知的jid
     */
    public boolean isAppMessageJid(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        // The jid must split into exactly two parts around @, and the part after it must start
        // with apps. So x@apps1 is true, and a@b@apps is false because it gives three parts. x@ is
        // also false, because split drops the trailing empty part.
        String[] array = jid.toLowerCase().split("@");
        if (null != array && array.length == 2) {
            return !TextUtils.isEmpty(array[1]) && array[1].startsWith("apps");
        }
        return false;
    }

    /**
     * 判断jid是不是以admin开头
     */
    public boolean startWithAdminPrefix(String jid) {
        if (TextUtils.isEmpty(jid)) return false;
        return jid.toLowerCase().startsWith("admin");
    }

    /**
     * 是待办
     */
    public boolean isToDoByIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier)) return false;
        // Exact, case-sensitive match against one fixed identifier; the mail and schedule checks
        // below work the same way.
        return identifier.equals("com.midea.mip.todo");
    }

    /**
     * 是邮箱
     */
    public boolean isMailByIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier)) return false;
        return identifier.equals("com.midea.mail");
    }

    /**
     * 是日程
     */
    public boolean isScheduleByIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier)) return false;
        return identifier.equals("com.midea.mip.schedule");
    }

    //判断是不是联系人
    public boolean isContact(String jid) {
        // True for any jid that none of the three checks match. This includes an empty or null
        // jid, since each check returns false for those.
        return !isNoticeByJid(jid) && !isSystemNoticeByJid(jid) && !isServiceNoByJid(jid); //非通知卡片、系统消息和服务号
    }
}
