/*
 * Wraps a native conference handle that VideoMediaManager creates. It creates and destroys native
 * video sessions inside that conference, and it binds or unbinds a capture source for a given
 * session type. Each call passes this conference's handle to native code, together with the
 * session or capture handle held by the other wrapper objects.
 */
package com.lanvilio.media;

public class VideoConference {
    private int conference_id = 0;
    private VideoCaptureSource capture_source = null;
    long native_conference_ptr = 0;

    VideoConference(long native_conference_ptr, int id) {
        this.native_conference_ptr = native_conference_ptr;
        this.conference_id = id;
    }
    /**
     * A zero handle is reported as a duplicate session id, and the message names sessid as already
     * existing.
     */
    public VideoSession createVideoSession(int sessid, int sess_type) throws Exception {
        long native_obj = createVideoSessionNative(this.native_conference_ptr,sessid,sess_type);
        if (native_obj == 0) {
            throw new Exception("Create session failed, sessid="
                    + sessid+" existed!");
        }
        return new VideoSession(native_obj,sessid,sess_type);
    }
    /**
     * Only the session's native handle is passed, and any nonzero result throws.
     */
    public void destroyVideoSession(VideoSession session) throws Exception {
        int res = destroyVideoSessionNative(this.native_conference_ptr,session.native_obj_ptr);
        if (res != 0) {
            throw new Exception("Destroy session failed!");
        }
    }
    /**
     * The Java reference to the source is stored before the native bind runs, so it stays set even
     * if the returned code reports failure.
     */
    public int  bindCaptureSource(VideoCaptureSource source, int sess_type){
        this.capture_source = source;
        int reason = bindCaptureSourceNative(this.native_conference_ptr,source.native_capture_ptr,sess_type);
        return reason;
    }
    /**
     * The Java reference is cleared first, then the native unbind runs for the given session type.
     */
    public int  unBindCaptureSource(int sess_type){
        capture_source = null;
        int reason = unBindCaptureSourceNative(this.native_conference_ptr,sess_type);
        return reason;
    }
    private native long createVideoSessionNative(long nativeConferencePtr, int sessId, int sessType);
    private native int destroyVideoSessionNative(long nativeConferencePtr, long nativeObjPtr);
    private native int bindCaptureSourceNative(long nativeConferencePtr, long nativeCapturePtr, int sessType);
    private native int unBindCaptureSourceNative(long nativeConferencePtr, int sessType);
}
