/*
 * Lets the user pick one of the quick feedback options, type free text, and send that text with
 * device details and the picked option's id. Options are drawn at once from a JSON copy cached in
 * Hawk, then fetched again through MineRepository; the new list is cached and redrawn only when
 * its JSON differs from the cached copy. Each option row is a FeedBackItem that calls checkItem
 * when chosen, which records the id and passes the chosen position to every row. Submitting first
 * requests READ_PHONE_STATE, and only once it is granted does sendComment check the network and
 * the text and post the feedback.
 */
package com.prideren.im.ui.main.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.api.entity.FeedBackOptionBean;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.ActivityFeedbackBinding;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.FeedBackItem;
import com.prideren.im.util.DialogUtil;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import javax.inject.Inject;

@Route(path = "/app/setfeedback")
public class FeedbackActiviy extends BaseActivity<ActivityFeedbackBinding> implements FeedBackItem.FeedBackCheckListener {

    private static final String FEED_BACK_OPTIONS = "feed_back_options";

    @Inject
    Lazy<MineRepository> mineRepository;

    LinearLayout feedBackOptionsContainer;
    LayoutInflater layoutInflater;
    EditText inputFeedback;
    TextView wordNumber;
    Button commit;
    String setting_about_feedback;
    /**
     * Id of the chosen option, sent with the feedback. refreshListView sets it from the option
     * flagged as selected, checkItem sets it on a user choice, and it stays null if neither has
     * happened.
     */
    private String id;
    private int selectedPosition;
    ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("意见反馈");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        setting_about_feedback = getString(R.string.setting_about_feedback);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        afterViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    void afterViews() {
        scrollView = findViewById(R.id.scroll_view);
        feedBackOptionsContainer = findViewById(R.id.feedBackOptionsContainer);
        wordNumber = findViewById(R.id.word_count);
        inputFeedback = findViewById(R.id.input_feedback);
        commit = findViewById(R.id.commit);
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commit();
                }
            });
        }
        // The counter starts at the full 140, and afterTextChanged recomputes 140 minus the
        // current length, so 25 typed characters show 115.
        wordNumber.setText(String.format(getString(R.string.feed_back_remain_prompt), 140));
        inputFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                wordNumber.setText(String.format(getString(R.string.feed_back_remain_prompt), 140 - editable.length()));
            }
        });
        // Returning false leaves the touch for the EditText to handle normally (focus, cursor,
        // keyboard). The listener only adds a scroll on ACTION_UP.
        inputFeedback.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId()) {
                    case R.id.input_feedback:
                        changeScrollView();
                        break;
                    default:
                        break;
                }
            }
            return false;
        });

        // The cached options are rendered before the network request, so the list appears without
        // waiting. A parse error leaves the container empty until the fetch below fills it.
        String oldFeedBackOptions = HawkUtils.getString(FEED_BACK_OPTIONS);
        if (!TextUtils.isEmpty(oldFeedBackOptions)) {
            try {
                Gson gson = new Gson();
                List<FeedBackOptionBean> feedBackOptionBeanList = gson.fromJson(oldFeedBackOptions, new TypeToken<List<FeedBackOptionBean>>() {
                }.getType());
                if (feedBackOptionBeanList != null) {
                    refreshListView(feedBackOptionBeanList);
                }
            } catch (JsonSyntaxException e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        updateQuickFeedbackSelected();
    }

    void commit() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission result passes through RxUtil.filterAndroidVersion before the subscriber
        // sees it.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .compose(RxUtil.filterAndroidVersion())
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        // The button is disabled before sending so that repeated taps cannot
                        // submit twice. Each path in sendComment enables it again, and success
                        // also finishes the screen.
                        commit.setEnabled(false);
                        sendComment(id);
                        // 哦，有权限
                    } else {
                        // 显示一个缺失的权限的窗口
                        String permission = String.format(getString(R.string.msg_need_permissions_notice), "查看手机型号识别码");
                        // Declining the permission leaves no way to send, because the dialog's
                        // button closes the activity.
                        DialogUtil.showNeedPermissionDiloag(FeedbackActiviy.this,
                                permission,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    /**
     * 发送评论
     */
    void sendComment(String qidString) {
        // The checks run in order: network first, then non-empty trimmed text. Either failure
        // shows a toast and re-enables the button without sending.
        if (!SystemUtil.isNetworkConected(this)) {
            showToast("当前设备没有连接网络，请设置");
            commit.setEnabled(true);
            return;
        }
        String content = inputFeedback.getEditableText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写您的意见和反馈信息");
            commit.setEnabled(true);
            return;
        }
        showLoading(true);
        // The fields sent, in order, are: device id, device model, the fixed platform name
        // "android", OS release, app version, the trimmed text and the chosen option id.
        mineRepository.get().saveFeedBack(
                SystemUtil.getDeviceId(this),
                Build.MODEL,
                "android",
                Build.VERSION.RELEASE,
                URL.APP_VERSION,
                content,
                qidString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    commit.setEnabled(true);
                    hideLoading();
                    showToast(getString(R.string.thank_feedback));
                    finish();
                }, throwable -> {
                    commit.setEnabled(true);
                    hideLoading();
                    showToast(getString(R.string.toast_feed_back_fail));
                });
    }

    void updateQuickFeedbackSelected() {
        // The loading indicator shows while the option list is fetched, and both the success and
        // error handlers hide it.
        showLoading();

        mineRepository.get().getFeedBackOptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedBackOptionBeanList -> {
                            hideLoading();
                            String oldFeedBackOptions = HawkUtils.getString(FEED_BACK_OPTIONS);
                            String newFeedBackOptions = new Gson().toJson(feedBackOptionBeanList);
                            // Equal JSON means the rows already drawn from the cache are current,
                            // so neither the cache nor the views are touched.
                            if (TextUtils.equals(newFeedBackOptions, oldFeedBackOptions)) {
                                return;
                            }
                            HawkUtils.setString(FEED_BACK_OPTIONS, newFeedBackOptions);
                            refreshListView(feedBackOptionBeanList);
                        },
                        throwable -> {
                            hideLoading();
                        });

    }

    void refreshListView(List<FeedBackOptionBean> result) {
        // Old rows are removed first so that repeated calls do not stack duplicate rows.
        feedBackOptionsContainer.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            FeedBackOptionBean option = result.get(i);
            String text = option.getContent();
            String id = option.getId();
            // Each row gets its index, which checkItem later receives back as position.
            FeedBackItem item = new FeedBackItem(this, this, i, text, id, option.getSelected());
            // When several options are flagged as selected, the last one wins because each
            // overwrites the field. The local id shadows the field, hence the use of this.id.
            if (option.getSelected() == 1) {
                this.id = id;
            }
            feedBackOptionsContainer.addView(item);
        }
    }


    /**
     * 点击edittext时将scrollview调至最下
     */
    void changeScrollView() {
        // Posting delays the scroll until the current touch event has been handled. smoothScrollTo
        // clamps its target to the scroll range, so the height acts as a large offset toward the
        // bottom.
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getHeight());
            }
        });
    }

    @Override
    public void checkItem(int position, String id) {
        selectedPosition = position;
        this.id = id;
        // Every row is given the chosen position, so each row can update its own checked state
        // against it.
        for (int i = 0; i < feedBackOptionsContainer.getChildCount(); i++) {
            FeedBackItem item = (FeedBackItem) feedBackOptionsContainer.getChildAt(i);
            item.changeChecked(position);
        }
    }
}
