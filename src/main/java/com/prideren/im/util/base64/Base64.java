/*
 * The static helpers wrap android.util.Base64, encoding without line breaks and turning null into
 * null, and the BinaryEncoder and BinaryDecoder methods route to them. The Object forms accept
 * only byte arrays, and for decoding also strings.
 */
package com.prideren.im.util.base64;

/**
 * Base64 (RFC 2045 alphabet, no line breaks) of byte arrays. Decoding skips characters outside
 * the alphabet, such as line breaks.
 */
public class Base64 implements BinaryEncoder, BinaryDecoder {

    public static byte[] encodeBase64(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line; every 3 input bytes, or fewer at the end, become 4
        // characters, so 10 bytes give 16.
        return android.util.Base64.encode(binaryData, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        if (base64Data == null) {
            return null;
        }
        return android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
    }

    @Override
    public byte[] encode(byte[] source) {
        return encodeBase64(source);
    }

    @Override
    public Object encode(Object source) throws EncoderException {
        if (!(source instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base64 encode is not a byte[]");
        }
        return encodeBase64((byte[]) source);
    }

    @Override
    public byte[] decode(byte[] source) throws DecoderException {
        try {
            // Malformed input such as bad padding raises IllegalArgumentException, which is
            // rethrown as the checked DecoderException with the same message.
            return decodeBase64(source);
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
    }

    @Override
    public Object decode(Object source) throws DecoderException {
        if (source instanceof byte[]) {
            return decode((byte[]) source);
        }
        if (source instanceof String) {
            // getBytes uses the platform charset, but Base64 text is plain ASCII, so the bytes
            // match the characters.
            return decode(((String) source).getBytes());
        }
        throw new DecoderException("Parameter supplied to Base64 decode is not a byte[] or a String");
    }
}
