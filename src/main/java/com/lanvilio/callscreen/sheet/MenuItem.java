/*
 * Parcelable menu entry whose identity is its tag alone: equals and hashCode use only tag. Lists
 * can therefore find an entry by tag, and update copies every field from another item. The reading
 * constructor must follow writeToParcel field for field.
 */
package com.lanvilio.callscreen.sheet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a pop-up menu. tag identifies the entry (two items with the same tag are equal);
 * select picks which text and icon are shown.
 */
public class MenuItem implements Parcelable {
    public int tag;
    public boolean select;
    public String normalText;
    public int normalIconRes;
    public String selectedText;
    public int selectedIconRes;

    public MenuItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: tag, select as 1 or 0, normal text and
     * icon, then selected text and icon.
     */
    protected MenuItem(Parcel in) {
        tag = in.readInt();
        select = in.readInt() == 1;
        normalText = in.readString();
        normalIconRes = in.readInt();
        selectedText = in.readString();
        selectedIconRes = in.readInt();
    }

    public MenuItem setTag(int tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The same text and icon are used for the selected state until it is set apart.
     */
    public MenuItem setNormalRes(String text, int iconRes) {
        normalText = text;
        normalIconRes = iconRes;
        // Fills the selected pair only while its text is still null. Example: setNormalRes("Mute",
        // a) then setNormalRes("Unmute", b) leaves the selected pair at "Mute", a.
        if (selectedText == null) {
            selectedText = text;
            selectedIconRes = iconRes;
        }
        return this;
    }

    /**
     * Copies the tag as well, so this item takes on the other item's identity under equals.
     */
    public void update(MenuItem item) {
        tag = item.tag;
        select = item.select;
        normalText = item.normalText;
        normalIconRes = item.normalIconRes;
        selectedText = item.selectedText;
        selectedIconRes = item.selectedIconRes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuItem && ((MenuItem) o).tag == tag;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: items with equal tags hash the same.
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag);
        dest.writeInt(select ? 1 : 0);
        dest.writeString(normalText);
        dest.writeInt(normalIconRes);
        dest.writeString(selectedText);
        dest.writeInt(selectedIconRes);
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
