package link.libcore.view.widget.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Counts down to a fixed moment on the elapsed-realtime clock on the main thread, telling its
 * listener the time left once at start and then every interval, and once more when the moment is
 * reached. Each countdown belongs to one view, which the listener gets back.
 */
public class CountDownTimers {
    private final View mView;
    private final long mMillis;
    private final long mInterval;
    private final OnCountDownListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long left = mMillis - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mCancelled = true;
                mListener.onFinish(mView);
                return;
            }
            mListener.onTick(mView, left);
            // The next tick falls on the next interval boundary before the end, or at the end.
            long delay = left % mInterval;
            if (delay == 0) {
                delay = mInterval;
            }
            mHandler.postDelayed(this, delay);
        }
    };

    /**
     * @param millis            the moment the countdown ends, on SystemClock.elapsedRealtime()
     * @param countDownInterval milliseconds between ticks
     */
    public CountDownTimers(View view, long millis, long countDownInterval, OnCountDownListener listener) {
        mView = view;
        mMillis = millis;
        mInterval = countDownInterval > 0 ? countDownInterval : 1000;
        mListener = listener;
    }

    public void start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    /**
     * Stops the countdown; its listener hears nothing more, not even onFinish.
     */
    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public View getView() {
        return mView;
    }

    public interface OnCountDownListener {
        void onTick(View view, long millisUntilFinished);

        void onFinish(View view);
    }
}
