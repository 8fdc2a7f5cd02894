/*
 * Holds the progress of an upload as bytes sent out of a total, plus a flag for chunked uploads,
 * and can be written to and rebuilt from an Android Parcel. Sizes are turned into text through
 * CloudStorageUtils.formatSize. The display string is built once in the constructors.
 */
package com.prideren.im.cloudstorage.upload.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.prideren.im.cloudstorage.CloudStorageUtils;

import java.text.NumberFormat;

/**
 * 资源上传状态
 */
public class UploadStatus implements Parcelable{

    /**
     * 是否分块上传
     */
    public boolean isChunked = false;

    /** 进度字符串的格式化*/
    private String formatStatusString;
    /**
     * Neither size is checked, so uploadSize can exceed totalSize, and getPercent then goes past
     * 100%.
     */
    private long uploadSize;
    private long totalSize;

    public UploadStatus() {
    }

    public UploadStatus(long uploadSize, long totalSize) {
        this.uploadSize = uploadSize;
        this.totalSize = totalSize;
        // Built once from the sizes given here; later setter calls leave it unchanged, and the
        // no-argument constructor leaves it null.
        formatStatusString = initFormatStatusString();
    }

    public UploadStatus(boolean isChunked, long uploadSize, long totalSize) {
        this.isChunked = isChunked;
        this.uploadSize = uploadSize;
        this.totalSize = totalSize;
        formatStatusString = initFormatStatusString();
    }

    protected UploadStatus(Parcel in) {
        // Reads in the order writeToParcel writes: flag byte, then total, then upload. Swapping
        // the two longs would exchange the sizes.
        isChunked = in.readByte() != 0;
        totalSize = in.readLong();
        uploadSize = in.readLong();
        formatStatusString = initFormatStatusString();
    }

    public long getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
    public long getUploadSize() {
        return uploadSize;
    }
    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }
    public String getFormatTotalSize() {
        return CloudStorageUtils.formatSize(totalSize);
    }
    public String getFormatDownloadSize() {
        return CloudStorageUtils.formatSize(uploadSize);
    }
    public String getFormatStatusString() {
        return formatStatusString;
    }

    private String initFormatStatusString() {
        return getFormatDownloadSize() + "/" + getFormatTotalSize();
    }

    /**
     * 上传进度百分比，保留两位小数
     */
    public String getPercent() {
        Double result;
        // A zero total gives a zero ratio and "0.00%" rather than a NaN or infinite result. For
        // example, 1 of 3 bytes gives 0.3333, shown as 33.33% in locales using that format.
        if (totalSize == 0) {
            result = Double.valueOf("0.0");
        } else {
            result = (uploadSize*1.0d) / totalSize;
        }
        NumberFormat nf = NumberFormat.getPercentInstance();
        // Raising the minimum to two also raises the formatter's maximum, so the result always has
        // exactly two rounded decimals.
        nf.setMinimumFractionDigits(2);
        String percent = nf.format(result);
        return percent;
    }

    public static final Creator<UploadStatus> CREATOR = new Creator<UploadStatus>() {
        @Override
        public UploadStatus createFromParcel(Parcel in) {
            return new UploadStatus(in);
        }

        @Override
        public UploadStatus[] newArray(int size) {
            return new UploadStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChunked ? 1 : 0));
        dest.writeLong(totalSize);
        dest.writeLong(uploadSize);
    }

    @Override
    public String toString() {
        return "totalSize:" + totalSize + ",uploadSize:" + uploadSize
                + ",isChunked:" + isChunked;
    }
}
