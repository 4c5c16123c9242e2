/*
 * Sets the ESC/POS layout for 110mm paper: 68 text columns at font size 0, with images scaled to
 * at most 816 dots wide.
 */
package am.util.printer;

import java.io.IOException;

/**
 * 110mm 纸: 一行 68 列, 图片最宽 816 点.
 */
public class PrinterWriter110mm extends PrinterWriter {

    public static final int TYPE_110 = 110;

    public PrinterWriter110mm() throws IOException {
    }

    @Override
    protected int getLineWidth() {
        return 68;
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 816;
    }
}
