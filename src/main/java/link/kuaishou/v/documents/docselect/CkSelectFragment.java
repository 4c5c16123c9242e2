/*
 * Builds a filter form for a list query: a date range, two pickers whose picks come back over the
 * app event bus, a scanned or typed value in edtHh, a typed value in mEdtDjbh, four toggle options
 * and two print-count switches. initView fills the form from a DateChooseEvent passed as the
 * "comm_data" argument, or from defaults when none is given. It then wires the date picker, the
 * click handlers and three event-bus subscriptions. Picker screens are opened by posting
 * MineItemTest events that carry a from_view tag, and a returned pick is accepted only when it
 * carries the matching tag. Confirming packs the form into a new DateChooseEvent, posts it on the
 * same bus and leaves the screen, while reset posts an event marked as reset instead.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Every clickable view wired in initView is routed to onClick, which dispatches on the view id.
 */
public class CkSelectFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvBegdate;
    private TextView mTvEnddate;
    /**
     * One picker instance serves both date rows, and isStart tells its callback which of the two
     * to update.
     */
    private TimePickerView timePickerView;
    /**
     * Set to true by the begin-date row and to false by the end-date row just before the picker
     * opens.
     */
    private boolean isStart;
    private TextView mTvCustomer, mTvCsr;
    /**
     * Holds the pick shown in mTvCsr. It is either rebuilt from the incoming event's csr id and
     * name or replaced by a CustomerItem from the bus. Null means no pick, which keeps the csr
     * fields out of the confirmed event.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Plays the same role for mTvCustomer. Null leaves the customer id and name out of the
     * confirmed event.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Read from the "from_view" argument and otherwise left at 0. It is sent by jumpToSaleManager
     * and in both outgoing DateChooseEvents, and it filters incoming SaleMemberListDTO picks so
     * that only those made for this screen are taken.
     */
    private int mFromView;
    private EditText edtHh, mEdtDjbh;
    /**
     * These four text views act as toggles through their selected state. Each one has an ImageView
     * that is made visible whenever its toggle is selected and hidden otherwise.
     */
    private TextView mTvStart, mTvStop, mTvBtn3, mTvBtn4;
    private ImageView mIvStart, mIvStop, mIvBtn3, mIvBtn4;
    private boolean mShowInfo;
    private int mShowType;
    private Switch mSwitchPrintcountChuKu, mSwitchPrintcountTieBao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ck_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mSwitchPrintcountChuKu = xFindViewById(R.id.switch_print_chuku_count);
        mSwitchPrintcountTieBao = xFindViewById(R.id.switch_print_tiebao_count);
        // Switch states are read from SPUtil here and written back only on confirm, so changes
        // made before leaving by back or reset are not kept.
        mSwitchPrintcountChuKu.setChecked(SPUtil.getBoolean("print_count_chuku", false));
        mSwitchPrintcountTieBao.setChecked(SPUtil.getBoolean("print_count_tiebao", false));
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mTvBtn3 = xFindViewById(R.id.tv_btn3);
        mTvBtn4 = xFindViewById(R.id.tv_btn4);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        mIvBtn3 = xFindViewById(R.id.iv_btn3);
        mIvBtn4 = xFindViewById(R.id.iv_btn4);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        // There are three start states. Arguments with an event restore the earlier filter, while
        // arguments without one and no arguments at all both fall back to defaults. Only the two
        // argument cases read from_view.
        if (getArguments() != null) {
            DateChooseEvent event = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                mTvBegdate.setText(event.getBegDate());
                mTvEnddate.setText(event.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(event.getClothingNo())) {
                    edtHh.setText(event.getClothingNo());
                }
                if (StringUtil.isNotEmpty(event.getOrderNo())) {
                    mEdtDjbh.setText(event.getOrderNo());
                }
                // A csr id rebuilds mCurrentCustomerItem, so a later confirm sends the pick again.
                // A name without an id is only displayed, so confirm drops it unless a new pick
                // arrives from the bus.
                if (StringUtil.isNotEmpty(event.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(event.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(event.getCsrName());
                    mTvCsr.setText(event.getCsrName());
                } else if (StringUtil.isNotEmpty(event.getCsrName())) {
                    mTvCsr.setText(event.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // Customer is handled like csr, except that a name without an id is not displayed
                // either.
                if (StringUtil.isNotEmpty(event.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                // Each include flag is compared with 1, so any other value leaves that toggle off.
                if (event.getIncludeOrder() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }
                if (event.getIncludeOut() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }
                if (event.getIncludeAllotOut() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }
                if (event.getIncludeReturn() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }

                // All four flags at 0 would leave nothing selected, a state the toggle rule in
                // onClick never produces, so the form shows all four selected instead. For
                // example, flags 0,0,0,0 come back as 1,1,1,1 on the next confirm.
                if (event.getIncludeOrder() == 0 && event.getIncludeOut() == 0 && event.getIncludeAllotOut() == 0 && event.getIncludeReturn() == 0) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                mShowType = event.getShowType();
            } else {
                // Default range uses DateUtil.getDay(-29) as the start and today as the end. The
                // tv_clear case restores the same values.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);
                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);
                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);
            }
            mFromView = getArguments().getInt("from_view");
        } else {
            // Without arguments mFromView stays 0, so sales picks and outgoing events are tagged
            // with 0.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
            mTvStart.setSelected(true);
            mIvStart.setVisibility(View.VISIBLE);
            mTvStop.setSelected(true);
            mIvStop.setVisibility(View.VISIBLE);
            mTvBtn3.setSelected(true);
            mIvBtn3.setVisibility(View.VISIBLE);
            mTvBtn4.setSelected(true);
            mIvBtn4.setVisibility(View.VISIBLE);
        }

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates after the present moment are refused with a toast. The return skips the
                // dismiss at the end, so the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Both date texts hold "yyyy-MM-dd" strings, so the picked date is formatted
                    // the same way before it is compared or parsed.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        // For a start date the chosen value is not always kept. If the day count
                        // to the current end is over 366, the pick is discarded and the start is
                        // derived from the end date by DateUtil.getDay with 366. For example, a
                        // start picked 400 days before the end is replaced by that derived value,
                        // while one picked 366 days before is kept.
                        int betweenDay = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (betweenDay > 366) {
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
                        // For an end date the new end is written first, then the span is measured
                        // against the existing start. If the span is over 366, the start is moved
                        // rather than the end being refused. For example, with the end 100 days
                        // ago and the start 466 days ago, picking today gives a span of 466, so
                        // the start is re-derived from today.
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        int betweenDay = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (betweenDay > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                    }
                }
                // Only accepted picks reach this line, so a refused pick leaves the picker open
                // for another choice.
                timePickerView.dismiss();
            }
        });

        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mTvBtn3.setOnClickListener(this);
        mTvBtn4.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        // Subscriptions are collected in mMainSubscription. Each lambda parameter shadows the
        // field of the same name, which is why the field is assigned through this.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CustomerItem.class)
                .subscribe(mCurrentCustomerItem -> {
                    // Only items tagged 35, the tag sent by jumpToCusManager, are taken. They fill
                    // mTvCsr and mCurrentCustomerItem.
                    if (mCurrentCustomerItem.getFrom_view() == 35) {
                        mTvCsr.setText(mCurrentCustomerItem.getCsrCustomerName());
                        this.mCurrentCustomerItem = mCurrentCustomerItem;
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SaleMemberListDTO.class)
                .subscribe(mMemberListDTO -> {
                    // A pick is taken only when it is tagged with this screen's mFromView, the
                    // same value jumpToSaleManager sends. It fills mTvCustomer and mMemberListDTO.
                    if (mMemberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(mMemberListDTO.getCustomerName());
                        this.mMemberListDTO = mMemberListDTO;
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CaptureEvent.class)
                .subscribe(event -> {
                    // Results tagged 17, the tag set in the iv_scan case, fill edtHh. An empty
                    // code shows a toast and keeps the old text.
                    if (event.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(event.getQrcode())) {
                            edtHh.setText(event.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                // CaptureActivity receives from_view 17, and the CaptureEvent subscription in
                // initView matches it.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            // All four toggle cases share one rule. An unselected toggle is always selected, but a
            // selected one is turned off only while at least one of the other three is selected,
            // so at least one stays on. For example, with only tv_stop on, tapping tv_stop changes
            // nothing.
            case R.id.tv_start:
                if (mTvStart.isSelected()) {
                    if (mTvStop.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStart.setSelected(false);
                        mIvStart.setVisibility(View.GONE);
                    }
                } else {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_stop:
                if (mTvStop.isSelected()) {
                    if (mTvStart.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStop.setSelected(false);
                        mIvStop.setVisibility(View.GONE);
                    }
                } else {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_btn3:
                if (mTvBtn3.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn4.isSelected()) {
                        mTvBtn3.setSelected(false);
                        mIvBtn3.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_btn4:
                if (mTvBtn4.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn3.isSelected()) {
                        mTvBtn4.setSelected(false);
                        mIvBtn4.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.btn_confirm:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                // Print switches are persisted only here, before the rest of the event is built.
                SPUtil.saveboolean("print_count_chuku", mSwitchPrintcountChuKu.isChecked());
                SPUtil.saveboolean("print_count_tiebao", mSwitchPrintcountTieBao.isChecked());
                // Picks and text fields add their values only when set. Null picks and empty texts
                // leave those event fields unset.
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    dateChooseEvent.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent.setClothingNo(edtHh.getText().toString());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }

                // Each toggle becomes 1 or 0, and the toggle rule keeps at least one of them at 1.
                dateChooseEvent.setIncludeOrder(mTvStart.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeOut(mTvStop.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeAllotOut(mTvBtn3.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeReturn(mTvBtn4.isSelected() ? 1 : 0);
                dateChooseEvent.setFromView(mFromView);
                // The event is posted before the screen closes, and receivers can use fromView to
                // tell which screen sent it.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Restores the same defaults as initView without arguments and drops both picks.
                // It leaves the print switches alone and posts nothing.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);
                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);
                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_beg_date:
                // The picker is preset to the date currently shown, parsed with the one-argument
                // DateUtil.parseDate.
                isStart = true;
                String day = mTvBegdate.getText().toString();
                Date startDate = DateUtil.parseDate(day);
                timePickerView.setTime(startDate);
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String begDay = mTvEnddate.getText().toString();
                Date endDate = DateUtil.parseDate(begDay);
                timePickerView.setTime(endDate);
                timePickerView.show();
                break;
            case R.id.mine_customer_manage_back:
                // Tools.isFastDoubleClick drops rapid repeat taps so that back handling does not
                // run twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                } else {
                    onBackPressed();
                }
                break;
            case R.id.ll_reset_back:
                // The reset event carries only fromView and the reset flag, and all other fields
                // are left unset.
                DateChooseEvent dateChooseEvent1 = new DateChooseEvent();
                dateChooseEvent1.setFromView(mFromView);
                dateChooseEvent1.setReset(true);
                AppHolder.getEventBus().onNext(dateChooseEvent1);
                onBackPressed();
                break;
        }
    }

    /**
     * Opens the csr picker by posting a MineItemTest with from_view 35, the tag the CustomerItem
     * subscription in initView matches.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Opens the sales picker with this screen's mFromView as the tag, which the SaleMemberListDTO
     * subscription checks.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Dismisses an open date picker before the normal back handling. The confirm, reset and back
     * cases in onClick all pass through here.
     */
    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
