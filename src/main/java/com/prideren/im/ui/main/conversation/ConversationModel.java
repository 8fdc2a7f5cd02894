/*
 * Backs the conversation list screen. refresh loads conversations on the dbIO executor, then
 * filters them on the main thread. It sums unread counts for MainActivity and hands the kept rows
 * to the adapter. EventBus handlers react to user, group, template and message events. User
 * updates pass through an EventManager stream throttled to the newest event every two seconds
 * before reaching the adapter, while group changes go straight to adapter.updateInfo. Click,
 * detail, delete and pin actions route through ARouter or the repositories. strIdArray, filled by
 * refresh, decides whether a template change triggers another refresh.
 */
package com.prideren.im.ui.main.conversation;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.event.UpdateTemplateUserInfo;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.eventfilter.EventManager;
import com.prideren.im.util.eventfilter.EventObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationModel extends BaseViewModel {

    public String currentGroupId;
    public ObservableBoolean notInGroup = new ObservableBoolean(false);


    /**
     * Created here and shared with the view; refresh replaces its data and the event handlers
     * refresh its visible rows.
     */
    public final ConversationAdapter adapter = new ConversationAdapter();

    public final ItemViewBinding<Conversation> itemView = ItemViewBinding.of(2, R.layout.item_conversation);

    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);

    /**
     * Routes a tapped row by chat type. G and P rows read their cached GroupInfo or UserInfo from
     * Profile and open "/app/chat" with a LinkerInfo built from it, so the cache must hold an
     * entry for the session id. SER opens the service list. H5 and R open "/app/h5msg" with the
     * template's pluginId, the session id and the numeric chat type.
     */
    public final ReplyCommand<Conversation> onItemClick = new ReplyCommand<>(lastChat -> {
        LinkerInfo linkerInfo = null;
        if (ChatType.G == lastChat.getChatType()) {
            AppTraceRepository.getInstance().saveClickAppFialedTrace("FragmentChatAndStaff", "eyutong_chat_group").subscribe();
            GroupInfo groupInfo = Profile.getInstance().getGroup(lastChat.getSessionId(), false);
            linkerInfo = new LinkerInfo(groupInfo.getId(), groupInfo.getName(), ChatType.G);
            ARouter.getInstance().build("/app/chat")
                    .withParcelable("/app/chat", linkerInfo)
                    .navigation();
        } else if (ChatType.P == lastChat.getChatType()) {
            AppTraceRepository.getInstance().saveClickAppFialedTrace("FragmentChatAndStaff", "eyutong_chat").subscribe();
            UserInfo userInfo = Profile.getInstance().getUser(lastChat.getSessionId());
            linkerInfo = new LinkerInfo(userInfo.getId(), userInfo.getName());
            ARouter.getInstance().build("/app/chat")
                    .withParcelable("/app/chat", linkerInfo)
                    .navigation();
        } else if (ChatType.SER == lastChat.getChatType()) {
            ARouter.getInstance().build("/app/serconversationlist").navigation();
        } else if (ChatType.H5 == lastChat.getChatType() || ChatType.R == lastChat.getChatType()){
            TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(lastChat.getSessionId());
            ARouter.getInstance().build("/app/h5msg")
                    .withString("INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID", templateUserInfo.pluginId)
                    .withString("INTENT_EXTRA_APP_MODULE_MESSAGE_UID", lastChat.getSessionId())
                    .withInt("INTENT_EXTRA_APP_MODULE_MESSAGE_CHAT_TYPE", lastChat.getChatType().getValue())
                    .navigation();
        }
    });


    /**
     * Starts true so the empty state shows until the first load reports otherwise;
     * refreshCompleted stays false until that load succeeds or fails.
     */
    public ObservableBoolean conversationEmpty = new ObservableBoolean(true);
    public ObservableBoolean refreshCompleted = new ObservableBoolean(false);
    /**
     * Session ids of every H5, SER and R conversation seen in the last refresh, including H5 and R
     * rows that were filtered out, so that a later template change for one of them can make it
     * visible.
     */
    private List<String> strIdArray = new ArrayList<>();//存储记录已存在的临时会话和第三方应用的id

    ConversationRepository conversationRepository;

    ChatRepository chatRepository;

    GroupRepository groupRepository;

    AppExecutors appExecutors;

    ServiceNoRepository serviceNoRepository;

    EventManager eventManager;

    CompositeDisposable compositeDisposable;

    @Inject
    public ConversationModel(
            Application application,
            ConversationRepository conversationRepository,
            ChatRepository chatRepository,
            GroupRepository groupRepository,
            AppExecutors appExecutors,
            ServiceNoRepository serviceNoRepository) {
        super(application);
        this.conversationRepository = conversationRepository;
        this.chatRepository = chatRepository;
        this.groupRepository = groupRepository;
        this.appExecutors = appExecutors;
        this.serviceNoRepository = serviceNoRepository;

        // Creates the throttled user-update stream once per model and keeps its subscription in
        // compositeDisposable so onCleared can dispose it.
        if (eventManager == null) {
            eventManager = new EventManager();
            compositeDisposable = new CompositeDisposable();
            //throttleLast   在某段时间内读取第一个源Observable发射的最新的数据，然后发射一个Observable
            Disposable subscribe = new EventObservable(eventManager)
                    .throttleLast(2, TimeUnit.SECONDS)//2秒内读取最新（后面）的一个数据
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            Log.d("ConversationModel", "refresh user");
                            // throttleLast passes on only the newest event of each two-second
                            // window. If three UpdateUser events arrive within one window, only
                            // the third reaches updateCurrentInfo. The cast holds because
                            // recvUserInfo feeds this manager only UpdateUser objects.
                            adapter.updateCurrentInfo((UpdateUser) o);
                        }
                    });

            compositeDisposable.add(subscribe);
        }
    }

    @Override
    public void init() {
        // The first load happens here, not in the constructor.
        refresh();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops the throttled stream, so no adapter updates arrive after the model is
        // cleared.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Queries on the dbIO executor and handles the result on the main thread. H5 rows are kept
     * only if their template info exists, has a pluginId that resolves to an AppModule, and has
     * save "1". SER rows are always kept, but their unread count is not added. R rows need
     * template info with a non-empty name and save "1". All other types are always kept and
     * counted. Example: a P row with 2 unread, a SER row with 5 and an R row with save "0" and 3
     * unread leaves the P and SER rows and a count of 2.
     */
    public void refresh() {
        //加载数据
        conversationRepository
                .getData()
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lastChats -> {

                    // Cleared on each load so ids of deleted conversations stop triggering
                    // refreshes.
                    strIdArray.clear();

                    ArrayList<Conversation> showL = new ArrayList<>();
                    this.refreshCompleted.set(true);
                    // Based on the unfiltered list, so the flag stays false even when every row is
                    // filtered out below.
                    conversationEmpty.set(lastChats.size() == 0);

                    int msgCount = 0;
                    //筛选出来 存在的注册H5和临时会话的id
                    if (!CollectionUtils.isEmpty(lastChats)) {
                        for (Conversation lastChat : lastChats) {
                            if (lastChat.getChatType() == ChatType.H5) {
                                strIdArray.add(lastChat.getSessionId());
                                TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(lastChat.getSessionId());
                                AppModule appModule = templateUserInfo == null || TextUtils.isEmpty(templateUserInfo.pluginId)
                                        ? null
                                        : AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(templateUserInfo.pluginId);
                                if (templateUserInfo!=null && appModule != null && TextUtils.equals(templateUserInfo.save, "1")){
                                    showL.add(lastChat);
                                    msgCount += lastChat.getUnReadNum();
                                }
                                continue;
                            }
                            else if(lastChat.getChatType() == ChatType.SER){
                                strIdArray.add(lastChat.getSessionId());
                                showL.add(lastChat);
                            } else if(lastChat.getChatType() == ChatType.R){
                                strIdArray.add(lastChat.getSessionId());
                                TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(lastChat.getSessionId());
                                if (templateUserInfo!=null && !TextUtils.isEmpty(templateUserInfo.name) && TextUtils.equals(templateUserInfo.save, "1")){
                                    showL.add(lastChat);
                                    msgCount += lastChat.getUnReadNum();
                                }
                            } else {
                                msgCount += lastChat.getUnReadNum();
                                showL.add(lastChat);
                            }
                        }
                    }

                    // MainActivity.instance is null once the main screen is destroyed.
                    if (MainActivity.instance != null) {
                        // Passes the summed unread count of the kept rows, excluding SER rows, to
                        // the main screen.
                        MainActivity.instance.refreshSessionCount(msgCount);
                    }
                    // Replaces the adapter contents with the filtered list, keeping the
                    // repository's order.
                    adapter.setData(showL);
                }, throwable -> {
                    // On failure, the empty flag follows whatever the adapter already shows, so a
                    // failed reload does not hide a list that is still displayed.
                    this.refreshCompleted.set(true);
                    Logger.d("error", throwable);
                    if (adapter.getItemCount()>0) {
                        conversationEmpty.set(false);
                    } else {
                        conversationEmpty.set(true);
                    }
                });
    }

    /**
     * Sends the update into the throttled stream instead of touching the adapter, so bursts of
     * user changes cause at most one row refresh every two seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvUserInfo(UpdateUser updateUser) {
        if (eventManager != null) {
            eventManager.emitter(updateUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvGroupInfo(UpdateGroup groupInfo) {
        // Group updates skip the throttle and refresh the matching G row at once.
        adapter.updateInfo(groupInfo.groupInfo.getId(), ChatType.G);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrouphanged(ChangeGroupNameAndImageEvent event) {
        adapter.updateInfo(event.groupInfo.getId(), ChatType.G);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvMessage(Message message) {
        // Only NOTIFY messages are handled. Their session id is fetched as a group and the result
        // replaces the cached entry in Profile. Fetch errors are ignored, leaving the cache
        // unchanged.
        if (message.getType().equals(MessageType.NOTIFY)) {
            groupRepository
                    .getGroupInfo(message.getSessionId())
                    .subscribe(groupInfo -> {
                        Profile.getInstance().setInfo(groupInfo);
                    }, throwable -> {
                    });
        }
    }

    /**
     * Deletes on the server first. The local conversation and its chat records are removed only
     * after that succeeds. A server failure is ignored and leaves all local data in place.
     */
    public void del(Conversation conversation) {
        //执行删除
        conversationRepository
                .delSession(conversation.getSessionId(), conversation.getChatType())
                .subscribe(o -> {
                    //本地数据，直接删除，失败后，不管
                    conversationRepository.delLocal(conversation.getSessionId(), conversation.getChatType());
                    //执行删除本地聊天记录
                    chatRepository.delChatRecordBySessionId(conversation.getSessionId(), conversation.getChatType());
                }, throwable -> {
                });
    }

    public void top(Conversation conversation) {
        // Toggles pinning: a stored 1 becomes 0, and any other value becomes 1. For example, an
        // unpinned row with top 0 is sent as 1.
        int top = conversation.getTop() == 1 ? 0 : 1;
        conversationRepository
                .sessionTop(conversation.getSessionId(), conversation.getChatType(), top)
                .subscribe(o -> {
                    // Set on both success and failure, so an observer waiting for the pin request
                    // always sees it end.
                    topSessionFinished.set(true);
                    // Runs the database writes on the dbIO executor. refresh then re-queries and
                    // posts its results back to the main thread through observeOn.
                    appExecutors.dbIO().execute(() -> {
                        //进行本地的置顶处理，然后刷新会话数据
                        AppDataBase.getInstance().conversationDao().updateChatConversationTop(conversation.getSessionId(), conversation.getChatType(), top);
                        // Pinning also records the session in the SessionTop table; unpinning
                        // removes it from that table, keeping it in step with the conversation's
                        // top column.
                        if (top == 1) {
                            SessionTop sessionTop = new SessionTop();
                            sessionTop.setSessionId(conversation.getSessionId());
                            sessionTop.setChatType(conversation.getChatType());

                            AppDataBase.getInstance().sessionTopDao().saveTop(sessionTop);
                        } else {
                            AppDataBase.getInstance().sessionTopDao().removeTop(conversation.getSessionId(), conversation.getChatType());
                        }

                        refresh();
                    });
                }, throwable -> {
                    topSessionFinished.set(true);
                });
    }

    /**
     * Opens a detail screen per chat type. P opens the profile by the cached user's id, G opens
     * chat settings with a LinkerInfo, SER opens the service list, and H5 passes the session id as
     * the plugin id. R and any other type do nothing.
     */
    public void detail(Conversation conversation) {
        switch (conversation.getChatType()) {
            case P:
                UserInfo userInfo = Profile.getInstance().getUser(conversation.getSessionId());
                ARouter
                        .getInstance()
                        .build("/app/activity/profile")
                        .withString("uid", userInfo.getId())
                        .navigation();
                break;
            case G:
                GroupInfo groupInfo = Profile.getInstance().getGroup(conversation.getSessionId(), false);
                LinkerInfo linkerInfo = new LinkerInfo(groupInfo.getId(), groupInfo.getName(), ChatType.G);
                ARouter.getInstance().build("/app/chatsetting")
                        .withParcelable("CHAT_LINKER_EXTRA", linkerInfo)
                        .navigation();
                break;
            case SER:
                ARouter.getInstance().build("/app/serconversationlist").navigation();
                break;
            case H5:
                ARouter.getInstance()
                        .build("/app/h5msg")
                        .withString("INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID", conversation.getSessionId())
                        .navigation();
                break;
        }
    }

    /**
     * Opens the group creation screen; there is no other state change.
     */
    public void createGroup() {
        ARouter.getInstance().build("/app/group/create")
                .navigation();
    }

    /**
     * Set to true when a pin request made by top completes, whether it succeeded or failed.
     */
    public ObservableBoolean topSessionFinished = new ObservableBoolean(false);


    /**
     * Reloads only when the changed template uid belongs to an H5, SER or R conversation from the
     * last load, so unrelated template updates cost no database query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateUserchanged(UpdateTemplateUserInfo info){
        if (strIdArray.contains(info.userInfo.uid)){
            refresh();
        }
    }
}
