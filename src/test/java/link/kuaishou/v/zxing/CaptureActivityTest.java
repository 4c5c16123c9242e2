/*
 * Checks how the scanner activity turns camera frames into scan results, by feeding `decodeFrame`
 * QR images drawn in memory and collecting the `CaptureEvent`s that reach the app event bus.
 * `start` launches the activity with a `from_view` tag and the `more_scan` switch. In single-scan
 * mode one decoded code posts one event and closes the activity. In more-scan mode each code waits
 * for a `CaptureMoreEvent`: a reload lets the next frame through, and a finish closes the
 * activity.
 */
package link.kuaishou.v.zxing;

import link.kuaishou.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {

    /** The bare luminance plane of a QR code holding text, as a camera frame gives it. */
    private static byte[] qrFrame(String text, int size) throws Exception {
        // The writer scales the code to `size` by `size`, so each matrix cell matches one frame
        // byte.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become 0 and light ones 255, stored row after row; at size 200 the
                // pixel x=3, y=2 sits at index 2*200+3=403.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * `from_view` comes back in each posted event, and `more_scan` chooses between closing after
     * one code and scanning on.
     */
    private static CaptureActivity start(int fromView, boolean moreScan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("from_view", fromView).putExtra("more_scan", moreScan);
        return AppRun.launch(CaptureActivity.class, intent);
    }

    @Test
    public void singleScanPostsTheCodeWithItsTagAndCloses() throws Exception {
        List<CaptureEvent> events = new ArrayList<>();
        // Subscribing before launch means no posted event is missed, and disposing after the
        // decoding keeps later posts out of this list.
        Disposable d = AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(events::add);
        CaptureActivity activity = start(17, false);

        // A frame of all zero bytes holds no code, so no event is posted and the count of 1 below
        // holds.
        assertFalse(activity.decodeFrame(new byte[200 * 200], 200, 200)); // a blank frame: no code
        assertTrue(activity.decodeFrame(qrFrame("XSD20240101001", 200), 200, 200));
        d.dispose();

        assertEquals(1, events.size());
        assertEquals("XSD20240101001", events.get(0).getQrcode());
        assertEquals(17, events.get(0).getFrom_view());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreScanWaitsForThePageBeforeTheNextCodeAndClosesOnFinish() throws Exception {
        List<CaptureEvent> events = new ArrayList<>();
        Disposable d = AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(events::add);
        CaptureActivity activity = start(4, true);
        byte[] frame = qrFrame("SKU-0001", 200);

        assertTrue(activity.decodeFrame(frame, 200, 200));
        // Until the page answers, an identical frame is refused, so only two events reach the list
        // below.
        assertFalse(activity.decodeFrame(frame, 200, 200)); // the page has not answered yet
        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReload(true));
        assertTrue(activity.decodeFrame(frame, 200, 200));
        assertFalse(activity.isFinishing());
        // Only this finish answer closes the activity; the reload before it left the activity
        // open.
        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setFinish(true));
        d.dispose();

        assertEquals(2, events.size());
        assertEquals(4, events.get(1).getFrom_view());
        assertTrue(activity.isFinishing());
    }
}
