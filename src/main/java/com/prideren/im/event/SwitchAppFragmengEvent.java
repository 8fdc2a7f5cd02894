/*
 * Marker event with no fields, whose type alone carries the signal.
 */
package com.prideren.im.event;

public class SwitchAppFragmengEvent {
}
