/*
 * Carries one meeting member's role, name, id and phone number as public strings, and lets Android
 * pass it between components through a Parcel.
 */
package nortaDex;

import android.os.Parcel;
import android.os.Parcelable;

public class YMSMemberData implements Parcelable {
    public String   m_strRole; //参会成员角色
    public String   m_strName; //参会成员名字
    public String   m_strId; //参会成员ID
    public String   m_strNumber; //参会成员电话号码


    public YMSMemberData()
    {
    }

    public YMSMemberData(Parcel source)
    {
        // The fields are read in the exact order writeToParcel writes them: role, name, id,
        // number. Adding or reordering a field means changing both methods the same way, or every
        // later field is read into the wrong slot.
        m_strRole = source.readString();
        m_strName = source.readString();
        m_strId = source.readString();
        m_strNumber = source.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strRole);
        dest.writeString(m_strName);
        dest.writeString(m_strId);
        dest.writeString(m_strNumber);
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field by name to rebuild single
     * objects and arrays.
     */
    public static final Parcelable.Creator<YMSMemberData> CREATOR = new Parcelable.Creator<YMSMemberData>() {
        public YMSMemberData createFromParcel(Parcel source) {
            return new YMSMemberData(source);
        }

        public YMSMemberData[] newArray(int size) {
            return new YMSMemberData[size];
        }
    };
}
