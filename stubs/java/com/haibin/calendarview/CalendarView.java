// Replacement for the CalendarView library's CalendarView (com.haibin.calendarview), which no
// registry here serves; written from the app's caller DateRangeFragment (range picking).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Range-picking calendar: a week bar over a scrolling list of months (MonthViewPager) between the
 * limits given to setRange. The first tap picks the range's start, the next tap on the same or a
 * later day its end (a tap before the start starts again from there), a tap after an end starts a
 * new range; each pick is reported to the OnCalendarRangeSelectListener. Taps outside the limits
 * are reported as out of range and change nothing. The month view class comes from the layout's
 * month_view attribute (a RangeMonthView subclass with a (Context) constructor).
 */
public class CalendarView extends FrameLayout {

    /**
     * The week bar always starts on Sunday with these fixed Chinese names in this stub; the
     * library follows its week-start setting and its string resources.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final String mMonthViewClass;
    private final MonthViewPager mMonthViewPager;
    private final ScrollView mYearLayout;
    private final LinearLayout mYearList;
    private final MonthAdapter mAdapter = new MonthAdapter();
    private final List<int[]> mMonths = new ArrayList<>();

    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    private Calendar mSelectStart;
    private Calendar mSelectEnd;
    private int mShownMonthIndex = -1;

    private OnCalendarRangeSelectListener mRangeSelectListener;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthViewClass = readAttribute(attrs, "month_view");

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        for (String name : WEEK) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding, 0, padding);
            text.setTextColor(0xFF333333);
            weekBar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(weekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The month pager here is a RecyclerView that scrolls through all months as one list,
        // where the library's MonthViewPager is a ViewPager that pages one month at a time;
        // getMonthViewPager hands out this list.
        mMonthViewPager = new MonthViewPager(context);
        mMonthViewPager.setAdapter(mAdapter);
        content.addView(mMonthViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mYearLayout = new ScrollView(context);
        mYearLayout.setBackgroundColor(Color.WHITE);
        mYearList = new LinearLayout(context);
        mYearList.setOrientation(LinearLayout.VERTICAL);
        mYearLayout.addView(mYearList);
        mYearLayout.setVisibility(GONE);
        addView(mYearLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMonthViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateShownMonth();
            }
        });
        mMonthViewPager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                updateShownMonth();
            }
        });

        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR);
        setRange(year, 1, 1, year, 12, 31);
    }

    private static String readAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public MonthViewPager getMonthViewPager() {
        return mMonthViewPager;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeSelectListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** The days that can be picked, months 1-12; the list shows the month of the last one. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinCalendar = new Calendar(minYear, minYearMonth, minYearDay);
        mMaxCalendar = new Calendar(maxYear, maxYearMonth, maxYearDay);
        mMonths.clear();
        int year = minYear;
        int month = minYearMonth;
        while (year < maxYear || (year == maxYear && month <= maxYearMonth)) {
            mMonths.add(new int[]{year, month});
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
        }
        mShownMonthIndex = -1;
        mAdapter.notifyDataSetChanged();
        mMonthViewPager.scrollToPosition(Math.max(mMonths.size() - 1, 0));
    }

    /** Starts a new range at this day (month 1-12) and reports it as a start. */
    public void setSelectStartCalendar(int year, int month, int day) {
        mSelectStart = new Calendar(year, month, day);
        mSelectEnd = null;
        if (mRangeSelectListener != null) {
            mRangeSelectListener.onCalendarRangeSelect(mSelectStart, false);
        }
        refreshMonths();
    }

    /** Ends the started range at this day (month 1-12) and reports it as an end. */
    public void setSelectEndCalendar(int year, int month, int day) {
        Calendar end = new Calendar(year, month, day);
        if (mSelectStart == null || end.compareTo(mSelectStart) < 0) {
            return;
        }
        mSelectEnd = end;
        if (mRangeSelectListener != null) {
            mRangeSelectListener.onCalendarRangeSelect(mSelectEnd, true);
        }
        refreshMonths();
    }

    public void clearSelectRange() {
        mSelectStart = null;
        mSelectEnd = null;
        refreshMonths();
    }

    /** Shows the list of years with the given one marked; picking one shows its months again. */
    public void showYearSelectLayout(int year) {
        // The library's year view shows each year's months as small grids to pick from; here it is
        // a plain list of year numbers, and a pick keeps the month number last shown, as
        // closeYearSelectLayout does.
        mYearList.removeAllViews();
        int padding = dp(14);
        for (int y = mMinCalendar.getYear(); y <= mMaxCalendar.getYear(); y++) {
            final int pickedYear = y;
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(y));
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding, 0, padding);
            text.setTextColor(y == year ? 0xFF2196F3 : 0xFF333333);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeYearSelectLayout(pickedYear);
                }
            });
            mYearList.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mYearLayout.setVisibility(VISIBLE);
    }

    private void closeYearSelectLayout(int year) {
        mYearLayout.setVisibility(GONE);
        int month = mShownMonthIndex >= 0 && mShownMonthIndex < mMonths.size() ? mMonths.get(mShownMonthIndex)[1] : 1;
        int index = monthIndex(year, month);
        if (index < 0) {
            index = year <= mMinCalendar.getYear() ? 0 : mMonths.size() - 1;
        }
        if (mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        mMonthViewPager.scrollToPosition(index);
    }

    private int monthIndex(int year, int month) {
        for (int i = 0; i < mMonths.size(); i++) {
            if (mMonths.get(i)[0] == year && mMonths.get(i)[1] == month) {
                return i;
            }
        }
        return -1;
    }

    boolean isInRange(Calendar calendar) {
        return calendar.compareTo(mMinCalendar) >= 0 && calendar.compareTo(mMaxCalendar) <= 0;
    }

    /** Whether the day lies in the picked range (the start alone while no end is picked). */
    boolean isSelected(Calendar calendar) {
        if (mSelectStart == null) {
            return false;
        }
        if (mSelectEnd == null) {
            return calendar.equals(mSelectStart);
        }
        return calendar.compareTo(mSelectStart) >= 0 && calendar.compareTo(mSelectEnd) <= 0;
    }

    /** A tap on a day of a month view. */
    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (mRangeSelectListener != null) {
                mRangeSelectListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        boolean isEnd;
        // No range length limits are kept here: the library can bound a range by a minimum and
        // maximum number of days and report a breach through onSelectOutOfRange, which nothing in
        // this stub calls.
        if (mSelectStart == null || mSelectEnd != null || calendar.compareTo(mSelectStart) < 0) {
            mSelectStart = calendar;
            mSelectEnd = null;
            isEnd = false;
        } else {
            mSelectEnd = calendar;
            isEnd = true;
        }
        if (mRangeSelectListener != null) {
            mRangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
        }
        refreshMonths();
    }

    private void refreshMonths() {
        for (int i = 0; i < mMonthViewPager.getChildCount(); i++) {
            View child = mMonthViewPager.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                for (int j = 0; j < group.getChildCount(); j++) {
                    group.getChildAt(j).invalidate();
                }
            }
        }
    }

    private void updateShownMonth() {
        if (mMonthViewPager.getWidth() == 0) {
            return;
        }
        View center = mMonthViewPager.findChildViewUnder(mMonthViewPager.getWidth() / 2f, mMonthViewPager.getHeight() / 2f);
        if (center == null) {
            center = mMonthViewPager.getChildCount() > 0 ? mMonthViewPager.getChildAt(0) : null;
        }
        if (center == null) {
            return;
        }
        int index = mMonthViewPager.getChildAdapterPosition(center);
        if (index == RecyclerView.NO_POSITION || index == mShownMonthIndex) {
            return;
        }
        mShownMonthIndex = index;
        if (mMonthChangeListener != null) {
            int[] month = mMonths.get(index);
            mMonthChangeListener.onMonthChange(month[0], month[1]);
        }
    }

    private RangeMonthView newMonthView() {
        if (mMonthViewClass != null && mMonthViewClass.length() > 0) {
            try {
                return (RangeMonthView) Class.forName(mMonthViewClass).getConstructor(Context.class)
                        .newInstance(getContext());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("month_view " + mMonthViewClass + " is not a RangeMonthView", e);
            }
        }
        return new DefaultRangeMonthView(getContext());
    }

    private final class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.Holder> {

        final class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final RangeMonthView monthView;

            Holder(LinearLayout view, TextView title, RangeMonthView monthView) {
                super(view);
                this.title = title;
                this.monthView = monthView;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(8), 0, dp(8));
            title.setTextColor(0xFF333333);
            item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            RangeMonthView monthView = newMonthView();
            item.addView(monthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(item, title, monthView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            int[] month = mMonths.get(position);
            holder.title.setText(month[0] + "年" + month[1] + "月");
            holder.title.setVisibility(mMonthViewPager.isVertical() ? VISIBLE : GONE);
            holder.monthView.setup(CalendarView.this, month[0], month[1]);
        }

        @Override
        public int getItemCount() {
            return mMonths.size();
        }
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    /**
     * Nothing in this stub calls this listener or offers a selection mode other than ranges; the
     * library calls onCalendarSelect for taps in its single-select mode.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
