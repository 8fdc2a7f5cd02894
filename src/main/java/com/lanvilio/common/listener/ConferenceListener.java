/*
 * Defines a listener for conference events in which every method has an empty body. A subclass
 * therefore overrides only the callbacks it needs, and the rest stay harmless no-ops.
 */
package com.lanvilio.common.listener;

public abstract class ConferenceListener {

    public void deleteUserFailed() {
    }

    public void memberListUpdate() {
    }

    public void resultModifyRole(boolean isSuccess, int errorCode, String message) {
    }

    public void resultEgressAudio(boolean isSuccess, int errorCode, String message) {

    }

    public void resultEgressVideo(boolean isSuccess, int errorCode, String message) {

    }

    /**
     * Unlike the role, egress and setdemo results, the mute, unmute and lock results carry only a
     * flag and an error code, with no message.
     */
    public void resultMuteAll(boolean isSuccess, int errorCode) {
    }

    public void resultUnmuteAll(boolean isSuccess, int errorCode) {

    }

    public void globalInfoUpdate() {

    }

    public void resultLockConference(boolean isSuccess, int errorCode) {

    }

    public void resultSetdemo(boolean isSuccess, int errorCode, String message) {

    }

    public void confMemberRequestSpeaker(String message) {
    }

    public void confPatternChanged(int pattern) {
    }

    public void messageListUpdate() {
    }
}
