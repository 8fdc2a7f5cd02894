/*
 * Describes a file attached to a message: its name, URL, size, MIME type and send status.
 */
package com.prideren.im.msglist.commons.models;

import com.prideren.im.msglist.commons.MessageStatus;

public class MessageFileInfo {
    public String fileName;
    public String url;
    public long fileSize;
    public String mimeType;
    public MessageStatus status;
}
