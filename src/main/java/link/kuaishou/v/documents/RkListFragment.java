/*
 * Shows a paged list of stock-in records in one RecyclerView that switches between two adapters:
 * tabs 1–3 load through getRkList into RkListAdapter, and tabs 4–5 load through getRkOtherList
 * into RkOtherListAdapter. The presenter calls back into the success, fail and permission-fail
 * methods. Each of these checks the query form's page number to decide whether to replace the list
 * or append to it. One SaleOrderQueryForm and one page counter are shared by the tabs, the swipe
 * refresh, both load-more listeners and the event-bus subscriptions that apply search filters.
 * Item taps and search requests are published as events on the app event bus instead of opening
 * screens directly.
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
import link.kuaishou.adapter.RkListAdapter;
import link.kuaishou.adapter.RkOtherListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.p.documents.IRkListInterface;
import link.kuaishou.p.documents.RkListPresenter;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view callback, the click listener for all five tab views and the
 * pull-to-refresh listener.
 */
public class RkListFragment extends BaseFragment implements IRkListInterface.IRkListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Four separate empty views: a no-data and a no-permission view for each adapter, so neither
     * adapter ever shares a View instance with the other.
     */
    private View mEmptyView;
    private View mEmptyViewNoPer1;
    private View mEmptyViewNoPer2;
    private View mEmptyView2;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;
    /**
     * Query form shared by every request. It is replaced with a fresh one on ResetOrderEvent, so
     * other code must read it through the field, not keep a copy.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RkListAdapter mGoodsAdapter;
    private RkOtherListAdapter mRkOtherListAdapter;
    private IRkListInterface.IRkListPresenter mIXsdListPresenter;
    /**
     * Next page number to request. Each request calls setPageNum(mPageIndex++), so after onRefresh
     * the form holds 1 and this field holds 2.
     */
    private int mPageIndex = 1;
    /**
     * Read from the "from_data" argument; false when there are no arguments. It gates the
     * home-screen search event and back-press delegation.
     */
    private boolean mFromData;
    /**
     * Last applied search filter, handed back to the search screen so it can prefill its fields;
     * null when no filter is active.
     */
    private DateChooseEvent mChooseEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout params are not applied to the
        // layout's root view.
        return inflater.inflate(R.layout.rk_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends up calling onRefresh
        // through setSelect(1).
        mIXsdListPresenter = new RkListPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            // Missing arguments leave mFromData at its default of false.
            mFromData = getArguments().getBoolean("from_data");
        }
        // Defaults: first page, 15 rows per page, cancelStatus 0. The reset handler below repeats
        // the same values.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);
        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts empty and is only attached to the RecyclerView when a first page or a
        // permission failure arrives.
        mGoodsAdapter = new RkListAdapter(new ArrayList<>());
        // Load-more uses the shared counter. After a refresh it requests page 2 and leaves
        // mPageIndex at 3; the isLoadMoreEnable check skips the request while loading is switched
        // off.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageIndex++);
                mIXsdListPresenter.getRkList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        // Inflated against the RecyclerView's parent for layout params but not attached (false),
        // so the adapter can host it.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(mEmptyView);

        // mTvSelect5 is not selected yet here because setSelect runs later, so this passes false.
        // Tabs 4 and 5 later set the flag through setCancel.
        mRkOtherListAdapter = new RkOtherListAdapter(new ArrayList<>(), mTvSelect5.isSelected());
        // Same paging pattern as the first adapter, but it requests the other list.
        mRkOtherListAdapter.setOnLoadMoreListener(() -> {
            if (mRkOtherListAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageIndex++);
                mIXsdListPresenter.getRkOtherList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        // Two identical no-permission views are inflated so each adapter gets its own instance.
        mEmptyViewNoPer1 = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyViewNoPer2 = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        TextView mTvRefreshNoPer1 = mEmptyViewNoPer1.findViewById(R.id.tv_refresh);
        TextView mTvRefreshNoPer2 = mEmptyViewNoPer2.findViewById(R.id.tv_refresh);
        mTvRefreshNoPer1.setText("您没有查看入库单的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mTvRefreshNoPer2.setText("您没有查看入库单的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mEmptyView2 = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mRkOtherListAdapter.setEmptyView(mEmptyView2);
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);

        // Selects tab 1 and triggers the first load. It must come after both adapters and all tab
        // views exist, because onRefresh touches each of them.
        setSelect(1);
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routing depends on billType. Type 1 sends only the bill id. Types 2, 4 and 5
                // also send comm_data_2 as 5, 4 and 2 respectively. Any other type opens the
                // detail screen name instead. For example, billType 4 yields comm_data=billId and
                // comm_data_2=4.
                StockInPurchaseStockBackDTO item = (StockInPurchaseStockBackDTO) adapter.getData().get(position);
                if (item.getBillType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getBillId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("单据入库");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (item.getBillType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getBillId());
                    bundle.putInt("comm_data_2", 5);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("单据入库");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (item.getBillType() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getBillId());
                    bundle.putInt("comm_data_2", 4);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("单据入库");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (item.getBillType() == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getBillId());
                    bundle.putInt("comm_data_2", 2);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("单据入库");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getBillId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("入库单详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });

        mRkOtherListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of the other list always open the detail screen, keyed by inId instead of
                // billId.
                StockInPageDTO item = (StockInPageDTO) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", item.getInId());
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("入库单详情");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });

        // Only type 2 refresh events reload this list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(orderDataRefresh -> {
            if (orderDataRefresh.getType() == 2) {
                onRefresh();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(resetOrderEvent -> {
            // Full reset: drops the filter, rebuilds the form with the defaults and reselects tab
            // 1, which also refreshes.
            if (resetOrderEvent.getType() == 2) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(event -> {
            // Asks for the search screen with from_view 44. That matches the fromView value the
            // DateChooseEvent subscription below accepts, and the current filter is passed along
            // if one exists.
            if (event.getType() == 2) {
                SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                selectFragmentEvent.setName("入库历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 44);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragmentEvent.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragmentEvent);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(event -> {
            // Same request as above, but only when this fragment was opened with from_data set.
            if (event.getType() == 2 && mFromData) {
                SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                selectFragmentEvent.setName("入库历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 44);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragmentEvent.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragmentEvent);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            // Only filter results tagged 44 apply here. A reset clears every filter field to "" or
            // null but keeps the tab's cancel and bill status, then reloads from page 1.
            if (dateChooseEvent.getFromView() == 44) {
                if (dateChooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setInNo("");
                    mSaleOrderQueryForm.setBillNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setIncludeIn(null);
                    mSaleOrderQueryForm.setIncludePurchase(null);
                    mSaleOrderQueryForm.setIncludeAllotIn(null);
                    mSaleOrderQueryForm.setIncludeBack(null);
                    onRefresh();
                } else {
                    // Copies the filter into the form. The order number fills both inNo and
                    // billNo. Dates are widened to whole days, so a begin date D becomes "D
                    // 00:00:00" and an end date E becomes "E 23:59:59".
                    mChooseEvent = dateChooseEvent;
                    mSaleOrderQueryForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setInNo(dateChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setBillNo(dateChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(dateChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(dateChooseEvent.getCusId());
                    mSaleOrderQueryForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setIncludeIn(dateChooseEvent.getIncludeIn());
                    mSaleOrderQueryForm.setIncludePurchase(dateChooseEvent.getIncludePurchase());
                    mSaleOrderQueryForm.setIncludeAllotIn(dateChooseEvent.getIncludeAllotIn());
                    mSaleOrderQueryForm.setIncludeBack(dateChooseEvent.getIncludeBack());
                    onRefresh();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Restarts paging. Load-more is disabled on both adapters so a scroll cannot fire a page
        // request while page 1 is loading. Afterward the form holds page 1 and mPageIndex holds 2.
        mPageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mRkOtherListAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(mPageIndex++);
        // Tabs 1–3 use the first endpoint and tabs 4–5 use the other, so the selected tab decides
        // which success or fail callback follows.
        if (mTvSelect1.isSelected() || mTvSelect2.isSelected() || mTvSelect3.isSelected()) {
            mIXsdListPresenter.getRkList(mSaleOrderQueryForm);
        } else {
            mIXsdListPresenter.getRkOtherList(mSaleOrderQueryForm);
        }
    }

    @Override
    public void getRkListSuccess(PageInfo<StockInPurchaseStockBackDTO> dto) {
        // Page 1 replaces the data and re-attaches this adapter, which is how the RecyclerView
        // switches from the other adapter back to this one.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (dto.getList() == null || dto.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(dto.getList());
            mRecyclerView.setAdapter(mGoodsAdapter);
        }
        // The server's hasNextPage flag alone decides whether load-more stays active.
        if (!dto.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended to the existing rows instead of replacing them.
            mGoodsAdapter.getData().addAll(dto.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getRkListFail() {
        // Shows the no-data view. For a failed later page it rolls the counter back: form page 3
        // with mPageIndex 4 becomes 3, so the next load-more asks for page 3 again.
        mGoodsAdapter.setEmptyView(mEmptyView);
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getRkOtherListSuccess(PageInfo<StockInPageDTO> dto) {
        // Mirror of getRkListSuccess for the other adapter. Page 1 also re-attaches this adapter
        // to the RecyclerView.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (dto.getList() == null || dto.getList().size() == 0) {
                mRkOtherListAdapter.setEmptyView(mEmptyView2);
            }
            mRkOtherListAdapter.setNewData(dto.getList());
            mRecyclerView.setAdapter(mRkOtherListAdapter);
        }
        if (!dto.isHasNextPage()) {
            mRkOtherListAdapter.setEnableLoadMore(false);
        } else {
            mRkOtherListAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mRkOtherListAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mRkOtherListAdapter.getData().addAll(dto.getList());
            mRkOtherListAdapter.notifyDataSetChanged();
            mRkOtherListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getRkOtherListFail() {
        // Same rollback rule as getRkListFail, applied to the other adapter.
        mRkOtherListAdapter.setEmptyView(mEmptyView2);
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRkOtherListAdapter.loadMoreComplete();
    }

    @Override
    public void getRkListFailByPermission() {
        // Permission failure: restarts paging, swaps in the no-permission view, clears the rows
        // and attaches the adapter so that view becomes visible.
        mPageIndex = 1;
        mGoodsAdapter.setEmptyView(mEmptyViewNoPer1);
        if (mGoodsAdapter.getData() != null) {
            mGoodsAdapter.getData().clear();
            mGoodsAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setAdapter(mGoodsAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getRkOtherListFailByPermission() {
        // Mirror of the permission handling above for the other adapter, using its own
        // no-permission view.
        mPageIndex = 1;
        mRkOtherListAdapter.setEmptyView(mEmptyViewNoPer2);
        if (mRkOtherListAdapter.getData() != null) {
            mRkOtherListAdapter.getData().clear();
            mRkOtherListAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setAdapter(mRkOtherListAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
        mRkOtherListAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        // Each tab view maps to the tab index of the same number.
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
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is delegated to the base class only when opened with from_data; otherwise
        // this returns false without calling it.
        if (mFromData) {
            return super.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Scrolls to the top, sets the form's status fields, marks exactly one tab selected and
     * refreshes. Tab 1 uses billStatus null, tab 2 uses 0 and tab 3 uses 1, all with cancelStatus
     * 0. Tab 4 uses cancelStatus 0 and tab 5 uses cancelStatus 1, both with billStatus null.
     * Search filters stay in place across tab changes.
     */
    void setSelect(int index) {
        mRecyclerView.scrollToPosition(0);
        if (index == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (index == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (index == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (index == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            // The other adapter is told whether it shows cancelled records. That flag is only
            // changed here and in the tab-5 branch.
            mRkOtherListAdapter.setCancel(false);
            onRefresh();
        } else if (index == 5) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setBillStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            mRkOtherListAdapter.setCancel(true);
            onRefresh();
        }
    }
}
