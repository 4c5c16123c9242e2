/*
 * Carries a single printer address string through a plain getter and setter pair.
 */
package link.kuaishou.m.print;

public class PrinterForm {

    String printerAdress;

    public String getPrinterAdress() {
        return printerAdress;
    }

    public void setPrinterAdress(String printerAdress) {
        this.printerAdress = printerAdress;
    }

}
