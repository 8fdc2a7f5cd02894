/*
 * Shows the service numbers the user follows, first from the local store and then from the server,
 * with pull-to-refresh, a search entry and routes to add or open a service number. init builds the
 * top bar, wires the list, adapter and refresh layout in afterViews, then calls showLocalData,
 * whose result starts the server fetch in getServiceNumberList. Both paths end in
 * showServiceInfos. On the database executor it replaces the stored rows when the data came from
 * the server, then hands the list to the adapter on the main thread. Successful subscribe or
 * unsubscribe events start another server fetch.
 */
package com.prideren.im.ui.serviceno;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.databinding.ActivityServiceChatBinding;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.SubscribeEvent;
import com.prideren.im.event.UnsubscribeEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.CommonSubscriber;
import com.prideren.im.util.ViewUtil;

import dagger.Lazy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注的服务号  - Activity
 */
@Route(path = "/app/serfocuses")
public class ServiceNumberFocusActivity extends BaseActivity<ActivityServiceChatBinding> {
    private final String TAG = "ServiceNumberFocusActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_chat;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.servicechat));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        // 添加按钮
        bindingView.topbar.addAction(new TopBar.ImageAction(R.drawable.icon_nav_add) {


            @Override
            public void performAction(View view) {
                ARouter.getInstance().build("/app/serunfocuses").navigation();

            }
        });

        // afterViews must run first, because showLocalData's callbacks use adapter,
        // mPtrFrameLayout and loadStatusView, which afterViews assigns.
        afterViews();
        showLocalData();
    }

    ListView service_chat_list;

    ServiceNumberAdapter adapter;

    PtrFrameLayout mPtrFrameLayout;

    private LoadStatusView loadStatusView;

    /**
     * Lazy, so the repository is created on the first get() in showLocalData rather than at
     * injection.
     */
    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;

    /**
     * Supplies the dbIO executor that showServiceInfos runs its store work on.
     */
    @Inject
    AppExecutors appExecutors;

    void afterViews() {

        adapter = ServiceNumberAdapter.getInstance(this);
        // Set before setAdapter so it exists when the adapter builds its first rows, which is the
        // only time the adapter attaches it. The clicked view is the row layout, whose tag the
        // adapter sets to that row's entry.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceNumberBean serviceNumberBean = (ServiceNumberBean) v.getTag();
                // 关注了的服务号点击后需要进入服务号的功能界面
                if (serviceNumberBean != null) {
                    clickDetail(serviceNumberBean);
                }
            }
        });

        service_chat_list = findViewById(R.id.service_chat_list);

        View searchView = getLayoutInflater().inflate(R.layout.view_common_search, null);
        // The header takes list position 0. Clicks are handled by the row layout's listener rather
        // than by item position, so no offset is needed. The header is added before setAdapter,
        // which older ListView versions require.
        service_chat_list.addHeaderView(searchView);
        service_chat_list.setAdapter(adapter);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        // header
        final CarPtrHeader header = new CarPtrHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // A pull starts only the server fetch, and getServiceNumberList ends the refresh on both
        // success and error.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getServiceNumberList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        loadStatusView = (LoadStatusView) findViewById(R.id.load_status_view);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a trace for the search tap; the returned stream is subscribed with no
                // handlers.
                AppTraceRepository.getInstance().saveServiceNoClickAppTrace("ServiceNumberFocusActivity", "eyutong_search_serviceno").subscribe();
                // The extra carries a copy of the adapter's current data as JSON text; an empty
                // list serialises to "[]".
                List<ServiceNumberBean> srcList = new ArrayList<>();
                srcList.addAll(adapter.getDatas());
                ARouter.getInstance().build("/app/sersearch")
                        .withBoolean("INTENT_EXTRA_SERVICE_NO_REGISTERED", true)
                        .withString("INTENT_EXTRA_SERVICE_NO_DATA_LIST", new Gson().toJson(srcList))
                        .navigation();
            }
        });


    }

    /**
     * Makes the loading indicator in showLocalData appear only on its first call.
     */
    private boolean hasShowDialog = false;

    private void showLocalData() {

        if (!hasShowDialog) {
            showLoading();
        }
        hasShowDialog = true;
        // Local rows are shown without saving, and the server fetch starts only after they arrive.
        // The error handler does nothing, so a failed local query also leaves the server fetch
        // unstarted.
        serviceNoRepository.get().queryServiceNumber(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        serviceNumberBeanList -> {
                            Logger.d("get data size: " + serviceNumberBeanList.size());
                            showServiceInfos(false, serviceNumberBeanList);
                            getServiceNumberList();

                        },
                        throwable -> {
                        }
                );
    }


    /**
     * Opens the service number's chat screen, passing the entry as a Parcelable with isFromNotify
     * set to false.
     */
    public void clickDetail(ServiceNumberBean serviceNumberBean) {
        ARouter.getInstance().build("/app/serchatnew")
                .withBoolean("isFromNotify", false)
                .withParcelable("serviceinfo", serviceNumberBean)
                .navigation();
    }

    public void getServiceNumberList() {

        // Called from the local load, pull-to-refresh and both event handlers, so the loading
        // indicator is shown each time.
        showLoading();
        serviceNoRepository.get()
                .getServiceNumberList(1, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_list", "ServiceNumberFocusActivity", ""))
                .subscribe(serviceNumberBeanList -> {
                    hideLoading();
                    mPtrFrameLayout.refreshComplete();
                    showServiceInfos(true, serviceNumberBeanList);
                }, throwable -> {
                    hideLoading();
                    mPtrFrameLayout.refreshComplete();
                });
    }

    private void showServiceInfos(boolean needSave, final List<ServiceNumberBean> serviceNumberBeanList) {
        // Example: a server list of 3 entries deletes all stored rows, saves those 3 and emits
        // them. A local list, with needSave false, is emitted without touching the store.
        Flowable.create(new FlowableOnSubscribe<List<ServiceNumberBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ServiceNumberBean>> emitter) throws Exception {
                // The cache is replaced by every server list; an empty response clears the stored
                // rows and empties the screen.
                if (needSave) { // 保存到本地
                    serviceNoRepository.get().deleteAllServiceNo();
                    if (!CollectionUtils.isEmpty(serviceNumberBeanList)) {
                        serviceNoRepository.get().saveServiceNo(serviceNumberBeanList);
                    }
                }
                emitter.onNext(serviceNumberBeanList);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<ServiceNumberBean>>() {
                    @Override
                    public void onNext(List<ServiceNumberBean> serviceNumberList) {
                        super.onNext(serviceNumberList);
                        hideLoading();

                        // An empty list shows the load status view and removes the refresh
                        // layout's background. Otherwise the status view is hidden and the common
                        // background color is restored.
                        if (serviceNumberList.isEmpty()) {
                            ViewUtil.visiable(loadStatusView);
                            mPtrFrameLayout.setBackgroundDrawable(null);
                        } else {
                            ViewUtil.gone(loadStatusView);
                            mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.common_backgroud));
                        }
                        Logger.d("show data size: " + serviceNumberList.size());
                        // The adapter keeps its own copy of this list.
                        adapter.setData(serviceNumberList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    @Subscribe
    public void onEventMainThread(SubscribeEvent event) {
        switch (event.getState()) {
            case Success:
                // 关注成功 ==> 重新拉取服务号列表数据
                getServiceNumberList();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(UnsubscribeEvent event) {
        switch (event.getState()) {
            case Success:
                getServiceNumberList();
                break;
            default:
                break;
        }
    }
}
