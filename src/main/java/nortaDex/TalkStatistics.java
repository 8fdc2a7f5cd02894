/*
 * One call's figures as plain fields: overall bandwidth, then content sharing in the receive
 * direction only, then audio and video, each in receive and send. JNI resolves fields by exact
 * name and type, so renaming, retyping or removing one breaks the native fill-in.
 */
package nortaDex;

/**
 * 通话统计. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class TalkStatistics {
    public String m_strName;
    public String m_strNumber;
    public String m_strProtocol;
    public String m_strUserAgent;
    public int m_iTotalBandwidthRecv;
    public int m_iTotalBandwidthSend;
    /**
     * Note the capital W in ShareBandWidth, unlike the other bandwidth fields; the native lookup
     * needs this exact spelling.
     */
    public int m_iShareBandWidthRecv;
    public String m_strShareCodecRecv;
    public int m_iShareFrameRateRecv;
    public String m_strShareResolutionRecv;
    public int m_iShareTotalLostRecv;
    public int m_iShareLostPercentRecv;
    public int m_iShareJitterRecv;
    public int m_iAudioBandwidthRecv;
    public String m_strAudioCodecRecv;
    public int m_iAudioJitterRecv;
    public int m_iAudioLostPercentRecv;
    public int m_iAudioTotalLostRecv;
    public int m_iAudioSampleRateRecv;
    public int m_iAudioBandwidthSend;
    public String m_strAudioCodecSend;
    public int m_iAudioJitterSend;
    public int m_iAudioLostPercentSend;
    public int m_iAudioTotalLostSend;
    public int m_iAudioSampleRateSend;
    public int m_iVideoBandwidthRecv;
    public String m_strVideoCodecRecv;
    public int m_iVideoJitterRecv;
    public int m_iVideoLostPercentRecv;
    public int m_iVideoTotalLostRecv;
    public int m_iVideoFrameRateRecv;
    public String m_strVideoResolutionRecv;
    public int m_iVideoBandwidthSend;
    public String m_strVideoCodecSend;
    public int m_iVideoJitterSend;
    public int m_iVideoLostPercentSend;
    public int m_iVideoTotalLostSend;
    public int m_iVideoFrameRateSend;
    public String m_strVideoResolutionSend;
}
