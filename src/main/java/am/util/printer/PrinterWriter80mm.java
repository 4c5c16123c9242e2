/*
 * Sets the ESC/POS layout for 80mm paper: 48 text columns at font size 0, with images scaled to at
 * most 576 dots wide.
 */
package am.util.printer;

import java.io.IOException;

/**
 * 80mm 纸: 一行 48 列, 图片最宽 576 点.
 */
public class PrinterWriter80mm extends PrinterWriter {

    public static final int TYPE_80 = 80;

    public PrinterWriter80mm() throws IOException {
    }

    @Override
    protected int getLineWidth() {
        return 48;
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 576;
    }
}
