/*
 * Filter screen for a document list: it fills date range, customer, salesperson, item-number and
 * document-number fields from a serialized DateChooseEvent in its arguments, or from defaults. It
 * edits those fields through one shared date picker, replies arriving on the app event bus and a
 * QR scan. Replies are matched by from_view tags: 35 for customer, mFromView for salesperson, 17
 * for scans. On confirm it publishes a new DateChooseEvent and closes. The isStart flag, set by
 * the date-row clicks before the picker opens, tells the picker callback which date to change.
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
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 单据筛选 fragment，确认后通过事件总线发送 DateChooseEvent
 */
public class ThSelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The two date views hold yyyy-MM-dd text, which the picker callback parses back to check
     * order and span.
     */
    private TextView mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr;

    private EditText edtHh, mEdtDjbh;

    private TimePickerView timePickerView;
    /**
     * Set by the begin and end date rows just before showing the shared picker; true routes the
     * picked date to the begin view.
     */
    private boolean isStart;
    private int  mShowType;
    private boolean mShowInfo;
    /**
     * Customer filter from the from_view 35 reply, or rebuilt from an incoming csr id; null means
     * confirm leaves the csr fields of the event unset.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Tag read from the "from_view" argument, staying 0 without arguments; it is echoed into every
     * outgoing DateChooseEvent and the salesperson request bundle, and used to match
     * SaleMemberListDTO replies.
     */
    private int mFromView;
    /**
     * Salesperson-side selection, restored from an incoming cus id or set by a matching reply;
     * null on confirm omits cusName and cusId.
     */
    private SaleMemberListDTO mMemberListDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With null as the parent, container's layout params are not applied to the inflated root.
        return inflater.inflate(R.layout.th_select_fragment, null);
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
        // Argument keys: "comm_data" holds the previous DateChooseEvent, "comm_data_2" a boolean,
        // "from_view" the tag.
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
                // Only an id rebuilds mCurrentCustomerItem so confirm sends it again; a name
                // without an id is displayed but dropped on the next confirm.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else if (StringUtil.isNotEmpty(dateChooseEvent.getCsrName())) {
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // Unlike the csr case, a cus name without an id is not displayed at all.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                mShowType = dateChooseEvent.getShowType();
            } else {
                // No previous event: begin defaults to DateUtil.getDay(-29) and end to today.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            // Read even when no event was passed, but only when arguments exist at all.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }

        // One picker serves both dates; isStart decides which one a selection updates.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejected picks return before dismiss, so the picker stays open for another
                // choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Begin pick: refused if later than the current end; if the span to the end
                // exceeds 366 days, begin is replaced by DateUtil.getDay(end, "yyyy-MM-dd", false,
                // 366) instead of the picked date.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"))>366){
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                } else {
                    // End pick: refused if earlier than begin; otherwise end is written first, so
                    // an over-366-day span moves begin rather than rejecting the end.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"))>366){
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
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

        // Customer replies count only when tagged 35, the tag jumpToCusManager sends; others are
        // ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe((CustomerItem currentCustomerItem) -> {
            if (currentCustomerItem.getFrom_view() == 35) {
                mTvCsr.setText(currentCustomerItem.getCsrCustomerName());
                this.mCurrentCustomerItem = currentCustomerItem;
            }
        }));

        // Salesperson replies are accepted only when tagged with this screen's mFromView, the
        // value jumpToSaleManager puts in its bundle.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe((SaleMemberListDTO saleMemberListDTO) -> {
            if (saleMemberListDTO.getFrom_view() == mFromView) {
                mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                this.mMemberListDTO = saleMemberListDTO;
            }
        }));
        // Scan results are tagged 17 by the iv_scan intent extra; an empty code shows a toast and
        // leaves the item number unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_customer_manage_back:
                // Guards against double taps on back.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // A fresh event is built; filters left null or empty keep the event's unset
                // defaults rather than empty strings.
                DateChooseEvent dateChooseEvent1 = new DateChooseEvent();
                dateChooseEvent1.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent1.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent1.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent1.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                // Blank document and item numbers are omitted rather than sent as empty strings.
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    dateChooseEvent1.setOrderNo(mEdtDjbh.getText().toString());
                };
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent1.setClothingNo(edtHh.getText().toString());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent1.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent1.setCusId(mMemberListDTO.getCustomerId());
                }
               dateChooseEvent1.setFromView(mFromView);
                // Published before closing so the listener receives the filter while this screen
                // is still attached.
                AppHolder.getEventBus().onNext(dateChooseEvent1);
                onBackPressed();
                break;
            case R.id.ll_customer://销售人员
                jumpToSaleManager();
                break;
            case R.id.ll_csr://客户选择
                jumpToCusManager();
                break;
            case R.id.ll_beg_date:
                // Must be set before show so the callback updates the right field; the picker
                // opens on the currently displayed date.
                isStart = true;
                String begDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(begDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            // Restores defaults and clears both selections, but publishes nothing; confirm is
            // still needed to apply it.
            case R.id.tv_clear:
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            // Sends an event carrying only the tag and the reset flag, without dates or other
            // filters, then closes.
            case R.id.ll_reset_back:
                DateChooseEvent dateChooseEvent2 = new DateChooseEvent();
                dateChooseEvent2.setFromView(mFromView);
                dateChooseEvent2.setReset(true);
                AppHolder.getEventBus().onNext(dateChooseEvent2);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the customer picker by posting a MineItemTest on the event bus whose bundle carries
     * from_view 35, the tag the CustomerItem subscription filters on.
     */
    private void jumpToCusManager() {//客戶選擇
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Same request pattern as jumpToCusManager, but tagged with mFromView, so the
     * SaleMemberListDTO subscription accepts the reply.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // The picker is dismissed first so it does not remain showing once the fragment closes;
        // the base result is returned unchanged.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
