/*
 * Handles broadcasts from the download notification and the service. Tapping a finished download's
 * notification installs the file at its saved path. Tapping one still in progress shows a toast,
 * and a download error shows its message as a toast.
 */
package link.kuaishou.v.update.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

import link.libcore.util.SystemManageUtil;

public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFY_LOADING = "hauwei.download.action.notify_loading";

    public static final String ACTION_NOTIFY_COMPLETE = "hauwei.download.action.notify_complete";

    /**
     * Extra holding the saved file path, set on the notification's completion intent and on the
     * service's ACTION_COMPLETE broadcast.
     */
    public static final String EXTRA_COMPLETE_PATH = "download_filepath";

    public static final String ACTION_COMPLETE = "hauwei.download.action.complete";

    public static final String ACTION_CANCEL = "hauwei.download.action.cancel";

    public static final String ACTION_ERROR = "hauwei.download.action.error";

    public static final String EXTRA_ERROR_MSG = "extra_error_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, such as ACTION_COMPLETE, is ignored here.
        if (ACTION_NOTIFY_COMPLETE.equals(intent.getAction())) {
            String apkPath = intent.getStringExtra(EXTRA_COMPLETE_PATH);
            SystemManageUtil.installPackageViaIntent(context, apkPath);
        } else if (ACTION_NOTIFY_LOADING.equals(intent.getAction())) {
            ToastUtils.showLong("正在下载中");
        } else if (ACTION_ERROR.equals(intent.getAction())){
            ToastUtils.showLong(intent.getStringExtra(EXTRA_ERROR_MSG));
        }
    }
}
