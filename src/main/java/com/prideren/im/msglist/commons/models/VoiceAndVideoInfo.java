/*
 * Parses a voice or video message's content string, split on pipes as
 * content|duration|size|first-frame URL. Each part that is missing or fails to parse keeps its
 * default value.
 */
package com.prideren.im.msglist.commons.models;

import android.text.TextUtils;

public class VoiceAndVideoInfo {
    public String content = "";
    public int duration = 0;
    public int fileSize = 0;
    public String firstFrameurl = "";

    public static VoiceAndVideoInfo fromMessageContent(String content) {
        VoiceAndVideoInfo voiceAndVideoInfo = new VoiceAndVideoInfo();

        // Null or empty input gives the defaults: empty content, zero duration and size, and an
        // empty first-frame URL.
        if (TextUtils.isEmpty(content)) return voiceAndVideoInfo;

        // 格式：内容|时长|文件大小|首帧地址
        String[] messageContents = content.split("\\|");
        // String.split drops trailing empty parts, so "a|5||" gives length 2 and stops after the
        // duration.
        voiceAndVideoInfo.content = messageContents[0];
        if (messageContents.length < 2){
            return voiceAndVideoInfo;
        }

        try {
            // A non-numeric part leaves duration at 0, so "hi|abc|300" gives duration 0 but
            // fileSize 300.
            voiceAndVideoInfo.duration = Integer.parseInt(messageContents[1]);
        } catch (Throwable e) {
        }

        if (messageContents.length < 3) return voiceAndVideoInfo;
        try {
            voiceAndVideoInfo.fileSize = Integer.parseInt(messageContents[2]);
        } catch (Throwable e) {
        }

        if (messageContents.length < 4) return voiceAndVideoInfo;
        if (!TextUtils.isEmpty(messageContents[3])) {
            voiceAndVideoInfo.firstFrameurl = messageContents[3];
        }
        return voiceAndVideoInfo;
    }
}
