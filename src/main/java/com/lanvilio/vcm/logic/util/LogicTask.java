/*
 * Converts a request model to JSON, sends it through LogicInterface.rpc_call and parses the reply
 * into a response model. It does this either through a subclass's excute with onSuccess/onError
 * callbacks, or through the static query, which returns the model or null. The constructor reads
 * the response class from the subclass's type argument for use by excute and onError, while query
 * takes the class as a parameter. YSonUtil turns every conversion failure into
 * JsonSyntaxException, which both methods catch apart from other errors.
 */
package com.lanvilio.vcm.logic.util;

import android.text.TextUtils;

import com.lanvilio.common.DebugLog;
import com.lanvilio.gson.JsonSyntaxException;
import com.lanvilio.vcm.logic.common.Model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import nortaDex.LogicInterface;

public abstract class LogicTask<ResponseModel extends Model> {

    public static final String TAG = "LogicTask";
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CONVERT = -1;


    private Class<ResponseModel> responseModelClass;
    private boolean success = false;
    public LogicTask() {
        // Requires a concrete subclass that names LogicTask with a class argument, e.g. new
        // LogicTask<SomeModel>(){} yields SomeModel.class; a raw subclass or a type variable makes
        // the casts fail in the constructor.
        Type genType = this.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        this.responseModelClass = (Class<ResponseModel>) params[0];
    }

    /**
     * Runs one rpc_call at a time on the calling thread. A conversion failure reports
     * ERROR_CONVERT. Any other exception, including one thrown by onSuccess, is logged and clears success.
     */
    public <RequestModel extends Model> void excute(RequestModel request) {
        try {
            String requestString = YSonUtil.convertModel2Json(request);
            DebugLog.i(TAG, "request:" + requestString);
            String responseString = LogicInterface.rpc_call(requestString);
            DebugLog.i(TAG, "response:" + request.getClass().getName() + " - " + responseString);
            ResponseModel responseModel = YSonUtil.convertJson2Model(responseString, responseModelClass);
            // Set before onSuccess, so an exception thrown inside onSuccess resets it to false in
            // a catch below.
            success = true;
            onSuccess(responseModel);
        } catch (JsonSyntaxException syn) {
            // Covers both conversion directions; only this case reaches onError, which by default
            // just logs.
            success = false;
            onError(ERROR_CONVERT);
        } catch (Exception e) {
            DebugLog.i(TAG, responseModelClass.getSimpleName() + " : error " + e);
            success = false;
        }
    }

    public void onError(int error) {
        DebugLog.i(TAG, responseModelClass.getSimpleName() + " : " + error);
    }

    public abstract <RequestModel extends Model> void onSuccess(ResponseModel responseModel);

    public static <ResponseModel extends Model> ResponseModel query(Object request, Class<ResponseModel> responseModelClass) {
        try {
            String requestStr = YSonUtil.convertModel2Json(request);
            long startTime = System.currentTimeMillis();
            String responseString = LogicInterface.rpc_call(requestStr);
            long useTime = System.currentTimeMillis() - startTime;
            DebugLog.i(TAG, request.getClass().getSimpleName() + "(use " + useTime + "ms) ");
            // An empty reply or the text null in any letter case, e.g. "NULL", returns null
            // without parsing.
            if (TextUtils.isEmpty(responseString) || "null".equals(responseString.toLowerCase())) {
                return null;
            }
            ResponseModel responseModel = YSonUtil.convertJson2Model(responseString, responseModelClass);
            return responseModel;
        } catch (JsonSyntaxException syn) {
            DebugLog.i(TAG, responseModelClass.getSimpleName() + " : json convert error ! ");
            return null;
        } catch (Exception e) {
            DebugLog.i(TAG, responseModelClass.getSimpleName() + " : error ");
            return null;
        }
    }

}
