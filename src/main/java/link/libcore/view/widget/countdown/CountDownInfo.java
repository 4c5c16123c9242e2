package link.libcore.view.widget.countdown;

/**
 * One countdown's settings: the tick interval and the moment it ends, on the
 * CountDownTask.elapsedRealtime() clock, both in milliseconds.
 */
public class CountDownInfo {
    public final long countDownInterval;
    public final long millis;

    public CountDownInfo(long countDownInterval, long millis) {
        this.countDownInterval = countDownInterval;
        this.millis = millis;
    }
}
