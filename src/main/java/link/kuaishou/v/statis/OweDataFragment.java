/*
 * Shows a paged list of OweReturnPageDTO rows from the presenter for a date range, with a header
 * giving their return count and total amount, and lets the user narrow the list by date tab,
 * custom date range, shop member and payment account. Every filter writes into the one shared
 * OweReturnPageForm and then calls onRefresh, which asks the presenter for the sum and for page 1.
 * The presenter answers through the IOweDataView callbacks, which fill the adapter and the header.
 * mPageNum tracks the next page for load-more and is stepped back when a load fails. The member
 * and account popups are built by the first successful fetch and reused on later taps.
 */
package link.kuaishou.v.statis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OweDataAdapter;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.OweReturnPageDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.m.statis.OweReturnSumDTO;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.statis.IOweDataInterface;
import link.kuaishou.p.statis.OweDataPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerCollectFragment;
import link.kuaishou.v.mine.goods.DateFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class OweDataFragment extends BaseFragment implements IOweDataInterface.IOweDataView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private IOweDataInterface.IOweDataPresenter mIOweDataPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page number the next load-more request will ask for. onRefresh sets it to 2, each load-more
     * posts its current value and then increments it, and a failed load-more decrements it so that
     * the same page is asked for again.
     */
    private int mPageNum = 1;

    private RecyclerView mRvOtherRecord;
    private OweDataAdapter mOweDataAdapter;

    /**
     * Single filter and paging form shared by every request. The date tabs, the date event, the
     * member popup and the account popup each change only their own part of it and keep the rest,
     * so the filters combine.
     */
    private OweReturnPageForm mOweReturnPageForm;
    private String mStartDate, mEndDate;
    private TextView mTvStatisCnum;
    private TextView mTvStatisNum;
    private View mRlCus;
    private TextView mTvCus;
    /**
     * Read once in initView. It stays null when there is no current shop, and then no member popup
     * is ever built.
     */
    private String mCurrentShopId;
    private View mRlPay;
    private TextView mTvPay;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    /**
     * Both popups start null and are created by the presenter success callbacks. onClick shows the
     * cached popup, or asks the presenter again while it is still null.
     */
    private SaleMemberPopwindow mSaleMemberPopwindow;
    private PayMentPopWindow payMentPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.owe_data_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh calls it. initView must also run first,
        // because onRefresh uses the form and the refresh layout that initView sets up.
        mIOweDataPresenter = new OweDataPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mCurrentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
        }
        mOweReturnPageForm = new OweReturnPageForm();
        // The default range is today only, which matches tab 1 being selected below. The begin
        // date is padded to the first second and the end date to the last second of its day, so
        // whole days are covered.
        mStartDate = DateUtil.formatDate(new Date());
        mEndDate = DateUtil.formatDate(new Date());
        mOweReturnPageForm.setPageNum(mPageNum);
        // Each page holds 15 rows.
        mOweReturnPageForm.setPageSize(15);
        mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
        mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvOtherRecord = xFindViewById(R.id.rv_other_record);
        mRvOtherRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<OweReturnPageDTO> lData = new ArrayList<>();
        mOweDataAdapter = new OweDataAdapter(lData);
        mOweDataAdapter.setOnLoadMoreListener(() -> {
            if (mOweDataAdapter.isLoadMoreEnable() == true) {
                // Post-increment: the form gets the current value and then mPageNum moves on. For
                // example, after a refresh the first load-more asks for page 2 and leaves mPageNum
                // at 3.
                mOweReturnPageForm.setPageNum(mPageNum++);
                mIOweDataPresenter.getOweData(mOweReturnPageForm);
            }
        }, mRvOtherRecord);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.
                comm_line_shape));
        mRvOtherRecord.addItemDecoration(recyclerItemDecoration);
        // The empty view is inflated against the list's parent with attach set to false, so its
        // layout params resolve without adding it to that parent; the adapter shows it when there
        // are no rows.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                (ViewGroup) mRvOtherRecord.getParent(), false);
        mOweDataAdapter.setEmptyView(emptyView);
        mRvOtherRecord.setAdapter(mOweDataAdapter);
        mTvStatisCnum = xFindViewById(R.id.tv_statis_cnum);
        mTvStatisNum = xFindViewById(R.id.tv_statis_num);
        mRlCus = xFindViewById(R.id.rl_cus);
        mTvCus = xFindViewById(R.id.tv_cus);
        mRlPay = xFindViewById(R.id.rl_pay);
        mTvPay = xFindViewById(R.id.tv_pay);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // Tab 1 starts highlighted to match the today-only default range set above.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mRlCus.setOnClickListener(this);
        mRlPay.setOnClickListener(this);
        xFindViewById(R.id.mine_other_record_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        // Applies a range picked in DateFragment. When both ends are set, the range is compared
        // with the ranges the four tabs build, so a matching tab lights up. For example, a start
        // equal to DateUtil.getDay(-6) and an end of today lights tab 3, and any other range
        // clears all the tabs.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class)
                .subscribe(e -> {
                    if (StringUtil.isNotEmpty(e.getBegDate()) && StringUtil.isNotEmpty(e.getEndDate())) {
                        String now = DateUtil.formatDate(new Date());
                        String yesTime = DateUtil.getDay(-1);
                        String weekTime = DateUtil.getDay(-6);
                        String monthTime = DateUtil.getDay(-29);
                        mStartDate = e.getBegDate();
                        mEndDate = e.getEndDate();
                        if (now.equals(mStartDate) && now.equals(mEndDate)) {
                            // Negative codes only move the highlight. The non-negative codes would
                            // also overwrite the picked dates and trigger a second reload.
                            setSelect(-2);
                        } else if (yesTime.equals(mStartDate) && yesTime.equals(mEndDate)) {
                            setSelect(-3);
                        } else if (weekTime.equals(mStartDate) && now.equals(mEndDate)) {
                            setSelect(-4);
                        } else if (monthTime.equals(mStartDate) && now.equals(mEndDate)) {
                            setSelect(-5);
                        } else {
                            setSelect(-1);
                        }
                    } else {
                        // If either end is empty, both values are still copied and no tab is
                        // highlighted.
                        mStartDate = e.getBegDate();
                        mEndDate = e.getEndDate();
                        setSelect(-1);
                    }
                    // An empty date is sent as an empty string instead of getting a time suffix
                    // appended.
                    if (StringUtil.isNotEmpty(mStartDate)) {
                        mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                    } else {
                        mOweReturnPageForm.setBegDate("");
                    }
                    if (StringUtil.isNotEmpty(mEndDate)) {
                        mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                    } else {
                        mOweReturnPageForm.setEndDate("");
                    }
                    onRefresh();
                }));
        // Any RefreshAccountListEvent reloads the sum and page 1 with the current filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class)
                .subscribe(refreshAccountListEvent -> {
                    onRefresh();
                }));
        mOweDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens CustomerCollectFragment as a child fragment over the fl_other_record
                // container, passing from_view 6 and the tapped row's seqId under comm_data.
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved.
                OweReturnPageDTO oweReturnPageDTO = (OweReturnPageDTO) baseQuickAdapter.getData().get(i);
                Fragment giveUp = new CustomerCollectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 6);
                bundle.putString("comm_data", oweReturnPageDTO.getSeqId());
                giveUp.setArguments(bundle);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_other_record, giveUp, giveUp.getClass().getSimpleName());
                transaction.show(giveUp);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void getOweDataSuccess(PageInfo<OweReturnPageDTO> list) {
        // The form still holds the page that was requested: 1 after onRefresh, and 2 or more after
        // a load-more.
        if (mOweReturnPageForm.getPageNum() == 1) {
            mOweDataAdapter.setNewData(list.getList());
        }
        // When the server reports no next page, load-more is switched off and a footer reading no
        // more data is shown. Otherwise any such footer is removed and load-more is switched back
        // on, for example after a refresh of a range that now has more rows.
        if (list.isHasNextPage() == false) {
            mOweDataAdapter.setEnableLoadMore(false);
            TextView noData = new TextView(getActivity());
            noData.setGravity(Gravity.CENTER);
            noData.setPadding(0, 10, 0, 10);
            noData.setText("没有更多数据~");
            mOweDataAdapter.setFooterView(noData);
        } else {
            mOweDataAdapter.removeAllFooterView();
            mOweDataAdapter.setEnableLoadMore(true);
        }
        // Page 1 already replaced the data above, so only the load-more state and the
        // pull-to-refresh spinner are reset here. Later pages are appended to the adapter's own
        // list, and the whole list is redrawn.
        if (mOweReturnPageForm.getPageNum() == 1) {
            mOweDataAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mOweDataAdapter.getData().addAll(list.getList());
            mOweDataAdapter.notifyDataSetChanged();
            mOweDataAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getOweDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // After a failed later page, mPageNum is stepped back so the retry asks for the same page.
        // For example, when page 2 fails, mPageNum goes from 3 back to 2. A failed page 1 only
        // stops the spinner and keeps the old rows.
        if (mOweReturnPageForm.getPageNum() != 1) {
            mPageNum--;
            mOweDataAdapter.loadMoreFail();
        }
    }

    @Override
    public void getOweSumSuccess(OweReturnSumDTO oweReturnSumDTO) {
        // The count is turned into text by string concatenation, and the total uses the app's
        // shared decimal format.
        mTvStatisCnum.setText("" + oweReturnSumDTO.getReturnCount());
        mTvStatisNum.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(oweReturnSumDTO.getTotalAmount()));
    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> list) {
        // Only the member list of the shop whose id equals the current shop id is used, and the
        // first match wins. An entry labelled all staff, with an empty customer id, is inserted at
        // the top of the list object that came from the presenter. Picking any entry shows its
        // name, sets the form's customer id and reloads.
        for (StatisShopMemberAllDTO shopMemberAllDTO : list) {
            if (mCurrentShopId != null && mCurrentShopId.equals(shopMemberAllDTO.getShopId())) {
                ShopMemberDTO allShop = new ShopMemberDTO();
                allShop.setCustomerId("");
                allShop.setCustomerName("全部店员");
                shopMemberAllDTO.getShopMemberDTOList().add(0, allShop);
                mSaleMemberPopwindow = new SaleMemberPopwindow(getActivity(), shopMemberAllDTO.getShopMemberDTOList()
                        , new SaleMemberPopwindow.OnSaleClickListener() {
                    @Override
                    public void onSaleClick(ShopMemberDTO data) {
                        mTvCus.setText(data.getCustomerName());
                        mOweReturnPageForm.setCustomerId(data.getCustomerId());
                        onRefresh();
                    }
                });
                break;
            }
        }
        // If no shop matched, no popup is made and nothing appears, so the next tap on the member
        // row asks the presenter again.
        if (mSaleMemberPopwindow != null) {
            mSaleMemberPopwindow.showAsDropDown(mRlCus);
        }
    }

    @Override
    public void getShopPaySuccess(List<SaleOrderShopPayDTO> shopPayDTOList) {
        // A null or empty account list builds no popup, so the next tap on the account row fetches
        // again. Otherwise an all-accounts entry with an empty pay id is put first, and the popup
        // is stored and shown.
        if (shopPayDTOList != null && shopPayDTOList.size() > 0) {
            SaleOrderShopPayDTO all = new SaleOrderShopPayDTO();
            all.setShopPayId("");
            all.setPayName("全部账户");
            shopPayDTOList.add(0, all);
            payMentPopWindow = new PayMentPopWindow(getActivity(), shopPayDTOList);
            payMentPopWindow.showAsDropDown(mRlPay);
        }
    }

    @Override
    public void onClick(View v) {
        // The day tabs are handled before the double-click guard, so they react to every tap. Only
        // the rows handled in the second switch are debounced by Tools.isFastDoubleClick.
        switch (v.getId()) {
            case R.id.tv_day1:
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;
            default:
                break;
        }
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // Day-tab ids match no case here, so a tab tap ends after the first switch.
        switch (v.getId()) {
            case R.id.rl_pay:
                if (payMentPopWindow != null) {
                    payMentPopWindow.showAsDropDown(mRlPay);
                } else {
                    mIOweDataPresenter.getPayData();
                }
                break;
            case R.id.rl_cus:
                if (mSaleMemberPopwindow != null) {
                    mSaleMemberPopwindow.showAsDropDown(mRlCus);
                } else {
                    mIOweDataPresenter.getStatisShopMemberAll();
                }
                break;
            case R.id.fl_choose:
                jumpToDateFragment();
                break;
            case R.id.mine_other_record_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // reload the first page; the next load-more request asks for page 2
        mPageNum = 2;
        mOweReturnPageForm.setPageNum(1);
        // Both requests share the same form. getOweDataFail always turns the spinner off, and
        // getOweDataSuccess turns it off only for page 1.
        mSwipeRefreshLayout.setRefreshing(true);
        mIOweDataPresenter.getOweSum(mOweReturnPageForm);
        mIOweDataPresenter.getOweData(mOweReturnPageForm);
    }

    /**
     * Codes 0 to 3 come from the four tabs: each sets the date range, highlights its tab and
     * reloads. Codes -1 to -5 come from the date event and only change which tab is highlighted,
     * with -1 clearing them all, because the event handler sets the dates and reloads on its own.
     */
    private void setSelect(int select) {
        switch (select) {
            case -1://自定义时间
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2://仅选中当天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3://仅选中昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4://仅选中最近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5://仅选中最近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case 0://当天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1://昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Yesterday uses the same day for both ends, so the form spans that single day
                // from its first to its last second.
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2://最近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // The seven-day and thirty-day ranges end today and start at DateUtil.getDay(-6)
                // and DateUtil.getDay(-29). The date event handler compares against the same
                // expressions to recognise these ranges.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3://最近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
        }
    }

    /**
     * Opens DateFragment as a child over fl_other_record, seeded with the current range as a
     * DateChooseEvent under comm_data. A DateChooseEvent on the event bus is what the subscription
     * in initView applies.
     */
    private void jumpToDateFragment() {
        Fragment giveUp = new DateFragment();
        Bundle bundle = new Bundle();
        DateChooseEvent dateChooseEvent = new DateChooseEvent();
        dateChooseEvent.setBegDate(mStartDate);
        dateChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", dateChooseEvent);
        giveUp.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_other_record, giveUp, giveUp.getClass().getSimpleName());
        transaction.show(giveUp);
        transaction.commitAllowingStateLoss();
    }

    /**
     * A non-static inner popup, so a picked account writes straight into this fragment's form and
     * pay label. SaleMemberPopwindow instead reports its pick through a listener.
     */
    private class PayMentPopWindow extends PopupWindow {

        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> list) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pay_ment_pop,
                    null);
            setContentView(layout);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable, with outside touch on and a transparent background drawable, so the
            // window takes input and a tap outside it closes it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // The list reuses comm_txt_layout rows and the same divider drawable as the main list.
            RecyclerView rvMore = layout.findViewById(R.id.rv_more_price);
            rvMore.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                    1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.
                    comm_line_shape));
            rvMore.addItemDecoration(recyclerItemDecoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, list);
            rvMore.setAdapter(payMentAdapter);
            rvMore.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Picking an account stores its pay id in the form, shows its name, reloads
                    // page 1 with the other filters kept, and then closes the popup.
                    SaleOrderShopPayDTO data = (SaleOrderShopPayDTO) baseQuickAdapter.getData().get(i);
                    mOweReturnPageForm.setShopPayId(data.getShopPayId());
                    mTvPay.setText(data.getPayName());
                    onRefresh();
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }
            });
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
