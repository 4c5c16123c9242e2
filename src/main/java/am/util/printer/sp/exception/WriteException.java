/*
 * Checked exception for a failed write to the printer, carrying only a message.
 */
package am.util.printer.sp.exception;

/**
 * 向打印机写入数据失败.
 */
public class WriteException extends Exception {

    public WriteException(String message) {
        super(message);
    }
}
