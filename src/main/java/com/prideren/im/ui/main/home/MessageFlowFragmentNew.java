/*
 * Builds the home screen from three lists held in fields (banner ads, home cards and recent
 * conversations) and rebuilds the whole card list in showCards whenever any of them changes.
 * Banner ads first come from a cached JSON copy and cards from local storage, then refresh
 * replaces both from the repository, while conversations arrive through a subscription that keeps
 * emitting updates. Every subscription goes into one CompositeDisposable cleared in onDestroyView.
 * EventBus events trigger reloads, the missing-app toast and chat navigation, and clicks arrive
 * through the listener interfaces this fragment implements.
 */
package com.prideren.im.ui.main.home;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.ServiceNoConstants;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.event.GoToChatEvent;
import com.prideren.im.event.H5Event;
import com.prideren.im.event.NeedRefreshMessageFlow;
import com.prideren.im.event.NoAppModuleEvent;
import com.prideren.im.event.ReceiveMessageFlowEvent;
import com.prideren.im.event.SwitchAppFragmengEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.view.card.CardTitleView;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.databinding.FragmentMessageFlowNewBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（消息流）：顶部搜索栏、“+”菜单（写邮件/扫一扫/连接 Wi-Fi）、常用应用快捷入口和最近使用的应用，
 * 下面是消息流列表：横幅广告、最近聊天、服务器推送的应用/服务号卡片，最后是“管理消息卡片”一行。
 * 下拉刷新时重新取横幅、卡片和最近使用的应用。
 */
@Route(path = "/app/messageflownew")
public class MessageFlowFragmentNew extends BaseFragment<FragmentMessageFlowNewBinding> implements
        MessageFlowAdapter.GoToMessageTabListener, MessageFlowAdapter.ItemClickListener,
        CardTitleView.CardTitleClickListener, MessageAddPopupWindow.MessageAddClickListener {

    /**
     * These three ids mark cards that showCards builds itself; server cards with the banner or
     * last-item id are dropped so each appears only once.
     */
    public static final String PLUGIN_ID_AD_BANNER = "com.prideren.ad_banner";
    public static final String PLUGIN_ID_CHAT_LIST = "com.prideren.chat_List";
    public static final String PLUGIN_ID_LAST_ITEM = "com.prideren.the_last_item";
    /**
     * Fixed shortcut buttons open these ids, which are looked up in the app center by
     * openAppModule.
     */
    private static final String PLUGIN_ID_MAIL = "com.prideren.mail";
    private static final String PLUGIN_ID_HR = "com.prideren.hr";
    private static final String PLUGIN_ID_NEWS = "com.prideren.news";
    private static final String PLUGIN_ID_WORK = "com.prideren.lcsp";
    /**
     * Identifiers of the filler cells and the add cell appended in showAppModules.
     */
    private static final String MODULE_EMPTY = "com.prideren.emptyModule";
    private static final String MODULE_ADD = "com.prideren.addModule";
    /**
     * Columns of the app grid; showAppModules also pads the list to a multiple of it.
     */
    private static final int APP_MODULES_PER_ROW = 4;

    @Inject
    MessageFlowRepository messageFlowRepository;
    @Inject
    ConversationRepository conversationRepository;
    @Inject
    ServiceNoRepository serviceNoRepository;
    @Inject
    AppExecutors appExecutors;
    @Inject
    UserRepository userRepository;

    private MessageFlowAdapter messageFlowAdapter;
    private MessageFlowAppModuleAdapter appModuleAdapter;
    private MessageAddPopupWindow messageAddPopupWindow;
    /**
     * Holds every subscription made here so onDestroyView can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The lists start empty so showCards can iterate them before any source has emitted.
     */
    private List<HomeCard> appCards = new ArrayList<>();
    private List<SplashAdEntity> bannerAds = new ArrayList<>();
    private List<Conversation> homeSessions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_flow_new;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    public void init() {
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageFlowAdapter = new MessageFlowAdapter(getActivity(), this, this, this, serviceNoRepository, appExecutors);
        bindingView.flowRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bindingView.flowRecyclerView.setNestedScrollingEnabled(false);
        bindingView.flowRecyclerView.setAdapter(messageFlowAdapter);

        appModuleAdapter = new MessageFlowAppModuleAdapter(getActivity());
        // The grid's show-app action only posts an event; switching to the app screen happens
        // elsewhere.
        appModuleAdapter.setShowAppOnClickListener(v -> EventBus.getDefault().post(new SwitchAppFragmengEvent()));
        bindingView.appModuleRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), APP_MODULES_PER_ROW));
        bindingView.appModuleRecyclerView.setNestedScrollingEnabled(false);
        bindingView.appModuleRecyclerView.setAdapter(appModuleAdapter);

        messageAddPopupWindow = new MessageAddPopupWindow(getActivity(), this);
        // Both buttons open the same popup, anchored at whichever button was tapped.
        bindingView.messageFlowOpenAddButton.setOnClickListener(v -> messageAddPopupWindow.showPopupWindow(v));
        bindingView.messageFlowCloseAddButton.setOnClickListener(v -> messageAddPopupWindow.showPopupWindow(v));
        bindingView.toolbarSearchTextView.setOnClickListener(v -> search());
        bindingView.messageFlowCloseSearchButton.setOnClickListener(v -> search());

        bindingView.mailImageButton.setOnClickListener(v -> openAppModule(PLUGIN_ID_MAIL, ""));
        bindingView.hrImageButton.setOnClickListener(v -> openAppModule(PLUGIN_ID_HR, ""));
        bindingView.newsImageButton.setOnClickListener(v -> openAppModule(PLUGIN_ID_NEWS, ""));
        bindingView.workImageButton.setOnClickListener(v -> openAppModule(PLUGIN_ID_WORK, ""));

        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> refresh());

        // The cached banner only fills the field; it is drawn when the first of local cards,
        // sessions or the remote data calls showCards.
        loadCachedBanner();
        loadLocalCards();
        listenHomeSessions();
        refresh();
    }

    /**
     * 重新取横幅广告、消息卡片和最近使用的应用；卡片取回后结束下拉刷新。
     */
    public void refresh() {
        // refresh is public and also runs from events, so it returns when injection or view
        // binding has not happened yet.
        if (messageFlowRepository == null || bindingView == null) {
            return;
        }
        refreshAppModules();
        // Banner errors are ignored and the current ads stay shown.
        disposables.add(messageFlowRepository.getBannerAds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> {
                    bannerAds = ads;
                    showCards();
                }, throwable -> {
                }));
        // Only the card request ends the pull-to-refresh, with false on error so the indicator
        // reports a failed refresh.
        disposables.add(messageFlowRepository.getHomeCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    appCards = cards;
                    showCards();
                    bindingView.refreshLayout.finishRefresh();
                }, throwable -> bindingView.refreshLayout.finishRefresh(false)));
    }

    private void loadCachedBanner() {
        String adJson = HawkUtils.getString("home_app_ad_info");
        // No cached JSON means banners wait for the remote request.
        if (TextUtils.isEmpty(adJson)) {
            return;
        }
        try {
            // Malformed JSON or a null result leaves bannerAds as it was; the catch swallows parse
            // errors.
            List<SplashAdEntity> ads = new Gson().fromJson(adJson, new TypeToken<List<SplashAdEntity>>() {
            }.getType());
            if (ads != null) {
                bannerAds = ads;
            }
        } catch (Throwable ignored) {
        }
    }

    private void loadLocalCards() {
        // Each call adds another subscription, including the calls from onReceiveMessageFlow;
        // errors keep the cards already shown.
        disposables.add(messageFlowRepository.listLocalHomeCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    appCards = cards;
                    showCards();
                }, throwable -> {
                }));
    }

    /**
     * 最近聊天：会话表变化时（新消息、已读等）刷新“最近聊天”卡片中的头像。
     */
    private void listenHomeSessions() {
        disposables.add(conversationRepository.getHomeSessions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessions -> {
                    homeSessions = sessions;
                    showCards();
                }, throwable -> {
                }));
    }

    private void refreshAppModules() {
        // On failure the grid still shows the add cell plus fillers, as for an empty list.
        disposables.add(AppModuleBean.getInstance(IMApp.getInstance()).getAppModelsShowInMessageFlow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modules -> showAppModules(modules), throwable -> showAppModules(new ArrayList<>())));
    }

    /**
     * 最近使用的应用后面加一个“添加”格子，再用空格子补满最后一行。
     */
    private void showAppModules(List<AppModule> modules) {
        // Copied so the add and filler cells are not written into the caller's list.
        ArrayList<AppModule> appModules = new ArrayList<>(modules);
        AppModule addModule = new AppModule();
        addModule.identifier = MODULE_ADD;
        addModule.name = "添加";
        appModules.add(addModule);
        // Pads to full rows: 6 modules plus add make 7, so one empty cell brings it to 8; 3 plus
        // add make 4 and need none; 0 modules give add plus 3 empty cells.
        while (appModules.size() % APP_MODULES_PER_ROW != 0) {
            AppModule emptyModule = new AppModule();
            emptyModule.identifier = MODULE_EMPTY;
            emptyModule.name = "";
            appModules.add(emptyModule);
        }
        appModuleAdapter.updateAppModules(appModules);
    }

    /**
     * 消息流的顺序：横幅（有广告时）、最近聊天、服务器卡片（服务器也可以给出最近聊天卡片，此时不再另加），最后一行。
     */
    private void showCards() {
        // Guards calls that arrive before init has created the adapter.
        if (messageFlowAdapter == null) {
            return;
        }
        List<HomeCard> cards = new ArrayList<>();
        // The banner card is first and appears only when there is at least one ad.
        if (bannerAds != null && !bannerAds.isEmpty()) {
            HomeCard bannerCard = new HomeCard();
            bannerCard.pluginId = PLUGIN_ID_AD_BANNER;
            bannerCard.splashAdBeanList = bannerAds;
            cards.add(bannerCard);
        }
        boolean hasChatCard = false;
        // A chat card from the server takes the place of the locally added one, keeping the
        // server's position.
        for (HomeCard card : appCards) {
            if (TextUtils.equals(card.pluginId, PLUGIN_ID_CHAT_LIST)) {
                hasChatCard = true;
            }
        }
        if (!hasChatCard) {
            HomeCard chatCard = new HomeCard();
            chatCard.pluginId = PLUGIN_ID_CHAT_LIST;
            cards.add(chatCard);
        }
        // Server cards keep their server order after the banner and local chat card.
        for (HomeCard card : appCards) {
            if (TextUtils.equals(card.pluginId, PLUGIN_ID_AD_BANNER) || TextUtils.equals(card.pluginId, PLUGIN_ID_LAST_ITEM)) {
                continue;
            }
            cards.add(card);
        }
        // At most the first 4 sessions are shown; subList is a view, so each chat card gets its
        // own copy below.
        List<Conversation> sessions = homeSessions.size() > 4 ? homeSessions.subList(0, 4) : homeSessions;
        for (HomeCard card : cards) {
            if (TextUtils.equals(card.pluginId, PLUGIN_ID_CHAT_LIST)) {
                card.sessions = new ArrayList<>(sessions);
                // A chat card without a createTime takes the time of the first listed session; one
                // that already has a time keeps it.
                if (!sessions.isEmpty() && TextUtils.isEmpty(card.createTime)) {
                    card.createTime = String.valueOf(sessions.get(0).getTime());
                }
            }
        }
        // The last-item row is always appended, so the list is never empty even with no data.
        HomeCard lastCard = new HomeCard();
        lastCard.pluginId = PLUGIN_ID_LAST_ITEM;
        cards.add(lastCard);
        // The whole list is replaced on every call rather than patched.
        messageFlowAdapter.updateCardList(cards, true);
    }

    private void search() {
        // The trace call is started and its result is not used.
        AppTraceRepository.getInstance().saveClickAppTrace("MessageFlowFragment", "eyutong_search").subscribe();
        ARouter.getInstance()
                .build("/app/contactsearch")
                .withBoolean("MULTI_SELECT_ITEM_EXTRA", false)
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", false)
                .navigation();
    }

    /**
     * 打开应用；应用中心里没有该应用时发出 NoAppModuleEvent。
     */
    private void openAppModule(String pluginId, String webParams) {
        // A module missing from the app center posts NoAppModuleEvent, which onNoAppModule turns
        // into a toast.
        AppModule appModule = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(pluginId);
        if (appModule == null) {
            EventBus.getDefault().post(new NoAppModuleEvent(pluginId));
            return;
        }
        // The flag is set before navigating so the opened page can see where it came from.
        IMApp.showModuleFromMain = true;
        ARouter.getInstance().build("/app/moduleweb").withString("from", "main")
                .withString("identifier", pluginId)
                .withString("web_param", webParams)
                .navigation();
    }

    private void openCard(CardInfo cardInfo) {
        // Card opening is delegated to the adapter's own click handling with no view.
        messageFlowAdapter.onCardItemClick(null, cardInfo, false);
    }

    @Override
    public void gotoMessageTab() {
        // Switching tabs only works when the host is MainActivity; any other host ignores the
        // request.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showMessage();
        }
    }

    @Override
    public void onItemClicked(HomeCard card) {
        // The chat card leads to the message tab; any other card is converted to CardInfo and
        // opened.
        if (TextUtils.equals(card.pluginId, PLUGIN_ID_CHAT_LIST)) {
            gotoMessageTab();
            return;
        }
        openCard(card.toCardInf());
    }

    @Override
    public void contentClicked(HomeCard card) {
        onItemClicked(card);
    }

    @Override
    public void clickBanner(SplashAdEntity adEntity) {
        // Banners without a redirect URL do nothing when tapped.
        if (adEntity == null || TextUtils.isEmpty(adEntity.getRedirectUrl())) {
            return;
        }
        AppTraceRepository.getInstance().saveClickAppTrace("MessageFlowFragment", "eyutong_banner_click", adEntity.getRedirectUrl()).subscribe();
        String url = adEntity.getRedirectUrl();
        // The token placeholder in the URL is replaced with the stored session key before the page
        // opens.
        if (url.contains("eyutong_token={eyutong_token}")) {
            url = url.replace("eyutong_token={eyutong_token}", "eyutong_token=" + HawkUtils.getString("user_sessionkey"));
        }
        IMApp.showModuleFromMain = true;
        ARouter.getInstance().build("/app/moduleweb").withString("from", "adFromMain").withString("module_web_url", url).navigation();
    }

    @Override
    public void onClickTitle(CardInfo cardInfo) {
        openCard(cardInfo);
    }

    @Override
    public void writeEmail() {
        AppTraceRepository.getInstance().saveClickAppTrace("MessageFlowFragment", "eyutong_writeEmail").subscribe();
        // The web parameter is built as MAIL_ACTION=MAIL_ACTION_WRITE_TO so the mail app opens in
        // compose mode.
        openAppModule(PLUGIN_ID_MAIL, ServiceNoConstants.MAIL_ACTION + "=" + ServiceNoConstants.MAIL_ACTION_WRITE_TO);
    }

    @Override
    public void scan() {
        // Scanning needs the camera permission; a denial shows the permission dialog, whose button
        // shows a toast explaining that scanning is blocked.
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).compose(RxUtil.<Boolean>filterAndroidVersion()).subscribe(granted -> {
            if (granted) {
                AppTraceRepository.getInstance().saveClickAppTrace("MessageFlowFragment", "eyutong_scan").subscribe();
                ARouter.getInstance().build("/app/scanqr").navigation();
            } else {
                String msg = String.format(getString(R.string.msg_need_permissions_notice), "相机");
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
    public void connectWifi() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showWifiView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageFlow(ReceiveMessageFlowEvent event) {
        // A pushed message flow only reloads local cards; banners and app modules are left alone.
        loadLocalCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefreshMessageFlow(NeedRefreshMessageFlow event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageFlowApp(H5Event.RefreshMessageFlowAppEvent event) {
        // Only the app grid is reloaded for this event.
        refreshAppModules();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoAppModule(NoAppModuleEvent event) {
        ToastUtil.show("应用中心没有该应用，请先在应用中心添加");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToChat(GoToChatEvent event) {
        Conversation session = event.sessionInfo;
        if (session == null) {
            return;
        }
        // Group sessions get ChatType.G; any other session uses the two-argument constructor.
        LinkerInfo linkerInfo = ChatType.G == session.getChatType()
                ? new LinkerInfo(session.getSessionId(), session.getLinkerName(), ChatType.G)
                : new LinkerInfo(session.getSessionId(), session.getLinkerName());
        ARouter.getInstance().build("/app/chat")
                .withParcelable("/app/chat", linkerInfo)
                .navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageFlowAdapter != null) {
            // The banner auto-play runs only while the fragment is resumed and stops again in
            // onPause.
            messageFlowAdapter.startBanner(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageFlowAdapter != null) {
            messageFlowAdapter.startBanner(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every subscription but keeps the container usable if the view is created
        // again.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }
}
