/*
 * Checked exception for a failed read from the printer, carrying only a message.
 */
package am.util.printer.sp.exception;

/**
 * 从打印机读取数据失败.
 */
public class ReadException extends Exception {

    public ReadException(String message) {
        super(message);
    }
}
