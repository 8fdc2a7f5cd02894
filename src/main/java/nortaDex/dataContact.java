/*
 * Holds one contact's display name, m_strJianPin, phone-number pairs, group mask and m_nativeData,
 * and flattens them to and from an Android Parcel so they can be passed between components; the
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package nortaDex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人信息
 */
public class dataContact implements Parcelable {

    public long m_nativeData;
    public String m_strDisplayName;
    public String m_strJianPin;    //简拼
    public PhoneNumPair[] m_listNumber;    //联系人的号码列表
    public int m_mskGroup;    //联系人所属的组

    public dataContact() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing either order alone
     * would misread every later field.
     */
    public dataContact(Parcel in) {
        m_strDisplayName = in.readString();
        m_strJianPin = in.readString();
        // The element count comes before the elements, so an array of that length is allocated
        // first for readTypedArray to fill.
        m_listNumber = new PhoneNumPair[in.readInt()];
        in.readTypedArray(m_listNumber, PhoneNumPair.CREATOR);
        m_mskGroup = in.readInt();
        m_nativeData = in.readLong();
    }

    public static final Creator<dataContact> CREATOR = new Creator<dataContact>() {
        @Override
        public dataContact createFromParcel(Parcel in) {
            return new dataContact(in);
        }

        @Override
        public dataContact[] newArray(int size) {
            return new dataContact[size];
        }
    };

    /**
     * No file descriptors are held, hence zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strDisplayName);
        dest.writeString(m_strJianPin);
        int sizeList = m_listNumber.length;
        dest.writeInt(sizeList);
        dest.writeTypedArray(m_listNumber, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(m_mskGroup);
        dest.writeLong(m_nativeData);
    }
}
