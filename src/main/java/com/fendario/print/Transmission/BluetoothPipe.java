/*
 * Provides a Pipe over a Bluetooth RFCOMM socket for sending bytes to and reading bytes from a
 * remote device. Every public constructor ends in setBluetoothSocket, which connects the socket if
 * needed and only then captures its input and output streams. The socket comes from BluetoothUtils
 * by MAC address or by device, or is passed in by the caller, with optional PIN pairing around the
 * connect. send, read and available report failures as false or -1 instead of throwing. setTimeOut
 * reaches the socket's internal LocalSocket by reflection.
 */
package com.fendario.print.Transmission;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.LocalSocket;
import android.os.Looper;

import com.fendario.print.Utils.BluetoothUtils;
import com.fendario.print.Utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public final class BluetoothPipe extends Pipe {

    /**
     * Null until setBluetoothSocket succeeds and again after close; isConnected depends on this.
     */
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private BluetoothUtils bluetoothUtils;
    /**
     * Cached by the first successful setTimeOut so the reflective lookup runs once per pipe.
     */
    private LocalSocket localSocket;

    /**
     * getInstance returns null when the device has no Bluetooth adapter, which this turns into a
     * RuntimeException.
     */
    private BluetoothPipe(){
        bluetoothUtils = BluetoothUtils.getInstance();
        if(bluetoothUtils == null){
            throw new RuntimeException("该设备不支持蓝牙功能");
        }
    }

    public BluetoothPipe(String mac) throws IOException {
        this();
        setBluetoothSocket(bluetoothUtils.getConnectBluetoothSocket(mac));
    }

    public BluetoothPipe(BluetoothDevice device) throws IOException {
        setBluetoothSocket(BluetoothUtils.getConnectBluetoothSocket(device));
    }
    public BluetoothPipe(Context context,String mac,String pin) throws IOException {
        this();
        // Pairing and connecting block, so a call on the main looper's thread is rejected up
        // front.
        if(Looper.getMainLooper() == Looper.myLooper()){
            throw new RuntimeException("you should call this method  at sub thread");
        }
        BluetoothDevice device = bluetoothUtils.getBluetoothDevice(mac);
        // 记录是否注册了配对广播，连接结束后据此注销
        boolean needPair = device.getBondState() == 10;
        if(needPair){
            bluetoothUtils.pairBluetoothDevice(context, mac, pin);
        }
        BluetoothSocket bluetoothSocket = BluetoothUtils.getConnectBluetoothSocket(device);
        try {
            setBluetoothSocket(bluetoothSocket);
        } catch (IOException e) {
            // The original exception is kept as the cause.
            throw new IOException(e);
        }finally {
            // finally runs whether the connect succeeds or throws, so the receiver registered by
            // pairBluetoothDevice is removed in both cases.
            if(needPair){
                bluetoothUtils.cancelPairBluetoothDevice();
            }
        }
    }

    public BluetoothPipe(BluetoothSocket socket) throws IOException {
        setBluetoothSocket(socket);
    }

    private void setBluetoothSocket(BluetoothSocket socket) throws IOException {
        // A null socket comes from getConnectBluetoothSocket after it caught an IOException.
        if(socket == null ){
            throw new IOException("Bluetooth is not enabled");
        }
        // A socket that is already connected is reused without connecting again.
        if (!socket.isConnected()){
            try {
                socket.connect();
            } catch (IOException e) {
                // The failed socket is closed before the original exception is rethrown, and the
                // pipe's fields stay unset.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }
        // The fields are assigned only after a successful connect, so a half-built pipe never
        // holds streams.
        this.socket = socket;
        inputStream = socket.getInputStream();
        outputStream = this.socket.getOutputStream();
    }



    @Override
    public boolean send(byte[] buffer, int offset, int length) {
        // The stream is null before setup and after close, and both cases report false.
        if(outputStream != null){
            try {
                outputStream.write(buffer,offset,length);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if(inputStream != null){
            try {
                // The stream's count is returned unchanged, so -1 means end of stream, an
                // IOException or a closed pipe alike.
                return inputStream.read(buffer,offset,length);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    @Override
    public void close() {
        try {
            // Each field is nulled after closing, so a second close skips what is already
            // released.
            if(inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setTimeOut(int timeOut) {
        Class<BluetoothSocket> bluetoothSocketClass;
        Field mSocket = null;
        try {
            // Reads the private field "mSocket" from the socket's runtime class on first use and
            // requires socket to be set.
            if(localSocket == null){
                bluetoothSocketClass = (Class<BluetoothSocket>) socket.getClass();
                mSocket = bluetoothSocketClass.getDeclaredField("mSocket");
                mSocket.setAccessible(true);
                localSocket = (LocalSocket) mSocket.get(socket);
            }
            localSocket.setSoTimeout(timeOut);
            // timeOut is recorded only after setSoTimeout succeeds, so getTimeOut reports the last
            // value that was applied.
            this.timeOut = timeOut;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("BluetoothPipe Set time out is failed");
            return false;
        }
        return true;
    }

    /**
     * 判断当前连接是否有效
     * @return boolean
     */
    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * 返回当前可用字节数
     * return int
     */
    public int available() {
        // Returns -1 when there is no stream or the query fails, otherwise the number of bytes
        // readable without blocking.
        if(inputStream != null) {
            try {
                return inputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }
}
