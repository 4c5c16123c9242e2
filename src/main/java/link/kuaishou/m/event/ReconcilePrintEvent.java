/*
 * Mutable IEvent pairing an int print code with a PrintFromData object, both set through void
 * setters. The data reference is stored as given and is null until set.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.common.PrintFromData;
import link.libcore.event.IEvent;

public class ReconcilePrintEvent implements IEvent {

    int print;
    PrintFromData mPrintFromData;

    public int getPrint() {
        return print;
    }

    public void setPrint(int print) {
        this.print = print;
    }

    public PrintFromData getPrintFromData() {
        return mPrintFromData;
    }

    public void setPrintFromData(PrintFromData printFromData) {
        mPrintFromData = printFromData;
    }
}
