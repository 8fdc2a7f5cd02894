/*
 * Shows a pull-to-refresh list of common phone numbers and dials one when its row's icon is
 * tapped. On start, afterViews wires up the list and the refresh header, renders any list cached
 * as JSON in Hawk, and then always asks UserRepository for fresh numbers. A successful answer is
 * cached again and rendered. refreshView is the single place that pushes rows into the adapter and
 * switches between the list and the LoadStatusView, and shownPhoneNumbers remembers what it last
 * displayed so a failed request can redraw it.
 */
package com.prideren.im.ui.main.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityCommonPhoneNumberBinding;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean.TelPhoneListBean;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ViewUtil;

import dagger.Lazy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Route(path = "/app/commonphone")
public class CommonPhoneNumberActivity extends BaseActivity<ActivityCommonPhoneNumberBinding> implements CommonPhoneAdapter.TelPhoneListener {

    CommonPhoneAdapter adapter;
    private static final String COMMON_PHONE_NUMBER = "common_phone_number";
    private ListView pullToRefreshListView;
    private LoadStatusView loadStatusView;
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Rows last passed to refreshView. After the first render this is the same list object the
     * adapter holds.
     */
    private List<TelPhoneListBean> shownPhoneNumbers = new ArrayList<>();

    @Inject
    Lazy<UserRepository> userRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_phone_number;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("常用电话");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        afterViews();

    }

    void afterViews() {
        mPtrFrameLayout = findViewById(R.id.ptr_frame_layout);
        loadStatusView = findViewById(R.id.load_status_view);
        pullToRefreshListView = findViewById(R.id.pullToRefreshListView);
        // The adapter starts with a null list, so it shows nothing until refreshView supplies
        // rows.
        adapter = new CommonPhoneAdapter(this, R.layout.comm_phone_number_item, null,
                this);
        pullToRefreshListView.setBackgroundColor(0x00000000);
        pullToRefreshListView.setAdapter(adapter);

        CarPtrHeader header = new CarPtrHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCommonPhoneNumber(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check is made against the list view itself, so a pull starts a refresh only
                // when the list allows being pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshListView, header);
            }
        });

        // Tapping the status view, for example after the no-network state, retries with isPull
        // true, so the status view's loading state is not started.
        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCommonPhoneNumber(true);
            }
        });
        // initData renders cached rows first, and the fetch that follows replaces them with the
        // server's list. When the cache is empty or cannot be parsed, initData also starts a fetch
        // of its own.
        initData();
        getCommonPhoneNumber(false);
    }


    @Override
    public void telPhone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            showToast("电话号码为空");
            return;
        }
        // Numbers without the leading "0371" get it prepended. For example, "1234567" is dialled
        // as "03711234567", while "03711234567" is dialled unchanged.
        if (!tel.startsWith("0371")) {
            tel = "0371" + tel;
        }
        AppUtil.doCallAction(tel, this);
    }


    public void initData() {
        String oldCommonPhoneNumber = HawkUtils.getString(COMMON_PHONE_NUMBER);
        if (TextUtils.isEmpty(oldCommonPhoneNumber)) {
            getCommonPhoneNumber(false);
            return;
        }
        Gson gson = new Gson();
        List<TelPhoneListBean> result = new ArrayList<>();
        // A parse failure leaves result as the empty list, which falls through to the network
        // fetch below.
        try {
            result = gson.fromJson(oldCommonPhoneNumber, new TypeToken<List<TelPhoneListBean>>() {
            }.getType());
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        if (!result.isEmpty()) {
            refreshView(result);
        } else {
            getCommonPhoneNumber(false);
        }
    }

    public void getCommonPhoneNumber(boolean isPull) {
        // Without a network the header is still collapsed, so a pull in progress does not stay
        // open.
        if (!CommonUtils.isNetworkAvailable(this)) {
            loadStatusView.noNetwork();
            mPtrFrameLayout.refreshComplete();
            return;
        }
        // A pull already shows its own header, so the status view's loading state is used only for
        // non-pull loads.
        if (!isPull) {
            loadStatusView.startLoading();
        }
        userRepository.get().getCommonPhoneNumbers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneNumbers -> {
                    // Only the telPhoneList of the first returned element is used. A missing or
                    // empty list renders the empty state and is not cached.
                    if (CollectionUtils.isEmpty(phoneNumbers) || CollectionUtils.isEmpty(phoneNumbers.get(0).getTelPhoneList())) {
                        refreshView(new ArrayList<>());
                        mPtrFrameLayout.refreshComplete();
                        return;
                    }
                    List<TelPhoneListBean> telephones = phoneNumbers.get(0).getTelPhoneList();
                    HawkUtils.setString(COMMON_PHONE_NUMBER, new Gson().toJson(telephones));
                    refreshView(telephones);
                    mPtrFrameLayout.refreshComplete();
                }, throwable -> {
                    // On error the current rows are redrawn from a copy, which replaces the
                    // loading state with whatever was shown before.
                    refreshView(new ArrayList<>(shownPhoneNumbers));
                    mPtrFrameLayout.refreshComplete();
                });
    }

    private void refreshView(List<TelPhoneListBean> telPhoneListBeanList) {
        shownPhoneNumbers = telPhoneListBeanList;
        // An empty list shows the status view in its completed state over a transparent list. A
        // non-empty list gets a white background and hides the status view.
        if (telPhoneListBeanList.isEmpty()) {
            ViewUtil.visiable(loadStatusView);
            loadStatusView.loadComplete(true);
            adapter.updatePhoneNumbers(telPhoneListBeanList);
            pullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.transparent));
            return;
        }
        adapter.updatePhoneNumbers(telPhoneListBeanList);
        pullToRefreshListView.setBackgroundColor(Color.WHITE);
        ViewUtil.gone(loadStatusView);
    }
}
