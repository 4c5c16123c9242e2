/*
 * Checks that ClearTextView clears its text and notifies its listener only when a tap lands on the
 * clear icon at the right edge; a tap elsewhere leaves the text alone.
 */
package link.libcore.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearTextViewTest {

    /**
     * Sends a down and an up at x and at y 10, the pair that makes a tap.
     */
    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void onlyATapOnTheIconClearsAndTellsTheListener() {
        ClearTextView view = new ClearTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(300, 60));
        view.setText("批发价");
        int[] clears = {0};
        view.setOnTextClearListener(() -> clears[0]++);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // Layout gives the view its 300-pixel width, so the icon's hit area exists at the right
        // end.
        view.layout(0, 0, 300, 60);

        tap(view, 20);
        assertEquals("批发价", view.getText().toString());
        assertEquals(0, clears[0]);

        // x 295 lies in the last few pixels of the 300-wide view, where the icon sits; the earlier
        // tap at x 20 was near the left.
        tap(view, 295);
        assertEquals("", view.getText().toString());
        assertEquals(1, clears[0]);
    }
}
