/*
 * Holds one snapshot of call quality figures copied from a TalkStatistics object by
 * convertCallStatistic, and turns them into a signal level from 1 to 4. getSignalLevel reads the
 * cached session from CallManager, picks video or audio loss, and calls isNetworkUnstable, which
 * asks CallManager about video and screen share state. A static counter shared by every instance
 * tracks consecutive poor video samples, so results depend on how often and in what order samples
 * are checked. Call convertCallStatistic before getSignalLevel; on a fresh instance every figure
 * is still 0.
 */
package com.lanvilio.common.data;

import com.lanvilio.common.CallManager;

import nortaDex.TalkStatistics;

/**
 * Description: 通话统计
 */

public class CallStatistic {

    public String name;
    public String number;
    public String protocol;
    public String userAgent;
    public int totalBandWidthRecv;
    public int totalBandWidthSend;
    public int shareBandWidthRecv;
    public String shareCodecRecv;
    public int shareFrameRateRecv;
    public String shareResolutionRecv;
    public int shareTotalLostRecv;
    public int shareLostPercentRecv;
    public int shareJitterRecv;
    public int audioBandWidthRecv;
    public int audioBandWidthSend;
    public String audioCodecRecv;
    public String audioCodecSend;
    public int audioJitterRecv;
    public int audioJitterSend;
    public int audioLostPercentRecv;
    public int audioLostPercentSend;
    public int audioSampleRateRecv;
    public int audioSampleRateSend;
    public int audioTotalLostRecv;
    public int audioTotalLostSend;
    public int videoBandWidthRecv;
    public int videoBandWidthSend;
    public String videoCodecRecv;
    public String videoCodecSend;
    public int videoFrameRateRecv;
    public int videoFrameRateSend;
    public int videoJitterRecv;
    public int videoJitterSend;
    public int videoLostPercentRecv;
    public int videoLostPercentSend;
    public String videoResolutionRecv;
    public String videoResolutionSend;
    public int videoTotalLostRecv;
    public int videoTotalLostSend;

    /**
     * Counts consecutive isNetworkUnstable calls with high video jitter or loss; being static, it
     * is shared by all instances and kept between calls, and only a video sample with good figures
     * resets it to 0.
     */
    private static int LOST_MORE_THAN_15_COUNT = 0;

    /**
     * Returns 1 (worst) to 4 (best) from the larger of the receive and send video loss
     * percentages, or audio loss percentages when video is not talking. Returns 4 when there is no cached session.
     */
    public int getSignalLevel() {
        CallSession callSession = CallManager.getInstance().getCacheSession();
        if (callSession == null) {
            return 4;
        }

        int level;
        int lossRate;
        if (callSession.isVideoTalking) {
            lossRate = Math.max(videoLostPercentRecv, videoLostPercentSend);
        } else {
            lossRate = Math.max(audioLostPercentRecv, audioLostPercentSend);
        }

        // 信号等级：1 最差，4 最好
        if (lossRate > 20 || isNetworkUnstable()) {
            level = 1;
        } else if (lossRate > 10) {
            level = 2;
        } else if (lossRate > 5) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }

    /**
     * 网络不稳定的情况：
     * 1. 收发的视频帧率为0
     * 2. 收发的视频码率为0
     * 3. 连续多次抖动超过150或丢包率超过5
     * 4. 辅流码率低于100或帧率低于2
     */
    private boolean isNetworkUnstable() {
        if (CallManager.getInstance().isVideo()) {
            // A zero frame rate or bit rate in either direction returns true before the counter is
            // touched, so such a sample neither increments nor resets it.
            if (videoFrameRateRecv == 0 || videoFrameRateSend == 0 ||
                    videoBandWidthRecv == 0 || videoBandWidthSend == 0) {
                return true;
            }

            if (videoJitterSend > 150 || videoJitterRecv > 150 || videoLostPercentRecv > 5 || videoLostPercentSend > 5) {
                LOST_MORE_THAN_15_COUNT++;
            } else {
                LOST_MORE_THAN_15_COUNT = 0;
            }

            // Becomes true from the second consecutive poor sample on: the first poor sample makes
            // the count 1, the second makes it 2.
            if (LOST_MORE_THAN_15_COUNT > 1) {
                return true;
            }
        }

        // Checked whether or not video is active and uses only received share figures; for example
        // a share bandwidth of 80 or a frame rate of 1 counts as unstable.
        if (CallManager.getInstance().hasScreenShare()) {
            if (shareBandWidthRecv < 100 || shareFrameRateRecv < 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies each figure from TalkStatistics into the matching public field with no conversion or
     * range check, so units are whatever TalkStatistics supplies.
     */
    public void convertCallStatistic(TalkStatistics statistics) {
        this.name = statistics.m_strName;
        this.number = statistics.m_strNumber;
        this.protocol = statistics.m_strProtocol;
        this.userAgent = statistics.m_strUserAgent;
        this.totalBandWidthRecv = statistics.m_iTotalBandwidthRecv;
        this.totalBandWidthSend = statistics.m_iTotalBandwidthSend;
        this.shareBandWidthRecv = statistics.m_iShareBandWidthRecv;
        this.shareCodecRecv = statistics.m_strShareCodecRecv;
        this.shareFrameRateRecv = statistics.m_iShareFrameRateRecv;
        this.shareResolutionRecv = statistics.m_strShareResolutionRecv;
        this.shareTotalLostRecv = statistics.m_iShareTotalLostRecv;
        this.shareLostPercentRecv = statistics.m_iShareLostPercentRecv;
        this.shareJitterRecv = statistics.m_iShareJitterRecv;
        this.audioBandWidthRecv = statistics.m_iAudioBandwidthRecv;
        this.audioBandWidthSend = statistics.m_iAudioBandwidthSend;
        this.audioCodecRecv = statistics.m_strAudioCodecRecv;
        this.audioCodecSend = statistics.m_strAudioCodecSend;
        this.audioJitterRecv = statistics.m_iAudioJitterRecv;
        this.audioJitterSend = statistics.m_iAudioJitterSend;
        this.audioLostPercentRecv = statistics.m_iAudioLostPercentRecv;
        this.audioLostPercentSend = statistics.m_iAudioLostPercentSend;
        this.audioSampleRateRecv = statistics.m_iAudioSampleRateRecv;
        this.audioSampleRateSend = statistics.m_iAudioSampleRateSend;
        this.audioTotalLostRecv = statistics.m_iAudioTotalLostRecv;
        this.audioTotalLostSend = statistics.m_iAudioTotalLostSend;
        this.videoBandWidthRecv = statistics.m_iVideoBandwidthRecv;
        this.videoBandWidthSend = statistics.m_iVideoBandwidthSend;
        this.videoCodecRecv = statistics.m_strVideoCodecRecv;
        this.videoCodecSend = statistics.m_strVideoCodecSend;
        this.videoFrameRateRecv = statistics.m_iVideoFrameRateRecv;
        this.videoFrameRateSend = statistics.m_iVideoFrameRateSend;
        this.videoJitterRecv = statistics.m_iVideoJitterRecv;
        this.videoJitterSend = statistics.m_iVideoJitterSend;
        this.videoLostPercentRecv = statistics.m_iVideoLostPercentRecv;
        this.videoLostPercentSend = statistics.m_iVideoLostPercentSend;
        this.videoResolutionRecv = statistics.m_strVideoResolutionRecv;
        this.videoResolutionSend = statistics.m_strVideoResolutionSend;
        this.videoTotalLostRecv = statistics.m_iVideoTotalLostRecv;
        this.videoTotalLostSend = statistics.m_iVideoTotalLostSend;
    }

}
