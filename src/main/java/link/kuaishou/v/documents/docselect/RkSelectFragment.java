/*
 * A filter screen that edits a date range, two selected parties, two free-text fields and four
 * include toggles, then publishes the choices as a DateChooseEvent on the app event bus. initView
 * fills the widgets from the "comm_data" argument, or from defaults when it is absent. It then
 * wires the click handlers and subscribes to bus events that carry results back from the picker
 * and scanner screens. Every outgoing request and incoming result is matched by a from_view tag:
 * 35 for the mTvCsr picker, 17 for the scanner, and mFromView for the mTvCustomer picker and the
 * confirmed result. onClick keeps at least one of the four toggles selected at all times.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class RkSelectFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private ImageView mIvBtn3;
    private ImageView mIvBtn4;
    private TextView mTvStart;
    private TextView mTvStop;
    private TextView mTvBtn3;
    private TextView mTvBtn4;

    private EditText edtHh;
    private EditText mEdtDjbh;

    /**
     * Shared by both date rows; isStart records which row opened it, so the selection listener
     * knows which TextView to update.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    /**
     * Selection shown in mTvCustomer; null means none, and on confirm its id and name become the
     * event's cusId and cusName.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Selection shown in mTvCsr; null means none, and on confirm its id and name become the
     * event's csrId and csrName.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Tag copied into outgoing events and used to accept incoming SaleMemberListDTO results; it
     * stays 0 when the fragment has no arguments.
     */
    private int mFromView;
    private boolean mShowInfo;
    private int mShowType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rk_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view exists, so the lookups in initView can find their widgets.
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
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

        // Three starting cases: arguments with a saved event restore it; arguments without one use
        // defaults but still read from_view; no arguments use defaults and leave mFromView at 0.
        if (getArguments() != null) {
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getOrderNo())) {
                    mEdtDjbh.setText(dateChooseEvent.getOrderNo());
                }
                // With an id, the item is rebuilt so that confirming sends it back unchanged. With
                // only a name, the name is shown but mCurrentCustomerItem stays null, so
                // confirming drops it.
                if(StringUtil.isNotEmpty(dateChooseEvent.getCsrId())){
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                }else if(StringUtil.isNotEmpty(dateChooseEvent.getCsrName())){
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                }else{
                    mTvCsr.setText("");
                }
                // Unlike the csr branch, a name without an id is not shown here.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                // Only the value 1 selects a toggle; any other value deselects it and hides its
                // check icon.
                if (dateChooseEvent.getIncludeIn() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludePurchase() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeAllotIn() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeBack() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }
                // All four flags at 0 would leave nothing selected, which onClick never allows.
                // This case is therefore treated like the defaults and selects all four.
                if(dateChooseEvent.getIncludePurchase() == 0 && dateChooseEvent.getIncludeAllotIn() == 0 &&dateChooseEvent.getIncludeBack() == 0 && dateChooseEvent.getIncludeIn() ==0){
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                mShowType = dateChooseEvent.getShowType();

            } else {
                // No saved event: the start comes from DateUtil.getDay(-29), the end is today, and
                // all four toggles are selected.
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

            // Read after both branches, so a saved event and the default case both pick up the
            // tag.
            mFromView = getArguments().getInt("from_view");
        } else {
            // Same defaults as above, plus empty texts for both party rows.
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

        // 控制时间范围
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date only shows a toast. dismiss is never reached, so the picker stays
                // open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    if (isStart) {

                        // Compares the picked start with the current end text in yyyy-MM-dd form.
                        // The early return keeps the picker open.
                        if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始日期不能大于结束日期");
                            return;
                        } else {
                            // When the span exceeds 366 days, the pick is replaced rather than
                            // rejected. For example, a start 400 days before the end gives 400 >
                            // 366, so the start is recomputed from the end date by DateUtil.getDay
                            // with 366.
                            if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                                    DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                                ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                                mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                            } else {
                                mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            }
                        }


                    } else {
                        // An end before the current start is refused, and the picker stays open.
                        if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                            ToastUtils.showShort("结束日期不能小于开始日期");
                            return;
                        } else {

                                // The end is written first because the span check below reads it
                                // back from mTvEnddate. When the new end is too far from the
                                // start, the start is moved and the chosen end is kept.
                                mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                                    DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                                ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                                mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                            }
                        }
                    }
                    // Reached only for accepted picks; every rejected pick returns or toasts
                    // before this line.
                    timePickerView.dismiss();
                }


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
        // Results from the picker screens arrive as bus events, and each subscription accepts only
        // the from_view tag its own request used.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    // 35 is the tag jumpToCusManager sends, so items chosen for other screens are
                    // ignored.
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                })
        );
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(memberListDTO -> {
                    // Matches the mFromView tag jumpToSaleManager sends.
                    if (memberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(memberListDTO.getCustomerName());
                        mMemberListDTO = memberListDTO;
                    }
                })
        );

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            // 17 is the tag passed to CaptureActivity by the scan button. A non-empty code fills
            // edtHh; an empty one only shows a toast.
            if (captureEvent.getFrom_view() == 17) {
                //EventBus传递过来的值
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    edtHh.setText(captureEvent.getQrcode());

                } else {
                    ToastUtils.showShort("无效二维码");
                }

            }

        }));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_beg_date:
                // Set before showing the picker, so the shared listener updates the start row.
                isStart = true;
                String begdate = mTvBegdate.getText().toString();
                // Seeds the picker with the date currently shown in the row.
                timePickerView.setTime(DateUtil.parseDate(begdate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String enddate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(enddate));
                timePickerView.show();
                break;
            // Restores defaults and clears every selection and text field locally, without
            // publishing anything; ll_reset_back is the case that notifies other screens.
            case R.id.tv_clear:
                //重置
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
            case R.id.mine_customer_manage_back:
                // Swallows a rapid second tap so back is not handled twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            // A selected toggle turns off only if another toggle is still on. For example, with
            // only tv_start selected, tapping it changes nothing, so at least one of the four
            // stays on. An unselected toggle always turns on.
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
            // Same at-least-one rule, checked against the other three toggles.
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
            // Same rule, keeping tv_btn3 on when it is the last one selected.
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
            // Same rule, keeping tv_btn4 on when it is the last one selected.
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
            // Builds the result from the current widgets. Party fields are set only when a
            // selection object exists, and text fields only when they are non-empty, so an empty
            // field leaves the event's value unset.
            case R.id.btn_confirm:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();

                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());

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
                // Encoded as 1 or 0, the same values initView tests, so reopening with this event
                // restores the same toggles.
                dateChooseEvent.setIncludeIn(mTvStart.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludePurchase(mTvStop.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeAllotIn(mTvBtn3.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeBack(mTvBtn4.isSelected() ? 1 : 0);
                // The tag lets the screen that opened this filter recognise the event among others
                // on the bus.
                dateChooseEvent.setFromView(mFromView);
                // Published before leaving, so subscribers receive it while this fragment is still
                // active.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Tag 17 is what the CaptureEvent subscription in initView accepts.
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.ll_reset_back:
                // Carries only fromView and the reset flag; every filter field is left unset.
                DateChooseEvent dateChooseEvent1 = new DateChooseEvent();
                dateChooseEvent1.setFromView(mFromView);
                dateChooseEvent1.setReset(true);
                AppHolder.getEventBus().onNext(dateChooseEvent1);
                onBackPressed();
                break;
        }
    }


    /**
     * 选择客户
     */
    private void jumpToCusManager() {
        // Requests the picker whose result comes back as a CustomerItem. Tag 35 is the value the
        // CustomerItem subscription accepts, and the result is shown in mTvCsr.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 选择销售人员
     */
    private void jumpToSaleManager() {
        // Uses mFromView as the tag, so the returned SaleMemberListDTO passes the filter in
        // initView and fills mTvCustomer.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker first, so it does not stay on screen after the fragment goes
        // back.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
