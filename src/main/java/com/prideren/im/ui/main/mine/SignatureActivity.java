/*
 * Edits the user's signature. afterViews prefills the field from Profile's user info and keeps a
 * remaining-characters counter, computed as 200 minus the text length, updated on each edit. The
 * commit button calls send, which stops early when offline and otherwise passes the text to
 * updateSignature. updateSignature posts it through MineRepository, then closes the screen on
 * success or shows a retry toast on failure.
 */
package com.prideren.im.ui.main.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.base.utils.SystemUtil;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivitySignatureBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.msglist.keyboard.widget.EmoticonsEditText;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.ui.base.BaseActivity;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

/**
 * 用户修改个性签名的界面
 */

@Route(path = "/app/updatesign")
public class SignatureActivity extends BaseActivity<ActivitySignatureBinding> {

    @Inject
    Lazy<MineRepository> mineRepository;

    String signature;
    TextView wordNumber;
    EmoticonsEditText input;
    private Button commitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        AppTraceRepository.getInstance().saveClickAppTrace("SignatureActivity", "eyutong_mine_changeSign");
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("个性签名");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> {
            finish();
        });
        signature = getResources().getString(R.string.signature);
        afterViews();
    }

    void afterViews() {
        wordNumber = (TextView) findViewById(R.id.word_number);
        input = (EmoticonsEditText) findViewById(R.id.input);
        commitButton = (Button) findViewById(R.id.commit);

        UserInfo userInfo = Profile.getInstance().getMinfo();
        input.setText(userInfo.getSign());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit; for example 15 characters shows 185 remaining.
                wordNumber.setText(String.format(getString(R.string.feed_back_remain_prompt), 200 - s.length()));
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Sets the counter for the prefilled text, since the watcher only fires on later edits,
        // and moves the cursor to the end.
        int len = input.getText().length();
        wordNumber.setText( String.format(getString(R.string.feed_back_remain_prompt), 200 - len));
        input.setSelection(len);
    }

    void updateSignature(String signature) {
        // The loading indicator stays up until either callback hides it, so both the success and
        // failure paths must call hideLoading.
        showLoading();
        // Results are observed on the main thread because the callbacks touch the UI and finish
        // the activity.
        mineRepository.get().updateSignature(signature).observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
            hideLoading();
            finish();
        }, throwable -> {
            hideLoading();
            showToast("修改签名失败，请重试");
        });
    }

    void send() {
        // Checks connectivity before any request is made, so offline taps only show a toast.
        if (!SystemUtil.isNetworkConected(this)) {
            showToast("当前设备没有连接网络，无法修改签名");
            return;
        }

        // The text is sent as typed, with no trimming; an empty field is sent as an empty
        // signature.
        String signature = input.getText().toString();

        updateSignature(signature);
    }

}
