/*
 * Holds one Bluetooth RFCOMM connection to a printer, addressed by MAC. openPort builds the socket
 * with the serial-port UUID and keeps the socket and its two streams in fields. write,
 * writeDataImmediately and readData use those streams and throw IOException while they are null.
 * closePort releases all of them; it also runs at the start of openPort and after a failed
 * connect, so one port object can be reopened. isOpen reports only whether the output stream is
 * set.
 */
package am.util.printer.jb;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * 到蓝牙打印机的 RFCOMM(SPP) 端口: 按地址连接, 把指令字节写进打印机的 BluetoothSocket.
 */
public class BluetoothPort {

    /**
     * Well-known Serial Port Profile UUID, used as the service record to connect to.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String macAddress;
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public BluetoothPort(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * 连接打印机(阻塞, 需在后台线程调用)
     *
     * @return 是否连上
     */
    public boolean openPort() {
        // A reopen releases the previous socket before it makes a new one.
        closePort();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return false;
        }
        try {
            // Discovery is cancelled first because a running scan slows or disrupts connect().
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            closePort();
            return false;
        }
    }

    public boolean isOpen() {
        return outputStream != null;
    }

    /**
     * 写入 data 中从 offset 起的 len 个字节
     */
    public void writeDataImmediately(Vector<Byte> data, int offset, int len) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        // Copies the range into a byte array; offset + len beyond the vector's size makes
        // Vector.get throw ArrayIndexOutOfBoundsException.
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = data.get(offset + i);
        }
        write(bytes);
    }

    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        writeDataImmediately(data, 0, data == null ? 0 : data.size());
    }

    public void write(byte[] data) throws IOException {
        if (outputStream == null) {
            throw new IOException("port is not open");
        }
        outputStream.write(data);
        outputStream.flush();
    }

    /**
     * 读取打印机返回的数据
     *
     * @return 读到的字节数, 流已结束为 -1
     */
    public int readData(byte[] buffer) throws IOException {
        if (inputStream == null) {
            throw new IOException("port is not open");
        }
        return inputStream.read(buffer);
    }

    /**
     * 关闭连接
     *
     * @return 关闭时是否没有出错
     */
    public boolean closePort() {
        boolean ok = true;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            ok = false;
        }
        inputStream = null;
        outputStream = null;
        socket = null;
        return ok;
    }
}
