/*
 * Drives a CPCL printer over one Bluetooth SPP socket. connect and disconnect manage the socket
 * and report SUCCESS or a PrintConstant ERROR_* code through the PrinterStateInterface listener.
 * The drawing methods only append CPCL command lines to an in-memory page, and print appends the
 * closing commands, encodes the whole page as GBK and writes it in one go. Calls must run in the
 * order pageSetup, draws, print: pageSetup clears the page, so draws made before it are discarded,
 * and nothing reaches the printer until print. Listener callbacks run on whichever thread called
 * connect or print.
 */
package am.util.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 芝柯等 CPCL 标签/小票打印机: 蓝牙 SPP 连接, 以 CPCL 指令排版一页(坐标单位为点, 203dpi),
 * print 时把整页按 GBK 发给打印机.
 */
public class PrinterCpclSDK {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Every appended CPCL command ends with this CR LF pair.
     */
    private static final String CRLF = "\r\n";

    /**
     * fontSize 1-7 对应的字符点阵高度
     */
    private static final int[] FONT_DOTS = {24, 32, 48, 48, 64, 72, 96};

    private PrinterStateInterface listener;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    /**
     * The page being built; it is cleared by pageSetup and again once print has taken its bytes.
     */
    private final StringBuilder page = new StringBuilder();

    public void setOnStateChangedListener(PrinterStateInterface listener) {
        this.listener = listener;
    }

    /**
     * 连接打印机(阻塞, 需在后台线程调用), 结果通过状态回调给出
     *
     * @param address 打印机蓝牙地址
     */
    public void connect(String address) {
        // Closes any earlier connection first, so every call starts from a fresh socket, even for
        // the same address.
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter, or a null or malformed address, gives ERROR_1 without opening a
        // socket.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            notifyState(PrintConstant.ERROR_1);
            return;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
        } catch (IOException | SecurityException e) {
            disconnect();
            notifyState(PrintConstant.ERROR_1);
            return;
        }
        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            disconnect();
            notifyState(PrintConstant.ERROR_2);
            return;
        }
        notifyState(PrintConstant.SUCCESS);
    }

    public void disconnect() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChange(state);
        }
    }

    /**
     * 开始一页, 打印 1 份
     */
    public void pageSetup(int pageWidth, int pageHeight) {
        pageSetup(pageWidth, pageHeight, 1);
    }

    /**
     * 开始一页: 清掉未打印的内容, 写页头
     *
     * @param pageWidth  页宽(点)
     * @param pageHeight 页高(点)
     * @param copies     份数
     */
    public void pageSetup(int pageWidth, int pageHeight, int copies) {
        page.setLength(0);
        // The header gives offset 0, a resolution of 200 by 200, the page height and the copy
        // count raised to at least 1; for example, pageSetup(576, 400, 0) writes "! 0 200 200 400
        // 1".
        page.append("! 0 200 200 ").append(pageHeight).append(' ').append(Math.max(1, copies)).append(CRLF);
        page.append("PAGE-WIDTH ").append(pageWidth).append(CRLF);
    }

    /**
     * 画文字, 字号 fontSize 1-7 对应 24, 32, 48, 48, 64, 72, 96 点
     *
     * @param rotate 0/1/2/3 或 0/90/180/270
     * @param bold   加粗级别, 0 为不加粗
     */
    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        // fontSize is clamped to 1-7 before indexing, so 0 or less uses 24 dots and 8 or more uses
        // 96; fontSize 3 gives 48 by 48.
        int dots = FONT_DOTS[Math.max(1, Math.min(FONT_DOTS.length, fontSize)) - 1];
        drawText(x, y, dots, dots, text, fontSize, rotate, bold, reverse, underline);
    }

    /**
     * 画文字, 字符点阵大小由 width × height(点)指定, fontSize 不再参与
     */
    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold,
                         boolean reverse, boolean underline) {
        if (text == null) {
            text = "";
        }
        // 字库按高度选, 宽度按同一字库取放大倍数
        int[] fontH = fontFor(height);
        int font = fontH[0];
        int magH = fontH[1];
        // Example: width 48 and height 48 give font 24, magH 2 and magW round(48 / 24) = 2; width
        // 32 and height 32 pick the 16-dot font with both magnifications at 2.
        int magW = Math.max(1, Math.round(width / (float) font));
        page.append("SETMAG ").append(magW).append(' ').append(magH).append(CRLF);
        if (bold > 0) {
            page.append("SETBOLD ").append(bold).append(CRLF);
        }
        if (underline) {
            page.append("UNDERLINE ON").append(CRLF);
        }
        // The font number is 24 for the 24-dot font and 55 for the 16-dot one, with size field 0.
        page.append(textCommand(rotate)).append(' ').append(font == 24 ? 24 : 55).append(" 0 ")
                .append(x).append(' ').append(y).append(' ').append(text).append(CRLF);
        if (underline) {
            page.append("UNDERLINE OFF").append(CRLF);
        }
        // Bold and then magnification are reset after the text, so later commands on the page
        // start at default size.
        if (bold > 0) {
            page.append("SETBOLD 0").append(CRLF);
        }
        page.append("SETMAG 0 0").append(CRLF);
        if (reverse) {
            // Each column is taken as width / 2 dots, since a two-column Chinese char fills the
            // full width; "AB中" (4 columns) at width 24 is 48 dots. INVERSE-LINE then inverts a
            // band height dots tall from x to x + 48.
            int textWidth = PrintUtils.getStringCharacterLength(text) * width / 2;
            page.append("INVERSE-LINE ").append(x).append(' ').append(y).append(' ')
                    .append(x + textWidth).append(' ').append(y).append(' ').append(height).append(CRLF);
        }
    }

    /**
     * @return {字库点阵(24 或 16), 放大倍数}: 能被 24 整除用 24 点阵, 否则用 16 点阵
     */
    private static int[] fontFor(int dots) {
        // Example: 48 gives {24, 2}, 32 gives {16, 2}, 20 gives {16, round(1.25) = 1}, and 12
        // gives {16, 1} because magnification never drops below 1.
        if (dots >= 24 && dots % 24 == 0) {
            return new int[]{24, dots / 24};
        }
        return new int[]{16, Math.max(1, Math.round(dots / 16f))};
    }

    private static String textCommand(int rotate) {
        // Both the 0-3 index and the degree value are accepted; any other value draws unrotated.
        switch (rotate) {
            case 1:
            case 90:
                return "TEXT90";
            case 2:
            case 180:
                return "TEXT180";
            case 3:
            case 270:
                return "TEXT270";
            default:
                return "TEXT";
        }
    }

    /**
     * 画矩形框
     */
    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        page.append("BOX ").append(x0).append(' ').append(y0).append(' ').append(x1).append(' ').append(y1)
                .append(' ').append(lineWidth).append(CRLF);
    }

    /**
     * 画直线
     *
     * @param fullLine true 为实线, false 为每段 8 点、间隔 8 点的虚线
     */
    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        if (fullLine) {
            appendLine(lineWidth, x0, y0, x1, y1);
            return;
        }
        // Dashes follow the line's direction through the unit vector dx, dy; a zero-length dashed
        // line draws nothing.
        double length = Math.hypot(x1 - x0, y1 - y0);
        if (length == 0) {
            return;
        }
        double dx = (x1 - x0) / length;
        double dy = (y1 - y0) / length;
        // Each 16-dot step draws one 8-dot dash, and the last dash is clipped to the line's end;
        // horizontal 0 to 40 gives dashes 0-8, 16-24 and 32-40.
        for (double d = 0; d < length; d += 16) {
            double end = Math.min(length, d + 8);
            appendLine(lineWidth, (int) Math.round(x0 + dx * d), (int) Math.round(y0 + dy * d),
                    (int) Math.round(x0 + dx * end), (int) Math.round(y0 + dy * end));
        }
    }

    private void appendLine(int lineWidth, int x0, int y0, int x1, int y1) {
        page.append("LINE ").append(x0).append(' ').append(y0).append(' ').append(x1).append(' ').append(y1)
                .append(' ').append(lineWidth).append(CRLF);
    }

    /**
     * 画二维码(Model 2)
     *
     * @param rotate 0 横向, 其他值竖向
     * @param ver    大小级别, 模块宽度为 2 + 2 × ver 点
     * @param lel    纠错等级 0-3 对应 L, M, Q, H
     */
    public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel) {
        // lel is clamped to 0-3, so 5 selects H and -1 selects L.
        String ecc = "LMQH".substring(Math.max(0, Math.min(3, lel)), Math.max(0, Math.min(3, lel)) + 1);
        // ver below 1 counts as 1; ver 3 gives a unit of 8 dots.
        int unit = 2 + 2 * Math.max(1, ver);
        page.append(rotate == 0 ? "B" : "VB").append(" QR ").append(x).append(' ').append(y)
                .append(" M 2 U ").append(unit).append(CRLF);
        // The data line is the error-correction letter, then "A,", then the text; ENDQR closes the
        // block.
        page.append(ecc).append("A,").append(text == null ? "" : text).append(CRLF);
        page.append("ENDQR").append(CRLF);
    }

    /**
     * 结束本页并发送给打印机
     *
     * @param horizontal 0 正常方向, 其他值整页旋转 180° 打印
     * @param skip       1 打印后走纸到下一张标签开头
     */
    public void print(int horizontal, int skip) {
        // FORM is appended before PRINT, so the feed to the next label belongs to this page.
        if (skip == 1) {
            page.append("FORM").append(CRLF);
        }
        page.append(horizontal == 0 ? "PRINT" : "POPRINT").append(CRLF);
        // The page is encoded and cleared before the stream is checked, so a page that fails to
        // send is lost and must be rebuilt starting from pageSetup.
        byte[] data = page.toString().getBytes(GBK);
        page.setLength(0);
        // When not connected, ERROR_3 is reported, the same code as a failed write.
        if (outputStream == null) {
            notifyState(PrintConstant.ERROR_3);
            return;
        }
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            notifyState(PrintConstant.ERROR_3);
        }
    }
}
