/*
 * Adapts the jb BluetoothPort, keyed by the device's address, to the BasePrinterPort contract.
 * Exceptions become -1 returns, and connection changes become empty messages on the handler. A
 * null device gives a null address, so open fails and posts CONNECT_FAILED.
 */
package am.util.printer.sp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.IOException;

/**
 * 蓝牙打印机端口: 通过 SPP 连接写入打印机的 BluetoothSocket, 连接结果发给 handler
 * (what 为 CONNECT_SUCCESS / CONNECT_FAILED / CONNECT_CLOSED).
 */
public class BluetoothPort extends BasePrinterPort {

    public static final int CONNECT_SUCCESS = 101;
    public static final int CONNECT_FAILED = 102;
    public static final int CONNECT_CLOSED = 103;

    private final am.util.printer.jb.BluetoothPort port;
    private final Handler handler;

    public BluetoothPort(BluetoothDevice device, Handler handler) {
        this.port = new am.util.printer.jb.BluetoothPort(device == null ? null : device.getAddress());
        this.handler = handler;
    }

    @Override
    public boolean open() {
        boolean opened = port.openPort();
        notifyState(opened ? CONNECT_SUCCESS : CONNECT_FAILED);
        return opened;
    }

    @Override
    public void close() {
        port.closePort();
        // Posts CONNECT_CLOSED on every call, even if the port was never open.
        notifyState(CONNECT_CLOSED);
    }

    @Override
    public int write(byte[] data) {
        try {
            port.write(data);
            // Success reports the full array length, since port.write writes and flushes all of
            // it.
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return port.readData(buffer);
        } catch (IOException e) {
            return -1;
        }
    }

    private void notifyState(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
