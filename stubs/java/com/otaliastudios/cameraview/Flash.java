// Stand-in for CameraView 1.x (com.otaliastudios.cameraview; only the 2.x androidx API is served): flash modes.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON, AUTO
}
