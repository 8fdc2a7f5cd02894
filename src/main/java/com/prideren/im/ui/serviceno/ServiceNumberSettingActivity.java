/*
 * Shows one service number, passed as the serviceinfo parcelable, and lets the user follow it or
 * stop following it, starting from the state given by the registered extra. The follow button goes
 * through subscribe(), which calls the server. Only on success does it update registered and the
 * bean's focus flag, change local data, post an EventBus event for other screens and redraw
 * through showState(). Following saves the bean on the database executor; stopping deletes it and
 * removes its SER conversation. The chat entry is visible only while the number is followed.
 */
package com.prideren.im.ui.serviceno;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityServiceChatiteminfoBinding;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.SubscribeEvent;
import com.prideren.im.event.UnsubscribeEvent;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务号详情/设置: the service number's icon, name and introduction, its message history, and
 * following it ("registered" false: 关注) or no longer following it ("registered" true: 不再关注,
 * which also removes its conversation and messages). A followed one can be opened for chatting.
 */
@Route(path = "/app/sersettings")
public class ServiceNumberSettingActivity extends BaseActivity<ActivityServiceChatiteminfoBinding> {

    /**
     * Dagger's Lazy delays building the repository and executors until the first follow or
     * unfollow asks for them.
     */
    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;
    @Inject
    Lazy<AppExecutors> appExecutors;
    @Inject
    ConversationRepository conversationRepository;

    private ServiceNumberBean serviceNumberBean;
    private boolean registered;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_chatiteminfo;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        // Counts as not followed when the extra is absent.
        registered = getIntent().getBooleanExtra("registered", false);
        serviceNumberBean = getIntent().getParcelableExtra("serviceinfo");
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.servicechat));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        if (serviceNumberBean == null) {
            finish();
            return;
        }
        bindingView.title.setText(serviceNumberBean.getName());
        bindingView.summary.setText(serviceNumberBean.getRemark());
        // An empty icon, or the literal text <null>, shows the built-in service icon instead of
        // loading anything.
        if (TextUtils.isEmpty(serviceNumberBean.getIcon()) || "<null>".equals(serviceNumberBean.getIcon())) {
            bindingView.iconIv.setImageResource(R.drawable.ic_content_button_service);
        } else {
            RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.ic_content_button_service)
                    .error(R.drawable.ic_content_button_service)
                    .circleCrop();
            Glide.with(this).load(serviceNumberBean.getIcon()).apply(requestOptions).into(bindingView.iconIv);
        }
        bindingView.viewhistoryname.setText(getString(R.string.servicechathistory));
        bindingView.viewhistory.setOnClickListener(v -> ARouter.getInstance().build("/app/serchathis")
                .withParcelable("serviceinfo", serviceNumberBean)
                .navigation());
        // Opening the chat also finishes this screen, so back from the chat does not return here.
        bindingView.chatServiceTochat.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/serchatnew")
                    .withBoolean("isFromNotify", false)
                    .withParcelable("serviceinfo", serviceNumberBean)
                    .navigation();
            finish();
        });
        // Reads registered at tap time, so each tap asks for the opposite of the current state.
        bindingView.chatServiceRegister.setOnClickListener(v -> subscribe(!registered));
        showState();
    }

    private void showState() {
        bindingView.chatServiceRegister.setText(registered ? "不再关注" : "关注");
        bindingView.chatServiceTochat.setVisibility(registered ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows (true) or stops following (false) the service number; the other screens hear of it
     * through SubscribeEvent / UnsubscribeEvent.
     */
    private void subscribe(boolean follow) {
        // The loading indicator stays until one of the two callbacks hides it.
        showLoading();
        int serId = serviceNumberBean.getId();
        // The server call takes 1 to follow and 0 to stop following.
        serviceNoRepository.get().subscribeServiceNumber(follow ? 1 : 0, serId)
                .subscribe(result -> {
                    hideLoading();
                    // Local state changes only after the server succeeds; on failure, registered
                    // keeps its value and the same tap can be tried again.
                    registered = follow;
                    if (follow) {
                        serviceNumberBean.setFocus(1);
                        // The save runs on the dbIO executor rather than inside this callback.
                        appExecutors.get().dbIO().execute(() -> serviceNoRepository.get().saveServiceNo(serviceNumberBean));
                        showToast("关注成功");
                        EventBus.getDefault().post(new SubscribeEvent(SubscribeEvent.Status.Success));
                    } else {
                        serviceNumberBean.setFocus(0);
                        // Stopping removes the stored service number and its SER conversation.
                        // Errors from removing the conversation are ignored, so the toast and
                        // event follow either way.
                        serviceNoRepository.get().deleteServiceNumber(serId);
                        conversationRepository.delSession(String.valueOf(serId), ChatType.SER)
                                .subscribe(o -> {
                                }, throwable -> {
                                });
                        showToast("已取消关注");
                        EventBus.getDefault().post(new UnsubscribeEvent(UnsubscribeEvent.Status.Success));
                    }
                    // Redrawn once per success, after registered holds its new value.
                    showState();
                }, throwable -> {
                    hideLoading();
                    showToast(follow ? "关注失败，请重试" : "取消关注失败，请重试");
                });
    }
}
