/*
 * Parcelable contact with a list of numbers. The parcel writes fields in a fixed order, and the
 * number list goes last, prefixed by its size. A size of -1 stands for a null list, so the reader
 * restores null and empty lists as they were. Helpers derive the dialled number, the index letter
 * and cloud origin from the stored fields. The selection id inherited from SelectableModel travels
 * in the parcel too.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone book entry: a local contact (type 0), a cloud contact (1, or 2 on a YMS account) or a
 * meeting room (3). pinyin is the upper-case sort key that ContactManager.COMPARATOR uses.
 */
public class Contact extends SelectableModel implements Parcelable {

    public static class NumberItem {
        public String number;
        public int type;

        public NumberItem(String number, int type) {
            this.number = number;
            this.type = type;
        }
    }

    private long id;
    private int type;
    private String name;
    /**
     * Never null: it starts empty and setPinyin turns null into "". getFirstLetter and sorting
     * therefore need no null check.
     */
    private String pinyin = "";
    private boolean chinese;
    private int group;
    private List<NumberItem> numbers;

    public Contact() {
    }

    protected Contact(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        name = in.readString();
        pinyin = in.readString();
        chinese = in.readInt() == 1;
        group = in.readInt();
        // The selection id from SelectableModel sits between group and the numbers, matching
        // writeToParcel.
        setSelectedId(in.readString());
        int size = in.readInt();
        // A size of -1 means the list was null and stays null; 0 gives an empty list.
        if (size >= 0) {
            numbers = new ArrayList<NumberItem>();
            for (int i = 0; i < size; i++) {
                numbers.add(new NumberItem(in.readString(), in.readInt()));
            }
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public List<NumberItem> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<NumberItem> numbers) {
        this.numbers = numbers;
    }

    /**
     * The number the contact is called on: its first number, or "" when it has none.
     */
    public String getSerialNumber() {
        // Only the first entry is looked at. Example: numbers [(null, 1), ("100", 2)] gives "",
        // not "100".
        if (numbers == null || numbers.isEmpty() || numbers.get(0).number == null) {
            return "";
        }
        return numbers.get(0).number;
    }

    /**
     * The upper-case first letter of the pinyin, or "#" when it does not start with A-Z.
     */
    public String getFirstLetter() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Example: pinyin "zhang" gives "Z"; "3abc" or "é" gives "#".
        char c = Character.toUpperCase(pinyin.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

    /**
     * Every type but the local contact (0) comes from the cloud phone book.
     */
    public boolean isCloud() {
        // Types 1, 2 and 3 all count as cloud here, meeting rooms included.
        return type != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeInt(chinese ? 1 : 0);
        dest.writeInt(group);
        dest.writeString(getSelectedId());
        // The size goes first so the reader knows how many number and type pairs follow.
        dest.writeInt(numbers == null ? -1 : numbers.size());
        if (numbers != null) {
            for (NumberItem item : numbers) {
                dest.writeString(item.number);
                dest.writeInt(item.type);
            }
        }
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
