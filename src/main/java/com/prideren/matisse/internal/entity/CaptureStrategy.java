package com.prideren.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: the FileProvider authority that shares the file with
 * the camera, and whether the file lies in public storage (and so shows in the gallery).
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
