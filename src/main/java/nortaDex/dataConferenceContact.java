package nortaDex;

/**
 * 会议联系人, passed between Contact's native conference-contact calls.
 */
public class dataConferenceContact {
}
