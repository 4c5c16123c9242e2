/*
 * Runs Bluetooth printing off the main thread. Every public call queues its work on one shared
 * single-thread executor, so device changes, print requests and closes from all instances run one
 * at a time, in call order. A print request connects through PrintSocketHolder, asks the
 * PrintDataMaker for byte segments for the paper type, and writes them. It reports progress states
 * and then a final result through a main-looper Handler. Both kinds of post go through that same
 * Handler, so a listener always sees the state before the result.
 */
package am.util.printer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程里连接蓝牙打印机、生成并发送打印数据; 状态和结果回调在主线程.
 */
public class PrintExecutor {

    /**
     * 一次打印的结果, errorCode 为 PrintSocketHolder.ERROR_0(成功)或负数错误码
     */
    public interface OnPrintResultListener {
        void onResult(int errorCode);
    }

    /**
     * Static, so all PrintExecutor instances share this one worker thread, and a slow connect in
     * one instance delays the queued work of every other instance.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final PrintSocketHolder holder;
    private final int type;
    /**
     * Listeners are only called from runnables posted here, so callbacks always run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PrintSocketHolder.OnStateChangedListener stateListener;
    private OnPrintResultListener resultListener;

    /**
     * @param type 打印纸类型(58, 80, 110), 交给 PrintDataMaker
     */
    public PrintExecutor(BluetoothDevice device, int type) {
        holder = new PrintSocketHolder(device);
        this.type = type;
    }

    public void setDevice(final BluetoothDevice device) {
        // Queued rather than called directly, so the device is not swapped while an earlier queued
        // print is still using the socket.
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                holder.setDevice(device);
            }
        });
    }

    public void setOnStateChangedListener(PrintSocketHolder.OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnPrintResultListener(OnPrintResultListener listener) {
        resultListener = listener;
    }

    /**
     * 后台执行一次打印: 连接, 取 maker 的数据, 写入. 出错时先以错误码回调状态, 再回调结果.
     */
    public void doPrinterRequestAsync(final PrintDataMaker maker) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                postResult(doRequest(maker));
            }
        });
    }

    /**
     * Runs on the worker thread. Each stage posts its state before it starts, and the first
     * failure returns its negative code at once. For a failed connect the listener sees only
     * STATE_0 and then the error code; on success ERROR_0 is returned after STATE_3.
     */
    private int doRequest(PrintDataMaker maker) {
        postState(PrintSocketHolder.STATE_0);
        int result = holder.prepareSocket();
        if (result != PrintSocketHolder.ERROR_0) {
            return result;
        }
        postState(PrintSocketHolder.STATE_1);
        // A null maker, a null list and an empty list all become ERROR_1 without writing anything,
        // and the socket stays open for the next request.
        List<byte[]> data = maker == null ? null : maker.getPrintData(type);
        if (data == null || data.isEmpty()) {
            return PrintSocketHolder.ERROR_1;
        }
        postState(PrintSocketHolder.STATE_2);
        result = holder.send(data);
        if (result != PrintSocketHolder.ERROR_0) {
            return result;
        }
        postState(PrintSocketHolder.STATE_3);
        return PrintSocketHolder.ERROR_0;
    }

    public void closeSocket() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                holder.closeSocket();
                // STATE_4 is posted even when no connection was open.
                postState(PrintSocketHolder.STATE_4);
            }
        });
    }

    private void postState(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
    }

    private void postResult(final int errorCode) {
        // Success is not posted as a state because ERROR_0 equals STATE_0 and would look like a
        // new connect; error codes are negative, so they cannot clash with states.
        if (errorCode != PrintSocketHolder.ERROR_0) {
            postState(errorCode);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(errorCode);
                }
            }
        });
    }
}
