/*
 * Turns share requests from the web page into an Android share screen and reports the outcome back
 * to JavaScript through the Cordova callback. A request enters through execute, and doShare picks
 * a pipeline by the numeric type at index 0. Types 0–2 build an intent directly from the
 * arguments. Types 3–4 snapshot the WebView, save the bitmap to a file and build an image intent
 * from it. The subscriber started in doShare then launches either the share activity or the no-UI
 * sales-tool activity for a result, and onActivityResult maps the returned result code onto the
 * callback. Each execute overwrites the callback, mode flag, platform and dialog fields, so only
 * the most recent request receives the activity result.
 */
package com.prideren.im.h5.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.ui.h5.ShareActivity;
import com.prideren.im.ui.h5.salestool.SalesToolShareActivity;
import com.prideren.im.ui.h5.salestool.SalesToolShareResult;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.DialogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import top.zibin.luban.Luban;

/**
 * Extends the Cordova plugin base, so the webView and cordova fields used throughout are inherited
 * rather than declared here.
 */
public class EYTSharePlugin extends CordovaPlugin {
    private final String TAG = "EYTSharePlugin";

    //文本分享
    private static final int TYPE_SHARE_TEXT = 0;
    //图片分享
    private static final int TYPE_SHARE_IMAGE = 1;
    //网页分享
    private static final int TYPE_SHARE_WEB = 2;
    //普通截图分享
    private static final int TYPE_SHARE_IMAGE_CAPTURE_SCREEN = 3;
    //整个webView截图分享
    private static final int TYPE_SHARE_IMAGE_CAPTURE_VIEW = 4;

    /**
     * Created lazily in doShare and set back to null after each dismissal, so every share shows a
     * freshly created dialog.
     */
    private Dialog loadingDialog;
    /**
     * Replaced on every execute call; onActivityResult reports through this field, not through the
     * context that started the activity.
     */
    private CallbackContext mCallbackContext;

    // 无UI分享
    private boolean isShareNoUI;
    /**
     * Filled only by shareNoPopMenu from the "platform" key and forwarded to the no-UI activity as
     * the "key_share_platform" extra.
     */
    private String sharePlatform;
    /**
     * The UI path uses request code 0 instead; onActivityResult ignores the request code and
     * branches on isShareNoUI.
     */
    private static final int REQUEST_SHARE_NO_UI = 11;
    /**
     * Serialises SalesToolShareResult into the JSON string that the no-UI mode sends back through
     * success.
     */
    private Gson gson = new Gson();

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        if (TextUtils.equals(action, "share")) {
            // "share" needs at least type, title and content at indices 0–2; indices 3–5 are
            // optional and are read per type in getNormalShareIntent.
            if (args == null || args.length() < 3) {
                callbackContext.error(1);
                return false;
            }
            Logger.d(TAG, args.toString());

            // Reset here because the same plugin instance may have served a no-UI request before,
            // and onActivityResult chooses its reply format from this flag.
            isShareNoUI = false;
            doShare(args, callbackContext);
            return true;
        } else if (TextUtils.equals(action, "shareNoPopMenu")) {
            //无UI分享
            isShareNoUI = true;
            Log.i("X5JsApi", "args:" + args.toString());
            try {
                JSONObject jsonObject = args.getJSONObject(0);
                // Fewer than four keys is treated as a failed share and answered through success
                // with code "-1", so no-UI callers always get a success payload carrying a code.
                if (jsonObject.length() >= 4) {
                    sharePlatform = jsonObject.optString("platform");
                    // Values are appended only for keys that are present, so each value's index
                    // depends on which earlier keys exist; with all six keys the order is type,
                    // title, content, url, imageBase64, thumb, matching the positional array that
                    // "share" takes.
                    JSONArray jsonArray = new JSONArray();
                    if (jsonObject.has("type")) {
                        jsonArray.put(jsonObject.optString("type"));
                    }
                    if (jsonObject.has("title")) {
                        jsonArray.put(jsonObject.optString("title"));
                    }
                    if (jsonObject.has("content")) {
                        jsonArray.put(jsonObject.optString("content"));
                    }
                    if (jsonObject.has("url")) {
                        jsonArray.put(jsonObject.optString("url"));
                    }
                    if (jsonObject.has("imageBase64")) {
                        jsonArray.put(jsonObject.optString("imageBase64"));
                    }
                    if (jsonObject.has("thumb")) {
                        jsonArray.put(jsonObject.optString("thumb"));
                    }
                    // The type is put in as a string; optInt in doShare and getNormalShareIntent
                    // converts a numeric string such as "2" to the int 2.
                    doShare(jsonArray,callbackContext);
                } else {
                    Logger.e(args.toString());
                    callbackContext.success(gson.toJson(new SalesToolShareResult("-1")));
                }

            } catch (Throwable e){
                e.printStackTrace();
                callbackContext.success(gson.toJson(new SalesToolShareResult("-1")));
            }


            return true;
        }
        return false;
    }

    /**
     * Shows the loading dialog before any work starts, then subscribes to the pipeline chosen by
     * type; each branch that ends the request dismisses the dialog.
     */
    private void doShare(final JSONArray args, final CallbackContext callbackContext) {

        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showDialog(cordova.getActivity());
        }
        loadingDialog.show();

        // optInt yields 0 when index 0 is missing or not numeric, so such a request is handled as
        // a text share.
        int type = args.optInt(0);
        Flowable<Intent> intentFlowable = null;
        switch (type) {
            //普通分享
            case TYPE_SHARE_TEXT:
            case TYPE_SHARE_IMAGE:
            case TYPE_SHARE_WEB:
                intentFlowable = doNormalShare(args, callbackContext);
                break;
            //截图分享
            case TYPE_SHARE_IMAGE_CAPTURE_SCREEN:
            case TYPE_SHARE_IMAGE_CAPTURE_VIEW:
                intentFlowable = doCaptrueShare(args, callbackContext);
                break;
        }

        // A null flowable means the type was outside 0–4; the else branch only dismisses the
        // dialog and never invokes the callback.
        if (intentFlowable != null) {

            // The flowables are built lazily, so snapshotting, file writing and intent building
            // all start at this subscribe call.
            intentFlowable.subscribe(new Consumer<Intent>() {
                @Override
                public void accept(Intent shareIntent) throws Exception {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                    }

                    // Undoes the drawing cache that the capture pipeline enabled. requestLayout
                    // makes the view lay itself out again after the full-view capture forced it to
                    // its unconstrained measured size.
                    webView.setDrawingCacheEnabled(false);
                    webView.destroyDrawingCache();
                    webView.requestLayout();

                    Log.i(TAG, "Thread.currentThread().getName():" + Thread.currentThread()
                            .getName());
                    // In no-UI mode the built intent serves only as a carrier of extras, which are
                    // copied onto an explicit intent for SalesToolShareActivity together with the
                    // chosen platform.
                    if (isShareNoUI) {
                        Intent intentNoUI = new Intent(cordova.getActivity(), SalesToolShareActivity.class);
                        intentNoUI.putExtras(shareIntent.getExtras());
                        intentNoUI.putExtra("key_share_platform", sharePlatform);
                        // Registers this plugin so that Cordova routes the launched activity's
                        // result to onActivityResult below.
                        cordova.setActivityResultCallback(EYTSharePlugin.this);
                        cordova.startActivityForResult(EYTSharePlugin.this,intentNoUI,REQUEST_SHARE_NO_UI);
                    }else {
                        // 启动分享GUI
                        cordova.setActivityResultCallback(EYTSharePlugin.this);
                        cordova.startActivityForResult(EYTSharePlugin.this, shareIntent, 0);
                    }


                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                    }
                    webView.setDrawingCacheEnabled(false);
                    webView.destroyDrawingCache();
                    webView.requestLayout();
                    // Error code 1 is the same value that onActivityResult sends for a failed
                    // share in UI mode, so JavaScript sees build failures and share failures
                    // alike.
                    callbackContext.error(1);
                    throwable.printStackTrace();
                }
            });
        } else {
            // Reached only for an unknown type; the JavaScript callback is left unanswered here.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        }

    }

    /**
     * 普通分享
     */
    private Flowable<Intent> doNormalShare(final JSONArray args, final CallbackContext callbackContext) {
        // Runs getNormalShareIntent when subscribed and emits either that one intent or an error;
        // the error is turned into callback error 1 by doShare's error consumer.
        return Flowable.create(new FlowableOnSubscribe<Intent>() {
            @Override
            public void subscribe(FlowableEmitter<Intent> e) throws Exception {
                Logger.t(TAG).d("doShare start");
                Intent shareIntent = getNormalShareIntent(args, callbackContext);
                Logger.t(TAG).d("doShare end");
                if (shareIntent != null) {
                    e.onNext(shareIntent);
                } else {
                    // getNormalShareIntent returns null both for unusable input and after it has
                    // already reported error 1 itself on some image paths.
                    e.onError(new Throwable("shareIntent == null"));
                }
            }
        }, BackpressureStrategy.BUFFER).compose(RxUtil.<Intent>rxSchedulerHelper());
    }

    /**
     * 截图分享
     */
    private Flowable<Intent> doCaptrueShare(final JSONArray args, final CallbackContext callbackContext) {
        // Index 0 is read again here, so this method handles only types 3 and 4 and ends in an
        // error for any other value.
        final int type = args.optInt(0); //分享模块类型

        // The first stage subscribes and observes on the main thread because measuring, laying out
        // and caching a View must happen on the UI thread.
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                if (type == TYPE_SHARE_IMAGE_CAPTURE_VIEW) {
                    // UNSPECIFIED specs let the WebView measure to its unconstrained size instead
                    // of its on-screen size, and layout then applies that size so that draw covers
                    // the whole page.
                    webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                }

                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache();
                e.onNext(true);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(new FlowableTransformer<Boolean, Bitmap>() {
            @Override
            public Publisher<Bitmap> apply(Flowable<Boolean> upstream) {
                return upstream.flatMap(new Function<Boolean, Publisher<Bitmap>>() {
                    @Override
                    public Publisher<Bitmap> apply(Boolean aBoolean) throws Exception {
                        // createBitmap copies the drawing cache, so the bitmap stays valid after
                        // the subscriber destroys the cache.
                        if (type == TYPE_SHARE_IMAGE_CAPTURE_SCREEN) {
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap bmp = Bitmap.createBitmap(webView.getDrawingCache());

                            if (bmp != null) {
                                return RxUtil.createData(bmp);
                            } else {
                                return Flowable.error(new Throwable("bitmap==null,type:" + type));
                            }
                        } else if (type == TYPE_SHARE_IMAGE_CAPTURE_VIEW) {
                            // captureWebView returns null when allocation runs out of memory,
                            // which becomes an error here.
                            Bitmap longImage = captureWebView(webView);
                            if (longImage != null) {
                                return RxUtil.createData(longImage);
                            } else {
                                return Flowable.error(new Throwable("bitmap==null,type:" + type));
                            }
                        }
                        return Flowable.error(new Throwable("unkonw type:" + type));
                    }
                });
            }
        }).subscribeOn(Schedulers.from(cordova
                .getThreadPool())).observeOn(Schedulers
                .io()).compose(new FlowableTransformer<Bitmap, Intent>() {
            // The second stage observes on the io scheduler, so saving the bitmap and compressing
            // it run off the main thread.
            @Override
            public Publisher<Intent> apply(Flowable<Bitmap> upstream) {
                return upstream.flatMap(new Function<Bitmap, Publisher<Intent>>() {
                    @Override
                    public Publisher<Intent> apply(Bitmap bmp) throws Exception {
                        Intent shareIntent = null;

                        // A screen capture is saved and shared as is; only a file that exists and
                        // is non-empty yields an intent.
                        if (type == TYPE_SHARE_IMAGE_CAPTURE_SCREEN) {
                            //存
                            File shareImageFile = BitmapManager.saveLocalBitmap("ShareImageCache", bmp);
                            //取
                            if (shareImageFile != null && shareImageFile.exists() && shareImageFile
                                    .length() > 0) {
                                shareIntent = ShareActivity.getImageShareIntent(cordova.getActivity(),
                                        shareImageFile);
                            }

                            // Turns the drawing cache off for the screen case; the subscriber in
                            // doShare also disables and destroys it for both types.
                            webView.setDrawingCacheEnabled(false);
                        } else if (type == TYPE_SHARE_IMAGE_CAPTURE_VIEW) {
                            //整个webView
                            File shareLargeImageFile = BitmapManager.saveLocalBitmap("ShareImageCache", bmp);
                            if (shareLargeImageFile != null && shareLargeImageFile.exists() &&
                                    shareLargeImageFile.length() > 0) {
                                // Luban writes compressed output next to the saved file, and the
                                // first file in the returned list is the one shared.
                                List<File> list = Luban.with(cordova.getActivity())
                                        .setTargetDir(shareLargeImageFile.getParent()).load(shareLargeImageFile)
                                        .get();
                                shareIntent = ShareActivity.getImageShareIntent(cordova.getActivity(), list
                                        .get(0));
                            }
                        }
                        // A null intent, caused by a failed save, becomes an error carrying the
                        // type, and doShare reports it as callback error 1.
                        if (shareIntent != null) {
                            return RxUtil.createData(shareIntent);
                        } else {
                            return Flowable.error(new Throwable("shareIntent==null,type:" + type));
                        }
                    }
                });
            }
        }).compose(RxUtil.<Intent>rxSchedulerHelper());
    }

    /**
     * Reads the positional array by type: text uses index 2; image uses index 3 as a path, or
     * index 4 as base64 data; web uses title 1, description 2, url 3, base64 thumb 4 and image URL
     * 5. Returns null when the input does not fit.
     */
    private Intent getNormalShareIntent(JSONArray args, CallbackContext callbackContext) {
        Intent shareIntent = null;
        String path = null;
        String content = null;
        int type = args.optInt(0);
        switch (type) {
            //文本分享
            case TYPE_SHARE_TEXT:
                // Only the content at index 2 is shared; the title at index 1 is not read for
                // text.
                content = args.optString(2);
                shareIntent = ShareActivity.getTextShareIntent(cordova.getActivity(), content);
                break;
            //图片分享
            case TYPE_SHARE_IMAGE:
                // With fewer than four entries, nothing is reported here and the null intent leads
                // to the pipeline's error.
                if (args.length() >= 4) {
                    path = args.optString(3);
                    if (!TextUtils.isEmpty(path)) {
                        shareIntent = ShareActivity.getImageShareIntent(cordova.getActivity(), path);
                    } else {
                        if (args.length() >= 5) {
                            content = args.optString(4);
                            if (TextUtils.isEmpty(content)) {
                                callbackContext.error(1);
                            } else {
                                // 去掉 data URI 前缀
                                String base64;
                                // Strips a data URI prefix: "data:image/png;base64,<payload>"
                                // splits on the comma, and element 1 is the payload; a string
                                // without a comma is taken as the payload itself.
                                if (content.contains(",")) {
                                    base64 = content.split(",")[1];
                                } else {
                                    base64 = content;
                                }

                                if (!TextUtils.isEmpty(base64)) {
                                    File shareImageFile = BitmapManager.saveLocalBitmap
                                            ("ShareImageCache", base64);
                                    if (shareImageFile != null && shareImageFile.exists() &&
                                            shareImageFile.length() > 0) {
                                        try {
                                            // The decoded image is compressed before sharing, and
                                            // the first output file is used, the same way as in
                                            // the full-WebView capture.
                                            List<File> list = Luban.with(cordova.getActivity())
                                                    .setTargetDir(shareImageFile.getParent()).load(shareImageFile)
                                                    .get();
                                            shareIntent = ShareActivity.getImageShareIntent(cordova
                                                    .getActivity(), list.get(0));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            callbackContext.error(1);
                                        }
                                    } else {
                                        callbackContext.error(1);
                                    }
                                } else {
                                    callbackContext.error(1);
                                }
                            }
                        } else {
                            callbackContext.error(1);
                        }
                    }
                }
                break;
            //url链接分享
            case TYPE_SHARE_WEB:
                if (args.length() >= 4) {
                    String url, description, shareImage, title, thumb;
                    url = args.optString(3);
                    // A web share without a URL is rejected at once; the break leaves shareIntent
                    // null.
                    if (TextUtils.isEmpty(url)) {
                        callbackContext.error(1);
                        break;
                    }
                    title = args.optString(1);
                    description = args.optString(2);
                    // Stays empty unless a thumbnail file is saved or index 5 gives a remote URL;
                    // getWebShareIntent receives "" in that case.
                    shareImage = "";
                    if (args.length() >= 5) {
                        thumb = args.optString(4);
                        if (TextUtils.isEmpty(thumb)) {
                            if (args.length() >= 6) {
                                content = args.optString(5);
                                // The "http" prefix check accepts both http and https URLs; any
                                // other non-empty value is ignored.
                                if (!TextUtils.isEmpty(content) && content.startsWith("http")) {
                                    shareImage = content;
                                }
                            }
                        } else {
                            // A base64 thumb takes priority over the image URL at index 5 and is
                            // passed on as a local file path.
                            String base64;
                            if (thumb.contains(",")) {
                                base64 = thumb.split(",")[1];
                            } else {
                                base64 = thumb;
                            }
                            File shareImageFile = BitmapManager.saveLocalBitmap("ShareImageCache",
                                    base64);
                            if (shareImageFile != null && shareImageFile.exists() && shareImageFile
                                    .length() > 0) {
                                shareImage = shareImageFile.getPath();
                            }
                        }
                    }

                    shareIntent = ShareActivity.getWebShareIntent(cordova.getActivity(), url,
                            title, description, shareImage);
                }
                break;
        }
        return shareIntent;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size at 4 bytes per pixel. For
     * example, 1080 × 10000 needs 43,200,000 bytes. An OutOfMemoryError from allocation leaves the
     * result null.
     */
    private static Bitmap captureWebView(WebView mWebView) {
        Bitmap longImage = null;
        try {
            longImage = Bitmap.createBitmap(mWebView.getMeasuredWidth(), mWebView
                    .getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(longImage);
            Paint paint = new Paint();
            canvas.drawBitmap(longImage, 0, mWebView.getMeasuredHeight(), paint);
            // Renders the view at its laid-out size into the canvas backed by the new bitmap.
            mWebView.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return longImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calls the Cordova base implementation first and then answers the stored callback.
        super.onActivityResult(requestCode, resultCode, intent);
        if (isShareNoUI) {
            if(resultCode == ShareActivity.CODE_SHARE_SUCCESS){
                mCallbackContext.success(gson.toJson(new SalesToolShareResult("0")));
                Log.e("X5JsApi", "resultCode:"+resultCode+",成功");
            }else if(resultCode == ShareActivity.CODE_SHARE_CANCEL){
                mCallbackContext.success(gson.toJson(new SalesToolShareResult(("2"))));
                Log.e("X5JsApi", "resultCode:"+resultCode+",取消");
            }else if(resultCode == ShareActivity.CODE_SHARE_FAIL){
                mCallbackContext.success(gson.toJson(new SalesToolShareResult("-1")));
                Log.e("X5JsApi", "resultCode:"+resultCode+",失败");
            }else if(resultCode == ShareActivity.CODE_SHARE_FAIL_NO_APP){
                mCallbackContext.success(gson.toJson(new SalesToolShareResult("3")));
                Log.e("X5JsApi", "resultCode:"+resultCode+",没有安装app");
            }

        }else {
            switch(resultCode){
                case ShareActivity.CODE_SHARE_SUCCESS:
                    mCallbackContext.success(0);
                    break;
                case ShareActivity.CODE_SHARE_CANCEL:
                    mCallbackContext.error(2);
                    break;
                case ShareActivity.CODE_SHARE_FAIL:
                    mCallbackContext.error(1);
                    break;
                case ShareActivity.CODE_SHARE_FAIL_NO_APP:
                    mCallbackContext.error(3);
                    break;
            }

        }
    }
}
