package com.prideren.im.msglist.utils;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Size helpers of the message list: dp to pixels and readable file sizes.
 */
public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 2048 gives "2.00KB" and 0 gives "0B".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileS <= 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1024 * 1024) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1024 * 1024 * 1024) {
            return df.format((double) fileS / (1024 * 1024)) + "MB";
        }
        return df.format((double) fileS / (1024 * 1024 * 1024)) + "GB";
    }

    public static String FormetFileSize(Long fileS) {
        return FormetFileSize(fileS == null ? 0L : fileS.longValue());
    }
}
