/*
 * Full-screen camera screen that takes a photo, lets the user retake or accept it, and returns the
 * path of a watermarked image to the caller. Once camera permission is granted, it installs a
 * CameraViewFragment and passes the launch intent to CameraSignInModel. After that, the model's
 * observable fields drive the screen: takePicture starts or resets a capture, hasSavedImageFile
 * and saveImageFileFailed switch between shooting and review controls, and watermarkCameraImage
 * finishes with the result. The listeners call cameraViewFragment, which is assigned only after
 * the permission is granted.
 */
package com.prideren.im.ui.camerview;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityCamerSignInBinding;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;

@Route(path = "/app/camerasignin")
public class CameraSignInActivity extends BaseActivity<ActivityCamerSignInBinding> {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_LOCATION = "location";
    /**
     * This is the key of the result extra, whose value is the image path taken from
     * watermarkCameraImage.
     */
    public static final String RESULT_BASE64_FILE = "result_base64_file";

    CameraViewFragment cameraViewFragment;
    CameraSignInModel signInModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camer_sign_in;
    }


    @Override
    protected void initViewModel() {
        // The model has to exist before the callbacks below are attached, because every callback
        // reads its fields.
        signInModel = getViewModel(CameraSignInModel.class);
        bindingView.setModel(signInModel);

        //监听 前后置摄像头
        signInModel.cameraModelFront.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                cameraViewFragment.toggleFacing();
            }
        });

        //监听 拍照 和 非拍照状态
        signInModel.takePicture.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            // A true value starts a capture through startTakePicture. A false value, set by
            // retake, back or a failed save, leaves capture mode, shows the flash switch and
            // shooting controls again, and stops the send animation.
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                //存储照片并预览
                if (signInModel.takePicture.get()) {
                    startTakePicture(true);
                } else {
                    //拍照 非拍照状态
                    cameraViewFragment.capturePhoto(false);
                    bindingView.ivFlashSwitch.setVisibility(View.VISIBLE);
                    bindingView.recordLayout.setVisibility(View.VISIBLE);
                    bindingView.recordSendView.stopAnim();
                }
            }
        });

        // 监听 闪光模式
        signInModel.flashModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                cameraViewFragment.switchFlashModel(signInModel.flashModel.get());
            }
        });

        // 监听 拍照存储到本地
        signInModel.cameraImageFile.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                File file = signInModel.cameraImageFile.get();
                // A null or missing file is ignored, so clearing the field leaves the preview
                // unchanged.
                if (file == null || !file.exists()) return;
                cameraViewFragment.showPreview(signInModel.cameraImageFile.get());
            }
        });

        // 水印 合成回调
        signInModel.watermarkCameraImage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The progress dialog shown when Use is tapped is closed whether or not the
                // watermark step succeeded.
                dialog.dismiss();
                String filepath = signInModel.watermarkCameraImage.get();
                // The literal "empty" is treated as failure: a toast is shown and the activity
                // stays open. Any other string is returned with RESULT_OK under
                // RESULT_BASE64_FILE.
                if(TextUtils.equals(filepath, "empty")){
                    ToastUtil.show("压缩图片失败");
                }else{
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(RESULT_BASE64_FILE, filepath);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });

        //照片已保存,显示重拍和使用操作
        signInModel.hasSavedImageFile.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (signInModel.hasSavedImageFile.get()) {
                    hideLoading();
                    // The flag is reset to false so that the next true counts as a change, since
                    // an observable boolean notifies only when its value changes. The callback
                    // fired by this reset sees false and does nothing.
                    signInModel.hasSavedImageFile.set(false);
                    // Switches to review mode: the flash switch and shooting controls are hidden
                    // and the send view animation is started.
                    bindingView.ivFlashSwitch.setVisibility(View.GONE);
                    bindingView.recordLayout.setVisibility(View.GONE);
                    bindingView.recordSendView.startAnim();
                }
            }
        });

        //拍照失败,显示失败
        signInModel.saveImageFileFailed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (signInModel.saveImageFileFailed.get()) {
                    hideLoading();
                    // The flag is reset for the same reason as hasSavedImageFile, and then the
                    // screen returns to shooting mode.
                    signInModel.saveImageFileFailed.set(false);
                    showToast("拍照失败，请重试");
                    cameraViewFragment.capturePhoto(false);
                    bindingView.ivFlashSwitch.setVisibility(View.VISIBLE);
                    bindingView.recordLayout.setVisibility(View.VISIBLE);
                    // Setting takePicture to false also fires its listener, which runs the same
                    // reset steps again.
                    signInModel.takePicture.set(false);
                    bindingView.recordSendView.stopAnim();
                }
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before any content view is set, so both window calls
        // come before super.onCreate.
        super.onCreate(savedInstanceState);
    }

    /**
     * Progress dialog created in init, shown when Use is tapped and dismissed by the watermark
     * callback.
     */
    private Dialog dialog;

    @Override
    protected void init() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The result is observed on the main thread because both branches touch fragments and
        // dialogs.
        rxPermissions.request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("sign", "activity permission: " + aBoolean);
                        // The camera fragment is set up before the model reads the launch intent
                        // in initdData. On refusal, a dialog is shown whose button closes the
                        // activity.
                        if (aBoolean) {
                            Log.d("sign", "activity init CamerView");
                            // 打开相机
                            initCamerView();
                            //初始化拍照参数
                            signInModel.initdData(getIntent());

                        } else {
                            //强提示,没有权限,不得继续访问.
                            String permission = String.format(getString(R.string.msg_need_permissions_notice), "相机");
                            DialogUtil.showNeedPermissionDiloag(CameraSignInActivity.this, permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("sign", "activity cancel");
                                    ToastUtil.show("相机权限被禁用，无法扫码");
                                    finish();
                                }
                            });
                        }
                    }
                });

        dialog = DialogUtil.showDialog(this);

        //返回
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //重拍
        bindingView.recordSendView.mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake only flips the flag; the takePicture listener performs the reset.
                signInModel.takePicture.set(false);
            }
        });
        //使用
        bindingView.recordSendView.mSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until watermarkCameraImage changes; the model receives the
                // activity and the location-mark view.
                dialog.show();
                signInModel.creatWaterMarkImage(CameraSignInActivity.this,bindingView.clLocationMark);
            }
        });
    }

    private void initCamerView() {
        // Reuses a fragment that is already attached, for example after recreation. Only a newly
        // created one gets the picture listener, is added as a lifecycle observer and is loaded
        // into fragment_content.
        cameraViewFragment = findFragment(CameraViewFragment.class);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        if (cameraViewFragment == null) {
            cameraViewFragment = new CameraViewFragment();
            cameraViewFragment.setCameraListener(new CameraListener() {
                @Override
                public void onPictureTaken(byte[] jpeg) {
                    super.onPictureTaken(jpeg);
                    // Loading stays visible until the hasSavedImageFile or saveImageFileFailed
                    // listener hides it.
                    showLoading();
                    signInModel.setImage(jpeg);
                }
            });
            getLifecycle().addObserver(cameraViewFragment);
            loadRootFragment(R.id.fragment_content, cameraViewFragment);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back during review is consumed and returns to shooting mode instead of closing the
        // screen; any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && signInModel.takePicture.get()) {
            cameraViewFragment.capturePhoto(false);
            bindingView.ivFlashSwitch.setVisibility(View.VISIBLE);
            bindingView.recordLayout.setVisibility(View.VISIBLE);
            signInModel.takePicture.set(false);
            bindingView.recordSendView.stopAnim();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void startTakePicture(boolean em) {
        cameraViewFragment.capturePhoto(em);
    }
}
