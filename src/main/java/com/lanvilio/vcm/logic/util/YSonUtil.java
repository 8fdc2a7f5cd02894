/*
 * Holds one shared Gson instance used for both directions of model/JSON conversion. Any conversion
 * exception is logged and rethrown as a JsonSyntaxException, so callers such as LogicTask need to
 * catch only that type.
 */
package com.lanvilio.vcm.logic.util;

import android.util.Log;

import com.lanvilio.gson.Gson;
import com.lanvilio.gson.GsonBuilder;
import com.lanvilio.gson.JsonSyntaxException;
import com.lanvilio.vcm.logic.common.Model;

public class YSonUtil {

    public static final String TAG = "YSonUtil";

    /**
     * Shared by every conversion; output is pretty-printed and keeps fields whose value is null.
     */
    public static final Gson gson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .setVersion(1.0)
            .create();

    public static <T extends Model> T convertJson2Model(String json, Class<T> modelClz) throws JsonSyntaxException{
        T model;
        try {
            model = gson.fromJson(json, modelClz);
        } catch (Exception e) {
            Log.e(TAG, "json covert error:" + json);
            // The original exception is not passed on; only the logged JSON text hints at the
            // cause.
            throw new JsonSyntaxException("convert error");
        }
        return model;
    }

    public static String convertModel2Json(Object model) throws JsonSyntaxException{
        String json;
        try {
            json = gson.toJson(model);
        } catch (Exception e) {
            Log.e(TAG, "json covert error:" + model.getClass().getSimpleName());
            throw new JsonSyntaxException("convert error");
        }
        return json;
    }

}
