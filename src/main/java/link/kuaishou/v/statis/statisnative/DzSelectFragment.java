/*
 * Builds a filter screen for a begin date, an end date, an optional customer and a purchase
 * switch, and publishes the choice as a DateChooseEvent on the app event bus before closing.
 * Initial values come from a DateChooseEvent stored under "comm_data" in the arguments; otherwise
 * they fall back to DateUtil.getDay(-29) through today. One date picker serves both date rows, and
 * the isStart flag set by the clicked row tells its callback which field to update. Customer
 * picking goes out as a MineItemTest tagged with from_view 39, and only SaleMemberListDTO events
 * carrying that same 39 are accepted back.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 对账
 */
public class DzSelectFragment extends BaseFragment implements View.OnClickListener {
    private TimePickerView timePickerView;
    private TextView mTvMon;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private Switch mSwitchPro;
    private TextView mTvCustomer;

    /**
     * First day of the current month and today, fixed when the view is built; only the month
     * button uses them, and they are never updated while the screen stays open.
     */
    private String mMonthStart;
    private String mMonthEnd;
    // 选中的客户
    private SaleMemberListDTO mMemberListDTO;
    // 从哪个页面跳转过来
    private int mFromView;
    // 是否在选择开始日期
    private boolean isStart;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the fragment machinery attaches the view and no parent
        // layout params are applied here.
        return inflater.inflate(R.layout.dz_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        this.mTvMon = xFindViewById(R.id.tv_mon);
        this.mTvBegdate = xFindViewById(R.id.tv_begdate);
        this.mTvEnddate = xFindViewById(R.id.tv_enddate);
        this.mTvCustomer = xFindViewById(R.id.tv_customer);
        this.mSwitchPro = xFindViewById(R.id.switch_pro);
        // Formatting today as "yyyy-MM" and appending "-01" gives the first day of this month.
        mMonthStart = DateUtil.formatDate(new Date(), "yyyy-MM") + "-01";
        mMonthEnd = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mTvMon.setText(mMonthStart + "  至  " + mMonthEnd);

        // 初始化参数
        if (getArguments() != null) {
            // A DateChooseEvent under "comm_data" restores a previous selection, so reopening the
            // screen shows what was last confirmed.
            DateChooseEvent dateData = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateData != null) {
                mTvBegdate.setText(dateData.getBegDate());
                mTvEnddate.setText(dateData.getEndDate());
                // A customer is rebuilt only when an id is present; otherwise mMemberListDTO stays
                // null, and confirming then sends no customer fields.
                if (StringUtil.isNotEmpty(dateData.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateData.getCusId());
                    mMemberListDTO.setCustomerName(dateData.getCusName());
                    mTvCustomer.setText(dateData.getCusName());
                } else {
                    mTvCustomer.setText("全部");
                }
                // The purchase flag travels as an int: 1 means checked, and any other value leaves
                // the switch off.
                mSwitchPro.setChecked(dateData.getIncludePurchase() == 1);
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            // getInt returns 0 when "from_view" is absent; the value is echoed back in the
            // published event unchanged.
            this.mFromView = getArguments().getInt("from_view");
        } else {
            mTvCustomer.setText("全部");
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
        }
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Returning before dismiss keeps the picker open, so a rejected date can be
                // corrected at once.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                } else {
                    if (isStart) {
                        // Dates are compared as "yyyy-MM-dd" strings parsed by DateUtil, so the
                        // end field text must be in that format.
                        if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始日期不能大于结束日期");
                            return;
                        } else {
                            // The span runs from the picked start to the current end; above 366
                            // days the picked date is discarded and the begin is recomputed from
                            // the end date with DateUtil.getDay(end, "yyyy-MM-dd", false, 366).
                            int betweenDaysByMillisecond = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                            if (betweenDaysByMillisecond > 366) {
                                ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                                mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                            } else {
                                mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            }
                        }
                    } else {
                        if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                            ToastUtils.showShort("结束日期不能小于开始日期");
                            return;
                        } else {
                            // The end is written before the span check, so an over-long range is
                            // resolved by moving the begin date, not by refusing the new end.
                            mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            int betweenDaysByMillisecond = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                            if (betweenDaysByMillisecond > 366) {
                                ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                                mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                            }
                        }
                    }
                }
                // Reached only when a date was accepted; every rejection path returns earlier.
                timePickerView.dismiss();
            }
        });

        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.tv_mon_select).setOnClickListener(this);

        // 接收选中的客户
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(memberListDTO -> {
            // 39 is the tag set in jumpToSaleManager, so customer selections made for other
            // screens are ignored here.
            if (memberListDTO.getFrom_view() == 39) {
                mTvCustomer.setText(memberListDTO.getCustomerName());
                mMemberListDTO = memberListDTO;
            }
        }));
    }


    @Override
    public boolean onBackPressed() {
        // 关闭日期选择器
        if (timePickerView != null && timePickerView.isShowing()) {
            // The picker is closed first so a back press never leaves it showing over a screen
            // that is going away.
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, which prevents opening the picker twice or publishing
        // the same event twice.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                // 关闭页面
                onBackPressed();
                break;
            case R.id.ll_beg_date: {
                // 开始日期
                isStart = true;
                String today = mTvBegdate.getText().toString();
                // The picker opens on the date already in the field, which must therefore be
                // parseable by DateUtil.parseDate.
                timePickerView.setTime(DateUtil.parseDate(today));
                timePickerView.show();
                break;
            }
            case R.id.ll_end_date: {
                // 结束日期
                isStart = false;
                String today = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(today));
                timePickerView.show();
                break;
            }
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.btn_confirm: {
                // 数据传输
                DateChooseEvent chooseEvent = new DateChooseEvent();
                // The dates are read from the text fields, so whatever the picker or clear action
                // last wrote is what gets sent.
                chooseEvent.setBegDate(mTvBegdate.getText().toString());
                chooseEvent.setEndDate(mTvEnddate.getText().toString());
                chooseEvent.setDateChoose(true);
                // 客户信息
                if (mMemberListDTO != null) {
                    chooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    chooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // 是否包含进货
                chooseEvent.setIncludePurchase(mSwitchPro.isChecked()?1:0);
                chooseEvent.setFromView(mFromView);

                // Publishing before closing lets subscribers receive the filter while this screen
                // is still attached.
                AppHolder.getEventBus().onNext(chooseEvent);
                onBackPressed();
                break;
            }
            case R.id.tv_clear: {
                // Clear sets both dates to today rather than restoring the initial -29 day range,
                // and resets the customer to all.
                mTvBegdate.setText(DateUtil.formatDate(new Date()));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mMemberListDTO = null;
                mSwitchPro.setChecked(false);
                break;
            }
            case R.id.tv_mon_select: {
                // 本月按钮
                // 数据传输
                DateChooseEvent chooseEvent = new DateChooseEvent();
                // The month button ignores the date fields and sends the month range computed at
                // init, but it still takes the current customer and switch state.
                chooseEvent.setBegDate(mMonthStart);
                chooseEvent.setEndDate(mMonthEnd);
                chooseEvent.setDateChoose(true);
                // 客户信息
                if (mMemberListDTO != null) {
                    chooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    chooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // 是否包含进货
                chooseEvent.setIncludePurchase(mSwitchPro.isChecked()?1:0);
                chooseEvent.setFromView(mFromView);

                AppHolder.getEventBus().onNext(chooseEvent);
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 跳转到选择销售员界面
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        // This 39 must stay in sync with the check in the SaleMemberListDTO subscription, or
        // selected customers will be dropped.
        bundle.putInt("from_view", 39);
        MineItemTest item2 = new MineItemTest();
        item2.setBundle(bundle);
        item2.setName("选择销售员");
        // Navigation is requested by posting a MineItemTest on the shared event bus rather than by
        // starting a screen directly.
        AppHolder.getEventBus().onNext(item2);
    }
}
