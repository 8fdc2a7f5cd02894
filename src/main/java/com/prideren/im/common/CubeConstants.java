/*
 * Holds a raw resource id and an image folder path under PACKAGEPATH.
 */
package com.prideren.im.common;

import com.prideren.im.R;

public class CubeConstants {
    public static final int CUBE_CONFIG = R.raw.cube;
    
    public static final String IMAGE_USER_FOLDER = URL.PACKAGEPATH + "/images/";
}
