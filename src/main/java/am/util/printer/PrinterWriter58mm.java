package am.util.printer;

import java.io.IOException;

/**
 * 58mm 纸: 一行 32 列(12 点宽的 ASCII 字符), 图片最宽 384 点.
 */
public class PrinterWriter58mm extends PrinterWriter {

    public static final int TYPE_58 = 58;

    private int width = 384;

    public PrinterWriter58mm() throws IOException {
    }

    /**
     * @param parting 图片每段的高度(点)
     * @param width   图片最大宽度(点), 不大于 0 时用 384
     */
    public PrinterWriter58mm(int parting, int width) throws IOException {
        super(parting);
        if (width > 0) {
            this.width = width;
        }
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }

    @Override
    protected int getDrawableMaxWidth() {
        return width;
    }
}
