// Replacement for the CalendarView library's MonthViewPager (com.haibin.calendarview), which no
// registry here serves; written from the app's caller DateRangeFragment.
package com.haibin.calendarview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** The scrolling list of months inside a CalendarView: side by side, or stacked when vertical. */
public class MonthViewPager extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();

    public MonthViewPager(Context context) {
        super(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
    }

    /** 0 (LinearLayoutManager.HORIZONTAL): one month a page; 1 (VERTICAL): months stacked. */
    public void setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
        mSnapHelper.attachToRecyclerView(orientation == LinearLayoutManager.HORIZONTAL ? this : null);
    }

    boolean isVertical() {
        return mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
