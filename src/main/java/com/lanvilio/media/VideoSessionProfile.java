package com.lanvilio.media;

/**
 * Everything VideoSession.deploySession hands to the native video engine for one session. The
 * parts are read on the native side only.
 */
class VideoSessionProfile {
    SessionParams session_params;
    TransportParam transport_param;
    VideoCodecInfo[] send_codecs;
    VideoCodecInfo[] receive_codecs;
    MediaPrivateCapacity private_capacity;
    RtcpParams rtcp_params;
    EncryptParams encrypt_params;

    static class SessionParams {
    }

    static class TransportParam {
    }

    static class VideoCodecInfo {
    }

    static class MediaPrivateCapacity {
    }

    static class RtcpParams {
    }

    static class EncryptParams {
    }
}
