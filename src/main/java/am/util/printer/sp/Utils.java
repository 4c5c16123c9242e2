/*
 * Turns Android bitmaps into ESC/POS printer commands and wraps label text into lines that fit a
 * print area, with helpers for hex dumps and raw file writes. Each raster entry point first writes
 * an alignment and left-margin header through writeLayout, then writeRaster thresholds the image
 * into 1-bit rows using isBlack for every pixel. The stylus variant also uses isBlack but builds
 * its own column bands with ESC *. dealContent and dealContentTL differ only in how they get the
 * character size in dots, then both use splitLines.
 */
package am.util.printer.sp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.fendario.print.Utils.HalfTone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PrinterInstance 的工具: 位图转 ESC/POS 图像指令, 标签文字按区域宽度折行, 十六进制输出.
 */
public class Utils {

    /**
     * Every command written here starts with one of these two ESC/POS prefix bytes.
     */
    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;

    private Utils() {
    }

    /**
     * 不透明且亮度低于 threshold 的像素为打印点
     */
    static boolean isBlack(int color, int threshold) {
        // Pixels less than half opaque count as paper, so a transparent background prints nothing
        // even when its color bytes are black.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Weighted luminance in 0-255 from per-mille weights 299/587/114; pure red (255,0,0) gives
        // 76 and prints at threshold 128, while pure green gives 149 and does not.
        int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return gray < threshold;
    }

    /**
     * 对齐(ESC a)和左边距(GS L, 点)
     */
    private static void writeLayout(ByteArrayOutputStream out, PrinterConstants.PAlign align, int left) {
        // START, null or any other value maps to 0, CENTER to 1 and END to 2, the n values that
        // ESC a takes.
        int n = align == PrinterConstants.PAlign.CENTER ? 1 : align == PrinterConstants.PAlign.END ? 2 : 0;
        out.write(ESC);
        out.write(0x61);
        out.write(n);
        // Negative margins are clamped to 0, and the margin goes out low byte first, so 300 dots
        // is written as 0x2C 0x01; bits above 16 are dropped.
        int margin = Math.max(0, left);
        out.write(GS);
        out.write(0x4C);
        out.write(margin & 0xFF);
        out.write((margin >> 8) & 0xFF);
    }

    /**
     * 光栅位图(GS v 0), 每段最多 255 行; skipBlankRows 时整行空白用走纸(ESC J)代替
     */
    private static void writeRaster(ByteArrayOutputStream out, Bitmap image, int threshold, boolean skipBlankRows) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Each row packs into (width+7)/8 bytes, so a 385-dot image needs 49 bytes and the unused
        // bits of the last byte stay 0 (paper).
        int bytesPerRow = (width + 7) / 8;
        byte[][] rows = new byte[height][];
        // Pixels are read one row at a time, so the int buffer holds only one row; the whole image
        // is still kept as packed bytes in rows.
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            byte[] row = new byte[bytesPerRow];
            for (int x = 0; x < width; x++) {
                if (isBlack(pixels[x], threshold)) {
                    // The most significant bit is the leftmost dot: x=0 sets 0x80 in byte 0, x=9
                    // sets 0x40 in byte 1.
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            rows[y] = row;
        }
        // Second pass: consecutive rows are grouped into feed commands or raster bands.
        int y = 0;
        while (y < height) {
            if (skipBlankRows && isBlank(rows[y])) {
                // A blank run becomes ESC J n, feeding n dots; n is one byte, so 300 blank rows
                // become feeds of 255 and 45.
                int blank = 0;
                while (y < height && blank < 255 && isBlank(rows[y])) {
                    blank++;
                    y++;
                }
                out.write(ESC);
                out.write(0x4A);
                out.write(blank);
                continue;
            }
            int start = y;
            // A band ends at 255 rows, at the image end, or at the first blank row when skipping
            // is on.
            while (y < height && y - start < 255 && !(skipBlankRows && isBlank(rows[y]))) {
                y++;
            }
            // GS v 0 in mode 0, then width in bytes and band height in rows, each low byte first,
            // then count*bytesPerRow data bytes; a 384-dot, 600-row image without skipping gives
            // bands of 255, 255 and 90 rows, each with xL=48.
            int count = y - start;
            out.write(GS);
            out.write(0x76);
            out.write(0x30);
            out.write(0);
            out.write(bytesPerRow & 0xFF);
            out.write((bytesPerRow >> 8) & 0xFF);
            out.write(count & 0xFF);
            out.write((count >> 8) & 0xFF);
            for (int i = start; i < y; i++) {
                out.write(rows[i], 0, bytesPerRow);
            }
        }
    }

    /**
     * True when no byte has a dot set; a zero-length row also counts as blank.
     */
    private static boolean isBlank(byte[] row) {
        for (byte b : row) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 位图转光栅位图指令, 空白行改为走纸以减少数据量
     */
    public static byte[] compressBitmap2PrinterBytes(Bitmap image, PrinterConstants.PAlign align, int left) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLayout(out, align, left);
        // Threshold 128 with blank-row skipping, so white areas cost a three-byte feed instead of
        // raster data.
        writeRaster(out, image, 128, true);
        return out.toByteArray();
    }

    /**
     * 位图转光栅位图指令(亮度低于一半的点打印)
     */
    public static byte[] bitmap2PrinterBytes(Bitmap image, PrinterConstants.PAlign align, int left) {
        // Same header and threshold as compressBitmap2PrinterBytes, but every row, blank or not,
        // is sent as raster data.
        return originalBmpToPrintByte(image, align, left, 128);
    }

    /**
     * @param level 二值化阈值(0-255), 亮度低于它的点打印
     */
    public static byte[] originalBmpToPrintByte(Bitmap image, PrinterConstants.PAlign align, int left, int level) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLayout(out, align, left);
        // level is used as given: 0 prints nothing, because no gray is below 0, and any value
        // above 255 prints every opaque pixel.
        writeRaster(out, image, level, false);
        return out.toByteArray();
    }

    /**
     * 彩色图旋转后用误差扩散转成黑白点再打印
     *
     * @param rotate 顺时针旋转角度
     * @param isLend 是否黑白反转
     */
    public static byte[] convertGreyImg(Bitmap image, PrinterConstants.PAlign align, int rotate, boolean isLend) {
        Bitmap bitmap = image;
        // Only angles that are not multiples of 360 rotate; -90 % 360 is -90, so negative angles
        // rotate too, and a 90-degree turn swaps width and height.
        if (rotate % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
        // The halftone result still passes through writeRaster's fixed threshold 128 below.
        Bitmap halftone = HalfTone.FloydSteinberg(bitmap);
        if (isLend) {
            int w = halftone.getWidth();
            int h = halftone.getHeight();
            int[] pixels = new int[w * h];
            halftone.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                // Printed pixels become white and all others black, so transparent pixels also end
                // up black and print.
                pixels[i] = isBlack(pixels[i], 128) ? Color.WHITE : Color.BLACK;
            }
            halftone = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This path always uses a left margin of 0.
        writeLayout(out, align, 0);
        writeRaster(out, halftone, 128, false);
        return out.toByteArray();
    }

    /**
     * 针式(逐列)位图指令 ESC *: 每 8 行一条, 之后走纸 8 点
     *
     * @param speed 打印速度, 指令集中没有对应设置, 不影响数据
     * @param mode  0 单密度, 1 双密度
     */
    public static byte[] bitmap2PrinterBytes_stylus(Bitmap image, int speed, int mode) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Any mode other than 1 falls back to 0.
        int m = mode == 1 ? 1 : 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] pixels = new int[width * 8];
        for (int top = 0; top < height; top += 8) {
            // A height of 20 gives bands of 8, 8 and 4 rows; a short band reads only its own rows,
            // and its missing rows never set a bit.
            int rows = Math.min(8, height - top);
            image.getPixels(pixels, 0, width, 0, top, width, rows);
            out.write(ESC);
            out.write(0x2A);
            out.write(m);
            out.write(width & 0xFF);
            out.write((width >> 8) & 0xFF);
            for (int x = 0; x < width; x++) {
                int column = 0;
                for (int r = 0; r < rows; r++) {
                    if (isBlack(pixels[r * width + x], 128)) {
                        // The top row of a band is bit 7, so row r sets 0x80 >> r.
                        column |= 0x80 >> r;
                    }
                }
                out.write(column);
            }
            // ESC J 8 feeds one band height, so the next band prints directly below this one.
            out.write(ESC);
            out.write(0x4A);
            out.write(8);
        }
        return out.toByteArray();
    }

    /**
     * @return 前 length 个字节的十六进制文本, 字节间以空格分隔
     */
    public static String bytesToHexString(byte[] data, int length) {
        // Null data or a non-positive length gives "", and a length past the array end is clipped
        // to data.length; {0x1B, 0x61} gives "1B 61".
        if (data == null || length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(length, data.length); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The & 0xFF turns a negative byte such as (byte) 0xC8 into 200, so it prints as C8
            // rather than a sign-extended value.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 把数据写到 dir/name, 目录不存在时创建; 写不了时忽略
     */
    public static void write2File(byte[] data, String dir, String name, boolean append) {
        File folder = new File(dir);
        // If the directory can't be created the method returns silently, and the caller cannot
        // tell that nothing was written.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        // append true adds to an existing file and false replaces it; the stream is closed even
        // when the write fails, and an IOException is swallowed.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name), append)) {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    /**
     * CPCL 文字按区域折行: 每行不超过 areaWidth 点, 行数不超过 areaHeight 能放下的行数(至少 1 行)
     *
     * @return 行号 -> {该行宽度(点), 该行文字}
     */
    public static Map<Integer, String[]> dealContent(String text, int areaWidth, int areaHeight,
                                                     PrinterConstants.LableFontSize fontSize) {
        LabelPrint.FontSize size = new LabelPrint.FontSize();
        size.getFontAndSize(fontSize);
        return splitLines(text, areaWidth, areaHeight, size.getSize());
    }

    /**
     * TSPL 文字(24 点阵字库, 宽度放大 widthMulti 倍)按区域折行
     *
     * @return 行号 -> {该行宽度(点), 该行文字}
     */
    public static Map<Integer, String[]> dealContentTL(String text, int areaWidth, int areaHeight, int widthMulti) {
        // widthMulti below 1 counts as 1; widthMulti 2 gives 48 dots, which splitLines also uses
        // as the line height.
        return splitLines(text, areaWidth, areaHeight, 24 * Math.max(1, widthMulti));
    }

    /**
     * @param dots 一个汉字的宽(高)点数, ASCII 字符为其一半
     */
    private static Map<Integer, String[]> splitLines(String text, int areaWidth, int areaHeight, int dots) {
        // Insertion order is kept, and keys run 0, 1, 2 and so on in line order.
        Map<Integer, String[]> lines = new LinkedHashMap<>();
        String rest = text == null ? "" : text;
        // With areaWidth 384, areaHeight 100 and dots 24: maxLines 4, half 12, and columns 32
        // passed to the width helper.
        int maxLines = Math.max(1, areaHeight / dots);
        int half = Math.max(1, dots / 2);
        int columns = Math.max(2, areaWidth / half);
        while (lines.size() < maxLines) {
            String line = am.util.printer.PrintUtils.substringToWidthWithoutDot(rest, columns)[0];
            // When nothing fits, one character is taken anyway, so each pass consumes text and the
            // loop ends; null or empty text yields the single entry {"0", ""}.
            if (line.isEmpty() && !rest.isEmpty()) {
                line = rest.substring(0, 1);
            }
            // The helper's character length times half dots, so a length of 5 at 24 dots gives a
            // line width of 60.
            int width = am.util.printer.PrintUtils.getStringCharacterLength(line) * half;
            lines.put(lines.size(), new String[]{String.valueOf(width), line});
            rest = rest.substring(line.length());
            // Text left over after maxLines lines is dropped without notice.
            if (rest.isEmpty()) {
                break;
            }
        }
        return lines;
    }
}
