/*
 * Describes a layout change for a call: a Param identifies the call, gives a maximum view count
 * and a layout value, and may nest a LayoutInfo with presenter and layout-type details. Unlike the
 * write-only requests, every field of Param and LayoutInfo has both a getter and a setter, so a
 * built request can be read back before or after setParam.
 */
package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "ModifyConferenceLayout" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class ModifyConferenceLayoutRequest extends Model {

    /**
     * Fixed method name; it has neither a getter nor a setter.
     */
    private String method = "ModifyConferenceLayout";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int iCallId;
        /**
         * iMaxView and iVideoLayout default to 0 when their setters are not called.
         */
        private int iMaxView;
        private int iVideoLayout;
        /**
         * Null unless setLayoutInfo is called; nothing here fills in a default.
         */
        private LayoutInfo layoutInfo;

        public int getICallId() {
            return iCallId;
        }

        public void setICallId(int iCallId) {
            this.iCallId = iCallId;
        }

        public int getIMaxView() {
            return iMaxView;
        }

        public void setIMaxView(int iMaxView) {
            this.iMaxView = iMaxView;
        }

        public int getIVideoLayout() {
            return iVideoLayout;
        }

        public void setIVideoLayout(int iVideoLayout) {
            this.iVideoLayout = iVideoLayout;
        }

        public LayoutInfo getLayoutInfo() {
            return layoutInfo;
        }

        public void setLayoutInfo(LayoutInfo layoutInfo) {
            this.layoutInfo = layoutInfo;
        }

        /**
         * Nested inside Param, so a full request is three objects deep: the request, its Param,
         * and this LayoutInfo.
         */
        public static class LayoutInfo {
            private boolean bPresenter;
            private String strConfLayoutType;
            private String strExclusiveUri;

            public boolean getBPresenter() {
                return bPresenter;
            }

            public void setBPresenter(boolean bPresenter) {
                this.bPresenter = bPresenter;
            }

            public String getStrConfLayoutType() {
                return strConfLayoutType;
            }

            public void setStrConfLayoutType(String strConfLayoutType) {
                this.strConfLayoutType = strConfLayoutType;
            }

            public String getStrExclusiveUri() {
                return strExclusiveUri;
            }

            public void setStrExclusiveUri(String strExclusiveUri) {
                this.strExclusiveUri = strExclusiveUri;
            }
        }
    }
}
