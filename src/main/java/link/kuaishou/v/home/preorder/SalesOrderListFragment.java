/*
 * Shows the sale orders under one pre-order id, fetched 15 at a time through a presenter, with
 * pull-to-refresh, load-more paging and two tabs that pick a cancel status. onRefresh always asks
 * for page 1 and the load-more listener asks for later pages, both through getStockIn with one
 * shared query form. The presenter answers through getStockInSuccess, getStockFail or
 * getStockFailNoPermission, which read the form's page number to tell a fresh first page from an
 * appended one. Three event-bus events also trigger a refresh, and tapping an order posts a
 * MineItemTest carrying that order's id.
 */
package link.kuaishou.v.home.preorder;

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

import link.kuaishou.R;
import link.kuaishou.adapter.SalesOrderListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.home.ISalesOrderListInterface;
import link.kuaishou.p.home.SalesOrderListPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class SalesOrderListFragment extends BaseFragment implements ISalesOrderListInterface.ISalesOrderListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView mRvSupplyList;
    private SalesOrderListAdapter mSupplyInputListAdapter;
    private ISalesOrderListInterface.ISalesOrderListPresenter mISupplyInputListPresenter;
    /**
     * The page the next load-more will request; onRefresh resets it to 2 because the refresh
     * itself fetches page 1.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvRefresh;
    private View mEmptyView;
    private TextView mTvR1;
    private TextView mTvR2;
    /**
     * One form is reused for every request, so refreshes, load-more and tab changes all overwrite
     * the same page number and cancel status.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private TextView mTvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supply_output_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISupplyInputListPresenter = new SalesOrderListPresenter(this);
        initView();
    }

    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(pageNum);
        mSaleOrderQueryForm.setPageSize(15);
        // Without arguments the pre-order id is never set on the form.
        if (getArguments() != null) {
            String tempData = getArguments().getString("comm_data", "");
            mSaleOrderQueryForm.setPreOrderId(tempData);
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        mTvTitle.setText("销售详情");
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvSupplyList = xFindViewById(R.id.rv_supply_list);

        mTvR1 = xFindViewById(R.id.tv_r1);
        mTvR2 = xFindViewById(R.id.tv_r2);
        mTvR1.setText("已转销售");
        mTvR1.setSelected(true);
        mRvSupplyList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyInputListAdapter = new SalesOrderListAdapter(new ArrayList<>(), true);
        mSupplyInputListAdapter.setOnLoadMoreListener(() -> {
            if (mSupplyInputListAdapter.isLoadMoreEnable()) {
                // Post-increment sends the current value and then advances: right after a refresh
                // this requests page 2 and leaves pageNum at 3.
                mSaleOrderQueryForm.setPageNum(pageNum++);
                mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
            }
        }, mRvSupplyList);
        // The parent is passed only for layout params; false keeps the empty view out of that
        // parent so the adapter can show it itself.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvSupplyList.getParent(), false);
        mTvRefresh = mEmptyView.findViewById(R.id.tv_refresh);
        mSupplyInputListAdapter.setEmptyView(mEmptyView);
        mRvSupplyList.setAdapter(mSupplyInputListAdapter);
        mSupplyInputListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Assumes every adapter row is a SaleOrderPageDTO, which holds because only
                // presenter pages are added.
                SaleOrderPageDTO inInfo = (SaleOrderPageDTO) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The order id goes under the same "comm_data" key this fragment reads its own
                // pre-order id from.
                bundle.putString("comm_data", inInfo.getOrderId());
                bundle.putInt("from_view", 7);
                bundle.putBoolean("refresh_cus_owe", true);
                MineItemTest mineItem = new MineItemTest();
                mineItem.setName("销售详情");
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }
        });

        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        // Loads the first page before the event subscriptions are added.
        onRefresh();
        // Each of these three events reloads from page 1 with the currently selected tab.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(e -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class).subscribe(e -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(e -> {
            onRefresh();
        }));
    }

    @Override
    public void getStockInSuccess(PageInfo<SaleOrderPageDTO> pageInfo) {
        // Restores the empty-view text in case a no-permission reply replaced it earlier.
        mTvRefresh.setText("暂无数据~");
        // A first page replaces the list, while later pages are appended below instead.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.setNewData(pageInfo.getList());
        }
        // With no further page, load-more is switched off and a "no more data" footer is shown;
        // otherwise any old footer is dropped so paging can resume.
        if (!pageInfo.isHasNextPage()) {
            mSupplyInputListAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mSupplyInputListAdapter.setFooterView(textView);
        } else {
            mSupplyInputListAdapter.removeAllFooterView();
            mSupplyInputListAdapter.setEnableLoadMore(true);
        }
        // Only a first-page result stops the pull-to-refresh spinner; a later page is added to the
        // existing data and the adapter is told to redraw.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSupplyInputListAdapter.getData().addAll(pageInfo.getList());
            mSupplyInputListAdapter.notifyDataSetChanged();
            mSupplyInputListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStockFail() {
        mTvRefresh.setText("暂无数据~");
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed load-more rolls pageNum back so a retry asks for the same page: after a refresh
        // pageNum is 2, the request for page 2 moves it to 3, and the failure sets it back to 2.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
            mSupplyInputListAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStockFailNoPermission() {
        // Only the empty-view text and spinner change; pageNum and load-more state are left as
        // they were.
        mTvRefresh.setText("您没有查看出库单的权限，\n如需查看请联系管理员打开权限！");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped, so one tap cannot start two
        // refreshes.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            // Selecting a tab and then refreshing makes onRefresh send cancel status 0 for the
            // first tab and 1 for the second.
            case R.id.tv_r1:
                mTvR1.setSelected(true);
                mTvR2.setSelected(false);
                onRefresh();
                break;
            case R.id.tv_r2:
                mTvR1.setSelected(false);
                mTvR2.setSelected(true);
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // the first page is loaded here, so the next load-more request asks for page 2
        pageNum = 2;
        // Page 1 here is what the result callbacks check to decide between replacing and
        // appending.
        mSaleOrderQueryForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setCancelStatus(mTvR1.isSelected() ? 0 : 1);
        mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
    }
}
