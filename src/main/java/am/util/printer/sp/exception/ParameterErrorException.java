/*
 * Checked exception for invalid arguments, carrying only a message.
 */
package am.util.printer.sp.exception;

/**
 * 参数不合法.
 */
public class ParameterErrorException extends Exception {

    public ParameterErrorException(String message) {
        super(message);
    }
}
