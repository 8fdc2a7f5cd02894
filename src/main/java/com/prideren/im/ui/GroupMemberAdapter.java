/*
 * Declares GroupMemberAdapter with no fields or methods.
 */
package com.prideren.im.ui;

public class GroupMemberAdapter {
}
