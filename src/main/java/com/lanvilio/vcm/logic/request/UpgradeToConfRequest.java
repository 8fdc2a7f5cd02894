package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "UpgradeToConf" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class UpgradeToConfRequest extends Model {

    private String method = "UpgradeToConf";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bVideoConf;
        private ArrayList<String> listInviteMember;
        private int nCallId;

        public void setBVideoConf(boolean bVideoConf) {
            this.bVideoConf = bVideoConf;
        }

        public void setListInviteMember(ArrayList<String> listInviteMember) {
            this.listInviteMember = listInviteMember;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }
    }
}
