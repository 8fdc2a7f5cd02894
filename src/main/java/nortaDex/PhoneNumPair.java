/*
 * Holds a type code and a number string and carries them through a Parcel. The Parcel constructor
 * reads the int and then the string, the same order writeToParcel writes them, and CREATOR calls
 * that constructor.
 */
package nortaDex;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumPair implements Parcelable{
	public int m_iType;
	public String m_strNum;
	
	public PhoneNumPair(){
		
	}
	
	public final static Parcelable.Creator<PhoneNumPair> CREATOR = new Creator<PhoneNumPair>() {

		@Override
		public PhoneNumPair createFromParcel(Parcel source) {
			
			return new PhoneNumPair(source);
		}

		@Override
		public PhoneNumPair[] newArray(int size) {
			
			return new PhoneNumPair[size];
		}
	};
	
	public PhoneNumPair(Parcel source){
		m_iType = source.readInt();
		m_strNum = source.readString();
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.m_iType);
		dest.writeString(this.m_strNum);	
	}
}
