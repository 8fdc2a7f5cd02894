/*
 * Hosts the cloud-storage screen. On first start it checks the app credentials stored in Hawk and
 * logs in to the storage server on an IO thread, then checks share permission. Only after a
 * successful login does it build the four tab fragments and show them. A bottom bar drives a
 * non-swiping pager and the toolbar title, and the options menu is handed to the current tab's
 * fragment. File paths passed in the SCHEME_FILE_PATH intent extra are queued and posted as one
 * SchemeEvent once login succeeds and eventRegisterComplete is true. The EventBus registration
 * lasts from onCreate to onDestroy and also carries requests to open the bottom-sheet menu.
 */
package com.prideren.im.cloudstorage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.DynamicURI;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.zalsatec.api.remote.Params;
import com.zalsatec.api.remote.RequestParser;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.CloundStorageRxUtil;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageMainBean;
import com.prideren.im.cloudstorage.event.BottomMenuEvent;
import com.prideren.im.cloudstorage.event.OpenBottomMenuEvent;
import com.prideren.im.cloudstorage.event.SchemeEvent;
import com.prideren.im.cloudstorage.fragment.BottomMenuFragment;
import com.prideren.im.cloudstorage.fragment.MyFavoritesFragment;
import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;
import com.prideren.im.cloudstorage.fragment.ShareSpaceFragment;
import com.prideren.im.cloudstorage.fragment.UploadListFragment;
import com.prideren.im.common.URL;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.NoScrollViewPager;
import com.prideren.im.ui.widget.bottombar.BottomBar;
import com.prideren.im.ui.widget.bottombar.BottomBarTab;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.ViewUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * The route path lets ARouter open this screen, and both start() and onNewIntent feed the
 * launching intent into checkSchemeIntent.
 */
@Route(path = "/app/storagemain")
public class WangPanMainActivity extends CloudStorageBaseActivity {
    public static final String SCHEME_FILE_PATH = "scheme_file_path";
    public static final String LENOVO_SESSION_ID = "X-LENOVO-SESS-ID";
    public static final String SCHEME_TEMP_FILE = "CloudStorageTemp";
    private final String TAG = "CloudStorageMainActivity";
    private RelativeLayout mainContainer;
    private LinearLayout loginContainer;
    private LoadStatusView loadStatusView;

    private BottomSheetLayout bottomSheetLayout;

    private NoScrollViewPager viewPager;
    private MainTabAdapter adapter;
    private BottomBar bottomBar;

    private String uid;
    private String password;
    private IBoxNetServer boxNetServer;
    /**
     * Holds pending upload paths in arrival order with no duplicates; it is emptied each time
     * sendSchemeEvent posts it.
     */
    private List<String> schemeFileQUeue;
    /**
     * Set only after a successful login; it guards every use of mainFragments, because the array
     * stays empty until then.
     */
    private boolean loginComplete;
    /**
     * Starts false and is overwritten by the permission check, which runs only after the login
     * step has finished.
     */
    private boolean hasSharePermission;

    /**
     * This class only reads this flag; while it is false, sendSchemeEvent leaves paths queued.
     */
    public boolean eventRegisterComplete = false;

    /**
     * Filled by WangPanMainActivity_MembersInjector.injectRepository before checkSharePermission
     * can use it.
     */
    @Inject
    CloudStorageRepository repository;

    /**
     * Index i is both bottom-bar tab i and pager page i; all slots are null until
     * initMainViewPager fills them.
     */
    private CloudStorageBaseFragment[] mainFragments = new CloudStorageBaseFragment[4];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers at creation so that OpenBottomMenuEvent reaches openBottomMenu; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_storage_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before login the fragments do not exist, so only the activity's own menu is built.
        if (loginComplete) {
            switch (bottomBar.getCurrentItemPosition()) {
                case 0:
                    mainFragments[0].onCreateOptionsMenu(menu, getMenuInflater());
                    break;
                case 1:
                    mainFragments[1].onCreateOptionsMenu(menu, getMenuInflater());
                    break;
                case 2:
                    mainFragments[2].onCreateOptionsMenu(menu, getMenuInflater());
                    break;
                case 3:
                    mainFragments[3].onCreateOptionsMenu(menu, getMenuInflater());
                    break;
                default:
                    break;
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Points the remote API at the cloud-storage host before BoxNetServer is created and any
        // login call is made.
        DynamicURI.getInstance().setMasterURI(URL.HOST_CLOUD_STORAGE);
        boxNetServer = new BoxNetServer(this);
        schemeFileQUeue = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setToolbarTitle("网盘");
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        loginContainer = (LinearLayout) findViewById(R.id.container_login);
        loadStatusView = (LoadStatusView) findViewById(R.id.load_status_view);
        mainContainer = (RelativeLayout) findViewById(R.id.container_main);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The tab order here must match the mainFragments indexes and the switch cases in
        // initEvent and onCreateOptionsMenu.
        bottomBar.addItem(new BottomBarTab(this, R.drawable.ic_personal_file, "个人文件"))
                .addItem(new BottomBarTab(this, R.drawable.ic_share_space, "共享空间"))
                .addItem(new BottomBarTab(this, R.drawable.ic_upload_list, "上传列表"))
                .addItem(new BottomBarTab(this, R.drawable.ic_my_favorites, "我的收藏"));
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initEvent() {
        // Tapping the status view after a failed login starts the whole login and permission chain
        // again.
        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCloudStorage();
            }
        });
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                switch (position) {
                    case 0:
                        setToolbarTitle(getString(R.string.tv_personal_file));
                        // Passing false switches pages without the slide animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case 1:
                        setToolbarTitle(getString(R.string.tv_share_space));
                        viewPager.setCurrentItem(1, false);
                        break;
                    case 2:
                        setToolbarTitle(getString(R.string.tv_upload_list));
                        viewPager.setCurrentItem(2, false);
                        break;
                    case 3:
                        setToolbarTitle(getString(R.string.tv_my_favorites));
                        viewPager.setCurrentItem(3, false);
                        break;
                    default:
                        break;
                }
                // Rebuilds the options menu so that onCreateOptionsMenu asks the newly selected
                // fragment for its items.
                invalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                // 7 is the root menu type
                if (menuType != 7) {
                    // The menu was closed with a sub-type, so subscribers are told to return to
                    // the root level of that menu.
                    EventBus.getDefault().post(new BottomMenuEvent(menuType, "root", true));
                }
            }
        });
    }

    /**
     * Holds the type of the last open bottom menu; openBottomMenu resets it to 7 and the
     * fragment's close callback overwrites it.
     */
    private int menuType;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openBottomMenu(OpenBottomMenuEvent event) {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        // Resetting to the root value means a dismissal with no close callback posts no
        // BottomMenuEvent.
        menuType = 7;
        menuFragment.setCloseListener(new BottomMenuFragment.IMenuCloseListener() {
            @Override
            public void onMenuClose(int type) {
                menuType = type;
            }
        });
        menuFragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.t(TAG).i("onNewIntent");
        // Passing true skips the credential check and the login, and posts any new file at once if
        // events are ready.
        checkSchemeIntent(intent, true);
    }

    @Override
    protected void start() {
        SharedPreferences sharedPre = getSharedPreferences("cloud_storage", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // commit() writes synchronously, so the preference reads false before any upload screen
        // can read it.
        editor.putBoolean("upload_without_wifi", false);
        editor.commit();
        uid = HawkUtils.getString("user_id");
        password = HawkUtils.getString("user_password");
        // Runs the full first-launch path: credential check, login, then queueing of any file in
        // the intent.
        checkSchemeIntent(getIntent(), false);
    }

    /**
     * Handles both the first launch and later intents. Only the first launch checks credentials
     * and starts the login, and a later intent only queues and posts its file.
     */
    private void checkSchemeIntent(Intent intent, boolean onNewIntent) {
        if (!onNewIntent) {
            String sessionKey = HawkUtils.getString("user_sessionkey");
            // All three stored values are needed. If any is missing, the user is routed to the
            // login screen and this activity closes once that screen opens.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(password) || TextUtils.isEmpty(sessionKey)) {
                ToastUtil.show("请先登录示例应用");
                ARouter.getInstance()
                        .build("/startup/login")
                        .navigation(null, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {

                            }

                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {

                            }
                        });
                // Stops here so neither the login nor the file handling runs without credentials.
                return;
            }
            loginCloudStorage();
        }
        if (intent.hasExtra(SCHEME_FILE_PATH)) {
            String schemePath = intent.getStringExtra(SCHEME_FILE_PATH);
            // An extra that is present but empty, or a path to a missing file, gives the same
            // failure toast and queues nothing.
            if (TextUtils.isEmpty(schemePath)) {
                ToastUtil.show("获取上传文件失败");
            } else {
                File uploadFile = new File(schemePath);
                if (!uploadFile.exists()) {
                    ToastUtil.show("获取上传文件失败");
                    return;
                }
                // The same path sent twice before posting is kept only once.
                if (!schemeFileQUeue.contains(schemePath)) {
                    schemeFileQUeue.add(schemePath);
                }
                // On first launch the queue is posted by the login success handler instead, once
                // the fragments exist.
                if (onNewIntent) {
                    sendSchemeEvent();
                }
                // Switches to the personal-files tab, which is where the queued file is shown.
                bottomBar.setCurrentItem(0);
            }
        }
    }

    /**
     * Posts the whole queue as one event and then clears it. It returns early when nothing is
     * queued or eventRegisterComplete is false, so the paths stay for a later call.
     */
    public void sendSchemeEvent() {
        if (schemeFileQUeue.isEmpty()) {
            return;
        }
        if (!eventRegisterComplete) {
            return;
        }
        EventBus.getDefault().post(new SchemeEvent(schemeFileQUeue));
        schemeFileQUeue.clear();
    }

    /**
     * The chain runs in two stages. The login Flowable emits a bean with isLogin true, then
     * concatWith runs the permission check, which emits a bean with isLogin false. If login fails,
     * the permission check never runs.
     */
    private void loginCloudStorage() {
        loadStatusView.startLoading();
        Flowable<CloudStorageMainBean> loginFlowable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> e) throws Exception {
                // This blocking network call runs on an IO thread because of subscribeOn.
                try {
                    JSONObject loginJsonObject = boxNetServer.priderenLogin(HawkUtils.getString("user_sessionkey"));
                    Logger.t(TAG).d(loginJsonObject.toString());
                    e.onNext(loginJsonObject);
                    e.onComplete();
                } catch (Exception ex) {
                    // The error is not forwarded after the subscriber has cancelled, so a closed
                    // screen gets no late callback.
                    if (!e.isCancelled()) {
                        e.onError(ex);
                    }
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .compose(CloundStorageRxUtil.checkSuccess())
                .subscribeOn(Schedulers.io())
                .compose(new FlowableTransformer<JSONObject, CloudStorageMainBean>() {
                    @Override
                    public Publisher<CloudStorageMainBean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<CloudStorageMainBean>>() {
                            @Override
                            public Publisher<CloudStorageMainBean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                CloudStorageMainBean mainBean;
                                try {
                                    // The session id is turned into the request cookie and stored
                                    // in Hawk, and the account and user ids go into Params, so
                                    // later API calls carry them.
                                    String xLenovoSessionId = jsonObject.optString(LENOVO_SESSION_ID);
                                    RequestParser.buildSessionCookie(xLenovoSessionId);
                                    HawkUtils.setString(LENOVO_SESSION_ID, xLenovoSessionId);
                                    String account_id = jsonObject.optString("account_id", "");
                                    String user_id = jsonObject.optString("user_id", "");
                                    Params.AccountId = account_id;
                                    Params.UserId = user_id;
                                    Logger.t(TAG).d("account_id:" + account_id);
                                    // A result of true, true means the login succeeded. A parsing
                                    // exception gives true, false instead of an error, so onNext
                                    // shows the retry state.
                                    mainBean = new CloudStorageMainBean(true, true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    mainBean = new CloudStorageMainBean(true, false);
                                }
                                return RxUtil.createData(mainBean);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        Flowable<CloudStorageMainBean> permissionFlowable = checkSharePermission();
        // concatWith subscribes to the permission check only after the login stream completes, so
        // results arrive in order: login first, then permission.
        Disposable disposable = loginFlowable.concatWith(permissionFlowable)
                .subscribeWith(new CloudStorageSubscriber<CloudStorageMainBean>() {
                    @Override
                    public void onNext(CloudStorageMainBean cloudStorageMainBean) {
                        super.onNext(cloudStorageMainBean);
                        // isLogin tells the two stages apart. For example, (true, true) builds the
                        // tabs, (true, false) shows the retry state, and (false, x) stores the
                        // permission result.
                        if (cloudStorageMainBean.isLogin()) {
                            if (cloudStorageMainBean.getResult()) {
                                loginComplete = true;
                                setToolbarTitle(getString(R.string.tv_personal_file));
                                initMainViewPager();
                                ViewUtil.gone(loginContainer);
                                ViewUtil.visiable(mainContainer);
                                // The fragments now exist, so any paths queued at launch can be
                                // posted.
                                sendSchemeEvent();
                            } else {
                                loadStatusView.loadComplete(false);
                            }
                        } else {
                            hasSharePermission = cloudStorageMainBean.getResult();
                            // The personal fragment was built before this result arrived, so it is
                            // updated here. A false result is not pushed, and the fragment keeps
                            // the false value it was built with.
                            if (hasSharePermission && loginComplete) {
                                PersonalFileFragment personalFileFragment = (PersonalFileFragment) mainFragments[0];
                                personalFileFragment.setHasSharePermission(hasSharePermission);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        // A permission error after a good login gives no toast, and the main
                        // screen stays usable.
                        if (!loginComplete) {
                            loadStatusView.loadComplete(false);
                            ToastUtil.show("网盘登录失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        // addDisposable is given the subscription so that it can be disposed with the screen.
        addDisposable(disposable);
    }

    /**
     * Asks the repository whether the current profile id may share, and maps its text answer to a
     * bean with isLogin false.
     */
    private Flowable<CloudStorageMainBean> checkSharePermission() {
        return repository.checkSharePermission(Profile.getInstance().getmId())
                .toFlowable()
                .map(new Function<String, CloudStorageMainBean>() {
                    @Override
                    public CloudStorageMainBean apply(String s) throws Exception {
                        // An empty answer counts as no permission and is not treated as an error.
                        if (TextUtils.isEmpty(s)) {
                            return new CloudStorageMainBean(false, false);
                        }
                        try {
                            // parseBoolean returns true only for "true" in any case: "TRUE" gives
                            // true, while "yes" or "1" give false.
                            boolean result = Boolean.parseBoolean(s);
                            return new CloudStorageMainBean(false, result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return new CloudStorageMainBean(false, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called only from the login success handler. hasSharePermission is still at its earlier value
     * here, which is why the later permission result is pushed separately.
     */
    private void initMainViewPager() {
        FileEntity personalRootEntity = new FileEntity();
        // The personal tab opens at the root entity of the "self" path type.
        personalRootEntity.pathType = "self";
        mainFragments[0] = PersonalFileFragment.getInstance(personalRootEntity
                , true, false
                , new ArrayList<>(), 1
                , hasSharePermission, false);
        mainFragments[1] = ShareSpaceFragment.getInstance();
        mainFragments[2] = UploadListFragment.getInstance();
        mainFragments[3] = MyFavoritesFragment.getInstance(null, true, false
                , new ArrayList<>());
        // Setting the adapter makes the pager show page 0; the bottom bar then moves it between
        // the four prebuilt fragments.
        adapter = new MainTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
        // Matches the registration in onCreate so that EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the prebuilt fragments from mainFragments instead of creating them on demand, so the
     * page count is always the array length, 4.
     */
    private final class MainTabAdapter extends FragmentPagerAdapter {

        public MainTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initMainViewPager; getItem is called only after the
            // adapter is set there, so the slot is not null.
            return mainFragments[position];
        }

        @Override
        public int getCount() {
            return mainFragments.length;
        }
    }
}
