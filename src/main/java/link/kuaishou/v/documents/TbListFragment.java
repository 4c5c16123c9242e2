/*
 * Shows a paged, filterable list of allot records in a pull-to-refresh RecyclerView.
 * TbListPresenter fetches pages using the shared SaleOrderQueryForm and reports back through
 * getTbListSuccess, getTbListFail or getTbListFailByPer. Six tab labels and filter events from the
 * app event bus rewrite that form and restart from page one through onRefresh; scrolling to the
 * end asks for the next page. pageIndex holds the number of the next page to request, so each
 * request copies it into the form and then advances it.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.TbListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.ITbListInterface;
import link.kuaishou.p.documents.TbListPresenter;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * Acts as the view for the presenter, the click handler for all tab labels, and the swipe layout's
 * refresh listener.
 */
public class TbListFragment extends BaseFragment implements ITbListInterface.ITbListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;
    private TextView mTvSelect6;

    /**
     * Created in onViewCreated; every list request goes through this presenter using
     * mSaleOrderQueryForm.
     */
    private ITbListInterface.ITbListPresenter mIXsdListPresenter;
    /**
     * Shared query state: tab choices, search filters and page number all live here, and
     * getTbListSuccess reads the page number back to decide between replacing and appending rows.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    private TbListAdapter mGoodsAdapter;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View mEmptyViewNoPer;
    /**
     * Read once from the "from_data" argument; it gates the home search event and the back-press
     * handling.
     */
    private boolean mFromData;

    /**
     * Last applied search choice, passed back to the search screen so it can receive the earlier
     * selection; null after a reset.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Starts at 1 and is incremented after each request, so after the first page is requested it
     * holds 2.
     */
    private int pageIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment container attaches the returned view.
        return inflater.inflate(R.layout.tb_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends up calling setSelect(1),
        // which calls onRefresh and so the presenter.
        mIXsdListPresenter = new TbListPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        // Defaults: first page, 15 rows per page, cancel status 0; ResetOrderEvent rebuilds the
        // form with these same values.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);
        mTvSelect6 = xFindViewById(R.id.tv_select6);


        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new TbListAdapter(new ArrayList<>());
        // Runs when the list scrolls to its end. With pageIndex at 2 after a refresh, this
        // requests page 2 and leaves pageIndex at 3.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            // Load more is switched off during a refresh and after the last page, so no request is
            // sent then.
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(pageIndex++);
                mIXsdListPresenter.getTbList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        // Parent is passed only for layout params; false keeps the view detached until the adapter
        // shows it.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        // Alternate empty view, shown instead of the normal one when the presenter reports a
        // permission failure.
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        final TextView textView = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        textView.setText("您没有允许调拨的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mGoodsAdapter.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);


        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        mTvSelect6.setOnClickListener(this);
        // Must come after the adapter and swipe layout are set up, since it highlights the first
        // tab and triggers the first load.
        setSelect(1);


        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 0 opens the record for editing with comm_data_2 set to true; any other
                // status opens the read-only detail entry. Both pass the allot id under comm_data.
                AllotPageDTO allotPageDTO = (AllotPageDTO) adapter.getData().get(position);
                if (allotPageDTO.getAllotStatus() == 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("comm_data", allotPageDTO.getAllotId());
                    bundle1.putBoolean("comm_data_2", true);
                    MineItemTest mineItemTest1 = new MineItemTest();
                    mineItemTest1.setName("库存调拨");
                    mineItemTest1.setBundle(bundle1);
                    AppHolder.getEventBus().onNext(mineItemTest1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", allotPageDTO.getAllotId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("调拨单详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }


            }
        });

        // Each bus handler below reacts only to events whose type or source view matches this list
        // (type 5, view 47); others are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(orderDataRefresh -> {
            if (orderDataRefresh.getType() == 5) {
                //刷新数据
                onRefresh();
            }
        }));

        // Clears the stored search choice and rebuilds the form from defaults; setSelect(1) then
        // performs the refresh.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(resetOrderEvent -> {
            if (resetOrderEvent.getType() == 5) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));

        // Opens the search screen, handing over the current choice when one exists.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(dateChooseEvent -> {
            if (dateChooseEvent.getType() == 5) {
                SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                selectFragmentEvent.setName("库存调拨历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 47);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragmentEvent.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragmentEvent);
            }
        }));

        // Same as the handler above, but only when this fragment was created with from_data set.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(dateChooseEvent -> {
            if (dateChooseEvent.getType() == 5) {
                if (mFromData) {
                    SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                    selectFragmentEvent.setName("库存调拨历史搜索");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 47);
                    if (mChooseEvent != null) {
                        bundle.putSerializable("comm_data", mChooseEvent);
                    }
                    selectFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(selectFragmentEvent);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {

            if (dateChooseEvent.getFromView() == 47) {
                // A reset clears every search filter to an empty string while keeping the tab's
                // status fields, then reloads page one.
                if (dateChooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setAllotNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setInDeptId("");
                    mSaleOrderQueryForm.setOutDeptId("");
                    onRefresh();
                } else {
                    mChooseEvent = dateChooseEvent;
                    mSaleOrderQueryForm.setInDeptId(dateChooseEvent.getInDeptId());
                    mSaleOrderQueryForm.setOutDeptId(dateChooseEvent.getOutDeptId());
                    mSaleOrderQueryForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setAllotNo(dateChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(dateChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(dateChooseEvent.getCusId());
                    // The dates get start-of-day and end-of-day times appended, so a begin and end
                    // day cover both whole days.
                    mSaleOrderQueryForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    onRefresh();
                }

            }
        }));

    }


    @Override
    public void onRefresh() {
        // Resetting to 1 and then post-incrementing requests page 1 and leaves pageIndex at 2 for
        // the next load more.
        pageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Disabled while page one loads so a load more cannot run alongside; getTbListSuccess
        // turns it back on if more pages exist.
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(pageIndex++);
        mIXsdListPresenter.getTbList(mSaleOrderQueryForm);
    }

    @Override
    public void getTbListSuccess(PageInfo<AllotPageDTO> pageInfo) {
        // Page 1 replaces the adapter's rows; later pages are appended in the branch below.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (pageInfo.getList() == null || pageInfo.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(pageInfo.getList());

        }
        // hasNextPage decides whether scrolling to the end may request another page.
        if (!pageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);

        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Appends the new page to the existing rows and redraws the whole list.
            mGoodsAdapter.getData().addAll(pageInfo.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }


    }

    @Override
    public void getTbListFail() {
        mGoodsAdapter.setEmptyView(mEmptyView);
        // Only a failed later page rolls pageIndex back, so the next load more retries the same
        // page: a failed page 2 moves pageIndex from 3 back to 2.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getTbListFailByPer() {
        // A permission failure empties the list, shows the no-permission view and restarts paging
        // at page 1.
        pageIndex = 1;
        mGoodsAdapter.setEmptyView(mEmptyViewNoPer);
        if (mGoodsAdapter.getData() != null) {
            mGoodsAdapter.getData().clear();
            mGoodsAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        // Each tab label maps to the setSelect index of the same number.
        switch (v.getId()) {
            case R.id.tv_select1:
                setSelect(1);
                break;
            case R.id.tv_select2:
                setSelect(2);
                break;
            case R.id.tv_select3:
                setSelect(3);
                break;
            case R.id.tv_select4:
                setSelect(4);
                break;
            case R.id.tv_select5:
                setSelect(5);
                break;
            case R.id.tv_select6:
                setSelect(6);
                break;
            case R.id.tv_select7:
                setSelect(7);
                break;

        }
    }

    /**
     * Each index sets cancel, allot and out-in status on the form, highlights exactly one of the
     * six labels and reloads from page one; filters from the search screen stay as they are. Index
     * 1 clears allot and out-in status so neither restricts the query.
     */
    void setSelect(int index) {
        // Jumps back to the top before the new result set replaces the rows.
        mRecyclerView.scrollToPosition(0);
        if (index == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setAllotStatus(null);
            mSaleOrderQueryForm.setOutInStatus(null);

            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        } else if (index == 2) {

            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setAllotStatus(0);
            mSaleOrderQueryForm.setOutInStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();

        } else if (index == 3) {

            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setAllotStatus(1);
            mSaleOrderQueryForm.setOutInStatus(3);


            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();


        } else if (index == 4) {

            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setAllotStatus(1);
            mSaleOrderQueryForm.setOutInStatus(1);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();

        } else if (index == 5) {

            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setAllotStatus(1);
            mSaleOrderQueryForm.setOutInStatus(2);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            mTvSelect6.setSelected(false);
            onRefresh();


        } else if (index == 6) {


            // Only index 6 sets cancel status to 1; all other tabs keep it at 0.
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setAllotStatus(1);
            mSaleOrderQueryForm.setOutInStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(true);
            onRefresh();


        }
    }

    @Override
    public boolean onBackPressed() {
        // Defers to the base back handling only when opened with from_data; otherwise it returns
        // false.
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }
}
