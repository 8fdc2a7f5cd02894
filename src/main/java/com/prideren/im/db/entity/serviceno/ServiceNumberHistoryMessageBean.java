/*
 * Mirrors one page of service-number history in the shape of the javadoc sample below. It holds a
 * total count and a list of HisDataInfo rows, each with ids, a contentType, a creation-time string
 * and an outline list of OutlineBean entries. HisDataInfo implements MultiItemEntity, so a
 * multi-type list adapter picks each row's view type from its contentType.
 */
package com.prideren.im.db.entity.serviceno;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceNumberHistoryMessageBean {
    /**
     * total : 0
     * dataList : [{"id":0,"pushId":0,"materialId":0,"contentType":0,"createTime":"string","outline":[{"idx":0,"title":"string","url":"string","img":"string"}]}]
     */

    private int total;
    private List<HisDataInfo> dataList;



    public int getTotal() {
        return total;
    }


    public List<HisDataInfo> getDataList() {
        // Replaces a missing list with an empty one on first call and keeps it, so callers can
        // iterate without a null check.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }


    public static class HisDataInfo implements MultiItemEntity {
        /**
         * id : 0
         * pushId : 0
         * materialId : 0
         * contentType : 0
         * createTime : string
         * outline : [{"idx":0,"title":"string","url":"string","img":"string"}]
         */

        public int id;
        public int pushId;
        public int materialId;
        public int contentType;
        public String createTime;
        /**
         * Unlike dataList, this list gets no empty default and may be null.
         */
        public List<OutlineBean> outline;

        /**
         * MultiItemEntity接口要求的条目类型，直接使用消息的 contentType
         *
         * @return contentType
         */
        @Override
        public int getItemType() {
            return contentType;
        }


        public static class OutlineBean {
            /**
             * idx : 0
             * title : string
             * url : string
             * img : string
             */

            public int idx;
            public String title;
            public String url;
            public String img;

        }
    }
}
