/*
 * Checks, under Robolectric, that each Bluetooth printing path in the package puts the expected
 * bytes on the printer's socket: TSPL built by LabelCommand and sent through BluetoothPort, the
 * CPCL pages of PrinterCpclSDK and PrinterInstance, and the asynchronous PrintExecutor. Before
 * each test, setUp grants the connect permission and creates the RFCOMM socket for the one device
 * address. After the code has written, received reads back exactly the expected number of bytes
 * from that socket's sink. Expected text is encoded as GBK, so Chinese labels compare byte for
 * byte.
 */
package am.util.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.util.printer.jb.BluetoothPort;
import am.util.printer.jb.EscCommand;
import am.util.printer.jb.LabelCommand;
import am.util.printer.sp.PrinterConstants;
import am.util.printer.sp.PrinterInstance;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * The printer is a Bluetooth device: Robolectric's Bluetooth shadows hand every RFCOMM connect the
 * same socket, whose sink holds what the code wrote to the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Created in setUp for the same address the code under test connects to, so its shadow is the
     * socket whose sink the tests read.
     */
    private BluetoothSocket printerSocket;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        printerSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /**
     * Reads until length bytes have arrived or the stream has ended, so a short write gives a
     * shorter array that assertArrayEquals then rejects. It then asserts that nothing is left
     * unread, so bytes written beyond what a test expects fail it too.
     */
    private byte[] received(int length) throws IOException {
        InputStream sink = shadowOf(printerSocket).getOutputStreamSink();
        byte[] data = new byte[length];
        int n = 0;
        while (n < length) {
            int r = sink.read(data, n, length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        assertEquals(0, sink.available());
        // Trims the buffer to the bytes actually read when the stream ended early.
        return Arrays.copyOf(data, n);
    }

    @Test
    public void labelReachesThePrinterAsTspl() throws IOException {
        // One 8-pixel row with only the first pixel black, so the expected bitmap data is the
        // single byte 0x7F, with only its top bit clear.
        Bitmap logo = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.WHITE);
        logo.setPixel(0, 0, Color.BLACK);
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30);
        tsc.addGap(2);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addText(10, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "售价:99");
        tsc.addQRCode(200, 10, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "A01");
        tsc.add1DBarcode(10, 60, LabelCommand.BARCODETYPE.CODE128, 40, LabelCommand.READABEL.EANBEL,
                LabelCommand.ROTATION.ROTATION_0, "6901");
        // addBitmap returns the bitmap's height in rows, asserted below as 1.
        int height = tsc.addBitmap(100, 120, LabelCommand.BITMAP_MODE.OVERWRITE, 8, logo);
        tsc.addPrint(2, 1);

        BluetoothPort port = new BluetoothPort(MAC);
        assertTrue(port.openPort());
        Vector<Byte> command = tsc.getCommand();
        port.writeDataImmediately(command, 0, command.size());
        port.closePort();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Each builder call becomes one CRLF-ended line, in call order. SIMPLIFIED_CHINESE is sent
        // as the font name TSS24.BF2 and CODE128 as "128". The bitmap header gives 1 byte per row
        // and 1 row before its data.
        expected.write(("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 0,0\r\nSET TEAR ON\r\nCLS\r\n"
                + "TEXT 10,10,\"TSS24.BF2\",0,2,2,\"售价:99\"\r\n"
                + "QRCODE 200,10,L,4,A,0,\"A01\"\r\n"
                + "BARCODE 10,60,\"128\",40,1,0,2,2,\"6901\"\r\n"
                + "BITMAP 100,120,1,1,0,").getBytes(GBK));
        // TSPL bitmaps print the 0 bits
        expected.write(0x7F);
        expected.write("\r\nPRINT 2,1\r\n".getBytes(GBK));
        assertEquals(1, height);
        assertArrayEquals(expected.toByteArray(), received(expected.size()));
    }

    @Test
    public void cpclPageAndConnectStates() throws IOException {
        List<Integer> states = new ArrayList<>();
        PrinterCpclSDK sdk = new PrinterCpclSDK();
        // Records each state the SDK reports, in order.
        sdk.setOnStateChangedListener(states::add);

        sdk.connect(MAC);
        sdk.pageSetup(816, 300, 2);
        sdk.drawText(40, 80, "客户:张三", 3, 0, 1, false, false);
        // The SDK writes the QR code as "B QR ... U 6" with "LA," before its data, unlike
        // PrinterInstance's "BARCODE QR" and "MA," in the next test.
        sdk.drawQrCode(640, 10, "CK001", 0, 2, 0);
        // The first argument, the line width, goes last in the BOX line.
        sdk.drawBox(1, 50, 200, 790, 280);
        sdk.print(0, 1);
        sdk.disconnect();
        // the shadow socket cannot connect once closed, as a printer that went away
        sdk.connect(MAC);

        // There are only two states: the first connect's SUCCESS and the failed reconnect's
        // ERROR_1. Disconnecting reports none, and the failed connect writes nothing, so the sink
        // holds just the one page.
        assertEquals(Arrays.asList(PrintConstant.SUCCESS, PrintConstant.ERROR_1), states);
        String page = "! 0 200 200 300 2\r\nPAGE-WIDTH 816\r\n"
                + "SETMAG 2 2\r\nSETBOLD 1\r\nTEXT 24 0 40 80 客户:张三\r\nSETBOLD 0\r\nSETMAG 0 0\r\n"
                + "B QR 640 10 M 2 U 6\r\nLA,CK001\r\nENDQR\r\n"
                + "BOX 50 200 790 280 1\r\nFORM\r\nPRINT\r\n";
        byte[] expected = page.getBytes(GBK);
        assertArrayEquals(expected, received(expected.length));
    }

    @Test
    public void spLabelWithQrCodeInGbk() throws IOException {
        PrinterInstance printer = PrinterInstance.getPrinterInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Handler(Looper.getMainLooper()));
        assertTrue(printer.openConnection());
        // Paper size, width 816 and height 300 give the same header as the SDK's page, except that
        // it ends in 1 rather than the 2 the SDK test passed.
        printer.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 816, 300);
        printer.drawText(10, 20, "客户:李四", PrinterConstants.LableFontSize.Size_48, PrinterConstants.PRotate.Rotate_0, 0, 0, 0);
        printer.drawQrCode(50, 100, "HCC01", PrinterConstants.PRotate.Rotate_0, 4, 1);
        printer.print(PrinterConstants.PRotate.Rotate_0, 1);

        byte[] expected = ("! 0 200 200 300 1\r\nPAGE-WIDTH 816\r\n"
                + "SETMAG 2 2\r\nTEXT 24 0 10 20 客户:李四\r\nSETMAG 0 0\r\n"
                + "BARCODE QR 50 100 M 2 U 4\r\nMA,HCC01\r\nENDQR\r\n"
                + "FORM\r\nPRINT\r\n").getBytes(GBK);
        assertArrayEquals(expected, received(expected.length));
        printer.closeConnection();
    }

    @Test
    public void spCenteredGraphicIsPlacedInsideItsArea() throws IOException {
        PrinterInstance printer = PrinterInstance.getPrinterInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Handler(Looper.getMainLooper()));
        assertTrue(printer.openConnection());
        Bitmap image = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // An all-white 8×2 image gives 1 byte per row and 2 rows, sent as the hex digits 0000.
        printer.drawGraphic(100, 50, 300, 150, PrinterConstants.PAlign.CENTER, PrinterConstants.PAlign.CENTER, 8, 2, image);
        printer.closeConnection();

        // 100 + (200 - 8) / 2, 50 + (100 - 2) / 2
        byte[] expected = "1 2 196 99 0000\r\n".getBytes(GBK);
        assertArrayEquals(expected, received(expected.length));
    }

    @Test
    public void spInverseTextOfTwoLinesIsInvertedOnce() throws IOException {
        PrinterInstance printer = PrinterInstance.getPrinterInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Handler(Looper.getMainLooper()));
        assertTrue(printer.openConnection());
        // This is a 100×60 box at the origin, aligned to start on both axes, and the flag set to 1
        // asks for inversion, as the expected INVERSE-LINE shows. The width holds eight of these
        // characters, so IJ starts a second line at y 27. A single INVERSE-LINE covering the whole
        // box follows both lines, rather than one per line.
        printer.drawText(0, 0, 100, 60, PrinterConstants.PAlign.START, PrinterConstants.PAlign.START, "ABCDEFGHIJ",
                PrinterConstants.LableFontSize.Size_24, 0, 1, 0, 0, PrinterConstants.PRotate.Rotate_0);
        printer.closeConnection();

        byte[] expected = ("SETMAG 1 1\r\nTEXT 24 0 0 0 ABCDEFGH\r\nSETMAG 0 0\r\n"
                + "SETMAG 1 1\r\nTEXT 24 0 0 27 IJ\r\nSETMAG 0 0\r\n"
                + "INVERSE-LINE 0 0 100 0 60\r\n").getBytes(GBK);
        assertArrayEquals(expected, received(expected.length));
    }

    @Test
    public void spPeelModeOneTurnsPeelOn() throws Exception {
        PrinterInstance printer = PrinterInstance.getPrinterInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new Handler(Looper.getMainLooper()));
        assertTrue(printer.openConnection());
        // Each setting goes out at once as its own SET line, in call order: 13 with 1 gives SET
        // PEEL ON, and 12 with 1 gives SET TEAR ON.
        printer.setPrinterTSPL(13, 1);
        printer.setPrinterTSPL(12, 1);
        printer.closeConnection();

        byte[] expected = "SET PEEL ON\r\nSET TEAR ON\r\n".getBytes(GBK);
        assertArrayEquals(expected, received(expected.length));
    }

    @Test
    public void executorSendsTheReceiptAndReportsStates() throws Exception {
        List<Integer> states = new ArrayList<>();
        // Integer.MIN_VALUE marks "no result yet"; awaitResult polls until the result listener
        // replaces it.
        int[] result = {Integer.MIN_VALUE};
        // The 110 given here comes back as the request's type argument, which the first lambda
        // below sends as the text "110".
        PrintExecutor executor = new PrintExecutor(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), 110);
        executor.setOnStateChangedListener(states::add);
        executor.setOnPrintResultListener(code -> result[0] = code);

        executor.doPrinterRequestAsync(type -> Arrays.asList(new byte[]{0x1B, 0x40}, ("" + type).getBytes(GBK)));
        awaitResult(result);

        assertEquals(PrintSocketHolder.ERROR_0, result[0]);
        assertEquals(PrintSocketHolder.STATE_3, (int) states.get(states.size() - 1));
        // The request's two arrays arrive back to back: the two fixed bytes, then the type as
        // text.
        assertArrayEquals(new byte[]{0x1B, 0x40, '1', '1', '0'}, received(5));

        // the app offers another printer when the connect fails (-2); the closed shadow socket
        // cannot connect again
        executor.closeSocket();
        // Both the state list and the sentinel are reset, so the second run's checks see only its
        // own reports.
        states.clear();
        result[0] = Integer.MIN_VALUE;
        executor.doPrinterRequestAsync(type -> Arrays.asList(new byte[]{0x1B, 0x40}));
        awaitResult(result);

        assertEquals(PrintSocketHolder.ERROR_2, result[0]);
        assertEquals(PrintSocketHolder.ERROR_2, (int) states.get(states.size() - 1));
    }

    /**
     * Polls up to 200 times, each time sleeping 10 ms and then running the tasks queued on the
     * main looper, so listener calls posted there are delivered. On timeout it just returns,
     * leaving the sentinel for the following assert to reject.
     */
    private static void awaitResult(int[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
