package nortaDex;

/**
 * 会议记录, returned by Contact.toConferenceLog.
 */
public class dataConferenceLog {
}
