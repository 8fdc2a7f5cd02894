// Stand-in for CameraView 1.x (not served): what the camera reports; here the taken picture.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    /**
     * The picture as JPEG bytes, on the main thread.
     */
    public void onPictureTaken(byte[] jpeg) {
    }
}
