package com.prideren.shakesdk.processor.packet.request;

/**
 * 推送包额外消息处理器，按业务编号（Push.Rev 的 biz）注册
 */
public interface IPushExtrasProcessor {

    /** 业务编号 */
    String getType();

    /**
     * @param extras 推送的 extras，json 格式
     */
    void process(String extras);
}
