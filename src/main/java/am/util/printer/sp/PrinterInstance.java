/*
 * Drives a Bluetooth-connected receipt and label printer through one shared instance.
 * getPrinterInstance builds a BluetoothPort and openConnection opens it. Each printing method
 * turns its arguments into a command string or byte array and hands it to printText or
 * sendBytesData, which write to that port in 16384-byte pieces. Three command families share this
 * path: raw byte commands, text label commands laid out against paperWidth, and TSPL commands
 * checked against paperWidthTSPL and paperHeightTSPL, which turn the -1 and -3 codes of
 * sendBytesData into PrinterPortNullException and WriteException. The port is a static field,
 * mLineWidth carries the last border thickness into later area-text layout, and a failed open or
 * closeConnection clears the singleton so the next getPrinterInstance call builds a new one.
 */
package am.util.printer.sp;

import am.util.printer.Table;
import am.util.printer.sp.exception.ParameterErrorException;
import am.util.printer.sp.exception.PrinterPortNullException;
import am.util.printer.sp.exception.ReadException;
import am.util.printer.sp.exception.WriteException;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 打印机
 */
public class PrinterInstance {

    /**
     * 日志TAG
     */
    private static final String TAG = "PrinterInstance";

    /**
     * 单例
     */
    public static PrinterInstance mPrinter;

    /**
     * 打印接口对象
     */
    private static BasePrinterPort myPrinterPort;

    /**
     * 字符编码
     */
    private String charsetName = "";

    /**
     * 打印纸宽度
     */
    int paperWidth = 576;

    /**
     * 打印线宽
     */
    int mLineWidth = 0;

    /**
     * TSPL纸张宽度
     */
    int paperWidthTSPL = 440;

    /**
     * TSPL纸张高度
     */
    int paperHeightTSPL = 1500;

    /**
     * 私有构造函数
     * @param device 蓝牙设备
     * @param handler 连接回调
     */
    private PrinterInstance(BluetoothDevice device, Handler handler) {
        // The port lives in a static field, so building a new instance replaces the port seen
        // through every reference to this class. The port is only created here; openConnection
        // must run before any write or read can reach the device.
        myPrinterPort = new BluetoothPort(device, handler);// 蓝牙连接
    }

    /**
     * 单例
     * @param device 蓝牙设备
     * @param handler 连接回调
     * @return PrinterInstance对象
     */
    public static synchronized PrinterInstance getPrinterInstance(BluetoothDevice device,
                                                                  Handler handler) {
        // Only the first call's device and handler are used. Later calls return the same object
        // and ignore their arguments until openConnection fails or closeConnection sets mPrinter
        // back to null, after which a new instance and port are built for whatever device is
        // passed next.
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(device, handler);
        }
        return mPrinter;
    }

    /**
     * 打开连接
     * @return 连接状态
     */
    public boolean openConnection() {

        Log.d(TAG,
                "dev at PrinterInstance.java openConnection()  ----begin");
        boolean isOpenCon;
        if (myPrinterPort != null) {
            // The result of the port's open decides the return value. A false result clears the
            // singleton below, so a retry through getPrinterInstance can target a different device
            // instead of reusing the port that failed.
            isOpenCon = myPrinterPort.open();
        } else {
            Log.e(TAG,
                    "dev at PrinterInstance.java " +
                            "openConnection() no init the printer and myPrinterPort is null");
            return false;
        }

        if (!isOpenCon) {
            mPrinter = null;
        }
        Log.e(TAG, "dev at PrinterInstance.java openConnection() ----end");
        return isOpenCon;
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        if (myPrinterPort == null) {
            Log.e("printer", "close failed! myPrinterPort is null");
        } else {
            myPrinterPort.close();
        }
        // mPrinter is cleared whether or not a port existed. The next getPrinterInstance call
        // therefore always constructs a new instance and a new port, even for the same device.
        mPrinter = null;
    }

    /**
     * 发送数据
     * @param source 发送数据
     */
    public int sendBytesData(byte[] source) {
        Log.d(TAG,
                "dev at PrinterInstance.java sendBytesData() -------begin");
        // The return codes form a contract that the TSPL methods rely on: -1 means no port, -2
        // means null or empty data, -3 means a failed write, and any other value is the length of
        // source.
        if (myPrinterPort == null) {
            Log.e(TAG,
                    "dev at PrinterInstance.java " +
                            "sendBytesData() sendBytesData failed! myPrinterPort is null");
            return -1;
        } else {
            if (source == null || source.length == 0) {
                Log.e(TAG,
                        "dev at PrinterInstance.java " +
                                "sendBytesData() sendBytesData failed! srcData is null " +
                                "or srcData has no srcData!");
                return -2;
            } else {
                // The payload is split into full 16384-byte packages plus a remainder. For
                // example, 40000 bytes gives packagesCount 2 and a restBuffer of 40000 - 32768 =
                // 7232 bytes.
                int packagesCount = source.length / 16384;
                byte[] packageBuffer = new byte[16384];
                byte[] restBuffer = new byte[source.length - packagesCount * 16384];
                if (packagesCount >= 1) {
                    // Every full package is copied into the same reusable buffer and written in
                    // turn, with a 5 ms sleep between writes. Only the remainder write below is
                    // checked to produce the -3 return.
                    for (int pcount = 0; pcount <= packagesCount - 1; pcount++) {// 按16384字节分包发送
                        System.arraycopy(source, pcount * 16384, packageBuffer, 0, 16384);
                        myPrinterPort.write(packageBuffer);
                        try {
                            Thread.sleep(5L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // When source.length is an exact multiple of 16384, the remainder is zero
                    // bytes long and that empty array is still passed to write, and its result
                    // still decides whether -3 is returned.
                    System.arraycopy(source, packagesCount * 16384, restBuffer, 0,
                            source.length - packagesCount * 16384);
                    if (myPrinterPort.write(restBuffer) < 0) {
                        Log.e(TAG,
                                "dev at PrinterInstance.java " +
                                        "sendBytesData() sendBytesData failed! USBPort 第"
                                        + packagesCount + "");
                        return -3;
                    }
                } else {
                    // A payload shorter than 16384 bytes goes out in a single write of the
                    // caller's own array, with no copy and no sleep.
                    if (myPrinterPort.write(source) < 0) {
                        Log.e(TAG,
                                "dev at PrinterInstance.java " +
                                        "sendBytesData() sendBytesData failed! USBPort 第"
                                        + packagesCount + "");
                        return -3;
                    }
                }
                Log.d(TAG,
                        "dev at PrinterInstance.java " +
                                "sendBytesData() sendBytesData success!");

                Log.d(TAG,
                        "dev at PrinterInstance.java sendBytesData() -------end");
                // Success reports the full source length rather than a count summed from the
                // port's write results.
                return source.length;
            }
        }
    }

    /**
     * 读取数据
     * @param buffer 输出参数
     */
    public int read(byte[] buffer) {
        Log.d(TAG,
                "dev at PrinterInstance.java read() -------begin");
        // Uses the same -1 and -2 codes as sendBytesData. Otherwise the port's own read result is
        // returned unchanged, and the status methods compare it against -1, 0 and positive
        // lengths.
        if (myPrinterPort == null) {
            Log.e(TAG,
                    "dev at PrinterInstance.java" +
                            " read() sendBytesData failed! myPrinterPort is null");
            return -1;
        } else if (buffer == null || buffer.length == 0) {
            Log.e(TAG,
                    "dev at PrinterInstance.java " +
                            "read() sendBytesData failed! buffer == null || buffer.length == 0");
            return -2;
        } else {
            Log.d(TAG, "dev at PrinterInstance.java read() -------end");
            return myPrinterPort.read(buffer);
        }
    }

    /**
     * 发送字符串数据
     * @param msg 消息
     */
    public int printText(String msg) {
        byte[] sendtext = null;
        try {
            if (charsetName != "") {
                sendtext = msg.getBytes(charsetName);
            } else {
                // 未设置字符集时按中文打印机的 GBK 编码
                sendtext = msg.getBytes("GBK");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the configured charset name is not supported, the text is encoded with the
            // platform default instead of failing, so the printer may then receive bytes it does
            // not expect.
            sendtext = msg.getBytes();
        }
        // The result is sendBytesData's code, so callers see -1, -2, -3 or the encoded byte count.
        // For multi-byte characters that count differs from msg.length().
        return sendBytesData(sendtext);
    }

    /**
     * 打印图片
     * @param image     图片Bitmap
     * @param alignType 对齐方式
     * @param left      左边距
     */
    public void printImage(Bitmap image, PrinterConstants.PAlign alignType,
                           int left, boolean mCompressRes) {
        // mCompressRes chooses between the compressed and the plain bitmap conversion in Utils.
        // Both results go out in one sendBytesData call, and its return code is dropped.
        if (mCompressRes) {
            sendBytesData(Utils.compressBitmap2PrinterBytes(image, alignType, left));
        } else {
            sendBytesData(Utils.bitmap2PrinterBytes(image, alignType, left));
        }
    }

    /**
     * 打印图片(二值化)
     * @param bitmap    图片Bitmap
     * @param alignType 对齐方式
     * @param left      左边距
     * @param level     二值化阀值
     */
    public void printImage(Bitmap bitmap, PrinterConstants.PAlign alignType, int left, int level) {
        Log.d(TAG,
                "dev at PrinterInstance.java printImage(Bitmap bitmap, " +
                        "PAlign alignType, int left, int level) ----begin");
        // level is passed on unchanged as the binarization threshold for
        // Utils.originalBmpToPrintByte. Alignment and the left margin are handled in the same
        // conversion.
        sendBytesData(Utils.originalBmpToPrintByte(bitmap, alignType, left, level));
        Log.d(TAG, "dev at PrinterInstance.java printImage(Bitmap bitmap, " +
                "PAlign alignType, int left, int level) ----end");
    }

    /**
     * 彩色转灰度图片后打印图片
     * @param bitmap    图片Bitmap
     * @param alignType 对齐方式
     * @param rotate    旋转角度
     * @param isLend    反转
     */
    public void printColorImg2Gray(Bitmap bitmap, PrinterConstants.PAlign alignType, int rotate, boolean isLend) {
        // Grey conversion, rotation and inversion all happen in Utils.convertGreyImg. This method
        // only forwards the resulting bytes.
        sendBytesData(Utils.convertGreyImg(bitmap, alignType, rotate, isLend));
    }

    /**
     * 打印图片(触针)
     * @param image 图片
     * @param speed 移动速度
     */
    public void printImageStylus(Bitmap image, int speed) {
        // Passing mode 0 makes this overload behave the same as printImageStylus(image, speed, 0).
        sendBytesData(Utils.bitmap2PrinterBytes_stylus(image, speed, 0));
    }

    /**
     * 打印点阵图片(触针)
     * @param image 图片
     * @param speed 移动速度
     * @param mode  输出模式
     */
    public void printImageStylus(Bitmap image, int speed, int mode) {
        sendBytesData(Utils.bitmap2PrinterBytes_stylus(image, speed, mode));
    }

    /**
     * 打印文本
     * @param table 文本
     */
    public void printTable(Table table) {
        // The table is flattened to a single string, so it goes through the same charset encoding
        // as printText.
        printText(table.getTableText());
    }

    /**
     * 打印条码
     */
    public int printBarCode(Barcode barCode) {
        // Returns the sendBytesData code, so a barcode whose data comes back null or empty gives
        // -2 and nothing is sent.
        return sendBytesData(barCode.getBarcodeData());
    }

    /**
     * 绘制水平线
     * @param barWidth 宽度
     * @param number   重复行数
     * @param solid    是否实心
     * @param height   高
     */
    public int printhorizontalLine(int barWidth, int number, boolean solid, int height) {
        // The width is rounded down to whole bytes because each byte carries 8 dots. For example,
        // 100 becomes 96, which gives byteConuts 12.
        if (barWidth % 8 != 0) {
            barWidth = barWidth / 8 * 8;
        }
        Log.i(TAG, "lineLength:" + barWidth);
        int byteConuts = barWidth / 8;
        Log.i(TAG, "byteConuts:" + byteConuts);

        // Each row is 0x16, the byte count, byteConuts pattern bytes, then 0x15 and 0x01, which is
        // why its length is byteConuts + 4. lineData holds that row repeated number times.
        byte[] printData = new byte[byteConuts + 4];
        byte[] lineData = new byte[(byteConuts + 4) * number];

        printData[0] = 0x16;
        printData[1] = (byte) byteConuts;
        // 实心线全部填充0xFF，否则为间隔点
        int tempTag = solid ? 0xFF : 0xF0;
        // tempTag is used for height 4, and rval and jval for height 8. When solid is false, a
        // height-8 line alternates 0xFF and 0x00 bytes and prints as 8-dot dashes.
        int rval = 0xFF, jval = solid ? 0xFF : 0x00;

        int pIndex = 2;
        // Height 4 fills every pattern byte with tempTag, which is 0xF0 when the line is not
        // solid. Any height other than 4 or 8 leaves the pattern bytes at the zero that new arrays
        // start with.
        if (height == 4) {
            for (int j = 0; j < byteConuts; j++) {
                printData[pIndex++] = (byte) tempTag;
            }
        } else if (height == 8) {
            // For an odd count such as 13, six ON/OFF pairs fill twelve slots and one extra 0xFF
            // fills the thirteenth.
            if (byteConuts % 2 == 0) {
                for (int j = 0; j < byteConuts / 2; j++) {
                    printData[pIndex++] = (byte) rval;
                    printData[pIndex++] = (byte) jval;
                }
            } else {
                for (int j = 0; j < byteConuts / 2; j++) {
                    printData[pIndex++] = (byte) rval;
                    printData[pIndex++] = (byte) jval;
                }
                printData[pIndex++] = (byte) rval;
            }
        }

        // For heights 4 and 8, pIndex now equals byteConuts + 2, so the two trailer bytes fill the
        // last two slots of the row.
        printData[pIndex++] = 0x15;
        printData[pIndex] = 0x01;

        // 拷贝同一行的数据
        for (int j = 0; j < number; j++)
            System.arraycopy(printData, 0, lineData, j * printData.length, printData.length);

        Log.w(TAG, Utils.bytesToHexString(lineData, lineData.length));
        Utils.write2File(lineData, "/sdcard/Logs", "b.txt", true);

        // All repeated rows go out in one sendBytesData call, and its code is returned to the
        // caller.
        return sendBytesData(lineData);
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    /**
     * 页面设置
     * @param lableType 打印纸类型
     * @param width     打印内容的宽度
     * @param height    打印内容的高度
     */
    public void pageSetup(PrinterConstants.LablePaperType lableType, int width, int height) {

        // Only the paper width in dots depends on the label type: 58 mm maps to 384, 80 mm to 576
        // and 100 mm to 812. A value not listed keeps the previous paperWidth. The width and
        // height arguments go unchanged into the page command.
        switch (lableType) {
            case Size_58mm:
                this.setPaperWidth(384);
                break;
            case Size_80mm:
                this.setPaperWidth(576);
                break;
            case Size_100mm:
                this.setPaperWidth(812);
                break;
        }
        printText(LabelPrint.label_set_page(width, height, 0));
    }

    /**
     * 绘制线条
     * @param thickness 线条宽度
     * @param lLocateX  画线位置左上角X坐标
     * @param lLocateY  画线位置左上角Y坐标
     * @param width     画线的宽度
     * @param oritation 线条方向
     * @param solid     线条样式
     */
    public void drawLine(int thickness, int lLocateX, int lLocateY, int width, int oritation,
                         boolean solid) {

        // Clamping uses the width set by pageSetup or setPaperWidth. With paperWidth 576, width
        // 600 and thickness 3, the line is cut to 573. The clamp runs before thickness is
        // normalized, so a thickness of 8 clamps with 8 but is then sent as 1.
        int paperW = this.paperWidth;
        // 加上线宽超出纸宽时截断
        if (width + thickness > paperW) {
            width = paperW - thickness;
        }
        // 线宽超过5时按1处理
        thickness = thickness > 5 ? 1 : thickness;

        printText(LabelPrint.label_put_lines(thickness, lLocateX, lLocateY, width, oritation,
                solid));
    }

    /**
     * 绘制边框
     * @param thickness  边框宽度
     * @param lLocateX   画线位置左上角X坐标
     * @param lLocateY   画线位置左上角Y坐标
     * @param lRightBotX 画线位置右下角X坐标
     * @param lRightBotY 画线位置右下角Y坐标
     */
    public void drawBorder(int thickness, int lLocateX, int lLocateY, int lRightBotX,
                           int lRightBotY) {
        // Same clamp as drawLine, applied to the right-hand corner. With paperWidth 384,
        // lRightBotX 384 and thickness 2, the corner moves to 382.
        int paperW = this.paperWidth;
        // 右下角加上线宽超出纸宽时截断
        if (lRightBotX + thickness > paperW) {
            lRightBotX = paperW - thickness;
        }

        // 线宽超过5时按1处理
        thickness = thickness > 5 ? 1 : thickness;

        // The normalized thickness is stored so that the area version of drawText can keep text
        // and its inverse band inside this border. It stays in effect until the next border call.
        mLineWidth = thickness;

        printText(LabelPrint.label_put_box(thickness, lLocateX, lLocateY, lRightBotX,
                lRightBotY));
    }

    /**
     * 打印文本
     * @param lTopLeftX     文本左上角X坐标
     * @param lTopLeftY     文本左上角Y坐标
     * @param text          打印文本
     * @param szFontType    字体类型,字体越高文本越大
     * @param nRotateDegree 旋转角度
     * @param nXMultiplier  X倍数
     * @param nVSpaceSet    行间距
     * @param nYMultiplier  Y倍数
     */
    public void drawText(int lTopLeftX, int lTopLeftY, String text, PrinterConstants.LableFontSize szFontType,
                         PrinterConstants.PRotate nRotateDegree, int nXMultiplier, int nVSpaceSet, int nYMultiplier) {
        // f_S is filled from the font-size enum and supplies the font code and size for the text
        // command.
        LabelPrint.FontSize f_S = new LabelPrint.FontSize();
        f_S.getFontAndSize(szFontType);
        // A Y multiplier outside 0..2 is reset to 0 instead of being rejected.
        if (nYMultiplier < 0 || nYMultiplier > 2) {
            nYMultiplier = 0;
        }

        // In this call nYMultiplier is passed before nVSpaceSet, which is the reverse of this
        // method's own parameter order.
        printText(LabelPrint.label_put_text(lTopLeftX, lTopLeftY, text, f_S.getFont(),
                f_S.getSize(),
                nRotateDegree, nXMultiplier, nYMultiplier, nVSpaceSet));
    }

    /**
     * 打印文本
     * @param rect_x1           打印文本区域左上角X
     * @param rect_y1           打印文本区域左上角Y
     * @param rect_x2           打印文本区域右下角X
     * @param rect_y2           打印文本区域右下角Y
     * @param horizontalAlign   水平对齐
     * @param verticalAlign     垂直对齐
     * @param text              打印文本
     * @param szFontSize        字体宽高
     * @param multiply          字体倍数
     * @param inverse           反白
     * @param nYMultiplier      Y倍数
     * @param line              未使用
     * @param nRotateDegreeText 文本旋转角度
     */
    public void drawText(int rect_x1, int rect_y1, int rect_x2, int rect_y2,
                         PrinterConstants.PAlign horizontalAlign, PrinterConstants.PAlign verticalAlign,
                         String text, PrinterConstants.LableFontSize szFontSize,
                         int multiply, int inverse, int nYMultiplier,
                         int line, PrinterConstants.PRotate nRotateDegreeText) {

        int area_start_x = rect_x1;
        int area_end_x = rect_x2;

        int paperW = this.paperWidth;

        // 右边界加上线宽超出纸宽时截断
        if (area_end_x + mLineWidth > paperW) {
            // The right edge is pulled in by the last border thickness. With paperWidth 576,
            // mLineWidth 2 and rect_x2 576, area_end_x becomes 574.
            area_end_x = paperW - mLineWidth;
        }

        int area_x_offset = 0;

        // areaWidth uses the clamped right edge, while areaHeight uses the raw rectangle.
        int areaWidth = area_end_x - area_start_x;

        int area_y_offset = 0;

        int areaHeight = rect_y2 - rect_y1;

        int area_start_y = rect_y1;
        int area_end_y = rect_y2;

        int text_x = area_start_x + area_x_offset;
        int text_y = area_start_y;

        int fontSize = 0;

        // fontSize is the line pitch in dots that drives vertical alignment and the stacking of
        // lines. Any enum value not listed falls back to 24.
        switch (szFontSize) {
            case Size_32:
                fontSize = 32;
                break;
            case Size_48:
                fontSize = 48;
                break;
            case Size_64:
                fontSize = 64;
                break;
            case Size_72:
                fontSize = 72;
                break;
            case Size_96:
                fontSize = 96;
                break;
            case Size_16:
                fontSize = 16;
                break;
            default:
                fontSize = 24;
                break;
        }

        Map<Integer, String[]> linesMap = null;
        // 按行拆分文本：[0]为该行宽度，[1]为该行文本
        linesMap = Utils.dealContent(text, areaWidth, areaHeight, szFontSize);
        // Entries are read by the keys 0..size-1 in order. Slot [0] is parsed as a decimal width,
        // so Utils.dealContent must store a number there.
        for (int i = 0; i < linesMap.size(); i++) {
            // 水平对齐格式
            if (horizontalAlign == PrinterConstants.PAlign.CENTER) {
                area_x_offset = (areaWidth - Integer.parseInt(linesMap.get(i)[0])) / 2;
                text_x = area_start_x + area_x_offset;
            } else if (horizontalAlign == PrinterConstants.PAlign.END) {
                area_x_offset = areaWidth - Integer.parseInt(linesMap.get(i)[0]);
                text_x = area_start_x + area_x_offset;
            } else {
                // For any alignment other than CENTER or END, area_x_offset keeps its initial 0,
                // so every line starts at area_start_x.
                text_x = area_start_x + area_x_offset;
            }

            // 垂直对齐格式
            if (verticalAlign == PrinterConstants.PAlign.CENTER) {
                // The vertical offset is computed for the whole block of lines. For example,
                // areaHeight 200 with 3 lines at fontSize 24 gives (200 - 72) / 2 = 64.
                area_y_offset = (areaHeight - linesMap.size() * fontSize) / 2;
                text_y = area_start_y + area_y_offset;
            } else if (verticalAlign == PrinterConstants.PAlign.END) {
                area_y_offset = areaHeight - linesMap.size() * fontSize;
                // END places the top of the block at area_end_y minus the block height.
                // area_y_offset is set here but not used for the position.
                text_y = area_end_y - linesMap.size() * fontSize;
            } else {
                area_y_offset = 0;
                text_y = area_start_y + area_y_offset;
            }

            Log.i(TAG, "area_start_x:" + area_start_x + "area_end_x" + area_end_x +
                    "areaWidth:" + areaWidth
                    + "text_x:" + text_x + ""
                    + Integer.parseInt(linesMap.get(i)[0]));

            if (i == 0) {
                text_y = text_y + fontSize * i;
            } else {
                text_y = text_y + fontSize * i + i * 3;
            }

            if (nYMultiplier < 0 || nYMultiplier > 2) {
                nYMultiplier = 0;
            }

            // Each line is sent through the single-point drawText overload as its own label text
            // command, with a line spacing of 0.
            drawText(text_x, text_y, linesMap.get(i)[1], szFontSize, nRotateDegreeText, multiply,
                    0, nYMultiplier);

            // INVERSE-LINE 翻转区域内已画的点, 故在最后一行画完后只发一次
            if (inverse == 1 && i == linesMap.size() - 1) {
                // 当前线宽
                int halfT = mLineWidth;
                // For the inverse band, the right edge is clamped against 576 dots. It is then
                // pulled in by mLineWidth, and the top is pushed down by the same amount, so the
                // band stays inside the border.
                if (area_end_x + halfT > 576) {
                    area_end_x = 576 - halfT;
                }
                // 反白区域右下角X坐标
                area_end_x = area_end_x - halfT;
                // 反白区域左上角Y坐标
                area_start_y = area_start_y + halfT;
                // The command runs from (area_start_x, area_start_y) to (area_end_x,
                // area_start_y). Its last field is the height left below the shifted top,
                // area_end_y - area_start_y, so the band covers the text area.
                String command_Part_i = "INVERSE-LINE " + area_start_x + " "
                        + area_start_y + " " + area_end_x + " " + area_start_y + " "
                        + (area_end_y - area_start_y) + "\r\n";
                printText(command_Part_i);
                Log.i(TAG, command_Part_i);
            }
        }
    }

    /**
     * 打印条码
     * @param lTopLeftX     条码左上角X坐标
     * @param lTopLeftY     条码左上角Y坐标
     * @param contents      内容
     * @param mBarcodeType  条码类型,CODE128 CODE128M...
     * @param nXMultiplier  X倍数
     * @param height        高度
     * @param nRotateDegree 旋转角度
     */
    public void drawBarCode(int lTopLeftX, int lTopLeftY, String contents,
                            PrinterConstants.PBarcodeType mBarcodeType, int nXMultiplier, int height,
                            PrinterConstants.PRotate nRotateDegree) {

        // Invalid arguments are only logged. Nothing is sent and no exception is thrown, unlike
        // the TSPL methods.
        if (lTopLeftX < 0 || lTopLeftY < 0 || contents == null || contents == "" ||
                nXMultiplier < 0
                || height <= 0) {
            Log.e(TAG, "dev at PrinterInstance.java drawBarCode()参数异常");
        } else {
            String mBarcodeTypeforPrint;
            // CODE128 and any type not listed print as type 128.
            switch (mBarcodeType) {
                case UPC_A:
                    mBarcodeTypeforPrint = "UPCA";
                    break;
                case CODABAR:
                    mBarcodeTypeforPrint = "CODABAR";
                    break;
                case JAN3_EAN13:
                    mBarcodeTypeforPrint = "";
                    break;
                case JAN8_EAN8:
                    mBarcodeTypeforPrint = "";
                    break;
                case CODE39:
                    mBarcodeTypeforPrint = "39";
                    break;
                case CODE93:
                    mBarcodeTypeforPrint = "93";
                    break;
                case CODE128:
                default:
                    mBarcodeTypeforPrint = "128";
                    break;
            }
            // Any rotation other than Rotate_0 is sent as the single flag value 1.
            printText(LabelPrint.label_put_barcode(lTopLeftX, lTopLeftY, contents,
                    mBarcodeTypeforPrint, nRotateDegree == PrinterConstants.PRotate.Rotate_0 ? 0 : 1,
                    nXMultiplier, height));
        }
    }

    /**
     * 打印条码
     * @param area_start_x   打印文本区域左上角X
     * @param area_start_y   打印文本区域左上角Y
     * @param area_end_x     打印文本区域右下角X
     * @param area_end_y     打印文本区域右下角Y
     * @param horizontalAlign     水平对齐
     * @param verticalAlign       垂直对齐
     * @param mark           标记 未用
     * @param encodingMode   编码模式 未用
     * @param barcode_info          内容
     * @param barcodeType    条码类型,CODE128 CODE128M...
     * @param mStreamBarcodeWidth   宽度
     * @param mStreamBarcodeHeight  高度
     * @param mStreamBarcodeRotate  条码旋转角度
     */
    public void drawBarCode(int area_start_x, int area_start_y, int area_end_x,
        int area_end_y, PrinterConstants.PAlign horizontalAlign, PrinterConstants.PAlign verticalAlign, int mark,
        int encodingMode, String barcode_info, PrinterConstants.PBarcodeType barcodeType,
        int mStreamBarcodeWidth, int mStreamBarcodeHeight, PrinterConstants.PRotate mStreamBarcodeRotate) {

        // zon encodes the horizontal alignment as 0 for start, 1 for center and 2 for end. It is
        // sent as the last field of the area line below.
        int zon;
        if (horizontalAlign == PrinterConstants.PAlign.CENTER) {
            zon = 1;
        } else if (horizontalAlign == PrinterConstants.PAlign.END) {
            zon = 2;
        } else {
            zon = 0;
        }

        int text_y = 0;

        if (verticalAlign == PrinterConstants.PAlign.CENTER) {
            // Vertical centering example: an area from 50 to 250 with a barcode height of 80 puts
            // the top at 50 + (200 - 80) / 2 = 110.
            text_y = area_start_y + (area_end_y - area_start_y - mStreamBarcodeHeight) / 2;
        } else if (verticalAlign == PrinterConstants.PAlign.END) {
            text_y = area_end_y - mStreamBarcodeHeight;
        } else {
            text_y = area_start_y;
        }

        // The type stays 128 when barcodeType matches none of the branches.
        String codeType = "128";

        if (barcodeType == PrinterConstants.PBarcodeType.CODABAR) {
            codeType = "CODABAR";
        } else if (barcodeType == PrinterConstants.PBarcodeType.CODE128) {
            codeType = "128";
        } else if (barcodeType == PrinterConstants.PBarcodeType.CODE39) {
            codeType = "39";
        } else if (barcodeType == PrinterConstants.PBarcodeType.CODE93) {
            codeType = "93";
        } else if (barcodeType == PrinterConstants.PBarcodeType.JAN8_EAN8) {
            codeType = "";
        } else if (barcodeType == PrinterConstants.PBarcodeType.JAN3_EAN13) {
            codeType = "";
        } else if (barcodeType == PrinterConstants.PBarcodeType.UPC_A) {
            codeType = "UPCA";
        } else if (barcodeType == PrinterConstants.PBarcodeType.UPC_E) {
            codeType = "UPCE";
        }

        // The area rectangle and zon go out as their own line before the barcode command.
        String command_Part_barcode = "" + area_start_x + " " + area_start_y + " " + area_end_x
                + " " + area_end_y + " " + zon + "\r\n";

        Log.d(TAG, "" + command_Part_barcode);

        printText(command_Part_barcode);

        String command = "";

        if (mStreamBarcodeRotate != PrinterConstants.PRotate.Rotate_0) {
            command += "";
        } else {
            command += "";
        }
        // The barcode line carries the type, the width, a constant 2, the height, then
        // area_start_x and the computed text_y. Horizontal alignment is conveyed only through zon,
        // not through the x value.
        command += " " + codeType
                + " " + mStreamBarcodeWidth + " 2 " + mStreamBarcodeHeight + " "
                + area_start_x + " " + text_y + " "
                + barcode_info + "\r\n";
        printText(command);

        Log.d(TAG, "" + command);

        command = "";
        printText(command);
        command += "";

        Log.d(TAG, "" + command);

    }

    /**
     * 打印二维码
     * @param lTopLeftX     二维码左上角X坐标
     * @param lTopLeftY     二维码左上角Y坐标
     * @param content       二维码内容
     * @param nRotateDegree 旋转角度
     * @param nXmultiply    X倍数
     * @param ecc_level     容错率
     */
    public void drawQrCode(int lTopLeftX, int lTopLeftY, String content,
                           PrinterConstants.PRotate nRotateDegree, int nXmultiply, int ecc_level) {
        // 二维码纠错等级
        String commandPart_ecc_level = "M";
        // ecc_level 0 to 3 selects L, M, Q or H. Any other value keeps the default M.
        if (ecc_level == 0) {
            commandPart_ecc_level = "L";
        } else if (ecc_level == 1) {
            commandPart_ecc_level = "M";
        } else if (ecc_level == 2) {
            commandPart_ecc_level = "Q";
        } else if (ecc_level == 3) {
            commandPart_ecc_level = "H";
        }
        String command = "";
        // CPCL 二维码: BARCODE QR x y M 2 U 模块宽, 数据行为纠错等级 + 自动编码(A), 以 ENDQR 结束
        if (nRotateDegree != PrinterConstants.PRotate.Rotate_0) {
            command += "VBARCODE QR ";
        } else {
            command += "BARCODE QR ";
        }
        // Worked example: position (10, 20), multiplier 4, level 2 and content ABC produce
        // "BARCODE QR 10 20 M 2 U 4", then "QA,ABC", then "ENDQR", each ending in CRLF.
        command += ""
                + lTopLeftX + " " + lTopLeftY + " M 2 U "
                + nXmultiply + "\r\n" + commandPart_ecc_level + "A,"
                + content + "\r\nENDQR\r\n";
        printText(command);
        Log.i(TAG, command);
    }

    /**
     * 打印图片(弃用)
     * @param lTopLeftX      左上角X坐标
     * @param lTopLeftY      左上角Y坐标
     * @param heightMultiply Y倍数
     * @param widthMultiply  X倍数
     * @param image          图标
     */
    @Deprecated
    public void drawGraphic(int lTopLeftX, int lTopLeftY,
                            int heightMultiply, int widthMultiply, Bitmap image) {
        String command = "";
        // w is the row width in bytes, rounded up. A 100-dot-wide image needs 13 bytes, because 12
        // bytes cover only 96 dots.
        int w = image.getWidth() % 8 == 0 ? image.getWidth() / 8 : image.getWidth() / 8 + 1;
        // The header fields and the string form of the bitmap from LabelPrint.bmp2str are joined
        // into one string and encoded through printText. The two multiplier parameters are not
        // read.
        command += w + " "
                + image.getHeight() + " "
                + lTopLeftX + " " + lTopLeftY + " "
                + LabelPrint.bmp2str(image);
        printText(command);
        Log.i(TAG, command);
    }

    /**
     * 打印图片
     * @param lTopLeftX 左上角X坐标
     * @param lTopLeftY 左上角Y坐标
     * @param image     图片数据
     */
    public void drawGraphic(int lTopLeftX, int lTopLeftY, Bitmap image) {
        String command = "";
        // Same rounded-up byte width as the other overload. For example, 8 dots gives 1 byte and 9
        // dots gives 2.
        int w = image.getWidth() % 8 == 0 ? image.getWidth() / 8 : image.getWidth() / 8 + 1;
        command += w + " "
                + image.getHeight() + " "
                + lTopLeftX + " " + lTopLeftY + " ";
        byte[] cmdbyte = null;
        try {
            cmdbyte = command.getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The header text and the raw bitmap bytes are joined into one array, so they reach the
        // port in a single sendBytesData call with the image bytes right after the trailing space.
        byte[] yjcByte = LabelPrint.bmp2bytes(image);
        byte[] cmdBundle = new byte[cmdbyte.length + yjcByte.length];
        System.arraycopy(cmdbyte, 0, cmdBundle, 0, cmdbyte.length);
        System.arraycopy(yjcByte, 0, cmdBundle, cmdbyte.length, yjcByte.length);
        sendBytesData(cmdBundle);
    }

    /**
     * 打印图片
     * @param rect_x1             打印区域左上角X
     * @param rect_y1             打印区域左上角Y
     * @param rect_x2             打印区域右下角X
     * @param rect_y2             打印区域右下角Y
     * @param horizontalAlign     水平对齐
     * @param verticalAlign       垂直对齐
     * @param widthMultiply       缩放后的宽度
     * @param heightMultiply      缩放后的高度
     * @param mStreamBitmapStream 图片
     */
    public void drawGraphic(int rect_x1, int rect_y1, int rect_x2, int rect_y2, PrinterConstants.PAlign
            horizontalAlign, PrinterConstants.PAlign verticalAlign, int widthMultiply, int heightMultiply, Bitmap
                                    mStreamBitmapStream) {
        // widthMultiply and heightMultiply are target sizes in pixels, not factors. The dimensions
        // of the scaled copy drive the alignment below.
        Bitmap mStreamBitmapStream_scale = Bitmap.createScaledBitmap(mStreamBitmapStream,
                widthMultiply, heightMultiply, true);
        int heightMultiplyCal = mStreamBitmapStream_scale.getHeight();
        int widthMultiplyCal = mStreamBitmapStream_scale.getWidth();
        int rect_x = rect_x1;
        int rect_y = rect_y1;
        if (horizontalAlign == PrinterConstants.PAlign.CENTER) {
            // Example: an area from 0 to 400 with a 200-wide image centers at x 100, while END
            // places it at 200.
            rect_x = rect_x1 + (rect_x2 - rect_x1 - widthMultiplyCal) / 2;
        } else if (horizontalAlign == PrinterConstants.PAlign.END) {
            rect_x = rect_x2 - widthMultiplyCal;
        }
        if (verticalAlign == PrinterConstants.PAlign.CENTER) {
            rect_y = rect_y1 + (rect_y2 - rect_y1 - heightMultiplyCal) / 2;
        } else if (verticalAlign == PrinterConstants.PAlign.END) {
            rect_y = rect_y2 - heightMultiplyCal;
        }

        // This resolves to the five-argument drawGraphic. The scaled size fills its multiplier
        // arguments, which that overload does not read, so the scaled bitmap is sent at its own
        // size.
        drawGraphic(rect_x, rect_y, mStreamBitmapStream_scale.getWidth(),
                mStreamBitmapStream_scale.getHeight(),
                mStreamBitmapStream_scale);
    }

    /**
     * 打印输出
     * @param mode   输出方向
     * @param number 打印份数
     */
    public void print(PrinterConstants.PRotate mode, int number) {
        // LabelPrint builds the print command from the orientation and count, and it is sent as
        // text like the drawing commands before it.
        printText(LabelPrint.label_print(mode, number));
    }

    /**
     * 打印
     */
    public void print() {
        // Sends two CRLF pairs through the configured encoding.
        printText("\r\n\r\n");
    }

    /**
     * 获取纸张宽度
     * @return 纸张宽度
     */
    public int getPaperWidthTSPL() {
        return this.paperWidthTSPL;
    }

    /**
     * 获取纸张长度
     * @return 纸张长度
     */
    public int getPaperHeithtTSPL() {
        return this.paperHeightTSPL;
    }

    /**
     * 设置纸张宽度
     * @param paperWidth 纸张宽度
     */
    public void setPaperWidthTSPL(int paperWidth) {
        this.paperWidthTSPL = paperWidth;
    }

    /**
     * 设置纸张长度
     * @param paperHeight 纸张长度
     */
    public void setPaperHeightTSPL(int paperHeight) {
        this.paperHeightTSPL = paperHeight;
    }

    /**
     * 页面设置
     * @param size   打印纸尺寸:0~2
     * @param width  打印内容宽度
     * @param height 打印内容高度
     * @throws WriteException
     */
    public void pageSetupTSPL(int size, int width, int height) throws WriteException,
            PrinterPortNullException, ParameterErrorException {
        // A size outside 0..2 or a non-positive width or height is rejected before any command is
        // sent.
        if (size < 0 || size > 2 || width < 0 || width == 0 || height < 0 || height == 0) {
            throw new ParameterErrorException("");
        } else {

            // Each size fixes paperWidthTSPL, which later TSPL methods check coordinates against.
            // Size 0 allows a width up to 448 and stores 448, size 1 allows and stores 640, and
            // size 2 allows up to 816 but stores 800.
            switch (size) {
                case 0:
                    if (width > 448) {
                        throw new ParameterErrorException("");
                    } else {
                        this.setPaperWidthTSPL(448);
                    }
                    break;
                case 1:
                    if (width > 640) {
                        throw new ParameterErrorException("");
                    } else {
                        this.setPaperWidthTSPL(640);
                    }
                    break;
                case 2:
                    if (width > 816) {
                        throw new ParameterErrorException("");
                    } else {
                        this.setPaperWidthTSPL(800);
                    }
                    break;
            }
            int write_state;
            // A printText result of -1 becomes PrinterPortNullException and -3 becomes
            // WriteException. A -2 for an empty command passes without an exception. The TSPL
            // methods below repeat this mapping.
            write_state = printText(LabelPrint.label_set_pageTSPL(width, height));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 绘制线条
     * @param lLocateX      画线位置左上角X坐标
     * @param lLocateY      画线位置左上角Y坐标
     * @param lLineWidth    线条宽度
     * @param lLineHeight   线条高度
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     * @throws Exception
     */
    public void drawLineTSPL(int lLocateX, int lLocateY,
                             int lLineWidth, int lLineHeight) throws WriteException,
            PrinterPortNullException, ParameterErrorException, Exception {

        // Both coordinates must lie in [0, paper size), and the line width and height in 1..paper
        // size, measured against the TSPL paper fields.
        if (lLocateX < 0 || lLocateY < 0 || lLineWidth < 0 || lLineWidth == 0
                || lLineHeight < 0 || lLineHeight == 0
                || lLocateX > this.paperWidthTSPL
                || lLocateX == this.paperWidthTSPL
                || lLocateY == this.paperHeightTSPL
                || lLocateY > this.paperHeightTSPL
                || lLineHeight > this.paperHeightTSPL
                || lLineWidth > this.paperWidthTSPL) {
            throw new ParameterErrorException("");
        } else {
            int write_state;
            // A line must be thin in at least one direction, so both sides above 5 dots is
            // rejected. For example, 400 by 3 passes and 10 by 10 throws.
            if (lLineWidth > 5 && lLineHeight > 5) {
                throw new ParameterErrorException("");
            } else {
                write_state = printText(LabelPrint.label_put_linesTSPL(
                        lLocateX,
                        lLocateY,
                        lLineWidth,
                        lLineHeight));
                if (write_state == -1) {
                    throw new PrinterPortNullException("");
                } else if (write_state == -3) {
                    throw new WriteException("");
                }
            }
        }
    }

    /**
     * 绘制边框
     * @param thickness  边框宽度
     * @param lLocateX   画线位置左上角X坐标
     * @param lLocateY   画线位置左上角Y坐标
     * @param lRightBotX 画线位置右下角X坐标
     * @param lRightBotY 画线位置右下角Y坐标
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawBorderTSPL(int thickness, int lLocateX, int lLocateY,
                               int lRightBotX, int lRightBotY) throws WriteException,
            PrinterPortNullException, ParameterErrorException {

        // Unlike drawBorder, a thickness outside 1..5 is rejected rather than reset to 1, and the
        // bottom-right corner may equal the paper size but not 0.
        if (lLocateX < 0 || lLocateY < 0 || lRightBotX < 0 || lRightBotY < 0
                || lLocateX >= this.paperWidthTSPL || lLocateY >= this.paperHeightTSPL
                || lRightBotX > this.paperWidthTSPL || lRightBotY > this.paperHeightTSPL
                || lRightBotX == 0
                || lRightBotY == 0
                || thickness <= 0 || thickness > 5) {

            throw new ParameterErrorException("");

        } else {
            // The thickness is stored before sending, so the area version of drawTextTSPL
            // subtracts it even if this write then fails.
            mLineWidth = thickness;
            int write_state;
            write_state = printText(LabelPrint.label_put_boxTSPL(thickness,
                    lLocateX, lLocateY, lRightBotX, lRightBotY));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 打印文本
     * @param lTopLeftX     打印文本左上角X坐标
     * @param lTopLeftY     打印文本左上角Y坐标
     * @param reverse       反转
     * @param width_multi   宽度倍数 1~4
     * @param height_multi  高度倍数 1~4
     * @param nRotateDegree 旋转角度
     * @param text          打印文本内容
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawTextTSPL(int lTopLeftX, int lTopLeftY,
                             boolean reverse, int width_multi, int height_multi,
                             PrinterConstants.PRotate nRotateDegree, String text) throws WriteException,
            PrinterPortNullException,
            ParameterErrorException {

        // Width and height multipliers are limited to 1..4, and the anchor point must fall
        // strictly inside the paper.
        if (lTopLeftX < 0 || lTopLeftY < 0 || width_multi < 1 || height_multi < 1
                || lTopLeftX > this.paperWidthTSPL || lTopLeftX == this.paperWidthTSPL
                || lTopLeftY > this.paperHeightTSPL || lTopLeftY == this.paperHeightTSPL
                || width_multi > 4 || height_multi > 4) {
            throw new ParameterErrorException("");
        } else {
            // reverse, the rotation and the text go unchanged to LabelPrint.label_put_textTSPL.
            int write_state = printText(LabelPrint.label_put_textTSPL(lTopLeftX, lTopLeftY,
                    reverse,
                    width_multi, height_multi, nRotateDegree, text));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 打印文本
     * @param rect_x1           打印文本区域左上角X坐标
     * @param rect_y1           打印文本区域左上角Y坐标
     * @param rect_x2           打印文本区域右下角X坐标
     * @param rect_y2           打印文本区域右下角Y坐标
     * @param horizontalAlign   水平对齐方式
     * @param verticalAlign     竖直对齐方式
     * @param reverse           是否进行反白操作
     * @param width_multi       字符宽度倍数:1~4
     * @param height_multi      字符高度倍数:1~4
     * @param nRotateDegreeText 打印文本的旋转角度
     * @param text              打印文本内容
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawTextTSPL(int rect_x1, int rect_y1, int rect_x2,
                             int rect_y2, PrinterConstants.PAlign horizontalAlign,
                             PrinterConstants.PAlign verticalAlign, boolean reverse, int width_multi,
                             int height_multi, PrinterConstants.PRotate nRotateDegreeText, String text)
            throws WriteException, PrinterPortNullException, ParameterErrorException {

        // The whole rectangle is checked against the TSPL paper. rect_x2 and rect_y2 may equal the
        // paper edge but must be positive, and both multipliers must be 1..4.
        if (rect_x1 < 0 || rect_y1 < 0 || rect_x2 < 0
                || rect_x2 == 0 || rect_y2 < 0 || rect_y2 == 0
                || rect_x1 > this.paperWidthTSPL || rect_x1 == this.paperWidthTSPL
                || rect_y1 == this.paperHeightTSPL || rect_y1 > this.paperHeightTSPL
                || rect_x2 > this.paperWidthTSPL
                || rect_y2 > this.paperHeightTSPL
                || width_multi < 1 || width_multi > 4
                || height_multi < 1 || height_multi > 4
                || text.equals("") || text == null) {
            throw new ParameterErrorException("");
        } else {
            int area_start_x = rect_x1;
            int area_end_x = rect_x2;

            int paperW = this.paperWidthTSPL;

            // 右边界加上线宽超出纸宽时截断
            if (area_end_x + mLineWidth > paperW) {
                // Same right-edge clamp as drawText, but against paperWidthTSPL. A 440-dot paper
                // with mLineWidth 3 limits area_end_x to 437.
                area_end_x = paperW - mLineWidth;
            }

            int areaWidth = area_end_x - area_start_x;

            int areaHeight = rect_y2 - rect_y1;

            Map<Integer, String[]> linesMap = null;

            // Utils.dealContentTL splits the text into lines using width_multi. As in drawText,
            // each entry holds a numeric width string in [0] and the line text in [1].
            linesMap = Utils.dealContentTL(text, areaWidth, areaHeight, width_multi);

            for (int i = 0; i < linesMap.size(); i += 1) {

                int area_x_offset;
                int text_x;

                // 水平对齐格式
                if (horizontalAlign == PrinterConstants.PAlign.CENTER) {
                    area_x_offset = (areaWidth - Integer.parseInt(linesMap.get(i)[0])) / 2;
                    text_x = area_start_x + area_x_offset;
                } else if (horizontalAlign == PrinterConstants.PAlign.END) {
                    area_x_offset = areaWidth - Integer.parseInt(linesMap.get(i)[0]);
                    text_x = area_start_x + area_x_offset;
                } else {
                    text_x = area_start_x;
                }

                int row_offset = 0;

                // row_offset is 24 dots times height_multi and serves as the line pitch for
                // vertical alignment and stacking.
                switch (height_multi) {
                    case 1:
                        row_offset = 24;
                        break;
                    case 2:
                        row_offset = 48;
                        break;
                    case 3:
                        row_offset = 72;
                        break;
                    case 4:
                        row_offset = 96;
                        break;
                }

                int text_y;
                // 垂直对齐格式
                if (verticalAlign == PrinterConstants.PAlign.CENTER) {
                    // Example: rect_y1 100, rect_y2 300 and two lines at height_multi 2 give
                    // text_y = 100 + (200 - 96) / 2 = 152.
                    text_y = rect_y1 + (rect_y2 - rect_y1 - linesMap.size() * row_offset) / 2;
                } else if (verticalAlign == PrinterConstants.PAlign.END) {
                    text_y = rect_y2 - linesMap.size() * row_offset;
                } else {
                    text_y = rect_y1;
                }

                Log.i(TAG, "area_start_x:" + area_start_x + "area_end_x" + area_end_x +
                        "areaWidth:" + areaWidth + "text_x:" + text_x + "" + Integer.parseInt
                        (linesMap.get(i)[0]));

                // Line i then moves down by row_offset*i + 3*i. At multiplier 2, the second line
                // lands 51 dots below the first.
                if (i == 0) {
                    text_y = text_y + row_offset * i;
                } else {
                    text_y = text_y + row_offset * i + i * 3;
                }

                // Each line goes through the single-anchor overload, so its range checks apply per
                // line. A line pushed past the paper throws ParameterErrorException after the
                // earlier lines have already been sent.
                drawTextTSPL(text_x, text_y, reverse, width_multi,
                        height_multi, nRotateDegreeText, linesMap.get(i)[1]);

            }
        }
    }

    /**
     * 打印条码
     * @param lTopLeftX        条码左上角X坐标
     * @param lTopLeftY        条码左上角Y坐标
     * @param mBarcodeType     条码类型
     * @param nBarcodeHeight   条码高度
     * @param isReadable       是否可读
     * @param nRotateDegree    顺时针旋转角度
     * @param nBarcodeWidth    窄条码的宽度
     * @param nBarcodeWideBar  宽条码宽度
     * @param nBarcodeContents 条码内容
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawBarCodeTSPL(int lTopLeftX, int lTopLeftY, PrinterConstants.PBarcodeType mBarcodeType, int nBarcodeHeight, boolean isReadable,
                                PrinterConstants.PRotate nRotateDegree, int nBarcodeWidth, int nBarcodeWideBar,
                                String nBarcodeContents) throws WriteException, PrinterPortNullException, ParameterErrorException {
        // Only the position, the height and the content are checked. nBarcodeWidth and
        // nBarcodeWideBar are passed on without any range check.
        if (lTopLeftX < 0 || lTopLeftY < 0 || lTopLeftX > this.paperWidthTSPL || lTopLeftX == this.paperWidthTSPL || lTopLeftY == this.paperHeightTSPL
                || lTopLeftY > this.paperHeightTSPL || nBarcodeHeight < 0 || nBarcodeHeight == 0 || nBarcodeHeight > this.paperHeightTSPL
                || nBarcodeContents == null || nBarcodeContents.equals("")) {
            throw new ParameterErrorException("");
        } else {
            String mBarcodeTypeforPrint;
            // Types not listed print as 128. UPC_E is sent as UPCE+5 and CODABAR as CODA.
            switch (mBarcodeType) {
                case UPC_A:
                    mBarcodeTypeforPrint = "UPCA";
                    break;
                case UPC_E:
                    mBarcodeTypeforPrint = "UPCE+5";
                    break;
                case CODABAR:
                    mBarcodeTypeforPrint = "CODA";
                    break;
                case JAN3_EAN13:
                    mBarcodeTypeforPrint = "";
                    break;
                case JAN8_EAN8:
                    mBarcodeTypeforPrint = "";
                    break;
                case CODE39:
                    mBarcodeTypeforPrint = "39";
                    break;
                case CODE93:
                    mBarcodeTypeforPrint = "93";
                    break;
                case JAN128:
                    mBarcodeTypeforPrint = "";
                    break;
                default:
                    mBarcodeTypeforPrint = "128";
                    break;
            }
            // Rotate_0 and any rotation not listed are sent as 0 degrees.
            int rotate_degree = 0;
            if (nRotateDegree == PrinterConstants.PRotate.Rotate_90) {
                rotate_degree = 90;
            } else if (nRotateDegree == PrinterConstants.PRotate.Rotate_180) {
                rotate_degree = 180;
            } else if (nRotateDegree == PrinterConstants.PRotate.Rotate_270) {
                rotate_degree = 270;
            }

            // isReadable becomes the numeric flag 1 or 0 in the command.
            int write_state = printText(LabelPrint.label_put_drawBarcodeTSPL(lTopLeftX,
                    lTopLeftY, mBarcodeTypeforPrint, nBarcodeHeight, isReadable
                            ? 1 : 0,
                    rotate_degree, nBarcodeWidth, nBarcodeWideBar, nBarcodeContents));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 绘制二维码或DataMatrix二维码
     * @param lTopLeftX        二维码或DataMatrix二维码左上角X坐标
     * @param lTopLeftY        二维码或DataMatrix二维码左上角Y坐标
     * @param mDimarcodeType   二维码类型
     * @param nCellWidth       二维码容错率:0~3
     * @param nCellWidthSize   单元宽:1~6
     * @param nRotateDegree    旋转角度
     * @param nDimarcodeContents 二维码内容
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void draw2DBarCodeTSPL(int lTopLeftX, int lTopLeftY, PrinterConstants.TwoDarCodeType mDimarcodeType,
                                  int nCellWidth, int nCellWidthSize, PrinterConstants.PRotate nRotateDegree,
                                  String nDimarcodeContents) throws WriteException,
            PrinterPortNullException, ParameterErrorException {

        // Only the anchor point is validated here. The type-specific checks below cover the
        // remaining parameters.
        if (lTopLeftX < 0
                || lTopLeftX > this.paperWidthTSPL
                || lTopLeftX == this.paperWidthTSPL
                || lTopLeftY < 0 || lTopLeftY > this.paperHeightTSPL
                || lTopLeftY == this.paperHeightTSPL) {
            throw new ParameterErrorException("");
        } else {
            int ro_de = 0;
            if (nRotateDegree == PrinterConstants.PRotate.Rotate_90) {
                ro_de = 90;
            } else if (nRotateDegree == PrinterConstants.PRotate.Rotate_180) {
                ro_de = 180;
            } else if (nRotateDegree == PrinterConstants.PRotate.Rotate_270) {
                ro_de = 270;
            }

            // For QR, nCellWidth must be 0..3 and nCellWidthSize, the module size, must be 1..6.
            if (mDimarcodeType == PrinterConstants.TwoDarCodeType.QR) {
                if (nCellWidth < 0 || nCellWidth > 3 || nCellWidthSize < 1 || nCellWidthSize > 6) {
                    throw new ParameterErrorException("");
                } else {
                    String nCellWidthforQrcode;
                    // 使用QR码绘图方法
                    if (nCellWidth == 0) {
                        nCellWidthforQrcode = "";
                    } else if (nCellWidth == 1) {
                        nCellWidthforQrcode = "";
                    } else if (nCellWidth == 2) {
                        nCellWidthforQrcode = "";
                    } else if (nCellWidth == 3) {
                        nCellWidthforQrcode = "";
                    } else {
                        nCellWidthforQrcode = "";
                    }

                    // The printText result in both 2D branches is not examined, so a port or write
                    // failure raises no exception here.
                    printText(LabelPrint.label_put_drawQrcodeTSPL(lTopLeftX, lTopLeftY,
                            nCellWidthforQrcode, nCellWidthSize, ro_de, nDimarcodeContents));
                }
            } else if (mDimarcodeType == PrinterConstants.TwoDarCodeType.DMATRIX) {
                // DMATRIX bounds nCellWidth by paperHeightTSPL and nCellWidthSize by
                // paperWidthTSPL, and passes them to label_put_drawDataMatrixTSPL with the size
                // first. A type other than QR or DMATRIX sends nothing.
                if (nCellWidth < 0 || nCellWidth > this.paperHeightTSPL || nCellWidthSize < 0 || nCellWidthSize > this.paperWidthTSPL) {
                    throw new ParameterErrorException("");
                } else {
                    printText(LabelPrint.label_put_drawDataMatrixTSPL(lTopLeftX, lTopLeftY,
                            nCellWidthSize, nCellWidth, nDimarcodeContents));
                }
            }

        }
    }

    /**
     * 绘制点阵位图
     * @param lTopLeftX  点阵图左上角X坐标
     * @param lTopLeftY  点阵图左上角Y坐标
     * @param mode 图像模式:0~2
     * @param image       位图
     * @throws WriteException
     * @throws PrinterPortNullException
     */
    public void drawBitmapTSPL(int lTopLeftX, int lTopLeftY, int mode, Bitmap image)
            throws WriteException, PrinterPortNullException, ParameterErrorException {
        if (lTopLeftX < 0 || lTopLeftX > this.paperWidthTSPL                //如果坐标小于0，以及大于纸张宽高的问题
                || lTopLeftX == this.paperWidthTSPL
                || lTopLeftY < 0 || lTopLeftY > this.paperHeightTSPL
                || lTopLeftY == this.paperHeightTSPL
                || mode < 0 || mode > 2) {
            throw new ParameterErrorException("");
        } else {
            // bitMaph is the row width in bytes, truncated. A 100-dot image gives 12.
            int bitMaph = image.getWidth() / 8;
            // Three writes must happen in order: the header with position, byte width, height and
            // mode, then the raw image bytes, then a CRLF. Each failure throws before the next
            // step runs.
            int write_state = printText(LabelPrint.label_put_drawGraphicTSPL(lTopLeftX, lTopLeftY, bitMaph, image.getHeight(), mode));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            } else {
                // The conversion uses the same truncated byte width and the height that the header
                // announced.
                byte[] data = LabelPrint.bitmap2PrinterBytes(image, image.getWidth() / 8, image.getHeight(), 2);
                write_state = sendBytesData(data);
                if (write_state == -1) {
                    throw new PrinterPortNullException("");
                } else if (write_state == -3) {
                    throw new WriteException("");
                } else {
                    write_state = printText("\r\n");
                    if (write_state == -1) {
                        throw new PrinterPortNullException("");
                    } else if (write_state == -3) {
                        throw new WriteException("");
                    }
                }
            }
        }
    }

    /**
     * 绘制点阵位图
     * @param rect_x1          绘制点阵图区域左上角X坐标
     * @param rect_y1          绘制点阵图区域左上角Y坐标
     * @param rect_x2          绘制点阵图区域右下角X坐标
     * @param rect_y2          绘制点阵图区域右下角Y坐标
     * @param horizontalAlign  水平对齐方式
     * @param verticalAlign    垂直对齐方式
     * @param mode 图像模式:0~2
     * @param image            位图
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawBitmapTSPL(int rect_x1, int rect_y1, int rect_x2, int rect_y2, PrinterConstants.PAlign
            horizontalAlign, PrinterConstants.PAlign verticalAlign, int mode, Bitmap image) throws WriteException,
            PrinterPortNullException, ParameterErrorException {

        if (rect_x1 < 0 || rect_x1 > this.paperWidthTSPL
                || rect_x1 == this.paperWidthTSPL
                || rect_y1 < 0 || rect_y1 > this.paperHeightTSPL
                || rect_y1 == this.paperHeightTSPL
                || rect_x2 < 0 || rect_x2 == 0
                || rect_x2 > this.paperWidthTSPL
                || rect_y2 < 0 || rect_y2 == 0
                || rect_y2 > this.paperHeightTSPL
                || mode < 0 || mode > 2) {
            throw new ParameterErrorException("");
        } else {
            // The scaled copy keeps the original width and height, so the image is not resized.
            // Its dimensions drive the alignment.
            Bitmap mStreamBitmapStream_scale = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
            int heightMultiplyCal = mStreamBitmapStream_scale.getHeight();
            int widthMultiplyCal = mStreamBitmapStream_scale.getWidth();
            int rect_x = 0;
            int rect_y = 0;
            if (horizontalAlign == PrinterConstants.PAlign.CENTER) {
                // Every horizontal case adds 5 dots. An area from 0 to 400 with a 200-dot image
                // centers at 5 + 100 = 105.
                rect_x = rect_x1 + 5 + (rect_x2 - rect_x1 - widthMultiplyCal) / 2;
                Log.i(TAG, rect_x1 + "");
                Log.i(TAG, rect_x2 + "");
                Log.i(TAG, rect_y1 + "");
                Log.i(TAG, rect_y2 + "");
                Log.i(TAG, widthMultiplyCal + "");
                Log.i(TAG, rect_x + "");
            } else if (horizontalAlign == PrinterConstants.PAlign.END) {
                rect_x = rect_x2 - widthMultiplyCal + 5;
            } else {
                rect_x = rect_x1 + 5;
            }
            if (verticalAlign == PrinterConstants.PAlign.CENTER) {
                rect_y = rect_y1 + (rect_y2 - rect_y1 - heightMultiplyCal) / 2;
                Log.i(TAG, rect_y + "yyy");
            } else if (verticalAlign == PrinterConstants.PAlign.END) {
                rect_y = rect_y2 - heightMultiplyCal;
            } else {
                rect_y = rect_y1;
            }

            // The computed anchor is checked again by the other overload. An image taller or wider
            // than the area can yield a negative anchor there and throw ParameterErrorException.
            drawBitmapTSPL(rect_x, rect_y, mode, mStreamBitmapStream_scale);
        }
    }

    /**
     * 打印输出
     * @param sets   打印张数
     * @param copies 每张打印份数
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void printTSPL(int sets, int copies) throws WriteException,
            PrinterPortNullException, ParameterErrorException {
        // sets must be 1..65535 and copies must be non-negative.
        if (sets < 1 || copies < 0 || sets > 65535) {
            throw new ParameterErrorException("");
        } else {
            int write_state = printText(LabelPrint.label_printTSPL(sets, copies));
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 查询打印机状态
     * @return 状态	0-表示正常，其他值表示异常状态
     * @throws WriteException
     * @throws ReadException
     * @throws PrinterPortNullException
     */
    public int getPrinterStatusTSPL() throws WriteException, ReadException,
            PrinterPortNullException {

        int nStatus = -1;
        int readBytesSize = -1;

        //清空缓存
        read(new byte[20]);

        //发送查询指令
        int sendstate = sendBytesData(new byte[]{});
        Log.i(TAG, "向打印机写入数据的长度：" + sendstate);

        if (sendstate == -1) {
            throw new PrinterPortNullException("");
        } else if (sendstate == -3) {
            throw new WriteException("");
        }

        //延时
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        byte[] readBytes = new byte[16];
        // Up to three reads are made. The loop stops early only on a one-byte reply; otherwise the
        // result of the last read is kept.
        for (int i = 0; i < 3; i++) {

            readBytesSize = read(readBytes);


            if (readBytesSize == 1) {
                break;
            }
        }

        // Only -1 from the last read raises ReadException. Other results fall through, and
        // readBytes[0] is still inspected.
        if (readBytesSize == -1) {
            throw new ReadException("");
        }
        byte nstatus_record = readBytes[0];
        Log.i(TAG, "" + Utils.bytesToHexString(new byte[]{nstatus_record}, 1));
        Log.i(TAG, "查询到的byte值---------------------------------------------------------------------------++" + nstatus_record);
        Log.i(TAG, "" + Utils.bytesToHexString(readBytes, readBytes.length));
        // The first reply byte maps 0x00 to 0, 0xC1 to -2, 0x84 to -1, and anything else to -3.
        // The (byte) casts are needed because Java bytes are signed.
        if (nstatus_record == 0x00) {
            nStatus = 0;
        } else if (nstatus_record == (byte) 0xC1) {
            nStatus = -2;
        } else if (nstatus_record == (byte) 0x84) {
            nStatus = -1;
        } else {
            nStatus = -3;
        }
        return nStatus;
    }

    /**
     * 设置字符编码集方式，TSPL编码集
     * @param charsetName
     */
    public void setCharsetNameTSPL(String charsetName) throws
            ParameterErrorException {
        if (charsetName.equals("") ||
                charsetName.equals("") ||
                charsetName.equals("") ||
                charsetName.equals("")) {
            this.charsetName = charsetName;
        } else {
            throw new ParameterErrorException("");
        }
    }

    /**
     * 设置以点阵单位创建退纸/进纸
     * @param flag   true-退纸(BACKFEED)  false-进纸(FORMFEED)
     * @param length 退纸长度(1~1000)
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void setPaperbackOrPaperFeedTSPL(boolean flag, int length) throws
            PrinterPortNullException, WriteException, ParameterErrorException {
        // length is validated for both modes but only sent with BACKFEED. The FORMFEED command
        // carries no length.
        if (length > 1000 || length < 1) {
            throw new ParameterErrorException("");
        } else {


            if (flag) {
                int write_state = printText("BACKFEED " + length + "\r\n");
                if (write_state == -1) {
                    throw new PrinterPortNullException("");
                } else if (write_state == -3) {
                    throw new WriteException("");
                }
            } else {
                int write_state = printText("FORMFEED\r\n");
                if (write_state == -1) {
                    throw new PrinterPortNullException("");
                } else if (write_state == -3) {
                    throw new WriteException("");
                }
            }

        }
    }

    /**
     * 反转指定区域的颜色
     * @param lTopLeftX   矩形左上角X坐标
     * @param lTopLeftY   矩形左上角Y坐标
     * @param nRectWidth  矩形宽度
     * @param nRectHeight 矩形高度
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void reverseAreaTSPL(int lTopLeftX, int lTopLeftY, int nRectWidth, int nRectHeight)
            throws PrinterPortNullException, WriteException, ParameterErrorException {
        // The corner and the size are each checked against the paper, but their sum is not, so a
        // rectangle may extend past the paper edge.
        if (lTopLeftX < 0 || lTopLeftX > this.paperWidthTSPL || lTopLeftX == this.paperWidthTSPL
                || lTopLeftY < 0 || lTopLeftY > this.paperHeightTSPL
                || lTopLeftY == this.paperHeightTSPL
                || nRectWidth < 0 || nRectWidth == 0
                || nRectWidth > this.paperWidthTSPL
                || nRectHeight < 0
                || nRectHeight > this.paperHeightTSPL
                || nRectHeight == 0) {
            throw new ParameterErrorException("");
        } else {
            // Example: corner (10, 20) with size 100 by 40 sends "REVERSE 10,20,100,40" followed
            // by CRLF.
            int write_state = printText("REVERSE " + lTopLeftX + "," + lTopLeftY + ","
                    + nRectWidth + "," + nRectHeight + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 清除指定区域
     * @param lTopLeftX   矩形左上角X坐标
     * @param lTopLeftY   矩形左上角Y坐标
     * @param nRectWidth  矩形宽度
     * @param nRectHeight 矩形高度
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void eraseAreaTSPL(int lTopLeftX, int lTopLeftY, int nRectWidth, int nRectHeight)
            throws PrinterPortNullException, WriteException, ParameterErrorException {
        if (lTopLeftX < 0 || lTopLeftX > this.paperWidthTSPL || lTopLeftX == this.paperWidthTSPL
                || lTopLeftY < 0
                || lTopLeftY > this.paperHeightTSPL
                || lTopLeftY == this.paperHeightTSPL
                || nRectWidth < 0
                || nRectWidth == 0
                || nRectWidth > this.paperWidthTSPL
                || nRectHeight < 0
                || nRectHeight > this.paperHeightTSPL
                || nRectHeight == 0) {
            throw new ParameterErrorException("");
        } else {
            // Same checks and command layout as reverseAreaTSPL, using ERASE.
            int write_state = printText("ERASE " + lTopLeftX + "," + lTopLeftY + "," + nRectWidth + ","
                    + nRectHeight + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 设置打印机参数
     * @param mode  打印机参数标识
     * 					<p>
     *                  0-方向
     *                  <p>
     *                  1向前走纸
     *                  <p>
     *                  2-反复打印功能
     *                  <p>
     *                  3-打印机的打印速度
     *                  <p>
     *                  4-打印机的打印浓度
     *                  <p>
     *                  5-打印区的偏移
     *                  <p>
     *                  7-进纸
     *                  <p>
     *                  8-回到标签原点
     *                  <p>
     *                  9-打印机面板按键功能
     *                  <p>
     *                  10-KEY1按键功能
     *                  <p>
     *                  11-KEY2按键功能
     *                  <p>
     *                  12-撕纸模式
     *                  <p>
     *                  13-剥离模式的开启与关闭
     * @param value    参数值
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void setPrinterTSPL(int mode, int value) throws PrinterPortNullException,
            WriteException, ParameterErrorException {
        // Mode 6 passes this range check but matches no case, so nothing is sent for it.
        if (mode < 0 || mode > 13) {
            throw new ParameterErrorException("");
        } else {
            switch (mode) {
                case 0:{
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        int write_state = printText("DIRECTION " + value + "\r\n");
                        if (write_state == -1) {
                            throw new PrinterPortNullException("");
                        } else if (write_state == -3) {
                            throw new WriteException("");
                        }
                    }
                }
                break;
                case 1:
                    if (value < 0 || value > 1000) {
                        throw new ParameterErrorException("");
                    } else {
                        int write_state = printText("FEED " + value + "\r\n");
                        if (write_state == -1) {
                            throw new PrinterPortNullException("");
                        } else if (write_state == -3) {
                            throw new WriteException("");
                        }
                    }
                    break;
                case 2:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 0) {
                            int write_state = printText("SET REPRINT OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 1) {
                            int write_state = printText("SET REPRINT ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                    }
                    break;
                case 3:
                    // Speed only has to be non-negative, while density is limited to 0..15 and
                    // shift to -203..203 dots.
                    if (value < 0) {
                        throw new ParameterErrorException("");
                    } else {
                        int write_state = printText("SPEED " + value + "\r\n");
                        if (write_state == -1) {
                            throw new PrinterPortNullException("");
                        } else if (write_state == -3) {
                            throw new WriteException("");
                        }
                        Log.i(TAG, "" + value);
                    }
                    break;
                case 4:
                    if (value < 0 || value > 15) {
                        throw new ParameterErrorException("");
                    } else {
                        int write_state = printText("DENSITY " + value + "\r\n");
                        if (write_state == -1) {
                            throw new PrinterPortNullException("");
                        } else if (write_state == -3) {
                            throw new WriteException("");
                        }
                        Log.i(TAG, "" + value);
                    }
                    break;
                case 5:
                    if (value < -203 || value > 203) {
                        throw new ParameterErrorException("");
                    } else {
                        int write_state = printText("SHIFT " + value + "\r\n");
                        if (write_state == -1) {
                            throw new PrinterPortNullException("");
                        } else if (write_state == -3) {
                            throw new WriteException("");
                        }
                        Log.i(TAG, "" + value);
                    }
                    break;
                // Modes 7 and 8 ignore value.
                case 7: {
                    int write_state = printText("FORMFEED\r\n");
                    if (write_state == -1) {
                        throw new PrinterPortNullException("");
                    } else if (write_state == -3) {
                        throw new WriteException("");
                    }
                }
                break;
                case 8: {
                    int write_state = printText("HOME\r\n");
                    if (write_state == -1) {
                        throw new PrinterPortNullException("");
                    } else if (write_state == -3) {
                        throw new WriteException("");
                    }
                }
                break;
                case 9:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 0) {
                            int write_state = printText("SET PRINTKEY OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 1) {
                            int write_state = printText("SET PRINTKEY ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                    }
                    break;

                case 10:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 0) {
                            int write_state = printText("SET KEY1 OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 1) {
                            int write_state = printText("SET KEY1 ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                    }
                    break;

                case 11:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 0) {
                            int write_state = printText("SET KEY2 OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 1) {
                            int write_state = printText("SET KEY2 ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                    }
                    break;

                case 12:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 0) {
                            int write_state = printText("SET TEAR OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 1) {
                            int write_state = printText("SET TEAR ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                        Log.i(TAG, "PrinterInstance-----------------Tear---------" + value);
                    }
                    break;

                case 13:
                    if (value != 0 && value != 1) {
                        throw new ParameterErrorException("");
                    } else {
                        if (value == 1) {
                            int write_state = printText("SET PEEL ON\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        } else if (value == 0) {
                            int write_state = printText("SET PEEL OFF\r\n");
                            if (write_state == -1) {
                                throw new PrinterPortNullException("");
                            } else if (write_state == -3) {
                                throw new WriteException("");
                            }
                        }
                        Log.i(TAG, "PrinterInstance-----------------PEEL----------" + value);
                    }
                    break;
            }

        }

    }

    /**
     * 打开钱箱
     * @param nInitStatePulseTime 高电平时间(0~255)
     * @param nEndStatePulseTime  低电平时间(0~255)
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void openCashBoxTSPL(int nInitStatePulseTime, int nEndStatePulseTime) throws PrinterPortNullException, WriteException, ParameterErrorException {
        if (nInitStatePulseTime < 0 || nInitStatePulseTime > 255 || nEndStatePulseTime < 0 || nEndStatePulseTime > 255) {
            throw new ParameterErrorException("");
        } else {
            // Both pulse times must fit in one byte, 0..255, and are sent after the fixed first
            // field 0.
            int write_state = printText("CASHDRAWER 0," + nInitStatePulseTime + ","
                    + nEndStatePulseTime + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 获取打印机的型号
     * @return 打印机型号
     * @throws ReadException
     * @throws PrinterPortNullException
     * @throws WriteException
     */
    public String getPrinterNameTSPL() throws ReadException, PrinterPortNullException,
            WriteException {

        int mReadPrintertype_record = -1;
        byte[] readBytesPrinterType = new byte[16];


        //清空缓存
        read(new byte[20]);
        //发送查询指令
        int write_state = printText("");
        if (write_state == -1) {
            throw new PrinterPortNullException("");
        } else if (write_state == -3) {
            throw new WriteException("");
        }

        //延时
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // Up to three reads, stopping at the first positive length. Only a final -1 raises
        // ReadException.
        for (int i = 0; i < 3; i++) {
            mReadPrintertype_record = read(readBytesPrinterType);
            if (mReadPrintertype_record > 0) {
                break;
            }
        }
        if (mReadPrintertype_record == -1) {
            throw new ReadException("");
        }

        String mPrintertype = null;
        try {
            // The 16-byte buffer is decoded with the platform charset, re-encoded as UTF-8 and
            // decoded as ASCII. Trailing zero bytes stay in the returned string as NUL characters.
            String mReadPrintertype = new String(readBytesPrinterType);
            byte mReadPrintertype_to_ACSII_Code[] = mReadPrintertype.getBytes("utf-8");
            mPrintertype = new String(mReadPrintertype_to_ACSII_Code, "ascii");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i(TAG, "返回的打印机的型号的字符串----------------------------------：" + mPrintertype);
        }
        return mPrintertype;
    }

    /**
     * 设置标签间隙距离
     * @param nGapHeight 标签间隙的宽度
     * @param nGapOffset 间隙偏移的对准位置:需小于纸张长度
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void setGAPTSPL(int nGapHeight, int nGapOffset) throws PrinterPortNullException, WriteException, ParameterErrorException {
        // The gap must be 0..25, and the offset is bounded by one eighth of paperHeightTSPL. With
        // the default height of 1500, that limit is 187.
        if (nGapHeight < 0 || nGapHeight > 25
                || nGapOffset < 0
                || nGapOffset > this.paperHeightTSPL / 8) {
            throw new ParameterErrorException("");
        } else {
            int write_state = printText("GAP " + nGapHeight + "" + nGapOffset + "");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
            Log.i(TAG, "" + nGapHeight + "" + nGapOffset + "");
        }
    }

    /**
     * 设置代码页
     * @param cp 代码页，不支持时使用437
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void selectCodePageTSPL(int cp) throws PrinterPortNullException,
            WriteException, ParameterErrorException {
        if (cp < 0) {
            throw new ParameterErrorException("");
        } else {
            // Listed code pages pass through unchanged. Any other non-negative number is replaced
            // by 437 instead of being rejected.
            switch (cp) {
                case 437:
                case 850:
                case 852:
                case 860:
                case 863:
                case 865:
                case 1250:
                case 1252:
                case 1253:
                case 1254: {
                }
                break;
                default:
                    cp = 437;
            }
            int write_state = printText("CODEPAGE " + cp + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 选择国家的内部字符集
     * @param country 国家码
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void selectCountryTSPL(int country) throws PrinterPortNullException,
            WriteException, ParameterErrorException {
        if (country < 0) {
            throw new ParameterErrorException("");
        } else {
            String cp = "001";

            // Known country numbers become three-digit zero-padded codes, such as 33 becoming 033.
            // Any other non-negative value keeps the default 001.
            switch (country) {
                case 1:
                    cp = "001";
                    break;
                case 2:
                    cp = "002";
                    break;
                case 3:
                    cp = "003";
                    break;
                case 33:
                    cp = "033";
                    break;
                case 34:
                    cp = "034";
                    break;
                case 39:
                    cp = "039";
                    break;
                case 42:
                    cp = "042";
                    break;
                case 45:
                    cp = "045";
                    break;
                case 44:
                    cp = "044";
                    break;
                case 46:
                    cp = "046";
                    break;
                case 47:
                    cp = "047";
                    break;
                case 49:
                    cp = "049";
                    break;
                case 61:
                    cp = "061";
                    break;
            }

            int write_state = printText("COUNTRY " + cp + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 蜂鸣报警
     * @param beep_times_interval 报警间隔时间(1~9)
     * @param beep_cycles 报警总时间(1~4095)
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void beepTSPL(int beep_times_interval, int beep_cycles) throws PrinterPortNullException,
            WriteException, ParameterErrorException {
        // The interval must be 1..9 and the cycle count 1..4095 before anything is sent.
        if (beep_times_interval < 1
                || beep_times_interval > 9
                || beep_cycles < 1
                || beep_cycles > 4095) {
            throw new ParameterErrorException("");
        } else {
            int write_state = printText("SOUND " + beep_times_interval + "," + beep_cycles + "");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }

    }

    /**
     * 下载位图文件
     * @param isOnID         带组ID
     * @param bm_InputStream 位图数据流
     * @param bm_name        位图名字
     * @param context        上下文环境
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void downloadBitmap2PrinterTSPL(boolean isOnID, InputStream bm_InputStream,
                                           String bm_name, Context context)
            throws
            PrinterPortNullException,
            WriteException,
            ParameterErrorException {
        Log.d(TAG, "dev at PrinterInstan.java downloadBitmap2PrinterTSPL() ----begin");
        if (bm_name == null || bm_name.equals("") || bm_InputStream == null
                || context == null) {
            throw new ParameterErrorException("");
        } else {

            try {
                String IDgroup = "";
                if (isOnID) {
                    IDgroup = "";
                }

                // The announced size is bm_InputStream.available(), taken before readFromRaw
                // consumes the stream. The file name gets a .BMP suffix.
                String downloadCommand = "DOWNLOAD " + IDgroup + "\"" + bm_name + ".BMP\","
                        + bm_InputStream.available() + ",";


                Log.d(TAG, "dev at PrinterInstan.java downloadBitmap2PrinterTSPL() cmd：" + downloadCommand);
                int write_state = printText(downloadCommand);

                if (write_state == -1) {
                    throw new PrinterPortNullException("");
                } else if (write_state == -3) {
                    throw new WriteException("");
                } else {
                    // The bitmap bytes are sent only after the header write has succeeded, as a
                    // second, separate write.
                    byte[] bm_cmd = LabelPrint.readFromRaw(context, bm_InputStream);
                    write_state = sendBytesData(bm_cmd);
                    if (write_state == -1) {
                        throw new PrinterPortNullException("");
                    } else if (write_state == -3) {
                        throw new WriteException("");
                    }
                }

            } catch (IOException e) {
                // An IOException from available() or from reading the stream is only printed, and
                // the method then returns normally without throwing.
                e.printStackTrace();
            }

        }
        Log.d(TAG, "dev at PrinterInstan.java downloadBitmap2PrinterTSPL() ----end");

    }

    /**
     * 绘制已下载过的位图
     * @param bm_name        位图名字
     * @param lTopLeftX      绘制位图X的坐标
     * @param lTopLeftY      绘制位图Y的坐标
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void putBitmapTSPL(String bm_name, int lTopLeftX,
                              int lTopLeftY) throws PrinterPortNullException, WriteException, ParameterErrorException {
        Log.d(TAG, "dev at PrinterInstan.java putBitmapTSPL() ----start");
        // Places a bitmap stored under bm_name with .BMP appended, the same name that
        // downloadBitmap2PrinterTSPL uses. The anchor must lie strictly inside the paper.
        if (lTopLeftX < 0 || lTopLeftX >= this.paperWidthTSPL
                || lTopLeftY < 0
                || lTopLeftY >= this.paperHeightTSPL || bm_name.equals("") || bm_name == null) {
            throw new ParameterErrorException("");

        } else {
            String putBitmapCommand = "PUTBMP " + lTopLeftX + "," + lTopLeftY
                    + "," + "\""
                    + bm_name + ".BMP\"" + "\r\n";
            int write_state = printText(putBitmapCommand);
            Log.d(TAG, "dev at PrinterInstan.java putBitmapTSPL() cmd:" + putBitmapCommand);
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
        Log.d(TAG, "dev at PrinterInstan.java putBitmapTSPL() ----end");

    }

    /**
     * 把格式化字符串发送到打印机
     * @param cmd 编写格式化字符串
     * @throws PrinterPortNullException
     * @throws WriteException
     * @throws ParameterErrorException
     */
    public void sendStrToPrinterTSPL(String cmd) throws PrinterPortNullException, WriteException,
            ParameterErrorException {
        if (cmd.equals("") || cmd == null) {
            throw new ParameterErrorException("");
        } else {
            // The string is sent as given through printText's charset encoding. Unlike the
            // built-in commands, no CRLF is appended.
            int write_state = printText(cmd);
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 自检操作
     * @throws WriteException
     * @throws PrinterPortNullException
     */
    public void printSelfTestTSPL() throws WriteException, PrinterPortNullException {
        int write_state = printText("SELFTEST\r\n");
        if (write_state == -1) {
            throw new PrinterPortNullException("");
        } else if (write_state == -3) {
            throw new WriteException("");
        }
    }

    /**
     * 设置标签参考点
     * @param nOriginX 纸张X方向的值
     * @param nOriginY 纸张Y方向的值
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void setLabelReferenceTSPL(int nOriginX, int nOriginY) throws WriteException,
            PrinterPortNullException, ParameterErrorException {
        // Origins are given in units of 8 dots and must be below paper size / 8. For example,
        // nOriginX 5 becomes REFERENCE 40.
        if (nOriginX < 0
                || nOriginX > this.paperWidthTSPL / 8
                || nOriginX == this.paperWidthTSPL / 8
                || nOriginY < 0
                || nOriginY > this.paperHeightTSPL / 8
                || nOriginY == this.paperHeightTSPL / 8) {
            throw new ParameterErrorException("");
        } else {
            int write_state = printText("REFERENCE " + nOriginX * 8 + "," + nOriginY * 8 + "\r\n");
            if (write_state == -1) {
                throw new PrinterPortNullException("");
            } else if (write_state == -3) {
                throw new WriteException("");
            }
        }
    }

    /**
     * 初始化打印机
     */
    public void initPrinter() {
        sendBytesData(new byte[]{});// 初始化打印机
    }

    /**
     * 设置左边距
     * @param space 左边距
     */
    public void setLeftMargin(int space) {
        // The margin is split into a low byte and a high byte. For example, 300 gives nL 44 and nH
        // 1, since 1*256 + 44 = 300.
        byte nL = (byte) (space % 256);
        byte nH = (byte) (space / 256);
        sendBytesData(new byte[]{0x1D, 0x4c, nL, nH});// 设置左边距
    }

    /**
     * 内置字体样式设置
     * @param font   字体:0或1
     * @param width  宽度倍数:0~7
     * @param height 高度倍数:0~7
     * @param bold   加粗:0或1
     * @param up     下划线:0或1
     */
    public void setFont(int font, int width, int height, int bold, int up) {
        byte ASCFont_FontA = (byte) 0x00;
        byte ASCFont_FontB = (byte) 0x01;
        byte bold_0 = (byte) 0x00;
        byte bold_1 = (byte) 0x01;
        byte single_Line = (byte) 0x00;            // 无下划线
        byte lower_Line = (byte) 0x01;
        int commandWord = 0;
        int command1 = 0;
        int command2 = 0;
        command1 = 0x1B;
        command2 = 0x21;
        // commandWord collects bit 0 for font B, bit 3 for bold and bit 7 for underline.
        // Unsupported values leave their bit at 0. Font 1, bold 1 and underline 1 give 0x89.
        if (font == 0) {
            commandWord = commandWord | (byte) (ASCFont_FontA << 0);
        } else if (font == 1) {
            commandWord = commandWord | (byte) (ASCFont_FontB << 0);
        } else {
            commandWord = commandWord | (byte) (ASCFont_FontA << 0);
        }
        if (bold == 0) {
            commandWord = commandWord | (byte) (bold_0 << 3);
        } else if (bold == 1) {
            commandWord = commandWord | (byte) (bold_1 << 3);
        } else {
            commandWord = commandWord | (byte) (bold_0 << 3);
        }
        if (up == 0) {
            commandWord = commandWord | (byte) (single_Line << 7);
        } else if (up == 1) {
            commandWord = commandWord | (byte) (lower_Line << 7);
        } else {
            commandWord = commandWord | (byte) (single_Line << 7);
        }
        // Two separate commands are sent: the style byte first, then the size byte.
        sendBytesData(new byte[]{(byte) (command1), (byte) (command2),
                (byte) commandWord});// 内置字体设置
        command1 = 0x1d;
        command2 = 0x21;
        int rsult = 0;
        // The width multiplier goes in the high nibble and the height in the low nibble. An
        // out-of-range value leaves its nibble at 0, so width 1 and height 1 give 0x11.
        if (!(width < 0 || width > 7)) {
            rsult |= rsult | (byte) (width << 4);
        }
        if (!(height < 0 || height > 7)) {
            rsult |= height;
        }
        sendBytesData(new byte[]{(byte) command1, (byte) command2, (byte) rsult});// 放大倍数设置
    }

    /**
     * 各种模式设置
     * @param mode 模式
     * @param change 参数值
     */
    public void setPrinter(int mode, int change) {
        byte[] command = new byte[3];
        // Modes other than 0, 1, 4, 11 and 13 leave the first two bytes at zero, and the
        // three-byte array is still sent.
        switch (mode) {
            case 0:
                command[0] = 0x1B;
                command[1] = 0x4A;
                break;
            case 1:
                command[0] = 0x1B;
                command[1] = 0x64;
                break;
            case 4:
                command[0] = 0x1B;
                command[1] = 0x56;
                break;
            case 11:
                command[0] = 0x1B;
                command[1] = 0x20;
                break;
            case 13:
                command[0] = 0x1B;
                command[1] = 0x61;
                // For mode 13, a change value outside 0..2 becomes 0.
                change = change > 2 || change < 0 ? 0 : change;
                break;
        }
        // change is cast to one byte, so values above 255 wrap.
        command[2] = (byte) change;
        sendBytesData(command);
    }

    /**
     * 获取字符编码
     * @return 字符编码
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * 设置字符编码
     * @param charsetName 字符编码
     */
    public void setCharsetName(String charsetName) {
        // The new name takes effect at the next printText call. An unsupported name makes
        // printText fall back to the platform default encoding.
        this.charsetName = charsetName;
    }

    /**
     * 打开钱箱
     * @param one true:打开    false:不打开
     * @param two true:打开    false:不打开
     */
    public void openCashbox(boolean one, boolean two) {
        if (one)
            sendBytesData(new byte[]{});
        if (two)
            sendBytesData(new byte[]{});
    }

    /**
     * 切刀切纸
     * @param mode  切纸模式，0x30和0x31时不走纸
     * @param feed  走纸距离
     */
    public void cutPaper(int mode, int feed) {
        byte[] command = new byte[4];
        // Modes 0x30 and 0x31 send a distance byte of 0 whatever feed is. Other modes send feed,
        // cast to one byte, as the fourth byte.
        int distance = (mode == 0x30 || mode == 0x31) ? 0x00 : feed;
        command[0] = 0x1D;
        command[1] = 0x56;
        command[2] = (byte) mode;
        command[3] = (byte) distance;
        Log.e(TAG, "dev at PrinterInstance.java cutPaper() 发送切刀数据");
        sendBytesData(command);
    }

    /**
     * 发出蜂鸣声
     * @param mode 长短声
     */
    public void ringBuzzer(int mode) {
        byte[] command = new byte[3];
        command[0] = 0x1D;
        command[1] = 0x69;
        // mode is sent unchecked as the third byte.
        command[2] = (byte) mode;

        sendBytesData(command);

    }

    /**
     * 找到黄色或黑色标签纸的起始位置
     */
    public void blackLableFind() {
        sendBytesData(new byte[]{});
    }

    /**
     * 打印机是否缺纸
     * @return 是否缺纸
     */
    public boolean isPaperOut() {
        // Each call runs a full getCurrentStatus query, with its writes and reads. Only -2 counts,
        // so an open cover or a communication error returns false.
        return getCurrentStatus() == -2;
    }

    /**
     * 纸张将尽
     * @return 是否少纸
     */
    public boolean isPaperWillOut() {
        // True only for -3, which getCurrentStatus reports only after the cover check has passed
        // and paper-out has been ruled out.
        return getCurrentStatus() == -3;
    }


    /**
     * 查询打印机状态
     * @return 状态	0-正常，-1-通信异常，-2-缺纸，-3-纸将尽，-4-开盖，-5-发送失败
     */
    public int getCurrentStatus() {

        Log.d(TAG, "dev at PrinterInstance.java getCurrentStatus() ----begin");
        // 读取打印机的开盖状态
        byte uncapData = getDatas(2);
        Log.d(TAG, "dev at PrinterInstance.java getCurrentStatus() 10 04 " +
                "02 查询打印机开盖状态的返回值 uncapData:" + uncapData);
        // getDatas returns -1 for no reply and -2 for a failed send, which map to -1 and -5 here.
        // Bit 0x04 set in the reply byte makes the method return -4.
        if (uncapData == -1) {
            Log.e(TAG, "");
            return -1;
        } else if (uncapData == -2) {
            Log.e(TAG, "");
            return -5;
        } else {
            if ((uncapData & (0x04)) != 0) {
                Log.d(TAG, "dev at PrinterInstance.java getCurrentStatus() 查询" +
                        "打印机开盖状态：开盖");
                return -4;// 开盖
            }
        }
        // The paper query runs only after the cover check has passed.
        byte papperData = getDatas(4);
        Log.d(TAG, "" + papperData);
        if (papperData == -1) {
            Log.e(TAG, "");
            return -1;
        } else if (papperData == -2) {
            Log.e(TAG, "");
            return -5;
        } else {
            // Both bits of 0x60 must be set for -2, and both bits of 0x0C for -3. Paper-out is
            // tested first, so a byte with all four bits set gives -2.
            if ((papperData & (0x60)) == 0x60) {
                Log.e(TAG, "");
                return -2;// 缺纸
            } else if ((papperData & (0x0C)) == 0x0C) {
                Log.e(TAG, "");
                return -3;// 纸将尽
            }
        }
        Log.d(TAG, "dev at PrinterInstance.java getCurrentStatus() ----end");
        return 0;
    }

    /**
     * status：按照ESC/pos指令集传递指定参数读取打印机返回的状态
     * @return 返回数据的最后一个字节，-1为读取失败，-2为发送失败
     */
    public byte getDatas(int status) {
        Log.d(TAG, "dev at PrinterInstance.java getData() ----begin");
        byte[] readbuffer;
        byte[] readBundle = new byte[1024];
        byte[] sendData = new byte[]{};// 发送指令byte数组
        int sendTryCount = 3;
        int sendLength;
        int readLength = -1;
        try {
            switch (status) {
                case 2:
                    sendData[2] = 0x02;
                    break;
                case 3:
                    sendData[2] = 0x03;
                    break;
                case 4:
                    sendData[2] = 0x04;
                    break;
            }
            // Sends up to three times. After each successful send it polls read up to 10 times at
            // 50 ms intervals, and returns as soon as a non-empty reply arrives.
            for (int i = 0; i < sendTryCount; i++) {
                sendLength = sendBytesData(sendData);
                if (sendLength <= 0) {
                    if (i == (sendTryCount - 1)) {// 最后一次多次发送失败
                        Log.e(TAG, "dev at PrinterInstance.java getData()多次发送失败，sendLength<=0");
                        return -2;
                    }
                    Log.e(TAG, "dev at PrinterInstance.java getData()" +
                            " 第" + i + "" + status + "失败，重新发送");
                    Thread.sleep(50);
                    continue;
                }
                for (int k = 0; k < 10; k++) {
                    readbuffer = new byte[1024];
                    readLength = read(readbuffer);
                    Log.d("", "dev at PrinterInstance.java getData()" +
                            " 第" + k + "次读取到的数据长度：" + readLength);

                    if (readLength > 0) {
                        System.arraycopy(readbuffer, 0, readBundle, 0, readLength);
                        Log.d("", "" + readBundle[readLength - 1]);
                        // Only the final byte of the reply is returned. A 3-byte reply, for
                        // example, returns readBundle[2].
                        return readBundle[readLength - 1];
                    }
                    Thread.sleep(50);
                }
                if (readLength <= 0) {
                    if (i == (sendTryCount - 1)) {
                        Log.e(TAG, "dev at PrinterInstance.java " +
                                "getData() 多次发送成功，但未正常读取到返回，通信异常");
                        return -1;
                    }
                    Log.e(TAG, "dev at PrinterInstance.java" +
                            " getData() 第" + i + "次发送成功后，10次都未接收到" +
                            "打印机返回，readLength<=0，重新发送");
                }
            }
        } catch (InterruptedException e) {
            // An interruption during a sleep reports -1, the same as receiving no reply.
            e.printStackTrace();
            Log.e(TAG, "dev at PrinterInstance.java getDatas()" +
                    " Exception! e.getMessage()=" + e.getMessage());
            return -1;
        }
        Log.d(TAG, "dev at PrinterInstance.java getData() ----begin");
        return -1;
    }

    /**
     * 查询打印是否完成
     * @param _Milliseconds 等待时间(毫秒)
     */
    public int getPrintingStatus(int _Milliseconds) {
        int status = 0;
        byte[] pReadBytes;

        Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus() ----begin");
        try {
            // 清除之前残留的数据，防止被误读取
            pReadBytes = new byte[512];
            int ret = read(pReadBytes);
            if (ret != 0) {
                Log.e(TAG, "dev at PrinterInstance.java " +
                        "getPrintingStatus() old data this.tempReadBytes!=null");
            }
            Log.d(TAG, "dev at PrinterInstance.java " +
                    "getPrintingStatus() 开始查询！");
            int sendLength = 0;
            int sendTryCount = 3;
            // The request is written up to three times, stopping at the first positive length.
            for (int i = 0; i < sendTryCount; i++) {
                sendLength = sendBytesData(new byte[]{});
                if (sendLength > 0) {
                    Log.d(TAG, "dev at PrinterInstance.java " +
                            "getPrintingStatus() write ok!");
                    break;
                }
            }
            // Only a negative send code triggers the fallback status check. It returns -6 when
            // getCurrentStatus also reports -1, and -1 otherwise.
            if (sendLength < 0) {
                int getPrintStatus = getCurrentStatus();
                Log.e(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                        "write failed! getPrinterStatus is:" + getPrintStatus);
                if (getPrintStatus != -1) {
                    Log.e(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                            "write failed! 未知异常");
                    return -1;
                } else {
                    Log.e(TAG, "");
                    return -6;
                }
            }
            Thread.sleep(100);// 睡眠100毫秒后，再读取打印机返回的数据
            pReadBytes = new byte[16];
            int mReturnReadStatus_record = 0;
            // readCount limits the polls, each 500 ms apart. A 3000 ms wait gives (3000 - 100 +
            // 200) / 500 = 6 polls, and any wait under 400 ms gives none.
            int readCount = (_Milliseconds - 100 + 200) / 500;
            Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus() read" +
                    " count=" + readCount + "");
            while (readCount > 0) {
                mReturnReadStatus_record = read(pReadBytes);
                if (mReturnReadStatus_record != 0) {
                    Log.d(TAG, "dev at PrinterInstance.java " +
                            "getPrintingStatus() readLen is not null!");
                    break;
                }
                Log.d(TAG, "dev at PrinterInstance.java " +
                        "getPrintingStatus() sleep(500)...");
                Thread.sleep(500);
                Log.d(TAG, "dev at PrinterInstance.java " +
                        "getPrintingStatus() 第" + (_Milliseconds / 500 - readCount)
                        + "次读取是否打印完成返回");
                readCount--;
            }

            Log.d(TAG, "dev at PrinterInstance.java " +
                    "getPrintingStatus() readLen:" + mReturnReadStatus_record);
            Log.d(TAG, "" + Utils.bytesToHexString(pReadBytes, mReturnReadStatus_record));
            // With no reply at all, the current status maps to -2 for still printing, -3 for paper
            // out, -4 for cover open and -5 for no communication. Other statuses fall through to
            // the length check, which reports 0.
            if (mReturnReadStatus_record == 0) { // 无数据返回
                Log.d(TAG, "dev at PrinterInstance.java " +
                        "getPrintingStatus() timeout and read pReadBytes is null!");
                int getPrintStatus = getCurrentStatus();
                Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                        "read failed! and getPrinterStatus is:" + getPrintStatus);
                if (getPrintStatus == 0) {
                    Log.d(TAG, "dev at PrinterInstance.java " +
                            "getPrintingStatus() read failed! for: 未打印完成，正在打印中！");
                    return -2;
                } else if (getPrintStatus == (-2)) { // 缺纸
                    Log.d(TAG, "dev at PrinterInstance.java getPrintin" +
                            "gStatus() read failed! for: 未打印完成，因为缺纸！");
                    return -3;
                } else if (getPrintStatus == (-4)) {// 开盖
                    Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus()" +
                            " read failed! for: 打印未完成，纸舱盖开盖！");
                    return -4;
                } else if (getPrintStatus == -1) {
                    Log.d(TAG, "");
                    return -5;
                }
            }

            // Any read result below 7, including a negative code that ended the polling, counts as
            // completed with status 0.
            if (mReturnReadStatus_record < 7) {
                Log.e(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                        "pReadBytes.length!=7 pReadBytes.length=" + pReadBytes.length);
                status = 0;
            } else {

                Log.i(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                        "读到7个以上数据是:" + Utils.bytesToHexString(pReadBytes, mReturnReadStatus_record));

                // A reply of 7 bytes or more counts as complete only if its first seven bytes
                // match exactly. Any other content returns -7.
                if (pReadBytes[0] == 0x37 &&
                        pReadBytes[1] == 0x22 &&
                        pReadBytes[2] == 0x31 &&
                        pReadBytes[3] == 0x32 &&
                        pReadBytes[4] == 0x33 &&
                        pReadBytes[5] == 0x34 &&
                        pReadBytes[6] == 0x00) {
                    // 打印完成时返回 7"1234 及结束符0x00
                    Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus()" +
                            " 当前打印已经完成！");
                    Log.d(TAG, "dev at PrinterInstance.java getPrintingStatus() ----end");
                    status = 0;
                } else {
                    Log.e(TAG, "");
                    return -7;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "dev at PrinterInstance.java getPrintingStatus() " +
                    "Exception! ex.getMessage()=" + ex.getMessage());

            // Any exception, including an interruption of the sleeps, returns -1.
            return -1;
        }
        return status;
    }

    /**
     * 打印自检页
     * @return 结果
     */
    public int printSelfCheckingPage() {
        return sendBytesData(new byte[]{});
    }
}
