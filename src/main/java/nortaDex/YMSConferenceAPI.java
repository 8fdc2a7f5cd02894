/*
 * Declares the Java side of the conference engine's JNI bindings: every method is static and
 * native with no Java body, and most take the nCallId of a call as their first argument. JNI binds
 * each one by package, class and method name plus signature, so renaming, moving or retyping any
 * of them breaks the link and the call throws UnsatisfiedLinkError.
 */
package nortaDex;

/**
 * JNI entry points of the native conference (YMS) engine. Conference, member and schedule
 * operations run in native code; ids are the engine's call ids.
 */
public class YMSConferenceAPI {

	public static native int createConference(String[] listInviteMember, boolean bVideoCall);

	public static native int upgradeTalkToConference(int nCallId);

	public static native int joinConference(String strConferenceNumber, String strUri, String strSubject, String strMeetingId);

	public static native int rejoinConference(String strConferenceNumber, String strUri, String strSubject, String strMeetingId);

	public static native int finishConference(int nCallId);

	public static native boolean inviteMember(int nCallId, String[] listMember, boolean bDialIn);

	public static native boolean removeMember(int nCallId, String strUserId);

	public static native boolean disableMemberSpeak(int nCallId, ConfUserData memData, boolean bMic);

	public static native boolean ignoreJoinConferenceRequest(int nCallId, int nSessionId);

	public static native boolean acceptJoinConferenceRequest(int nCallId, int nSessionId);

	public static native boolean findRequestSession(int nCallId, int nSessionId, ConfRequestJoinData dataRequest);

	public static native String getConferenceLastJoineUser(int nCallId, boolean bID);

	public static native String getConferenceLastLeaveUser(int nCallId, boolean bID);

	public static native String[] getMemberList(int nCallId);

	public static native String[] getPreviousJoinedMemberList(int nCallId);

	public static native void requestSpeak(int nCallId);

	public static native void cancelRequestSpeak(int nCallId);

	public static native boolean audioToVideo(int nCallId);

	public static native boolean videoToAudio(int nCallId);

	/**
	 * The result holds this user's ConfUserData in m_dataMe and pending join requests as
	 * ConfRequestJoinData in m_listRequstJoin, the same record types the member calls above take.
	 */
	public static native dataConfCallProperty getConfCallProperty(int nCallId);

	/**
	 * The schedule calls below key a meeting by the pair of meeting id and schedule id, the same
	 * pair MeetingScheduleInfo and MeetingSchedule carry.
	 */
	public static native MeetingScheduleInfo[] getMeetingScheduleInfoList();

	public static native MeetingDescript getMeetingDesc(String strMeetingId, String strScheduleId);

	public static native MeetingSchedule getScheduleInfoById(String strMeetingId, String strScheduleId);

	public static native String getMeetingUriInfo();

	public static native int getUnreadScheduleCnt();

	public static native boolean setMeetingToReaded(String strMeetingId, String strScheduleId);

	public static native boolean ignoreThisSchedule(String strMeetingId, String strScheduleId);
}
