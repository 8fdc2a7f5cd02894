/*
 * Retrofit converter that unwraps the app's common response envelope into the target type. Mail
 * sid and unread-count types are parsed directly from the body with no envelope. For any other
 * type the body is read as BaseDataWithExt. On code "0" it returns a success ApiBaseData, the
 * envelope itself, or its data field decoded as T, unless errorCode MOBILE_APP_007 raises
 * BadAppVersionException. Code "403" raises SessionTimeoutException and any other code raises
 * ApiException, and the body is closed on every path.
 */
package com.prideren.im.api.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.api.entity.MailUnreadCountResponse;
import com.prideren.net.ApiBaseData;
import com.prideren.net.BaseDataWithExt;
import com.prideren.net.exception.ApiException;
import com.prideren.net.exception.BadAppVersionException;
import com.prideren.net.exception.SessionTimeoutException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * base data 转换器.
 */
public final class BaseDataResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;
    /**
     * Flags are set in the constructor by exact class identity, so a subclass or parameterised
     * type never matches and falls through to the envelope path.
     */
    private boolean isBaseApiType;
    private boolean isExtApiType;
    private boolean isMailSidType;
    private boolean isMailUnreadCountType;

    public BaseDataResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
        isBaseApiType = type == ApiBaseData.class;
        isExtApiType = type == BaseDataWithExt.class;
        isMailSidType = type == MailSidResponse.class;
        isMailUnreadCountType = type == MailUnreadCountResponse.class;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        if (isMailSidType) {
            MailSidResponse mailSidResponse = gson.fromJson(jsonReader, MailSidResponse.class);
            return (T) mailSidResponse;
        }
        if (isMailUnreadCountType) {
            MailUnreadCountResponse unreadCountResponse = gson.fromJson(jsonReader, MailUnreadCountResponse.class);
            return (T) unreadCountResponse;
        }


        BaseDataWithExt baseData = gson.fromJson(jsonReader, BaseDataWithExt.class);
        String code = baseData.getCode();
        switch (code) {
            case "0":
                if (TextUtils.equals(baseData.getErrorCode(), "MOBILE_APP_007"))
                    throw new BadAppVersionException(baseData.getErrorCode(), baseData.getMsg());
                if (isBaseApiType)
                    return (T) new ApiBaseData("0".equals(baseData.getCode()), baseData.getMsg());
                if (isExtApiType) return (T) baseData;
                try {
                    // The data field is re-serialised to JSON so the adapter for T can decode it,
                    // e.g. data {"id":"a"} becomes that string and then a T.
                    return adapter.fromJson(gson.toJson(baseData.getData()));
                } finally {
                    value.close();
                }
            case "403"://SESSION过期
                throw new SessionTimeoutException(code, baseData.getMsg());
            default:
                throw new ApiException(code, baseData.getMsg());
        }
        } finally {
            value.close();
        }
    }
}
