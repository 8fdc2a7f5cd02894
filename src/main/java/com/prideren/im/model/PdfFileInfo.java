/*
 * Plain data holder for a document's id, path, size, type, opening mode and count.
 */
package com.prideren.im.model;

/**
 * pdf文件信息
 */
public class PdfFileInfo {
    public String id;
    public String path;//文件地址
    public long size;
    public String docType;
    public int openWith;
    public int count;
}
