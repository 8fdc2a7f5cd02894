/*
 * Loads the native multimedia library and exposes static entry points to list cameras, query a
 * camera's capabilities, and create or destroy capture sources. A VideoCaptureSourceDescribe
 * carries the source type, URL, window handle and capability into CreateInstanceNative. The
 * returned handle is wrapped in a VideoCaptureSource, and destroyCaptureSource later passes the
 * same handle back for release. The nested types are plain serializable data holders with public
 * fields.
 */
package com.lanvilio.media;

import java.io.Serializable;

public class VideoCaptureSourceFactory
{
    public static class CameraDeviceNameInfo implements Serializable
    {
        public String device_name;
        /**
         * This id is the value that GetSpecificCameraCapability takes to look up one camera's
         * capabilities.
         */
        public String devide_unique_id;

        public CameraDeviceNameInfo() {
            this.device_name = null;
            this.devide_unique_id = null;
        }

        public String toString() {
            String string = "Camera:\r\ndevice_name=" + this.device_name + "\r\ndevide_unique_id=" + this.devide_unique_id;
            return string;
        }
    }

    public static class VideoCaptureCapability implements Serializable
    {

        public int width;
        public int height;
        public int max_fps;
        public int capture_delay;
        public int orientation;
        public int raw_type;

        /**
         * Every capability field starts at zero, so an unset capability reads as 0x0 at 0 fps.
         */
        public VideoCaptureCapability(){
            this.width=0;
            this.height=0;
            this.max_fps=0;
            this.capture_delay=0;
            this.orientation=0;
            this.raw_type=0;
        };

        public String toString(){
            String string = "Camera Capability:\r\nwidth="+this.width+"\r\nheight="+this.height+"\r\nmax-fps="+this.max_fps+"\r\ncapture-delay="
                    +this.capture_delay+"\r\norientation="+this.orientation+"\r\nraw-type="+this.raw_type;
            return string;
        }
    }

    public static class VideoCaptureSourceDescribe implements Serializable//媒体源描述
    {
        /**
         * These type codes are mutable statics rather than constants, so they are not compile-time
         * values and cannot be used as switch case labels.
         */
        public static int CST_CAMERA = 0;//摄像头
        public static int CST_SCREEN = 1;//当前屏幕
        public static int CST_STREAM = 2;//流媒体
        public int source_type;//摄像头 或 屏幕抓取
        public String url;
        public Object win_handle;

        public VideoCaptureCapability capture_cap;

        public VideoCaptureSourceDescribe(){
            this.source_type = CST_CAMERA;
            this.url = null;
            this.win_handle = null;
            this.capture_cap = null;
        };

        /**
         * capture_cap must be set before calling toString, since it is dereferenced without a null
         * check and the constructor leaves it null.
         */
        public String toString(){
            String string = "SourceDescribe:\r\nsource-type="+this.source_type+"\r\nurl="+this.url+"\r\nwin_handle="+this.win_handle+"\r\n"
                    +this.capture_cap.toString();
            return string;
        }
    }

    /**
     * Integer codes for frame formats, numbered 0 through 13, with VRT_UNKNOWN set apart at 99.
     */
    public static class VideoRawType
    {
        public static int VRT_I420 = 0;
        public static int VRT_YV12 = 1;
        public static int VRT_YUY2 = 2;
        public static int VRT_UYVY = 3;
        public static int VRT_IYUV = 4;
        public static int VRT_ARGB = 5;
        public static int VRT_RGB24 = 6;
        public static int VRT_RGB565 = 7;
        public static int VRT_ARGB4444 = 8;
        public static int VRT_ARGB1555 = 9;
        public static int VRT_MJPEG = 10;
        public static int VRT_NV12 = 11;
        public static int VRT_NV21 = 12;
        public static int VRT_BGRA = 13;
        public static int VRT_UNKNOWN = 99;

    }

    static {
        System.loadLibrary("multimedia_adapter");
    }

    public static native CameraDeviceNameInfo[] EnumCameraDevices();
    public static native VideoCaptureCapability[] GetSpecificCameraCapability(String devide_unique_id);
    private static native long CreateInstanceNative(VideoCaptureSourceDescribe source_describe);
    private static native int DestroyInstanceNative(long nativeCapturePtr);

    /**
     * A zero handle from native code is treated as failure. The message includes the describe's
     * url, which may be null for a camera source.
     */
    public static VideoCaptureSource createCaptureSource(VideoCaptureSourceDescribe source_describe) throws Exception{
        long native_capture_ptr = CreateInstanceNative(source_describe);
        if (native_capture_ptr == 0) {
            throw new Exception("Create Capture source failed, url="
                    + source_describe.url);
        }
        return new VideoCaptureSource(source_describe, native_capture_ptr);
    }

    /**
     * Any nonzero native result throws. The source's handle field is left unchanged either way.
     */
    public static void destroyCaptureSource(VideoCaptureSource source) throws Exception {
        int res = DestroyInstanceNative(source.native_capture_ptr);
        if (res != 0) {
            throw new Exception("Destroy Capture failed!");
        }
    }
}
