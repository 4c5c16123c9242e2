/*
 * Builds three NumberPicker wheels side by side for year, month and day, each showing its value as
 * two or more digits plus a unit suffix. Changes on the year or month wheel run updateDayRange, so
 * the day wheel's top matches that month's length and a day past it is pulled back. setTime seeds
 * the wheels, with today's date on construction. onSubmit reads the wheels back into a cleared
 * Calendar and passes the resulting Date to the listener.
 */
package link.libcore.view.customview.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker sheet with year, month and day wheels (Type.YEAR_MONTH_DAY). setTime puts the
 * wheels on a date; "确定" hands the wheels' date, at 00:00:00 local time, to the
 * OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    /**
     * Bounds of the year wheel; setTime clamps a date's year into them, so a 1965 date puts the
     * year wheel on 1970 but keeps its month and day.
     */
    private static final int START_YEAR = 1970;
    private static final int END_YEAR = 2100;

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mTimeSelectListener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each call appends a wheel to the row, so this order is the left-to-right order on
        // screen.
        mYear = newWheel(wheels, START_YEAR, END_YEAR, "年");
        mMonth = newWheel(wheels, 1, 12, "月");
        mDay = newWheel(wheels, 1, 31, "日");
        // One listener serves both wheels; the day wheel needs none, because changing the day
        // never changes the month's length.
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYear.setOnValueChangedListener(fixDays);
        mMonth.setOnValueChangedListener(fixDays);
        // Setting wheel values in code does not fire the change listener, which is why setTime
        // runs updateDayRange itself.
        setTime(null);
    }

    private NumberPicker newWheel(LinearLayout parent, int min, int max, final String unit) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Values below 10 get a leading zero before the unit, e.g. 5 on the month wheel
                // shows as 05 followed by the month suffix.
                return (value < 10 ? "0" + value : String.valueOf(value)) + unit;
            }
        });
        // Width 0 with weight 1 splits the row evenly between the three wheels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        parent.addView(wheel, lp);
        return wheel;
    }

    /**
     * Day wheel runs to the last day of the chosen month; a day past it moves back to that last day.
     */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set next count
        // when finding the month length.
        c.clear();
        // Calendar months are zero-based, hence the minus one; month wheel 2 in 2023 is February,
        // whose actual maximum is 28.
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is clamped before the range shrinks, e.g. day 31 after moving to April becomes
        // 30.
        int day = Math.min(mDay.getValue(), max);
        mDay.setMaxValue(max);
        mDay.setValue(day);
    }

    /**
     * Puts the wheels on date; null means today. Years outside 1970-2100 are clamped.
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int year = Math.max(START_YEAR, Math.min(END_YEAR, c.get(Calendar.YEAR)));
        mYear.setValue(year);
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // Widening to 31 first keeps a day such as 31 from being clamped against a shorter range
        // left by an earlier month; updateDayRange then narrows it to the real month.
        mDay.setMaxValue(31);
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        updateDayRange();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        mTimeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (mTimeSelectListener == null) {
            return;
        }
        // Re-applied before reading so the submitted day can never be past the month's last day.
        updateDayRange();
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() has also zeroed the milliseconds, so the Date starts exactly at the beginning of
        // the chosen day.
        c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), 0, 0, 0);
        mTimeSelectListener.onTimeSelect(c.getTime());
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
