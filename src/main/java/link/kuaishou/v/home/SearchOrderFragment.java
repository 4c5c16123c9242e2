/*
 * Shows a paged list of sale orders for a `SaleOrderQueryForm`, 15 rows a page. A swipe, a
 * `RefreshOrderFragmentEvent` or a keyword from a `HomeSearchEvent` reloads page 1 through the
 * presenter, and scrolling to the end appends the next page. The presenter reports back through
 * `onSuccess`, which replaces the rows, `onLoadMoreSuccess`, which appends them, and the two
 * failure callbacks. `pageNum` is the page the next request will ask for. `mHideTitle` both hides
 * the search header and picks which detail screen a tapped row opens.
 */
package link.kuaishou.v.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.SearchOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.HomeSearchEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.home.HomeSearchPresenter;
import link.kuaishou.p.home.IHomeSearchInterface;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.view.BaseFragment;

public class SearchOrderFragment extends BaseFragment implements IHomeSearchInterface.IHomeSearchView, SwipeRefreshLayout.OnRefreshListener {
    private SearchOrderAdapter mGoodsAdapter;
    /**
     * True when the header is hidden; it also selects the order or sale-detail route for a tapped
     * row instead of the bill route.
     */
    private boolean mHideTitle;
    private IHomeSearchInterface.IHomeSearchPresenter mIHomeSearchPresenter;
    private RecyclerView mRecyclerView;
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The next page to request. Each request sets the form to this value and then increments it,
     * so after a refresh asks for page 1 it holds 2.
     */
    private int pageNum = 1;
    private List<SaleOrderPageDTO> goodsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_order_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mIHomeSearchPresenter = new HomeSearchPresenter(this);
        initView();
    }

    /**
     * Only the "hide_title" flag is set; no query form is passed, so `initView` starts from an
     * empty `SaleOrderQueryForm`.
     */
    public static SearchOrderFragment newInstance(boolean hideTitle) {
        SearchOrderFragment fragment = new SearchOrderFragment();
        Bundle data = new Bundle();
        data.putBoolean("hide_title", hideTitle);
        fragment.setArguments(data);
        return fragment;
    }

    private void initView() {
        View search_title = xFindViewById(R.id.fl_search_title);
        this.mSaleOrderQueryForm = new SaleOrderQueryForm();
        if (getArguments() != null) {
            Bundle data = getArguments();
            // A form passed as "comm_data" carries the caller's filters; its page number and size
            // are overwritten just below.
            if (data.getSerializable("comm_data") != null) {
                this.mSaleOrderQueryForm = (SaleOrderQueryForm) data.getSerializable("comm_data");
            }
            this.mHideTitle = data.getBoolean("hide_title", false);
        }
        search_title.setVisibility(this.mHideTitle ? View.GONE : View.VISIBLE);
        this.mSaleOrderQueryForm.setPageNum(1);
        this.mSaleOrderQueryForm.setPageSize(15);
        this.mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        this.mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mGoodsAdapter = new SearchOrderAdapter(this.goodsList, this.mHideTitle);
        // Runs only while load-more is enabled. Example: after a refresh `pageNum` is 2, so this
        // requests page 2 and leaves `pageNum` at 3.
        this.mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (SearchOrderFragment.this.mGoodsAdapter.isLoadMoreEnable()) {
                    SearchOrderFragment.this.mSaleOrderQueryForm.setPageNum(SearchOrderFragment.this.pageNum++);
                    SearchOrderFragment.this.mIHomeSearchPresenter.getMoreSaleOrderPage(SearchOrderFragment.this.mSaleOrderQueryForm);
                }
            }
        }, this.mRecyclerView);
        // Inflated against the `RecyclerView`'s parent without attaching, so it gets that parent's
        // layout params; the adapter shows it when the list is empty.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) this.mRecyclerView.getParent(), false);
        this.mGoodsAdapter.setEmptyView(emptyView);
        this.mRecyclerView.setAdapter(this.mGoodsAdapter);
        onRefresh();
        // A new keyword replaces `keyWordOne` in the shared form and reloads from page 1, keeping
        // any other filters.
        this.mMainSubscription.add(AppHolder.getEventBus().ofType(HomeSearchEvent.class).subscribe(event -> {
            if (SearchOrderFragment.this.mSaleOrderQueryForm != null) {
                SearchOrderFragment.this.mSaleOrderQueryForm.setKeyWordOne(event.getKeyWord());
                SearchOrderFragment.this.onRefresh();
            }
        }));
        this.mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(event -> SearchOrderFragment.this.onRefresh()));
        this.mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With the header hidden, a row with status 0 opens the order for editing and any
                // other status opens its sale detail. With the header shown, the row opens by bill
                // id through `jumpToOtherDetail`.
                SaleOrderPageDTO orderPageDTO = (SaleOrderPageDTO) adapter.getData().get(position);
                if (SearchOrderFragment.this.mHideTitle) {
                    if (orderPageDTO.getOrderStatus() == 0) {
                        SearchOrderFragment.this.jumpToOrder(orderPageDTO);
                    } else {
                        SearchOrderFragment.this.jumpToDetail(orderPageDTO);
                    }
                } else {
                    SearchOrderFragment.this.jumpToOtherDetail(orderPageDTO);
                }
            }
        });
        xFindViewById(R.id.order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrderFragment.this.onBackPressed();
            }
        });
    }

    /**
     * Sends the order id wrapped in an `OrderIdForm` under "comm_data", with the screen name, so
     * that screen loads the existing order.
     */
    private void jumpToOrder(SaleOrderPageDTO orderPageDTO) {
        OrderIdForm orderIdForm = new OrderIdForm();
        orderIdForm.setOrderId(orderPageDTO.getOrderId());
        Bundle data = new Bundle();
        data.putSerializable("comm_data", orderIdForm);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("新增销售单");
        mineItemTest.setBundle(data);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void jumpToDetail(SaleOrderPageDTO orderPageDTO) {
        Bundle data = new Bundle();
        // Here "comm_data" holds the plain order id string, with "from_view" set to 7.
        data.putString("comm_data", orderPageDTO.getOrderId());
        data.putInt("from_view", 7);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(data);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Uses the bill id rather than the order id. Bill type 1 goes with "from_view" 7; any other
     * type goes with 8 and an extra "comm_data_2" of 1.
     */
    private void jumpToOtherDetail(SaleOrderPageDTO orderPageDTO) {
        Bundle data = new Bundle();
        data.putString("comm_data", orderPageDTO.getBillId());
        if (orderPageDTO.getBillType() == 1) {
            data.putInt("from_view", 7);
        } else {
            data.putInt("from_view", 8);
            data.putInt("comm_data_2", 1);
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(data);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onSuccess(PageInfo<SaleOrderPageDTO> info) {
        // More pages re-enable load-more. On the last page, load-more is disabled and a centered
        // "到底了" footer is set.
        if (info.isHasNextPage()) {
            this.mGoodsAdapter.removeAllFooterView();
            this.mGoodsAdapter.setEnableLoadMore(true);
        } else {
            this.mGoodsAdapter.setEnableLoadMore(false);
            TextView footerView = new TextView(getActivity());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, 10, 0, 10);
            footerView.setText("到底了");
            this.mGoodsAdapter.setFooterView(footerView);
        }
        LogUtil.w("loadtest", "onSuccess");
        // A first-page result replaces all rows, so a refresh never keeps stale rows from an
        // earlier query.
        this.goodsList.clear();
        this.goodsList.addAll(info.getList());
        this.mGoodsAdapter.notifyDataSetChanged();
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<SaleOrderPageDTO> info) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        if (info.isHasNextPage()) {
            this.mGoodsAdapter.setEnableLoadMore(true);
        } else {
            this.mGoodsAdapter.setEnableLoadMore(false);
            TextView footerView = new TextView(getActivity());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, 10, 0, 10);
            footerView.setText("到底了");
            this.mGoodsAdapter.setFooterView(footerView);
        }
        // Appends after the rows already shown; the footer is only set when no page follows.
        this.goodsList.addAll(info.getList());
        this.mGoodsAdapter.notifyDataSetChanged();
        this.mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        // Stops the refresh spinner and load-more state but keeps the rows already shown.
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        // Rolls back the increment made when the request was sent. Example: page 3 fails,
        // `pageNum` drops from 4 to 3, and the next load-more asks for page 3 again.
        this.pageNum--;
        this.mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public boolean getHide() {
        return this.mHideTitle;
    }

    @Override
    public void onRefresh() {
        // Disables load-more while page 1 loads, so a scroll cannot start a page-2 request at the
        // same time; `onSuccess` turns it back on when more pages exist. The post-increment sends
        // page 1 and leaves `pageNum` at 2.
        this.pageNum = 1;
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.mGoodsAdapter.setEnableLoadMore(false);
        this.mSaleOrderQueryForm.setPageNum(this.pageNum++);
        this.mIHomeSearchPresenter.getsaleorderpage(this.mSaleOrderQueryForm);
    }
}
