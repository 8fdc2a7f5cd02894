/*
 * Wraps a native video session created by VideoConference. deploySession hands the seven parts of
 * a VideoSessionProfile to native init. start takes a send or receive pattern, and the other
 * methods forward a remote view, bandwidth limits, encoder settings and key-frame requests. Every
 * call passes the session's native handle.
 */
package com.lanvilio.media;

public class VideoSession {
    /**
     * These are direction bits: BOTH is SEND | RECV, that is 0x1 | 0x2 = 0x3. They are passed to
     * start as sess_pattern.
     */
    public static final int VSSP_RECV = 0x0002;
    public static final int VSSP_SEND = 0x0001;
    public static final int VSSP_BOTH = 0x0003;

    /**
     * The session kinds are mutable statics, unlike the final direction flags above.
     */
    public static int VSESS_CAMERA = 0;
    public static int VSESS_DATA_SHARE = 1;

    private int session_id = 0;
    private int session_type = VSESS_CAMERA;
    private VideoCaptureSource.RenderWindowWithCoordinate remote_view = null;
    private VideoSessionProfile video_session_profile = null;
    long native_obj_ptr = 0;

    VideoSession(long native_obj,int sessid,int sess_type) {
        this.native_obj_ptr = native_obj;
        this.session_id = sessid;
        this.session_type = sess_type;
    }
    /**
     * The profile must be non-null because its fields are read directly. It is kept so the arrays
     * and parameter objects stay referenced from this session.
     */
    public int deploySession(VideoSessionProfile profile) {
        video_session_profile = profile;
        int reason = initNative(this.native_obj_ptr,
                this.video_session_profile.session_params,
                this.video_session_profile.transport_param,
                this.video_session_profile.send_codecs,
                this.video_session_profile.receive_codecs,
                this.video_session_profile.private_capacity,
                this.video_session_profile.rtcp_params,
                this.video_session_profile.encrypt_params);
        return reason;
    }
    public int start(int sess_pattern){
        return startNative(this.native_obj_ptr, sess_pattern);
    }
    public int stop(){
        return stopNative(this.native_obj_ptr);
    }
    /**
     * The view is kept on the Java side, and the native result code is discarded.
     */
    public void setRemoteView(VideoCaptureSource.RenderWindowWithCoordinate view){
        this.remote_view = view;
        setRemoteViewNative(this.native_obj_ptr, view);
    }

    /**
     * The limit is passed to native code in bits per second, unchanged.
     */
    public int flowControl(int bps){
        return flowControlNative(this.native_obj_ptr,bps);
    }

    /**
     * The argument order is bit rate, frame rate, width, height, and the native call receives them
     * in the same order.
     */
    public int updateEncodeParas(int bit_rate,int frame_rate,int width,int height){
        return updateEncodeParasNative(this.native_obj_ptr,bit_rate, frame_rate,width,height);
    }

    public void requestKeyFrame(){
        requestKeyFrameNative(this.native_obj_ptr);
    }

    private native void requestKeyFrameNative(long native_obj_ptr);

    private native int setRemoteViewNative(long native_obj_ptr, VideoCaptureSource.RenderWindowWithCoordinate view);

    private native int initNative(long native_obj_ptr,
                                  VideoSessionProfile.SessionParams session_params,
                                  VideoSessionProfile.TransportParam transport_params,
                                  VideoSessionProfile.VideoCodecInfo[] send_codecs,
                                  VideoSessionProfile.VideoCodecInfo[] recv_codecs,
                                  VideoSessionProfile.MediaPrivateCapacity private_capacity,
                                  VideoSessionProfile.RtcpParams rtcp_params,
                                  VideoSessionProfile.EncryptParams encrypt_params);

    private native int startNative(long native_obj_ptr,
                                   int sess_pattern);
    private native int stopNative(long native_obj_ptr);

    private native int flowControlNative(long native_obj_ptr,int bps);

    private native int updateEncodeParasNative(long native_obj_ptr,
                                               int bit_rate,int frame_rate,int width,int height);
}
