/*
 * Date-range picker that preloads a start and end date from its arguments (or a default window
 * ending today), lets the user pick a range on a calendar limited to 2018-01-01 through today, and
 * on confirm checks the span. The chosen dates live as Chinese-formatted text in two text views,
 * updated by the range-select callback. Confirm reads those texts, limits the span to 366 days
 * when the day flag is set and to 92 days otherwise, then posts a KsNewDateEvent with yyyy-MM-dd
 * dates and closes. The month title toggles between expanding the calendar and opening the year
 * selector.
 */
package link.kuaishou.v.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;
import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class DateRangeFragment extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarRangeSelectListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private TextView mTvMonth;
    TextView mTextLeftDate;
    TextView mTextRightDate;
    int mYear = 2021;
    /**
     * Taken from the "comm_data" argument; true allows a span of up to 366 days, false up to 92.
     */
    private boolean mIsDay;
    /**
     * Start and end arrive as yyyy-MM-dd strings, the format they are parsed with below.
     */
    private String mStartDay;
    private String mEndDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_range_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mIsDay = bundle.getBoolean("comm_data");
            mStartDay = bundle.getString("start_time");
            mEndDay = bundle.getString("end_time");
        }
        mCalendarLayout = xFindViewById(R.id.calendarLayout);
        mTvMonth = xFindViewById(R.id.tv_month);
        mCalendarView = xFindViewById(R.id.calendarview);
        mTextLeftDate = xFindViewById(R.id.tv_left_date);
        mTextRightDate = xFindViewById(R.id.tv_right_date);
        mCalendarView.getMonthViewPager().setOrientation(1);
        // If either bound is missing, both are replaced: the start by DateUtil.getDay(-29) and the
        // end by today's formatted date.
        if (StringUtil.isEmpty(mStartDay) || StringUtil.isEmpty(mEndDay)) {
            mStartDay = DateUtil.getDay(-29);
            mEndDay = DateUtil.formatDate(new Date());
        }
        mCalendarView.setOnCalendarRangeSelectListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Paging to another month also updates mYear, which the year selector opens on.
                mTvMonth.setText(year + "年" + month + "月");
                mYear = year;
            }
        });

        Date startDate = DateUtil.parseDate(mStartDay, "yyyy-MM-dd");
        Date endDate = DateUtil.parseDate(mEndDay, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // java.util.Calendar months are zero-based while the calendar view takes one-based months,
        // hence the +1 here and in the two selections below.
        mCalendarView.setRange(2018, 1, 1,//起始范围
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        calendar.setTime(startDate);
        mCalendarView.setSelectStartCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The calendar is cleared before it is reused for the end date.
        calendar.clear();
        calendar.setTime(endDate);
        mCalendarView.setSelectEndCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        xFindViewById(R.id.tv_month).setOnClickListener(this);
        xFindViewById(R.id.tv_close).setOnClickListener(this);
        xFindViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMinRange) {
    }

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
        // On the first tap of a range both texts get the same day, so a single-day range can be
        // confirmed without a second tap.
        if (!isEnd) {
            mTextLeftDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
            mTextRightDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        } else {
            mTextRightDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        }
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        mTvMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
    }

    @Override
    public void onYearChange(int year) {
        // The title shows only the year while the year layout is active.
        mTvMonth.setText(String.valueOf(year));
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped, so confirm cannot post
        // the event twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_close:
                onBackPressed();
                break;
            case R.id.tv_commit:
                // Confirm relies on the text views, not on the calendar's selection, so an empty
                // text blocks it with a toast.
                String startDay = mTextLeftDate.getText().toString();
                String endDay = mTextRightDate.getText().toString();
                if (StringUtil.isEmpty(startDay)) {
                    ToastUtils.showShort("请选择开始日期");
                    return;
                }
                if (StringUtil.isEmpty(endDay)) {
                    ToastUtils.showShort("请选择结束日期");
                    return;
                }
                if (mIsDay) {
                    // The limit is checked on whole days. For example, an end 94 days after the
                    // start gives 94 > 92 and is rejected when the day flag is false, while 92
                    // passes.
                    if (differentDaysByMillisecond(DateUtil.parseDate(startDay, "yyyy年MM月dd日"),
                            DateUtil.parseDate(endDay, "yyyy年MM月dd日")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");

                        // The start text is rebuilt from the end text through DateUtil.getDay with
                        // the same limit, and the calendar selection is cleared. The method
                        // returns without posting, so the user must confirm again.
                        mTextLeftDate.setText(DateUtil.getDay(mTextRightDate.getText().toString(),
                                "yyyy年MM月dd日", false, 366));
                        mCalendarView.clearSelectRange();
                        return;
                    }
                } else {
                    if (differentDaysByMillisecond(DateUtil.parseDate(startDay, "yyyy年MM月dd日"),
                            DateUtil.parseDate(endDay, "yyyy年MM月dd日")) > 92) {
                        ToastUtils.showShort("查询时间跨度大于92天，已经调后时间。");

                        mTextLeftDate.setText(DateUtil.getDay(mTextRightDate.getText().toString(),
                                "yyyy年MM月dd日", false, 92));
                        mCalendarView.clearSelectRange();
                        return;
                    }
                }

                // The Chinese-formatted texts are parsed and reformatted with DateUtil.formatDate
                // before the event is posted, and the fragment then closes.
                KsNewDateEvent event = new KsNewDateEvent();
                event.setStartDate(DateUtil.formatDate(DateUtil.parseDate(startDay, "yyyy年MM月dd日")));
                event.setEndDate(DateUtil.formatDate(DateUtil.parseDate(endDay, "yyyy年MM月dd日")));
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.tv_month:
                // The first tap only expands a collapsed calendar; a tap while it is expanded
                // opens the year selector on mYear.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTvMonth.setText("" + mYear);
                break;
        }
    }

    /**
     * 获取两个日期之间的间隔天数
     */
    private int differentDaysByMillisecond(Date date1, Date date2) {
        // Divides the millisecond difference by 86,400,000 and casts to int, truncating toward
        // zero; a later first date gives a negative count.
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
        return days;
    }
}
