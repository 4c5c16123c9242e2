/*
 * Checks CountDownTask on the Robolectric main looper. until() takes a view, an end time on the
 * elapsedRealtime clock, a tick interval and a listener. It then ticks with the time left and
 * calls onFinish at the end, while cancel() stops both.
 */
package link.libcore.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import link.libcore.view.widget.countdown.CountDownInfo;
import link.libcore.view.widget.countdown.CountDownTask;
import link.libcore.view.widget.countdown.CountDownTimers;

@RunWith(RobolectricTestRunner.class)
public class CountDownTaskTest {

    /**
     * Records each tick as whole seconds left (integer division) and the end as "finish", so the
     * event lists compare as strings.
     */
    private static CountDownTimers.OnCountDownListener record(List<String> events) {
        return new CountDownTimers.OnCountDownListener() {
            @Override
            public void onTick(View view, long millisUntilFinished) {
                events.add(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish(View view) {
                events.add("finish");
            }
        };
    }

    @Test
    public void countsDownEverySecondThenFinishes() {
        View button = new View(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        // The info carries the 1000 ms interval and an end time 3000 ms ahead; until reads them
        // back as millis and countDownInterval.
        CountDownInfo info = new CountDownInfo(1000, CountDownTask.elapsedRealtime() + 3000);
        CountDownTask.create().until(button, info.millis, info.countDownInterval, record(events));
        // Five seconds of looper time cover the 3-second span: ticks at 3, 2 and 1 seconds left,
        // then finish.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[3, 2, 1, finish]", events.toString());
    }

    @Test
    public void cancelStopsWithoutFinishing() {
        View button = new View(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        CountDownTask task = CountDownTask.create();
        task.until(button, CountDownTask.elapsedRealtime() + 3000, 1000, record(events));
        // After 1.5 s, the ticks for 3 and 2 seconds left have run. cancel then prevents the
        // 1-second tick and onFinish, even though the looper runs past the end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        task.cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[3, 2]", events.toString());
    }
}
