/*
 * Converts between JSON text and model objects through one shared Gson instance that is built once
 * at class load.
 */
package com.lanvilio.utils;

import com.lanvilio.common.DebugLog;
import com.lanvilio.gson.Gson;
import com.lanvilio.gson.GsonBuilder;
import com.lanvilio.gson.JsonSyntaxException;

public class YSonUtil {
	public final static String TAG = "YSonUtil";
	public final static Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().setVersion(1.0).create();

	/**
	 * @param json
	 * @param modelClz
	 * @return 转换异常就返回null
	 * @throws JsonSyntaxException
	 */
	public static <T> T convertJson2Model(String json, Class<T> modelClz) throws JsonSyntaxException {
		T result = null;
		try {
			result = gson.fromJson(json, modelClz);
		} catch (Exception e) {
			// Any parse or mapping failure is swallowed and reported as null, so callers cannot
			// tell a failure from JSON that decodes to null.
			return null;
		}
		return result;
	}

	/**
	 * @param model
	 * @return
	 * @throws JsonSyntaxException
	 */
	public static String convertModel2Json(Object model) throws JsonSyntaxException {
		String json = "";
		try {
			json = gson.toJson(model);
		} catch (Exception e) {
			DebugLog.e(TAG, "json covert error:" + model.getClass().getSimpleName());
			// A serialization failure is logged with the model's class name and rethrown as a
			// JsonSyntaxException with a fixed message.
			throw new JsonSyntaxException("convert error");
		}
		return json;
	}

}
