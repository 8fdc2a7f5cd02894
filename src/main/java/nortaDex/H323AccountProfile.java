package nortaDex;

/**
 * H.323 account profile exchanged with the native engine through LogicInterface.getH323Profile /
 * setH323Profile; its content is read on the native side only.
 */
public class H323AccountProfile {
}
