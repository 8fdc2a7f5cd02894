/*
 * Builds and posts status-bar notifications through the system NotificationManager taken from the
 * IMApp singleton. showNotification clears the app's existing notifications, picks a channel-aware
 * builder on Android O and later, decodes the large icon through getNotificationLargerIcon and
 * posts under the given id. showUpgradeNotification wraps a launch of MainActivity in a
 * PendingIntent and passes it to showNotification with id 1 and the launcher icon.
 */
package com.prideren.im.util;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.ui.MainActivity;

public class NotificationUtils {
    public static void showNotification(PendingIntent pendingIntent, int notificationId, @DrawableRes int smallIcon, @DrawableRes int largeIcon, String contentTitle, String contentText, String ticker, boolean autoCancel) {

        NotificationManager mNotificationManager = (NotificationManager) IMApp
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has shown, so only the one posted below
        // stays visible.
        mNotificationManager.cancelAll();
        NotificationCompat.Builder mBuilder = null;
        // From API 26 a notification needs a channel, whose id comes from the
        // notification_channel_id string resource; earlier releases use the builder without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(IMApp.getInstance(), IMApp.getInstance().getResources().getString(R.string.notification_channel_id));
        } else {
            mBuilder = new NotificationCompat.Builder(IMApp.getInstance());
        }
        mBuilder.setSmallIcon(smallIcon)
                .setLargeIcon(getNotificationLargerIcon(largeIcon))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(autoCancel)
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Bitmap getNotificationLargerIcon(@DrawableRes int drawableRes) {
        Resources res = IMApp.getInstance().getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, drawableRes);
        return bmp;
    }

    public static void showUpgradeNotification() {
        Intent notifyIntent = new Intent(IMApp.getInstance(),
                MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes
        // activities above it instead of stacking a new copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(IMApp.getInstance(),
                0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        showNotification(notifyPendingIntent, 1, R.drawable.im_ic_launcher, R.drawable.im_ic_launcher, "示例应用", "示例应用已发布新版本，请更新", "示例应用已发布新版本，请更新", true);
    }

}
