/*
 * Captures each byte that ESCP and CPCL write through an in-memory Pipe and compares it with the
 * expected ESC/P or CPCL sequence. The pipe can be set to refuse bitmap band commands (ESC *),
 * which lets a test see printBitmap report a failed send.
 */
package link.kuaishou.support.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fendario.print.PrintCommands.CPCL;
import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Transmission.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The ESC/P commands the dot-matrix receipts (SalePrintDsMaker and the like) send through ESCP.
 */
@RunWith(RobolectricTestRunner.class)
public class DotMatrixCommandTest {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /** When set, the pipe fails to send ESC * (a bitmap band's command). */
    private boolean bandsFail;

    private final Pipe pipe = new Pipe() {
        @Override
        public boolean send(byte[] buffer, int offset, int count) {
            // Only writes that start with ESC * are refused; the other commands of the same job
            // still go through and are recorded.
            if (bandsFail && count > 1 && buffer[offset] == 27 && buffer[offset + 1] == '*') {
                return false;
            }
            sent.write(buffer, offset, count);
            return true;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            return -1;
        }

        @Override
        public void close() {
        }

        @Override
        public boolean setTimeOut(int timeOut) {
            return false;
        }

        @Override
        public boolean isConnected() {
            return true;
        }
    };

    @Test
    public void textLinesAndBoldInGbk() {
        ESCP escp = new ESCP(pipe);
        assertTrue(escp.setFontBold(true));
        escp.printText("合计");
        escp.setFontBold(false);
        escp.lineFeed();
        escp.formFeed();

        byte[] text = "合计".getBytes(Charset.forName("GBK"));
        // ESC E turns bold on, then come the GBK bytes (two per character, four for 合计), then ESC
        // F turns bold off, then LF (10) and FF (12).
        assertArrayEquals(new byte[]{27, 'E', text[0], text[1], text[2], text[3], 27, 'F', 10, 12}, sent.toByteArray());
    }

    @Test
    public void bitmapPrintsIn24DotBands() {
        // With 25 rows the image needs two 24-dot bands: the first covers rows 0 to 23, the second
        // only row 24, so the last feed is 1 dot, not 24.
        Bitmap image = Bitmap.createBitmap(2, 25, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(1, 24, Color.BLACK);

        assertTrue(new ESCP(pipe).printBitmap(image, 0, 0));

        // Each band is ESC $ 0 0 (column 0), then ESC * 39 with the width 2 as low and high byte,
        // then three bytes per column, top dot in the high bit. Pixel (0,0) sets the first byte of
        // column 0 in band one, and pixel (1,24) the first byte of column 1 in band two.
        assertArrayEquals(new byte[]{27, 'J', 0,
                27, '$', 0, 0, 27, '*', 39, 2, 0, (byte) 0x80, 0, 0, 0, 0, 0, 27, 'J', 24,
                27, '$', 0, 0, 27, '*', 39, 2, 0, 0, 0, 0, (byte) 0x80, 0, 0, 27, 'J', 1,
                27, '$', 0, 0}, sent.toByteArray());
    }

    @Test
    public void bitmapReportsABandThatFailedToSend() {
        Bitmap image = Bitmap.createBitmap(2, 24, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        bandsFail = true;

        assertFalse(new ESCP(pipe).printBitmap(image, 0, 0));
    }

    /** CPCL's Code128 command: width, ratio, height, position and data, as text. */
    @Test
    public void cpclCode128SendsItsRatioAsADigit() {
        assertTrue(new CPCL(pipe).printCode128(10, 20, 1, 50, "6901"));

        assertArrayEquals("BARCODE 128 1 2 50 10 20 6901\r\n".getBytes(Charset.forName("GBK")), sent.toByteArray());
    }
}
