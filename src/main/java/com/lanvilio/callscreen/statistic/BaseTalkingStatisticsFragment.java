/*
 * Turns each CallStatistic pushed by CallManager into a flat list of section heads and
 * received/sent rows, then hands that list to a subclass through updateData.
 * onCallStatisticUpdated builds the list and stores it in mTalkingStatisticsData, then sends
 * MSG_UPDATE_DATA to mHandler, and handleMessage passes the stored list on. As a result,
 * updateData runs on the thread whose Looper the Handler took in onCreate. onCreate must have run
 * before any update arrives, because the builder uses both mResources and mHandler.
 */
package com.lanvilio.callscreen.statistic;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilio.callscreen.BaseCallFragment;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.view.TalkingStatisticsListView;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.CallStatistic;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTalkingStatisticsFragment extends BaseCallFragment implements CallManager.CallStatisticUpdateListener, Handler.Callback {
    public static final String TAG = "BaseTalkingStatisticsFragment";

    protected Resources mResources;
    private Handler mHandler;

    /**
     * Latest built list, written by onCallStatisticUpdated and read only when the message is
     * handled; each message delivers whatever list is in the field at that moment, so two updates
     * before one is handled both show the newer list.
     */
    private List<TalkingStatisticsListView.ITalkingStatisticsData> mTalkingStatisticsData;


    public interface KeyRegister {
        void registerKeyListener(View.OnKeyListener mCallActivity);

        void unregisterKeyListener(View.OnKeyListener mCallActivity);
    }

    /**
     * The only message code handleMessage acts on; any other what value is ignored.
     */
    private static final int MSG_UPDATE_DATA = 200;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResources = getResources();
        // Handler(Callback) binds to the Looper of the calling thread, the one running the
        // fragment lifecycle, and routes every message to handleMessage below.
        mHandler = new Handler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is left entirely to BaseCallFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view and removed in onDestroyView, so a recreated view gets
        // the updates again.
        CallManager.getInstance().registerCallStatisticListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CallManager.getInstance().unregisterCallStatisticListener(this);
    }


    @Override
    public void onCallStatisticUpdated(CallStatistic callStatistic) {
        // A fresh list per update, so this method never changes a list after handing it off.
        List<TalkingStatisticsListView.ITalkingStatisticsData> dataList = new ArrayList<>();
        // Only the session's isVideoTalking flag is read from the value updateSession returns.
        CallSession session = CallManager.getInstance().updateSession();
        // With no session or no statistic, nothing is stored or sent, so updateData is not called
        // and the view keeps the previous list.
        if (session != null && callStatistic != null) {

            // The video section comes first and only during a video call: one head plus seven
            // rows. An audio-only call without screen share yields 7 entries (a head plus six
            // audio rows); video and share each add 8, giving at most 23.
            if ( session.isVideoTalking) {
                dataList.add(new TalkingStatisticsListView.Head(mResources.getString(R.string.tk_cs_video)));
                // video resolution
                String key = mResources.getString(R.string.tk_cs_resolution);
                String value1 = callStatistic.videoResolutionRecv;
                String value2 = callStatistic.videoResolutionSend;
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // video codec
                key = mResources.getString(R.string.tk_cs_codec);
                value1 = callStatistic.videoCodecRecv;
                value2 = callStatistic.videoCodecSend;
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // video bandwidth
                key = mResources.getString(R.string.tk_cs_bandwidth);
                // Numbers are joined to their unit by string concatenation, so a received
                // bandwidth of 512 shows as "512 kb/s".
                value1 = callStatistic.videoBandWidthRecv + " kb/s";
                value2 = callStatistic.videoBandWidthSend + " kb/s";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // video fps
                key = mResources.getString(R.string.tk_cs_frame_rate);
                value1 = callStatistic.videoFrameRateRecv + " fps";
                value2 = callStatistic.videoFrameRateSend + " fps";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // video jitter
                key = mResources.getString(R.string.tk_cs_jitter);
                value1 = callStatistic.videoJitterRecv + " ms";
                value2 = callStatistic.videoJitterSend + " ms";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // packet lost total
                key = mResources.getString(R.string.tk_cs_total_packet_lost);
                // Concatenating with an empty string turns the count into text with no unit.
                value1 = callStatistic.videoTotalLostRecv + "";
                value2 = callStatistic.videoTotalLostSend + "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // packet lost per
                key = mResources.getString(R.string.tk_cs_packet_lost);
                value1 = callStatistic.videoLostPercentRecv + "%";
                value2 = callStatistic.videoLostPercentSend + "%";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            }

            // The audio section is present in every list that is built.
            dataList.add(new TalkingStatisticsListView.Head(mResources.getString(R.string.tk_cs_audio)));
            // audio codec
            String key = mResources.getString(R.string.tk_cs_codec);
            String value1 = callStatistic.audioCodecRecv;
            String value2 = callStatistic.audioCodecSend;
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            // audio bandwidth
            key = mResources.getString(R.string.tk_cs_bandwidth);
            value1 = callStatistic.audioBandWidthRecv + " kb/s";
            value2 = callStatistic.audioBandWidthSend + " kb/s";
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            // audio sample rate
            key = mResources.getString(R.string.tk_cs_sample_rate);
            value1 = callStatistic.audioSampleRateRecv + " k";
            value2 = callStatistic.audioSampleRateSend + "k";
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            // audio jitter
            key = mResources.getString(R.string.tk_cs_jitter);
            value1 = callStatistic.audioJitterRecv + " ms";
            value2 = callStatistic.audioJitterSend + " ms";
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            // packet lost total
            key = mResources.getString(R.string.tk_cs_total_packet_lost);
            value1 = callStatistic.audioTotalLostRecv + "";
            value2 = callStatistic.audioTotalLostSend + "";
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            // packet lost per
            key = mResources.getString(R.string.tk_cs_packet_lost);
            value1 = callStatistic.audioLostPercentRecv + "%";
            value2 = callStatistic.audioLostPercentSend + "%";
            dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));

            // Screen-share rows carry only a received value; the sent column is an empty string.
            if ( CallManager.getInstance().hasScreenShare()) {
                dataList.add(new TalkingStatisticsListView.Head(mResources.getString(R.string.tk_cs_share)));
                // share resolution
                key = mResources.getString(R.string.tk_cs_resolution);
                value1 = callStatistic.shareResolutionRecv;
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share codec
                key = mResources.getString(R.string.tk_cs_codec);
                value1 = callStatistic.shareCodecRecv;
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share bandwidth
                key = mResources.getString(R.string.tk_cs_bandwidth);
                value1 = callStatistic.shareBandWidthRecv + " kb/s";
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share fps
                key = mResources.getString(R.string.tk_cs_frame_rate);
                value1 = callStatistic.shareFrameRateRecv + "fps";
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share jitter
                key = mResources.getString(R.string.tk_cs_jitter);
                value1 = callStatistic.shareJitterRecv + " ms";
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share lost total
                key = mResources.getString(R.string.tk_cs_total_packet_lost);
                value1 = callStatistic.shareTotalLostRecv + "";
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
                // share lost per
                key = mResources.getString(R.string.tk_cs_packet_lost);
                value1 = callStatistic.shareLostPercentRecv + "%";
                value2 = "";
                dataList.add(new TalkingStatisticsListView.Item(key, value1, value2));
            }

            // The list is stored before the message is sent, so handleMessage reads this list or a
            // newer one.
            mTalkingStatisticsData = dataList;
            mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
        }

    }

    /**
     * Network-stability changes leave the list as it is.
     */
    @Override
    public void onNetworkUnstableChange(boolean unstable) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_DATA:
                updateData(mTalkingStatisticsData);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too; a Handler built with only
        // a Callback does nothing there.
        return false;
    }

    /**
     * Called from handleMessage with the stored list; since the message is sent only after the
     * field is set, the argument is not null.
     */
    public abstract void updateData(List<TalkingStatisticsListView.ITalkingStatisticsData> statisticsData);
}
