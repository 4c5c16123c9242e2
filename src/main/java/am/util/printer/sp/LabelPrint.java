/*
 * Provides static builders that return printer command text, each ending in CRLF. The CPCL
 * builders cover the page header, lines, boxes, text, barcodes and print; the TSPL builders cover
 * size, bars, boxes, text, barcodes, QR, DataMatrix, the bitmap header and print. No state is
 * kept, and each call only formats its arguments. The bitmap helpers turn an Android Bitmap into
 * packed rows of 8 pixels per byte, where 1 means print for CPCL and 0 means print for TSPL.
 * FontSize maps a size choice to the font number and height that label_put_text turns into a
 * magnification.
 */
package am.util.printer.sp;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 标签指令文本: label_* 为 CPCL(坐标单位为点), *TSPL 为 TSPL. PrinterInstance 以其字符集发送.
 */
public class LabelPrint {

    private static final String CRLF = "\r\n";

    private LabelPrint() {
    }

    /**
     * 字号对应的 CPCL 字库和字符点阵高度: 24 号字库为 24 点阵, 55 号字库为 16 点阵, 更大的字号由字库放大而来
     */
    public static class FontSize {
        /**
         * The defaults, font 24 at height 24, hold until getFontAndSize is called.
         */
        private int font = 24;
        private int size = 24;

        public void getFontAndSize(PrinterConstants.LableFontSize fontSize) {
            // Heights that are multiples of 16 but not of 24 use font 55. E.g. Size_64 gives font
            // 55, which label_put_text scales 64 / 16 = 4 times; Size_48 gives font 24, scaled 2
            // times.
            switch (fontSize) {
                case Size_16:
                    set(55, 16);
                    break;
                case Size_32:
                    set(55, 32);
                    break;
                case Size_48:
                    set(24, 48);
                    break;
                case Size_64:
                    set(55, 64);
                    break;
                case Size_72:
                    set(24, 72);
                    break;
                case Size_96:
                    set(24, 96);
                    break;
                case Size_24:
                default:
                    set(24, 24);
                    break;
            }
        }

        private void set(int font, int size) {
            this.font = font;
            this.size = size;
        }

        public int getFont() {
            return font;
        }

        /**
         * @return 字符点阵高度
         */
        public int getSize() {
            return size;
        }
    }

    /**
     * CPCL 页头
     *
     * @param offset 整页水平偏移(点)
     */
    public static String label_set_page(int width, int height, int offset) {
        // The CPCL header fields are offset, two resolutions of 200, page height and quantity 1.
        // E.g. (576, 400, 0) gives ! 0 200 200 400 1, then PAGE-WIDTH 576.
        return "! " + offset + " 200 200 " + height + " 1" + CRLF + "PAGE-WIDTH " + width + CRLF;
    }

    /**
     * CPCL 直线
     *
     * @param oritation 0 水平(向右延伸 width), 其他值竖直(向下延伸 width)
     * @param solid     false 时画每段 8 点、间隔 8 点的虚线
     */
    public static String label_put_lines(int thickness, int x, int y, int width, int oritation, boolean solid) {
        StringBuilder sb = new StringBuilder();
        // A solid line is one segment; a dashed line steps 16 dots and draws 8, e.g. width 40
        // gives segments 0–8, 16–24 and 32–40. A width of 0 or less emits nothing.
        int step = solid ? width : 16;
        int dash = solid ? width : 8;
        for (int d = 0; d < width; d += step) {
            int end = Math.min(width, d + dash);
            if (oritation == 0) {
                sb.append(line(x + d, y, x + end, y, thickness));
            } else {
                sb.append(line(x, y + d, x, y + end, thickness));
            }
        }
        return sb.toString();
    }

    private static String line(int x0, int y0, int x1, int y1, int width) {
        return "LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + CRLF;
    }

    public static String label_put_box(int thickness, int x, int y, int x2, int y2) {
        return "BOX " + x + " " + y + " " + x2 + " " + y2 + " " + thickness + CRLF;
    }

    /**
     * CPCL 文字: 放大倍数 = 字号相对字库点阵的倍数 × X/Y 倍数(0 视为 1), 多行文字按字高加行间距往下排
     *
     * @param font 字库(24 或 55)
     * @param size 字符点阵高度
     */
    public static String label_put_text(int x, int y, String text, int font, int size,
                                        PrinterConstants.PRotate rotate, int xMultiplier, int yMultiplier,
                                        int lineSpace) {
        // Font 55 is a 16-dot face and anything else is treated as 24-dot. Sizes smaller than the
        // base, e.g. 16 with font 24, round down to 0 and are raised to 1.
        int base = font == 55 ? 16 : 24;
        int magnification = Math.max(1, size / base);
        int magX = magnification * Math.max(1, xMultiplier);
        int magY = magnification * Math.max(1, yMultiplier);
        // Trace: font 24, size 48, multipliers 1 and 0 and lineSpace 4 give SETMAG 2 2 and a line
        // pitch of 24 × 2 + 4 = 52 dots.
        int lineHeight = base * magY + lineSpace;
        StringBuilder sb = new StringBuilder();
        sb.append("SETMAG ").append(magX).append(' ').append(magY).append(CRLF);
        // The -1 limit keeps trailing empty lines, so a text ending in a newline still emits an
        // empty TEXT line.
        String[] lines = (text == null ? "" : text).split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            sb.append(textCommand(rotate)).append(' ').append(font).append(" 0 ")
                    .append(x).append(' ').append(y + i * lineHeight).append(' ').append(lines[i]).append(CRLF);
        }
        // Resets magnification so that later CPCL text is not enlarged.
        sb.append("SETMAG 0 0").append(CRLF);
        return sb.toString();
    }

    private static String textCommand(PrinterConstants.PRotate rotate) {
        // A null rotate falls through to plain TEXT.
        if (rotate == PrinterConstants.PRotate.Rotate_90) {
            return "TEXT90";
        } else if (rotate == PrinterConstants.PRotate.Rotate_180) {
            return "TEXT180";
        } else if (rotate == PrinterConstants.PRotate.Rotate_270) {
            return "TEXT270";
        }
        return "TEXT";
    }

    /**
     * CPCL 一维条码, 窄条宽 xMultiplier(至少 1)点, 宽窄比 2
     *
     * @param vertical 1 为竖向
     */
    public static String label_put_barcode(int x, int y, String contents, String type, int vertical,
                                           int xMultiplier, int height) {
        // Example: (10, 20, 123, 128, 0, 2, 50) gives BARCODE 128 2 1 50 10 20 123.
        return (vertical == 1 ? "VBARCODE " : "BARCODE ") + type + " " + Math.max(1, xMultiplier) + " 1 "
                + height + " " + x + " " + y + " " + contents + CRLF;
    }

    /**
     * 位图的十六进制文本(CPCL EG 指令的数据), 1 为打印点
     */
    public static String bmp2str(Bitmap image) {
        byte[] data = bmp2bytes(image);
        StringBuilder sb = new StringBuilder(data.length * 2 + 2);
        for (byte b : data) {
            // Masking with 0xFF makes negative bytes print as two hex digits, so the text is
            // always twice the data length plus CRLF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.append(CRLF).toString();
    }

    /**
     * 位图按行打包的点阵数据(CPCL CG 指令的数据), 每字节 8 点, 高位在左, 1 为打印点
     */
    public static byte[] bmp2bytes(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int widthBytes = (width + 7) / 8;
        // Java zero-fills the array, so white pixels and row padding stay unprinted; e.g. x = 9
        // sets mask 0x40 in byte 1 of its row.
        byte[] data = new byte[widthBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            image.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Utils.isBlack(row[x], 128)) {
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /**
     * CPCL 打印
     *
     * @param mode   Rotate_180 时整页旋转 180° 打印
     * @param number 大于 0 时打印后走纸到下一张标签开头(标签纸), 0 为连续纸
     */
    public static String label_print(PrinterConstants.PRotate mode, int number) {
        // Example: label_print(Rotate_180, 1) gives FORM, then POPRINT.
        String feed = number > 0 ? "FORM" + CRLF : "";
        return feed + (mode == PrinterConstants.PRotate.Rotate_180 ? "POPRINT" : "PRINT") + CRLF;
    }

    /**
     * TSPL 纸张尺寸, 单位 mm
     */
    public static String label_set_pageTSPL(int width, int height) {
        return "SIZE " + width + " mm," + height + " mm" + CRLF;
    }

    public static String label_put_linesTSPL(int x, int y, int width, int height) {
        return "BAR " + x + "," + y + "," + width + "," + height + CRLF;
    }

    public static String label_put_boxTSPL(int thickness, int x, int y, int x2, int y2) {
        return "BOX " + x + "," + y + "," + x2 + "," + y2 + "," + thickness + CRLF;
    }

    /**
     * TSPL 文字(24 点阵简体字库), reverse 时把文字区域反白
     */
    public static String label_put_textTSPL(int x, int y, boolean reverse, int widthMulti, int heightMulti,
                                            PrinterConstants.PRotate rotate, String text) {
        String content = text == null ? "" : text;
        String cmd = "TEXT " + x + "," + y + ",\"TSS24.BF2\"," + degrees(rotate) + "," + widthMulti + ","
                + heightMulti + ",\"" + content + "\"" + CRLF;
        if (reverse) {
            // Reverse area example: character length 4, widthMulti 2 and heightMulti 1 give a 96 ×
            // 24 dot region starting at the text origin.
            int width = am.util.printer.PrintUtils.getStringCharacterLength(content) * 12 * widthMulti;
            cmd += "REVERSE " + x + "," + y + "," + width + "," + (24 * heightMulti) + CRLF;
        }
        return cmd;
    }

    private static int degrees(PrinterConstants.PRotate rotate) {
        if (rotate == PrinterConstants.PRotate.Rotate_90) {
            return 90;
        } else if (rotate == PrinterConstants.PRotate.Rotate_180) {
            return 180;
        } else if (rotate == PrinterConstants.PRotate.Rotate_270) {
            return 270;
        }
        // Any other value, including null, maps to 0.
        return 0;
    }

    public static String label_put_drawBarcodeTSPL(int x, int y, String type, int height, int readable,
                                                   int rotation, int narrow, int wide, String contents) {
        // Fields go out in TSPL order, unquoted except type and contents, which are wrapped in
        // double quotes without escaping.
        return "BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + ","
                + narrow + "," + wide + ",\"" + contents + "\"" + CRLF;
    }

    /**
     * @param ecc 纠错等级 L/M/Q/H
     */
    public static String label_put_drawQrcodeTSPL(int x, int y, String ecc, int cellWidth, int rotation,
                                                  String contents) {
        return "QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + ",A," + rotation + ",\"" + contents + "\""
                + CRLF;
    }

    /**
     * TSPL DataMatrix, 区域 width × height(点)
     */
    public static String label_put_drawDataMatrixTSPL(int x, int y, int width, int height, String contents) {
        return "DMATRIX " + x + "," + y + "," + width + "," + height + ",\"" + contents + "\"" + CRLF;
    }

    /**
     * TSPL 位图指令头, 点阵数据随后发送
     *
     * @param widthBytes 每行字节数
     */
    public static String label_put_drawGraphicTSPL(int x, int y, int widthBytes, int height, int mode) {
        // The string ends with a comma and no CRLF, since the pixel bytes from bitmap2PrinterBytes
        // follow directly.
        return "BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",";
    }

    /**
     * TSPL 位图点阵数据: 每行 widthBytes 字节, 高位在左, 0 为打印点
     *
     * @param threshold 灰度阈值级别: 亮度低于 threshold × 64 的像素打印
     */
    public static byte[] bitmap2PrinterBytes(Bitmap image, int widthBytes, int height, int threshold) {
        byte[] data = new byte[widthBytes * height];
        // Crops to the requested box: columns past widthBytes × 8 and rows past height are
        // ignored, while rows the image lacks stay all 0xFF, that is, unprinted.
        int width = Math.min(image.getWidth(), widthBytes * 8);
        int rows = Math.min(height, image.getHeight());
        // The buffer spans the full image width because getPixels reads whole rows.
        int[] row = new int[image.getWidth()];
        java.util.Arrays.fill(data, (byte) 0xFF);
        for (int y = 0; y < rows; y++) {
            image.getPixels(row, 0, image.getWidth(), 0, y, image.getWidth(), 1);
            for (int x = 0; x < width; x++) {
                // Threshold levels scale by 64; e.g. level 2 makes 128 the cut-off passed to
                // Utils.isBlack.
                if (Utils.isBlack(row[x], threshold * 64)) {
                    data[y * widthBytes + x / 8] &= (byte) ~(0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    public static String label_printTSPL(int sets, int copies) {
        // Example: label_printTSPL(1, 2) gives PRINT 1,2.
        return "PRINT " + sets + "," + copies + CRLF;
    }

    /**
     * 读出整个输入流(下载到打印机的文件内容)
     */
    public static byte[] readFromRaw(Context context, InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // Copies in 4096-byte chunks until the end of the stream; an IOException discards what
            // was read and returns null.
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
