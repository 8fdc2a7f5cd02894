/*
 * Shows the signed-in user's profile (name, sex, id, position, org path and avatar) and lets them
 * replace the avatar. init styles the top bar and calls afterViews, which binds the views and
 * wires the avatar and QR-code buttons; onResume then refills every view from Profile each time
 * the screen comes back. An avatar change runs settingIcon, then the picker activity, then
 * onActivityResult, then uploadHeadImage (local preview and compression), then upload (a multipart
 * post). On success the returned URL is saved in Hawk under "head_icon_url", posted as a
 * ModifyHeadUrlEvent and followed by a user sync. That saved URL takes precedence over the profile
 * avatar in both refreshViews and onModifyHeadUrl.
 */
package com.prideren.im.ui.main.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.baselibrary.util.compressor.ImageCompressor;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.ActivityMyInfoBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ModifyHeadUrlEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.ActionSheet;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.GlideImageLoader;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.imagepicker.view.CropImageView;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/myinfo")
public class MyInfoActivity extends BaseActivity<ActivityMyInfoBinding> {

    private static final int IMAGE_SIZE = 120;
    /**
     * Indices of the action sheet's non-cancel buttons, matched in onOtherButtonClick: 0 starts
     * the camera flow and 1 the gallery flow, so they must follow the order of the operation_icon
     * string array.
     */
    private static final int Camera = 0;
    private static final int Local = 1;
    /**
     * Request codes for the two picker launches; onActivityResult treats both the same way,
     * uploading the first returned item.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 10001; // 拍照
    public static final int REQUEST_CODE_GALLERY = 10002; // 从相册中选择

    private final String TAG = MyInfoActivity.class.getSimpleName();
    /**
     * Resolved only after a successful upload, to re-sync the user's record from the server.
     */
    @Inject
    Lazy<UserRepository> userRepository;

    TextView section;

    TextView number;

    TextView jobPosition;

    TextView chineseName;

    TextView sex;

    ImageView icon;

    LinearLayout positionLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initViewModel() {

    }

    /**
     * Records a click trace and makes the top bar's left icon close the screen. afterViews binds
     * the fields that refreshViews dereferences, so it must run before onResume fills them.
     */
    @Override
    protected void init() {
        AppTraceRepository.getInstance().saveClickAppTrace("MyInfoActivity", "eyutong_mine_info").subscribe();
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("我的资料");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener((view) -> {
            MyInfoActivity.this.finish();
        });

        afterViews();
    }

    void afterViews() {

        section = findViewById(R.id.section);
        number = findViewById(R.id.number);
        jobPosition = findViewById(R.id.job_position);
        chineseName = findViewById(R.id.chinese_name);
        sex = findViewById(R.id.sex);
        icon = findViewById(R.id.icon);
        positionLayout = findViewById(R.id.my_info_position);

        findViewById(R.id.setting_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingIcon();
            }
        });

        findViewById(R.id.display_qr_code).setOnClickListener((view) -> {
            ARouter.getInstance().build("/app/myqrcode").navigation();
        });

        // The position row is forced visible whatever the layout declares.
        positionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refuses to start when offline, so no picker or upload is attempted without a connection;
     * otherwise it shows a cancelable action sheet whose two options lead to the camera or gallery
     * branch below.
     */
    void settingIcon() {
        if (!SystemUtil.isNetworkConected(this)) {
            showToast("当前设备没有连接网络，无法修改头像");
            return;
        }
        ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {

                    case Camera:
                    {
                        // The camera branch asks for the CAMERA permission first and opens the
                        // picker only if it is granted; the request runs through
                        // RxUtil.filterAndroidVersion before the result is checked.
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.CAMERA)
                                .compose(RxUtil.filterAndroidVersion())
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        ImagePicker imagePicker = ImagePicker.getInstance();
                                        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                                        imagePicker.setShowCamera(true);                      //显示拍照按钮
                                        // Single selection with a rectangular crop: an 800x800
                                        // focus box and an 800x800 output image.
                                        imagePicker.setMultiMode(false);
                                        imagePicker.setCrop(true);
                                        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                                        imagePicker.setSaveRectangle(true);
                                        imagePicker.setSelectLimit(1);
                                        imagePicker.setFocusHeight(800);
                                        imagePicker.setFocusWidth(800);
                                        imagePicker.setOutPutY(800);
                                        imagePicker.setOutPutX(800);
                                        Intent intent = new Intent(MyInfoActivity.this, ImageGridActivity.class);
                                        // The "TAKE" extra goes to ImageGridActivity; the result
                                        // comes back under REQUEST_CODE_TAKE_PHOTO.
                                        intent.putExtra("TAKE", true);
                                        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                                    } else {
                                        // On denial a dialog explains that the camera permission
                                        // is needed, and its button closes this activity rather
                                        // than only the dialog.
                                        String hint = String.format(getString(R.string.msg_need_permissions_notice), "相机");
                                        DialogUtil.showNeedPermissionDiloag(getActivity(),
                                                hint,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getActivity().finish();
                                                    }
                                                });
                                    }
                                });
                    }
                        break;
                    case Local:
                    {
                        // The gallery branch requests no permission and does not set multi mode or
                        // show the camera button; the crop settings match the camera branch except
                        // that saveRectangle is false.
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                        imagePicker.setShowCamera(false);                      //不显示拍照按钮
                        imagePicker.setCrop(true);
                        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                        imagePicker.setSaveRectangle(false);
                        imagePicker.setSelectLimit(1);
                        imagePicker.setFocusHeight(800);
                        imagePicker.setFocusWidth(800);
                        imagePicker.setOutPutY(800);
                        imagePicker.setOutPutX(800);
                        Intent intent = new Intent(MyInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_GALLERY);
                    }
                        break;
                }
            }
        };

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getStringArray(R.array.operation_icon))
                .setCancelableOnTouchOutside(true).setListener(actionSheetListener).show();
    }

    /**
     * Returns this activity so the anonymous listener classes and lambdas above can reach it
     * without a qualified this.
     */
    final Activity getActivity() {
        return this;
    }

    /**
     * Refreshing here redraws the profile each time the screen returns, including after the picker
     * activity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * Reads the cached UserInfo from Profile. The sex code "M" maps to the man string and "F" to
     * the woman string; any other value is shown as it is.
     */
    private void refreshViews() {
        UserInfo userInfo = Profile.getInstance().getMinfo();
        chineseName.setText(userInfo.getName());
        String sexStr = userInfo.getSex();
        if ("M".equals(sexStr)) {
            sexStr = getString(R.string.man);
        } else if ("F".equals(sexStr)) {
            sexStr = getString(R.string.woman);
        }

        sex.setText(sexStr);

        number.setText(userInfo.getId());

        jobPosition.setText(userInfo.getPositionName());

        // The comma-separated org path becomes a slash path after a fixed prefix; for example,
        // "a,b" is shown as the prefix followed by "/a/b".
        String unit = "宇通/"+userInfo.getOrgPath().replace(",", "/");
        section.setText(unit);

        // A URL saved by a successful upload wins over the profile avatar, so the new head image
        // shows even before the user sync updates Profile.
        String headIconUrl = HawkUtils.getString("head_icon_url");
        if (TextUtils.isEmpty(headIconUrl)) {
            headIconUrl = userInfo.getAvatar();
        }
        showAvatar(headIconUrl);
    }


    /**
     * Loads a circle-cropped avatar at 400 px wide and original height, with default_head as both
     * placeholder and error image. Glide accepts the local file path passed by uploadHeadImage as
     * well as a remote URL.
     */
    public void showAvatar(String imageUrl) {
        RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.default_head)
                .error(R.drawable.default_head)
                .circleCrop()
                .override(400, Target.SIZE_ORIGINAL);

        Glide.with(this).load(imageUrl).apply(requestOptions).into(icon);

    }

    /**
     * Shows the picked file at once as a preview, then compresses it on the computation scheduler
     * (max size 300, gear 4) and uploads the result from the main thread. If compression fails,
     * refreshViews puts back the stored avatar, replacing the preview.
     */
    private void uploadHeadImage(String imagePath) {
        showAvatar(imagePath);

        ImageCompressor.compress(IMApp.getInstance(), new File(imagePath))
                .setMaxSize(300)
                .putGear(4)
                .asObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        needSendFile -> upload(needSendFile),
                        throwable -> {
                            hideLoading();
                            refreshViews();
                            showToast("头像上传失败");
                        });
    }

    /**
     * Builds a form with a "uid" text part and a "file" part named after the compressed file, and
     * passes only the parts list to Profile.uploadHeadImage.
     */
    private void upload(File needSendFile) {
        String uid = Profile.getInstance().getmId();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), needSendFile);
        builder.addFormDataPart("file", needSendFile.getName(), requestFile);
        List<MultipartBody.Part> parts = builder.build().parts();

        AppTraceRepository.getInstance().saveClickAppTrace("MyInfoActivity", "eyutong_mine_changeIcon").subscribe();
        Profile.getInstance().uploadHeadImage(URL.UPLOAD_HEADER_ICON,parts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(url -> {
                hideLoading();
                // An empty URL still hides the loading indicator but stores and broadcasts
                // nothing, so the local preview stays on screen.
                if(!TextUtils.isEmpty(url)){
                    HawkUtils.setString("head_icon_url", url);
                    EventBus.getDefault().post(new ModifyHeadUrlEvent(url));
                    // The sync runs through RxUtil.doInBackground and replaces the cached profile;
                    // its errors are ignored, leaving the old UserInfo in Profile.
                    userRepository.get().syncUser(uid)
                            .compose(RxUtil.doInBackground())
                            .subscribe(userInfo -> {
                                Profile.getInstance().setInfo(userInfo);
                            }, throwable -> {});
                }
            },throwable -> {
                // On upload failure refreshViews replaces the local preview with the last stored
                // avatar.
                hideLoading();
                refreshViews();
                showToast("头像上传失败");
            });
    }

    /**
     * Only results that carry data and ImagePicker.RESULT_CODE_ITEMS are handled. Only the first
     * item is used, since the select limit is 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加图片返回
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_CODE_GALLERY ||
                    requestCode == REQUEST_CODE_TAKE_PHOTO) {
                //返回多张照片的路径
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A null or empty list is ignored. Otherwise the loading indicator shown here is
                // hidden by the failure callbacks in uploadHeadImage or by either callback in
                // upload.
                if (!CollectionUtils.isEmpty(images)) {
                    showLoading();
                    uploadHeadImage(images.get(0).path);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the same precedence as refreshViews: the Hawk-saved URL, or the profile avatar when
     * that is empty.
     */
    @Subscribe
    public void onModifyHeadUrl(ModifyHeadUrlEvent event) {
        UserInfo userInfo = Profile.getInstance().getMinfo();
        String headIconUrl = HawkUtils.getString("head_icon_url");
        if (TextUtils.isEmpty(headIconUrl)) {
            headIconUrl = userInfo.getAvatar();
        }
        showAvatar(headIconUrl);
    }
}
