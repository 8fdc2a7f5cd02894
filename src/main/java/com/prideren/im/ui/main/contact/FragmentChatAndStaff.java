/*
 * Shows the conversation list alongside entry points to organization, groups, services and
 * PC-online screens, plus a banner that tracks the long-lived IM connection. init registers for
 * EventBus events, wires the pull-to-refresh header and then calls afterViews for layout and click
 * handlers. initViewModel binds a ConversationModel whose observable flags (list empty, refresh
 * done, removed from group, pin finished) drive view changes here. Pull-to-refresh and banner taps
 * either restart the ShakeUtil connection or ask the model to reload. Connection-state and
 * device-online events arrive on the main thread and toggle the banner and PC-online row;
 * unregistration and disposal happen in onDestroyView.
 */
package com.prideren.im.ui.main.contact;

import android.Manifest;
import android.content.DialogInterface;
import android.databinding.Observable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.FragmentChatStaffBinding;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.event.ShakeConnectEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.main.conversation.ConversationModel;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.ChatAndStaffPopupWindow;
import com.prideren.im.ui.widget.popmenu.ConversationMenu;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.ImageUtil;
import com.prideren.im.util.StatusBarUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.shakesdk.util.SystemUtil;

import dagger.Lazy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so other screens can open it by path through ARouter instead of
 * by class.
 */
@Route(path = "/app/msgstaff")
public class FragmentChatAndStaff extends BaseFragment<FragmentChatStaffBinding> implements ChatAndStaffPopupWindow.ChatAndStaffClickListener {

    /**
     * Injected as dagger Lazy, so each repository is built on the first get() call rather than
     * when the fragment is injected.
     */
    @Inject
    Lazy<ChatRepository> chatRepository;
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<GroupRepository> groupRepository;
    @Inject
    Lazy<MineRepository> mineRepositoryLazy;
    /**
     * Its imConnected flag is read by the banner, pull-to-refresh and banner-tap logic to choose
     * between reconnecting and just reloading the list.
     */
    @Inject
    Lazy<ShakeUtil> shakeUtil;
    @Inject
    AppExecutors appExecutors;
    /**
     * Built on the first long press and reused afterwards; dismissed in onStop.
     */
    ConversationMenu alertMenu;
    /**
     * Created in afterViews with this fragment as listener, so its choices come back through scan
     * and createChatGroup.
     */
    ChatAndStaffPopupWindow chatAndStaffPopupWindow;
    /**
     * Assigned in initViewModel; refresh() and the pull handler dereference it, so they rely on
     * initViewModel having run.
     */
    ConversationModel conversationModel;
    /**
     * Created on demand by addDisposable and disposed and cleared in onDestroyView.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_staff;
    }

    @Override
    public void init() {
        // The @Subscribe methods below receive events only between this call and the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // The header is set as both the header view and a UI handler so it gets pull-position and
        // refresh-state callbacks.
        CarPtrHeader header = new CarPtrHeader(getActivity());
        bindingView.ptrFrameLayout.setHeaderView(header);
        bindingView.ptrFrameLayout.addPtrUIHandler(header);
        bindingView.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the recycler view instead of the content view passed in, so a pull starts
                // a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, bindingView.prtRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A reconnect needs all four: not connected, network available, a non-empty stored
                // session key and a non-empty user id. For example, network up but an empty
                // session key falls to the else branch and only reloads the list.
                boolean netConnected = SystemUtil.isNetworkConected(getActivity());
                String sessionKey = HawkUtils.getString("user_sessionkey");
                String userId = Profile.getInstance().getmId();
                if (!shakeUtil.get().imConnected
                        && netConnected
                        && !TextUtils.isEmpty(sessionKey)
                        & !TextUtils.isEmpty(userId)) {
                    Log.d("FragmentChatAndStaff", "下拉刷新重启长连接");

                    // The old connection is closed before init starts a new one with the session
                    // key and the id produced by IdUtil.getAidByid.
                    shakeUtil.get().close();
                    shakeUtil.get().init(sessionKey, IdUtil.getAidByid(userId));

                    // In this branch the header is released either by onConnectStateChanged when
                    // the connection reports its state or by this timer, whichever comes first.
                    delayRefreshComplete();

                } else {
                    // The else branch covers both "already connected" and "cannot reconnect"; the
                    // banner is hidden only in the first case and left as it was otherwise.
                    if (shakeUtil.get().imConnected) {
                        bindingView.netTipContainer.setVisibility(View.GONE);
                        bindingView.netTipDivider.setVisibility(View.GONE);
                    }

                    // Completion reaches the header through the model's refreshCompleted flag,
                    // handled in initViewModel.
                    conversationModel.refresh();
                }
            }
        });
        afterViews();
    }

    @Override
    protected void initViewModel() {
        // The model is bound to the layout and initialised before the callbacks below are attached
        // to its flags.
        conversationModel = getViewModel(ConversationModel.class);
        bindingView.setModel(conversationModel);
        conversationModel.init();

        // Captures this fragment for use inside the lambda and the nested anonymous listener.
        final FragmentChatAndStaff staff = this;
        conversationModel.adapter.setItemLongClick(new ReplyCommand<>(lastChat -> {
            // The menu and its listener are built once; each action is routed to the model for the
            // conversation the menu currently holds.
            if (staff.alertMenu == null) {
                staff.alertMenu = new ConversationMenu(staff.getContext());
                staff.alertMenu.setOperateListener(new ConversationMenu.onConversationOperateListener() {
                    @Override
                    public void onDel(Conversation conversation) {
                        staff.conversationModel.del(conversation);
                    }

                    @Override
                    public void onTop(Conversation conversation) {
                        ((BaseActivity) staff.getActivity()).showLoading();
                        staff.conversationModel.top(conversation);
                    }

                    @Override
                    public void onDetail(Conversation conversation) {
                        staff.conversationModel.detail(conversation);
                    }
                });
            }

            // The reused menu is pointed at the conversation just long-pressed before it is shown.
            staff.alertMenu.setConversation(lastChat);
            staff.alertMenu.show();
        }));

        conversationModel.conversationEmpty.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Keeps exactly one of the load-status view and the list visible; the status view
                // is looked up by id from the root view.
                if (conversationModel.conversationEmpty.get()) {
                    vRoot.get().findViewById(R.id.load_status_view).setVisibility(View.VISIBLE);
                    bindingView.prtRecyclerView.setVisibility(View.GONE);
                } else {
                    bindingView.prtRecyclerView.setVisibility(View.VISIBLE);
                    vRoot.get().findViewById(R.id.load_status_view).setVisibility(View.GONE);
                }
            }
        });

        conversationModel.refreshCompleted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (conversationModel.refreshCompleted.get()) {
                    // Ends the pull-to-refresh animation once the model reports the reload
                    // finished.
                    bindingView.ptrFrameLayout.refreshComplete();

                    // Resetting turns the flag into a one-shot signal; if set(false) fires this
                    // callback again, the check above simply fails.
                    conversationModel.refreshCompleted.set(false);
                }
            }
        });

        conversationModel.notInGroup.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (conversationModel.notInGroup.get()) {
                    // Reset before building the dialog so a re-entry caused by set(false) is
                    // ignored and one dialog appears per signal.
                    conversationModel.notInGroup.set(false);
                    // The dialog cannot be cancelled by back press or an outside tap, so
                    // confirming is the only way out and the cleanup always runs.
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.content("您已被移出群聊")
                            .contentColorRes(R.color.gray_file_name)
                            .positiveText(R.string.confirm)
                            .canceledOnTouchOutside(false)
                            .cancelable(false)
                            .positiveColorRes(R.color.blue_storage)
                            .negativeColorRes(R.color.blue_storage)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Removes the group's local conversation, its chat records and
                                    // the group itself, all keyed by the model's currentGroupId as
                                    // a group chat.
                                    conversationRepository.get().delLocal(conversationModel.currentGroupId, ChatType.G);
                                    chatRepository.get().delChatRecordBySessionId(conversationModel.currentGroupId, ChatType.G);
                                    groupRepository.get().del(conversationModel.currentGroupId);
                                }
                            });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            }
        });

        conversationModel.topSessionFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Pairs with showLoading in onTop: the flag is reset and the indicator hidden once
                // the pin request finishes.
                if (conversationModel.topSessionFinished.get()) {
                    conversationModel.topSessionFinished.set(false);
                    ((BaseActivity) getActivity()).hideLoading();
                }

            }
        });

    }

    void afterViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only fixed heights are changed: MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the
            // height > 0 test. For example, with 115dp equal to 345px and a 72px status bar, the
            // header becomes 417px tall.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bindingView.searchContainer.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height = DisplayUtil.dp2px(115) + StatusBarUtil.getStatusBarHeight(getActivity());
            }

            // The top padding equals the status bar height, moving the search row below it while
            // the other three paddings are kept.
            bindingView.searchContainer.setPadding(bindingView.searchContainer.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(getActivity())
                    , bindingView.searchContainer.getPaddingRight(), bindingView.searchContainer.getPaddingBottom());

            // The background image gets the same height as the search container so the two stay
            // aligned.
            lp = (FrameLayout.LayoutParams) bindingView.bgHeadImageView.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height = DisplayUtil.dp2px(115) + StatusBarUtil.getStatusBarHeight(getActivity());
            }
        }

        // Only the left compound drawable is set; the other three sides are cleared.
        bindingView.toolbarSearchTextView.setCompoundDrawables(ImageUtil.getTopDrawable(getActivity(), R.drawable.icon_home_search, 18), null, null, null);

        // One popup instance is kept and shown from the add button below.
        chatAndStaffPopupWindow = new ChatAndStaffPopupWindow(getActivity(), this);
        bindingView.toolbarSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索
                AppTraceRepository.getInstance().saveClickAppTrace("FragmentChatAndStaff", "eyutong_search").subscribe();
                // Opens contact search with both multi-select and select-contact extras off.
                ARouter.getInstance()
                        .build("/app/contactsearch")
                        .withBoolean("MULTI_SELECT_ITEM_EXTRA", false)
                        .withBoolean("SELECT_CONTACT_ITEM_EXTRA", false)
                        .navigation();
            }
        });

        bindingView.messageFlowOpenAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAndStaffPopupWindow.showPopupWindow(v);
            }
        });

        bindingView.organizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/org").navigation();
            }
        });

        bindingView.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/group").navigation();
            }
        });

        bindingView.serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/serfocuses").navigation();
            }
        });
        bindingView.pcOnlineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/pconline").navigation();
            }
        });

        // Same reconnect condition as the pull handler, but with no delayed refresh completion,
        // and when connected it hides only the container, not the divider.
        bindingView.netTipContainer.setClickable(true);
        bindingView.netTipContainer.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                boolean netConnected = SystemUtil.isNetworkConected(getActivity());
                String sessionKey = HawkUtils.getString("user_sessionkey");
                String userId = Profile.getInstance().getmId();
                if (!shakeUtil.get().imConnected
                        && netConnected
                        && !TextUtils.isEmpty(sessionKey)
                        & !TextUtils.isEmpty(userId)) {
                    Log.d("FragmentChatAndStaff", "点击重启长连接");
                    shakeUtil.get().close();
                    shakeUtil.get().init(sessionKey, IdUtil.getAidByid(userId));
                } else {
                    if (shakeUtil.get().imConnected) {
                        bindingView.netTipContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        //查询用户登录的在线设备
        getOnlineDevices();

        // Sets the banner from the connection state at the time the views are set up.
        showHideNetTip();

    }


    /**
     * Banner container and divider both follow imConnected; any Throwable, including one from
     * obtaining the helper, is only logged, leaving the views unchanged.
     */
    public void showHideNetTip() {
        try {

            if (shakeUtil.get().imConnected) {
                bindingView.netTipContainer.setVisibility(View.GONE);
                bindingView.netTipDivider.setVisibility(View.GONE);
            } else {
                bindingView.netTipContainer.setVisibility(View.VISIBLE);
                bindingView.netTipDivider.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            Logger.e(e.getMessage());
        }
    }


    @Override
    public void scan() {
        // The camera permission result passes through RxUtil.filterAndroidVersion before the
        // subscriber receives a Boolean.
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).compose(RxUtil.<Boolean>filterAndroidVersion()).subscribe(aBoolean -> {
            if (aBoolean) {
                //扫码
                AppTraceRepository.getInstance().saveClickAppTrace("FragmentChatAndStaff", "eyutong_scan").subscribe();
                ARouter.getInstance().build("/app/scanqr").navigation();
            } else {
                //没有访问权限
                String msg = String.format(getString(R.string.msg_need_permissions_notice), "相机");
                // When the dialog button is clicked, a toast states that scanning is unavailable.
                DialogUtil.showNeedPermissionDiloag(getActivity(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.show("相机权限被禁用，无法扫码");
                    }
                });
            }

        });
    }

    @Override
    public void createChatGroup() {
        // Opens the group-creation screen picked from the popup.
        ARouter.getInstance().build("/app/group/create").navigation();
    }

    @Override
    public void onStop() {
        // Dismisses the long-press menu so it is not left open when the fragment stops.
        if (alertMenu != null) {
            alertMenu.dismiss();
        }
        super.onStop();
    }

    /**
     * Public entry point: updates the banner from the current connection state, then reloads the
     * list.
     */
    public void refresh() {
        showHideNetTip();
        conversationModel.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChanged(ShakeConnectEvent event) {
        // Any connection-state event ends a running pull refresh, including one started by the
        // reconnect branch.
        if (bindingView.ptrFrameLayout.isRefreshing()) {
            bindingView.ptrFrameLayout.refreshComplete();
        }
        // The banner and its divider mirror the event's connected flag.
        if (event.connected) {
            bindingView.netTipContainer.setVisibility(View.GONE);
            bindingView.netTipDivider.setVisibility(View.GONE);
        } else {
            bindingView.netTipContainer.setVisibility(View.VISIBLE);
            bindingView.netTipDivider.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnline(Connect.Device device) {
        // A null or empty platform list leaves the PC-online row unchanged; otherwise the row is
        // shown only if some entry is WINDOWS, e.g. a list holding WINDOWS among others shows it.
        if (!CollectionUtils.isEmpty(device.getOnlinesList())) {

            boolean pcOnline = false;
            // The loop does not stop at the first match; the result is the same either way.
            for (Connect.Platform platform : device.getOnlinesList()) {
                if (Connect.Platform.WINDOWS == platform) {
                    pcOnline = true;
                }
            }
            bindingView.pcOnlineContainer.setVisibility(pcOnline ? View.VISIBLE : View.GONE);
            bindingView.pcOnlineDivider.setVisibility(pcOnline ? View.VISIBLE : View.GONE);
        }
    }

    public void getOnlineDevices() {
        // The query runs on the network executor and its result is handled on the main thread,
        // where the views are touched.
        mineRepositoryLazy.get().onlineDevices()
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(devices -> {
                    boolean pcOnline = false;
                    // pcOnline is true only when the returned list contains the value 0; a null or
                    // empty list hides the row.
                    if (!CollectionUtils.isEmpty(devices)) {
                        pcOnline = devices.contains(0);
                    }

                    bindingView.pcOnlineContainer.setVisibility(pcOnline ? View.VISIBLE : View.GONE);
                    bindingView.pcOnlineDivider.setVisibility(pcOnline ? View.VISIBLE : View.GONE);

                }, throwable -> {

                });
    }


    /**
     * 延迟3秒结束下拉刷新状态
     */
    private void delayRefreshComplete() {
        // Both the success and the error callback end the refresh, so this timer leaves the header
        // stopped either way.
        Maybe.just(1).delay(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                bindingView.ptrFrameLayout.refreshComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                bindingView.ptrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Creates the container on first use and ignores null disposables.
     */
    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null)
            compositeDisposable = new CompositeDisposable();
        if (disposable != null)
            compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops EventBus from calling the handlers above once the views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Disposing and nulling means a later addDisposable call starts a fresh container.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }


}
