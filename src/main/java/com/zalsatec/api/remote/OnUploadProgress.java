package com.zalsatec.api.remote;

/**
 * Told about each piece of a block as it is written to the server: the file position the piece
 * starts at and its size in bytes.
 */
public interface OnUploadProgress {

    void onProgress(long offset, long length);
}
