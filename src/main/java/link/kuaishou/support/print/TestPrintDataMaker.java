/*
 * Builds the byte chunks for a test print: a centred QR code of the stored text, then a line feed
 * and a partial paper cut. getPrintData picks a writer by paper width, gathers its command bytes
 * in order, and returns an empty list if any step throws.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter110mm;
import am.util.printer.PrinterWriter58mm;
import am.util.printer.PrinterWriter80mm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import link.libcore.util.QRCodeUtil;

public class TestPrintDataMaker implements PrintDataMaker {

    private Context context;
    private String qr;
    private int width;
    private int height;

    public TestPrintDataMaker(Context context, String qr, int width, int height) {
        this.context = context;
        this.qr = qr;
        this.width = width;
        this.height = height;
    }


    @Override
    public List<byte[]> getPrintData(int width) {
        List<byte[]> bytes = new ArrayList<>();
        PrinterWriter printerWriter = null;
        try {
            // Widths are paper sizes in millimetres, and only 58 uses the height and width given
            // to the constructor. Any value other than 58, 80 or 110 leaves the writer null, so
            // the next call throws and the catch returns an empty list.
            if (width == 58) {
                printerWriter = new PrinterWriter58mm(height, this.width);
            } else if (width == 80) {
                printerWriter = new PrinterWriter80mm();
            } else if (width == 110) {
                printerWriter = new PrinterWriter110mm();
            }
            printerWriter.setAlignCenter();
            bytes.add(printerWriter.getDataAndReset());
            // The QR bitmap is always 180 by 180 pixels, whatever the paper width.
            bytes.addAll(printerWriter.getImageByte(QRCodeUtil.createQRCodeBitmap(qr, 180, 180)));
            printerWriter.printLineFeed();
            printerWriter.feedPaperCutPartial();
            bytes.add(printerWriter.getDataAndClose());
        } catch (Exception e) {
            // Partial chunks are dropped, so a failed job yields nothing rather than half a
            // ticket.
            bytes = new ArrayList<>();
        }
        return bytes;
    }

}
