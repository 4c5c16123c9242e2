/*
 * Text-layout helpers for receipts. They measure strings in printer columns, pad and cut them to a
 * column width, and build the ESC/POS QR code command. The width rule in charWidth is shared by
 * all of them: getStringCharacterLength sums it, and cutToWidth uses it to find the longest prefix
 * that fits. substringToWidth, substringToWidthWithoutDot and Table all build on cutToWidth.
 */
package am.util.printer;

import am.util.printer.rd.BarcodeSetting;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 小票排版工具. 宽度按打印列数计: ASCII 字符占 1 列, 汉字及其他全角字符(GBK 双字节)占 2 列.
 */
public class PrintUtils {

    /**
     * QR content is encoded with GBK, the same charset PrinterWriter uses for text, so Chinese
     * content gets the same bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");

    private PrintUtils() {
    }

    /**
     * @return count 个空格, count 不大于 0 时为空串
     */
    public static String getSpace(int count) {
        if (count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * @return 文字的打印宽度(列数), null 为 0
     */
    public static int getStringCharacterLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += charWidth(text.charAt(i));
        }
        return length;
    }

    private static int charWidth(char c) {
        // Any char at or above 0x80 counts as two columns, including chars GBK cannot encode; for
        // example "A中1" is 1 + 2 + 1 = 4 columns.
        return c < 0x80 ? 1 : 2;
    }

    /**
     * 在文字后补空格到 length 个字符; 已达到或超过 length 的原样返回, null 当作空串.
     */
    public static String getStringWithSpace(String text, int length) {
        if (text == null) {
            text = "";
        }
        // Compares char count, not columns, so Chinese text is padded by chars: "中" with length 4
        // gets three spaces, five columns in all.
        if (text.length() >= length) {
            return text;
        }
        return text + getSpace(length - text.length());
    }

    /**
     * 截取到不超过 width 列. 被截断时以 "..." 结尾, 连同省略号也不超过 width 列. null 为空串.
     */
    public static String substringToWidth(String text, int width) {
        if (text == null) {
            return "";
        }
        // Example: width 8 and "商品名称很长" (12 columns) gives cutToWidth(5) = "商品" plus "...", 7
        // columns. At width 3 or less no dots fit, so the text is only cut.
        if (getStringCharacterLength(text) <= width) {
            return text;
        }
        String dots = "...";
        if (width <= dots.length()) {
            return cutToWidth(text, width);
        }
        return cutToWidth(text, width - dots.length()) + dots;
    }

    /**
     * 按 width 列切成两段且不加省略号: [0] 不超过 width 列, [1] 为剩下的部分(可能为空串).
     */
    public static String[] substringToWidthWithoutDot(String text, int width) {
        if (text == null) {
            return new String[]{"", ""};
        }
        // The rest starts right after the head; it can still be wider than width, and callers
        // split it again if they need to.
        String head = cutToWidth(text, width);
        return new String[]{head, text.substring(head.length())};
    }

    /**
     * 从头截取不超过 width 列的最长前缀, 不拆开双列字符.
     */
    static String cutToWidth(String text, int width) {
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int w = charWidth(text.charAt(end));
            // Stops at the first char that would overflow: width 3 with "中中" returns "中", and
            // width 1 or less with a leading Chinese char returns "", which Table handles.
            if (used + w > width) {
                break;
            }
            used += w;
            end++;
        }
        return text.substring(0, end);
    }

    /**
     * ESC/POS 二维码指令(GS ( k): 选择 Model 2, 模块大小取 setting 的点数, 纠错等级 M, 存入内容后打印.
     */
    public static byte[] getBarcodeCmd(BarcodeSetting setting, String content) {
        byte[] data = (content == null ? "" : content).getBytes(GBK);
        // The module size is clamped to 1-16 dots before it is sent as a single byte.
        int dotSize = Math.max(1, Math.min(16, setting.getQrcodeDotSize()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 选择模型: Model 2
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00}, 0, 9);
        // 模块大小
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) dotSize}, 0, 8);
        // 纠错等级 M
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31}, 0, 8);
        // 存储数据: 长度 = 数据长度 + 3
        int len = data.length + 3;
        // The little-endian pL/pH count covers the three bytes 0x31 0x50 0x30 plus the data; 10
        // content bytes give len 13, written as 0x0D 0x00.
        out.write(new byte[]{0x1D, 0x28, 0x6B, (byte) (len & 0xFF), (byte) ((len >> 8) & 0xFF), 0x31, 0x50, 0x30}, 0, 8);
        out.write(data, 0, data.length);
        // 打印存储的二维码
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30}, 0, 8);
        return out.toByteArray();
    }
}
