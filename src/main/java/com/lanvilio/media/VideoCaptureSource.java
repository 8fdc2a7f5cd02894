/*
 * Wraps a native capture object behind a long handle, and each public method forwards that handle
 * to its native counterpart. The handle is set at construction by VideoCaptureSourceFactory, which
 * also destroys it. VideoConference reads the handle when binding a source to a session type.
 */
package com.lanvilio.media;

public class VideoCaptureSource {
    public VideoCaptureSourceFactory.VideoCaptureSourceDescribe source_describe = null;
    /**
     * Package-private so the factory and VideoConference can pass the handle to their own native
     * calls.
     */
    long native_capture_ptr = 0;

    VideoCaptureSource(VideoCaptureSourceFactory.VideoCaptureSourceDescribe describe, long native_capture_ptr) {
        this.native_capture_ptr = native_capture_ptr;
        this.source_describe = describe;
    }

    public int startCapture() {
        return StartCaptureNative(this.native_capture_ptr);
    }

    public int stopCapture() {
        return StopCaptureNative(this.native_capture_ptr);
    }

    /**
     * The window, its stacking order and its edge coordinates travel to native code together in
     * one object.
     */
    public int addPreview(VideoCaptureSource.RenderWindowWithCoordinate win) {
        return AddPreviewNative(this.native_capture_ptr, win);
    }

    public int removePreview(Object win_handle) {
        return RemovePreviewNative(this.native_capture_ptr, win_handle);
    }

    public int updateCapturedOrientation(int orient) {
        return UpdateCapturedOrientationNative(this.native_capture_ptr, orient);
    }

    private native int StartCaptureNative(long nativeCapturePtr);

    private native int StopCaptureNative(long nativeCapturePtr);

    private native int AddPreviewNative(long nativeCapturePtr, RenderWindowWithCoordinate win);

    private native int RemovePreviewNative(long nativeCapturePtr, Object winHandle);

    private native int UpdateCapturedOrientationNative(long nativeCapturePtr, int orient);

    /**
     * Describes a render target with a window handle, a stacking order and four float edges.
     */
    public static class RenderWindowWithCoordinate
    {
        public Object win_handle;
        public int zOrder;
        public float left;
        public float top;
        public float right;
        public float bottom;

        /**
         * By default the four edges span 0 to 1 on both axes, with zOrder 0 and no window handle.
         */
        public RenderWindowWithCoordinate(){
            this.win_handle = null;
            this.zOrder = 0;
            this.left = 0;
            this.top = 0;
            this.right = 1;
            this.bottom = 1;
        };
    }
}
