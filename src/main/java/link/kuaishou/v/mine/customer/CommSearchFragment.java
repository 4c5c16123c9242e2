/*
 * A date-range search panel for the customer list. initView shows the start and end dates from a
 * serialized CommSearchEvent passed under "comm_data", wires the click listeners and builds one
 * year-month-day picker that both date rows share. A date-row click records which end is being
 * edited in isStart and opens the picker at the date shown. The picker callback writes the chosen
 * day back to that view, but only if start is not after end. Search and clear both publish a new
 * CommSearchEvent on the app event bus with full-day time bounds, and only search closes the
 * panel.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.event.CommSearchEvent;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class CommSearchFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TimePickerView timePickerView;

    /**
     * Set by each date-row click just before the shared picker opens, and read by the picker
     * callback to decide whether the chosen day goes to the start view or the end view.
     */
    private boolean isStart;

    private CommSearchEvent mCommSearchEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_search_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);

        if (getArguments() != null) {
            mCommSearchEvent = (CommSearchEvent) getArguments().getSerializable("comm_data");
            if (this.mCommSearchEvent != null) {
                // Incoming dates are parsed and reformatted for display; with no arguments or no
                // event, the views keep the layout's own text, which the picker check and
                // parseDate later read back.
                mTvStartDate.setText(DateUtil.formatDate(DateUtil.parse(mCommSearchEvent.getBegDate())));
                mTvEndDate.setText(DateUtil.formatDate(DateUtil.parse(this.mCommSearchEvent.getEndDate())));
            }
        }

        xFindViewById(R.id.ll_start_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.btn_comm_search).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.comm_search_back).setOnClickListener(this);

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (isStart) {
                    //开始日期不能大于结束日期。
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    //结束日期不能跟开始日期小。
                    if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                // Reached only when the choice passed its range check in either branch.
                timePickerView.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        //快速点击处理
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_start_date:
                //选择开始日期
                {
                    isStart = true;
                    String startDate = mTvStartDate.getText().toString();
                    // Presets the picker to the day currently shown, so it opens there rather than
                    // at a default date.
                    timePickerView.setTime(DateUtil.parseDate(startDate));
                    timePickerView.show();
                }
                break;
            case R.id.ll_end_date:
                //选择结束日期
                {
                    isStart = false;
                    String endDate = mTvEndDate.getText().toString();
                    timePickerView.setTime(DateUtil.parseDate(endDate));
                    timePickerView.show();
                }
                break;
            // Appending 00:00:00 and 23:59:59 makes the range cover both whole days, so choosing
            // the same day for start and end still spans that full day; the event is published
            // before the panel is closed.
            case R.id.btn_comm_search:
                {
                    //提交搜索
                    AppHolder.getEventBus().onNext(
                            CommSearchEvent.create()
                                    .setBegDate(mTvStartDate.getText().toString() + " 00:00:00")
                                    .setEndDate(mTvEndDate.getText().toString() + " 23:59:59")
                    );
                    onBackPressed();
                }
                break;
            case R.id.comm_search_back:
                //关闭fragenet
                onBackPressed();
                break;
            case R.id.tv_clear:
                //点击清除，时间恢复到初始状态若当前时间的3个月前的数据
                {
                    // Clear resets the range to three months back through today and publishes it
                    // at once with the same full-day bounds, but unlike search it leaves the panel
                    // open.
                    mTvStartDate.setText(DateUtil.getLast3MonthDay());
                    mTvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                    AppHolder.getEventBus().onNext(
                            CommSearchEvent.create()
                                    .setBegDate(mTvStartDate.getText().toString() + " 00:00:00")
                                    .setEndDate(mTvEndDate.getText().toString() + " 23:59:59")
                    );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closes a picker that is still showing, so it is not left open after the fragment is
        // destroyed.
        if(timePickerView != null && timePickerView.isShowing()){
            timePickerView.dismiss();
        }
        super.onDestroy();
    }
}
