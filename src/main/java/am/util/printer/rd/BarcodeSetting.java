/*
 * Holds the QR module size in dots, defaulting to 6, with no range check on set.
 */
package am.util.printer.rd;

/**
 * 打印机二维码指令的参数, 供 PrintUtils.getBarcodeCmd 使用.
 */
public class BarcodeSetting {

    /**
     * 二维码每个模块的点数(1-16)
     */
    private int qrcodeDotSize = 6;

    public int getQrcodeDotSize() {
        return qrcodeDotSize;
    }

    public void setQrcodeDotSize(int qrcodeDotSize) {
        this.qrcodeDotSize = qrcodeDotSize;
    }
}
