package com.prideren.im.api.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every answer of the app's API through BaseDataResponseConverter: the envelope's code is
 * checked and the data is handed on as the type the interface method declares.
 */
public final class BaseDataConverterFactory extends Converter.Factory {

    private final Gson gson;

    private BaseDataConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static BaseDataConverterFactory create() {
        return new BaseDataConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new BaseDataResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)), type);
    }
}
