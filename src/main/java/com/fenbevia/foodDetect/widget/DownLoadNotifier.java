/*
 * Posts and updates one download notification under a fixed id, so each call replaces the previous
 * one. showProgress renders a custom layout with the percentage text and a progress bar, and keeps
 * the notification ongoing below 100. At 100 or more it changes the text and sets a tap action
 * that opens the install intent for the given APK path. showStatus posts the same layout with only
 * a status text, and cancel removes the notification.
 */
package com.fenbevia.foodDetect.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.util.AppUtils;

import java.util.Locale;

public class DownLoadNotifier {

    private static final int NOTIFICATION_ID = 105111;

    public static void showProgress(Context context, int percent, String apkPath) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.downlaod_layout);
        builder.setContent(contentView);
        builder.setAutoCancel(true);
        // While this is true, the user cannot swipe the notification away.
        builder.setOngoing(percent < 100);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.build().flags = Notification.FLAG_NO_CLEAR;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Above 99 counts as finished, the same threshold as the ongoing check above.
        if (percent > 99) {
            builder.build().flags = Notification.FLAG_AUTO_CANCEL;
            contentView.setTextViewText(R.id.download_state_text_id, "下载叮叮医生完毕，请点击安装");
            // 下载完成，跳转至安装界面
            Intent intent = AppUtils.getApkInstallIntent(apkPath);
            // If no install intent is available, the method returns before notifying, so the
            // finished state is not posted.
            if (intent == null) return;
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //通知设置点击通知
            builder.setContentIntent(contentIntent);
        }
        // The locale is fixed so digits format the same everywhere; %% prints a literal percent
        // sign, e.g. 42 gives "42%".
        contentView.setTextViewText(R.id.download_state_digit, String.format(Locale.CHINA, "%d%%", percent));
        // Max is 100, so percent maps directly onto the bar; false makes the bar determinate.
        contentView.setProgressBar(R.id.download_state_progress, 100, percent, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void showStatus(Context context, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // A tap sends a broadcast of an empty Intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.downlaod_layout);
        builder.setContent(contentView);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.build().flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        contentView.setTextViewText(R.id.download_state_text_id, text);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancel(Context context) {
        // A blank status is posted under the same id first, then that id is cancelled.
        DownLoadNotifier.showStatus(context, "");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
