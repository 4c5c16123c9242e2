package com.fendario.print.PrintCommands;

import com.fendario.print.Transmission.Pipe;

import java.io.UnsupportedEncodingException;

/**
 * 各指令集(CPCL, EPL, ESC/P)的公共部分: 持有传输管道, 把文字转成打印机字符集(GBK)的字节并发送.
 */
public abstract class Print {

    /**
     * 图片转点阵时的灰度阈值: 灰度低于它的像素算作打印点.
     */
    protected int Gray = 128;

    private final Pipe mPipe;

    protected Print(Pipe pipe) {
        mPipe = pipe;
    }

    /**
     * 设置图片转点阵的灰度阈值(0-255)
     */
    public void setGray(int gray) {
        Gray = gray;
    }

    /**
     * 把整段数据写入管道
     *
     * @return 管道不存在或写入失败时为 false
     */
    protected boolean Print_Send(byte[] data) {
        if (mPipe == null || data == null) {
            return false;
        }
        if (data.length == 0) {
            return true;
        }
        return mPipe.send(data, 0, data.length);
    }

    /**
     * 发送 data 的前 length 个字节; data 比 length 短时不发送并返回 false.
     */
    protected boolean sendEqual(byte[] data, int length) {
        if (mPipe == null || data == null || length < 0 || data.length < length) {
            return false;
        }
        if (length == 0) {
            return true;
        }
        return mPipe.send(data, 0, length);
    }

    /**
     * @return value 是否在 [min, max] 之内(含两端)
     */
    protected boolean checkRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * 文字转成 GBK 字节, 中文打印机使用的字符集; 不支持 GBK 时退回平台默认字符集.
     */
    protected byte[] cCException(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
