/*
 * Checked exception for a printer port that was never set up; it carries only a message.
 */
package am.util.printer.sp.exception;

/**
 * 打印机端口未建立.
 */
public class PrinterPortNullException extends Exception {

    public PrinterPortNullException(String message) {
        super(message);
    }
}
