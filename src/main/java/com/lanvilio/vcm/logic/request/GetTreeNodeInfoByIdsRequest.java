package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "GetTreeNodeInfoByIds" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetTreeNodeInfoByIdsRequest extends Model {

    private String method = "GetTreeNodeInfoByIds";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private ArrayList<String> listOrgNodeIds;

        public void setListOrgNodeIds(ArrayList<String> listOrgNodeIds) {
            this.listOrgNodeIds = listOrgNodeIds;
        }
    }
}
