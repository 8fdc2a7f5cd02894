/*
 * Declares a type with no fields or methods in the processor package.
 */
package com.prideren.im.shake.processor;

public class RePushManager {
}
