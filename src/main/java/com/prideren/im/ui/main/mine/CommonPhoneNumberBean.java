/*
 * Read-only holder for a list of common phone numbers, where telPhoneList holds entries of a name
 * and its phone number; neither class has setters.
 */
package com.prideren.im.ui.main.mine;

import java.util.List;

/**
 * 常用电话：服务器返回的一组电话（telPhoneList），每项是名称和号码。
 */
public class CommonPhoneNumberBean {

    private List<TelPhoneListBean> telPhoneList;

    public List<TelPhoneListBean> getTelPhoneList() {
        return telPhoneList;
    }

    public static class TelPhoneListBean {
        private String name;
        private String phoneNumber;

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
