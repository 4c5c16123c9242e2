/*
 * Lets the user set query filters (a date range, a supplier, a salesperson and three free-text
 * numbers) and posts them on the app event bus as a DateChooseEvent. The arguments may carry an
 * earlier DateChooseEvent to prefill the form and an int from_view. Without arguments the dates
 * take defaults and the pickers start empty. Supplier and salesperson picking and QR scanning
 * happen elsewhere: this fragment sends a request (a MineItemTest on the bus, or a CaptureActivity
 * intent) and fills its fields from the events it subscribed to in initView. Confirm, reset and
 * back all leave through onBackPressed, which also closes the date picker.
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

public class CgSelectFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr;
    private EditText edtHh, mEdtDjbh, mEdtChdh;
    private TimePickerView timePickerView;
    /**
     * isStart tells the shared date picker's listener which field it edits; onClick sets it before
     * showing the picker.
     */
    private boolean isStart, mShowInfo;
    /**
     * The two selections stay null until something is picked or restored; confirm copies them into
     * the event only when they are non-null.
     */
    private SaleMemberListDTO mMemberListDTO;
    private SupplyPageDTO mCurrentCustomerItem;
    /**
     * Read from the arguments and stays 0 without them. It is stamped on confirm and reset events,
     * passed to the salesperson picker, and used to filter that picker's results.
     */
    private int mFromView;
    private int mShowType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cg_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated because xFindViewById needs the inflated view. The order is: bind
     * views, prefill, build the picker, wire the clicks, then subscribe to results.
     */
    private void initView() {
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        mEdtChdh = xFindViewById(R.id.edt_chdh);
        xFindViewById(R.id.ll_chdh).setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            // The saved filter arrives under comm_data; the rest of the prefill depends on it
            // being present.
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
                if (StringUtil.isNotEmpty(event.getShipmentNo())) {
                    mEdtChdh.setText(event.getShipmentNo());
                }
                // The supplier is restored as a selection, so confirm sends it back; a name alone
                // is restored without an id.
                if (StringUtil.isNotEmpty(event.getSupplyId())) {
                    mCurrentCustomerItem = new SupplyPageDTO();
                    mCurrentCustomerItem.setSupplyId(event.getSupplyId());
                    mCurrentCustomerItem.setSupplyName(event.getSupplyName());
                    mTvCsr.setText(event.getSupplyName());
                } else if (StringUtil.isNotEmpty(event.getSupplyName())) {
                    mCurrentCustomerItem = new SupplyPageDTO();
                    mCurrentCustomerItem.setSupplyName(event.getSupplyName());
                    mTvCsr.setText(event.getSupplyName());
                } else {
                    mTvCsr.setText("");
                }
                // A salesperson is restored only when an id is present; a name without an id is
                // dropped, unlike the supplier above.
                if (StringUtil.isNotEmpty(event.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                mShowType = event.getShowType();
            } else {
                // With arguments but no saved event, only the dates get defaults. from_view is
                // still read below.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }

        // One picker serves both date fields, so the listener branches on isStart.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after now is refused. The return skips dismiss, so the picker stays open
                // for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // 判断开始时间不能超过结束时间
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    // 判断开始时隔一年
                    int betweenDays = DateUtil.differentDaysByMillisecond(
                            DateUtil.parseDate(
                                    DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    if (betweenDays > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                } else {
                    // 判断结束时间不能小于开始日期
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    // In this branch the end is written first, so the span below measures the new
                    // range. When it is too long, the start is moved and the new end is kept.
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // 判断开始时隔一年
                    int betweenDays = DateUtil.differentDaysByMillisecond(
                            DateUtil.parseDate(
                                    mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    if (betweenDays > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                }

                // Reached only when a choice was accepted; each rejection above returns earlier.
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
        // Supplier results are taken without a from_view check. Each subscription goes into
        // mMainSubscription, the fragment's shared container.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(customerItem -> {
                    mTvCsr.setText(customerItem.getSupplyName());
                    mCurrentCustomerItem = customerItem;
                }));

        mMainSubscription.add(
                AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
                    // Salesperson results count only when their from_view matches this fragment's
                    // mFromView, the same value jumpToSaleManager sends out.
                    if (saleMemberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        mMemberListDTO = saleMemberListDTO;
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            // Only scans opened by iv_scan, which passes from_view 17, are accepted. An empty code
            // shows a toast and leaves edtHh unchanged.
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
            case R.id.ll_csr://选择供应商
                jumpToCusManager();
                break;
            case R.id.ll_customer://选择业务员
                jumpToSaleManager();
                break;
            case R.id.ll_beg_date:
                // The flag must be set before show so the listener targets the right field. The
                // picker starts at the date currently shown.
                isStart = true;
                String startDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startDate)); // 设置时间
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate)); // 设置时间
                timePickerView.show();
                break;
            // Restores the same defaults as the no-argument case and nulls both selections so
            // confirm omits them. It posts nothing and stays on screen.
            case R.id.tv_clear://清空
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                mEdtChdh.setText("");
                break;
            case R.id.iv_scan:
                Intent it = new Intent(getActivity(), CaptureActivity.class);
                it.putExtra("from_view", 17);
                startActivity(it);
                break;
            case R.id.btn_confirm://确定
                // Only non-empty text fields and non-null selections are copied; anything else is
                // left as DateChooseEvent's default.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    event.setSupplyName(mCurrentCustomerItem.getSupplyName());
                    event.setSupplyId(mCurrentCustomerItem.getSupplyId());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    event.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtChdh.getText().toString())) {
                    event.setShipmentNo(mEdtChdh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    event.setClothingNo(edtHh.getText().toString());
                }
                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }
                event.setFromView(mFromView);
                // The event is posted before onBackPressed, so the result is sent before this
                // screen closes.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.mine_customer_manage_back://返回
                // Only the back button is guarded against fast double clicks; confirm and reset
                // are not.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.ll_reset_back:
                // A reset event carries just the from view and the reset flag, with no dates or
                // selections.
                DateChooseEvent reset_event = new DateChooseEvent();
                reset_event.setFromView(mFromView);
                reset_event.setReset(true);
                AppHolder.getEventBus().onNext(reset_event);
                onBackPressed();
                break;
        }
    }

    /**
     * Requests the supplier picker over the bus with the fixed from_view 35, whatever mFromView
     * is. The choice returns as a SupplyPageDTO event.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择供应商");
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * Passes this fragment's own mFromView, so only results with that value are applied by the
     * subscription in initView.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择销售员");
        AppHolder.getEventBus().onNext(item);
    }

    @Override
    public boolean onBackPressed() {
        // The picker is closed first so it does not stay showing after the fragment handles back.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
