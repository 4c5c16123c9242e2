/*
 * Builds CPCL commands as text and sends each one through the inherited Print_Send, after
 * cCException has turned the text into bytes. Every method returns whatever Print_Send reports.
 * Most commands are one line ended by CRLF, with their numbers separated by spaces. printBitmap
 * reduces a Bitmap to 1 bit per pixel, compares each pixel's luminance against the inherited Gray
 * threshold and sends the rows as uppercase hex. The class keeps no state of its own apart from
 * the pipe held by Print, and none of its methods enforce a calling order.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

/**
 * A class that contains the CPCL APIs
 */

public final class CPCL extends Print {

    /**
     * Initialize the class.
     *
     * @param p_pipe Any object that implements the Pipe interface
     */
    public CPCL(Pipe p_pipe) {
        // Print keeps the pipe and performs all sending; this class only composes the bytes.
        super(p_pipe);
    }

    public boolean setLabelStart(int i, int j) {
        // Writes i and j separated by a space and ends the line with CRLF.
        return Print_Send(cCException("" + i + " " + j + "\r\n"));
    }

    public boolean setLabelEnd() {
        return Print_Send(cCException("PRINT\r\n"));
    }

    public boolean formFeed() {
        return Print_Send(cCException("FORM\r\n"));
    }

    public boolean printText(int x, int y, int type, int font, int fontscale, String info) {
        // type selects the rotated variant; any value other than 90, 180 or 270 falls into the
        // unrotated TEXT branch, so 45 prints unrotated. Every branch writes font, fontscale, x, y
        // and then info.
        switch (type) {
            case 0:
            default:
                return Print_Send(cCException("TEXT " + font + " " + fontscale + " " + x + " " + y + " " + info + "\r\n"));
            case 90:
                return Print_Send(cCException("TEXT90 " + font + " " + fontscale + " " + x + " " + y + " " + info + "\r\n"));
            case 180:
                return Print_Send(cCException("TEXT180 " + font + " " + fontscale + " " + x + " " + y + " " + info + "\r\n"));
            case 270:
                return Print_Send(cCException("TEXT270 " + font + " " + fontscale + " " + x + " " + y + " " + info + "\r\n"));
        }
    }

    public boolean scaleCharacters(int i, int j) {
        return Print_Send(cCException("SETMAG " + i + " " + j + "\r\n"));
    }

    public boolean printCode128(int x, int y, int fontSize, int high, String info) {
        // fontSize goes in the field right after 128 and is followed by the literal 2; high is the
        // bar height, and the position precedes the data.
        return Print_Send(cCException("BARCODE 128 " + fontSize + " 2 " + high + " " + x + " " + y + " " + info + "\r\n"));
    }

    public boolean printCode128Setting(boolean flag, Integer height, Integer x) {
        // Integer values are concatenated as text, so a null height or x would appear as the word
        // null in the command.
        if (flag)
            return Print_Send(cCException("BARCODE-TEXT " + height + " 0 " + x + "\r\n"));
        else
            return Print_Send(cCException("BARCODE-TEXT OFF\r\n"));
    }

    public boolean printQRCode(int x, int y, int size, String correctLevel, String info) {
        String command = "BARCODE QR " + x + " " + y + "" + size + "\r\n";
        // A correctLevel outside M, Q, H and L takes the default path, which is the M branch. A
        // null correctLevel throws NullPointerException, as any string switch does.
        switch (correctLevel) {
            default:
            case "M":
                command += "";
                return Print_Send(cCException(command + "" + info + ""));

            case "Q":
                command += "";
                return Print_Send(cCException(command + "" + info + ""));

            case "H":
                command += "";
                return Print_Send(cCException(command + "" + info + ""));

            case "L":
                command += "";
                return Print_Send(cCException(command + "" + info + ""));
        }
    }

    public boolean setAlignment(String alignment) {
        // Matching is case-sensitive, so "Center" or any unknown value produces LEFT. A null
        // alignment throws NullPointerException.
        switch (alignment) {
            case "left":
                return Print_Send(cCException("LEFT\r\n"));

            case "center":
                return Print_Send(cCException("CENTER\r\n"));

            case "right":
                return Print_Send(cCException("RIGHT\r\n"));

            default:
                return Print_Send(cCException("LEFT\r\n"));
        }
    }


    public boolean setLabelWidth(int width) {
        return Print_Send(cCException("PAGE-WIDTH " + width + "\r\n"));
    }

    /**
     * @param x         x轴位置
     * @param y         y轴位置
     * @param bmp       位图，宽度不足8的倍数时补齐
     * @return 是否发送成功
     */
    public boolean printBitmap(int x, int y, Bitmap bmp) {

        //图片实际行字节数
        int tempH = bmp.getWidth() % 8;
        // Each row is rounded up to whole bytes: width 10 gives 10 % 8 = 2, then 10 / 8 + 1 = 2
        // bytes; width 16 gives exactly 2.
        int realWidthByte = tempH > 0 ? bmp.getWidth() / 8 + 1 : bmp.getWidth() / 8;

        //数据字节数
        byte[] realData = new byte[realWidthByte * bmp.getHeight()];

        int fOffSet = 0;
        // One row of pixels is reused for every row; getPixels overwrites all width entries for
        // row i.
        int[] buffer = new int[bmp.getWidth()];
        for (int i = 0; i < bmp.getHeight(); i++) {
            bmp.getPixels(buffer, 0, bmp.getWidth(), 0, i, bmp.getWidth(), 1);
            // k walks across the row; positions at or beyond the width keep bit 0, so the padding
            // prints blank.
            int k = 0;
            for (int j = 0; j < realWidthByte; j++) {
                byte realOneChar = 0;
                for (byte tempI = 7; tempI >= 0; tempI--) {
                    //超过原图宽度的进行填充
                    byte tempChar = 0;
                    if (k < bmp.getWidth()) {
                        tempChar = isPrintPoint(buffer[k]);
                    }
                    k++;
                    // The first pixel of each group of eight lands in bit 7, so the bytes are
                    // packed most significant bit first.
                    realOneChar = (byte) (realOneChar | (tempChar << tempI));
                }
                realData[fOffSet] = realOneChar;
                fOffSet++;
            }
        }

        // 开始打印数据
        StringBuilder builder=new StringBuilder();
        // Header order is bytes per row, height, x and y, then the hex data. A 10x2 bitmap gives
        // "2 2 x y " followed by 4 bytes written as 8 hex characters.
        builder.append(realWidthByte).append(" ").append(bmp.getHeight()).append(" ").append(x).append(" ").append(y)
                .append(" ").append(byte2HexStr(realData)).append("\r\n");
        return Print_Send(cCException(builder.toString()));
    }

    /**
     * 8个像素点（1行）信息压缩成一个byte
     *
     * @param bmp 位图
     * @param x   起始X坐标
     * @param y   起始Y坐标
     * @return 压缩后的列数据
     */
    private byte calculateChar(Bitmap bmp, int x, int y) {
        // Packs the eight pixels from (x, y) rightward using the same layout as printBitmap's
        // inner loop, but it reads each pixel with getPixel.
        byte realOneChar = 0;
        for (byte tempI = 7; tempI >= 0; tempI--, x++) {
            //超过原图宽度的进行填充
            byte tempChar = 0;
            if (x < bmp.getWidth()) {
                tempChar = isPrintPoint(bmp.getPixel(x, y));
            }
            realOneChar = (byte) (realOneChar | (tempChar << tempI));
        }
        return realOneChar;
    }

    /**
     * 判断像素点是否为打印点
     *
     * @param color 颜色值
     * @return 1 打印点，0 非打印点
     */
    private byte isPrintPoint(int color) {
        // Alpha is masked off and the luminance uses weights 0.3, 0.59 and 0.11. Pure red gives
        // (int) 76.5 = 76, so it prints only if Gray is above 76.
        int red = (color & 0x00FF0000) >> 16;
        int green = (color & 0x0000FF00) >> 8;
        int blue = (color & 0x000000FF);
        int tempColor = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
        return (byte) (tempColor < Gray ? 0x01 : 0x00);
    }

    private String byte2HexStr(byte[] b) {
        String stmp;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: (byte) 0x80 becomes
            // "80", not "ffffff80". Single digits get a leading 0, so 0x0A becomes "0A" after
            // uppercasing.
            stmp = Integer.toHexString(b[i] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase().trim();
    }
}
