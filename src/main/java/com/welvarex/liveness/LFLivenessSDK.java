package com.welvarex.liveness;

import java.io.Serializable;

/**
 * The liveness SDK's result types.
 */
public class LFLivenessSDK {

    /**
     * One picture taken during the detection (JPEG bytes).
     */
    public static class LFLivenessImageResult implements Serializable {
        public byte[] image;
    }
}
