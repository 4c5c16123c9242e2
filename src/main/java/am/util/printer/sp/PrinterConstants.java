package am.util.printer.sp;

/**
 * PrinterInstance 的参数取值.
 */
public class PrinterConstants {

    /**
     * 对齐方式: 起始(左/上), 居中, 末端(右/下)
     */
    public enum PAlign {
        START, CENTER, END
    }

    public enum PRotate {
        Rotate_0, Rotate_90, Rotate_180, Rotate_270
    }

    /**
     * 标签文字的字符点阵高度
     */
    public enum LableFontSize {
        Size_16, Size_24, Size_32, Size_48, Size_64, Size_72, Size_96
    }

    /**
     * 打印纸宽度: 58mm 为 384 点, 80mm 为 576 点, 100mm 为 812 点
     */
    public enum LablePaperType {
        Size_58mm, Size_80mm, Size_100mm
    }

    public enum PBarcodeType {
        UPC_A, UPC_E, JAN3_EAN13, JAN8_EAN8, CODE39, CODABAR, CODE93, CODE128, JAN128
    }

    public enum TwoDarCodeType {
        QR, DMATRIX
    }
}
