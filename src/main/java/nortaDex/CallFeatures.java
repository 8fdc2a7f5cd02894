package nortaDex;

/**
 * Call feature switches exchanged with the native engine through
 * LogicInterface.getCallFeatures/setCallFeatures; its content is read on the native side only.
 */
public class CallFeatures {
}
