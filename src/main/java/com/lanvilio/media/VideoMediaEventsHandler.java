package com.lanvilio.media;

/**
 * Passed to native startup as the event target; the default callback ignores every event, so
 * subclasses override it.
 */
public class VideoMediaEventsHandler {
    public static class VideoSizeChangeInfo {
        public int old_width;
        public int old_height;
        public int new_width;
        public int new_height;
    }

    /**
     * Callbacks deliver these numbers as raw ints, so changing a value changes which event it
     * matches.
     */
    public static final int EI_NONE = 0;
    public static final int EI_VIDEO_DEAD = 1;
    public static final int EI_VIDEO_ALIVE = 2;
    public static final int EI_VIDEO_RECEIVE_SIZE_CHANGED = 3;
    public static final int EI_VIDEO_SEND_SIZE_CHANGED = 4;
    public static final int EI_VIDEO_KEYFRAME_REQUEST_TO_SENDER = 5;
    public static final int EI_VIDEO_FLOW_CONTROL_BY_RECEIVER = 6;
    public static final int EI_SLAVE_CORE_ABNORMAL =  7;     ///< RP will tell APP, slave core is abnormal, slave core has been released already.
    public static final int EI_RP_FATAL_ERROR      =  8;     ///< RP will tell APP, Fatal error occurred in data-channel.

    public static final int VEST_RESERVED = 1;
    public static final int VEST_VIDEO = 2;
    public static final int VEST_DATA = 3;
    public static final int VEST_RP = 4;

    public void mediaEventsCallBack(int event_id,int stream_type,int stream_id, Object event_data){

    }

}
