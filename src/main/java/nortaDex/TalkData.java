/*
 * Snapshot of one call's state (IDs, remote party, state code, protocol and on/off flags) that can
 * travel through a Parcel. CREATOR rebuilds it with the Parcel constructor, and Print logs most
 * fields at verbose level.
 */
package nortaDex;

import android.os.Parcel;
import android.os.Parcelable;

public class TalkData implements Parcelable
{
    /**
     * The CS_ values are the codes held in m_iCallState; CS_UNKNOWN is -1, so a state cannot be
     * assumed to be non-negative.
     */
    public final static int CS_UNKNOWN    = -1;
    public final static int CS_UNPLACED   = 0;   //未接通
    public final static int CS_CONNECTING = 1;   //连接中
    public final static int CS_RINGBACK   = 2;   //回铃中
    public final static int CS_TALKING    = 3;   //通话中
    public final static int CS_FINISHED   = 4;
    public final static int CS_RINGING    = 5;

    /**
     * The empty constructor leaves every field at its Java default of 0, false or null, so
     * m_iCallState starts at 0, which is CS_UNPLACED and not CS_UNKNOWN.
     */
    public TalkData()
    {
    }
    
	/**
	 * m_iProtocol and m_bShutdownByLocal are not logged.
	 */
	public void Print(){
		YlLog.v("TalkData", "callID:" + m_iCallID + " CallState:" + m_iCallState);
		YlLog.v("TalkData", "RemoteUserName:" + m_strRemoteUserName + " RemoteDisplayName:" + m_strRemoteDisplayName);
		YlLog.v("TalkData", "AccountID:" + m_iAccountID + " isTalking:" + m_isTalking);
		YlLog.v("TalkData", "isVideoTalking:" + m_isVideoTalking + " isAudioTalking:" + m_isAudioTalking);
		YlLog.v("TalkData", "isCallEncrypt:" + m_isCallEncrypt + " bMute:" + m_bMute);
		YlLog.v("TalkData", "bHold:" + m_bHold + " bDND:" + m_bDND);
		YlLog.v("TalkData", "bSupportVideo:" + m_bSupportVideo + " bAudioConfMute:" + m_bAudioConfMute);
		YlLog.v("TalkData", "bFarMute:" + m_bFarMute + " bApolloConf:" + m_bApolloConf);
	}

    public  int     m_iCallID;              //通话ID
    public  String  m_strRemoteUserName;    //被叫的地址
    public  String  m_strRemoteDisplayName; //被叫的号码
    public  int     m_iAccountID;           //账号
    public  int     m_iCallState;           //通话的状态
    public  int     m_iProtocol;            //通话的协议,1:H323 2:SIP
    public  boolean m_isTalking;            //通话视屏的状态
    public  boolean m_isVideoTalking;       //是否为视频通话
    public  boolean m_isAudioTalking;       //是否为音频通话
    public  boolean m_isCallEncrypt;        //是否为加密通话
    public  boolean m_bMute;                //是否静音
    public  boolean m_bHold;                //是否保持
    public  boolean m_bDND;                 //是否勿扰
    public  boolean m_bShutdownByLocal;     //通话由本地结束还是对端结束 true为本地结束 false为对端结束
    public  boolean m_bSupportVideo;        //是否支持视频
    public  boolean m_bAudioConfMute;       //多方通话时本地音频是否被禁言
    public  boolean m_bFarMute;             //多方通话时对方是否被禁言
    public  boolean m_bApolloConf;          //是否为多方通话

	public  final static Parcelable.Creator<TalkData> CREATOR = new Creator<TalkData>(){

		public TalkData createFromParcel(Parcel source) {
		
			return new TalkData(source);
		}
		
		public TalkData[] newArray(int size) {
			
			return new TalkData[size];
		}
		
	};
	
		/**
		 * Reads fields in the exact order writeToParcel writes them, which is not the declaration
		 * order: after the account ID come the eleven flags, then call state and protocol, with
		 * m_bShutdownByLocal last. Changing one side without the other shifts every later value.
		 */
		public  TalkData(Parcel dest){
			m_iCallID = dest.readInt();
			m_strRemoteUserName = dest.readString();
			m_strRemoteDisplayName = dest.readString();
			m_iAccountID = dest.readInt();
			// Each boolean travels as one byte, and any non-zero byte reads back as true.
			m_isTalking = dest.readByte() != 0;
			m_isVideoTalking = dest.readByte() != 0;
			m_isAudioTalking = dest.readByte() != 0;
			m_isCallEncrypt = dest.readByte() != 0;
			m_bMute = dest.readByte() != 0;
			m_bHold = dest.readByte() != 0;
			m_bDND = dest.readByte() != 0;
			m_bSupportVideo = dest.readByte() != 0;
			m_bAudioConfMute = dest.readByte() != 0;
			m_bFarMute = dest.readByte() != 0;
			m_bApolloConf = dest.readByte() != 0;
			m_iCallState = dest.readInt();
			m_iProtocol = dest.readInt();
			m_bShutdownByLocal = dest.readByte() != 0;
		}
		
		@Override
		public int describeContents() {
			
			// Returns 0 because no field holds a file descriptor.
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Null strings survive the round trip, since writeString and readString both handle
			// null.
			dest.writeInt(this.m_iCallID);
			dest.writeString(this.m_strRemoteUserName);
			dest.writeString(this.m_strRemoteDisplayName);
			dest.writeInt(this.m_iAccountID);
			// Booleans are written as 1 or 0, so a write followed by a read gives back the same
			// values.
			dest.writeByte((byte)(this.m_isTalking ? 1 : 0));
			dest.writeByte((byte)(this.m_isVideoTalking ? 1 : 0));
			dest.writeByte((byte)(this.m_isAudioTalking ? 1 : 0));
			dest.writeByte((byte)(this.m_isCallEncrypt ? 1 : 0));
			dest.writeByte((byte)(this.m_bMute ? 1 : 0));
			dest.writeByte((byte)(this.m_bHold ? 1 : 0));
			dest.writeByte((byte)(this.m_bDND ? 1 : 0));
			dest.writeByte((byte)(this.m_bSupportVideo ? 1 : 0));
			dest.writeByte((byte)(this.m_bAudioConfMute ? 1 : 0));
			dest.writeByte((byte)(this.m_bFarMute ? 1 : 0));
			dest.writeByte((byte)(this.m_bApolloConf ? 1 : 0));			
			dest.writeInt(this.m_iCallState);
			dest.writeInt(this.m_iProtocol);
			dest.writeByte((byte)(this.m_bShutdownByLocal ? 1 : 0));
		}
}
