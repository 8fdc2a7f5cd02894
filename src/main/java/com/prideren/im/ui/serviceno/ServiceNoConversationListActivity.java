/*
 * Lists service-number conversations with pull-to-refresh and a search header. init configures the
 * top bar, the refresh header and handler, the search row and its click, and the adapter with its
 * row clicks, then calls refresh for the first load. refresh fetches conversations from
 * ConversationRepository, flags each as service-number only, passes them to the adapter and closes
 * the refresh indicator whether the load succeeds or fails. A tapped row opens the service chat
 * route with that session's ServiceNumberBean from Profile.
 */
package com.prideren.im.ui.serviceno;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityServiceNoConversationListBinding;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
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

/**
 * Registered with ARouter under this path, so it is opened by route.
 */
@Route(path = "/app/serconversationlist")
public class ServiceNoConversationListActivity extends BaseActivity<ActivityServiceNoConversationListBinding> {

    /**
     * Created in init and refilled by refresh.
     */
    ServiceNoConversationAdapter adapter;

    /**
     * Dagger Lazy: the repository is obtained on the first get(), and the same instance is
     * returned after that.
     */
    @Inject
    Lazy<ConversationRepository> conversationRepositoryLazy;

    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_no_conversation_list;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.servicechat));
        bindingView.topbar.setTitleColor(Color.WHITE);
        // The left arrow closes the screen.
        bindingView.topbar.setLeftClickListener(v -> this.finish());

        CarPtrHeader header = new CarPtrHeader(this);
        // The header is both shown and registered as a UI handler, so it receives pull-progress
        // callbacks.
        bindingView.ptrFrameLayout.setHeaderView(header);
        bindingView.ptrFrameLayout.addPtrUIHandler(header);

        bindingView.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Added as a list header, so it takes position 0 and data rows start at 1.
        View headView = getLayoutInflater().inflate(R.layout.view_common_search, null);
        bindingView.listView.addHeaderView(headView);
        findViewById(R.id.search).setOnClickListener(v -> {
            // Tapping search queries service numbers with argument 1. It opens the search screen
            // with the list as JSON and the not-registered flag; a failed query is logged.
            serviceNoRepository.get().queryServiceNumber(1).observeOn(AndroidSchedulers.mainThread()).subscribe(serviceNumberBeanList -> {
                // Records the click trace; its result is not observed.
                AppTraceRepository.getInstance().saveServiceNoClickAppTrace("ServiceNoConversationListActivity", "eyutong_search_serviceno").subscribe();
                // The copied list is serialized to JSON as an extra for the search screen.
                List<ServiceNumberBean> srcList = new ArrayList<>();
                srcList.addAll(serviceNumberBeanList);
                ARouter.getInstance().build("/app/sersearch")
                        .withBoolean("INTENT_EXTRA_SERVICE_NO_REGISTERED", false)
                        .withString("INTENT_EXTRA_SERVICE_NO_DATA_LIST", new Gson().toJson(srcList))
                        .navigation();
            }, throwable -> {
                Logger.e(throwable, "queryServiceNumber error");
            });

        });

        adapter = new ServiceNoConversationAdapter(this, R.layout.item_service_conversation, new ArrayList<>());
        bindingView.listView.setAdapter(adapter);
        bindingView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一项是搜索头部，列表数据从 1 开始
                if (position < 1) {
                    return;
                }
                // Shifts past the header: position 1 maps to item 0.
                Conversation conversation = adapter.getItem(position - 1);
                ServiceNumberBean serviceNumberBean = Profile.getInstance().getServiceNoInfo(conversation.getSessionId());
                ARouter.getInstance().build("/app/serchatnew").withBoolean("isFromNotify", false)
                        .withParcelable("serviceinfo", serviceNumberBean)
                        .navigation();
            }
        });

        // First load, without a pull gesture.
        refresh();
    }

    public void refresh() {
        // Fetches through RxUtil.doInBackground; both callbacks update views.
        conversationRepositoryLazy.get().listServicNoConversations().compose(RxUtil.doInBackground()).subscribe(lastChats -> {
            for (Conversation conversation : lastChats) {
                // Flags every conversation as service-number only before it reaches the adapter.
                conversation.setJustServiceNo(true);
            }
            adapter.setData(lastChats);
            // Closing the indicator on both paths keeps the header from staying open after a pull.
            bindingView.ptrFrameLayout.refreshComplete();
        }, throwable -> {
            bindingView.ptrFrameLayout.refreshComplete();
            Logger.d("error", throwable);
        });
    }
}
