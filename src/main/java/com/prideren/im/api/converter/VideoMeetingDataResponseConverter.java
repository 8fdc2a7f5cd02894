/*
 * Retrofit converter for video meeting responses, which use a VideoMeetingBase envelope with an
 * integer ret. A positive ret decodes the data field as T through the adapter. Any other ret
 * throws ApiException carrying ret as the code and the error object as JSON.
 */
package com.prideren.im.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.prideren.im.api.videomeeting.response.VideoMeetingBase;
import com.prideren.net.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class VideoMeetingDataResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;

    public VideoMeetingDataResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        VideoMeetingBase baseData = gson.fromJson(jsonReader, VideoMeetingBase.class);

        int code = baseData.ret;
        // Zero counts as failure as well as negatives, e.g. ret 0 throws ApiException with code
        // "0".
        if (code > 0) {
            try {
                return adapter.fromJson(gson.toJson(baseData.data));
            } finally {
                value.close();
            }
        } else {
            // The body is closed before throwing, because this branch has no finally block.
            value.close();
            throw new ApiException(code + "", gson.toJson(baseData.error));
        }
    }
}
