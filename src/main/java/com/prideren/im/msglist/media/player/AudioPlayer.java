/*
 * A singleton that plays voice messages through one shared MediaPlayer, caching remote files on
 * disk and tracking reactive play missions by URI. init(Application) must run before getInstance,
 * which otherwise returns null. In the listener path, play(String) calls download; once the file
 * is saved it calls play(String) again, which reaches the private play(File) and reports to an
 * optional AudioPlayerListener. In the reactive path, creatPlayFlowable runs an AudioMission whose
 * statuses reach subscribers through a per-URI processor. stop() serves both paths: it releases
 * the player and clears currentPlayUri.
 */
package com.prideren.im.msglist.media.player;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.baselibrary.util.Md5Util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.reactivestreams.Publisher;

public class AudioPlayer {
    private MediaPlayer mediaPlayer;
    /**
     * The URI most recently requested through play(String). A finished download plays only if its
     * URI still equals this value, and stop() resets it to an empty string.
     */
    private String currentPlayUri;
    public Context context;
    private AudioPlayerListener listener;
    /**
     * Status processors keyed by play URI. createProcessor creates them, and later requests for
     * the same URI reuse them.
     */
    private Map<String, FlowableProcessor<AudioStatus>> processorMap;
    /**
     * Missions keyed by play URI, filled by AudioMission.init. isCurrentUri and isPlaying read
     * only this map.
     */
    private Map<String, PlayMisson> missionMap;
    /**
     * Replaces any earlier instance. The stored context is what play, download, pause and stop
     * check for null before acting.
     */
    public static void init(Application application) {
        audioPlayer = new AudioPlayer();
        audioPlayer.context = application;
    }
     private AudioPlayer() {
        if (processorMap == null) {
            processorMap = new HashMap<>();
        }
        if (missionMap == null) {
            missionMap = new HashMap<>();
        }
    }

    public static AudioPlayer getInstance() {
        return audioPlayer;
    }

    private static AudioPlayer audioPlayer;

    public interface AudioPlayerListener {
        void onPlay();

        void onLoaded();

        void onStop();

        void onPause();
    }

    /**
     * Synchronized so that a listener set on one thread is visible to download callbacks and Rx
     * worker threads.
     */
    public synchronized AudioPlayerListener getListener() {
        return listener;
    }

    public synchronized void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void triggerOnPlay() {
        if (getListener() != null) {
            getListener().onPlay();
        }
    }

    private void triggerOnLoaded() {
        if (getListener() != null) {
            getListener().onLoaded();
        }
    }

    private void triggerOnStop() {
        if (getListener() != null) {
            getListener().onStop();
        }
    }

    private void triggerOnPause() {
        if (getListener() != null) {
            getListener().onPause();
        }
    }

    /**
     * Returns the single processor for missionId, creating it on the first request.
     * BehaviorProcessor replays the latest status to each new subscriber, and toSerialized lets
     * callbacks on different threads emit into it.
     */
    public static FlowableProcessor<AudioStatus> createProcessor(String missionId, Map<String, FlowableProcessor<AudioStatus>> processorMap) {
        if (processorMap.get(missionId) == null) {
            FlowableProcessor<AudioStatus> processor = BehaviorProcessor.<AudioStatus>create().toSerialized();
            processorMap.put(missionId, processor);
        }
        return processorMap.get(missionId);
    }


    /**
     * Returns a cold Flowable. On subscription, on the io scheduler, it first pauses every
     * registered mission and stops the player under the instance lock, then emits one token.
     * flatMap then registers and starts a new AudioMission and returns that URI's processor. If
     * init throws, for example because a non-cancelled mission holds the URI, the stream emits a
     * single fail status instead.
     */
    public Flowable<AudioStatus> creatPlayFlowable(final long messageId, final String playUri) {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                synchronized (AudioPlayer.this) {
                    for (PlayMisson each : missionMap.values()) {
                        if (each != null) {
                            each.pause();
                        }
                    }
                    AudioPlayer.this.stop();
                }

                emitter.onNext(1);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).flatMap(new Function<Integer, Publisher<AudioStatus>>() {
            @Override
            public Publisher<AudioStatus> apply(Integer integer) throws Exception {
                // Registration and start share the instance lock with the pause pass above, so two
                // subscriptions cannot interleave these map updates.
                AudioMission audioMission = new AudioMission(AudioPlayer.getInstance(), playUri,messageId);
                synchronized (AudioPlayer.this) {
                    try {
                        audioMission.init(missionMap, processorMap);
                        audioMission.start(missionMap);
                        return receiveAudioStatus(playUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                        return Flowable.just(AudioStatus.fail());
                    }
                }
            }
        });
    }

    public FlowableProcessor<AudioStatus> receiveAudioStatus(String playUri) {
        FlowableProcessor<AudioStatus> processor = createProcessor(playUri, processorMap);

        return processor;
    }


    /**
     * Ignores calls made before init or with an empty URI. It releases any current player, then
     * either plays a local path directly or resolves a remote URI through the disk cache,
     * downloading on a miss.
     */
    public void play(String uri) {

        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (uri.startsWith("http") || uri.startsWith("https")) {
            File file;
            boolean needDown = false;
            // needDown is set when the URI repeats currentPlayUri. If the cached file is still
            // missing in that case, no second download is started.
            if (uri.equals(currentPlayUri)) {
                needDown = true;
            }
            currentPlayUri = uri;
            String dir_path;
            // The cache directory is <external storage>/<package>/files/voice_video when storage
            // is mounted, otherwise <filesDir>/files/voice_video. Files are named by the MD5 of
            // the full URI, the same path download writes to.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = Environment.getExternalStorageDirectory();
                dir_path = file.getAbsolutePath() + "/" + context.getPackageName() + "/files" + "/voice_video";
            } else {
                dir_path = context.getFilesDir() + "/files" + "/voice_video";
            }
          file = new File(dir_path);
            if (!file.exists()) {
                file.mkdirs();
            }
            String file_name = Md5Util.toMD5(uri);
            file = new File(dir_path + "/" + file_name);
            if (!file.exists()) {
                if (!needDown) {
                    download(uri);
                }
            } else {
                play(file);
            }
        } else {
            // URIs that do not start with http are treated as local paths. A missing file is
            // ignored without any listener call.
            currentPlayUri = uri;
            File file = new File(uri);
            if (file.exists()) {
                play(file);
            }
        }
    }

    /**
     * prepare runs synchronously. Both completion and an IOException end in stop(), which releases
     * the player and notifies onStop.
     */
    private void play(File file) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    AudioPlayer.this.stop();
                }
            });

            triggerOnPlay();
        } catch (IOException e) {
            e.printStackTrace();
            AudioPlayer.this.stop();
        }
    }

    /**
     * Returns at once if the emitter is cancelled. Otherwise it emits a playing status before
     * preparing, then complete followed by onComplete when playback ends, or onError on an
     * IOException.
     */
    public void play(final File file, final FlowableEmitter<AudioStatus> emitter) {
        if (emitter.isCancelled()) {
            return;
        }
        try {
            emitter.onNext(AudioStatus.paly());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    emitter.onNext(AudioStatus.complete());
                    emitter.onComplete();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * On success, the listener gets onLoaded, and playback starts only if uri is still current. A
     * stop() or a newer request in the meantime therefore prevents stale playback.
     */
    void download(final String uri) {
        if (context == null) {
            return;
        }
        String dir_path;
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
            dir_path = file.getAbsolutePath() + "/" + context.getPackageName() + "/files" + "/voice_video";
        } else {
            dir_path = context.getFilesDir() + "/files" + "/voice_video";
        }
        file = new File(dir_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String file_name = Md5Util.toMD5(uri);
        FileCallback fileCallback = new FileCallback(dir_path, file_name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                triggerOnLoaded();  
                if (uri.equals(currentPlayUri)) {
                    play(uri);
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The partial file is removed and stop() clears currentPlayUri, so the next
                // request for this URI downloads again.
                new File(dir_path, file_name).delete();
                AudioPlayer.this.stop();
            }
        };
        OkGo.get(uri).tag(uri).execute(fileCallback);
    }

    /**
     * Checks missionMap, not currentPlayUri, so playback started through play(String) is not
     * reflected here.
     */
    public boolean isCurrentUri(String uri) {
        return missionMap.containsKey(uri);
    }

    /**
     * Also true before the first play and after stop(), not only while loading.
     */
    public boolean isLoading() {
        return mediaPlayer == null;
    }

    /**
     * Reflects whether missionMap has entries, not actual audio output. clear() empties the map.
     */
    public boolean isPlaying() {
        return !missionMap.isEmpty();
    }

    /**
     * Requires a live player; mediaPlayer is null before playback and after stop().
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Keeps the player allocated. Listeners get onPause even when no player exists.
     */
    public void pause() {
        if (context == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        triggerOnPause();
    }

    /**
     * Safe to repeat: with no player it only notifies onStop and resets the current URI, which
     * also stops a pending download from auto-playing.
     */
    public void stop() {
        if (context == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        triggerOnStop();
        currentPlayUri = "";
    }

    /**
     * Drops all processors and missions without pausing or disposing them.
     */
    public void clear() {
        processorMap.clear();
        missionMap.clear();
    }
}
