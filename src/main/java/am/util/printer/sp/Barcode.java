/*
 * Builds one byte sequence that sets bar height, narrow-bar width and readable-text position, then
 * prints the content with GS k. The barcode type picks the GS k type byte. CODE128, JAN128 and any
 * unlisted type share the CODE128 path.
 */
package am.util.printer.sp;

import java.nio.charset.Charset;

/**
 * ESC/POS 一维条码(GS k), 可读文字打印在条码下方.
 */
public class Barcode {

    private final PrinterConstants.PBarcodeType type;
    private final int width;
    private final int height;
    private final String content;

    /**
     * @param width  窄条宽度(点, 2-6)
     * @param height 条码高度(点, 1-255)
     */
    public Barcode(PrinterConstants.PBarcodeType type, int width, int height, String content) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.content = content == null ? "" : content;
    }

    public byte[] getBarcodeData() {
        String data = content;
        int m;
        switch (type) {
            case UPC_A:
                m = 65;
                break;
            case UPC_E:
                m = 66;
                break;
            case JAN3_EAN13:
                m = 67;
                break;
            case JAN8_EAN8:
                m = 68;
                break;
            case CODE39:
                m = 69;
                break;
            case CODABAR:
                m = 71;
                break;
            case CODE93:
                m = 72;
                break;
            case CODE128:
            case JAN128:
            default:
                m = 73;
                // CODE128 需指定起始字符集, 用 B 集(全部可打印 ASCII)
                data = "{B" + content;
                break;
        }
        byte[] body = data.getBytes(Charset.forName("GBK"));
        byte[] cmd = new byte[9 + 4 + body.length];
        int i = 0;
        cmd[i++] = 0x1D;
        cmd[i++] = 0x68;
        // Height is clamped to 1..255 so it fits one byte; e.g. 300 becomes 255 and 0 becomes 1.
        cmd[i++] = (byte) Math.max(1, Math.min(255, height));
        cmd[i++] = 0x1D;
        cmd[i++] = 0x77;
        cmd[i++] = (byte) Math.max(2, Math.min(6, width));
        cmd[i++] = 0x1D;
        cmd[i++] = 0x48;
        // Value 2 places the readable text below the bars.
        cmd[i++] = 2;
        cmd[i++] = 0x1D;
        cmd[i++] = 0x6B;
        cmd[i++] = (byte) m;
        // Length byte of the data. E.g. CODE128 content 123 becomes {B123, 5 bytes, and the whole
        // array is 9 + 4 + 5 = 18 bytes.
        cmd[i++] = (byte) body.length;
        System.arraycopy(body, 0, cmd, i, body.length);
        return cmd;
    }
}
