package nortaDex;

/**
 * SIP account profile exchanged with the native engine through LogicInterface.getSipProfile /
 * setSipProfile; its content is read on the native side only.
 */
public class SipAccountProfile {
}
