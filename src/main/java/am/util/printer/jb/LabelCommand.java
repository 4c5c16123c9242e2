/*
 * Builds a TSPL job for a label printer by appending GBK-encoded command text to one growing byte
 * vector. Each add* method formats one command line ending in CRLF from enum values and numbers.
 * addBitmap instead appends a text header, then raw packed pixel bytes, then a CRLF. Calls must be
 * made in print order: setup commands first, then addCls, which clears the image buffer so
 * anything drawn before it is lost, then drawing, then addPrint. Nothing is ever removed, so
 * reusing one instance sends the earlier commands again.
 */
package am.util.printer.jb;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * 佳博等标签打印机的 TSPL 指令. 坐标单位为点(203dpi, 8 点/mm), 纸张尺寸单位为 mm,
 * 文字按 GBK 编码. getCommand 取出已添加的全部指令.
 */
public class LabelCommand {

    private static final Charset GBK = Charset.forName("GBK");
    private static final String CRLF = "\r\n";

    /**
     * Accumulates every command in call order; getCommand hands out this same vector.
     */
    private final Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0), MIRROR(1);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 打印浓度 0-15
     */
    public enum DENSITY {
        DNESITY0(0), DNESITY1(1), DNESITY2(2), DNESITY3(3), DNESITY4(4), DNESITY5(5), DNESITY6(6),
        DNESITY7(7), DNESITY8(8), DNESITY9(9), DNESITY10(10), DNESITY11(11), DNESITY12(12),
        DNESITY13(13), DNESITY14(14), DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 打印机字库: 24 点阵和 16 点阵的简体中文字库
     */
    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2"), TST16_CHINEST("TSS16.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 字体放大倍数 1-10
     */
    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 二维码纠错等级
     */
    public enum EEC {
        LEVEL_L("L"), LEVEL_M("M"), LEVEL_Q("Q"), LEVEL_H("H");

        private final String value;

        EEC(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), CODE39("39"), CODE93("93"), EAN13("EAN13"), EAN8("EAN8");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 条码下方是否打印可读文字
     */
    public enum READABEL {
        DISABLE(0), EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 位图与已有内容的合成方式
     */
    public enum BITMAP_MODE {
        OVERWRITE(0), OR(1), XOR(2);

        private final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 打印机状态回报方式
     */
    public enum RESPONSE_MODE {
        ON("ON"), OFF("OFF"), BATCH("BATCH");

        private final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * All text, including printed strings, becomes GBK bytes, so each Chinese character takes two
     * bytes.
     */
    private void add(String text) {
        add(text.getBytes(GBK));
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * Wraps a value in double quotes and replaces each embedded double quote with the sequence
     * \["]. A null becomes an empty quoted string; e.g. ab"c becomes "ab\["]c".
     */
    private static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\"", "\\[\"]")) + "\"";
    }

    /**
     * @param width  标签宽(mm)
     * @param height 标签高(mm)
     */
    public void addSize(int width, int height) {
        // Example: addSize(40, 30) appends SIZE 40 mm,30 mm followed by CRLF.
        add("SIZE " + width + " mm," + height + " mm" + CRLF);
    }

    /**
     * @param gap 标签间隙(mm), 连续纸为 0
     */
    public void addGap(int gap) {
        // Example: addGap(2) appends GAP 2 mm,0 mm, with a fixed 0 mm second value.
        add("GAP " + gap + " mm,0 mm" + CRLF);
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.getValue() + "," + mirror.getValue() + CRLF);
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y + CRLF);
    }

    public void addDensity(DENSITY density) {
        add("DENSITY " + density.getValue() + CRLF);
    }

    /**
     * 撕纸模式: 打印完把标签送到撕纸位置
     */
    public void addTear(EscCommand.ENABLE enable) {
        // Only ON produces ON; OFF and null both produce OFF.
        add("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF") + CRLF);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        add("SET RESPONSE " + mode.getValue() + CRLF);
    }

    /**
     * 清除图像缓冲区
     */
    public void addCls() {
        add("CLS" + CRLF);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        // Example: addText(10, 20, SIMPLIFIED_CHINESE, ROTATION_0, MUL_1, MUL_1, "Hi") yields TEXT
        // 10,20,"TSS24.BF2",0,1,1,"Hi".
        add("TEXT " + x + "," + y + "," + quote(font.getValue()) + "," + rotation.getValue() + ","
                + xScale.getValue() + "," + yScale.getValue() + "," + quote(text) + CRLF);
    }

    /**
     * @param cellWidth 模块宽度(点, 1-10)
     */
    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        // Example: addQRCode(10, 10, LEVEL_M, 4, ROTATION_0, "abc") yields QRCODE
        // 10,10,M,4,A,0,"abc".
        add("QRCODE " + x + "," + y + "," + level.getValue() + "," + cellWidth + ",A," + rotation.getValue()
                + "," + quote(data) + CRLF);
    }

    /**
     * 一维条码, 窄条与宽条都为 2 点
     */
    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             String content) {
        add("BARCODE " + x + "," + y + "," + quote(type.getValue()) + "," + height + "," + readable.getValue()
                + "," + rotation.getValue() + ",2,2," + quote(content) + CRLF);
    }

    public void addBox(int x, int y, int xEnd, int yEnd, int thickness) {
        add("BOX " + x + "," + y + "," + xEnd + "," + yEnd + "," + thickness + CRLF);
    }

    /**
     * 实心矩形(线条)
     */
    public void addBar(int x, int y, int width, int height) {
        add("BAR " + x + "," + y + "," + width + "," + height + CRLF);
    }

    /**
     * 以覆盖方式画位图
     */
    public int addBitmap(int x, int y, int nWidth, Bitmap bitmap) {
        return addBitmap(x, y, BITMAP_MODE.OVERWRITE, nWidth, bitmap);
    }

    /**
     * 画位图: 等比缩放到 nWidth 点宽, 按亮度二值化(TSPL 位图中 0 为打印点)
     *
     * @return 位图打印高度(点)
     */
    public int addBitmap(int x, int y, BITMAP_MODE mode, int nWidth, Bitmap bitmap) {
        // A null bitmap or a non-positive width appends nothing and reports height 0.
        if (bitmap == null || nWidth <= 0) {
            return 0;
        }
        Bitmap image = bitmap;
        // Scales only when the width differs, keeping the aspect ratio. E.g. a 300×150 bitmap with
        // nWidth 200 gets height round(150 × 200 / 300) = 100; the height is never below 1.
        if (bitmap.getWidth() != nWidth) {
            int h = Math.max(1, Math.round(bitmap.getHeight() * (float) nWidth / bitmap.getWidth()));
            image = Bitmap.createScaledBitmap(bitmap, nWidth, h, true);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Rows are padded to whole bytes: a width of 203 needs (203 + 7) / 8 = 26 bytes.
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        // Starting every bit at 1 leaves white pixels, and the padding bits past the width,
        // unprinted; only dark pixels get cleared to 0.
        java.util.Arrays.fill(data, (byte) 0xFF);
        int[] row = new int[width];
        for (int yy = 0; yy < height; yy++) {
            image.getPixels(row, 0, width, 0, yy, width, 1);
            for (int xx = 0; xx < width; xx++) {
                if (isBlack(row[xx])) {
                    // Clears the pixel's bit, with the high bit leftmost; e.g. xx = 10 is byte 1
                    // of the row with mask 0x80 >> 2 = 0x20.
                    data[yy * widthBytes + xx / 8] &= (byte) ~(0x80 >> (xx % 8));
                }
            }
        }
        // The header is text, but the pixel data follows as raw bytes rather than GBK text, hence
        // the separate add(byte[]).
        add("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.getValue() + ",");
        add(data);
        add(CRLF);
        // The returned height lets callers place the next item below the image.
        return height;
    }

    private static boolean isBlack(int color) {
        // Pixels less than half opaque count as white whatever their colour.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Weighted luminance 0.299/0.587/0.114 in integer form. E.g. pure red gives 255 × 299 /
        // 1000 = 76 and prints; pure green gives 149 and does not.
        int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return gray < 128;
    }

    /**
     * @param sets   打印张数
     * @param copies 每张的份数
     */
    public void addPrint(int sets, int copies) {
        add("PRINT " + sets + "," + copies + CRLF);
    }

    /**
     * Returns the live vector, not a copy, so later add calls change what the caller holds.
     */
    public Vector<Byte> getCommand() {
        return command;
    }
}
