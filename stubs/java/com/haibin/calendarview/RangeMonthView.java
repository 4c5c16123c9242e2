// Replacement for the CalendarView library's RangeMonthView (com.haibin.calendarview), which no
// registry here serves; written from the app's subclass KsRangeView and DateRangeFragment.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One month of a range-picking CalendarView: seven columns starting on Sunday, one row per week,
 * only the month's own days. A tap on a day goes to the CalendarView, which keeps the range. A
 * subclass draws each day: onDrawSelected for days inside the picked range (told whether the day
 * before and the day after are in it too), onDrawScheme for marked days, and onDrawText for every
 * day.
 */
public abstract class RangeMonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    private CalendarView mCalendarView;
    private int mYear;
    private int mMonth;
    private int mOffset;
    private int mDays;
    private int mLineCount;
    private boolean mPreviewed;
    private float mDownX;
    private float mDownY;

    public RangeMonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        float textSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        initTextPaint(mCurMonthTextPaint, 0xFF333333, textSize);
        initTextPaint(mOtherMonthTextPaint, 0xFFCCCCCC, textSize);
        initTextPaint(mCurDayTextPaint, 0xFFFF5722, textSize);
        initTextPaint(mSchemeTextPaint, 0xFF333333, textSize);
        initTextPaint(mSelectTextPaint, Color.WHITE, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStrokeWidth(2 * density);
        mSchemePaint.setColor(0xFFFFC107);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF2196F3);
        mItemHeight = (int) (50 * density);
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Shows the given month (1-12) of the given calendar. */
    void setup(CalendarView calendarView, int year, int month) {
        mCalendarView = calendarView;
        mYear = year;
        mMonth = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        mOffset = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        mDays = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mLineCount = (mOffset + mDays + 6) / 7;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mItemHeight * Math.max(mLineCount, 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        mPreviewed = false;
    }

    /** Called once the cell size is known, before drawing. */
    protected void onPreviewHook() {
    }

    /**
     * Draws a day inside the picked range. isSelectedPre / isSelectedNext: the day before / after
     * is inside it too. Returns whether a marked day should also get its scheme drawn.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Whether the day lies inside the calendar's selectable range (setRange). */
    protected boolean isInRange(Calendar calendar) {
        return mCalendarView == null || mCalendarView.isInRange(calendar);
    }

    /** Whether the day is blocked from being picked; no day is. */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarView == null || mItemWidth == 0) {
            return;
        }
        if (!mPreviewed) {
            mPreviewed = true;
            onPreviewHook();
        }
        for (int day = 1; day <= mDays; day++) {
            int index = mOffset + day - 1;
            int x = (index % 7) * mItemWidth;
            int y = (index / 7) * mItemHeight;
            Calendar calendar = new Calendar(mYear, mMonth, day);
            boolean hasScheme = false;
            boolean isSelected = mCalendarView.isSelected(calendar);
            if (isSelected) {
                boolean pre = mCalendarView.isSelected(calendar.plusDays(-1));
                boolean next = mCalendarView.isSelected(calendar.plusDays(1));
                boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme, pre, next);
                if (hasScheme && drawScheme) {
                    onDrawScheme(canvas, calendar, x, y, true);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y, true);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    Calendar calendar = dayAt(event.getX(), event.getY());
                    if (calendar != null && mCalendarView != null) {
                        mCalendarView.onDayClick(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The day under a point of this view, or null for an empty cell. */
    Calendar dayAt(float x, float y) {
        if (mItemWidth == 0 || x < 0 || y < 0) {
            return null;
        }
        int col = (int) (x / mItemWidth);
        int row = (int) (y / mItemHeight);
        if (col > 6) {
            return null;
        }
        int day = row * 7 + col - mOffset + 1;
        if (day < 1 || day > mDays) {
            return null;
        }
        return new Calendar(mYear, mMonth, day);
    }
}
