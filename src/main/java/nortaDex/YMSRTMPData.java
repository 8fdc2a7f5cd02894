/*
 * Holds a session type string and a remote screen-share URL, and lets Android pass both through a
 * Parcel in a fixed field order.
 */
package nortaDex;

import android.os.Parcel;
import android.os.Parcelable;

public class YMSRTMPData implements Parcelable
{
    public String    m_strSessionType; //protocol
    public String    m_strWebShareUrl; //远程屏幕共享地址

    public YMSRTMPData()
    {
    }

    public YMSRTMPData(Parcel source)
    {
        // The read order must match writeToParcel, session type first and then the URL, or the two
        // values come back swapped.
        m_strSessionType = source.readString();
        m_strWebShareUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strSessionType);
        dest.writeString(m_strWebShareUrl);
    }

    /**
     * Android finds this CREATOR by name when it unparcels YMSRTMPData objects or arrays.
     */
    public static final Parcelable.Creator<YMSRTMPData> CREATOR = new Parcelable.Creator<YMSRTMPData>() {
        public YMSRTMPData createFromParcel(Parcel source) {
            return new YMSRTMPData(source);
        }

        public YMSRTMPData[] newArray(int size) {
            return new YMSRTMPData[size];
        }
    };
}
