/*
 * Builds a filter screen: a date range, a supplier, a member chosen from a picker, an item number
 * (ClothingNo) and an order number, all posted together as a DateChooseEvent on the app event bus
 * before the fragment backs out. Starting values come from the arguments (a serialized
 * DateChooseEvent under comm_data, plus from_view), or from defaults when those are absent. Picker
 * screens are opened by posting MineItemTest items on the same bus, and their results come back as
 * SupplyPageDTO, SaleMemberListDTO and CaptureEvent events. Those results fill the selection
 * fields that the confirm button reads later.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class CgthSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the from_view argument and left at 0 without arguments; it filters incoming
     * SaleMemberListDTO results, is passed on to the member picker, and is set on each
     * DateChooseEvent this screen posts.
     */
    private int mFromView;
    private TimePickerView timePickerView;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private boolean mShowInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cg_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        // Three start states: arguments carrying an event restore every field, arguments without
        // one get the default dates only, and no arguments give default dates with both name
        // labels blanked.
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
                // A supplier is restored with its id when one is present; with only a name, a DTO
                // holding just the name is kept, so confirming sends that name with no id.
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())) {
                    mCurrentCustomerItem = new SupplyPageDTO();
                    mCurrentCustomerItem.setSupplyId(dateChooseEvent.getSupplyId());
                    mCurrentCustomerItem.setSupplyName(dateChooseEvent.getSupplyName());

                    mTvCsr.setText(dateChooseEvent.getSupplyName());
                } else if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyName())) {
                    mCurrentCustomerItem = new SupplyPageDTO();
                    mCurrentCustomerItem.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvCsr.setText(dateChooseEvent.getSupplyName());
                } else {
                    mTvCsr.setText("");
                }
                // The member is restored only when its id is present; a name on its own is not
                // restored and the label is blanked.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());

                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
            } else {//为空，传过来的没有参数信息
                // Default window: the begin date comes from DateUtil.getDay(-29) and the end date
                // is today's formatted date; the name labels keep whatever the layout set.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            // Read whenever arguments exist, even without a comm_data event.
            mFromView = getArguments().getInt("from_view");
        } else {//为空，传过来的没有参数信息
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }

        // One picker serves both date rows; isStart, set just before show, decides which label a
        // selection writes to.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Every rejected pick returns before dismiss, so the picker stays open for another
                // choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // A new start date must not be after the current end date; both sides are
                    // compared as yyyy-MM-dd text.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"),
                            mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        int subDay =
                                DateUtil.differentDaysByMillisecond(
                                        DateUtil.parseDate(
                                                DateUtil.formatDate(date, "yyyy-MM-dd"),
                                                "yyyy-MM-dd"),
                                        DateUtil.parseDate(
                                                mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        // When the span is too wide, the picked start is dropped and the begin
                        // date is recomputed from the end date by DateUtil.getDay with 366; for
                        // example, a gap of 400 days exceeds 366 and triggers this.
                        if (subDay > 366) {//查询时间跨度大于366天
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(
                                    DateUtil.getDay(
                                            mTvEnddate.getText().toString(), "yyyy-MM-dd", false,
                                            366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    }
                } else {
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(),
                            DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        // The end date is written before the span check, so a span above 366 days
                        // keeps the new end and moves the begin date instead.
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        int subDay =
                                DateUtil.differentDaysByMillisecond(
                                        DateUtil.parseDate(mTvBegdate.getText().toString(),
                                                "yyyy-MM-dd"),
                                        DateUtil.parseDate(mTvEnddate.getText().toString(),
                                                "yyyy-MM-dd"));
                        if (subDay > 366) {//查询时间跨度大于366天
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(
                                    DateUtil.getDay(
                                            mTvEnddate.getText().toString(), "yyyy-MM-dd", false,
                                            366));
                        }
                    }
                }
                timePickerView.dismiss();
            }
        });

        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);

        // Supplier results are taken from any sender, with no from_view check, and they replace
        // the stored selection that confirm reads.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(customerItem -> {
                    mTvCsr.setText(customerItem.getSupplyName());
                    mCurrentCustomerItem = customerItem;
                }));

        mMainSubscription.add(
                AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(customer -> {
                    // Only member results tagged with this screen's mFromView are applied, so
                    // results meant for other screens are ignored.
                    if (customer.getFrom_view() == mFromView) {
                        mTvCustomer.setText(customer.getCustomerName());
                        mMemberListDTO = customer;
                    }
                }));

        mMainSubscription.add(
                AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(range -> {
                    // 17 matches the from_view extra that the iv_scan click puts on
                    // CaptureActivity, so only scans started here fill the item number field.
                    if (range.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(range.getQrcode())) {
                            edtHh.setText(range.getQrcode());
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
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                i.putExtra("from_view", 17);
                startActivity(i);
                break;
            // This row opens the member picker via jumpToSaleManager, and its result fills
            // mTvCustomer.
            case R.id.ll_customer://销售员
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.ll_beg_date://日期
                // isStart has to be set before show, because the time listener reads it when a
                // date is picked.
                isStart = true;
                String begTime = mTvBegdate.getText().toString();
                // The picker opens on the date already shown in the row.
                timePickerView.setTime(DateUtil.parseDate(begTime));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endtime = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endtime));
                timePickerView.show();
                break;
            case R.id.btn_confirm:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                // Supplier and member fields are set only when a selection exists, and blank text
                // fields are left out, so the event carries only the filters that were chosen.
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setSupplyName(mCurrentCustomerItem.getSupplyName());
                    dateChooseEvent.setSupplyId(mCurrentCustomerItem.getSupplyId());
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
                dateChooseEvent.setFromView(mFromView);
                // The event is posted before leaving, so listeners receive it while this fragment
                // is still attached.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.ll_reset_back:
                // A reset event carries only the reset flag and mFromView, with no dates or
                // selections.
                DateChooseEvent dateChooseEventReset = new DateChooseEvent();
                dateChooseEventReset.setFromView(mFromView);
                dateChooseEventReset.setReset(true);
                AppHolder.getEventBus().onNext(dateChooseEventReset);
                onBackPressed();
                break;
            case R.id.mine_customer_manage_back:
                // Quick repeated taps are ignored, so back is not triggered twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clearing restores the same defaults as initView and drops both selections, but
                // it posts nothing; the screen stays open until confirm or back.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                break;
            default:
                break;
        }
    }

    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        // The supplier picker gets a fixed 35 instead of mFromView; its result is accepted
        // whatever its tag.
        bundle.putInt("from_view", 35);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择供应商");
        AppHolder.getEventBus().onNext(item);
    }

    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        // The member picker is handed this screen's mFromView, which the SaleMemberListDTO handler
        // then matches.
        bundle.putInt("from_view", mFromView);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择销售员");
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * Written by the two date-row clicks and read by the time listener.
     */
    private boolean isStart;//true 开始日期 false 结束日期

    @Override
    public boolean onBackPressed() {
        // An open picker is closed first, then normal back handling runs and its result is
        // returned.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * Current member selection, set by restore or by picker results, cleared by tv_clear, and read
     * on confirm.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Current supplier selection; it may hold a name without an id when restored from arguments.
     */
    private SupplyPageDTO mCurrentCustomerItem;
    /**
     * Item number and order number inputs; only non-empty text is sent on confirm.
     */
    private EditText edtHh, mEdtDjbh;
    private int mShowType;
}
