/*
 * Runs each requested download on its own worker thread and relays its state back to the main
 * thread. onStartCommand reads a fileid and an action, "start" or "cancel"; the URL and target
 * path for that id come from the FileDownLoad singleton. The worker streams the HTTP body into the
 * file and reports progress through notifyObservers and the status-bar notifier. It posts one
 * final status from its finally block. The handler then calls the registered observer and
 * broadcasts completion or error. For any non-loading status it drops the observer and marks the
 * download finished.
 */
package link.kuaishou.v.update.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.blankj.utilcode.util.ToastUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * 文件下载Service
 */
public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";

    /**
     * Read buffer size in bytes (819,200); each download thread allocates one such array.
     */
    public static final int BUFFER_SIZE = 800 * 1024;

    private Handler handler;

    /**
     * 下载通知器实现类
     */
    private DownloadNotifier notifier;

    /**
     * Running worker per fileid, used by the "cancel" action to reach the thread; a new "start"
     * for the same id replaces the earlier entry.
     */
    private Map<String, DownloadThread> threadMap = new HashMap<String, DownloadThread>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadNotifier(this);

        // Created in onCreate on the main thread, so this Handler delivers the workers' messages
        // there, where observers and broadcasts run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    ToastUtils.showLong("网络异常，下载无法进行");
                }
                ObserverData oData = (ObserverData) msg.obj;
                if (oData != null) {
                    DownLoadObserver observer = FileDownLoad.getInstance().getObserver(oData.fileid);
                    if (observer != null) {
                        observer.onChange(oData.status, oData.errorMsg, oData.progress);
                    }
                    if (oData.status == DownLoadObserver.STATUS_SUCCESS) {
                        Intent intent = new Intent();
                        intent.setAction(DownloadReceiver.ACTION_COMPLETE);
                        intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(oData.fileid));
                        sendBroadcast(intent);
                    }
                    // Any status other than loading is final. An error also broadcasts its
                    // message. Then the observer is removed and the entry marked finished, so
                    // query(fileid) turns false and later messages for the id reach no observer.
                    if (oData.status != DownLoadObserver.STATUS_LOADING) {
                        if (oData.status == DownLoadObserver.STATUS_ERROR) {
                            Intent intent = new Intent();
                            intent.setAction(DownloadReceiver.ACTION_ERROR);
                            intent.putExtra(DownloadReceiver.EXTRA_ERROR_MSG, oData.errorMsg);
                            sendBroadcast(intent);
                        }
                        unregisterObserver(oData.fileid);
                        FileDownLoad.getInstance().updateStatus(oData.fileid, true);
                        LogUtil.i(TAG, oData.toString());
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored; with START_STICKY the system may recreate the service after it
        // is killed, and such a restart can deliver a null intent.
        if (intent == null) {
            return START_STICKY;
        }
        String fileid = intent.getStringExtra("fileid");
        if (StringUtil.isEmpty(fileid)) {
            return START_STICKY;
        }
        // Cancel only raises the thread's flag, so the worker stops after its current read
        // returns; the notification is removed right away.
        if ("cancel".equals(intent.getAction())) {
            DownloadThread mThread = threadMap.get(fileid);
            if (mThread != null) {
                mThread.cancel();
            }
            notifier.cancel(fileid);
        } else if ("start".equals(intent.getAction())) {
            // Each start creates a fresh thread, even when one is already running for this fileid.
            DownloadThread mThread = new DownloadThread(fileid);
            mThread.start();
            threadMap.put(fileid, mThread);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void unregisterObserver(String fileid) {
        FileDownLoad.getInstance().unregisterObserver(fileid);
    }

    /**
     * Progress reports take the same handler path as final statuses, using STATUS_LOADING and an
     * empty error text.
     */
    private void reportProgress(String fileid, int progress) {
        notifyObservers(fileid, DownLoadObserver.STATUS_LOADING, "", progress);
    }

    private void notifyObservers(String fileid, int status, String errMsg, int progress) {
        ObserverData oData = new ObserverData();
        oData.fileid = fileid;
        oData.status = status;
        oData.errorMsg = errMsg;
        oData.progress = progress;
        // Message.obtain reuses a pooled Message; the ObserverData rides in obj and is read back
        // in handleMessage.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = oData;
        handler.sendMessage(msg);
    }

    /**
     * Snapshot of one status report passed from the worker thread to the main-thread handler.
     */
    private class ObserverData {
        String fileid;
        int status;
        String errorMsg;
        int progress;

        @Override
        public String toString() {
            return "ObserverData [fileid=" + fileid + ", status=" + status + ", errorMsg=" + errorMsg
                    + ", progress=" + progress + "]";
        }
    }

    public class DownloadThread extends Thread {

        /**
         * Set by cancel on the service's thread and read by the worker between reads.
         */
        private boolean isCanceled = false;
        private String fileid;

        public DownloadThread(String fileid) {
            this.fileid = fileid;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            // Last computed percentage, sent with the final status so the observer sees where the
            // download stopped.
            int progress = 0;
            // 出现异常时保持STATUS_ERROR
            int status = DownLoadObserver.STATUS_ERROR;
            String errMsg = null;
            try {
                URL url = new URL(FileDownLoad.getInstance().getUrl(fileid));
                connection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, six seconds; reads use the connection's
                // default.
                connection.setConnectTimeout(6000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                int result = connection.getResponseCode();
                // 非200响应时不读取数据，按失败状态通知
                if (result == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(FileDownLoad.getInstance().getFilepath(fileid));
                    int readSize;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // Content-Length from the server, or -1 when unknown; in that case progress
                    // stays 0 for the whole download.
                    int len = connection.getContentLength();
                    int count = 0;
                    while (!isCancelled()) {// -1表示读取完毕
                        if ((readSize = inputStream.read(buffer)) == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, readSize);
                        count += readSize;
                        // Example: with len 2,000,000 and count 500,000, 500000/2000000 = 0.25,
                        // times 100 gives 25; the float cast keeps the division from truncating to
                        // 0.
                        progress = len > 0 ? (int) ((((float) count) / len) * 100) : 0;
                        // Each chunk updates both the observer, via the handler, and the
                        // status-bar notification, which skips repeated percentages.
                        reportProgress(fileid, progress);
                        notifier.update(fileid, progress);
                    }
                    // 任务取消，取消该任务的notify
                    if (isCancelled()) {
                        notifier.cancel(fileid);
                    }
                    fileOutputStream.flush();
                }
                // Status ends as SUCCESS for a 200 response and CANCEL if the flag was set;
                // otherwise it stays ERROR. A non-200 response gives ERROR with a null errMsg.
                if (result == HttpURLConnection.HTTP_OK) {
                    status = DownLoadObserver.STATUS_SUCCESS;
                }
                if (isCancelled()) {
                    status = DownLoadObserver.STATUS_CANCEL;
                }
            } catch (MalformedURLException e) {
                errMsg = e.getMessage();
                LogUtil.e(TAG, e.toString());
            } catch (IOException e) {
                errMsg = e.getMessage();
                LogUtil.e(TAG, e.toString());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        LogUtil.i(TAG, e.toString());
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil.i(TAG, e.toString());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // Runs on every path, including caught exceptions, so one non-loading status
                // reaches the handler per run.
                notifyObservers(fileid, status, errMsg, progress);
            }
        }

        /**
         * 任务是否被取消<br>
         *
         * @return 结果
         */
        private boolean isCancelled() {
            return isCanceled;
        }

        /**
         * 取消任务<br>
         */
        public void cancel() {
            isCanceled = true;
        }
    }
}
