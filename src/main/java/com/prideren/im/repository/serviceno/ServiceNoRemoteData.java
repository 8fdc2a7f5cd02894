/*
 * Wraps the Api requests for service numbers, and each one returns a Maybe subscribed on the
 * RxJava io scheduler. Every method chains the same three steps after the request: errors go to
 * ErrorInterceptor through onErrorResumeNext, the work is subscribed on io, and defaultIfEmpty
 * supplies a fallback object. Because the default comes last, an empty completion from the request
 * or from the source the error handler switches to still emits a value. The list and detail calls
 * take a header map from the caller. The other calls build one with
 * ApiInterceptor.getAppTraceHeadMap from a fixed function name and screen name.
 */
package com.prideren.im.repository.serviceno;

import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMessageContentDetailBean;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.serviceno.ServiceNumberHisData;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ServiceNoRemoteData {

    AppExecutors appExecutors;

    Api api;

    @Inject
    public ServiceNoRemoteData(AppExecutors appExecutors, Api api) {
        this.appExecutors = appExecutors;
        this.api = api;
    }

    /**
     * 获取服务号列表
     */
    public Maybe<List<ServiceNumberBean>> getServiceNumberList(int focus, HashMap<String, String> headMap) {
        // An empty result here becomes a new empty ArrayList, so the caller gets a list with no
        // beans rather than a Maybe that completes without a value.
        return api.getServiceNumberList(focus, headMap)
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ArrayList<>());
    }

    /**
     * 订阅或取消订阅服务号（focus 为 1 时订阅）
     */
    public Maybe<Object> subscribeServiceNumber(int focus, int serId) {
        String func;
        // Only focus equal to 1 picks the subscribe trace name, and any other value, such as 0, 2
        // or a negative, picks unsubscribe. For example, focus 2 sends
        // eyutong_serviceno_unsubscribe.
        if (focus == 1) {
            func = "eyutong_serviceno_subscribe";
        } else {
            func = "eyutong_serviceno_unsubscribe";
        }
        // The raw focus value is still passed to the API alongside the chosen trace name. An empty
        // reply becomes a blank ServiceNumberMessageBean, even though the declared result type is
        // Object.
        return api.subscribeServiceNumber(focus, serId, ApiInterceptor.getAppTraceHeadMap(func, "ServiceNumberSettingActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ServiceNumberMessageBean());
    }

    /**
     * 服务号历史消息记录
     */
    public Maybe<ServiceNumberHisData> getServiceNumberHistoryMessage(int serId, int pageNum) {
        // pageNum and serId go to the API unchecked. An empty page becomes a new
        // ServiceNumberHisData instead of an empty completion.
        return api.getServiceNumberHistory(serId, pageNum, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_history", "ServiceNumberChatHistoryActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ServiceNumberHisData());
    }

    /**
     * Requests content detail for the given serId, materialId and idx under the history screen's
     * trace name. An empty reply yields a new detail bean.
     */
    public Maybe<ServiceNumberMessageContentDetailBean> getServiceNumberMessageContent(int serId, int materialId, int idx) {
        return api.getServiceNumberMessageContent(serId, materialId, idx, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_message_content", "ServiceNumberChatHistoryActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ServiceNumberMessageContentDetailBean());
    }

    /**
     * content is passed as given with no null or length check. An empty reply yields a new
     * ServiceNumberMessageBean.
     */
    public Maybe<ServiceNumberMessageBean> sendMessageToServiceNumber(int serId, String content) {
        return api.sendMessageToServiceNumber(serId, content, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_chat", "ServiceNumberChatActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ServiceNumberMessageBean());
    }

    /**
     * On an empty reply this emits a bare new Object, so callers always get a non-null value with
     * no fields.
     */
    public Maybe<Object> getServiceNumberMenuInfo(int serId, int id) {
        return api.getServiceNumberMenuInfo(serId, id, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_click_menu_chat", "ServiceNumberChatActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new Object());
    }

    /**
     * As in getServiceNumberList, the header map comes from the caller instead of a fixed trace
     * name. An empty reply yields a new ServiceNumberBean.
     */
    public Maybe<ServiceNumberBean> getServiceNumberDetail(int serId, HashMap<String, String> headMap) {
        return api.getServiceNumberDetail(serId, headMap)
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new ServiceNumberBean());
    }
}
