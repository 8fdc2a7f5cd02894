/*
 * Carries the inputs for entering a conference together with a list of members to invite: a Param
 * is filled through its setters and attached with setParam before the request is serialized.
 */
package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "JoinInConference" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class JoinInConferenceRequest extends Model {

    /**
     * Constant method name with no setter, so it cannot be changed per instance.
     */
    private String method = "JoinInConference";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        /**
         * Defaults to false when setBVideoCall is not called.
         */
        private boolean bVideoCall;
        /**
         * Holds the caller's list itself rather than a copy, so changes the caller makes to that
         * list after setting it remain visible here.
         */
        private ArrayList<String> listInviteMember;
        private String strConferenceNumber;
        private String strEntity;
        private String strUri;
        private String strSubject;

        public void setBVideoCall(boolean bVideoCall) {
            this.bVideoCall = bVideoCall;
        }

        public void setListInviteMember(ArrayList<String> listInviteMember) {
            this.listInviteMember = listInviteMember;
        }

        public void setStrConferenceNumber(String strConferenceNumber) {
            this.strConferenceNumber = strConferenceNumber;
        }

        public void setStrEntity(String strEntity) {
            this.strEntity = strEntity;
        }

        public void setStrUri(String strUri) {
            this.strUri = strUri;
        }

        public void setStrSubject(String strSubject) {
            this.strSubject = strSubject;
        }
    }
}
