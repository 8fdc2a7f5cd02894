/*
 * One page of meeting records: total, skip and limit, filter key and category, a sort-order
 * string, and the meetings in data.
 */
package com.prideren.im.api.videomeeting.response;

import com.prideren.im.api.videomeeting.entity.MeetingInfo;

import java.util.ArrayList;

public class VideoMeetingInfoResponse {
    public int total;
    public String key;
    public int skip;
    public int limit;
    public String categoryId;
    public String orderbys;

    public ArrayList<MeetingInfo> data;

}
