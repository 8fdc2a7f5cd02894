package com.prideren.im.api;

import com.prideren.net.BaseDataWithExt;

import io.reactivex.Maybe;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * File uploads of chat media, relative to URL.IMAGE_URLOAD_BASE_URL.
 */
public interface ImgApi {

    /**
     * Stores the "file" part; data is the file's address, ext may carry "frameUrl" (a video's first
     * frame).
     */
    @Multipart
    @POST("api/file/upload")
    Maybe<BaseDataWithExt> upload(@Part List<MultipartBody.Part> parts);

    /**
     * name: md5 of the file plus its extension; data is the address of a file already stored under
     * that name, empty when there is none.
     */
    @GET("api/file/exists")
    Maybe<String> existsFile(@Query("name") String name, @HeaderMap Map<String, String> headMap);
}
