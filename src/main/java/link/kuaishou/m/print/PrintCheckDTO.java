/*
 * Holds one printer status number; no method here assigns it, so it can only be read.
 */
package link.kuaishou.m.print;

public class PrintCheckDTO {

    int printerUseful;

    public int getPrinterUseful() {
        return printerUseful;
    }
}
