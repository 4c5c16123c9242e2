/*
 * A filter screen that collects a date range, two people selections (csr and customer), out and in
 * departments, and two text codes, then hands them back over the app event bus. initView prefills
 * everything from a DateChooseEvent in the arguments and subscribes to results from other screens:
 * CustomerItem and SaleMemberListDTO matched by from_view 35, and scanner CaptureEvent matched by
 * 17. Department lists come through the presenter into getDeptDataSuccess, which builds one shared
 * dropdown. Confirm posts a DateChooseEvent with the chosen values, reset posts one flagged as
 * reset, and both then close the screen.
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
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.ITbtjSelectInterface;
import link.kuaishou.p.statis.TbtjSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class TbSelectFragment extends BaseFragment implements ITbtjSelectInterface.ITbtjSelectView, View.OnClickListener {
    /**
     * Read from the "from_view" argument only when arguments exist, otherwise it stays 0; it is
     * copied into both the confirm and reset events so the receiver can tell which caller the
     * result belongs to.
     */
    private int mFromView;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private EditText mEdtDjbh;
    private EditText edtHh;
    /**
     * Set by the begin or end date row just before the shared picker opens, so the single
     * onTimeSelect listener knows which field the picked date is for.
     */
    private boolean isStart;
    private TimePickerView timePickerView;
    /**
     * Null means no csr filter: confirm copies csr name and id only when this is set, from
     * arguments or from a from_view 35 event.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Null means no customer filter; filled from arguments with a cusId or from a from_view 35
     * SaleMemberListDTO event.
     */
    private SaleMemberListDTO mMemberListDTO;
    private boolean mShowInfo;
    private int mShowType;

    private TextView mTvOutDept;
    private TextView mTvInDept;

    private CustomerDeptDTO mOutDept;
    private CustomerDeptDTO mInDept;
    /**
     * 1 for the out department, 2 for the in department; set on click before the dropdown is
     * requested or shown, and read later by both the dropdown's click listener and
     * getDeptDataSuccess.
     */
    private int mChooseType;
    /**
     * Built once on the first successful department load; later clicks on either row reuse it
     * instead of asking the presenter again.
     */
    private DeptCommPopWindow mDeptCommPopWindow;
    private ITbtjSelectInterface.ITbtjSelectPresenter mITbtjSelectPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tb_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before any department row can be clicked, so it is created
        // before initView wires the listeners.
        mITbtjSelectPresenter = new TbtjSelectPresenter(this);
        initView();
    }

    private void initView() {
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvOutDept = xFindViewById(R.id.tv_out_dept);
        mTvInDept = xFindViewById(R.id.tv_in_dept);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        // Three cases: arguments with an event (prefill everything), arguments without one
        // (default dates), or no arguments (default dates and empty people fields).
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
                if (StringUtil.isNotEmpty(dateChooseEvent.getOutDeptId())) {
                    mOutDept = new CustomerDeptDTO();
                    mOutDept.setDeptName(dateChooseEvent.getOutDeptName());
                    mOutDept.setDeptId(dateChooseEvent.getOutDeptId());
                    mTvOutDept.setText(dateChooseEvent.getOutDeptName());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getInDeptId())) {
                    mInDept = new CustomerDeptDTO();
                    mInDept.setDeptName(dateChooseEvent.getInDeptName());
                    mInDept.setDeptId(dateChooseEvent.getInDeptId());
                    mTvInDept.setText(dateChooseEvent.getInDeptName());
                }
                // With a csr id a CustomerItem is rebuilt so confirm sends it back; with only a
                // name the text is shown but mCurrentCustomerItem stays null, so confirm will not
                // return that name.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    if (StringUtil.isNotEmpty(dateChooseEvent.getCsrName())) {
                        mTvCsr.setText(dateChooseEvent.getCsrName());
                    } else
                        mTvCsr.setText("");
                }
                // The customer is kept only when its id is present; a name without an id is
                // dropped and the field cleared.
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
                // Same defaults that tv_clear restores: begin from DateUtil.getDay(-29), end from
                // today.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }

            // Read whether or not an event was passed, so reset and confirm always carry the
            // caller's from_view when arguments exist.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }
        // One picker serves both date rows; isStart decides which field a selection writes.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are refused, and returning here skips dismiss, so the picker stays
                // open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Both sides are compared as yyyy-MM-dd strings, so the displayed text must
                    // keep that format.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    // If the span exceeds 366 days, the begin date is recomputed from the end date
                    // through getDay(end, ..., false, 366) instead of taking the chosen date; e.g.
                    // a begin 400 days before the end gives a span of 400, which is over 366, so
                    // the chosen date is replaced.
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                } else {
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    // The end date is written first so the span check below uses the new end; a
                    // far-off end can therefore move the begin date forward.
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                }
                // Reached only on paths that wrote a date; the rejected cases returned above with
                // the picker still showing.
                timePickerView.dismiss();
            }
        });
        xFindViewById(R.id.ll_out_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_in_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        // Subscriptions go into mMainSubscription from BaseFragment; the lambda parameter shadows
        // the field, hence the explicit this when storing it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(mCurrentCustomerItem -> {
            // 35 is the from_view that jumpToCusManager and jumpToSaleManager put in their
            // bundles, so only results for this screen are taken.
            if (mCurrentCustomerItem.getFrom_view() == 35) {
                mTvCsr.setText(mCurrentCustomerItem.getCsrCustomerName());
                this.mCurrentCustomerItem = mCurrentCustomerItem;
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(mMemberListDTO -> {
            if (mMemberListDTO.getFrom_view() == 35) {
                mTvCustomer.setText(mMemberListDTO.getCustomerName());
                this.mMemberListDTO = mMemberListDTO;
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            // 17 matches the extra iv_scan passes to CaptureActivity; an empty code leaves the
            // field unchanged and shows a toast.
            if (captureEvent.getFrom_view() == 17) {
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
            case R.id.iv_scan:
                Intent mIntent = new Intent(getActivity(), CaptureActivity.class);
                mIntent.putExtra("from_view", 17);
                startActivity(mIntent);
                break;
            case R.id.mine_customer_manage_back:
                // Guards against two quick taps each calling onBackPressed.
                if (!Tools.isFastDoubleClick()) {
                    onBackPressed();
                }
                break;
            case R.id.ll_out_dept://出库仓库
                mChooseType = 1;
                // The first tap only starts the load; the dropdown appears in getDeptDataSuccess
                // once data arrives.
                if (mDeptCommPopWindow == null) {
                    mITbtjSelectPresenter.getDeptData(1);
                } else {
                    mDeptCommPopWindow.showAsDropDown(mTvOutDept);
                }
                break;
            case R.id.ll_in_dept://入库仓库
                mChooseType = 2;
                if (mDeptCommPopWindow == null) {
                    mITbtjSelectPresenter.getDeptData(2);
                } else {
                    mDeptCommPopWindow.showAsDropDown(mTvInDept);
                }
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                String begDate = mTvBegdate.getText().toString();
                // Opens the picker at the currently shown date, parsed from the text view.
                timePickerView.setTime(DateUtil.parseDate(begDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.btn_confirm:
                // Only fields the user set are copied; empty edit texts and null selections leave
                // the event's fields unset.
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
                if (mOutDept != null) {
                    dateChooseEvent.setOutDeptId(mOutDept.getDeptId());
                    dateChooseEvent.setOutDeptName(mOutDept.getDeptName());
                }
                if (mInDept != null) {
                    dateChooseEvent.setInDeptId(mInDept.getDeptId());
                    dateChooseEvent.setInDeptName(mInDept.getDeptName());
                }
                // fromView is set here too, so the receiver can match the result to its caller.
                dateChooseEvent.setFromView(mFromView);
                // Posted before onBackPressed so the result is on the bus before this screen
                // closes.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clears local state only and posts nothing; the nulled selections make a later
                // confirm omit those filters.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                mTvOutDept.setText("");
                mTvInDept.setText("");
                mOutDept = null;
                mInDept = null;
                break;
            case R.id.ll_reset_back:
                // The reset event carries only fromView and the reset flag; no dates or selections
                // are copied.
                DateChooseEvent resetChooseEvent = new DateChooseEvent();
                resetChooseEvent.setFromView(mFromView);
                resetChooseEvent.setReset(true);
                AppHolder.getEventBus().onNext(resetChooseEvent);
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Asks, via a MineItemTest on the event bus, for the screen that picks a CustomerItem; the
     * result comes back through the from_view 35 subscription in initView.
     */
    private void jumpToCusManager() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(mBundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Same request pattern for SaleMemberListDTO, whose result fills mTvCustomer through the
     * from_view 35 subscription.
     */
    private void jumpToSaleManager() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 35);
        MineItemTest mMineItemTest = new MineItemTest();
        mMineItemTest.setBundle(mBundle);
        mMineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mMineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker first, then lets BaseFragment handle the back action; confirm
        // and reset also go through here.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list, int flag) {
        mDeptCommPopWindow = new DeptCommPopWindow(getActivity(), list, new DeptCommPopWindow.OnDeptClickListener() {
            @Override
            public void onDeptClick(CustomerDeptDTO dept) {
                // mChooseType is read when a department is tapped, not when the popup was built,
                // so the same popup writes to whichever row opened it last.
                if (mChooseType == 1) {
                    mOutDept = dept;
                    mTvOutDept.setText(dept.getDeptName());
                } else if (mChooseType == 2) {
                    mInDept = dept;
                    mTvInDept.setText(dept.getDeptName());
                }
            }
        });
        if (mChooseType == 1) {
            mDeptCommPopWindow.showAsDropDown(mTvOutDept);
        } else if (mChooseType == 2) {
            mDeptCommPopWindow.showAsDropDown(mTvInDept);
        }

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list, int type, TextView tv) {

    }
}
