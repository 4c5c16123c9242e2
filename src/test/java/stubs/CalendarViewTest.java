package stubs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Taps on the calendar pick the range that DateRangeFragment is told about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

    private final List<String> mReported = new ArrayList<>();

    @Test
    public void tapsPickStartThenEndAndDaysOutsideTheRangeAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendarView = new CalendarView(activity, null);
        activity.setContentView(calendarView);
        calendarView.getMonthViewPager().setOrientation(1);
        calendarView.setRange(2024, 1, 8, 2024, 1, 31);
        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
                mReported.add("out " + calendar.getDay());
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                mReported.add((isEnd ? "end " : "start ") + calendar.getMonth() + "/" + calendar.getDay());
            }
        });
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        calendarView.layout(0, 0, 700, 1600);
        View january = ((ViewGroup) calendarView.getMonthViewPager().findViewHolderForAdapterPosition(0).itemView)
                .getChildAt(1);

        tap(january, 20);
        tap(january, 10);
        tap(january, 15);
        tap(january, 5);

        List<String> expected = new ArrayList<>();
        expected.add("start 1/20");
        expected.add("start 1/10");
        expected.add("end 1/15");
        expected.add("out 5");
        assertEquals(expected, mReported);
    }

    /** January 2024 starts on a Monday and has five week rows. */
    private static void tap(View january, int day) {
        int index = day;
        float cellWidth = january.getWidth() / 7f;
        float cellHeight = january.getHeight() / 5f;
        float x = (index % 7) * cellWidth + cellWidth / 2;
        float y = (index / 7) * cellHeight + cellHeight / 2;
        long now = SystemClock.uptimeMillis();
        january.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        january.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
