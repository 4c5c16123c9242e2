/*
 * Shows a paged, pull-to-refresh list of stock-check records, filtered by four status tabs and by
 * search criteria that arrive on the app event bus. One SaleOrderQueryForm holds all filter and
 * paging state. Tab clicks, search results and reset events change it and then call onRefresh,
 * which asks the presenter for page 1. The presenter answers through getPdListSuccess,
 * getPdListFail or getPdListFailByPermission, which replace or append adapter data and switch
 * load-more and the empty view. Item taps and search requests go out as bus events rather than
 * opening screens directly.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.PdListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.p.documents.IPdListInterface;
import link.kuaishou.p.documents.PdListPresenter;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class PdListFragment extends BaseFragment implements IPdListInterface.IPdListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View mEmptyViewNoPer;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;

    private IPdListInterface.IPdListPresenter mIXsdListPresenter;

    /**
     * Next page number to request. After a request for page n it already holds n+1, which
     * getPdListFail relies on when it steps back.
     */
    private int pageNum = 1;

    private PdListAdapter mGoodsAdapter;

    /**
     * Last applied search criteria, handed back to the search screen so it can show them; null
     * while no search filter is active.
     */
    private DateChooseEvent mChooseEvent;

    /**
     * Read from the "from_data" argument; it gates the home-originated search event and back
     * handling.
     */
    private boolean mFromData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pd_list_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIXsdListPresenter = new PdListPresenter(this);

        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        // Starting query: page 1, 15 rows per page, cancel status 0. The ResetOrderEvent handler
        // and tab 1 use the same values, so keep them in step.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mGoodsAdapter = new PdListAdapter(new ArrayList<>());
        // Requests page pageNum and then advances it. After a refresh pageNum is 2, so this asks
        // for page 2 and leaves 3. The isLoadMoreEnable check skips the call while load-more is
        // switched off during a refresh.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(pageNum++);
                mIXsdListPresenter.getPdList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        // Two empty views. getPdListFailByPermission swaps in the no-permission one, and a failure
        // or an empty first page puts the normal one back.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvRefresh = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        tvRefresh.setText("您没有查看盘点单的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mGoodsAdapter.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);

        // Besides marking tab 1, this triggers the first load through onRefresh.
        setSelect(1);

        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StockCheckPageDTO stockCheckPageDTO = (StockCheckPageDTO) adapter.getData().get(position);
                // Check status 0 opens the check-taking screen with the check id and comm_data_2
                // set to true. Any other status opens the detail screen with the id only.
                if (stockCheckPageDTO.getCheckStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", stockCheckPageDTO.getCheckId());
                    bundle.putBoolean("comm_data_2", true);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品盘点");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", stockCheckPageDTO.getCheckId());
                    SelectFragmentEvent selectFragment = new SelectFragmentEvent();
                    selectFragment.setName("盘点单详情");
                    selectFragment.setBundle(bundle);
                    AppHolder.getEventBus().onNext(selectFragment);
                }
            }
        });

        // Type 4 is the value this list answers to on the shared order events; events of other
        // types are ignored here and in the handlers below.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(orderDataRefresh -> {
            if(orderDataRefresh.getType() == 4) {
                onRefresh();
            }
        }));

        // Rebuilding the form drops every search field as well as the tab status, and setSelect(1)
        // then reloads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(resetOrderEvent -> {
            if(resetOrderEvent.getType() == 4) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));

        // Opens the search screen tagged with from_view 46. The DateChooseEvent handler below
        // filters on the same tag, so the search result comes back to this list. The current
        // criteria are passed along when there are any.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(orderSelectEvent -> {
            if(orderSelectEvent.getType() == 4) {
                SelectFragmentEvent selectFragment = new SelectFragmentEvent();
                selectFragment.setName("盘点历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 46);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragment.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragment);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(orderSelectFromHomeEvent -> {
            if(orderSelectFromHomeEvent.getType() == 4) {
                // Same request as above, but only honoured when this list was opened with
                // from_data.
                if (mFromData) {
                    SelectFragmentEvent selectFragment = new SelectFragmentEvent();
                    selectFragment.setName("盘点历史搜索");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 46);
                    if (mChooseEvent != null) {
                        bundle.putSerializable("comm_data", mChooseEvent);
                    }
                    selectFragment.setBundle(bundle);
                    AppHolder.getEventBus().onNext(selectFragment);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            if(dateChooseEvent.getFromView() == 46) {
                // Reset clears every search field to an empty string but keeps the tab status and
                // page size.
                if (dateChooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setCheckNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    onRefresh();
                } else {
                    mChooseEvent = dateChooseEvent;
                    mSaleOrderQueryForm.setCsrCustomerId(mChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setCheckNo(dateChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(dateChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(mChooseEvent.getCusId());
                    // Date-only values are widened to whole-day bounds: a begDate D becomes "D
                    // 00:00:00" and an endDate E becomes "E 23:59:59".
                    mSaleOrderQueryForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    onRefresh();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Setting 1 and then post-incrementing sends page 1 and leaves pageNum at 2.
        pageNum = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is off while page 1 is in flight, so scrolling can't request a further page.
        // Success turns it back on only when hasNextPage is true.
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(pageNum++);
        mIXsdListPresenter.getPdList(mSaleOrderQueryForm);
    }

    @Override
    public void getPdListSuccess(PageInfo<StockCheckPageDTO> result) {
        // The form's page number is the page of the last request. Page 1 replaces the list, and
        // later pages are appended below.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (result.getList() == null || result.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(result.getList());
        }
        //判断是否是最后一页
        if (!result.isHasNextPage()) {
            //加载数据完成展示，没有更多数据
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are added to the adapter's existing list in place.
            mGoodsAdapter.getData().addAll(result.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getPdListFail() {
        mGoodsAdapter.setEmptyView(mEmptyView);
        // Steps back so the failed page is retried. A request for page 3 left pageNum at 4, and
        // this sets it to 3. A failed page 1 leaves pageNum at 2, but onRefresh resets it anyway.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getPdListFailByPermission() {
        // A permission failure empties the list, shows the no-permission view and starts paging
        // over at 1.
        pageNum = 1;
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
        }
    }

    /**
     * The four tabs map to (cancelStatus, checkStatus) pairs: 1 gives (0, null), 2 gives (0, 0), 3
     * gives (0, 1) and 4 gives (1, 1). Each branch marks only its own tab as selected and reloads
     * from page 1. An index outside 1 to 4 only scrolls to the top.
     */
    void setSelect(int index) {
        mRecyclerView.scrollToPosition(0);
        if (index == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setCheckStatus(null);

            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            onRefresh();
        } else if (index == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setCheckStatus(0);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            onRefresh();
        } else if (index == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setCheckStatus(1);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            onRefresh();
        } else if (index == 4) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setCheckStatus(1);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Defers to the base handling only when opened with from_data; otherwise it returns false.
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }
}
