/*
 * Single point for service-number data, backed by a local store and a remote source. Save, update,
 * query and delete calls pass through to ServiceNoLocalData, and a few first drop null, empty or
 * negative input. Network calls go to ServiceNoRemoteData, which already subscribes on the io
 * scheduler and fills in empty results. This class adds observeOn(mainThread) so results reach
 * callers on the Android main thread. The list fetch also hands each returned bean to the Profile
 * singleton before delivery.
 */
package com.prideren.im.repository.serviceno;

import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMessageContentDetailBean;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.ui.serviceno.ServiceNumberHisData;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ServiceNoRepository {

    ServiceNoLocalData serviceNoLocalData;

    ServiceNoRemoteData serviceNoRemoteData;

    @Inject
    public ServiceNoRepository(ServiceNoLocalData serviceNoLocalData, ServiceNoRemoteData serviceNoRemoteData) {
        this.serviceNoLocalData = serviceNoLocalData;
        this.serviceNoRemoteData = serviceNoRemoteData;
    }

    public void saveServiceNo(ServiceNumberBean serviceNumberBean) {
        // A null bean returns early, so the local store never sees it.
        if (null == serviceNumberBean) {
            return;
        }
        serviceNoLocalData.saveServiceNo(serviceNumberBean);
    }

    public void saveServiceNo(List<ServiceNumberBean> serviceNumberBeanList) {
        // A list that CollectionUtils.isEmpty reports as empty is skipped, so the batch save only
        // runs with at least one bean.
        if (CollectionUtils.isEmpty(serviceNumberBeanList)) {
            return;
        }
        serviceNoLocalData.saveServiceNo(serviceNumberBeanList);
    }

    public void updateServiceNumberLastMessage(int serId, ServiceNumberMessageBean serviceNumberMessageBean) {
        // Only a negative serId is rejected, and 0 is still accepted. The message bean is not
        // null-checked here.
        if (serId < 0) {
            return;
        }
        serviceNoLocalData.updateServiceNumberLastMessage(serId, serviceNumberMessageBean);
    }

    public Maybe<List<ServiceNumberBean>> queryServiceNumber(int focus) {
        return serviceNoLocalData.queryServiceNumber(focus);
    }

    public Maybe<List<ServiceNumberBean>> queryMessageServiceNumber() {
        return serviceNoLocalData.queryMessageServiceNumber();
    }

    public ServiceNumberMessageBean queryNewServiceNumberMessage(int serId) {
        return serviceNoLocalData.queryNewServiceNumberMessage(serId);
    }

    /**
     * Same lookup as queryServiceNumberBySerId further down, since both call the local
     * queryServiceNumberBySerId.
     */
    public ServiceNumberBean getServiceNumberBySerId(int serId) {
        return serviceNoLocalData.queryServiceNumberBySerId(serId);
    }

    public boolean focusServiceNumber(int serId) {
        return serviceNoLocalData.focusServiceNumber(serId);
    }

    public void clearServiceNumberLastMessage(int serId) {
        serviceNoLocalData.clearServiceNumberLastMessage(serId);
    }

    public void deleteServiceNumber(int serId) {
        serviceNoLocalData.deleteServiceNumber(serId);
    }

    public void deleteAllServiceNo() {
        serviceNoLocalData.deleteAllServiceNo();
    }

    public void saveServiceMessage(ServiceNumberMessageBean serviceNumberMessageBean, int serId) {
        serviceNoLocalData.saveServiceMessage(serviceNumberMessageBean, serId);
    }

    /**
     * Unlike saveServiceMessage just above, this path drops a null bean before it reaches the
     * local store. serId is not range-checked.
     */
    public void createOrUpdatePushMessage(ServiceNumberMessageBean serviceNumberMessageBean, int serId) {
        if (null == serviceNumberMessageBean) {
            return;
        }
        serviceNoLocalData.createOrUpdatePushMessage(serviceNumberMessageBean, serId);
    }

    /**
     * 保存服务号消息（聊天记录）
     */
    public void saveMessageList(List<ServiceNumberMessageBean> serviceNumberMessageBeans, int serId) {
        serviceNoLocalData.saveMessageList(serviceNumberMessageBeans, serId);
    }

    public Maybe<List<ServiceNumberMessageBean>> queryLastServiceNumberMessage(int serId, ServiceNumberMessageBean lastMessageBean) {
        return serviceNoLocalData.queryLastServiceNumberMessage(serId, lastMessageBean);
    }

    public Maybe<List<ServiceNumberMessageBean>> queryNewServiceNumberMessage(int serId, ServiceNumberMessageBean lastMessageBean) {
        // This is the only local query given defaultIfEmpty here, so an empty result becomes an
        // empty list instead of a completion with no value.
        return serviceNoLocalData.queryNewServiceNumberMessage(serId, lastMessageBean).defaultIfEmpty(new ArrayList<>());
    }

    public ServiceNumberMessageBean queryLatestReceivedMsgBySerId(int serId) {
        return serviceNoLocalData.queryLatestReceivedMsgBySerId(serId);
    }

    public ServiceNumberMessageBean queryLatestServiceNumberMessage() {
        return serviceNoLocalData.queryLatestServiceNumberMessage();
    }

    public void deleteMessage(int serId) {
        serviceNoLocalData.deleteMessage(serId);
    }

    public void deleteMessageTable() {
        serviceNoLocalData.deleteMessageTable();
    }

    public ServiceNumberBean queryServiceNumberBySerId(int serId) {
        return serviceNoLocalData.queryServiceNumberBySerId(serId);
    }

    public Maybe<List<ServiceNumberBean>> getServiceNumberList(int focus, HashMap<String, String> headMap) {
        // doOnSuccess comes before observeOn, so the Profile updates run on the upstream io
        // thread, not the main thread. Subscribers get the list only after every bean has been
        // passed to Profile.
        return serviceNoRemoteData.getServiceNumberList(focus, headMap).doOnSuccess(new Consumer<List<ServiceNumberBean>>() {
            @Override
            public void accept(List<ServiceNumberBean> serviceNumberBeans) throws Exception {
                for (ServiceNumberBean bean : serviceNumberBeans) {
                    // Beans are handed over one at a time. When the remote request completes
                    // empty, the list is the empty default, so the loop does nothing.
                    Profile.getInstance().setServiceNoInfo(bean);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<Object> subscribeServiceNumber(int focus, int serId) {
        return serviceNoRemoteData.subscribeServiceNumber(focus, serId).defaultIfEmpty(new Object()).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<ServiceNumberHisData> getServiceNumberHistoryMessage(int serId, int pageNum) {
        // Like the remote wrappers below it, this adds only observeOn(mainThread). Io
        // subscription, error handling and empty defaults already come from ServiceNoRemoteData,
        // so callbacks arrive on the main thread.
        return serviceNoRemoteData.getServiceNumberHistoryMessage(serId, pageNum).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<ServiceNumberMessageContentDetailBean> getServiceNumberMessageContent(int serId, int materialId, int idx) {
        return serviceNoRemoteData.getServiceNumberMessageContent(serId, materialId, idx).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<ServiceNumberMessageBean> sendMessageToServiceNumber(int serId, String content) {
        return serviceNoRemoteData.sendMessageToServiceNumber(serId, content).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<Object> getServiceNumberMenuInfo(int serId, int id) {
        return serviceNoRemoteData.getServiceNumberMenuInfo(serId, id).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<ServiceNumberBean> getServiceNumberDetail(int serId, HashMap<String, String> headMap) {
        return serviceNoRemoteData.getServiceNumberDetail(serId, headMap).observeOn(AndroidSchedulers.mainThread());
    }
}
