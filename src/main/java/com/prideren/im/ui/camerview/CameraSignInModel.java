/*
 * Holds the state behind a camera sign-in screen and turns a captured photo into a watermarked,
 * compressed JPEG. initdData fills the date, time, weekday and location/name text from the
 * launching Intent, and observable fields carry flash mode, lens direction and capture state to
 * the bound layout. setImage writes the raw capture to a cache file on an IO thread, compresses it
 * with Luban and publishes it in cameraImageFile. creatWaterMarkImage must run after that save,
 * because it reads cameraImageFile at call time. It then zips a bitmap of the watermark view with
 * the decoded photo, overlays them and saves and compresses the result, publishing its path in
 * watermarkCameraImage.
 */
package com.prideren.im.ui.camerview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.BitmapManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

public class CameraSignInModel extends BaseViewModel {


    /**
     * Holds one of the three FLASH_MODEL constants; the callback registered in the constructor
     * derives flashIcon from it on each change.
     */
    public final ObservableInt flashModel = new ObservableInt(FLASH_MODEL_AUTO);
    public final ObservableInt flashIcon = new ObservableInt(R.drawable.ic_flash_auto);// 闪光灯图标
    public final ObservableBoolean cameraModelFront = new ObservableBoolean(true); // 镜头方向，true前置
    /**
     * Becomes true when a shot is requested; only the watermark failure path sets it back to
     * false.
     */
    public final ObservableBoolean takePicture = new ObservableBoolean(false); // 照片状态，true为已拍摄
    public final ObservableField<String> signDate = new ObservableField(""); // 签到日期
    public final ObservableField<String> signTime = new ObservableField(""); // 签到时间
    public final ObservableField<String> signWeek = new ObservableField(""); // 星期
    public final ObservableField<String> signLocationAndName = new ObservableField(""); // 地址
    /**
     * Absolute path of the compressed watermarked JPEG, or the literal "empty" after the watermark
     * pipeline fails.
     */
    public final ObservableField<String> watermarkCameraImage = new ObservableField<>();//合成了水印的摄像机图片文件
    /**
     * Latest compressed capture; a new save deletes the previous file and clears this before
     * writing.
     */
    public final ObservableField<File> cameraImageFile = new ObservableField<>();//相机图片文件

    /**
     * Set true by the first successful save and never reset in this class.
     */
    public final ObservableBoolean hasSavedImageFile = new ObservableBoolean(false);
    public final ObservableBoolean saveImageFileFailed = new ObservableBoolean(false);


    public static final int FLASH_MODEL_AUTO = 0;// 自动闪光灯
    public static final int FLASH_MODEL_ON = 1; // 闪光灯打开
    public static final int FLASH_MODEL_OFF = 2; //闪光灯关闭
    /**
     * The save currently running, kept so a newer capture can cancel it before starting its own.
     */
    private Disposable saveByteDisposable;
    private Application application;
    /**
     * Written on an IO thread by creatMarkCameraBase64 and holds the uncompressed watermarked
     * file.
     */
    private File localSaveFile;

    @Inject
    public CameraSignInModel(Application application) {
        super(application);
        this.application = application;
        // Keeps the icon in step with the mode; any value outside the three constants shows the
        // auto icon.
        flashModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                switch (flashModel.get()) {
                    case FLASH_MODEL_AUTO:
                        flashIcon.set(R.drawable.ic_flash_auto);
                        break;
                    case FLASH_MODEL_ON:
                        flashIcon.set(R.drawable.ic_flash_on);
                        break;
                    case FLASH_MODEL_OFF:
                        flashIcon.set(R.drawable.ic_flash_off);
                        break;
                    default:
                     flashIcon.set(R.drawable.ic_flash_auto);
                        break;
                }
            }
        });
    }

    public void initdData(Intent intent) {
        int hour = 0;
        int minute = 0;
        int year = 0;
        int month = 0;
        int day = 0;

        String week = "";
        // Expects the string extras "time", "location" and "name"; location and name are joined
        // into one field below.
        String time = intent.getStringExtra("time");
        String location = intent.getStringExtra("location");
        String userName = intent.getStringExtra("name");

        // A text such as "2020-03-07 09:05" parses to hour 9, minute 5, year 2020.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm");
        try {
            Date date = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so March comes back as 2 and is shown as 3.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            int indexWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped to the matching Chinese
            // weekday names.
            switch (indexWeek) {
                case 1:
                    week = "星期日";
                    break;
                case 2:
                    week = "星期一";
                    break;
                case 3:
                    week = "星期二";
                    break;
                case 4:
                    week = "星期三";
                    break;
                case 5:
                    week = "星期四";
                    break;
                case 6:
                    week = "星期五";
                    break;
                case 7:
                    week = "星期六";
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the minute is padded: hour 9 and minute 5 give "9:05", while hour and month stay
        // unpadded.
        if (minute < 10) {
            signTime.set(hour + ":0" + minute);
        } else {
            signTime.set(hour + ":" + minute);
        }
        signDate.set(year + "-" + month + "-" + day);
        signWeek.set(week);
        signLocationAndName.set(location + "\n" + userName);
    }

    /**
     * Cycles AUTO to ON to OFF and back to AUTO; an unknown value restarts at AUTO.
     */
    public void switchFlasModel() {
        switch (flashModel.get()) {
            case FLASH_MODEL_AUTO:
                flashModel.set(FLASH_MODEL_ON);
                break;
            case FLASH_MODEL_ON:
                flashModel.set(FLASH_MODEL_OFF);
                break;
            case FLASH_MODEL_OFF:
                flashModel.set(FLASH_MODEL_AUTO);
                break;
            default:
                flashModel.set(FLASH_MODEL_AUTO);
                break;
        }
    }

    public void switchCameraModel() {
        cameraModelFront.set(!cameraModelFront.get());
        // Flash goes back to AUTO on every lens switch, which also resets the icon through the
        // callback.
        flashModel.set(FLASH_MODEL_AUTO);
    }

    public void takePicture() {
        // Ignores repeated taps until the flag is cleared, so only one capture is requested per
        // cycle.
        if (takePicture.get()) {
            return;
        }
        takePicture.set(true);
    }


    public void setImage(byte[] data) {

        byte[] flippedImageByteArray;
        // Mirrors the bytes only when cameraModelFront is false; otherwise the capture is saved
        // unchanged.
        if (!cameraModelFront.get()) {
            flippedImageByteArray = rotateImage(data);
        } else {
            flippedImageByteArray = data;
        }
        byte2File(flippedImageByteArray);
    }

    private byte[] rotateImage(byte[] imageData) {
        // Decodes the JPEG, mirrors it horizontally with a -1 x-scale, and re-encodes it as JPEG
        // at quality 100.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap m = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        m.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] flippedImageByteArray = stream.toByteArray();
        return flippedImageByteArray;
    }

    private void byte2File(byte[] buf) {
        // Cancels any save still in flight so only the newest capture reaches cameraImageFile.
        if (saveByteDisposable != null) {
            saveByteDisposable.dispose();
        }
        saveByteDisposable = Flowable.create(new FlowableOnSubscribe<File>() {
            @Override
            public void subscribe(FlowableEmitter<File> e) throws Exception {
                BufferedOutputStream bos = null;
                FileOutputStream fos = null;
                File cachFolder;
                // Uses the app's external files directory when external storage is mounted, else
                // internal storage, in a "ShareImageCache" subfolder.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cachFolder = new File(application.getExternalFilesDir(null), "ShareImageCache");
                } else {
                    cachFolder = new File(application.getFilesDir(), "ShareImageCache");
                }
                if (!cachFolder.exists()) {
                    cachFolder.mkdir();
                }
                // The millisecond timestamp keeps successive captures from overwriting one
                // another.
                File saveFile = new File(cachFolder, "shareImage" + System.currentTimeMillis() + ".jpg");
                try {
                    fos = new FileOutputStream(saveFile);
                    bos = new BufferedOutputStream(fos);
                    bos.write(buf);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw e2;
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
                Logger.t("CameraSignInActivity").w("压缩之前保存本地路径 localPath:" + saveFile.getAbsolutePath() + ",saveFile.length():" + saveFile.length());
                // Luban compresses the saved file into the same folder; the first returned file is
                // taken as the result.
                List<File> files = Luban.with(application).setTargetDir(saveFile.getParent()).load(saveFile).get();
                Logger.t("CameraSignInActivity").i("压缩后保存本地路径 localPath:" + files.get(0).getAbsolutePath() + ",saveFile.length():" + files.get(0).length());
                e.onNext(files.get(0));
            }
        }, BackpressureStrategy.BUFFER).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                // Deletes the previous capture file before the new write begins, so at most one
                // capture file is tracked.
                File cameraFile = cameraImageFile.get();
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                    cameraImageFile.set(null);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Runs on the main thread because of observeOn, so the bound views see the
                        // new file and flags there.
                        cameraImageFile.set(file);
                        hasSavedImageFile.set(true);
                        saveImageFileFailed.set(false);
                    }

                }, throwable -> {
                    // Marks the failure without touching hasSavedImageFile or cameraImageFile.
                    saveImageFileFailed.set(true);
                });
        // Ties the save to the view model's subscriptions so it is disposed with them.
        addSubscription(saveByteDisposable);

    }

    /**
     * Expects cameraImageFile to hold a saved capture; the file is read when this method is
     * called, not when the pipeline runs.
     */
    public void creatWaterMarkImage(Activity context, View watermarkView) {

        // zipWith pairs the watermark bitmap with the photo bitmap; both are produced on IO
        // threads and combined once each has emitted.
        Disposable disposable = creatMarkBitmap(watermarkView)
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                    }
                })
                .zipWith(creatCameraBitmap(cameraImageFile.get()), new BiFunction<Bitmap, Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap watermarkBitmap, Bitmap cameraBitmap) throws Exception {
                        // Draws the watermark at the photo's top-left corner, offset (0, 0).
                        return BitmapManager.createWaterMaskLeftTop(context, cameraBitmap, watermarkBitmap, 0, 0);
                    }
                })
                .flatMap(new Function<Bitmap, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(Bitmap bitmap) throws Exception {
                        // Hands the combined bitmap to the save-and-compress step, which emits a
                        // file path.
                        return creatMarkCameraBase64(bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The emitted value is the absolute path of the compressed watermarked
                        // file.
                        watermarkCameraImage.set(path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Resets takePicture so the capture guard lets the user shoot again after
                        // a failure.
                        watermarkCameraImage.set("empty");
                        takePicture.set(false);
                    }
                });

        // 绑定Disposable，与viewModel生命周期同步
        addSubscription(disposable);

    }

    /**
     * 根据View绘制图片
     */
    private Flowable<Bitmap> creatMarkBitmap(View targetView) {
        Flowable<Bitmap> flowable = Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> emitter) throws Exception {
                // Draws the given view into a bitmap on an IO thread and emits it once.
                Bitmap markBitmap = BitmapManager.view2Bitmap(targetView);
                emitter.onNext(markBitmap);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());

        return flowable;
    }

    /**
     * 根据拍摄文件绘制图片
     */
    private Flowable<Bitmap> creatCameraBitmap(File cameraImageFile) {
        // 绘制Bitmap
        Flowable<Bitmap> flowable = Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> e) throws Exception {
                // Decodes the file with the display's width and height as arguments; any exception
                // is passed on to onError so the zip fails.
                Logger.t("CameraSignInActivity").d("creatCameraBitmap start");
                try {
                    // 绘制摄像机图片
                    Bitmap cameraBitmap = BitmapManager.file2Bitmap(cameraImageFile, BitmapManager.getDisplayWidth(application),
                            BitmapManager.getDisplayHeight(application));
                    Logger.t("CameraSignInActivity").i("creatCameraBitmap end");
                    e.onNext(cameraBitmap);
                    e.onComplete();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    e.onError(exception);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());

        return flowable;
    }

    /**
     * Encodes the bitmap as PNG bytes and emits them once on an IO thread.
     */
    private Flowable<byte[]> creatMarkCameraByte(Bitmap markedCameraBitmap) {
        Flowable<byte[]> flowable = Flowable.create(new FlowableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(FlowableEmitter<byte[]> e) throws Exception {
                Bitmap bitmap = markedCameraBitmap;
                byte[] bytes = BitmapManager.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
                e.onNext(bytes);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());

        return flowable;
    }

    private Flowable<String> creatMarkCameraBase64(Bitmap markedCameraBitmap) {
        Flowable<String> flowable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                Logger.t("CamraSignInActivity").d("saveLocalBitmap start");
                // Saves the combined bitmap as a JPEG at quality 100 into "ShareImageCache"
                // through BitmapManager.
                localSaveFile = BitmapManager.saveLocalBitmap("ShareImageCache", markedCameraBitmap, Bitmap.CompressFormat.JPEG, 100);
                Logger.t("CamraSignInActivity").i("saveLocalBitmap end");
                // Compresses only when a non-empty file exists; otherwise the stream errors with
                // "save local error".
                if (localSaveFile != null && localSaveFile.exists() && localSaveFile.length() > 0) {
                    List<File> files = Luban.with(IMApp.getInstance()).setTargetDir(localSaveFile.getParent()).load(localSaveFile).get();
                    Logger.t("CamraSignInActivity").d("压缩后保存本地路径 localPath:" + files.get(0).getAbsolutePath() + ",saveFile.length():" + files.get(0).length());
                    emitter.onNext(files.get(0).getAbsolutePath());
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("save local error"));
                }

            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());

        return flowable;
    }
}
