/*
 * Room data-access contract for the cloud_storage_file table: it saves entries with
 * replace-on-conflict, deletes one or many entities, and queries all rows or the rows with a given
 * fileId.
 */
package com.prideren.im.db.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.CloudStorageFileTable;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * cloud file database access.
 */
@Dao
public interface CloudStorageFileDao {

    @Insert(onConflict = REPLACE)
    long save(CloudStorageFileTable cloudStorageFile);

    @Delete
        int deleteFile(CloudStorageFileTable file);

    @Delete
    int deleteAll(ArrayList<CloudStorageFileTable> fileList);

    @Query("select * from cloud_storage_file")
    Maybe<List<CloudStorageFileTable>> queryAll();

    @Query("select * from cloud_storage_file where fileId = :fileId")
    List<CloudStorageFileTable> queryFile(String fileId );

}
