/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.prideren.im.event;

public class MailSidEvent {
}
