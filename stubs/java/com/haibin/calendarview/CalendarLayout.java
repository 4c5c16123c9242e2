// Replacement for the CalendarView library's CalendarLayout (com.haibin.calendarview), which no
// registry here serves; written from the app's caller DateRangeFragment.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Vertical container of a CalendarView. It shows the whole month view; expand keeps it so. */
public class CalendarLayout extends LinearLayout {

    private boolean mExpand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return mExpand;
    }

    /** Shows the whole month view. */
    public boolean expand() {
        mExpand = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        return true;
    }
}
