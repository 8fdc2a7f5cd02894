/*
 * A Cordova plugin that lets the web page pick gallery images or take one photo, and answers with
 * file paths or with base64 text of compressed copies. execute stores the callback and the flags
 * in fields, sets up ImagePicker and launches ImageGridActivity; the camera action first asks for
 * camera permission on the main thread. onActivityResult reads the chosen items and either replies
 * with paths or hands them to one of two RxJava pipelines, chosen by maxCompressSize.
 * mCallbackContext, needBase64 and maxCompressSize are overwritten on every execute, so the result
 * is answered with whatever the most recent call left.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.compressor.ImageCompressor;
import com.prideren.im.R;
import com.prideren.im.h5.bean.PluginBean;
import com.prideren.im.util.Base64Util;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.GlideImageLoader;
import com.prideren.im.util.ToastUtil;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.ui.ImageGridActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import top.zibin.luban.Luban;

/**
 * 拍照插件
 */
public class EYTPicturePlugin extends CordovaPlugin {
    /**
     * Both actions launch with this code, so onActivityResult handles a gallery pick and a camera
     * shot the same way.
     */
    public static final int REQUEST_CODE_PICK_IMAGES = 0;
    Context context;
    /**
     * Kept past execute because the reply is sent later, from onActivityResult or from an Rx
     * subscriber.
     */
    CallbackContext mCallbackContext;

    /**
     * 0 means reply with paths; any other value sends results through compression and base64
     * encoding.
     */
    int needBase64;


    PluginBean pluginBean = PluginBean.getInstance();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        context = cordova.getActivity();
        mCallbackContext = callbackContext;
        if (action.equals("pickerImages")) {
            // Expects [selection limit, base64 flag] plus an optional third compression size;
            // fewer than two entries is rejected at once.
            if (args.length() < 2) {
                callbackContext.error("参数不正确");
                return true;
            }
            // optInt returns 0 for a missing or non-numeric entry, so the -1 check below rejects
            // only an explicit -1 in either position.
            int pickerSize = -1;
            needBase64 = -1;
            try {
                pickerSize = args.optInt(0);
                needBase64 = args.optInt(1);
                // The size is read only when there are exactly three entries. For example, [9, 1,
                // 200] sets 200, which selects the size-limited pipeline; [9, 1] resets it to 0,
                // which selects the Luban pipeline.
                if (args.length() == 3) {
                    maxCompressSize = args.optInt(2);
                } else {
                    maxCompressSize = 0;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (pickerSize == -1 || needBase64 == -1) {
                callbackContext.error("参数不正确");
                return true;
            }
            // Registered before launching so that Cordova routes the activity result back to this
            // plugin's onActivityResult.
            cordova.setActivityResultCallback(this);
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());// 图片加载器
            imagePicker.setShowCamera(false);  //不显示拍照按钮
            imagePicker.setCrop(false);        //不允许裁剪
            imagePicker.setSaveRectangle(false); //是否按矩形区域保存
            imagePicker.setSelectLimit(pickerSize);    //选中数量限制
            imagePicker.setOutPutY(500);//保存文件的高度。单位像素
            imagePicker.setOutPutX(500);//保存文件的宽度。单位像素

            // Launch goes through Cordova's thread pool, so execute returns at once and the reply
            // comes later from onActivityResult.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(EYTPicturePlugin.this.cordova.getActivity(), ImageGridActivity.class);
                    EYTPicturePlugin.this.cordova.startActivityForResult(EYTPicturePlugin.this, intent, REQUEST_CODE_PICK_IMAGES);  //启动图片选择
                }
            };
            cordova.getThreadPool().execute(runnable);
            // True only tells Cordova the action was taken; the JS callback stays open until a
            // result arrives.
            return true;
        } else if (action.equals("takePhoto")) {
            // Defaults to 0, meaning plain paths, when the flag is absent.
            needBase64 = 0;
            try {
                needBase64 = args.optInt(0);
            } catch (Throwable e) {

            }
            // The permission check, and the dialog it may show, run on the main looper rather than
            // on the thread that called execute.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkCameraPermission();
                }
            });
            return true;
        }
        // Unknown actions also return true but never answer the callback.
        return true;
    }

    /**
     * Sets only loader, limit and crop; maxCompressSize keeps the value left by the last
     * pickerImages call, so a later photo may go through the size-limited pipeline.
     */
    private void takePhoto() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setSelectLimit(1);    //只拍一张
        imagePicker.setCrop(false);        //不允许裁剪
        cordova.setActivityResultCallback(this);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EYTPicturePlugin.this.cordova.getActivity(), ImageGridActivity.class);
                // The TAKE extra asks ImageGridActivity to open the camera directly instead of the
                // grid.
                intent.putExtra("TAKE", true); // 是否是直接打开相机
                EYTPicturePlugin.this.cordova.startActivityForResult(EYTPicturePlugin.this, intent, REQUEST_CODE_PICK_IMAGES);  //启动图片选择
            }
        };
        cordova.getThreadPool().execute(runnable);
    }

    /**
     * 检查相机权限是否被授权
     */
    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        final EYTPicturePlugin plugin = this;
        final RxPermissions rxPermissions = new RxPermissions(plugin.cordova.getActivity());
        rxPermissions.request(Manifest.permission.CAMERA)
                .compose(RxUtil.<Boolean>filterAndroidVersion())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Granted leads to takePhoto. Denied shows a dialog, and only its click
                        // replies, with code 2; until then the callback stays open.
                        if (aBoolean) {
                            plugin.takePhoto();
                        } else {
                            String message = String.format(plugin.cordova.getActivity().getString(R.string.msg_need_permissions_notice), "相机");
                            DialogUtil.showNeedPermissionDiloag(plugin.cordova.getActivity(), message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastUtil.show("相机权限被禁用，无法拍照");
                                    try {
                                        JSONObject resultsJson = new JSONObject();
                                        // Reply codes used in this plugin: 0 success, 1 cancelled
                                        // or nothing chosen, 2 camera permission missing.
                                        resultsJson.put("code",2);//没有权限
                                        plugin.mCallbackContext.success(resultsJson);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Greater than 0 selects compressImagesWithLuban with this as the size limit; 0 selects
     * compressImages.
     */
    int maxCompressSize = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE_PICK_IMAGES) {    //添加图片返回
            JSONObject resultsJson = new JSONObject();
            try {
                // ImagePicker.RESULT_CODE_ITEMS marks a finished selection; anything else, or a
                // null intent, is answered as a cancel.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && intent != null) {   //添加图片返回
                    // The selected items come back under this extra key as a serializable list of
                    // ImageItem.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
                    resultsJson.put("code", 0);
                    // An empty or absent list is answered like a cancel, with code 1 and no data.
                    if (images == null || images.size() == 0) {
                        resultsJson.put("code", 1);
                        mCallbackContext.success(resultsJson);
                        return;
                    }
                    final ArrayList<String> imagePaths = new ArrayList<>();
                    for (ImageItem imageItem : images) {
                        imagePaths.add(imageItem.path);

                    }
                    // With paths only, the reply is {code: 0, data: [path, ...]} and nothing is
                    // compressed.
                    if (needBase64 == 0) {
                        resultsJson.put("data", new JSONArray(imagePaths));
                        mCallbackContext.success(resultsJson);
                    } else {
                        if(maxCompressSize>0) {
                            compressImagesWithLuban(imagePaths);
                        }else{
                            compressImages(imagePaths);
                        }
                    }
                } else {   //用户取消
                    resultsJson.put("code", 1);
                    mCallbackContext.success(resultsJson);
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Holds one encoded image. filepath is filled in, but only data and ext are placed in the JSON
     * reply.
     */
    class ImagePickerResult {
        public String data;
        public String ext;
        public String filepath;
    }

    @SuppressLint("CheckResult")
    private void compressImagesWithLuban(final ArrayList<String> imagePaths){
        // Wraps the paths as one List of File and emits it once on the io scheduler, so
        // compression and encoding stay off the main thread.
        Flowable.create(new FlowableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(FlowableEmitter<List<File>> emitter) throws Exception {
                List<File> files = new ArrayList<File>();
                for(int i=0;i<imagePaths.size();i++) {
                    files.add(new File(imagePaths.get(i)));
                }
                emitter.onNext(files);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<File>, Publisher<List<File>>>() {
                    @Override
                    public Publisher<List<File/*压缩后的图片*/>> apply(List<File> imageFiles) throws Exception {
                        // Compresses every file with maxCompressSize as the limit and turns the
                        // resulting list into a Flowable for the next flatMap.
                        return ImageCompressor.compress(cordova.getActivity(),imageFiles)
                                .setMaxSize(maxCompressSize)
                                .asListObservable()
                                .toFlowable(BackpressureStrategy.BUFFER);
                    }
                }).flatMap(new Function<List<File>, Publisher<List<ImagePickerResult>>>() {
            @Override
            public Publisher<List<ImagePickerResult>> apply(List<File> files) throws Exception {
                List<ImagePickerResult> imagePickerResults = new ArrayList<>();
                for (File imagePath : files) {
                    Logger.d("compressedFiles:"+imagePath.length());
                    String imgBase64 = Base64Util.encodeFileToBase64(imagePath);
                    // Files whose encoding comes back empty are dropped, so the reply can hold
                    // fewer images than were chosen.
                    if(!TextUtils.isEmpty(imgBase64)){
                        ImagePickerResult pickerResult = new ImagePickerResult();
                        pickerResult.data  = imgBase64;
                        pickerResult.filepath  = imagePath.getAbsolutePath();
                        // ext is the text after the last dot: "/x/img.jpg" gives "jpg". With no
                        // dot, lastIndexOf gives -1, and +1 makes it 0, so the whole path is
                        // returned.
                        pickerResult.ext = imagePath.getAbsolutePath().substring(imagePath.getAbsolutePath().lastIndexOf(".") + 1);
                        imagePickerResults.add(pickerResult);
                    }
                }
                return RxUtil.<List<ImagePickerResult>>createData(imagePickerResults);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImagePickerResult>>() {
                    // Runs on the main thread; each image becomes {data, ext} inside a code-0
                    // reply.
                    @Override
                    public void accept(@NonNull List<ImagePickerResult> result) throws Exception{
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (result != null && result.size() != 0) {
                                JSONArray jsonArray = new JSONArray();
                                for (ImagePickerResult imagePickerResult : result) {
                                    JSONObject imagePickerResultJson = new JSONObject();
                                    imagePickerResultJson.put("data", imagePickerResult.data);
                                    imagePickerResultJson.put("ext", imagePickerResult.ext);
                                    jsonArray.put(imagePickerResultJson);
                                }
                                jsonObject.put("code", 0);
                                jsonObject.put("data", jsonArray);
                            } else {
                                // Even when every image was dropped, the reply is code 0, but it
                                // has no data key.
                                jsonObject.put("code", 0);
                            }
                            mCallbackContext.success(jsonObject);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any error in compression or encoding ends the pipeline and sends this
                        // error string to the callback.
                        mCallbackContext.error("图片处理失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void compressImages(final ArrayList<String> imagePaths) {
        // observeOn(io) comes before map, so the blocking Luban call and the encoding inside map
        // run on an io thread.
        Flowable.just(imagePaths).observeOn(Schedulers.io()).map(new Function<List<String>, List<ImagePickerResult>>() {
            @Override
            public List<ImagePickerResult> apply(@NonNull List<String> imagePaths) throws Exception {
                // get() compresses every path synchronously and returns the compressed files as a
                // list.
                List<File> files = Luban.with(cordova.getActivity())
                        .load(imagePaths)
                        .get();

                List<ImagePickerResult> imagePickerResults = new ArrayList<>();
                for (File imagePath : files) {
                    String imgBase64 = Base64Util.encodeFileToBase64(imagePath);
                    // As in the other pipeline, entries with an empty encoding are skipped.
                    if(!TextUtils.isEmpty(imgBase64)){
                        ImagePickerResult pickerResult = new ImagePickerResult();
                        pickerResult.data  = imgBase64;
                        pickerResult.filepath  = imagePath.getAbsolutePath();
                        pickerResult.ext = imagePath.getAbsolutePath().substring(imagePath.getAbsolutePath().lastIndexOf(".") + 1);
                        imagePickerResults.add(pickerResult);
                    }
                }
                return imagePickerResults;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImagePickerResult>>() {
            @Override
            public void accept(@NonNull List<ImagePickerResult> result) throws Exception {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (result != null && result.size() != 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (ImagePickerResult imagePickerResult : result) {
                            JSONObject imagePickerResultJson = new JSONObject();
                            imagePickerResultJson.put("data", imagePickerResult.data);
                            imagePickerResultJson.put("ext", imagePickerResult.ext);
                            jsonArray.put(imagePickerResultJson);
                        }

                        jsonObject.put("code", 0);
                        jsonObject.put("data", jsonArray);
                    } else {
                        jsonObject.put("code", 0);
                    }
                    // Reply shape matches compressImagesWithLuban: code 0 with a data array, or
                    // code 0 alone when nothing was encoded.
                    mCallbackContext.success(jsonObject);
                } catch (Throwable e) {

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // A Luban or encoding failure reaches this consumer and answers the callback with
                // this error string.
                mCallbackContext.error("图片处理失败");
            }
        });
    }
}
