/*
 * Marker event with no fields, so its posting alone is the signal.
 */
package com.prideren.im.event;

public class EnterMainActivityEvent {
}
