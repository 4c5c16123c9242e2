/*
 * Shows one status-bar notification per download, keyed by the fileid's hashCode, with a progress
 * bar and a percentage label. The download thread calls update on each chunk, and cancel runs when
 * a download is cancelled. A per-id map of the last shown percentage suppresses redundant redraws.
 * Tapping the notification broadcasts to DownloadReceiver. While loading, that shows a toast; once
 * progress reaches 100, it starts installing the file.
 */
package link.kuaishou.v.update.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.HashMap;

import link.kuaishou.R;

/**
 * 下载通知实现类<br>
 * 
 */
public final class DownloadNotifier {
    
	// 0:没有下载完成
    public static final int STATUS_NO_FINISH = 0;

    // 1:下载完成
    public static final int STATUS_FINISH = 1;

    /**
     * Last percentage posted per fileid; entries are removed at 100 and on cancel, so a restarted
     * download begins fresh.
     */
    private final HashMap<String, Integer> progresstifs = new HashMap<String, Integer>();

    private Context context;

    private NotificationManager mNotificationManager;

    // 当前时间，用于更新状态栏显示的下载任务时长
    private long when;

    public DownloadNotifier(Context context) {
        this.context = context;
        // when starts at construction and is reset whenever a download reports 0; one value is
        // shared by all downloads.
        when = System.currentTimeMillis();
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 取消Notify通知
     * 
     * @param id
     */
    public void cancel(String id) {
        // The notification id is the fileid's hashCode, matching the id used in update.
        mNotificationManager.cancel(id.hashCode());
        progresstifs.remove(id);
    }

    /**
     * 更新Notify通知<br>
     * 
     * @param progress
     */
    @SuppressWarnings("deprecation")
    public void update(String id, int progress) {
        // 值有相同或小于之前操作值，则将操作进行cancel，无需弹出通知
        if (progresstifs.containsKey(id) && progress <= progresstifs.get(id)) {
            return;
        }
        // Example: after 37 is posted, another 37 or a 36 returns early, while 38 is stored and
        // redrawn.
        progresstifs.put(id, progress);
        FileDownLoad.FileDownInfo fileInfo = FileDownLoad.getInstance().getFileDownInfo(id);
        // 重新计算下载时长
        if (progress == 0) {
            when = System.currentTimeMillis();
        }
        int iconResId = 0;
        String notifyText = "";
        if (fileInfo != null) {
            if (fileInfo.notifyIcon != 0) {
                iconResId = fileInfo.notifyIcon;
            }
            notifyText = fileInfo.notifyText;
        }

        String tickerText = "下载中";

        // At 100 the entry is dropped, so a later call for the same id is drawn again.
        if (progress >= 100) {
            progresstifs.remove(id);
            tickerText = "下载完成";
        }

        // Example: notifyText "App " with progress 50 gives the title "App 下载中".
        tickerText = notifyText + tickerText;

        Notification notification = new Notification(
                android.R.drawable.stat_sys_download_done, tickerText, when);
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(DownloadReceiver.ACTION_NOTIFY_LOADING);

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (progress >= 100) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            intent.setAction(DownloadReceiver.ACTION_NOTIFY_COMPLETE);
            intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(id));
        }

        // Using the id's hashCode as request code gives each download its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras on each update, so the completion path is
        // attached once progress hits 100.
        notification.contentIntent = PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.comm_upgrade_notification);

        // iconResId stays 0 when the download has no FileDownInfo or no icon set.
        remoteViews.setImageViewResource(R.id.iv_logo, iconResId);
        remoteViews.setTextViewText(R.id.tv_titleNotification, tickerText);
        remoteViews.setTextViewText(R.id.tv_progressBarText, "(" + progress + "%)");
        remoteViews.setProgressBar(R.id.pb_loadNotification, 100, progress, false);
        notification.contentView = remoteViews;

        mNotificationManager.notify(id.hashCode(), notification);
    }
}
