/*
 * Base of a playback mission for one message id. start(map, callback) builds a Flowable that first
 * emits prepare. An http or https uri then checks the MD5-named cache file and plays it, or
 * downloads it first; any other string is played as a local path. AudioPlayer.play receives the
 * emitter and emits the later statuses. Each status goes to the mission callback, and an error or
 * completion removes the map entry keyed by getPlayUri. The cancel flag only stops playback that
 * has not started yet.
 */
package com.prideren.im.msglist.media.player;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.baselibrary.util.Md5Util;
import com.prideren.im.msglist.media.AudioVideoDownloadEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * One playback of one voice message. A remote file is first downloaded into the player's cache
 * (same folder and MD5 name that AudioPlayer uses), then played; each stage goes out as an
 * AudioStatus. A finished or failed mission leaves the mission map, so AudioPlayer.isPlaying is
 * true only while something plays.
 */
abstract class PlayMisson {

    /**
     * Performs the actual playback and supplies the Context used to build the cache folder.
     */
    protected final AudioPlayer audioPlayer;
    protected final long msgId;
    protected FlowableProcessor<AudioStatus> processor;
    /**
     * Optional outside observer of this mission's stages.
     */
    protected PlayMissionCallback callback;
    /**
     * Set by cancel and read before each playFile; volatile makes a set on any thread visible to
     * the next read.
     */
    private volatile boolean cancel = false;

    PlayMisson(AudioPlayer audioPlayer, long msgId) {
        this.audioPlayer = audioPlayer;
        this.msgId = msgId;
    }

    public abstract void init(Map<String, PlayMisson> missionMap, Map<String, FlowableProcessor<AudioStatus>> processorMap) throws Exception;

    public abstract void start(Map<String, PlayMisson> missionMap);

    public abstract void pause();

    public abstract String getPlayUri();

    public void setCallback(PlayMissionCallback callback) {
        this.callback = callback;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void cancel() {
        cancel = true;
    }

    /**
     * Null or already disposed subscriptions are left alone, so repeated calls are harmless.
     */
    public void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Disposable start(final Map<String, PlayMisson> missionMap, final PlayMissionCallback missionCallback) {
        // Runs on the caller's thread before the subscription exists, so the callback sees start
        // ahead of any status.
        missionCallback.start();
        // subscribeOn the main thread runs this body there, including the file checks and the
        // start of the download. BUFFER keeps every status until the consumer takes it.
        return Flowable.create(new FlowableOnSubscribe<AudioStatus>() {
            @Override
            public void subscribe(FlowableEmitter<AudioStatus> emitter) throws Exception {
                emitter.onNext(AudioStatus.prepare());
                String uri = getPlayUri();
                // Only these two schemes go through the cache; any other string, content uris
                // included, is treated as a file path.
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    emitter.onNext(AudioStatus.checkFile());
                    // The cache name is the MD5 of the full uri, the same name FileCallback writes
                    // in download, so a file downloaded once is found here the next time.
                    File cached = new File(cacheDir(), Md5Util.toMD5(uri));
                    if (cached.exists()) {
                        playFile(cached, emitter);
                    } else {
                        emitter.onNext(AudioStatus.downloadFile());
                        download(uri, emitter);
                    }
                } else {
                    File file = new File(uri);
                    if (!file.exists()) {
                        // The error consumer then removes the mission from the map and reports the
                        // failure to the callback.
                        emitter.onError(new IllegalStateException("voice file not found: " + uri));
                        return;
                    }
                    playFile(file, emitter);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioStatus>() {
                    @Override
                    public void accept(AudioStatus status) throws Exception {
                        missionCallback.next(status);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Removal is keyed by getPlayUri, so it only hits if the mission was
                        // stored under that same uri.
                        missionMap.remove(getPlayUri());
                        missionCallback.error(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        missionMap.remove(getPlayUri());
                        missionCallback.complete();
                    }
                });
    }

    private void playFile(File file, FlowableEmitter<AudioStatus> emitter) {
        // A cancelled mission never reaches the player, and this method emits nothing further in
        // that case.
        if (isCancel()) {
            return;
        }
        audioPlayer.play(file, emitter);
    }

    /**
     * The download is reported with AudioVideoDownloadEvent, which marks a received voice message
     * as heard.
     */
    private void download(String uri, final FlowableEmitter<AudioStatus> emitter) {
        File dir = cacheDir();
        // Writes into the cache folder under the MD5 name that start looks for.
        FileCallback fileCallback = new FileCallback(dir.getAbsolutePath(), Md5Util.toMD5(uri)) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                EventBus.getDefault().post(new AudioVideoDownloadEvent(msgId));
                playFile(file, emitter);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Removes any partial file so that a later start does not take it for a complete
                // cached copy.
                new File(dir, Md5Util.toMD5(uri)).delete();
                // A cancelled subscription gets no error.
                if (!emitter.isCancelled()) {
                    // A null exception is replaced, so the error consumer always receives a
                    // Throwable that names the uri.
                    emitter.onError(e != null ? e : new IllegalStateException("download failed: " + getPlayUri()));
                }
            }
        };
        // Tagging the request with the uri lets OkGo cancel it by that same string.
        OkGo.get(uri).tag(uri).execute(fileCallback);
    }

    private File cacheDir() {
        String dirPath;
        // Uses external storage under a folder named after the package when it is mounted, and the
        // app's internal files folder otherwise; missing folders are created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + audioPlayer.getContext().getPackageName() + "/files/voice_video";
        } else {
            dirPath = audioPlayer.getContext().getFilesDir() + "/files/voice_video";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
