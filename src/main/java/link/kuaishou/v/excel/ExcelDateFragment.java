/*
 * Lets the user pick a start and end date and posts the choice on the app event bus. The two date
 * text views hold the current selection: arguments or today's date seed them, and one shared
 * picker writes back into whichever field `isStart` names. Picks after today are rejected, as are
 * picks that would put the start after the end. On confirm, `onClick` packs the type, the
 * persisted switch state and both displayed dates into an `ExcelDateEvent`, then closes the page.
 */
package link.kuaishou.v.excel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.event.ExcelDateEvent;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 导出excel日期选择页面
 */

public class ExcelDateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "comm_data" argument. It decides whether the switch row is shown and is passed
     * through unchanged in the confirm event.
     */
    private int mType;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TimePickerView timePickerView; // 开始日期或结束日期控件
    // 是否选择开始日期
    private boolean isStart;
    private Switch mSwitch;

    /**
     * These only seed the text views in `initView`. After that, the text views alone hold the
     * chosen dates.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.excel_date_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        // With no arguments, `mType` stays 0 and both dates fall back to today.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mType = bundle.getInt("comm_data");
            mStartTime = bundle.getString("start_time");
            mEndTime = bundle.getString("end_time");
        }

        // The row is made visible only for these types; for others it keeps its layout visibility.
        // The switch is still read on confirm either way.
        if (mType == 4 || mType == 6 || mType == 7) {
            xFindViewById(R.id.ll_daochuxiaoliangling).setVisibility(View.VISIBLE);
        }

        mSwitch = xFindViewById(R.id.switch_daochuxiaoliangling);
        // The switch state survives across visits: it is restored from the preference on each open
        // and saved on every toggle.
        mSwitch.setChecked(SPUtil.getBoolean("EXPORT_SWITCH_ZERO"));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.saveboolean("EXPORT_SWITCH_ZERO", isChecked);

            }
        });

        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);

        // A null or empty argument falls back to today's date. Whatever text ends up here is later
        // parsed back with `DateUtil.parseDate` when the picker opens.
        if (StringUtil.isNotEmpty(mStartTime)){
            mTvStartDate.setText(mStartTime);
        } else {
            mTvStartDate.setText(DateUtil.formatDate(new Date()));
        }
        if (StringUtil.isNotEmpty(mEndTime)){
            mTvEndDate.setText(mEndTime);
        } else {
            mTvEndDate.setText(DateUtil.formatDate(new Date()));
        }
        // One picker serves both fields. `onClick` sets `isStart` before showing it, so the
        // listener knows which text view to update.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // A rejected pick returns before `dismiss`, so the picker stays open for another
                // choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }

                if (isStart) {
                    // The new start is compared, as yyyy-MM-dd text, against the end date
                    // currently shown.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    // Mirror check: the shown start must not be bigger than the new end.
                    if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                timePickerView.dismiss();
            }
        });

        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.tv_cancel).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too fast, so the picker is not shown twice or the event posted
        // twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        String date;
        switch (v.getId()) {
            case R.id.rl_start_date:
                isStart = true;
                date = mTvStartDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date));
                timePickerView.show();
                break;
            case R.id.rl_end_date:
                isStart = false;
                date = mTvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date));
                timePickerView.show();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                // The switch is sent as 1 or 0, and the dates exactly as displayed.
                AppHolder.getEventBus().onNext(ExcelDateEvent.create()
                        .setType(mType)
                        .setImportZero(mSwitch.isChecked() ? 1 : 0)
                        .setStartTime(mTvStartDate.getText().toString())
                        .setEndTime(mTvEndDate.getText().toString()));
                onBackPressed();
                break;
        }

    }

    @Override
    public boolean onBackPressed() {
        // The picker is closed first so it does not stay on screen after the page goes back.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
