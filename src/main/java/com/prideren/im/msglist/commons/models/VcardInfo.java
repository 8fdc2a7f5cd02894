/*
 * Business-card data: an id, a name, an avatar URL and a type code.
 */
package com.prideren.im.msglist.commons.models;

public class VcardInfo {
    public String id;
    public String name;
    public String headUrl;
    public int type;
}
