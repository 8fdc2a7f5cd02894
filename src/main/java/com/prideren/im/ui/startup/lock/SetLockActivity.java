/*
 * Records a new gesture pattern in two rounds and stores its MD5 hash in SettingBean once both
 * rounds match. mTime counts the rounds: 0 waits for the first drawing and 1 waits for the
 * confirmation. mPatterns keeps the sequence string from each round. The small preview view shows
 * the first pattern but accepts no touches. The screen finishes with RESULT_OK after saving, and
 * with RESULT_CANCELED on skip or back.
 */
package com.prideren.im.ui.startup.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivitySetLockBinding;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.lock.LockPatternUtils;
import com.prideren.im.ui.widget.lock.LockPatternView;
import com.prideren.im.util.MD5Util;

import java.util.List;

/**
 *
 * 功能描述： 手势密码
 */
@Route(path = "/app/setlock")

public class SetLockActivity extends BaseActivity<ActivitySetLockBinding> {
    /**
     * Intent extra key. Any non-empty value makes the skip link visible.
     */
    public static final String FROM_EXTRA = "from";

    TextView mClearTV;
    TextView mTipsTV;
    LockPatternView mLockPreView;
    LockPatternView mLockView;
    TextView mSkipTV;
    SettingBean mSettingBean;
    private String[] mPatterns;


    /**
     * Only clearClick resets this to 0. After a mismatch it stays at 1, so the user retries only
     * the confirmation against the stored first pattern.
     */
    private int mTime = 0;
    String from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_lock;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        AppTraceRepository.getInstance().saveClickAppTrace("SetLockActivity", "eyutong_mine_security_gesure_first").subscribe();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(FROM_EXTRA))
                from = args.getString(FROM_EXTRA);
        }
        mSettingBean = SettingBean.getInstance();
        afterViews();
    }



    /**
     * Skipping sets the skip flag and clears both the enabled and the set flags, so no pattern
     * counts as configured.
     */
    void skipClick(){
        mSettingBean.setSkipLockPattern(true);
        mSettingBean.setLockPatternEnable(false);
        mSettingBean.setLockPatternSet(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Restarts from the first round. mPatterns[0] is not cleared, but the next valid first-round
     * drawing overwrites it.
     */
    void clearClick(){
        mTime = 0;
        mTipsTV.setText(R.string.lock_set_clear_unlock_pic);
        mClearTV.setVisibility(View.INVISIBLE);
        mLockPreView.clearPattern();
    }


  protected   void afterViews( ) {
         mClearTV = (TextView) findViewById(R.id.lock_clear_pattern);
         mTipsTV = (TextView) findViewById(R.id.lock_set_tips);
         mLockPreView = (LockPatternView) findViewById(R.id.lock_preview);
         mSkipTV = (TextView) findViewById(R.id.lock_set_skip);
         mLockView = (LockPatternView) findViewById(R.id.lock_view);

        if(mClearTV!=null){
            mClearTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearClick();
                }
            });
        }

         if(mSkipTV!=null){
             mSkipTV.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     skipClick();
                 }
             });
         }


        // Returning true consumes every touch, so the preview only displays the first pattern.
        mLockPreView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mPatterns = new String[2];
        mLockView.setTactileFeedbackEnabled(false);
        mLockView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Resets any Wrong mode left over from a rejected attempt as soon as a new drawing
                // starts.
                mLockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Patterns with fewer than 3 cells are rejected in either round, and mTime is left
                // unchanged.
                if (pattern == null || pattern.size() < 3) {
                    showToast(R.string.lock_set_pwd_error);
                    mLockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    clearPattern(mLockView);

                } else {
                    // The clear link appears after the first valid pattern, letting the user start
                    // over.
                    mClearTV.setVisibility(View.VISIBLE);
                    String data = LockPatternUtils
                            .convertToSequence(pattern);
                    if (mTime == 0) {
                        mLockPreView.setPattern(
                                LockPatternView.DisplayMode.Correct, pattern);
                        mPatterns[0] = data;
                        mTipsTV.setText(R.string.lock_set_confirm_lock_pwd);
                        clearPattern(mLockView);
                        mTime++;
                    } else if (mTime == 1) {
                        mPatterns[1] = data;
                        // Compares the two sequence strings. On a match, setLockPattern receives
                        // the MD5 hash of the sequence and the three flags mark the lock as set,
                        // enabled and not skipped.
                        if (mPatterns[0].equals(mPatterns[1])) {
                            String value = MD5Util.getMd5(data);
                            mSettingBean.setLockPattern(value);
                            mSettingBean.setLockPatternSet(true);
                            mSettingBean.setLockPatternEnable(true);
                            mSettingBean.setSkipLockPattern(false);
                            lockSuccess();
                        } else {
                            showToast(R.string.lock_set_confirm_not_matter);
                            mLockView
                                    .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            clearPattern(mLockView);
                        }
                    }

                }
            }
        });
        // SettingLockActivity opens this screen without a from extra, so the skip link is hidden
        // in that case.
        mSkipTV.setVisibility(TextUtils.isEmpty(from)?View.GONE:View.VISIBLE);
    }

    void clearPattern(LockPatternView view){
        view.clearPattern();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Reached only after both rounds match and the settings have been saved.
     */
    void lockSuccess(){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }
}
