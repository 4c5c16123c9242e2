/*
 * Shows a paged, pull-to-refresh list of ChangPriceBillPageDTO rows, with their bill count and
 * total amount, filtered by one shared OweReturnPageForm. That form holds the date range, customer
 * ids, show type and page number. Day chips, DateChooseEvent messages from the date picker and the
 * staff popup each edit the form and then call onRefresh. onRefresh asks the presenter for the sum
 * and for page 1, and scrolling to the end asks for later pages. The presenter answers through the
 * view callbacks, which fill the adapter, footer and totals, and a row tap publishes a
 * MineItemTest on the app event bus.
 */
package link.kuaishou.v.statis;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import link.kuaishou.adapter.ChangePriceAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.ChangPriceBillPageDTO;
import link.kuaishou.m.statis.ChangPriceBillSumDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.statis.ChangePricePresenter;
import link.kuaishou.p.statis.IChangePriceInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.DateFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, the swipe layout's refresh listener and the click listener for the
 * chips, back button and filter button. The presenter is built with this fragment and reports its
 * results back through the IChangePriceView callbacks.
 */
public class ChangePriceFragment extends BaseFragment implements IChangePriceInterface.IChangePriceView,SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvOtherRecord;
    private ChangePriceAdapter mOweDataAdapter;
    private String mStartDate;
    private String mEndDate;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    private TextView mTvStatisCnum; //总笔数
    private TextView mTvStatisNum; //总金额
    /**
     * Keeps the last DateChooseEvent so that reopening the date picker can prefill the customer
     * and csr choices picked before.
     */
    private DateChooseEvent mChooseEvent;

    private String mCurrentShopId;
    /**
     * The single query object sent with every sum and page request, so every filter change has to
     * be written here before onRefresh.
     */
    private OweReturnPageForm mOweReturnPageForm;
    /**
     * Holds the next page number that load-more will request, not the page currently shown;
     * onRefresh resets it to 2.
     */
    private int pageNum = 1;
    private SaleMemberPopwindow mSaleMemberPopwindow;

    private IChangePriceInterface.IIChangePricePresenter mIOweDataPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout params on the root of changeprice_fragment are
        // not applied against the container.
        return inflater.inflate(R.layout.changeprice_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before the onRefresh call below, and initView has to run
        // first because onRefresh uses the form and swipe layout it creates.
        mIOweDataPresenter = new ChangePricePresenter(this);
        initView();
        onRefresh();
    }

    private void initView(){
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO()!=null){
            mCurrentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
        }
        mOweReturnPageForm = new OweReturnPageForm();
        // Both ends start at today, which matches the first day chip highlighted further down.
        mStartDate = DateUtil.formatDate(new Date());
        mEndDate = DateUtil.formatDate(new Date());
        mOweReturnPageForm.setPageNum(pageNum);
        mOweReturnPageForm.setPageSize(15);
        // The time suffixes widen a plain date into a full-day range, for example a date D becomes
        // D 00:00:00 through D 23:59:59.
        mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
        mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
        mOweReturnPageForm.setShowType(1);
        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvOtherRecord = xFindViewById(R.id.rv_other_record);
        mRvOtherRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOweDataAdapter = new ChangePriceAdapter(new ArrayList<>(), this);
        mOweDataAdapter.setOnLoadMoreListener(() -> {
            // Reads the current page counter into the form and then advances it. Right after a
            // refresh pageNum is 2, so the first load-more requests page 2 and leaves pageNum at
            // 3.
            if (mOweDataAdapter.isLoadMoreEnable()) {
                mOweReturnPageForm.setPageNum(pageNum);
                pageNum++;
                mIOweDataPresenter.getOweData(mOweReturnPageForm);
            }
        }, mRvOtherRecord);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvOtherRecord.addItemDecoration(recyclerItemDecoration);
        // Inflated against the RecyclerView's parent with attach false, so it gets layout params
        // without being added there; the adapter shows it when the list is empty.
        View empty = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup)mRvOtherRecord.getParent(),
                false);
        mOweDataAdapter.setEmptyView(empty);
        mRvOtherRecord.setAdapter(mOweDataAdapter);
        mTvStatisCnum = xFindViewById(R.id.tv_statis_cnum);
        mTvStatisNum = xFindViewById(R.id.tv_statis_num);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // The first chip starts selected to match the today-to-today range set above.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        xFindViewById(R.id.mine_other_record_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        //监听日期
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            // Matches the picked range against the four chip ranges so the right chip lights up.
            // For example, if begin and end both equal today's formatted date, setSelect(-2)
            // lights the first chip. Any other range clears all chips. Negative codes only change
            // the highlight, because this handler refreshes on its own at the end.
            mChooseEvent = dateChooseEvent;
            if (StringUtil.isNotEmpty(dateChooseEvent.getBegDate()) && StringUtil.isNotEmpty(dateChooseEvent.getEndDate())) {

                String curDay = DateUtil.formatDate(new Date());
                String curDay1 = DateUtil.getDay(-1);
                String curDay2 = DateUtil.getDay(-6);
                String curDay3 = DateUtil.getDay(-29);

                mStartDate = dateChooseEvent.getBegDate();
                mEndDate = dateChooseEvent.getEndDate();
                if (curDay.equals(mStartDate) && curDay.equals(mEndDate)) {
                    setSelect(-2);
                } else if (curDay1.equals(mStartDate) && curDay1.equals(mEndDate)) {

                    setSelect(-3);
                } else if (curDay2.equals(mStartDate) && curDay.equals(mEndDate)) {
                    setSelect(-4);
                } else if (curDay3.equals(mStartDate) && curDay.equals(mEndDate)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                // Reached when either date is empty; the empty values are copied as they are and
                // no chip is highlighted.
                mStartDate = dateChooseEvent.getBegDate();
                mEndDate = dateChooseEvent.getEndDate();
                setSelect(-1);
            }

            if (StringUtil.isNotEmpty(mStartDate)) {
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
            } else {
                // An empty date is sent as an empty string rather than with a time suffix.
                mOweReturnPageForm.setBegDate("");
            }

            if (StringUtil.isNotEmpty(mEndDate)) {
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
            } else {
                mOweReturnPageForm.setEndDate("");
            }

            // Empty ids are sent as empty strings, so a filter cleared in the picker replaces any
            // earlier value in the reused form.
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

            mOweReturnPageForm.setShowType(dateChooseEvent.getShowType());

            onRefresh();
        }));

        // Both the account-list and order refresh events reload page 1 with the current filters
        // unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class)
                .subscribe(event -> onRefresh()));

        //监听订单刷新事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(event -> {
                    onRefresh();
                }));

        mOweDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, whose items are
                // ChangPriceBillPageDTO rows. Each row's jump type and id decide which detail
                // goDetail opens.
                ChangPriceBillPageDTO changPriceBillPageDTO = (ChangPriceBillPageDTO) adapter.getData().get(position);
                LogUtil.e("======点击", "点击了");
                goDetail(changPriceBillPageDTO.getJumpType(), changPriceBillPageDTO.getJumpId());
            }
        });
    }

    @Override
    public void getOweDataSuccess(PageInfo<ChangPriceBillPageDTO> oweSelectDTOPageInfo) {
        // Page 1 replaces the adapter's list. Later pages are appended further down, so this check
        // and the one below have to agree on the form's page number.
        if(mOweReturnPageForm.getPageNum() == 1){
            mOweDataAdapter.setNewData(oweSelectDTOPageInfo.getList());
        }
        // On the last page, load-more is turned off and a centered footer text is shown in its
        // place. Otherwise any such footer is removed and load-more is re-enabled, which matters
        // after a refresh that follows a finished list.
        if(!oweSelectDTOPageInfo.isHasNextPage()){
            mOweDataAdapter.setEnableLoadMore(false);
            TextView no_more = new TextView(getActivity());
            no_more.setGravity(Gravity.CENTER);
            no_more.setPadding(0,10,0,10);
            no_more.setText("没有更多数据~");
            mOweDataAdapter.setFooterView(no_more);
        }else{
            mOweDataAdapter.removeAllFooterView();
            mOweDataAdapter.setEnableLoadMore(true);
        }
        if(mOweReturnPageForm.getPageNum() == 1){
            mOweDataAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            // Appends to the list the adapter already holds and then notifies it, instead of
            // replacing the data.
            List<ChangPriceBillPageDTO> temo = mOweDataAdapter.getData();
            temo.addAll(oweSelectDTOPageInfo.getList());
            mOweDataAdapter.notifyDataSetChanged();
            mOweDataAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getOweDataFail() {
        // A failed page 1 only stops the spinner and keeps the old rows. A failed later page rolls
        // pageNum back to that page, so the retry asks for it again. For example, if page 3 fails
        // while pageNum is 4, pageNum is reset to 3.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mOweReturnPageForm.getPageNum() > 1) {
            pageNum = mOweReturnPageForm.getPageNum();
            mOweDataAdapter.loadMoreFail();
        }
    }

    @Override
    public void getOweSumSuccess(ChangPriceBillSumDTO oweSumDTO) {
        // The count is shown as plain text, and the amount is formatted with the app's default
        // decimal format.
        mTvStatisCnum.setText(oweSumDTO.getBillCount()+"");
        mTvStatisNum.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(oweSumDTO.getAmount()));
    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> statisShopMemberAllDTOList) {
        // Looks only at the entry whose shop id equals the shop captured in initView. It puts an
        // "all staff" member with an empty customer id at the front, so choosing that entry clears
        // the customer filter. The scan stops at the first match.
        for(StatisShopMemberAllDTO statisShopMemberAllDTO : statisShopMemberAllDTOList){
            if(mCurrentShopId.equals(statisShopMemberAllDTO.getShopId())){
                ShopMemberDTO  shopMemberDTO = new ShopMemberDTO();
                shopMemberDTO.setCustomerId("");
                shopMemberDTO.setCustomerName("全部店员");
                statisShopMemberAllDTO.getShopMemberDTOList().add(0, shopMemberDTO);
                mSaleMemberPopwindow = new SaleMemberPopwindow(getActivity(), statisShopMemberAllDTO.getShopMemberDTOList(), new SaleMemberPopwindow.OnSaleClickListener() {
                    @Override
                    public void onSaleClick(ShopMemberDTO shopMemberDTO) {
                        // Picking a member writes its customer id into the shared form and reloads
                        // from page 1.
                        mOweReturnPageForm.setCustomerId(shopMemberDTO.getCustomerId());
                        onRefresh();
                    }
                });
                break;
            }
        }
    }


    @Override
    public void getShopPaySuccess(List<SaleOrderShopPayDTO> saleOrderShopPayDTOList) {
        // A null or empty list is left as it is. A non-empty one gets an "all accounts" entry with
        // an empty id inserted at position 0 of the same list.
        if(saleOrderShopPayDTOList!=null){
            if (saleOrderShopPayDTOList.size() > 0) {
                SaleOrderShopPayDTO  saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setShopPayId("");
                saleOrderShopPayDTO.setPayName("全部账户");
                saleOrderShopPayDTOList.add(0, saleOrderShopPayDTO);
            }
        }
    }


    @Override
    public void goDetail(int type, String id) {
        // Types 1 and 2 both publish a "销售详情" item with the id and from_view 6. Type 2 also adds
        // comm_data_2 = 1. Any other type does nothing.
        if (type==1) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", id);
            bundle.putInt("from_view",6);
            MineItemTest feedback = new MineItemTest();
            feedback.setBundle(bundle);
            feedback.setName("销售详情");
            AppHolder.getEventBus().onNext(feedback);
        }else if (type==2) {
            Bundle bundle = new Bundle();
            bundle.putInt("from_view",6);
            bundle.putString("comm_data", id);
            bundle.putInt("comm_data_2", 1);
            MineItemTest feedback = new MineItemTest();
            feedback.setBundle(bundle);
            feedback.setName("销售详情");
            AppHolder.getEventBus().onNext(feedback);
        }

    }

    @Override
    public void onClick(View v) {
        // The day chips are handled before the fast-double-click check, so chip taps are never
        // throttled; only back and the filter button are.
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
        }
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_other_record_back:
                onBackPressed();
                break;
            case R.id.fl_choose:
                jumpToDateFragment();
                break;
        }

    }

    //刷新
    @Override
    public void onRefresh() {
        //第一页已请求，下一次加载更多从第二页开始
        pageNum = 2;
        // The form is set to page 1 while pageNum is set to 2, because page 1 is requested right
        // here. The sum and page requests share the same form state.
        mOweReturnPageForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        mIOweDataPresenter.getOweSum(mOweReturnPageForm);
        mIOweDataPresenter.getOweData(mOweReturnPageForm);
    }

    /**
     * Codes 0 to 3 come from chip taps: they set the date range, write it into the form and
     * refresh. Codes -2 to -5 only move the highlight to the first through fourth chip, and -1
     * clears it. Those negative codes come from the date-event handler, which has already set the
     * dates.
     */
    private void setSelect(int time) {
        switch (time) {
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
                // Yesterday-to-yesterday, the same range the event handler compares against for
                // code -3.
                mStartDate = DateUtil.getDay(-1);
                mEndDate = DateUtil.getDay(-1);
                mOweReturnPageForm.setBegDate(mStartDate + " 00:00:00");
                mOweReturnPageForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // Runs from the DateUtil.getDay(-6) date up to today, matching the range that the
                // event handler maps to code -4.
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
                // Runs from the DateUtil.getDay(-29) date up to today, matching code -5 in the
                // event handler.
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
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
        }
    }

    private void jumpToDateFragment() {
        Fragment fragment = new DateFragment();
        Bundle bundle = new Bundle();
        // Sends the current range, show type and any earlier customer choices to the picker.
        // Customer and csr are copied only when a previous event had a non-empty id. The picker's
        // answer comes back as a DateChooseEvent on the event bus.
        DateChooseEvent dateChooseEvent = new DateChooseEvent();
        dateChooseEvent.setBegDate(mStartDate);
        dateChooseEvent.setEndDate(mEndDate);
        dateChooseEvent.setShowTypeVisiable(true);
        dateChooseEvent.setShowType(mOweReturnPageForm.getShowType());
        if(mChooseEvent!=null && StringUtil.isNotEmpty(mChooseEvent.getCusId())){
            dateChooseEvent.setCusId(mChooseEvent.getCusId());
            dateChooseEvent.setCusName(mChooseEvent.getCusName());
        }
        if(mChooseEvent!=null && StringUtil.isNotEmpty(mChooseEvent.getCsrId())){
            dateChooseEvent.setCsrId(mChooseEvent.getCsrId());
            dateChooseEvent.setCsrName(mChooseEvent.getCsrName());
        }
        bundle.putSerializable("comm_data", dateChooseEvent);
        bundle.putBoolean("comm_data_2", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Added into this fragment's fl_other_record container through the child fragment manager
        // and tagged with its class name. commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        fragmentTransaction.add(R.id.fl_other_record, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getType() {
        return 1;
    }
}
