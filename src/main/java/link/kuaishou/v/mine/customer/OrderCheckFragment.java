/*
 * Shows a customer's bills for a chosen date range and lets the user tick bills. The ticked bills
 * are then either handed back for payment or marked as cleared. onViewCreated builds the
 * presenter, wires the views in initView and loads page one through onRefresh. The presenter
 * answers through getCheckSuccess, getCheckFail and clearSuccess, and the adapter reports single
 * ticks through itemCheck. The query form, the next-page counter and the running selection count
 * and sum are shared by these callbacks, so each reload resets the totals before asking for page
 * one. mFromView value 3 makes the confirm button do the clear-account action and hides the
 * separate clear button.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.OrderCheckAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.PayCheckEvent;
import link.kuaishou.m.event.RefreshClearAccountEvent;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.p.mine.customer.IOrderCheckInterface;
import link.kuaishou.p.mine.customer.OrderCheckPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 对账单列表
 */

public class OrderCheckFragment extends BaseFragment implements IOrderCheckInterface.IOrderCheckView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IOrderCheckInterface.IOrderCheckPresenter mIOrderCheckPresenter;
    /**
     * Holds the next page to request, not the last one: onRefresh sends page 1 and leaves it at 2,
     * and each load-more sends its value and then increments it, so after pages 1 and 2 it reads
     * 3.
     */
    private int pageIndex = 1;
    private CheckBillForm mCheckBillForm;
    private OrderCheckAdapter mOrderCheckAdapter;
    private TextView mTvDan,mTvPrice,mTvAllChoose,mTvConfirm;
    private TextView mTvEndDate,mTvStartDate;
    private String mStartDate,mEndDate;
    private TimePickerView timePickerView;
    /**
     * Tells the shared date picker which label and form field its selection belongs to; the start
     * and end date click handlers set it just before showing the picker.
     */
    private boolean isStart;
    /**
     * Stays 0 when the fragment has no arguments and defaults to 1 when the key is absent; it is
     * compared against 3 in initView and in the confirm handler.
     */
    private int mFromView;//页面来源，3表示手动清账

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_order_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh at the end of this method sends the first
        // request.
        mIOrderCheckPresenter = new OrderCheckPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        // The default range runs from DateUtil.getDay(-29) to today; the form widens it to whole
        // days with 00:00:00 and 23:59:59, the same suffixes the picker applies later.
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mCheckBillForm = new CheckBillForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        mCheckBillForm.setBegDate(mStartDate + " 00:00:00");
        mCheckBillForm.setEndDate(mEndDate + " 23:59:59");
        // Without arguments the seq and customer ids stay unset on the form and mFromView stays 0,
        // so confirm takes the payment path.
        if (getArguments() != null) {
            mCheckBillForm.setSeqId(getArguments().getString("comm_data_2", ""));
            mCheckBillForm.setCsrCustomerId(getArguments().getString("comm_data", ""));
            mFromView = getArguments().getInt("from_view", 1);
        }

        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);
        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);

        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = xFindViewById(R.id.rv_check_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mOrderCheckAdapter = new OrderCheckAdapter(new ArrayList<>(), this);
        // Load-more clears the select-all flag and label so a later select-all tap also covers the
        // appended rows; the running count and sum are kept because rows already ticked stay
        // ticked.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(pageIndex++);
                mIOrderCheckPresenter.getCheckList(mCheckBillForm);
            }
        }, recyclerView);
        // The empty view is inflated against the list's parent without attaching it, and is handed
        // to the adapter to show when there are no rows.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) recyclerView.getParent(), false);
        mOrderCheckAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);
        mTvPrice = xFindViewById(R.id.tv_price);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvConfirm = xFindViewById(R.id.tv_confirm);

        // For manual clearing the confirm button already performs the clear, so the separate clear
        // button is hidden.
        if (mFromView == 3) {
            xFindViewById(R.id.customer_add_btn).setVisibility(View.GONE);
        }

        mTvAllChoose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        xFindViewById(R.id.customer_add_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Each rejected choice returns before dismiss, so the picker stays open for
                // another pick and nothing is reloaded.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }

                // Ordering checks compare the picked day, formatted as yyyy-MM-dd, with the text
                // currently shown in the other date label.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mCheckBillForm.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mCheckBillForm.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");
                }
                // A valid choice closes the picker and reloads from page one with the new range.
                timePickerView.dismiss();
                onRefresh();
            }
        });

    }

    /**
     * Resets the selection totals and the select-all state before reloading, because page one
     * replaces the adapter's rows in getCheckSuccess; swipe, the date picker and clearSuccess all
     * come through here.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        isAllCheck   = false;
        mTvAllChoose.setText("全选");
        allNum   = 0;
        allPrice = 0;
        mTvDan.setText(allNum+"单");
        mTvPrice.setText(Tools.getPriceDeformat(allPrice));
        // Sends page 1 and leaves pageIndex at 2 for the first load-more.
        mCheckBillForm.setPageNum(pageIndex++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIOrderCheckPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void onClick(View view) {
        // Taps that Tools.isFastDoubleClick flags are ignored, so one quick double press does not
        // open two dialogs or post two events.
        if(Tools.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.customer_add_btn:
                // allNum counts the ticked rows; when it is zero nothing is collected and the user
                // is asked to pick bills.
                if (allNum <=0 ){
                    ToastUtils.showShort("请选择单据");
                    return;
                }
                List<CheckBillDTO> checkBillDTOList = mOrderCheckAdapter.getData();
                List<CheckBillDTO> selectList = new ArrayList<>();
                for (CheckBillDTO checkBillDTO : checkBillDTOList){
                    if (checkBillDTO.isCheck()){
                        selectList.add(checkBillDTO);
                    }
                }
                // The ticked bills reach clearAccount only when the user confirms the dialog;
                // cancelling does nothing and the ticks stay.
                DialogUtil.getMessageDialog(getActivity(), "提示", "手动清账只是把单据状态改成已付清状态，并不代表收款和改变欠款，只是为了不显示在未付单据列表！", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIOrderCheckPresenter.clearAccount(selectList);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            // The picker opens on the date currently shown in the label being edited.
            case R.id.rl_end_date:
                isStart = false;
                String endDate = mTvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.rl_start_date:
                isStart = true;
                String startDate = mTvStartDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startDate));
                timePickerView.show();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:

                // With mFromView 3, confirm runs the same clear flow as the clear button and
                // returns before the payment path.
                if (mFromView == 3) {
                    if (allNum <=0 ){
                        ToastUtils.showShort("请选择单据");
                        return;
                    }
                    List<CheckBillDTO> checkBillDTOList2 = mOrderCheckAdapter.getData();
                    List<CheckBillDTO> selectList2 = new ArrayList<>();
                    for (CheckBillDTO checkBillDTO : checkBillDTOList2){
                        if (checkBillDTO.isCheck()){
                            selectList2.add(checkBillDTO);
                        }
                    }
                    DialogUtil.getMessageDialog(getActivity(), "提示", "手动清账只是把单据状态改成已付清状态，并不代表收款和改变欠款，只是为了不显示在未付单据列表！", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIOrderCheckPresenter.clearAccount(selectList2);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    return;
                }

                if (allNum <=0 ){
                    ToastUtils.showShort("请选择单据");
                    return;
                }
                List<CheckBillDTO> billDTOList = mOrderCheckAdapter.getData();
                List<CheckBillDTO> payList = new ArrayList<>();
                for (CheckBillDTO checkBillDTO : billDTOList){
                    if (checkBillDTO.isCheck()){
                        // Each ticked bill's pay amount is set to its remaining amount as text, so
                        // a surplus of 120.5 becomes the pay amount "120.5".
                        checkBillDTO.setPayAmount(checkBillDTO.getSurplusAmount()+"");
                        payList.add(checkBillDTO);
                    }
                }

                PayCheckEvent payCheckEvent = new PayCheckEvent();
                payCheckEvent.setCheckBillDTOList(payList);
                // The ticked bills leave this screen only through the PayCheckEvent on the app
                // event bus, after which the fragment closes.
                AppHolder.getEventBus().onNext(payCheckEvent);
                onBackPressed();
                break;
            case R.id.tv_all_choose:
                List<CheckBillDTO> checkBillDTOS = mOrderCheckAdapter.getData();
                if (checkBillDTOS ==null ||checkBillDTOS.size() == 0){
                    break;
                }
                // Totals are rebuilt from zero rather than adjusted, so after select all they
                // equal the sum over every loaded row: rows with 100 and 50 remaining give 2 bills
                // and 150. After cancel they stay 0.
                isAllCheck  = !isAllCheck;
                allNum   = 0;
                allPrice = 0;

                if(isAllCheck){//全选
                    mTvAllChoose.setText("取消");
                    for (CheckBillDTO checkBillDTO : checkBillDTOS){
                        checkBillDTO.setCheck(true);
                        allNum++;
                        allPrice+=checkBillDTO.getSurplusAmount();
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }else{
                    mTvAllChoose.setText("全选");
                    for (CheckBillDTO checkBillDTO : checkBillDTOS){
                        checkBillDTO.setCheck(false);
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }
                mTvDan.setText(allNum+"单");
                mTvPrice.setText(Tools.getPriceDeformat(allPrice));
                break;
            default:
                break;
        }
    }

    /**
     * The form's current page decides the path: page 1 replaces the rows and stops the swipe
     * spinner, and later pages are appended. Load-more is enabled only while the server reports
     * another page.
     */
    @Override
    public void getCheckSuccess(PageInfo<CheckBillDTO> data) {
        if (mCheckBillForm.getPageNum() ==1){
            mOrderCheckAdapter.setNewData(data.getList());
        }

        if (!data.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }

        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Rows whose billId already appears in the loaded list are skipped, so an overlapping
            // page does not add them twice; each new row is checked against every loaded row.
            List<CheckBillDTO> initList = mOrderCheckAdapter.getData();
            List<CheckBillDTO> addList = new ArrayList<>();
            for (CheckBillDTO item : data.getList()) {
                boolean isHave = false;
                for (CheckBillDTO old : initList) {
                    if (item.getBillId().equals(old.getBillId())) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    addList.add(item);
                }
            }
            mOrderCheckAdapter.getData().addAll(addList);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        hideDialog();
    }

    /**
     * For paging, only a failed later page is handled: pageIndex is set back to the failed page,
     * so if page 3 failed (pageIndex 4) the next load-more asks for page 3 again.
     */
    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mCheckBillForm.getPageNum() > 1) {
            pageIndex = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }
    /**
     * Selection state shared by onRefresh, the select-all handler, the action buttons and
     * itemCheck; allPrice is the sum of the remaining amounts of the ticked rows.
     */
    boolean isAllCheck = false;//全选 默认不是
    int allNum         = 0;
    double allPrice    = 0;
    /**
     * Adjusts the totals by one row, so the item's check flag must already hold its new state: a
     * tick adds one bill and its remaining amount, and an untick subtracts them.
     */
    @Override
    public void itemCheck(CheckBillDTO checkBillDTO) {
        if(checkBillDTO.isCheck()){
            allNum++;
            allPrice = allPrice + checkBillDTO.getSurplusAmount();
        }else{
            allNum--;
            allPrice = allPrice - checkBillDTO.getSurplusAmount();
        }
        mTvDan.setText(allNum+"单");
        mTvPrice.setText(Tools.getPriceDeformat(allPrice));
    }

    /**
     * After clearing, a RefreshClearAccountEvent carrying mFromView goes out on the event bus, and
     * this list reloads from page one with its selection reset.
     */
    @Override
    public void clearSuccess() {
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(RefreshClearAccountEvent.create().setFromView(mFromView));
        onRefresh();
    }
}
