/*
 * Builds ESC/POS receipt bytes in an in-memory buffer. Formatting and text methods append
 * commands, and getDataAndReset hands out what has been written so far, so a caller can collect a
 * list of segments for PrintDataMaker. Bitmaps bypass the buffer: getImageByte returns separate GS
 * v 0 segments to place between text segments. Subclasses supply only the column count and the
 * maximum image width, which drive separator lines and image scaling.
 */
package am.util.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * ESC/POS 小票数据的写入器. 指令先写进缓冲区, 由 getDataAndReset 按段取出; 文字按 GBK 编码,
 * 这是中文热敏打印机的字符集. 子类给出纸宽: 每行列数和图片最大宽度(点).
 */
public abstract class PrinterWriter {

    /**
     * 图片按此行数(点)切成多段光栅位图发送, 这也是单条 GS v 0 指令的行数上限
     */
    public static final int HEIGHT_PARTING_DEFAULT = 255;

    private static final Charset CHARSET = Charset.forName("GBK");
    private static final int ESC = 0x1B;
    private static final int FS = 0x1C;
    private static final int GS = 0x1D;
    private static final int LF = 0x0A;

    private ByteArrayOutputStream bos;
    private final int heightParting;

    public PrinterWriter() throws IOException {
        this(HEIGHT_PARTING_DEFAULT);
    }

    /**
     * @param parting 图片每段的高度(点), 不在 1-255 时用 255
     */
    public PrinterWriter(int parting) throws IOException {
        // Example: 0 or 300 become 255, and 100 stays 100.
        heightParting = (parting <= 0 || parting > HEIGHT_PARTING_DEFAULT) ? HEIGHT_PARTING_DEFAULT : parting;
        // The initialise and Chinese-mode bytes written next end up in the first segment a caller
        // takes, so that segment must be sent first.
        bos = new ByteArrayOutputStream();
        // ESC @ 初始化打印机, FS & 进入汉字模式
        write(new byte[]{ESC, 0x40, FS, 0x26});
    }

    /**
     * @return 字号 0 时一行的列数
     */
    protected abstract int getLineWidth();

    /**
     * @param textSize 字号(宽度倍数 - 1)
     * @return 该字号一行能放的列数
     */
    protected int getLineStringWidth(int textSize) {
        // Integer division: 80mm paper at size 1 gives 48 / 2 = 24 columns, and 58mm paper at size
        // 2 gives 32 / 3 = 10.
        return getLineWidth() / (textSize + 1);
    }

    /**
     * @return 图片最大宽度(点)
     */
    protected abstract int getDrawableMaxWidth();

    public void write(byte[] data) throws IOException {
        bos.write(data);
    }

    /**
     * ByteArrayOutputStream keeps only the low byte of each int.
     */
    private void write(int... data) throws IOException {
        for (int b : data) {
            bos.write(b);
        }
    }

    /**
     * 取出目前写入的数据并清空缓冲区(已设置的对齐、字号等打印机状态不变)
     */
    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        // Only the buffer is cleared; the printer keeps the alignment, size and emphasis set
        // earlier, so the next segment continues with them.
        bos.reset();
        return data;
    }

    /**
     * 取出目前写入的数据, 之后不再写入
     */
    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        // bos becomes null, so this must be the last call; any later write or getData call throws
        // NullPointerException.
        bos.close();
        bos = null;
        return data;
    }

    public void setAlignLeft() throws IOException {
        write(ESC, 0x61, 0);
    }

    public void setAlignCenter() throws IOException {
        write(ESC, 0x61, 1);
    }

    public void setAlignRight() throws IOException {
        write(ESC, 0x61, 2);
    }

    public void setEmphasizedOn() throws IOException {
        write(ESC, 0x45, 1);
    }

    public void setEmphasizedOff() throws IOException {
        write(ESC, 0x45, 0);
    }

    /**
     * 字号: 0 为正常, n 为宽高各放大 n+1 倍(0-7)
     */
    public void setFontSize(int size) throws IOException {
        setFontSize(size, size);
    }

    /**
     * @param width  宽度放大级别(0-7), 0 为正常
     * @param height 高度放大级别(0-7), 0 为正常
     */
    public void setFontSize(int width, int height) throws IOException {
        // Each level is clamped to 0-7, then packed as width in the high nibble and height in the
        // low nibble: width 1 with height 0 gives 0x10, double width only.
        int w = Math.max(0, Math.min(7, width));
        int h = Math.max(0, Math.min(7, height));
        write(GS, 0x21, (w << 4) | h);
    }

    /**
     * @param height 行间距(点, 0-255)
     */
    public void setLineHeight(int height) throws IOException {
        // Heights outside 0-255 are ignored, and no command is written for them.
        if (height >= 0 && height <= 255) {
            write(ESC, 0x33, height);
        }
    }

    public void setLineHeightDefault() throws IOException {
        write(ESC, 0x32);
    }

    public void print(String text) throws IOException {
        if (text == null) {
            return;
        }
        // Null text writes nothing.
        write(text.getBytes(CHARSET));
    }

    public void printLineFeed() throws IOException {
        write(LF);
    }

    /**
     * 打印当前行并只走纸 10 点, 比一个换行小
     */
    public void printSmallLineFeed() throws IOException {
        // ESC J 10 prints the buffered line and feeds exactly 10 dots.
        write(ESC, 0x4A, 10);
    }

    /**
     * 正常字号下一整行的分隔线(不换行)
     */
    public void printLine() throws IOException {
        printLine(0);
    }

    /**
     * @param textSize 当前字号, 分隔线按该字号一行的列数画满(不换行)
     */
    public void printLine(int textSize) throws IOException {
        // The dash count comes from the size passed in, not from the printer's current size, so it
        // must match the last setFontSize for the line to fill the width.
        int count = getLineStringWidth(textSize);
        StringBuilder line = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            line.append('-');
        }
        print(line.toString());
    }

    /**
     * 走纸到切刀位置并半切
     */
    public void feedPaperCutPartial() throws IOException {
        // GS V 66 with 0 extra feed: the paper is fed to the cutter and half-cut.
        write(GS, 0x56, 0x42, 0);
    }

    /**
     * 图片转成光栅位图指令(GS v 0): 宽度超过纸宽时等比缩小, 按亮度二值化,
     * 每 heightParting 行一段.
     *
     * @return 各段指令, image 为 null 时为 null
     */
    public ArrayList<byte[]> getImageByte(Bitmap image) {
        if (image == null) {
            return null;
        }
        Bitmap bitmap = image;
        int maxWidth = getDrawableMaxWidth();
        if (bitmap.getWidth() > maxWidth) {
            // The height is scaled by the same ratio and kept at least 1; an 800 by 400 image on
            // 80mm paper becomes 576 by 288. Narrower images are never enlarged.
            int height = Math.max(1, Math.round(bitmap.getHeight() * (float) maxWidth / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        return rasterBands(bitmap, heightParting);
    }

    /**
     * 把位图按 bandHeight 行一段编码为 GS v 0 指令
     */
    static ArrayList<byte[]> rasterBands(Bitmap bitmap, int bandHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row takes whole bytes at one bit per dot, most significant bit leftmost; width 100
        // needs 13 bytes, and the last 4 bits stay white.
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width];
        ArrayList<byte[]> bands = new ArrayList<>();
        // Example: 600 rows in bands of 255 give bands of 255, 255 and 90 rows.
        for (int top = 0; top < height; top += bandHeight) {
            int rows = Math.min(bandHeight, height - top);
            byte[] band = new byte[8 + bytesPerRow * rows];
            band[0] = GS;
            band[1] = 0x76;
            // GS v 0 with m = 0 for normal density, followed by the bytes per row and the row
            // count, both little-endian.
            band[2] = 0x30;
            band[3] = 0;
            band[4] = (byte) (bytesPerRow & 0xFF);
            band[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
            band[6] = (byte) (rows & 0xFF);
            band[7] = (byte) ((rows >> 8) & 0xFF);
            for (int y = 0; y < rows; y++) {
                // Reads one row at a time into the reused width-sized array.
                bitmap.getPixels(pixels, 0, width, 0, top + y, width, 1);
                for (int x = 0; x < width; x++) {
                    if (isBlack(pixels[x])) {
                        // Dot x sets bit 0x80 >> (x % 8) of byte x / 8; x = 10 sets 0x20 in byte
                        // 1.
                        band[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            bands.add(band);
        }
        return bands;
    }

    /**
     * 不透明且亮度低于一半的像素打印为黑点
     */
    static boolean isBlack(int color) {
        // Pixels less than half opaque print as white, whatever their colour.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Luma with integer weights 299, 587 and 114: pure red gives 76 and prints black, while
        // pure yellow gives 225 and stays white.
        int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return gray < 128;
    }
}
