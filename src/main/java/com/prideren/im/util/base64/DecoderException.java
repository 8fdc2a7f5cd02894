package com.prideren.im.util.base64;

/**
 * Thrown by a Decoder that cannot decode its input.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
