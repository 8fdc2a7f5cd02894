/*
 * Describes one quick-search hit and, on request, turns it into a call log or a contact, chosen by
 * its type code. The meaning of mId depends on type: it is a local record key for call logs and
 * stored contacts, and a cloud id that is copied onto a newly built contact for cloud hits.
 */
package com.lanvilio.common.data;

import com.lanvilio.common.CalllogManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.SettingsManager;

import java.util.ArrayList;

/**
 * 快速查询结果
 *
 *
 */
public class SearchResult {

    public static final int TYPE_CALL_LOG = 1;
    public static final int TYPE_CONTACT = 4;
    public static final int TYPE_CLOUD_CONTACT = 512;
    public static final int TYPE_CLOUD_CONTACT_VMR = 520;

    /**
     * 关键字命中的命中的信息，如;直呼号码、历史记录、联系人名称
     */
    public String name;

    /**
     * 号码
     */
    public String number;

    /**
     * 查询结果的类型
     */
    public int type;

    /**
     * 根据 {@link #type} 返回为联系人对象的主键Id
     * 历史记录对象Id
     * 云ID
     */
    public long mId;

    public CallLogGroup mCallLogGroup;

    public CallLogGroup getCallLogGroup() {
        return mCallLogGroup;
    }

    public void setCallLogGroup(CallLogGroup callLogGroup) {
        mCallLogGroup = callLogGroup;
    }

    /**
     * 通话历史对象
     */
    public Calllog toCallLog() {
        // Every type other than TYPE_CALL_LOG gives null, so callers must check the type or the
        // result.
        if (type == TYPE_CALL_LOG) {
            return CalllogManager.toCallLog(mId);
        }
        return null;
    }

    public Contact toContact() {
        if (type == TYPE_CONTACT) {
            return ContactManager.toContact(mId);
        } else if( (type == TYPE_CLOUD_CONTACT) || (type == TYPE_CLOUD_CONTACT_VMR)){
            // Cloud hits are not looked up. A new contact is built from this result's name and its
            // single number.
            Contact contact = new Contact();
            contact.setName(name);
            contact.setNumbers(new ArrayList<>());
            contact.getNumbers().add(new Contact.NumberItem(number, 0));
            // 该云联系人不在本地通讯录中
            if (type == TYPE_CLOUD_CONTACT_VMR) {
                // VMR hits always get type 3. Other cloud hits get 2 when isUsingYMSAccount
                // returns true, and 1 otherwise.
                contact.setType(3);
            } else if (SettingsManager.getInstance().isUsingYMSAccount()) {
                contact.setType(2);
            } else {
                contact.setType(1);
            }
            contact.setId(mId);
            return contact;
        }
        return null;
    }
}
