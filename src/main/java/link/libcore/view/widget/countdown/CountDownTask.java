package link.libcore.view.widget.countdown;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs countdowns for views (for example the "get SMS code" button), one at a time per view.
 */
public class CountDownTask {
    private final List<CountDownTimers> mTimers = new ArrayList<>();

    public static CountDownTask create() {
        return new CountDownTask();
    }

    /**
     * The clock that countdown end moments are given on.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Counts down for view until millis (on elapsedRealtime()), ticking every countDownInterval
     * ms. A countdown already running for the same view is replaced.
     */
    public CountDownTask until(View view, long millis, long countDownInterval, CountDownTimers.OnCountDownListener listener) {
        Iterator<CountDownTimers> it = mTimers.iterator();
        while (it.hasNext()) {
            CountDownTimers timer = it.next();
            if (timer.getView() == view) {
                timer.cancel();
                it.remove();
            }
        }
        CountDownTimers timer = new CountDownTimers(view, millis, countDownInterval, listener);
        mTimers.add(timer);
        timer.start();
        return this;
    }

    /**
     * Stops every countdown of this task.
     */
    public void cancel() {
        for (CountDownTimers timer : mTimers) {
            timer.cancel();
        }
        mTimers.clear();
    }
}
