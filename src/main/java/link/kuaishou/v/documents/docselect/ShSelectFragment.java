/*
 * Provides a filter screen where the user picks a begin/end date range, two people selections, two
 * text fields and a set of send locations, then publishes the choices as a DateChooseEvent on the
 * app event bus. Initial values come from a DateChooseEvent in the fragment arguments or fall back
 * to defaults, and the location grid is filled later when the presenter calls getLocationSuccess.
 * Picks made on other screens return through event-bus subscriptions filtered by a from_view tag,
 * and the scan button gets its result the same way. Confirm, clear and reset each rebuild or
 * republish the state kept in the fields.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.p.documents.IShSelectInterface;
import link.kuaishou.p.documents.SelectLocationAdapter;
import link.kuaishou.p.documents.ShSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class ShSelectFragment extends BaseFragment implements IShSelectInterface.IShSelectlView, View.OnClickListener {

    private TextView mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr;
    private EditText edtHh, mEdtDjbh; // 货号 单据号
    private TimePickerView timePickerView;
    /**
     * isStart tells the single shared date picker whether a pick applies to the begin date or the
     * end date; onClick sets it just before showing the picker.
     */
    private boolean isStart, mShowInfo;
    /**
     * Taken from the "from_view" argument; it tags every outgoing DateChooseEvent and the
     * salesperson request, and only SaleMemberListDTO events carrying the same value are accepted.
     */
    private int mFromView;
    /**
     * Both selections stay null until chosen or restored; a null value means the confirm event
     * leaves that id and name unset.
     */
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mMemberListDTO;
    private RecyclerView mRvLocation;
    private SelectLocationAdapter mSelectLocationAdapter;
    /**
     * Location names preselected by the caller, kept until the presenter's list arrives so
     * matching entries can be marked selected.
     */
    private List<String> mLocationList; // 为了过滤存在数据
    private IShSelectInterface.IShSelectPresenter mIShSelectPresenter;
    private int mShowType; // 显示类别

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sh_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by asking it for the
        // location list.
        mIShSelectPresenter = new ShSelectPresenter(this);
        initView();
    }

    private void initView() {
        // Created before the arguments are parsed, so getLocationSuccess can always read its size
        // even when nothing was passed in.
        mLocationList = new ArrayList<>();
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        mRvLocation = xFindViewById(R.id.rv_location);
        mRvLocation.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        // Starts with an empty list; real data replaces it in getLocationSuccess through
        // setNewData.
        mSelectLocationAdapter = new SelectLocationAdapter(new ArrayList<>());
        mRvLocation.setAdapter(mSelectLocationAdapter);
        // With no arguments, or no "comm_data" event, the dates fall back to the same defaults the
        // clear button uses.
        if (getArguments() != null) {
            DateChooseEvent event = (DateChooseEvent)getArguments().getSerializable("comm_data");
            if (event != null) {
                mTvBegdate.setText(event.getBegDate());
                mTvEnddate.setText(event.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if(StringUtil.isNotEmpty(event.getClothingNo())) {
                    edtHh.setText(event.getClothingNo());
                }
                if (StringUtil.isNotEmpty(event.getOrderNo())) {
                    mEdtDjbh.setText(event.getOrderNo());
                }
                // Three cases: an id rebuilds a CustomerItem so confirm sends id and name again; a
                // name alone is only displayed and is not kept; otherwise the label is cleared.
                if (StringUtil.isNotEmpty(event.getCsrId())) {
                    mCurrentCustomerItem  = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(event.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(event.getCsrName());
                    mTvCsr.setText(event.getCsrName());
                }else if (StringUtil.isNotEmpty(event.getCsrName())){
                    mTvCsr.setText(event.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // Only an id restores mMemberListDTO; without one the label is blanked even if a
                // name was passed.
                if (StringUtil.isNotEmpty(event.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                // Copied rather than applied now, because the adapter has no data until the
                // presenter answers.
                if (event.getSendLocationList() != null && event.getSendLocationList().size() > 0) {
                    mLocationList.addAll(event.getSendLocationList());
                }
                mShowType = event.getShowType();
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            // Read whenever arguments exist, even when no event was passed.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Every rejected pick returns before dismiss, so the picker stays open for another try.
        timePickerView.setOnTimeSelectListener(date -> {
            // Any moment later than now is rejected, so only today or earlier can be chosen.
            if (date.after(new Date())) {
                ToastUtils.showShort("所选日期不能超过今天");
                return;
            }
            if (isStart) {
                // Dates are compared as "yyyy-MM-dd" strings parsed by DateUtil; a begin after the
                // current end is refused with no change.
                if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                    ToastUtils.showShort("开始日期不能大于结束日期");
                    return;
                } else {
                    // If the new begin lies more than 366 days before the end, for example 400
                    // days, the chosen date is dropped and the begin is recomputed from the end
                    // date with an offset of 366.
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date,"yyyy-MM-dd"), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText()
                                .toString(), "yyyy-MM-dd", false, 366));
                    } else{
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                }
            } else {
                // The end branch checks order against the begin date, writes the new end, and only
                // then measures the span.
                if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                    return;
                } else {
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // A span over 366 days is fixed by moving the begin date, never the end the
                    // user just chose.
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText()
                                .toString(), "yyyy-MM-dd", false, 366));
                    }
                }
            }
            timePickerView.dismiss();
        });

        // 选择销售员
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        // 选择客户
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        // 选择开始日期
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        // 选择结束日期
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        // 返回
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        // The result comes back through getLocationSuccess.
        mIShSelectPresenter.getLocation();
        // 接收客户界面返回的事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    // 35 is the value jumpToCusManager puts in its bundle, so only replies to that
                    // request update the label and the kept item.
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }));

        // 接收销售员界面返回的事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(memberListDTO -> {
                    // Matches the tag sent by jumpToSaleManager, so replies meant for other
                    // screens are ignored.
                    if (memberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(memberListDTO.getCustomerName());
                        mMemberListDTO = memberListDTO;
                    }
                }));

        // 获取扫描事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    // 17 is the from_view the scan button passes to CaptureActivity; an empty code
                    // shows a toast and keeps the current text.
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
            case R.id.ll_customer:
                jumpToSaleManager();  //  销售员
                break;
            case R.id.ll_csr:
                jumpToCusManager(); // 客户
                break;
            case R.id.mine_customer_manage_back:
                // Tools.isFastDoubleClick filters out a quick second tap so the screen is not
                // closed twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                String startTimeStr = mTvBegdate.getText().toString();
                // The picker opens on the date now shown in the label.
                timePickerView.setTime(DateUtil.parseDate(startTimeStr));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endTimeStr = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endTimeStr));
                timePickerView.show();
                break;
            case R.id.btn_confirm:
                // Dates are always sent; people, text fields and locations are set only when
                // present, and the event is posted before the fragment closes.
                DateChooseEvent confirmEvent = new DateChooseEvent();
                confirmEvent.setBegDate(mTvBegdate.getText().toString());
                confirmEvent.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    confirmEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    confirmEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    confirmEvent.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    confirmEvent.setClothingNo(edtHh.getText().toString());
                }
                if (mMemberListDTO != null) {
                    confirmEvent.setCusName(mMemberListDTO.getCustomerName());
                    confirmEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // Only entries whose isSelect flag is set are sent; when none are selected an
                // empty list is still attached.
                List<String> switchLocationList = new ArrayList<>();
                if (mSelectLocationAdapter.getData() != null) {
                    for (SendLocationBean sendLocationBean : mSelectLocationAdapter.getData()) {
                        if (sendLocationBean.isSelect()) {
                            switchLocationList.add(sendLocationBean.getSendLocation());
                        }
                    }
                }
                confirmEvent.setSendLocationList(switchLocationList);
                confirmEvent.setFromView(mFromView);
                // Posted before onBackPressed so the listener matching mFromView gets the filter
                // while this screen closes.
                AppHolder.getEventBus().onNext(confirmEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Restores the same defaults as a fresh open with no arguments; every location is
                // marked selected, as when nothing was preselected.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                // notifyDataSetChanged is needed because the flags are changed on the adapter's
                // items directly.
                if (mSelectLocationAdapter.getData() != null) {
                    for (SendLocationBean sendLocationBean : mSelectLocationAdapter.getData()) {
                        sendLocationBean.setSelect(true);
                    }
                    mSelectLocationAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.ll_reset_back:
                // Sends only the from_view tag and a reset flag and carries no filter values.
                DateChooseEvent event = new DateChooseEvent();
                event.setFromView(mFromView);
                event.setReset(true);
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            default: break;
        }
    }

    // 跳到客户选择界面
    private void jumpToCusManager() {
        // Asks for the customer screen by posting a MineItemTest; the 35 in its bundle is the tag
        // the CustomerItem subscription checks for.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest cusManager = new MineItemTest();
        cusManager.setBundle(bundle);
        cusManager.setName("客户选择");
        AppHolder.getEventBus().onNext(cusManager);
    }


    // 跳到销售员界面
    private void jumpToSaleManager() {
        // Passes mFromView instead of a fixed value, so the returned SaleMemberListDTO can be
        // matched to this screen.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest saleMemberDot = new MineItemTest();
        saleMemberDot.setBundle(bundle);
        saleMemberDot.setName("选择销售员");
        AppHolder.getEventBus().onNext(saleMemberDot);
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the fragment handles back.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getLocationSuccess(List<SendLocationBean> sendLocationBeanList) {
        // Adds a "未设置" entry to the end of the presenter's list so it can be selected like the
        // other locations.
        if (sendLocationBeanList != null) {
            SendLocationBean soft = new SendLocationBean();
            soft.setSendLocation("未设置");
            sendLocationBeanList.add(soft);
        }

        // With preselected names, each one marks the first entry whose name is equal; entries with
        // no match keep their flag as it came from the presenter.
        if (sendLocationBeanList != null && mLocationList.size() > 0) {
            for (String location : mLocationList) {
                for (SendLocationBean sendLocationBean : sendLocationBeanList) {
                    if (sendLocationBean.getSendLocation().equals(location)) {
                        sendLocationBean.setSelect(true);
                        break;
                    }
                }
            }
        } else if (sendLocationBeanList != null) {
            for (SendLocationBean sendLocationBean : sendLocationBeanList) {
                sendLocationBean.setSelect(true);
            }
        }
        // The list is handed to the adapter as is, even when it is null.
        mSelectLocationAdapter.setNewData(sendLocationBeanList);
    }
}
