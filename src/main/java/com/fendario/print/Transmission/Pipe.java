package com.fendario.print.Transmission;

public abstract class Pipe {

    /**
     * Stays 0 until a subclass records a timeout that was applied successfully.
     */
    int timeOut = 0;

    /**
     * 发送数据
     * @param buffer
     * @param offset
     * @param count
     * @return boolean
     */
    public abstract boolean send(byte[] buffer, int offset, int count);

    /**
     * 读取数据
     * @param buffer
     * @param offset
     * @param count
     * @return int
     */
    public abstract int read(byte[] buffer, int offset, int count);

    /**
     * 关闭当前管道
     */
    public abstract void close();

    /**
     * 设置超时时间，适用于蓝牙设备
     * @param timeOut
     * @return boolean
     */
    public abstract boolean setTimeOut(int timeOut);

    /**
     * 获取当前超时时间
     * return int
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * 判断当前连接是否有效
     * @return boolean
     */
    public abstract boolean isConnected();
}
