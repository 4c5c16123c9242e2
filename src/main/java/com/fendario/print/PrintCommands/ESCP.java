/*
 * Drives an ESC/P-style dot printer with raw byte commands sent through the inherited Print_Send
 * and sendEqual. Vertical moves go through advancePosition and horizontal moves through setHP;
 * both split large distances into several commands because each count must fit its byte fields.
 * printBitmap prints in bands of 24 dots. Each column of a band becomes three bytes, packed top to
 * bottom with the most significant bit first. Bands that are entirely white are skipped, but the
 * paper still advances past them, and the head is returned to column 0 at the end. Methods with
 * argument rules return false before sending anything when those rules fail.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;
import android.util.Log;

import com.fendario.print.Transmission.Pipe;

import java.util.Arrays;

public final class ESCP extends Print {

    public ESCP(Pipe mp) {
        // The pipe is handed to Print, which owns sending.
        super(mp);
    }

    public boolean setCharSpaceDefault() {
        return Print_Send(new byte[]{});
    }

    public boolean setCharSpace(int dis) {
        // dis must be in 0–127 inclusive and is sent as the last byte.
        if (dis > 127 || dis < 0)
            return false;
        return Print_Send(new byte[]{28, 83, 0, (byte) dis});
    }
    /*
     *      说明：设置字符间距
     *      参数：dis 单位：点。指定单词之间的间距距离
     *      失败：参数不对返回false
     * */

    public boolean setLocation(int x, int y) {
        // Negative coordinates are rejected. The vertical move happens first, and if it fails the
        // horizontal position is never sent.
        if (x < 0 || y < 0)
            return false;
        if (!advancePosition(y))
            return false;
        return setHP(x);
    }

    public boolean advancePosition(int pos) {
        // 255 is the largest count a single byte holds, so this template is the full-size step.
        byte[] escCommand = new byte[]{27, 'J', (byte) 255};
        if (pos > 255) {
            //超过255时需要分段发送
            for (int i = 0; i < pos / 255; i++) {
                if (!sendEqual(escCommand, 3))
                    return false;
            }
        }
        return sendEqual(new byte[]{27, 'J', (byte) (pos > 255 ? pos % 255 : pos)}, 3);
    }

    public boolean reversePosition(int pos) {
        // Uses the same chunk count as advancePosition: pos / 255 extra sends before the final
        // one.
        if (pos > 255) {
            //超过255时需要分段发送
            for (int i = 0; i < pos / 255; i++) {
                if (!Print_Send(new byte[]{}))
                    return false;
            }
        }
        return Print_Send(new byte[]{});
    }

    public boolean setAHP(int pos) {
        // The dot position is divided by 3 with integer division and sent low byte first. pos 1000
        // gives h 333, which is sent as bytes 77 and 1.
        int h = pos / 3;
        return Print_Send(new byte[]{27, '$', (byte) (h % 256), (byte) (h / 256)});
    }
    /*
     *      说明：设置绝对水平打印位置
     *      参数：pos 横着一个点为单位的位置
     *      失败：发送失败会返回false
     * */

    public boolean setRHP(int pos) {
        // Unlike setAHP, pos is sent as given, without dividing by 3, low byte first.
        return Print_Send(new byte[]{27, '\\', (byte) (pos % 256), (byte) (pos / 256)});
    }

    /**
     * 设置打印x轴的位置
     *
     * @param x 从起始位置到打印的坐标的长度
     * @return true 打印成功 false 打印失败
     */
    public boolean setHP(int x) {
        // Up to 2448 the position is absolute. Beyond that, the head goes to absolute 2448 and the
        // remainder is sent as a relative move: x 3000 becomes setAHP(2448) then setRHP(552).
        if (x <= 2448)
            return setAHP(x);
        return setAHP(2448) && setRHP(x - 2448);
    }

    public boolean printCode128(int x, int y, int moduleWidth, int height, boolean readable, String content) {
        // The bar code is not printed if positioning fails.
        return setLocation(x, y) && printCode128(moduleWidth, height, readable, content);
    }

    public boolean printCode128(int moduleWidth, int height, boolean readable, String content) {
        // Rules: moduleWidth 2–5, height 1–9, and content non-null with 1–232 characters. Anything
        // else returns false without sending.
        if (moduleWidth < 2 || moduleWidth > 5 || height < 1 || height > 9 ||
                content == null || content.equals("") || content.length() > 232 || content.length() < 1)
            return false;

        // readable is mapped to 3 when true and 1 when false.
        int readable1 = readable ? 3 : 1;
        byte model = (byte) 137;
        // Model 138 is chosen only for all-digit content of even length. "1234" gives 138, while
        // "123" and "12A4" give 137.
        if (content.matches("[0-9]+")) {
            if (content.length() % 2 == 0)
                model = (byte) 138;
        }
        byte[] xBarCode128 = cCException(content);
        // The length byte counts the data bytes plus one. This uses the converted byte length, not
        // the character count.
        byte[] xCode128Control = new byte[]{28, 80, (byte) 8, (byte) moduleWidth, (byte) height, (byte) readable1, (byte) (xBarCode128.length + 1), (byte) model};
        // 控制命令和数据都要发送，不因前者失败而跳过后者
        boolean controlSent = sendEqual(xCode128Control, 8);
        boolean contentSent = sendEqual(xBarCode128, xBarCode128.length);
        // Returns true only when both the control bytes and the content were sent.
        return controlSent && contentSent;
    }
    /*
     *      说明：设置字体的尺寸
     *      参数：hor 水平方向的尺寸 取值范围：1-4
     *               ver 垂直方向的尺寸 取值范围：1-4
     *      失败：失败如果参数不对则是不生效会返回false
     * */

    public boolean setFontSize(int hor, int ver) {
        // Both sizes must be 1–4, and ver is written before hor.
        if (hor < 1 || ver < 1 || hor > 4 || ver > 4)
            return false;
        return Print_Send(new byte[]{27, 101, (byte) ver, (byte) hor});
    }
    /*
     *      说明：设置字体的大小
     *      参数：hor 水平方向的尺寸
     *                ver 垂直方向的尺寸
     *      失败：参数不对则返回false
     * */

    public boolean scaleCharacters(int horF, int verF) {
        // When both values are 0, the default command is sent. Otherwise each value must be 8–96,
        // so horF 0 with verF 10 returns false.
        if (horF == 0 && verF == 0)
            return Print_Send(new byte[]{});
        if (horF < 8 || horF > 96 || verF < 8 || verF > 96)
            return false;
        return Print_Send(new byte[]{28, 101, (byte) horF, (byte) verF});
    }
    /*
     *      说明：设置字体的尺寸大小
     *      参数：horF 每个字体的点数，取值范围为：8-96
     *                verF 每个字体的点数，取值范围为：8-96
     *                两者都为0时发送默认设置
     *      失败：失败或者范围不在取值范围内返回false
     * */

    public boolean setFontBold(boolean enable) {
        if (enable)
            return Print_Send(new byte[]{27, 'E'});
        else
            return Print_Send(new byte[]{27, 'F'});
    }
    /*
     *      说明：设置粗体字
     *      参数：enable 是否开启 true 开启 false 关闭
     *      失败：返回false
     * */

    public boolean setPageSize() {
        return Print_Send(new byte[]{});
    }

    public boolean setFontItalic(boolean enable) {
        if (enable)
            return Print_Send(new byte[]{});
        else
            return Print_Send(new byte[]{});
    }

    /**
     * Returns a boxed Boolean. Any dis other than 2, 3 or 4 reaches the final send.
     */
    public Boolean setCharDistance(int dis) {
        switch (dis) {
            case 2:
                return Print_Send(new byte[]{});
            case 3:
                return Print_Send(new byte[]{});
            case 4:
                return Print_Send(new byte[]{});
        }
        return Print_Send(new byte[]{});
    }
    /*
     *      说明：设置字符间距模式
     *      参数：dis 取值2、3、4，其他值使用默认模式
     *      失败：无
     * */

    public boolean setLineSpacing(int dot) {
        return Print_Send(new byte[]{});
    }

    public boolean setLineSpacing8LPI() {
        return Print_Send(new byte[]{});
    }

    public boolean setLineSpacing6LPI() {
        return Print_Send(new byte[]{});
    }

    public boolean formFeed() {
        return Print_Send(new byte[]{12});
    }

    public boolean carriageReturn() {
        return Print_Send(new byte[]{});
    }

    public boolean lineFeed() {
        return Print_Send(new byte[]{10});
    }


    public boolean printBitmap(Bitmap bmp, int x, int y) {
        // The vertical offset y is applied once up front, while the horizontal x is reapplied for
        // every band.
        if (!advancePosition(y))
            return false;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Holds 3 bytes per column, which is 24 vertical dots.
        byte[] floorData = new byte[width * 3];
        // Mode 39 is followed by the column count, written low byte first.
        byte[] escCommand = new byte[]{27, '*', 39, (byte) (width % 256), (byte) (width / 256)};
        byte[] lineConfig = new byte[]{27, 'J', 24};
        // Holds one band of 24 rows of pixels.
        int[] pixelValues = new int[width * 24];

        //每次最多打印24行点
        int mode = height % 24;
        int start = height - mode;
        int finalHeight = mode == 0 ? height : (height + (24 - mode));
        for (int offset = 0; offset < finalHeight; offset += 24) {
            int lineCount = 24;
            if (offset >= start) {
                lineCount = mode;
                //清空缓存
                Arrays.fill(pixelValues, mode * width, pixelValues.length, 0x00ffffff);
                bmp.getPixels(pixelValues, 0, width, 0, offset, width, mode);
            } else {
                bmp.getPixels(pixelValues, 0, width, 0, offset, width, lineCount);
            }
            boolean ifSend = false;
            for (int color : pixelValues) {
                // Alpha is ignored. Any pixel below pure white marks the band for printing, while
                // an all-white band skips straight to the line advance.
                if ((0x00ffffff & color) < 0x00ffffff) {
                    ifSend = true;
                    break;
                }
            }

            if (ifSend) {
                int tempIndex = 0;
                for (int i = 0; i < width; i++) {
                    // Each column produces three bytes, covering rows 0–7, 8–15 and 16–23 of the
                    // band.
                    floorData[tempIndex++] = compressColor(pixelValues, i, width);
                    floorData[tempIndex++] = compressColor(pixelValues, i + width * 8, width);
                    floorData[tempIndex++] = compressColor(pixelValues, i + width * 16, width);
                }
                // The head is repositioned to x before every band. The method stops at the first
                // failed send.
                if (!setHP(x) || !Print_Send(escCommand) || !Print_Send(floorData))
                    return false;
            }
            // On the last band of a partial-height image, the advance is cut to the leftover rows;
            // for height 50 it is 2 dots instead of 24.
            if (mode != 0 && offset == finalHeight - 24) {
                //最后一次打印，开始进行修改行进的模式
                lineConfig[2] = (byte) mode;
            }
            if (!Print_Send(lineConfig))
                return false;
        }
        // Returns the head to column 0 after the image.
        return setHP(0);
    }

    private byte compressColor(int[] data, int startX, int width) {
        int compressColor = 0;
        // Steps down the column by width for each bit, so the top pixel lands in bit 7.
        for (byte i = 7; i >= 0; i--) {
            if (((startX)) >= 17280) {
                Log.e("ESCP", "over");
            }
            compressColor = isPrintPoint(data[startX]) << i | compressColor;
            startX += width;
        }
        return (byte) compressColor;
    }

    /**
     * 8个像素点（1列）信息压缩成一个byte
     *
     * @param bmp    位图
     * @param height 图片高度
     * @param x      起始X坐标
     * @param y      起始Y坐标
     * @return 压缩后的列数据
     */
    private byte calculateChar(Bitmap bmp, int height, int x, int y) {
        // Packs eight pixels downward from (x, y), and rows at or past height are padded with 0,
        // which means blank.
        byte realOneChar = 0;
        for (byte tempI = 7; tempI >= 0; tempI--, y++) {
            //超过原图高度的进行填充
            byte tempChar = 0;
            if (y < height) {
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
        // Alpha is dropped and the weighted luminance is compared against the inherited Gray
        // value.
        int red = (color & 0x00FF0000) >> 16;
        int green = (color & 0x0000FF00) >> 8;
        int blue = (color & 0x000000FF);
        int tempColor = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
        //根据颜色值判断是否为黑色点。1为打印点，0为非打印点
        return (byte) (tempColor < Gray ? 0x01 : 0x00);
    }


    public boolean printText(String text) {
        // The text is converted with cCException and sent together with its byte length, not its
        // character count.
        byte[] contentBytes = cCException(text);
        int length = contentBytes.length;
        byte[] data = contentBytes;
        return sendEqual(data, length);
    }

    public boolean setSpeedMode(int mode) {
        // Only modes 0, 1 and 2 are accepted.
        if (mode != 0 && mode != 1 && mode != 2)
            return false;
        return Print_Send(new byte[]{'\033', 'x', (byte) mode});
    }

    public boolean reset() {
        return Print_Send(new byte[]{});
    }

    public boolean setLeftMargin(int left) {
        // Values above 255 return false without sending.
        return (left <= 255) ? Print_Send(new byte[]{}) : false;
    }

    public boolean setRightMargin(int right) {
        return (right <= 255) ? Print_Send(new byte[]{}) : false;
    }

    public boolean setPageLenOnce(int size) {
        size *= 2;
        return Print_Send(new byte[]{});
    }

    public boolean setPageLen(int size) {
        size *= 2;
        return Print_Send(new byte[]{});
    }

    public boolean setPageLenLine(int i) {
        // (byte) i keeps only the low 8 bits, so 256 would be sent as 0.
        return sendEqual(new byte[]{'\033', 'C', (byte) i}, 3);
    }

    public boolean setPrintVertical() {
        return Print_Send(new byte[]{});
    }

    public boolean setPrintHorizontal() {
        return Print_Send(new byte[]{});
    }

    public boolean cut() {
        return Print_Send(new byte[]{});
    }

    public boolean cut2() {
        return Print_Send(new byte[]{});
    }
}
