/*
 * Shows a paged, pull-to-refresh list of stock-in records, filtered by one id taken from the
 * fragment arguments and by a cancel status that two tabs choose. initView builds one
 * SaleOrderQueryForm that is reused for every request. onRefresh and the adapter's load-more
 * listener set its page number and pass it to SupplyInputListPresenter, which answers through
 * getStockInSuccess, getStockFail or getStockFailNoPermission. Those callbacks read the form's
 * page number to tell a first page from an appended one. Tapping a row posts a MineItemTest with
 * that record's in-id on the app event bus, and a RefreshSupplyDetailEvent on the same bus reloads
 * from page one.
 */
package link.kuaishou.v.procurement;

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
import link.kuaishou.adapter.SupplyInputListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.p.procurement.ISupplyInputListInterface;
import link.kuaishou.p.procurement.SupplyInputListPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class SupplyInputListFragment extends BaseFragment implements ISupplyInputListInterface.ISupplyInputListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ISupplyInputListInterface.ISupplyInputListPresenter mISupplyInputListPresenter;
    private SupplyInputListAdapter mSupplyInputListAdapter;
    private SaleOrderQueryForm mSaleOrderQueryForm;

    private RecyclerView mRvSupplyList;
    private TextView mTvR1;
    private TextView mTvR2;
    /**
     * Next page the load-more listener will request. The post-increments in onRefresh and in the
     * listener keep it one ahead of the form's page: a refresh sends page 1 and leaves 2, then
     * load-more sends 2 and leaves 3.
     */
    private int mPageNum = 1;
    /**
     * Tells what the "comm_data" argument holds: 4 an allot id, 5 a back id, 2 an order id, and
     * any other value a purchase id.
     */
    private int mType;
    private String mPid;
    private String mAllotId;
    private String mOrderId;
    private TextView mTvRefresh;
    private String mBackId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supply_input_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by calling onRefresh,
        // which uses it.
        mISupplyInputListPresenter = new SupplyInputListPresenter(this);
        initView();
    }

    private void initView() {
        // Built once with a fixed page size of 15; later calls change only its page number and
        // cancel status.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(mPageNum);
        mSaleOrderQueryForm.setPageSize(15);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // A missing "comm_data_2" reads as 0 and so falls to the purchase-id branch. Without
            // arguments, no id filter is set at all.
            mType = arguments.getInt("comm_data_2");
            if (mType == 4) {
                mAllotId = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setAllotId(mAllotId);
            } else if (mType == 5) {
                mBackId = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setBackId(mBackId);
            } else if (mType == 2) {
                mOrderId = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setOrderId(mOrderId);
            } else {
                mPid = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setPurchaseId(mPid);
            }
        }
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvSupplyList = xFindViewById(R.id.rv_supply_list);
        mTvR1 = xFindViewById(R.id.tv_r1);
        mTvR2 = xFindViewById(R.id.tv_r2);
        mTvR1.setSelected(true);
        mRvSupplyList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyInputListAdapter = new SupplyInputListAdapter(new ArrayList<>());
        mSupplyInputListAdapter.setOnLoadMoreListener(() -> {
            // Load-more only sends a request while it is enabled; getStockInSuccess switches it
            // off once the last page has arrived.
            if (mSupplyInputListAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageNum++);
                mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
            }
        }, mRvSupplyList);
        // Inflated against the RecyclerView's parent for layout parameters but not attached, since
        // the adapter shows it when there are no rows. mTvRefresh is kept so the callbacks can
        // change its text.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvSupplyList.getParent(), false);
        //暂无数据
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        mSupplyInputListAdapter.setEmptyView(view);
        mRvSupplyList.setAdapter(mSupplyInputListAdapter);
        mSupplyInputListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's record comes from the adapter's data, and its in-id travels
                // under "comm_data", the same key this fragment reads its own filter id from.
                StockInPageDTO stockInPageDTO = (StockInPageDTO) adapter.getData().get(position);
                MineItemTest itemTest = new MineItemTest();
                itemTest.setName("\u5165\u5e93\u5355\u8be6\u60c5");
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", stockInPageDTO.getInId());
                itemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(itemTest);
            }
        });
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        //头部事件监听
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        // The first load starts only after the adapter, the empty view and the listeners are in
        // place, because the callbacks touch all of them.
        onRefresh();
        //刷新采购单详情
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
                .subscribe(refreshPriceEvent -> {
                    // Reloads from page 1, keeping whichever tab is selected.
                    onRefresh();
                }));
    }


    /**
     * 获取出入库记录回调
     * @param stockInPageDTOPageInfo
     */
    @Override
    public void getStockInSuccess(PageInfo<StockInPageDTO> stockInPageDTOPageInfo) {
        //暂无数据
        mTvRefresh.setText("\u6682\u65e0\u6570\u636e~");
        //是否加载更多
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            // Page 1 replaces the rows, so a refresh drops every page that was appended earlier.
            mSupplyInputListAdapter.setNewData(stockInPageDTOPageInfo.getList());

        }
        // With no next page, load-more is switched off and an end-of-list footer is added.
        // Otherwise any footer is removed and load-more is switched back on, which matters when a
        // refresh follows a list that had reached its end.
        if (!stockInPageDTOPageInfo.isHasNextPage()) {
            mSupplyInputListAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e~");
            mSupplyInputListAdapter.setFooterView(tv);
        } else {
            mSupplyInputListAdapter.removeAllFooterView();
            mSupplyInputListAdapter.setEnableLoadMore(true);
        }
        // A first page ends here by stopping the refresh spinner. A later page is added to the
        // adapter's own list and redrawn, so a second page of 15 rows takes the list from 15 to
        // 30.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            mSupplyInputListAdapter.getData().addAll(stockInPageDTOPageInfo.getList());
            mSupplyInputListAdapter.notifyDataSetChanged();
            mSupplyInputListAdapter.loadMoreComplete();
        }

    }

    /**
     * Existing rows stay as they are. The empty-view text and the spinner are reset, and a failed
     * load-more marks the footer failed and keeps its page number for the retry.
     */
    @Override
    public void getStockFail() {
        //加载失败
        mTvRefresh.setText("\u6682\u65e0\u6570\u636e~");
        mSwipeRefreshLayout.setRefreshing(false);
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            // If page 3 fails, mPageNum drops from 4 back to 3.
            mPageNum = mSaleOrderQueryForm.getPageNum();
            mSupplyInputListAdapter.loadMoreFail();
        }

    }

    /**
     * 无权限
     */
    @Override
    public void getStockFailNoPermission() {
        // Replaces the empty-view text with the permission message. The paging state is left as it
        // was.
        mTvRefresh.setText("\u60a8\u6ca1\u6709\u67e5\u770b\u5165\u5e93\u5355\u7684\u6743\u9650\uff0c\n\u5982\u9700\u67e5\u770b\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u6253\u5f00\u6743\u9650\uff01");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // A click that Tools.isFastDoubleClick flags is dropped.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.tv_r1:
                // The selection is set before onRefresh because onRefresh derives the cancel
                // status from tv_r1's selected state.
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
        // Restarts paging: the form gets page 1 and mPageNum ends at 2.
        mPageNum = 1;
        mSaleOrderQueryForm.setPageNum(mPageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        // The cancel status is 0 while the first tab is selected and 1 otherwise.
        mSaleOrderQueryForm.setCancelStatus(mTvR1.isSelected() ? 0 : 1);
        mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
    }

}
