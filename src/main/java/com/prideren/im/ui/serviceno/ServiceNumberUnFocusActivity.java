/*
 * Lists service numbers fetched from the service-number repository and lets the user open one,
 * search them, or pull down to reload. `init` sets up the top bar and the adapter's row click,
 * then `afterViews` wires the list, its search header, the pull-to-refresh frame and the first
 * load. Every load goes through `getSerivceNumberList`, whose result reaches `showServiceInfos`.
 * That method toggles the empty state and feeds the adapter. Successful subscribe or unsubscribe
 * events trigger the same reload, so the list follows changes made on other screens.
 */
package com.prideren.im.ui.serviceno;

import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.databinding.ActivityServiceChatunregisterBinding;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.SubscribeEvent;
import com.prideren.im.event.UnsubscribeEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.CarPtrHeader;

import dagger.Lazy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("SpellCheckingInspection")
@Route(path = "/app/serunfocuses")
public class ServiceNumberUnFocusActivity extends BaseActivity<ActivityServiceChatunregisterBinding> {

    /**
     * Wrapped in Lazy, so the repository is only obtained on the first `get()` inside
     * `getSerivceNumberList`, not when the activity is injected.
     */
    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;

    ServiceNumberAdapter adapter;
    PtrFrameLayout mPtrFrameLayout;
    ListView service_chat_listunregister;
    private TextView mEmptyTv;

    private int searchTopMargin;
    private FrameLayout empty_layout;
    private ImageView mLvEmptyImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_chatunregister;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.servicechat));
        bindingView.topbar.setTitleColor(Color.WHITE);        //设置标题的颜色
        bindingView.topbar.setLeftClickListener(v -> ServiceNumberUnFocusActivity.this.finish());

        // The row click listener is set on this adapter instance before `afterViews` attaches it
        // to the list.
        adapter = ServiceNumberAdapter.getInstance(this);


        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row view carries its bean as its tag; a row without a tag is ignored
                // instead of opening the settings screen.
                ServiceNumberBean serviceNumberBean = (ServiceNumberBean) view.getTag();
                if (serviceNumberBean != null) {
                    ARouter.getInstance().build("/app/sersettings")
                            .withBoolean("registered", false)
                            .withParcelable("serviceinfo", serviceNumberBean)
                            .navigation();
                }
            }
        });

        // Must run after the adapter is created, because `afterViews` passes it to `setAdapter`.
        afterViews();
    }

    @SuppressWarnings("deprecation")
    void afterViews() {
        empty_layout = findViewById(R.id.empty_layout);
        mEmptyTv = findViewById(R.id.empty_tv);
        mLvEmptyImage = findViewById(R.id.lv_empty_image);
        service_chat_listunregister = (ListView) findViewById(R.id.service_chat_listunregister);

        // The search header is added before `setAdapter`; older Android versions reject
        // `addHeaderView` once an adapter is set.
        final View searchView = getLayoutInflater().inflate(R.layout.view_common_search, null);
        service_chat_listunregister.addHeaderView(searchView);


        searchTopMargin = 0;

        /**下拉刷新头部*/
        mPtrFrameLayout = findViewById(R.id.ptr_frame_layout);
        CarPtrHeader header = new CarPtrHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Pulling down reloads the whole list; `checkContentCanBePulledDown` lets the pull start
        // only when the list is scrolled to its top.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSerivceNumberList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // An empty footer with footer dividers enabled makes the list draw a divider under its
        // last real row.
        service_chat_listunregister.addFooterView(new View(this));
        service_chat_listunregister.setFooterDividersEnabled(true);
        service_chat_listunregister.setAdapter(adapter);

        // First load: `isFirstFindAll` is still true here, so this call shows the loading
        // indicator.
        getSerivceNumberList();

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trace request is fired and its result is not observed, so navigation does
                // not wait for it.
                AppTraceRepository.getInstance().saveServiceNoClickAppTrace("ServiceNumberUnFocusActivity", "eyutong_search_serviceno").subscribe();

                // The adapter's current rows are copied into a new list and sent to the search
                // screen as a JSON string extra, so search works on what is on screen now.
                List<ServiceNumberBean> serviceNumberList = new ArrayList<>();
                serviceNumberList.addAll(adapter.getDatas());
                ARouter.getInstance().build("/app/sersearch")
                        .withBoolean("INTENT_EXTRA_SERVICE_NO_REGISTERED", false)
                        .withString("INTENT_EXTRA_SERVICE_NO_DATA_LIST", new Gson().toJson(serviceNumberList))
                        .navigation();
            }
        });
    }

    /**
     * True only until the first load starts; later reloads rely on the pull header instead of the
     * loading dialog.
     */
    boolean isFirstFindAll = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void getSerivceNumberList() {
        if (isFirstFindAll) {
            showLoading();
        }
        // Cleared before the request is made, so a reload during a slow first load does not show
        // the indicator again.
        isFirstFindAll = false;
        // Both the success and error callbacks hide loading and end the refresh, so the pull
        // header always retracts. On error the previous rows stay as they were.
        serviceNoRepository.get()
                .getServiceNumberList(0, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_more", "ServiceNumberUnFocusActivity", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceNumberBeanList -> {
                    hideLoading();
                    mPtrFrameLayout.refreshComplete();
                    showServiceInfos(serviceNumberBeanList);
                }, throwable -> {
                    hideLoading();
                    mPtrFrameLayout.refreshComplete();
                });
    }

    private void showServiceInfos(List<ServiceNumberBean> serviceNumberBeanList) {
        // A null or empty result counts as empty: it shows the empty layout and drops the list
        // background.
        if (serviceNumberBeanList != null && serviceNumberBeanList.size() != 0) {
            empty_layout.setVisibility(View.GONE);
            mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.common_backgroud));
        } else {
            // The text and image are set in a posted runnable, which runs after the current layout
            // pass on the UI thread.
            mEmptyTv.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyTv.setText("您没有可关注的服务号");
                    mLvEmptyImage.setImageResource(R.drawable.icon_message_no_service_number);
                }
            });
            empty_layout.setVisibility(View.VISIBLE);
            mPtrFrameLayout.setBackgroundDrawable(null);
        }
        // The adapter receives the list even when it is null or empty, so stale rows from an
        // earlier load are replaced.
        adapter.setData(serviceNumberBeanList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(SubscribeEvent event) {
        // Only a `Success` state reloads the list; every other state of the event is ignored.
        switch (event.getState()) {
            case Success:
                getSerivceNumberList();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(UnsubscribeEvent event) {
        switch (event.getState()) {
            case Success:
                getSerivceNumberList();
                break;
        }
    }
}
