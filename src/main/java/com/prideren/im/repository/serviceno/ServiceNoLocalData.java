/*
 * Keeps a local store of service accounts and their messages, turning rows from the account and
 * message tables into beans and back. Account writes reuse the stored preview when a bean arrives
 * without one, and the account list taken in message mode rebuilds each preview from that
 * account's latest received message and writes it back to the table. Incoming messages are
 * de-duplicated by account id and message id before insert, and each save posts an EventBus event
 * so screens reload. Push messages also write a summary card into Hawk key-value storage, and
 * deletes clear the matching conversation and chat-record rows. Some methods queue their work on
 * the dbIO executor or subscribe on it, while the rest run the DAO calls on the caller's thread.
 */
package com.prideren.im.repository.serviceno;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMessageTable;
import com.prideren.im.db.entity.serviceno.ServiceNumberTable;
import com.prideren.im.event.ClearEvent;
import com.prideren.im.event.ReceiveServicePushEvent;
import com.prideren.im.event.RefreshServiceNumberMessageEvent;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.msglist.commons.models.ServiceNumberMessageContentBean;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Marked as a singleton for injection, so every injected user shares the one executor holder; the
 * database itself is reached through the static AppDataBase instance.
 */
@Singleton
public class ServiceNoLocalData {
    /**
     * Supplies the dbIO executor, which is both the target of the fire-and-forget writes and the
     * Scheduler for the Maybe queries below.
     */
    AppExecutors appExecutors;

    @Inject
    public ServiceNoLocalData(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
    }

    /**
     * Returns at once; the save happens later on dbIO, so a caller that reads back right away may
     * still see the old row. A null bean is ignored.
     */
    public void saveServiceNo(ServiceNumberBean serviceNumberBean){
        if (serviceNumberBean == null) return;
        // The table row is built on the caller's thread, so the bean's fields are captured here
        // before the task is queued.
        ServiceNumberTable serviceNumberTable = new ServiceNumberTable(serviceNumberBean);
        // An incoming bean with no preview keeps the stored lastMessage and lastTimeStamp, so a
        // metadata refresh does not blank the preview. The lookup and the write run together on
        // dbIO.
        appExecutors.dbIO().execute(()->{
            if(TextUtils.isEmpty(serviceNumberTable.lastMessage)){
                // Looks the row up by the bean's id; if no row exists yet the new bean is saved as
                // it is, with an empty preview.
                ServiceNumberTable exitNumberTable = AppDataBase.getInstance().serviceNoDao().queryServiceNumber(serviceNumberBean.getId());
                if(exitNumberTable != null){
                    serviceNumberTable.lastMessage = exitNumberTable.lastMessage;
                    serviceNumberTable.lastTimeStamp = exitNumberTable.lastTimeStamp;
                }
            }
            AppDataBase.getInstance().serviceNoDao().saveServiceNo(serviceNumberTable);
        });
    }

    /**
     * Null or empty lists are skipped. The loop itself runs on dbIO, and each call to the
     * single-bean overload queues one more dbIO task per bean, so the rows are written by those
     * later tasks rather than inside this loop.
     */
    public void saveServiceNo(List<ServiceNumberBean> serviceNumberBeanList){
        if (CollectionUtils.isEmpty(serviceNumberBeanList))return;
        appExecutors.dbIO().execute(()->{
            for (ServiceNumberBean serviceNumberBean: serviceNumberBeanList) {
                saveServiceNo(serviceNumberBean);
            }
        });
    }

    /**
     * Runs on the caller's thread. Returns without writing when serId is negative (zero is
     * accepted), when no account row exists, or when the message has no outline items; only the
     * first outline item is read.
     */
    public void updateServiceNumberLastMessage(int serId,ServiceNumberMessageBean serviceNumberMessageBean){
        if (serId < 0)return;
        ServiceNumberTable serviceNumberTable = AppDataBase.getInstance().serviceNoDao().queryServiceNumber(serId);
        if (serviceNumberTable == null)return;
        List<ServiceNumberMessageContentBean> contentBeanList = serviceNumberMessageBean.getOutline();
        if (CollectionUtils.isEmpty(contentBeanList))return;
        String lastMessage = "";
        ServiceNumberMessageContentBean contentBean = contentBeanList.get(0);
        // Content types 0 and 2 take the first item's title and type 1 uses a fixed placeholder
        // label. Any other type leaves the preview as an empty string, which is still written
        // along with the timestamp, so a type 3 message blanks the preview but moves the time
        // forward.
        switch (serviceNumberMessageBean.getContentType()){
            case 0:
                lastMessage = contentBean.getTitle();
                break;
            case 1:
                lastMessage = "[图片]";
                break;
            case 2:
                lastMessage = contentBean.getTitle();
                break;
            default:
                break;
        }
        serviceNumberTable.lastMessage = lastMessage;
        serviceNumberTable.lastTimeStamp = serviceNumberMessageBean.getTimestamp();
        AppDataBase.getInstance().serviceNoDao().saveServiceNo(serviceNumberTable);
    }

    /**
     * The focus value is passed straight to the DAO list query, and the work is subscribed on
     * dbIO. If the DAO's Maybe completes empty, this chain completes with no list, because there
     * is no default here.
     */
    public Maybe<List<ServiceNumberBean>> queryServiceNumber(int focus){
        Maybe<List<ServiceNumberTable>> serviceNumberLists = AppDataBase.getInstance().serviceNoDao().serviceNumberList(focus);
        return serviceNumberLists
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap( serviceNumberTables -> {
                    // The result list is always built, so a row list that is empty or null gives
                    // an empty list and not an error.
                    List<ServiceNumberBean> serviceNumberBeanList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(serviceNumberTables)){
                        // One Gson instance is shared by all rows of this emission.
                        Gson gson = new Gson();
                        for (int i = 0; i < serviceNumberTables.size(); i++) {
                            ServiceNumberBean serviceNumberBean = new ServiceNumberBean();
                            ServiceNumberTable serviceNumberTable = serviceNumberTables.get(i);
                            serviceNumberBean.setId(serviceNumberTable.id);
                            serviceNumberBean.setName(serviceNumberTable.name);
                            serviceNumberBean.setRemark(serviceNumberTable.remark);
                            serviceNumberBean.setIcon(serviceNumberTable.icon);
                            serviceNumberBean.setFocus(serviceNumberTable.focus);
                            serviceNumberBean.setLastMessage(serviceNumberTable.lastMessage);
                            serviceNumberBean.setLastTimeStamp(serviceNumberTable.lastTimeStamp);
                            // Menus are stored as a JSON array string. A null or empty string
                            // becomes a null menu list, not an empty one, so callers must check
                            // for null.
                            if(TextUtils.isEmpty(serviceNumberTable.menus)){
                                serviceNumberBean.setMenus(null);
                            }else{
                                List<ServiceNumberMenuBean> menuBeanList = gson.fromJson(serviceNumberTable.menus, new TypeToken<List<ServiceNumberMenuBean>>() {
                                }.getType());
                                serviceNumberBean.setMenus(menuBeanList);
                            }
                            serviceNumberBeanList.add(serviceNumberBean);
                        }
                    }
                    return Maybe.just(serviceNumberBeanList);
        });
    }

    /**
     * Same mapping as queryServiceNumber with the DAO argument fixed at 1, plus a preview rebuild
     * for each account. This method both reads and writes: each account that has a latest received
     * message has its table row rewritten inside the mapping step.
     */
    public Maybe<List<ServiceNumberBean>> queryMessageServiceNumber(){
        Maybe<List<ServiceNumberTable>> serviceNumberLists = AppDataBase.getInstance().serviceNoDao().serviceNumberList(1);
        return serviceNumberLists
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap( serviceNumberTables -> {
                    List<ServiceNumberBean> serviceNumberBeanList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(serviceNumberTables)){
                        Gson gson = new Gson();
                        for (int i = 0; i < serviceNumberTables.size(); i++) {
                            ServiceNumberBean serviceNumberBean = new ServiceNumberBean();
                            ServiceNumberTable serviceNumberTable = serviceNumberTables.get(i);
                            serviceNumberBean.setId(serviceNumberTable.id);
                            serviceNumberBean.setName(serviceNumberTable.name);
                            serviceNumberBean.setRemark(serviceNumberTable.remark);
                            serviceNumberBean.setIcon(serviceNumberTable.icon);
                            serviceNumberBean.setFocus(serviceNumberTable.focus);
                            serviceNumberBean.setLastMessage(serviceNumberTable.lastMessage);
                            serviceNumberBean.setLastTimeStamp(serviceNumberTable.lastTimeStamp);
                            if(TextUtils.isEmpty(serviceNumberTable.menus)){
                                serviceNumberBean.setMenus(null);
                            }else{
                                List<ServiceNumberMenuBean> menuBeanList = gson.fromJson(serviceNumberTable.menus, new TypeToken<List<ServiceNumberMenuBean>>() {
                                }.getType());
                                serviceNumberBean.setMenus(menuBeanList);
                            }

                            // A synchronous DAO lookup made inside the mapping step, one query per
                            // account row.
                            ServiceNumberMessageBean lastMessageBean = queryNewServiceNumberMessage(serviceNumberBean.getId());
                            if (lastMessageBean != null){
                                // The table preview is derived with the same type rules as
                                // updateServiceNumberLastMessage and saved back, so later plain
                                // reads of the table see the refreshed text.
                                if (!CollectionUtils.isEmpty(lastMessageBean.getOutline())){
                                    ServiceNumberMessageContentBean contentBean = lastMessageBean.getOutline().get(0);
                                    String lastMessage = "";
                                    switch (lastMessageBean.getContentType()){
                                        case 0:
                                            lastMessage = contentBean.getTitle();
                                            break;
                                        case 1:
                                            lastMessage = "[图片]";
                                            break;
                                        case 2:
                                            lastMessage = contentBean.getTitle();
                                            break;
                                        default:
                                            break;
                                    }
                                    serviceNumberTable.lastMessage = lastMessage;
                                    serviceNumberTable.lastTimeStamp = lastMessageBean.getTimestamp();
                                    AppDataBase.getInstance().serviceNoDao().saveServiceNo(serviceNumberTable);
                                }
                                // The bean returned to the caller takes the message's subtitle,
                                // not the derived table text, so the two can differ; for a type 1
                                // message the table holds the placeholder label while the bean
                                // holds the subtitle.
                                serviceNumberBean.setLastMessage(lastMessageBean.getSubTitle());
                                serviceNumberBean.setLastTimeStamp(lastMessageBean.getTimestamp());

                            }
                            serviceNumberBeanList.add(serviceNumberBean);
                        }
                    }
                    return Maybe.just(serviceNumberBeanList);
                });
    }

    /**
     * Returns null when the account has no received message. The bean is built field by field, and
     * chatMessage is always set to true.
     */
    public ServiceNumberMessageBean queryNewServiceNumberMessage(int serId){
        ServiceNumberMessageTable messageTable = AppDataBase.getInstance().serviceNoMessageDao().queryLatestReceivedMsgBySerId(serId);
        if (messageTable == null) return null;
        ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
        Gson gson = new Gson();
        messageBean.setTimestamp(messageTable.timestamp);
        messageBean.setMessageId(messageTable.msgId);
        messageBean.setMaterialId(messageTable.materialId);
        messageBean.setContentType(messageTable.contentType);
        messageBean.setMsgType(messageTable.msgType);
        messageBean.setChatMessage(true);
        // createTime goes through Long.valueOf and is formatted as epoch milliseconds in the
        // device locale and time zone. A value that cannot be parsed, null included, is caught and
        // becomes an empty string, and the stack trace prints only in debug builds.
        try {//接收消息创建时间
            messageBean.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(messageTable.createTime))));
        }catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
            messageBean.setCreateTime("");
        }
        // An empty stored outline is passed on as an empty string, so the bean's outline setter
        // always gets a non-null value here.
        if (TextUtils.isEmpty(messageTable.outline)){
            messageBean.setOutline("");
        }else{
            messageBean.setOutline(messageTable.outline);
        }
        return messageBean;
    }

    /**
     * True only when a row exists and its focus equals 1. A missing row and any other focus value
     * both give false.
     */
    public boolean focusServiceNumber(int serId){
        ServiceNumberTable serviceNumberTable = AppDataBase.getInstance().serviceNoDao().queryServiceNumber(serId);
        if (serviceNumberTable == null){
            return false;
        }
        return serviceNumberTable.focus == 1;
    }

    /**
     * Synchronous single-row version of the list mapping. It returns null for an unknown id, and
     * menus parse the same way, giving null when the JSON string is empty.
     */
    public ServiceNumberBean queryServiceNumberBySerId(int serId){
        ServiceNumberTable serviceNumberTable = AppDataBase.getInstance().serviceNoDao().queryServiceNumber(serId);
        if (serviceNumberTable == null){
            return null;
        }
        ServiceNumberBean serviceNumberBean = new ServiceNumberBean();
        serviceNumberBean.setId(serviceNumberTable.id);
        serviceNumberBean.setName(serviceNumberTable.name);
        serviceNumberBean.setRemark(serviceNumberTable.remark);
        serviceNumberBean.setIcon(serviceNumberTable.icon);
        serviceNumberBean.setFocus(serviceNumberTable.focus);
        serviceNumberBean.setLastMessage(serviceNumberTable.lastMessage);
        serviceNumberBean.setLastTimeStamp(serviceNumberTable.lastTimeStamp);
        if(TextUtils.isEmpty(serviceNumberTable.menus)){
            serviceNumberBean.setMenus(null);
        }else {
            Gson gson = new Gson();
            List<ServiceNumberMenuBean> menuBeanList = gson.fromJson(serviceNumberTable.menus, new TypeToken<List<ServiceNumberMenuBean>>() {
            }.getType());
            serviceNumberBean.setMenus(menuBeanList);
        }
        return serviceNumberBean;
    }

    /**
     * Runs on the caller's thread, with no event posted; deleteMessage queues the same call on
     * dbIO.
     */
    public void clearServiceNumberLastMessage(int serId){
        AppDataBase.getInstance().serviceNoDao().clearServiceNumberLastMessage(serId);
    }

    /**
     * Queued on dbIO, and the four deletes run in order inside one task. Conversation and
     * chat-record rows are keyed by the id as a string together with the service chat type, so
     * this also drops the account's chat session, not just its service rows.
     */
    public void deleteServiceNumber(int serId){
        appExecutors.dbIO().execute(()->{
            AppDataBase.getInstance().serviceNoDao().deleteServiceNumber(serId);
            AppDataBase.getInstance().serviceNoMessageDao().deleteMsgBySerId(serId);
            AppDataBase.getInstance().conversationDao().del(""+serId, ChatType.SER);
            AppDataBase.getInstance().chatRecordDao().delChatRcordsOfSession(""+serId, ChatType.SER);
        });
    }

    /**
     * Drops every account row at once on the caller's thread. The message table is left alone;
     * deleteMessageTable clears that.
     */
    public void deleteAllServiceNo(){
        AppDataBase.getInstance().serviceNoDao().deleteTable();
    }

    /**
     * Runs synchronously. A message with a positive id is inserted only when no row with the same
     * account id and message id exists. An id of zero or less is always inserted, so such messages
     * can be stored twice.
     */
    public void saveServiceMessage(ServiceNumberMessageBean serviceNumberMessageBean,int serId){
        ServiceNumberMessageTable serviceNumberMessageTable = new ServiceNumberMessageTable(serviceNumberMessageBean,serId);
        if(serviceNumberMessageTable.msgId>0){
            List<ServiceNumberMessageTable> serviceNumberMessageTableList = AppDataBase.getInstance().serviceNoMessageDao().queryMessages(serId, serviceNumberMessageBean.getMessageId());
            if (CollectionUtils.isEmpty(serviceNumberMessageTableList)){
                AppDataBase.getInstance().serviceNoMessageDao().saveServiceNoMessage(serviceNumberMessageTable);
            }
        }else{
            AppDataBase.getInstance().serviceNoMessageDao().saveServiceNoMessage(serviceNumberMessageTable);
        }
        // Only msgType 4 updates the account preview. The refresh event is posted in every case,
        // even when a duplicate was skipped.
        if (serviceNumberMessageBean.getMsgType() == 4){
            updateServiceNumberLastMessage(serId,serviceNumberMessageBean);
        }
        EventBus.getDefault().post(new RefreshServiceNumberMessageEvent());
    }
    /**
     * A null bean is ignored. Both the stored message and the flow-card keys are written only when
     * the message id is new for this account, but the push event is posted every time, duplicates
     * included.
     */
    public void createOrUpdatePushMessage(ServiceNumberMessageBean serviceNumberMessageBean,int serId){
        if (serviceNumberMessageBean == null) return;
        List<ServiceNumberMessageTable> serviceNumberMessageTableList = AppDataBase.getInstance().serviceNoMessageDao().queryMessages(serId, serviceNumberMessageBean.getMessageId());
        if(CollectionUtils.isEmpty(serviceNumberMessageTableList)){
            saveServiceMessage(serviceNumberMessageBean,serId);
            saveMessageFlowCardInfo(serviceNumberMessageBean,serId);
        }
        EventBus.getDefault().post(new ReceiveServicePushEvent());
    }

    /**
     * 保存消息流卡片信息
     */
    private void saveMessageFlowCardInfo(ServiceNumberMessageBean serviceNumberMessageBean,int serId){
        // All three strings start empty, so an unknown content type or an empty outline still
        // overwrites the previous card with empty body, type and image.
        String message_flow_sub_title = "";
        String imageUrl = "";
        String messageType = "";
        List<ServiceNumberMessageContentBean> contentBeanList  = serviceNumberMessageBean.getOutline();
        if (contentBeanList != null && !contentBeanList.isEmpty()){
            // Type 2 gives a text card with the first title, type 0 a "mult" card with title and
            // image, and type 1 a "mult" card with image only.
            switch (serviceNumberMessageBean.getContentType()){
                case 2:
                    message_flow_sub_title = contentBeanList.get(0).getTitle();
                    messageType = "text";
                    break;
                case 0:
                    message_flow_sub_title = contentBeanList.get(0).getTitle();
                    imageUrl = contentBeanList.get(0).getImg();
                    messageType = "mult";
                    break;
                case 1:
                    imageUrl = contentBeanList.get(0).getImg();
                    messageType = "mult";
                    break;
                default:
                    break;
            }
        }
        // These Hawk keys hold a single latest card and are overwritten on each new push, with no
        // history kept. The message id, timestamp and account id are written even when the outline
        // is empty.
        HawkUtils.setString("message_flow_message_body",message_flow_sub_title);
        HawkUtils.setString("message_flow_message_type",messageType);
        HawkUtils.setLong("message_flow_message_id",serviceNumberMessageBean.getMessageId());
        HawkUtils.setLong("message_flow_service_timestamp",serviceNumberMessageBean.getTimestamp());
        HawkUtils.setString("message_flow_image_url",imageUrl);
        HawkUtils.setString("message_flow_latest_service_number_id",""+serId);
        // The display name comes from the account row. When the account is not stored locally, a
        // fixed default name is written in its place.
        ServiceNumberTable serviceNumberTable = AppDataBase.getInstance().serviceNoDao().queryServiceNumber(serId);
        if(serviceNumberTable == null){
            HawkUtils.setString("message_flow_service_name","服务号");
        }else {
            HawkUtils.setString("message_flow_service_name",serviceNumberTable.name);
        }
    }

    /**
     * Saves in list order and runs synchronously. Each element posts its own refresh event, so a
     * list of n messages posts n events.
     */
    public void saveMessageList(List<ServiceNumberMessageBean> ServiceNumberMessageBeanList,int serId){
        for (ServiceNumberMessageBean msg: ServiceNumberMessageBeanList) {
            saveServiceMessage(msg,serId);
        }
    }

    /**
     * Reads the page before the given message's timestamp through the DAO page query, subscribed
     * on dbIO. lastMessageBean must not be null because its timestamp is read at once.
     */
    public Maybe<List<ServiceNumberMessageBean>> queryLastServiceNumberMessage(int serId,ServiceNumberMessageBean lastMessageBean){
        return AppDataBase.getInstance().serviceNoMessageDao().queryMessagesByPage(serId,lastMessageBean.getTimestamp())
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .defaultIfEmpty(new ArrayList<>())
                .flatMap( msgBeans -> {
                    List<ServiceNumberMessageBean> ServiceNumberMessageBeanList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(msgBeans)){
                        Gson gson = new Gson();
                        for (ServiceNumberMessageTable messageTable:msgBeans ) {
                            ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
                            messageBean.setTimestamp(messageTable.timestamp);
                            messageBean.setMessageId(messageTable.msgId);
                            messageBean.setMaterialId(messageTable.materialId);
                            messageBean.setContentType(messageTable.contentType);
                            messageBean.setMsgType(messageTable.msgType);
                            messageBean.setChatMessage(true);
                            try {//接收消息创建时间
                                messageBean.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(messageTable.createTime))));
                            }catch (Exception e) {
                                if (BuildConfig.DEBUG) e.printStackTrace();
                                messageBean.setCreateTime("");
                            }
                            // This method passes a null outline for empty rows, while the other
                            // mappers pass an empty string.
                            if (TextUtils.isEmpty(messageTable.outline)){
                                messageBean.setOutline(null);
                            }else{
                                messageBean.setOutline(messageTable.outline);
                            }
                            // Inserting at index 0 reverses the DAO's row order; rows A, B and C
                            // come out as C, B and A.
                            ServiceNumberMessageBeanList.add(0,messageBean);
                        }
                    }
                    return Maybe.just(ServiceNumberMessageBeanList);
                });
    }

    /**
     * Reads the messages after the given timestamp, keeping the DAO's order. There is no
     * defaultIfEmpty here, so an empty Maybe from the DAO completes without a list.
     */
    public Maybe<List<ServiceNumberMessageBean>> queryNewServiceNumberMessage(int serId,ServiceNumberMessageBean lastMessageBean){
        return AppDataBase.getInstance().serviceNoMessageDao().queryMessageAfter(serId,lastMessageBean.getTimestamp())
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap( msgBeans -> {
                    List<ServiceNumberMessageBean> ServiceNumberMessageBeanList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(msgBeans)){
                        Gson gson = new Gson();
                        for (ServiceNumberMessageTable messageTable:msgBeans ) {
                            ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
                            messageBean.setTimestamp(messageTable.timestamp);
                            messageBean.setMessageId(messageTable.msgId);
                            messageBean.setMaterialId(messageTable.materialId);
                            messageBean.setContentType(messageTable.contentType);
                            messageBean.setMsgType(messageTable.msgType);
                            messageBean.setChatMessage(true);
                            try {//接收消息创建时间
                                messageBean.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(messageTable.createTime))));
                            }catch (Exception e) {
                                if (BuildConfig.DEBUG) e.printStackTrace();
                                messageBean.setCreateTime("");
                            }
                            if (TextUtils.isEmpty(messageTable.outline)){
                                messageBean.setOutline("");
                            }else{
                                messageBean.setOutline(messageTable.outline);
                            }
                            ServiceNumberMessageBeanList.add(messageBean);
                        }
                    }
                    return Maybe.just(ServiceNumberMessageBeanList);
                });
    }

    /**
     * Synchronous mapping of the account's latest received row. Unlike
     * queryNewServiceNumberMessage(int), there is no null check before the fields are read, so
     * callers must know a row exists.
     */
    public ServiceNumberMessageBean queryLatestReceivedMsgBySerId(int serId){
        ServiceNumberMessageTable messageTable = AppDataBase.getInstance().serviceNoMessageDao().queryLatestReceivedMsgBySerId(serId);
        Gson gson = new Gson();
        ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
        messageBean.setTimestamp(messageTable.timestamp);
        messageBean.setMessageId(messageTable.msgId);
        messageBean.setMaterialId(messageTable.materialId);
        messageBean.setContentType(messageTable.contentType);
        messageBean.setMsgType(messageTable.msgType);
        messageBean.setChatMessage(true);
        try {//接收消息创建时间
            messageBean.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(messageTable.createTime))));
        }catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
            messageBean.setCreateTime("");
        }
        if (TextUtils.isEmpty(messageTable.outline)){
            messageBean.setOutline("");
        }else{
            messageBean.setOutline(messageTable.outline);
        }
        return  messageBean;
    }

    /**
     * The same mapping as the method above, but for the latest received message across all
     * accounts rather than one, again with no null check on the row.
     */
    public ServiceNumberMessageBean queryLatestServiceNumberMessage(){
        ServiceNumberMessageTable messageTable = AppDataBase.getInstance().serviceNoMessageDao().queryLatestReceivedMsg();
        Gson gson = new Gson();
        ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
        messageBean.setTimestamp(messageTable.timestamp);
        messageBean.setMessageId(messageTable.msgId);
        messageBean.setMaterialId(messageTable.materialId);
        messageBean.setContentType(messageTable.contentType);
        messageBean.setMsgType(messageTable.msgType);
        messageBean.setChatMessage(true);
        try {//接收消息创建时间
            messageBean.setCreateTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(messageTable.createTime))));
        }catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
            messageBean.setCreateTime("");
        }
        if (TextUtils.isEmpty(messageTable.outline)){
            messageBean.setOutline("");
        }else{
            messageBean.setOutline(messageTable.outline);
        }
        return  messageBean;
    }

    /**
     * Queued on dbIO: it deletes the account's messages, clears its stored preview, then posts a
     * sticky ClearEvent, so subscribers that register later still receive it. The account row and
     * its conversation stay in place.
     */
    public void deleteMessage(int serId){
        appExecutors.dbIO().execute(()->{
            AppDataBase.getInstance().serviceNoMessageDao().deleteMsgBySerId(serId);
            AppDataBase.getInstance().serviceNoDao().clearServiceNumberLastMessage(serId);
            EventBus.getDefault().postSticky(new ClearEvent());
        });
    }

    /**
     * Queued on dbIO; it empties the whole message table for all accounts, leaves account previews
     * as they are, and posts no event.
     */
    public void deleteMessageTable(){
        appExecutors.dbIO().execute(()->{
            AppDataBase.getInstance().serviceNoMessageDao().deleteTable();
        });
    }

}
