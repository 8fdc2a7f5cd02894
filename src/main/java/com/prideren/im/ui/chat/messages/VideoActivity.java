package com.prideren.im.ui.chat.messages;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.baselibrary.util.Md5Util;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.msglist.media.AudioVideoDownloadEvent;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/video")
public class VideoActivity extends Activity {

    private VideoView mVideoView;
    private ImageView closeVideoImageView;
    private int mSavedCurrentPosition;

    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    protected Dialog mDialog;



    private long messageId;

    private String mDownloadTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoView = (VideoView) findViewById(R.id.videoview_video);
        closeVideoImageView = (ImageView) findViewById(R.id.closeVideoImageView);
        final String videoPath = getIntent().getStringExtra(VIDEO_PATH);
        messageId = getIntent().getLongExtra(MESSAGE_ID, 0);
        if (!TextUtils.isEmpty(videoPath)) {

            if (videoPath.startsWith("http") || videoPath.startsWith("https")) {

                File path = Environment.getExternalStorageDirectory();
                String PACKAGE_NAME = getApplication().getPackageName();
                String destFileDir = path.getAbsolutePath() + "/" + PACKAGE_NAME + "/files/"+ "voice_video";
                File destDir = new File(destFileDir);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String fileName = Md5Util.toMD5(videoPath);
                File file = new File(destFileDir + "/" + fileName);
                if (!file.exists()) {
                    download(videoPath, destFileDir, fileName);
                }else{
                    startPlay(file.getAbsolutePath());
                }
            }else{
                startPlay(videoPath);
            }

        } else {
            finish();
        }
    }


    void download(String url, final String savedFold, final String saveFileName) {
        showLoading(false);
        mDownloadTag = url;
        FileCallback fileCallback = new FileCallback(savedFold, saveFileName + ".tmp") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                hideLoading();
                File target = new File(savedFold, saveFileName);
                if (!file.renameTo(target)) {
                    target = file;
                }
                EventBus.getDefault().post(new AudioVideoDownloadEvent(messageId));
                startPlay(target.getAbsolutePath());

            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                new File(savedFold, saveFileName + ".tmp").delete();
                hideLoading();
                ToastUtil.show("下载视频失败");
                VideoActivity.this.finish();
            }

        };

        OkGo.get(url)
                .tag(url)
                .execute(fileCallback);
    }


    public void startPlay(String videoPath){
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(this.mVideoView);
        this.mVideoView.setMediaController(mediaController);
        this.mVideoView.setVideoPath(videoPath);
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            public void onPrepared(MediaPlayer mp)
            {
                VideoActivity.this.mVideoView.requestLayout();
                if (VideoActivity.this.mSavedCurrentPosition != 0)
                {
                    VideoActivity.this.mVideoView.seekTo(VideoActivity.this.mSavedCurrentPosition);
                    VideoActivity.this.mSavedCurrentPosition = 0;
                }
                else
                {
                    VideoActivity.this.play();
                }
            }
        });
        this.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                VideoActivity.this.mVideoView.setKeepScreenOn(false);
            }
        });
        // 为VideoView添加事件监听
        this.mVideoView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if(closeVideoImageView.getVisibility() == View.GONE){
                    closeVideoImageView.setVisibility(View.VISIBLE);
                }else{
                    closeVideoImageView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }


    protected void onResume()
    {
        super.onResume();
        this.mVideoView.resume();
    }

    protected void onPause()
    {
        super.onPause();
        this.mSavedCurrentPosition = this.mVideoView.getCurrentPosition();
        this.mVideoView.pause();
    }

    protected void onStop()
    {
        super.onStop();
        pause();
    }

    @Override
    protected void onDestroy()
    {
        if (mDownloadTag != null) {
            OkGo.getInstance().cancelTag(mDownloadTag);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    private void play()
    {
        this.mVideoView.start();
        this.mVideoView.setKeepScreenOn(true);
    }

    private void pause()
    {
        this.mVideoView.pause();
        this.mVideoView.setKeepScreenOn(false);
    }



    /**
     * 点击关闭按钮
     * @param view view
     */
    public void closeClicked(View view) {
        finish();
    }


    /**
     * 显示弹出框
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(final boolean cancelAble) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        return;
                    }

                    if (mDialog == null) {
                        mDialog = DialogUtil.showDialog(VideoActivity.this, "正在下载...");
                    }

                    if (mDialog != null && !mDialog.isShowing() && mDialog.getContext() != null) {
                        mDialog.setCancelable(cancelAble);
                        mDialog.setCanceledOnTouchOutside(cancelAble);
                        mDialog.show();//显示进度条弹出框
                    }

                } catch (Exception e) {
                    if(BuildConfig.DEBUG){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 隐藏弹出框
     */
    public void hideLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                } catch (Exception e) {
                    if(BuildConfig.DEBUG){
                        e.printStackTrace();
                    }
                }

            }
        });

    }
}
