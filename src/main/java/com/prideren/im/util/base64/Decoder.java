package com.prideren.im.util.base64;

/**
 * Provides the highest level of abstraction for Decoders.
 * <p>
 * This is the sister interface of {@link Encoder}. Allows a user to pass a
 * generic Object to any Decoder implementation without having to know exactly
 * what the Object is.
 * </p>
 */

public interface Decoder {

   /**
    * Decodes an "encoded" Object and returns a "decoded" Object.
    * 
    * @param source
    *            the object to decode
    * @return a 'decoded" object
    * @throws DecoderException
    *             a decoder exception can be thrown for any number of reasons.
    */
   Object decode(Object source) throws DecoderException;

}
