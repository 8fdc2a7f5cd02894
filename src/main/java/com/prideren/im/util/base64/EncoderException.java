package com.prideren.im.util.base64;

/**
 * Thrown by an Encoder that cannot encode its input.
 */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }
}
