/*
 * Uploads the media file of a chat Message, writes the resulting URL and metadata into the message
 * content, and reports through UploadListener. run() picks the path: voice, video and file
 * messages go straight to justUploadFile. Images first ask the server whether a file with the same
 * MD5 and extension exists, and if not they pass through compressAndSend, which copies the image
 * into the cache, builds a thumbnail and may shrink the original. Each upload or remote-URL path
 * that succeeds ends in uploadSuccess, which builds the pipe-separated content string. The
 * single-argument constructor sets only the API, and upload(String) is the method that needs
 * nothing more.
 */
package com.prideren.im.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.FileUtil;
import com.prideren.baselibrary.util.compressor.ImageCompressor;
import com.prideren.filepicker.util.FileUtils;
import com.prideren.im.IMApp;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.ImgApi;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.net.BaseDataWithExt;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtil{

    private static final String GIF = "gif";

    private ImgApi imgApi;
    /**
     * message and compress change along the chain: compressAndSend swaps the local URI for its
     * cache copy and may turn compress off, and uploadSuccess reads both.
     */
    private Message message;
    private boolean compress;
    private UploadListener uploadListener;

    public UploadUtil(ImgApi imgApi) {
        this.imgApi = imgApi;
    }

    private void justUploadFile(File file) {
        // Sends the file as one multipart form part named file, under the file's own name. Success
        // goes to uploadSuccess, and an error, after the ErrorInterceptor stage, goes to onError.
        // If the Maybe completes empty, neither callback fires.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody imageBody = RequestBody.create(mediaType, file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        imgApi.upload(parts)
                .compose(RxUtil.maybeDoInBackground())
                .onErrorResumeNext(new ErrorInterceptor<>())
                .subscribe(this::uploadSuccess, throwable -> {
                    uploadListener.onError();
                });
    }

    public interface UploadListener {
        void onSuccess(Message message);

        void onError();
    }


    public UploadUtil(ImgApi imgApi, Message message, boolean compress, UploadListener uploadListener) {
        this.imgApi = imgApi;
        this.message = message;
        this.compress = compress;
        // Compression is forced off for a local URI ending in gif (a case-sensitive suffix match)
        // and for voice or video messages. message and its local URI must be non-null, or this
        // throws.
        if (message.getLocalUri().endsWith(GIF)
                || message.getType() == MessageType.VOICE
                || message.getType() == MessageType.VIDEO) {
            /**
             * 不进行压缩
             */
            this.compress = false;
        }
        this.uploadListener = uploadListener;
    }

    private Maybe<String> checkFileUploaded() {
        String filePath = message.getLocalUri();
        String ext = "";
        String md5 = "";
        boolean success = true;
        try {
            // The queried name is the file's MD5 followed by the extension with its dot, such as a
            // hash plus .jpg. If the path has no dot, substring(-1) throws, and that failure or a
            // failed hash emits an empty string, which run treats as not uploaded. An empty server
            // reply is also mapped to an empty string.
            ext = filePath.substring(filePath.lastIndexOf("."), filePath.length());
            md5 = MD5Util.getMd5(new File(filePath));
        } catch (Exception e) {
            success = false;
        }
        if (!success) {
            return Maybe.just("");
        }
        return imgApi.existsFile(md5 + ext, ApiInterceptor.getAppTraceHeadMap("eyutong_im_file_exist", "UploadUtil", ""))
                .defaultIfEmpty(new String(""))
                .compose(RxUtil.maybeDoInBackground())
                .onErrorResumeNext(new ErrorInterceptor());
    }

    public void run() {
        /**
         * 语音、视频和文件不对文件进行压缩预处理，直接上传
         * 如果已经是网络地址了，那么就不用上传了
         */
        if (message.getType() == MessageType.VOICE
                || message.getType() == MessageType.VIDEO
                || message.getType() == MessageType.FILE) {
            // A path starting with http is already remote: it is passed to uploadSuccess as the
            // response data and nothing is uploaded.
            String path = message.getLocalUri();
            if ((!path.startsWith("http")) && !path.startsWith("https")) {
                File file = new File(path);
                justUploadFile(file);
            } else {
                BaseDataWithExt response = new BaseDataWithExt();
                response.setData(path);
                uploadSuccess(response);
            }
        } else {
            checkFileUploaded()
                    .subscribe(s -> {
                        // For images, a non-empty reply is the URL of a copy already on the server
                        // and is reused without uploading; an empty reply starts compression and
                        // upload.
                        if (!TextUtils.isEmpty(s)) {
                            BaseDataWithExt response = new BaseDataWithExt();
                            response.setData(s);
                            uploadSuccess(response);
                        } else {
                            compressAndSend();
                        }
                    }, throwable -> {
                        uploadListener.onError();
                    });
        }
    }

    public void compressAndSend() {
        // Runs on the io scheduler and emits the path to send, or an error that ends in onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                try {
                    /**
                     * 如果是网络图片，那么就不要压缩
                     */
                    if (message.getLocalUri().startsWith("http://")
                            || message.getLocalUri().startsWith("https://")) {
                        // Remote images skip the copy and thumbnail work and are sent as they are
                        // with compression off, leaving the small-image URL unchanged.
                        compress = false;
                        subscriber.onNext(message.getLocalUri());
                        subscriber.onComplete();
                        return;
                    }

                    String ext = message.getLocalUri().substring(message.getLocalUri().lastIndexOf(".")
                            , message.getLocalUri().length());
                    // ext keeps its dot, such as .png. The copy is named after the message id, so
                    // repeated sends of one message overwrite the same cache file.
                    String copyFilePath = ImageUtil.getImageCachePath() + "/" + message.getId() + ext;
                    /**
                     * 先把选择的这张图片copy到im目录下面
                     */
                    FileCopeTool.copyFile(message.getLocalUri(), copyFilePath);
                    // From here the message points at the cache copy, and uploadSuccess later
                    // takes the name and size from this copy.
                    message.setLocalUri(copyFilePath);
                    /**
                     * 如果存在需要发送的缩略图尺寸，那么优先使用
                     * 如果没有传递，那就根据本地媒体地址获取尺寸
                     */
                    ImageUtil.ImageInfo size = new ImageUtil.ImageInfo();
                    try {
                        // Expects a WIDTHxHEIGHT string, so 200x300 gives with 200 and height 300.
                        // Any parse or null failure is ignored, which leaves with at 0 and
                        // triggers the fallback to the local media URL below.
                        String[] widthHeight = message.getSmallImgSize().split("x");
                        size.with = Integer.parseInt(widthHeight[0]);
                        size.height = Integer.parseInt(widthHeight[1]);
                    } catch (Throwable e) {

                    }
                    if (size.with == 0) {
                        size = ImageUtil.getAppSmallUrlSize(message.getLocalMediaUrl());
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding only the bounds fills outMimeType without allocating pixels, so the
                    // GIF case below is decided by MIME type, not by file name.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(copyFilePath, options);
                    String mineType =  options.outMimeType;
                    /**
                     * 生成缩略图的id,为了不和原图id冲突，这里加上_thumb
                     */
                    String thumbCacheFilePath = ImageUtil.getImageCachePath() + "/" + message.getId() + "_thumb" + ext;
                    if (mineType != null && (mineType.endsWith(GIF))) {
                        compress = false;
                        FileCopeTool.copyFile(copyFilePath, thumbCacheFilePath);
                    } else {
                        /**
                         * 50k
                         */
                        File file = new File(copyFilePath);
                        // Images above 51200 bytes get a thumbnail compressed toward the limit 50
                        // within the target width and height; it is copied to the _thumb path and
                        // the compressor's own file is deleted. Smaller images are copied as the
                        // thumbnail unchanged.
                        if (file.length() > 51200) {
                            File thumbFile = ImageCompressor.compress(IMApp.getInstance(), new File(copyFilePath))
                                    .setMaxSize(50)
                                    .setMaxHeight(size.height)
                                    .setMaxWidth(size.with)
                                    .putGear(4)
                                    .asFile();
                            FileCopeTool.copyFile(thumbFile.getAbsolutePath(), thumbCacheFilePath);
                            thumbFile.delete();
                        } else {
                            FileCopeTool.copyFile(copyFilePath, thumbCacheFilePath);
                        }
                    }
                    // The small-image URL becomes a local cache path, while the emitted value is
                    // the full-size copy to upload.
                    message.setSmallImgUrl(thumbCacheFilePath);
                    subscriber.onNext(copyFilePath);
                    subscriber.onComplete();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
            if (compress) {
                /**
                 * 为了确保发送的原图也是被压缩过的（否则直接拍摄的图片会很大），我们控制低于300k发送原图
                 */
                File sendFileCache = new File(s);
                // Only originals above 307200 bytes are recompressed, toward the limit 300, before
                // upload, and a failed compression reports onError.
                if (sendFileCache.length() > 307200) {
                    ImageCompressor.compress(IMApp.getInstance(), new File(s))
                            .setMaxSize(300)
                            .putGear(4)
                            .asObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(needSendFile -> {
                                justUploadFile(needSendFile);
                            }, throwable -> {
                                uploadListener.onError();
                            });
                } else {
                    justUploadFile(sendFileCache);
                }
            } else {
                /**
                 * 不压缩，直接上传
                 */
                String path = message.getLocalUri();
                if ((!path.startsWith("http")) && !path.startsWith("https")) {
                    File file = new File(s);
                    justUploadFile(file);
                } else {
                    /**
                     * 网络地址，直接返回即可，不需要上传到任何服务器
                     */
                    BaseDataWithExt response = new BaseDataWithExt();
                    response.setData(path);
                    uploadSuccess(response);
                }
            }
        }, throwable -> {
            uploadListener.onError();
        });
    }

    public void uploadSuccess(BaseDataWithExt response) {
        // For a local path, fields are appended using the file name after the last slash and the
        // byte length of the file at the local URI. Voice gives url|duration|size, video gives
        // url|duration|size with |frameUrl added when the response ext has one, and other
        // non-images give url|name|size|mime. Images give url|flag|size, where flag is 0 while
        // compress is on and 1 otherwise; an uncompressed 120000-byte image gives url|1|120000.
        // Remote paths store the URL alone.
        String imageUrl = (String) response.getData();
        String path = message.getLocalUri();
        if ((!path.startsWith("http")) && !path.startsWith("https")) {
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            long size = new File(path).length();

            if (!FileUtil.isImage(path)) {
                /**
                 * 不是图片，则认为是语音、视频或者附件
                 */
                if (message.getType() == MessageType.VOICE) {
                    imageUrl = imageUrl + "|" + message.getDuration() + "|" + size;
                } else if (message.getType() == MessageType.VIDEO) {
                    HashMap<String, String> ext = response.getExt();
                    String frameUrl = "";
                    if (ext != null && ext.containsKey("frameUrl")) {
                        frameUrl = ext.get("frameUrl");
                    }
                    imageUrl = imageUrl + "|" + message.getDuration() + "|" + size + (TextUtils.isEmpty(frameUrl) ? "" : ("|" + frameUrl));
                } else {
                    imageUrl = imageUrl + "|" + name + "|" + size + "|" + FileUtils.getMimeType(message.getLocalMediaUrl());
                }
            } else {
                imageUrl = imageUrl + "|" + (compress ? 0 : 1) + "|" + size;
            }
            message.setContent(imageUrl);
            uploadListener.onSuccess(message);
        } else {
            message.setContent(imageUrl);
            uploadListener.onSuccess(message);
        }

    }

    public Maybe<String> upload(String path) {
        // Compresses the image toward the limit 150 on the io scheduler, uploads it as one
        // multipart file part and emits the returned data as a String. This path has no
        // ErrorInterceptor stage, so failures reach the subscriber, and it uses neither message
        // nor listener.
        return Maybe.just(path)
                .subscribeOn(Schedulers.io())
                .map(imagePath -> ImageCompressor.compress(IMApp.getInstance(), new File(path))
                        .setMaxSize(150)
                        .putGear(4)
                        .asFile())
                .flatMap(file -> {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    RequestBody imageBody = RequestBody.create(mediaType, file);
                    builder.addFormDataPart("file", file.getName(), imageBody);
                    List<MultipartBody.Part> parts = builder.build().parts();

                    return imgApi.upload(parts)
                            .compose(RxUtil.maybeDoInBackground())
                            .flatMap(responWrapper -> Maybe.just((String) responWrapper.getData()));
                });
    }
}
