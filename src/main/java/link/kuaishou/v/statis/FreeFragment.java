/*
 * Shows a pull-to-refresh, load-more list of OweReturnPageDTO records, with a record count and a
 * total amount above it, filtered by date range, customer, csr id and staff member. All requests
 * share one OweReturnPageForm: the date tabs, the date chooser event and the staff popup change it
 * in place, and then onRefresh asks the presenter for the sum and for page 1. Results come back
 * through the IOweDataView callbacks. getOweDataSuccess replaces the list on page 1 and appends on
 * later pages. The field i holds the next page number, which load-more uses and which refresh and
 * failure reset. Item clicks either post a MineItemTest on the event bus or add a child fragment
 * into fl_other_record.
 */
package link.kuaishou.v.statis;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OweDataAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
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

/**
 * Acts as the presenter's view callback target, the swipe-refresh listener and the click handler
 * for the tabs, back button and chooser.
 */
public class FreeFragment extends BaseFragment implements IOweDataInterface.IOweDataView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView mRvOtherRecord;
    private TextView mTvStatisCnum, mTvStatisNum;

    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4;
    private SaleMemberPopwindow mSaleMemberPopwindow;
    /**
     * Read once in initView, and stays null when no current shop is set, which
     * getStatisShopMemberAllSuccess compares against.
     */
    private String mCurrentShopId;

    private IOweDataInterface.IOweDataPresenter mIOweDataPresenter;

    /**
     * The one query object sent with every sum and page request, so filters set earlier persist
     * until something overwrites them.
     */
    private OweReturnPageForm mOweReturnPageForm;
    /**
     * Last date-chooser event received, kept so jumpToDateFragment can prefill the customer and
     * csr filters it held.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Day strings without a time part; the time of day is appended only when they are copied into
     * the form.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Next page number for load-more. Each load-more sends the current value and then advances it.
     */
    private int i = 1;
    private OweDataAdapter mOweDataAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.free_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh, which calls it straight away.
        mIOweDataPresenter = new OweDataPresenter(this);
        initView();
        // First load, with the default today range set in initView.
        onRefresh();
    }

    private void initView() {

        // Without a current shop mCurrentShopId is left null.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mCurrentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
        }

        mOweReturnPageForm = new OweReturnPageForm();
        // Default range is today only: both bounds are the same day, widened to "D 00:00:00"
        // through "D 23:59:59" so the whole day is covered.
        mStartDate = DateUtil.formatDate(new Date());
        mEndDate = DateUtil.formatDate(new Date());
        mOweReturnPageForm.setPageNum(i);
        // Every page request asks for 15 rows.
        mOweReturnPageForm.setPageSize(15);
        mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
        mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");

        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRvOtherRecord = xFindViewById(R.id.rv_other_record);
        mRvOtherRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOweDataAdapter = new OweDataAdapter(new ArrayList<>());
        mOweDataAdapter.setType(1);
        // Post-increment means the form gets the current i and i moves on. After a refresh i is 2,
        // so the first scroll asks for page 2 and leaves i at 3.
        mOweDataAdapter.setOnLoadMoreListener(() -> {
            if (mOweDataAdapter.isLoadMoreEnable()) {
                mOweReturnPageForm.setPageNum(i++);
                mIOweDataPresenter.getOweData(mOweReturnPageForm);
            }
        }, mRvOtherRecord);
        RecyclerItemDecoration mRvRoomBannerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        mRvRoomBannerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvOtherRecord.addItemDecoration(mRvRoomBannerItemDecoration);

        // Inflated against the list's parent for layout params but not attached. The adapter shows
        // it while its data is empty.
        View noDataView = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data, (ViewGroup) mRvOtherRecord.getParent(), false);
        mOweDataAdapter.setEmptyView(noDataView);

        mRvOtherRecord.setAdapter(mOweDataAdapter);
        mTvStatisCnum = xFindViewById(R.id.tv_statis_cnum);
        mTvStatisNum = xFindViewById(R.id.tv_statis_num);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // Tab 1 starts highlighted to match the default today range.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        xFindViewById(R.id.mine_other_record_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        // A chosen range is matched against the four tab ranges only to highlight a tab. The form
        // is then rewritten and reloaded.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            mChooseEvent = dateChooseEvent;
            if (StringUtil.isNotEmpty(dateChooseEvent.getBegDate()) && StringUtil.isNotEmpty(dateChooseEvent.getEndDate())) {
                String today = DateUtil.formatDate(new Date());
                // Yesterday is day -1. The week range -6..today spans 7 days including today, and
                // the month range -29..today spans 30.
                String yesterDay = DateUtil.getDay(-1);
                String leastWeek = DateUtil.getDay(-6);
                String leastMouth = DateUtil.getDay(-29);
                mStartDate = dateChooseEvent.getBegDate();
                mEndDate = dateChooseEvent.getEndDate();
                // negative values only update the highlighted tab, without reloading
                if (today.equals(mStartDate) && today.equals(mEndDate)) {
                    setSelect(-2);
                } else if (yesterDay.equals(mStartDate) && yesterDay.equals(mEndDate)) {
                    setSelect(-3);
                } else if (leastWeek.equals(mStartDate) && today.equals(mEndDate)) {
                    setSelect(-4);
                } else if (leastMouth.equals(mStartDate) && today.equals(mEndDate)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                mStartDate = dateChooseEvent.getBegDate();
                mEndDate = dateChooseEvent.getEndDate();
                setSelect(-1);
            }
            // An empty bound is stored as an empty string rather than getting a time suffix, which
            // would give just " 00:00:00".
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
            // Both ids are cleared when absent, so a customer filter from an earlier event does
            // not linger.
            if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                mOweReturnPageForm.setCsrCustomerId(dateChooseEvent.getCsrId());
            } else {
                mOweReturnPageForm.setCsrCustomerId("");
            }

            if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                mOweReturnPageForm.setCustomerId(dateChooseEvent.getCusId());
            } else {
                mOweReturnPageForm.setCustomerId("");
            }
            onRefresh();
        }));
        // Account and order refresh events reload with whatever filters the form already holds.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(refreshAccountListEvent -> {
            onRefresh();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            onRefresh();
        }));
        // Jump type 1 posts a MineItemTest carrying the row's jump id and from_view 6 on the event
        // bus. Type 2 opens CustomerCollectFragment inside this fragment. Any other type does
        // nothing.
        mOweDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds OweReturnPageDTO rows, hence the cast.
                OweReturnPageDTO oweReturnPageDTO = (OweReturnPageDTO) adapter.getData().get(position);
                if (oweReturnPageDTO.getJumpType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", oweReturnPageDTO.getJumpId());
                    bundle.putInt("from_view", 6);
                    MineItemTest mine = new MineItemTest();
                    mine.setBundle(bundle);
                    mine.setName("销售详情");
                    AppHolder.getEventBus().onNext(mine);
                } else if (oweReturnPageDTO.getJumpType() == 2) {
                    Fragment fragment = new CustomerCollectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 6);
                    bundle.putString("comm_data", oweReturnPageDTO.getJumpId());
                    fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the transaction run even after state is saved,
                    // at the cost of the fragment being absent if the state is later restored.
                    FragmentTransaction tr = getChildFragmentManager().beginTransaction();
                    tr.add(R.id.fl_other_record, fragment, fragment.getClass().getSimpleName());
                    tr.show(fragment);
                    tr.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void getOweDataSuccess(PageInfo<OweReturnPageDTO> oweReturnPageDTOPageInfo) {
        // The page number in the form tells which request this answers. Page 1 replaces the list,
        // while later pages are appended below.
        if (mOweReturnPageForm.getPageNum() == 1) {
            mOweDataAdapter.setNewData(oweReturnPageDTOPageInfo.getList());
        }
        // When the server reports no next page, load-more is switched off and an end-of-list
        // footer is shown. Otherwise any old footer is removed and load-more is turned back on.
        if(!oweReturnPageDTOPageInfo.isHasNextPage()){
            mOweDataAdapter.setEnableLoadMore(false);
            TextView textView=new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0,10,0,10);
            textView.setText("没有更多数据~");
            mOweDataAdapter.setFooterView(textView);
        }else{
            mOweDataAdapter.removeAllFooterView();
            mOweDataAdapter.setEnableLoadMore(true);
        }
        // Page 1 came from onRefresh, so the swipe spinner is stopped here.
        if (mOweReturnPageForm.getPageNum() == 1) {
            mOweDataAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The new rows are added straight into the adapter's backing list, so a full notify is
            // needed for them to appear.
            mOweDataAdapter.getData().addAll(oweReturnPageDTOPageInfo.getList());
            mOweDataAdapter.notifyDataSetChanged();
            mOweDataAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getOweDataFail() {
        // The pull-to-refresh spinner is stopped, and a failed later page is asked for again.
        mSwipeRefreshLayout.setRefreshing(false);
        // i is set back to the failed page so the next load-more asks for it again. If page 3
        // fails while i is already 4, i returns to 3.
        if (mOweReturnPageForm.getPageNum() != 1) {
            i = mOweReturnPageForm.getPageNum();
            mOweDataAdapter.loadMoreFail();
        }
    }

    @Override
    public void getOweSumSuccess(OweReturnSumDTO oweReturnSumDTO) {
        // The count is shown as a plain integer string, while the amount goes through the shared
        // decimal format.
        mTvStatisCnum.setText(oweReturnSumDTO.getReturnCount() + "");
        mTvStatisNum.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(oweReturnSumDTO.getTotalAmount()));
    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> statisShopMemberAllDTOs) {
        // Only the first entry whose shop id equals the current shop is used. An "all members" row
        // with an empty customer id is put first, so picking it clears the staff filter.
        for (StatisShopMemberAllDTO statisShopMemberAllDTO : statisShopMemberAllDTOs) {
            if (mCurrentShopId.equals(statisShopMemberAllDTO.getShopId())) {
                ShopMemberDTO shopMemberDTO = new ShopMemberDTO();
                shopMemberDTO.setCustomerId("");
                shopMemberDTO.setCustomerName("全部店员");
                statisShopMemberAllDTO.getShopMemberDTOList().add(0, shopMemberDTO);
                // Picking a member writes its customer id into the shared form and reloads from
                // page 1.
                mSaleMemberPopwindow = new SaleMemberPopwindow(getActivity(), statisShopMemberAllDTO.getShopMemberDTOList(), new SaleMemberPopwindow.OnSaleClickListener() {
                    @Override
                    public void onSaleClick(ShopMemberDTO shopMemberDTO) {
                        mOweReturnPageForm.setCustomerId(shopMemberDTO.getCustomerId());
                        onRefresh();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void getShopPaySuccess(List<SaleOrderShopPayDTO> saleOrderShopPayDTOS) {
        // A non-empty list gets an "all accounts" entry with an empty id at index 0. The list
        // passed in is changed in place.
        if(saleOrderShopPayDTOS!=null&&saleOrderShopPayDTOS.size()>0) {
            SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
            saleOrderShopPayDTO.setShopPayId("");
            saleOrderShopPayDTO.setPayName("全部账户");
            saleOrderShopPayDTOS.add(0, saleOrderShopPayDTO);
        }
    }

    @Override
    public void onClick(View view) {
        // Tab switching is handled before the fast double-click check, so tabs are never
        // throttled. Only back and the chooser are.
        switch (view.getId()) {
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
        }
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_other_record_back:
                onBackPressed();
                break;
            case R.id.fl_choose:
                jumpToDateFragment();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // next load-more request starts at page 2
        i = 2;
        mOweReturnPageForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        mIOweDataPresenter.getOweSum(mOweReturnPageForm);
        mIOweDataPresenter.getOweData(mOweReturnPageForm);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Types 0 to 3 set the highlighted tab, rewrite the date range and reload. Types -1 to -5 only
     * change which tab is highlighted (-1 clears all four).
     */
    private void setSelect(int type) {
        switch (type) {
            case 0:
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
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // Last 7 days: start 6 days back, end today. Both are widened to whole days below.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                // Last 30 days: start 29 days back, end today.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
        }
    }

    /**
     * Opens the date chooser inside fl_other_record, seeded with the current dates and any
     * customer or csr filter from the last chooser event. Results come back through the
     * DateChooseEvent subscription set up in initView.
     */
    private void jumpToDateFragment() {
        Fragment fragment = new DateFragment();
        Bundle bundle = new Bundle();
        DateChooseEvent dateChooseEvent = new DateChooseEvent();
        dateChooseEvent.setBegDate(mStartDate);
        dateChooseEvent.setEndDate(mEndDate);
        if (mChooseEvent != null && StringUtil.isNotEmpty(mChooseEvent.getCusId())) {
            dateChooseEvent.setCusId(mChooseEvent.getCusId());
            dateChooseEvent.setCusName(mChooseEvent.getCusName());
        }
        if (mChooseEvent != null && StringUtil.isNotEmpty(mChooseEvent.getCsrId())) {
            dateChooseEvent.setCsrId(mChooseEvent.getCsrId());
            dateChooseEvent.setCsrName(mChooseEvent.getCsrName());
        }
        bundle.putSerializable("comm_data", dateChooseEvent);
        // comm_data carries the prefilled event, and comm_data_2 is always true from this screen.
        bundle.putBoolean("comm_data_2", true);
        fragment.setArguments(bundle);
        FragmentTransaction tr = getChildFragmentManager().beginTransaction();
        tr.add(R.id.fl_other_record, fragment, fragment.getClass().getSimpleName());
        tr.show(fragment);
        tr.commitAllowingStateLoss();
    }
}
