/*
 * Checks the bytes PrinterWriter58mm builds, using Robolectric for Bitmap. One test builds a
 * receipt split into two chunks by getDataAndReset and getDataAndClose; the other splits an image
 * into raster bands.
 */
package am.util.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrinterWriterTest {

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Joins the parts in order: strings as GBK bytes, and int arrays as one byte per element.
     */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                byte[] b = ((String) part).getBytes(GBK);
                out.write(b, 0, b.length);
            } else {
                for (int b : (int[]) part) {
                    out.write(b);
                }
            }
        }
        return out.toByteArray();
    }

    @Test
    public void receiptOn58mmPaper() throws Exception {
        PrinterWriter printer = new PrinterWriter58mm();
        printer.setAlignCenter();
        printer.setFontSize(1);
        printer.setEmphasizedOn();
        printer.print("销售单");
        printer.printLineFeed();
        // getDataAndReset returns what was built so far. Only this first chunk has the bytes ahead
        // of the alignment command, so the reset does not write them again.
        byte[] title = printer.getDataAndReset();

        printer.setFontSize(0, 1);
        printer.setEmphasizedOff();
        printer.setAlignLeft();
        printer.print("合计：2件");
        printer.printLineFeed();
        printer.setFontSize(0);
        // printLine gives 32 dashes on this 58 mm writer.
        printer.printLine();
        printer.printLineFeed();
        printer.feedPaperCutPartial();
        byte[] rest = printer.getDataAndClose();

        assertArrayEquals(bytes(new int[]{0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x61, 1, 0x1D, 0x21, 0x11, 0x1B, 0x45, 1},
                "销售单", new int[]{0x0A}), title);
        assertArrayEquals(bytes(new int[]{0x1D, 0x21, 0x01, 0x1B, 0x45, 0, 0x1B, 0x61, 0}, "合计：2件",
                new int[]{0x0A, 0x1D, 0x21, 0}, "--------------------------------",
                new int[]{0x0A, 0x1D, 0x56, 0x42, 0}), rest);
    }

    @Test
    public void imageBecomesRasterBandsOfPartingHeight() throws Exception {
        Bitmap image = Bitmap.createBitmap(10, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(9, 1, Color.BLACK);
        image.setPixel(8, 2, Color.TRANSPARENT);
        // With 2 as the first argument, the 3-row image splits into bands of 2 rows and 1 row,
        // whose headers differ only in that row count.
        PrinterWriter printer = new PrinterWriter58mm(2, 384);
        printer.getDataAndReset();

        ArrayList<byte[]> bands = printer.getImageByte(image);

        assertEquals(2, bands.size());
        // Each row takes 2 bytes for 10 pixels, with the first pixel as the top bit. Row 0's black
        // pixel 0 gives 0x80, row 1's pixel 9 gives 0x40 in the second byte, and row 2's
        // transparent pixel prints as white.
        assertArrayEquals(bytes(new int[]{0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, 0x80, 0x00, 0x00, 0x40}), bands.get(0));
        assertArrayEquals(bytes(new int[]{0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, 0x00, 0x00}), bands.get(1));
    }
}
