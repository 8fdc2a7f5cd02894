/*
 * Wraps an updated TemplateUserInfo, stored by reference in a public field.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.TemplateUserInfo;

public class UpdateTemplateUserInfo {
    public TemplateUserInfo userInfo;

    public UpdateTemplateUserInfo(TemplateUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
