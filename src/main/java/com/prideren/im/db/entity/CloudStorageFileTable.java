/*
 * Room entity for "cloud_storage_file", where each row tracks one local file being uploaded into a
 * cloud-drive folder. The second constructor copies the target folder's path, neid, type and
 * prefix from a FileEntity and derives the row key. The upload state is kept in uploadStatus using
 * the STATUS_* codes. As a MultiItemEntity, it reports a fixed view type to the list adapter.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalsatec.api.remote.FileEntity;

import java.util.Date;

import org.apache.commons.lang3.text.StrBuilder;

@Entity(tableName = "cloud_storage_file")
public class CloudStorageFileTable implements MultiItemEntity {

    /**
     * The key is the local file path with the parent folder path appended, so uploading the same
     * file into the same folder maps to the same row.
     */
    @PrimaryKey
    @NonNull
    public String fileId;

    public String parentFilePath;

    public int parentFileNeid;

    public String parentPrefixNeid;

    public String parentPathType;

    public long position;

    public long length;

    public String uploadFileName;

    public int uploadStatus;

    public String uploadDate;

    @Ignore
    public boolean isSelect;

    @Ignore
    public Date fileDate;

    /**
     * Values for uploadStatus.
     */
    public static final int STATUS_UPLOADING = 0;

    public static final int STATUS_UPLOAD_COMPLETE = 1;

    public static final int STATUS_UPLOAD_FAIL = 2;

    public static final int STATUS_UPLOAD_PAUSE = 3;

    public CloudStorageFileTable() {
    }

    /***
     *
     * @param cloudStorageFile  本地文件地址
     * @param parentFileEntity  云盘父目录
     */
    public CloudStorageFileTable(String cloudStorageFile, FileEntity parentFileEntity) {
        uploadFileName = cloudStorageFile;
        parentFilePath = parentFileEntity.path;
        parentFileNeid = parentFileEntity.neid;
        parentPathType = parentFileEntity.pathType;
        // A null prefix_neid is stored as an empty string, so this column is never null for rows
        // built here.
        parentPrefixNeid = parentFileEntity.prefix_neid == null? "":parentFileEntity.prefix_neid;
        // For example, "/sdcard/a.txt" + "/docs" gives the key "/sdcard/a.txt/docs".
        fileId = cloudStorageFile + parentFileEntity.path;
    }


    @Override
    public int getItemType() {
        // Fixed view type 2 that the multi-item adapter uses to pick this row's layout.
        return 2;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string; length, position and status come first so upload
        // progress is easy to read.
        StrBuilder strBuilder = new StrBuilder();
        strBuilder.append("fileId:"+ fileId + ",");
        strBuilder.append("length:"+ length + ",");
        strBuilder.append("position:"+ position + ",");
        strBuilder.append("uploadStatus:"+ uploadStatus + ",");
        strBuilder.append("uploadFileName:"+ uploadFileName + ",");
        strBuilder.append("parentFilePath:"+ parentFilePath + ",");
        strBuilder.append("parentFileNeid:"+ parentFileNeid);
        return strBuilder.toString();
    }
}
