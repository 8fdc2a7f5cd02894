/*
 * Holds a file's url, name and size as plain fields.
 */
package com.prideren.im.ui.chat.entity.message;

public class FileData {
    public String url;
    public String name;
    public long size;
}
