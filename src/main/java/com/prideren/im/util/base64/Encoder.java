package com.prideren.im.util.base64;

/**
 * Provides the highest level of abstraction for Encoders.
 * <p>
 * This is the sister interface of {@link Decoder}. It provides a generic
 * interface which can be used to provide generic encoding services to an
 * Object.
 * </p>
 */

public interface Encoder {

   /**
    * Encodes an "Object" and returns the encoded content as an Object. The
    * Objects here may just be byte arrays or Strings depending on the
    * implementation used.
    * 
    * @param source
    *            An object to encode
    * @return An "encoded" Object
    * @throws EncoderException
    *             An encoder exception is thrown when the encoding process
    *             cannot be carried out.
    */
   Object encode(Object source) throws EncoderException;

}
