/*
 * Plain record for one organisation node, filled through setters. It holds a display name with two
 * pinyin forms, email, a position index, extension, number and the count of leaves beneath the
 * node.
 */
package com.lanvilio.common.data;

/**
 * The data part of an organisation tree node (see OrgNode.setData). count is the number of
 * leaves under the node.
 */
public class OrgNodeData {
    private String name;
    private String namePinyin;
    private String namePinyinAlis;
    private String email;
    private int index;
    private String extension;
    private String number;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setNamePinyinAlis(String namePinyinAlis) {
        this.namePinyinAlis = namePinyinAlis;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
