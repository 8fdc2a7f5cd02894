/*
 * Keeps the extras an H5 plugin asks for and runs a shake-to-play-sound session through one shared
 * instance. Extras come from a URL query, a map or a JSON object; getExtra then wraps whatever was
 * stored last in a result object. shakeStart builds a sound player and a shake detector, and
 * releaseShake tears both down; each new start first releases the previous session.
 */
package com.prideren.im.h5.bean;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.im.IMApp;
import com.prideren.im.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件通信工具类
 */
public class PluginBean {
    private static final String TAG = "PluginBean";
    /**
     * Created lazily on first call and kept for the process; there is no locking.
     */
    private static PluginBean instance;
    /**
     * Shared by every caller: each setter replaces it, and getExtra reports whatever was stored
     * most recently.
     */
    private JSONObject mExtras;
    private ShakeDetector mShakeDetector;
    /**
     * Time of the last accepted shake in milliseconds. It is never cleared, so a new session
     * ignores shakes within 1500 ms of the previous session's last accepted one.
     */
    private Long mShakeStart;
    private MediaPlayer mMediaPlayer;

    public static PluginBean getInstance() {
        if (instance == null)
            instance = new PluginBean();
        return instance;
    }

    private PluginBean() {


    }



    /**
     * Replaces the stored extras with the URL's query pairs. For example, "page?x=1&y" gives
     * {"x":"1","y":""}.
     */
    public JSONObject getUrlExtras(String url) {
        mExtras = new JSONObject(getQueryParam(url));
        return mExtras;

    }

    public JSONObject createExtra(Map<String, String> map) {
        mExtras = new JSONObject(map);
        return mExtras;
    }


    /**
     * Returns an empty map when the URL has no query.
     */
    private static Map<String, String> getQueryParam(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = truncateUrlPage(URL);
        if (TextUtils.isEmpty(strUrlParam)) {
            return mapRequest;
        }
        // Empty pieces, as from "&&", split to [""] and are skipped below.
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            // Only the first two parts are kept, so "a=b=c" maps a to b. A repeated key keeps its
            // last value.
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");

                }

            }
        }
        return mapRequest;

    }

    /**
     * Takes the text between the first and second "?", so "a?b?c" gives "b". It returns null when
     * there is no "?" or the trimmed URL is one character long. A null URL throws at trim.
     */
    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;

    }

    /**
     * Stores the map as the new extras, then builds the same reply as the two-argument form.
     */
    public JSONObject getExtra(Context context, JSONArray args, Map<String, String> map) throws JSONException {
        mExtras = new JSONObject(map);
        return getExtra(context, args);


    }

    public JSONObject getExtra(Context context, JSONArray args) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String widgetId = null;
        // Success needs a non-empty first argument and stored extras. The argument's value is
        // otherwise unused.
        if (args == null || TextUtils.isEmpty(args.optString(0)) || mExtras == null) {
            jsonObject.put("result", false);
            jsonObject.put("msg", context.getString(R.string.tips_plugin_get_extra_failed));
            // widgetId is always null, and org.json's put removes a key for a null value, so
            // neither reply contains this key.
            jsonObject.put("widgetId", widgetId);
        } else {
            jsonObject.put("result", true);
            jsonObject.put("msg", context.getString(R.string.tips_plugin_get_extra_success));
            jsonObject.put("widgetId", widgetId);
            jsonObject.put("extra", mExtras);

        }
        return jsonObject;
    }

    public void setExtras(JSONObject extras) {
        mExtras = extras;
    }


    public interface ShakeCallBack {
        void OnShake();
    }

    /**
     * 播放音乐, 设置摇一摇监听
     */
    public void shakeStart(final Activity activity, final ShakeCallBack callBack) {
        // Releases any earlier detector and player so only one session is live.
        shakeStop();

        final float volume = getVolume();
        final MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.shake_sound_male);
        // Kept in the field so releaseShake can free it. The listener below uses its own captured
        // reference.
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        mShakeDetector = new ShakeDetector(activity);
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void OnShake() {
                // Exceptions from the player or the callback are logged, so the detector's
                // listener never throws.
                try {
                    //正在播放音乐则返回
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) return;

                    //activity已销毁
                    if (activity == null || activity.isFinishing()) {
                        // Frees this session's resources once the activity is finishing. No sound
                        // or callback follows.
                        if (mediaPlayer != null) mediaPlayer.release();
                        releaseShake();
                        return;
                    }

                    //摇一摇播放一次音乐, 触发一次插件回调
                    if (mShakeDetector == null) return;
                    //1500毫秒内多次摇动只作用一次

                    if (mShakeStart == null || (System.currentTimeMillis() - mShakeStart) >= 1500) {
                        // Debounce example: shakes at 0, 1000 and 1600 ms fire at 0 and 1600 only.
                        // A shake while the sound is still playing is dropped earlier.
                        mShakeStart = System.currentTimeMillis();
                        Logger.d("shake success, play sound, callback");
                        if (mediaPlayer != null) mediaPlayer.start();
                        if (callBack != null) callBack.OnShake();

                    }
                }catch (Exception e){
                    Logger.e(e,"shakeStart OnShake error");
                }
            }
        });
        mShakeDetector.start();

    }


    public void shakeStop() {
        releaseShake();
    }

    private float getVolume() {
        AudioManager mgr = (AudioManager) IMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
       return streamVolumeMax;
    }

    /**
     * Nulls each field after freeing it, so calling this again does nothing.
     */
    private void releaseShake() {
        if (mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector.destroy();
            mShakeDetector = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public JSONObject getUserMap() throws JSONException {
        return null;
    }
}
