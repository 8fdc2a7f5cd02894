/*
 * An editor for a group's announcement, opened through the route with a GROUP_ID_EXTRA extra. init
 * sets up the top bar and then calls afterViews, which binds the views, closes the screen if the
 * id is empty, loads the current notice into the input and keeps a remaining-characters counter
 * out of 200. sendAnnouncement checks the network, then rejects empty text or text over 200
 * characters, submits the rest, and closes the screen only on success. The group load subscription
 * is disposed in onDestroy.
 */
package com.prideren.im.ui.chat.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.base.utils.SystemUtil;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivitySignatureBinding;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseActivity;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

@Route(path = "/app/groupannounce")
public class GroupAnnouncementActivity extends BaseActivity<ActivitySignatureBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature;
    }

    /**
     * This screen uses no view model.
     */
    @Override
    protected void initViewModel() {

    }

    TextView wordNumber;

    EditText input;

    String signature;

    private Button commitButton;

    private String groupId;

    private Disposable groupInfoDisposable;

    @Inject
    Lazy<GroupRepository> groupRepository;

    void afterViews() {
        wordNumber = (TextView) findViewById(R.id.word_number);
        input = (EditText) findViewById(R.id.input);
        commitButton = (Button) findViewById(R.id.commit);

        // A missing or empty group id closes the screen before any request is made.
        groupId = getIntent().getExtras().getString("GROUP_ID_EXTRA");
        if (TextUtils.isEmpty(groupId))
        {
            finish();
            return;
        }

        // The notice arrives asynchronously; setText fires the text watcher, so the counter
        // updates when it loads, and load errors leave the input empty.
        groupInfoDisposable = groupRepository.get().getGroupInfo(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupInfo -> {
                    input.setText(groupInfo.getNotice());
                }, throwable -> {
                });

        input.setHint("请输入群公告");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  hi  " shows 198 remaining and a count can go
                // below zero.
                wordNumber.setText(String.format(getString(R.string.feed_back_remain_prompt), 200 - s.toString().trim().length()));
            }
        });
        commitButton.setOnClickListener(v -> {
            sendAnnouncement();
        });
        // Sets the first counter value from the input's current text and moves the cursor to its
        // end.
        int length = input.getText().length();
        wordNumber.setText(String.format(getString(R.string.feed_back_remain_prompt), 200 - length));
        input.setSelection(length);
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("群公告");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        signature = getResources().getString(R.string.signature);

        afterViews();
    }

    @Override
    protected void onDestroy() {
        if (groupInfoDisposable != null) {
            groupInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    void sendAnnouncement() {
        if (!SystemUtil.isNetworkConected(this))
        {
            showToast("当前设备没有连接网络，无法修改公告");
            return;
        }

        // The text is trimmed before checking, so input of only spaces is rejected as empty.
        String announcemet = input.getText().toString().trim();
        if (TextUtils.isEmpty(announcemet))
        {
            showToast("公告内容不能为空");
            return;
        }

        // The same 200 limit as the counter: 200 characters pass and 201 are rejected.
        if (announcemet.length() > 200)
        {
            showToast("公告内容不能超过200个字");
            return;
        }

        // The loading indicator is hidden on either outcome, but the screen closes only on
        // success.
        showLoading();
        groupRepository.get().updateGroupAnnouncement(groupId, announcemet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    hideLoading();
                    finish();
                }, throwable -> {
                    hideLoading();
                });
    }
}
