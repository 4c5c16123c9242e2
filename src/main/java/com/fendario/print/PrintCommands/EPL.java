/*
 * Builds EPL label commands and sends them, with text commands passing through printToBytes and
 * raw bitmap data passed straight to Print_Send. Arguments are checked first, and a bad range or a
 * negative value returns false before anything is sent. The bitmap packing uses the opposite
 * polarity to the CPCL and ESCP classes: a dark pixel becomes bit 0, and both light pixels and
 * padding become 1. Orientation arguments are clamped to 0–3, and the shorter overloads fill in
 * default orientation and size values.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

public final class EPL extends Print {

    public EPL(Pipe mp) {
        // The pipe is handed to Print, which does the actual sending.
        super(mp);
    }

    /**
     * This is the single funnel for text commands: the string is converted by cCException and sent
     * with Print_Send.
     */
    private boolean printToBytes(String code) {
        return Print_Send(cCException(code));
    }

    public boolean setLabelStart() {
        return printToBytes("");
    }

    public boolean setLabelEnd(int qty) {
        return printToBytes("" + qty + "");
    }

    public boolean setLabelEnd() {
        // Defaults the quantity to 1.
        return setLabelEnd(1);
    }

    public boolean printText(int x, int y, int orientation, int font, int hor, boolean rotation, int ver, String content) {

        // Values 0–3 are kept as they are; anything else reaches the default label, which falls
        // into case 0. So 7 or -1 becomes 0.
        switch (orientation) {
            default:
            case 0:
                orientation = 0;
                break;
            case 1:
                orientation = 1;
                break;
            case 2:
                orientation = 2;
                break;
            case 3:
                orientation = 3;
                break;
        }
        // Fields are written in the order x, y, orientation, ver, font, hor. rotation then picks
        // the suffix, and content is appended last.
        String command = "" + x + "" + y + "" + orientation + "" + ver + "" + font + "" + hor + "";
        command += (rotation ? "" : "");
        return printToBytes(command + "" + content + "");
    }

    public boolean printText(int x, int y, int orientation, int font, int hor, boolean rotation, String content) {

        // Supplies ver = 8 on behalf of the full overload.
        return printText(x, y, orientation, font, hor, rotation, 8, content);
    }

    public boolean printText(int x, int y, int font, int hor, boolean rotation, String content) {

        // Supplies orientation 0 and ver 8.
        return printText(x, y, 0, font, hor, rotation, 8, content);
    }

    public boolean printCode128(int x, int y, int orientation, int barWidth, int height, boolean readable, String content) {
        // Applies the same 0–3 clamp as printText; any out-of-range orientation becomes 0.
        switch (orientation) {
            default:
            case 0:
                orientation = 0;
                break;
            case 1:
                orientation = 1;
                break;
            case 2:
                orientation = 2;
                break;
            case 3:
                orientation = 3;
                break;
        }
        // Fields are written in the order x, y, orientation, barWidth, height, and readable picks
        // the suffix before the content.
        String command = "" + x + "" + y + "" + orientation + "" + barWidth + "" + height + "";
        command += (readable ? "" : "");
        return printToBytes(command + "" + content + "");
    }

    public boolean printCode128(int x, int y, int barWidth, int height, boolean readable, String content) {

        // Uses orientation 0.
        return printCode128(x, y, 0, barWidth, height, readable, content);
    }

    public boolean printQrCode(int x, int y, int width, int rate, String content) {
        String command = "" + x + "" + y + "" + width + "";
        // rate picks the branch, and any value outside 0–3 goes to the case 1 path. Every branch
        // appends the content.
        switch (rate) {
            case 0:
                command += "";
                command += "" + content + "";
                break;
            case 1:
            default:
                command += "" + content + "";
                break;
            case 2:
                command += "";
                command += "" + content + "";
                break;
            case 3:
                command += "";
                command += "" + content + "";
                break;
        }
        return printToBytes(command);
    }


    public boolean printBitmap(Bitmap bmp, int x, int y) {
        //图片实际行字节数
        int tempH = bmp.getWidth() % 8;
        // Row width is rounded up to whole bytes: width 20 gives 20 / 8 + 1 = 3.
        int realWidthByte = tempH > 0 ? bmp.getWidth() / 8 + 1 : bmp.getWidth() / 8;

        //图片的实际高度
        int realHeight = bmp.getHeight();
        //数据字节数
        byte[] realData = new byte[realWidthByte * realHeight];

        int fOffSet = 0;
        for (int i = 0; i < realHeight; i++) {
            for (int j = 0; j < realWidthByte; j++) {
                // Bytes are stored row by row; byte j of row i covers pixel columns j*8 to j*8+7.
                realData[fOffSet] = calculateChar(bmp, j * 8, i);
                fOffSet++;
            }
        }

        String command = "" + x + "" + y + "" + realWidthByte + "" + realHeight + "";
        // The text header goes first. Because && short-circuits, the raw pixel bytes are not sent
        // if the header fails. The pixel data is sent as raw bytes, not hex.
        return printToBytes(command) && Print_Send(realData);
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
        byte realOneChar = 0;
        for (byte tempI = 7; tempI >= 0; tempI--, x++) {
            //超过原图宽度的进行填充
            byte tempChar = 1;
            if (x < bmp.getWidth()) {
                tempChar = isPrintPoint(bmp.getPixel(x, y));
            }
            realOneChar = (byte) (realOneChar | (tempChar << tempI));
        }
        //EPL是黑色为0，白色为1的
        return realOneChar;
    }

    /**
     * 判断像素点是否为打印点
     *
     * @param color 颜色值
     * @return 0 打印点，1 非打印点
     */
    private byte isPrintPoint(int color) {
        // The luminance is computed as in the other classes, but the result is inverted: darker
        // than Gray gives 0.
        int red = (color & 0x00FF0000) >> 16;
        int green = (color & 0x0000FF00) >> 8;
        int blue = (color & 0x000000FF);
        int tempColor = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
        //根据颜色值判断是否为黑色点。0为打印点，1为非打印点
        return (byte) (tempColor < Gray ? 0x00 : 0x01);
    }

    public boolean DSTear2Cut() {
        return Print_Send(new byte[]{});
    }
    /*
     *      说明：此命令控制切刀进行切撕。
     *      参数：无
     * */

    public boolean cut() {
        return Print_Send(new byte[]{});
    }
    /*
     *      说明：设置标签的长度和间隙
     *      参数：length 标签长度，单位：0.1mm  宽度的范围：0-65535
     *                gap 标签间隙，也称走纸。单位：0.1mm  宽度：0-240
     *      失败：如果发送失败则返回false。范围不对返回false
     * */
    public boolean setLabelLength(int length, int gap) {
        // Both ranges are inclusive, so length 65535 and gap 240 pass. Gap 241 returns false
        // before anything is sent.
        if (!checkRange(length, 0, 65535))
            return false;
        if (!checkRange(gap, 0, 240))
            return false;
        StringBuilder builder = new StringBuilder();
        // Writes length, then gap, and ends the command with CRLF.
        builder.append("").append(length).append("").append(gap).append("").append("\r\n");
        return printToBytes(builder.toString());
    }

    public boolean setPrintDirection(boolean isReverse) {
        if (isReverse)
            return printToBytes("");
        else
            return printToBytes("");
    }
    /*
     *      说明：设置打印的方向
     *      参数：isReverse true时为逆向打印，false为正向打印
     * */

    public boolean setLabelWidth(int width) {
        // Only negative widths are rejected; 0 is sent.
        if (width < 0)
            return false;
        return printToBytes("" + width + "" + '\r' + '\n');
    }
    /*
     *      说明：设置标签的宽度。
     *      参数：width 标签宽度，单位：点
     * */

    public boolean disableTopOfBack() {
        return printToBytes("");
    }

    public boolean enableTopOfBack() {
        return printToBytes("");
    }


    /**
     * Rectangle: <br>
     * <p>
     * X-line thickness, start point X coordinates, start point Y coordinates, X length, Y length; <br>
     * <p>
     * 矩形线的厚度，线的X轴起始点，线的Y轴起始点，长，宽。<br>
     */
    public boolean boxDraw(int lineWidth, int xPosition, int yPosition, int xLength, int yLength) {
        // Any negative argument rejects the whole call, while zero values pass.
        if (lineWidth < 0 || xPosition < 0 || yPosition < 0 || xLength < 0 || yLength < 0)
            return false;
        String command = "";
        command += lineWidth + "" + xPosition;
        command += "" + yPosition + "";
        command += xLength + "" + yLength + "";
        command += "\r\n";
        return printToBytes(command);
    }

    public boolean lineDrawBlack(int width, int height, int length, int depth) {
        // All four values must be non-negative; otherwise nothing is sent and the method returns
        // false.
        if (width >= 0 && height >= 0 && length >= 0 && depth >= 0)
            return printToBytes("" + width + "" + height + "" + length + "" + depth + "" + '\r' + '\n');
        return false;
    }
    /*
     *      说明：表格线绘制，打印表格线（黑色）
     *      参数：width 单位：点
     *                height 单位：点
     *                length 线长度，单位：点
     *                depth 线深度，单位：点
     *      失败：失败或者参数为负返回false
     * */

    /**
     * 绘制对角线
     *
     * @param lineWidth 线宽
     * @param xPosition 线的X轴起始点
     * @param yPosition 线的Y轴起始点
     * @param xLength   线的X轴长
     * @param yLength   线的Y轴长
     * @return 是否打印成功
     */
    public boolean lineDrawDiagonal(int lineWidth, int xPosition, int yPosition, int xLength, int yLength) {
        // Applies the same validation and field layout as boxDraw.
        if (lineWidth < 0 || xPosition < 0 || yPosition < 0 || xLength < 0 || yLength < 0)
            return false;
        String command = "";
        command += lineWidth + "" + xPosition;
        command += "" + yPosition + "";
        command += xLength + "" + yLength + "";
        command += "\r\n";
        return printToBytes(command);
    }

    public boolean lineDrawWhite(int width, int height, int length, int depth) {
        // Applies the same non-negative check as lineDrawBlack.
        if (width >= 0 && height >= 0 && length >= 0 && depth >= 0)
            return printToBytes("" + width + "" + height + "" + length + "" + depth + "" + '\r' + '\n');
        return false;
    }
    /*
     *      说明：表格线绘制，打印表格线（白色）
     *      参数：width 单位：点
     *                height 单位：点
     *                length 白线长度，单位：点
     *                depth 白线深度，单位：点
     *      失败：失败或者参数为负返回false
     * */

    public boolean lineDrawExclusiveOR(int width, int height, int length, int depth) {
        // Applies the same non-negative check as the other line methods.
        if (width >= 0 && height >= 0 && length >= 0 && depth >= 0)
            return printToBytes("" + width + "" + height + "" + length + "" + depth + "" + '\r' + '\n');
        return false;
    }
}
