/*
 * Shows the installed version on an about screen, links to feedback and guide pages, and offers an
 * in-app upgrade. init sets up the top bar and calls afterViews, which wires the rows and starts
 * checkUpgrade. checkUpgrade caches the server result in checkUpgradeResult and toggles the
 * new-version marker. A tap on the update row goes through clickVersionUpdate, which on Android O
 * and later needs the install-unknown-apps permission first, either directly or after
 * onRequestPermissionsResult. Then startCheckUpdate reads the cached result and shows either a
 * latest-version toast or an update dialog.
 */
package com.prideren.im.ui.main.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.base.utils.SystemUtil;
import com.prideren.im.R;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.databinding.ActivitySettingAboutBinding;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.ApkDownloadUtil;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.DialogUtil;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

/**
 * 关于界面中控制用户关于版本设置的界面
 */
@Route(path = "/app/about")
public class SettingAboutActivity extends BaseActivity<ActivitySettingAboutBinding> {

    /**
     * Lazy, so the repository is only obtained when checkUpgrade calls get().
     */
    @Inject
    Lazy<MineRepository> mineRepository;

    TextView versionTextView;
    LinearLayout versionContainer;
    LinearLayout feedbackContainer;
    LinearLayout versionUpdateContainer;
    /**
     * Kept in a field so both dialog button listeners can dismiss the same instance; each
     * startCheckUpdate that finds a newer build replaces it with a new dialog.
     */
    protected Dialog upgradeDialog;
    /**
     * Null until the first successful checkUpgrade response; startCheckUpdate uses null to mean
     * the check has not finished yet.
     */
    private CheckAppUpgradeResult checkUpgradeResult;
    /**
     * Matched in onRequestPermissionsResult to pick out the install-permission request from any
     * other permission result.
     */
    private final int INSTALL_PACKAGES_REQUESTCODE = 1001;

    public SettingAboutActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_about;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        // Records a page-view trace; the empty subscribe() ignores the outcome, so a failed trace
        // never affects the screen.
        AppTraceRepository.getInstance().saveServiceNoClickAppTrace("SettingAboutActivity"
                , "eyutong_mine_about").subscribe();
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("关于我们");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> {
            finish();
        });
        // Runs after the base class has set the layout, since afterViews looks views up with
        // findViewById.
        afterViews();
    }

    void afterViews() {
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        versionContainer = (LinearLayout) findViewById(R.id.versionContainer);
        feedbackContainer = (LinearLayout) findViewById(R.id.feedbackContainer);
        versionUpdateContainer = (LinearLayout) findViewById(R.id.versionUpdateContainer);
        ImageView ivUpdate = (ImageView)findViewById(R.id.iv_update);
        ImageView ivIntroduction = (ImageView)findViewById(R.id.iv_introduction);
        ImageView ivFeedback = (ImageView)findViewById(R.id.iv_feedback);

        BitmapManager.showBlueIcon(this,ivUpdate,R.drawable.icon_my_update);
        BitmapManager.showBlueIcon(this,ivIntroduction,R.drawable.icon_my_version_introduction);
        BitmapManager.showBlueIcon(this,ivFeedback,R.drawable.icon_my_feedback);

        feedbackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTraceRepository.getInstance().saveClickAppTrace(
                        "SettingAboutActivity"
                        , "eyutong_mine_about_feedback").subscribe();
                ARouter.getInstance().build("/app/setfeedback").navigation();
            }
        });

        versionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTraceRepository.getInstance().saveClickAppTrace(
                        "SettingAboutActivity"
                        , "eyutong_mine_about_introduce").subscribe();
                ARouter.getInstance().build("/app/guide").navigation();
            }
        });
        versionUpdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVersionUpdate();
            }
        });

        // Prefixes the package version name, so a version name of 2.3.1 displays as "V 2.3.1".
        versionTextView.setText("V " + SystemUtil.getVersionName(this));
        // Starts the check as the screen opens, so the result is usually cached before the user
        // taps the update row.
        checkUpgrade();
    }

    void clickVersionUpdate() {
        // Below API 26 there is no per-app install permission, so the check proceeds straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            startCheckUpdate();

        } else {
            boolean getPermission = getPackageManager().canRequestPackageInstalls();
            if (getPermission) {
                startCheckUpdate();
            } else {
                // The answer comes back through onRequestPermissionsResult, which continues to
                // startCheckUpdate only when the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        }

    }

    private void startCheckUpdate() {
        if (checkUpgradeResult != null) {
            int currentVersionCode = SystemUtil.getVersionCode(this);
            // The user counts as up to date when there is no download URL or when buildNo equals
            // the installed version code. Only equality is tested: with version code 42, buildNo
            // 42 gives the toast, while 41 or 43 both open the dialog.
            if (TextUtils.isEmpty(checkUpgradeResult.bundleUrl) || checkUpgradeResult.buildNo == currentVersionCode) {
                showToast(R.string.setting_about_is_latest_version);
            } else {
                // forceUpdate is handed to DialogUtil, and the title is the format string filled
                // with the server's version text.
                upgradeDialog = DialogUtil.getUpdateDialog(SettingAboutActivity.this, checkUpgradeResult.forceUpdate,
                        String.format(SettingAboutActivity.this.getString(R.string.tv_title_update_dialog), checkUpgradeResult.version),
                        checkUpgradeResult.releaseNote, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppTraceRepository.getInstance().saveClickAppTrace("SettingAboutActivity", "eyutong_update").subscribe();
                                // The download helper gets the whole result object, not just the
                                // URL.
                                ApkDownloadUtil apkDownloadUtil = new ApkDownloadUtil(SettingAboutActivity.this, checkUpgradeResult);
                                apkDownloadUtil.startDownload();
                                // Dismisses only after the download has been started, and only if
                                // the dialog is still on screen.
                                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                }
                            }
                        });
                upgradeDialog.show();
            }
        } else {
            // No result is cached yet, because the first check is still pending or failed. The
            // user is told a check is running and checkForUpgrade is called.
            showToast(R.string.setting_about_getting_new_version_tips);
            checkForUpgrade();
        }
    }


    void checkUpgrade() {
        // observeOn the main thread so the marker's visibility is changed on the UI thread.
        mineRepository.get().checkUpgrade().observeOn(AndroidSchedulers.mainThread()).subscribe(upgradeResult -> {
            checkUpgradeResult = upgradeResult;
            int currentVersionCode = SystemUtil.getVersionCode(SettingAboutActivity.this);
            // Same up-to-date test as in startCheckUpdate, plus a null guard; the marker and the
            // dialog stay consistent only while both tests match.
            if (checkUpgradeResult == null || TextUtils.isEmpty(checkUpgradeResult.bundleUrl) || checkUpgradeResult.buildNo == currentVersionCode) {
                findViewById(R.id.tv_newVersion).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_newVersion).setVisibility(View.VISIBLE);
            }
        }, throwable -> {

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // grantResults is empty when the request is interrupted, which is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCheckUpdate();
            } else {
                // On denial, the confirm button opens the system page for allowing installs from
                // unknown sources, and the cancel button just closes the dialog.
                DialogUtil.showTipDialog(SettingAboutActivity.this, "提示", "请打开安装未知来源应用的权限", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        startActivityForResult(intent, 99);
                    }
                }, "取消", "确定", true).show();

            }
        }
    }
}
