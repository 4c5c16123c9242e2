/*
 * Shows a paged, pull-to-refresh list of stock-out records, filtered by an allot id or a return id
 * from the fragment arguments and by a cancel status that two tabs choose. One SaleOrderQueryForm,
 * built in initView, is reused for every request. onRefresh and the adapter's load-more listener
 * set its page number and pass it to SupplyOutputListPresenter, which answers through
 * getStockInSuccess, getStockFail or getStockFailNoPermission. Tapping a row posts a MineItemTest
 * with the record's out-id on the app event bus, and a RefreshSupplyDetailEvent reloads the list
 * from page one.
 */
package link.kuaishou.v.procurement.proback;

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
import link.kuaishou.adapter.SupplyOutputListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.procurement.ISupplyOutputListInterface;
import link.kuaishou.p.procurement.SupplyOutputListPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class SupplyOutputListFragment extends BaseFragment implements ISupplyOutputListInterface.ISupplyInputListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ISupplyOutputListInterface.ISupplyInputListPresenter mISupplyInputListPresenter;
    private SupplyOutputListAdapter mSupplyInputListAdapter;
    private SaleOrderQueryForm mSaleOrderQueryForm;

    private RecyclerView mRvSupplyList;
    private TextView mTvR1;
    private TextView mTvR2;
    /**
     * Next page to request, kept one ahead of the form's page by post-increment: a refresh sends
     * page 1 and leaves 2.
     */
    private int mPageNum = 1;
    /**
     * The value 4 means "comm_data" holds an allot id; any other value means it holds a return id.
     */
    private int mType;
    private String mPid;
    private TextView mTvRefresh;
    private String mAllotId;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supply_output_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView, whose closing onRefresh call sends the first request through
        // it.
        mISupplyInputListPresenter = new SupplyOutputListPresenter(this);
        initView();
    }

    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(mPageNum);
        // The page size stays 15; only the page number and cancel status change afterwards.
        mSaleOrderQueryForm.setPageSize(15);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // With "comm_data_2" absent, the value reads as 0 and the id is used as a return id.
            mType = arguments.getInt("comm_data_2");
            if (mType == 4) {
                mAllotId = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setAllotId(mAllotId);
            } else {
                mPid = arguments.getString("comm_data", "");
                mSaleOrderQueryForm.setReturnId(mPid);
            }
        }
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvSupplyList = xFindViewById(R.id.rv_supply_list);
        mTvR1 = xFindViewById(R.id.tv_r1);
        mTvR2 = xFindViewById(R.id.tv_r2);
        mTvR1.setSelected(true);
        mRvSupplyList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyInputListAdapter = new SupplyOutputListAdapter(new ArrayList<>());
        mSupplyInputListAdapter.setOnLoadMoreListener(() -> {
            // The enabled check stops requests once getStockInSuccess has seen the last page.
            if (mSupplyInputListAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageNum++);
                mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
            }
        }, mRvSupplyList);
        // Kept in a field, with its text view, so the callbacks can rewrite the message shown when
        // the list is empty.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).
                inflate(R.layout.comm_load_no_data, (ViewGroup) mRvSupplyList.getParent(), false);
        //暂无数据
        mTvRefresh = mEmptyView.findViewById(R.id.tv_refresh);
        mSupplyInputListAdapter.setEmptyView(mEmptyView);
        mRvSupplyList.setAdapter(mSupplyInputListAdapter);
        mSupplyInputListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The out-id of the tapped record goes under "comm_data", the key this fragment
                // reads its own filter from.
                StockOutPageDTO stockInPageDTO = (StockOutPageDTO) adapter.getData().get(position);
                MineItemTest itemTest = new MineItemTest();
                itemTest.setName("\u51fa\u5e93\u5355\u8be6\u60c5");
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", stockInPageDTO.getOutId());
                itemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(itemTest);
            }
        });
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        //头部事件监听
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        // The first load runs after the adapter and listeners are set, since the callbacks use
        // them.
        onRefresh();
        //刷新采购单详情
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
                .subscribe(refreshPriceEvent -> {
                    // Reloads page 1 with the current tab's cancel status.
                    onRefresh();
                }));
    }


    /**
     * 获取出入库记录回调
     * @param stockInPageDTOPageInfo
     */
    @Override
    public void getStockInSuccess(PageInfo<StockOutPageDTO> stockInPageDTOPageInfo) {
        //暂无数据
        mTvRefresh.setText("\u6682\u65e0\u6570\u636e~");
        //是否加载更多
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            // A first page replaces all rows, dropping pages appended before the refresh.
            mSupplyInputListAdapter.setNewData(stockInPageDTOPageInfo.getList());

        }
        // The last page disables load-more and adds an end-of-list footer. A page with more to
        // follow removes that footer and enables load-more again.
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
        // A first page only needs the spinner stopped. A later page is appended to the adapter's
        // list, so 15 rows become 30 after page 2.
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

    @Override
    public void getStockFail() {
        //加载失败
        mTvRefresh.setText("\u6682\u65e0\u6570\u636e~");
        mSwipeRefreshLayout.setRefreshing(false);
        // A failure on page 1 leaves mPageNum at 2, which is what the next refresh resets anyway.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            // The failed page is asked for again on the next load-more.
            mPageNum = mSaleOrderQueryForm.getPageNum();
            mSupplyInputListAdapter.loadMoreFail();
        }

    }

    /**
     * 无权限
     */
    @Override
    public void getStockFailNoPermission() {
        // Shows the permission message in the empty view and stops the spinner. The paging state
        // is left unchanged.
        mTvRefresh.setText("\u60a8\u6ca1\u6709\u67e5\u770b\u51fa\u5e93\u5355\u7684\u6743\u9650\uff0c\n\u5982\u9700\u67e5\u770b\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u6253\u5f00\u6743\u9650\uff01");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // A click that Tools.isFastDoubleClick flags is ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.tv_r1:
                // The tab selection must change first, because onRefresh reads it to choose the
                // cancel status.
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
        // Restarts from page 1 and leaves mPageNum at 2 for the first load-more.
        mPageNum = 1;
        mSaleOrderQueryForm.setPageNum(mPageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        // The cancel status is 0 when the first tab is selected and 1 when the second is.
        mSaleOrderQueryForm.setCancelStatus(mTvR1.isSelected() ? 0 : 1);
        mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
    }

}
