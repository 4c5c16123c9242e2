/*
 * Keeps one RFCOMM socket and its output stream to a Bluetooth printer across print jobs.
 * prepareSocket opens them only when no connected socket exists, send writes a list of byte
 * segments to the open stream, and closeSocket releases both. setDevice closes the connection only
 * when the printer address changes. Methods return ERROR_* codes instead of throwing, and none is
 * synchronized; PrintExecutor calls them only from its single worker thread.
 */
package am.util.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 持有到蓝牙打印机的 RFCOMM(SPP) 连接, 并把数据写给打印机.
 * 状态码: STATE_* 为进度, ERROR_* 为结果(ERROR_0 成功, 负数为失败).
 */
public class PrintSocketHolder {

    /**
     * 开始连接打印机
     */
    public static final int STATE_0 = 0;
    /**
     * 已连接, 开始生成打印数据
     */
    public static final int STATE_1 = 1;
    /**
     * 打印数据已生成, 开始写入
     */
    public static final int STATE_2 = 2;
    /**
     * 打印数据已全部写入打印机
     */
    public static final int STATE_3 = 3;
    /**
     * 连接已关闭
     */
    public static final int STATE_4 = 4;

    /**
     * Success code; it has the same value, 0, as STATE_0.
     */
    public static final int ERROR_0 = 0;
    /**
     * 没有生成任何打印数据
     */
    public static final int ERROR_1 = -1;
    /**
     * 连接打印机失败
     */
    public static final int ERROR_2 = -2;
    /**
     * 获取输出流失败
     */
    public static final int ERROR_3 = -3;
    /**
     * 写入打印数据失败
     */
    public static final int ERROR_4 = -4;
    /**
     * 没有设置打印机
     */
    public static final int ERROR_5 = -5;

    /**
     * 蓝牙串口服务(SPP)的 UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * 状态变化回调, state 取上面的 STATE_* 或 ERROR_*
     */
    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;

    public PrintSocketHolder(BluetoothDevice device) {
        mDevice = device;
    }

    /**
     * 换打印机时关闭原有连接
     */
    public void setDevice(BluetoothDevice device) {
        // The same address means the same printer, so an open connection is kept. A null new
        // device falls through: the socket is closed and the device cleared, after which
        // prepareSocket returns ERROR_5.
        if (mDevice != null && device != null && mDevice.getAddress().equals(device.getAddress())) {
            return;
        }
        closeSocket();
        mDevice = device;
    }

    public boolean isSocketPrepared() {
        // isConnected is checked too, so a socket the printer has dropped is reopened instead of
        // reused.
        return mSocket != null && mOutputStream != null && mSocket.isConnected();
    }

    /**
     * 连接打印机(已连接时直接返回)
     *
     * @return ERROR_0, ERROR_2, ERROR_3 或 ERROR_5
     */
    public int prepareSocket() {
        if (mDevice == null) {
            return ERROR_5;
        }
        if (isSocketPrepared()) {
            return ERROR_0;
        }
        // Drops any half-open socket or stream left by an earlier attempt before a new one is
        // made.
        closeSocket();
        try {
            mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
        } catch (IOException | SecurityException e) {
            closeSocket();
            return ERROR_2;
        }
        try {
            mOutputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            closeSocket();
            return ERROR_3;
        }
        return ERROR_0;
    }

    /**
     * 依次写入各段数据
     *
     * @return ERROR_0 或 ERROR_4
     */
    public int send(List<byte[]> data) {
        // Null or empty segments are skipped, and one flush follows all writes. If prepareSocket
        // has not succeeded, the null stream throws NullPointerException, as does a null list;
        // both come back as ERROR_4. The socket is not closed on failure, and the next
        // prepareSocket checks whether it is still connected.
        try {
            for (byte[] part : data) {
                if (part != null && part.length > 0) {
                    mOutputStream.write(part);
                }
            }
            mOutputStream.flush();
            return ERROR_0;
        } catch (IOException | NullPointerException e) {
            return ERROR_4;
        }
    }

    public void closeSocket() {
        // The stream is closed before the socket, and both fields are nulled even if close throws,
        // so isSocketPrepared is false afterwards.
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException ignored) {
            }
            mOutputStream = null;
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }
}
