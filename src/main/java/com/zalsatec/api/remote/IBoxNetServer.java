package com.zalsatec.api.remote;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;

/**
 * The drive server's requests. Every answer is the server's JSON object with the HTTP status added
 * under RequestParser.RESPONSE_CODE ("ResponseCode"); a failed request carries the server's
 * "message".
 */
public interface IBoxNetServer {

    /**
     * Signs in to the drive with the IM session key. The answer names the drive session
     * ("X-LENOVO-SESS-ID"), "user_id" and "account_id".
     */
    JSONObject priderenLogin(String sessionKey) throws BoxServerException;

    /**
     * One page of the entries of a folder, in "content". With isDirOnly only folders are listed.
     */
    JSONObject retrieveMetadata(FileEntity fileEntity, int offset, int limit, String sort,
                                String orderby, boolean isDirOnly) throws BoxServerException;

    JSONObject search(FileEntity fileEntity, String key) throws BoxServerException;

    JSONObject createDir(FileEntity parent, String name) throws BoxServerException;

    /**
     * confirmed answers a 412 (the server asks to confirm the operation) in advance.
     */
    JSONObject renameFile(FileEntity fileEntity, String newName, boolean confirmed) throws BoxServerException;

    JSONObject moveFiles(List<FileEntity> fileEntities, FileEntity target, boolean confirmed) throws BoxServerException;

    JSONObject deleteFiles(List<FileEntity> fileEntities, boolean confirmed) throws BoxServerException;

    JSONObject getBookmarkedFilesList(int type) throws BoxServerException;

    JSONObject bookmarkFile(FileEntity fileEntity, int type, String snapshot) throws BoxServerException;

    JSONObject deleteBookmarkedFiles(List<FileEntity> fileEntities) throws BoxServerException;

    /**
     * The server answers 302; the preview address is under "Location".
     */
    JSONObject getDocPreviewRouter(FileEntity fileEntity) throws BoxServerException;

    JSONObject getImagePreviewRouter(FileEntity fileEntity, int width, int height) throws BoxServerException;

    /**
     * Creates a share link; the answer is the share ("code", "url", ...).
     */
    JSONObject createDelivery(FileEntity fileEntity, String mode, String password, String expiration)
            throws BoxServerException;

    JSONObject getDeliveryInfo(String code) throws BoxServerException;

    /**
     * Names the upload host: "protocol" and "domain".
     */
    JSONObject getRegion() throws BoxServerException;

    /**
     * Asks whether the folder's space can take bytes more.
     */
    JSONObject requestSpace(FileEntity parent, long bytes) throws BoxServerException;

    /**
     * The current "rev" and "lock_uid" of the file named fileName in the folder parent.
     */
    JSONObject retrieveRevision(FileEntity parent, String fileName) throws IOException;

    /**
     * Which of the blocks the server lacks ("needed_block") and the "upload_id" to send them
     * under.
     */
    JSONObject retrieveBlockHash(String... hashes) throws IOException;

    JSONObject uploadBlock(String hash, String uploadId, RandomAccessFile file, long offset,
                           long length, OnUploadProgress onUploadProgress) throws IOException;

    /**
     * Joins the blocks, in the order of hashes, into the file at path.
     */
    JSONObject commitUpload(String path, String pathType, List<String> hashes, String rev,
                            long bytes, String from, String prefixNeid) throws IOException;
}
