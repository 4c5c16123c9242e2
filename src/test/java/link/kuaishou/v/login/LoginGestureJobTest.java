/*
 * Checks under Robolectric that drawing a Z on the login screen's gesture overlay starts the
 * server-address setting activity. The stroke is built from four corner points: one down event,
 * ten move events along each of the three edges, then an up event, all sent straight to the
 * overlay; the test then polls for the started activity.
 */
package link.kuaishou.v.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import shopstub.ShopServer;

/** The login screen's drawn gesture opens the app's server-address setting. */
@RunWith(RobolectricTestRunner.class)
public class LoginGestureJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawnZOpensTheServerSetting() throws Exception {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        GestureOverlayView overlay = login.findViewById(R.id.login_gesture);
        // a "Z" stroke, as the shipped gesture holds it
        float[][] corners = {{20, 20}, {220, 20}, {20, 180}, {220, 180}};
        // Every event keeps this down time, so the overlay reads them as one gesture.
        long start = SystemClock.uptimeMillis();
        touch(overlay, MotionEvent.ACTION_DOWN, start, 20, 20);
        float x = 20;
        float y = 20;
        for (int c = 1; c < corners.length; c++) {
            for (int s = 1; s <= 10; s++) {
                // Each move steps a tenth along the current edge: from (20, 20) to (220, 20), s =
                // 5 gives x = 20 + 200 × 5 / 10 = 120, y = 20.
                x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * s / 10f;
                y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * s / 10f;
                touch(overlay, MotionEvent.ACTION_MOVE, start, x, y);
            }
        }
        // The up event lands on the last point reached, (220, 180).
        touch(overlay, MotionEvent.ACTION_UP, start, x, y);

        assertTrue(AppRun.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 2000));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TestSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void touch(GestureOverlayView overlay, int action, long start, float x, float y) {
        // obtain takes events from a shared pool, so each one is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0);
        overlay.dispatchTouchEvent(event);
        event.recycle();
    }
}
