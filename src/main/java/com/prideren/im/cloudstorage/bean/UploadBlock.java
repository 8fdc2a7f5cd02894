/*
 * Describes one slice of a file being uploaded: its offset, hash, sequence number, length and
 * in-block progress.
 */
package com.prideren.im.cloudstorage.bean;

/**
 * FILE_BLOCK_SIZE is 4<<20, which is 4,194,304 bytes. progress starts at 0, and the other fields
 * keep Java defaults until set.
 */
public class UploadBlock {

    /**
     * 文件块大小 4M
     */
    public final static long FILE_BLOCK_SIZE = 4<<20;

    /**
     * 块开始位置
     */
    public long offset;
    /**
     * hash值
     */
    public String hash;
    /**
     * rev序号
     */
    public int seq;
    /**
     * 块长度
     */
    public long length;

    /**
     * 块内进度;
     */
    public long progress = 0;
}
