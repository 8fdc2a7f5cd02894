package com.prideren.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prideren.filepicker.util.FileUtils;

import java.io.File;

/**
 * A file or folder shown by the file picker, handed back to the caller in the result.
 */
public class EssFile implements Parcelable {

    private final String mFilePath;
    private final String mimeType;
    private boolean isChecked = false;

    public EssFile(String path) {
        this.mFilePath = path;
        this.mimeType = FileUtils.getMimeType(path);
    }

    public EssFile(File file) {
        this(file.getAbsolutePath());
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
        mimeType = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };

    public String getAbsolutePath() {
        return mFilePath;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EssFile && mFilePath != null && mFilePath.equals(((EssFile) obj).mFilePath);
    }

    @Override
    public int hashCode() {
        return mFilePath == null ? 0 : mFilePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
        dest.writeString(mimeType);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
