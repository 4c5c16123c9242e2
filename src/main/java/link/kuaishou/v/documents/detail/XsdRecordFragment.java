/*
 * Shows a paged list of UpdateRecordDTO rows for one sales order, with pull-to-refresh and
 * load-more. initView builds a SaleOrderQueryForm keyed by the "comm_id" argument and loads page
 * 1. The presenter answers through getListSuccess, getListFail or getListNoPermission. mPageNum is
 * the page the next load-more will request, while the form's page number is the page last
 * requested. Both failure callbacks share endFailedLoadMore to roll back a failed load-more.
 */
package link.kuaishou.v.documents.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.XsdRecordAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.UpdateRecordDTO;
import link.kuaishou.p.saleorder.IXsdRecordInterface;
import link.kuaishou.p.saleorder.XsdRecordPresenter;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * 销售单记录
 */
public class XsdRecordFragment extends BaseFragment implements IXsdRecordInterface.IXsdRecordView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvSupplyList;
    /**
     * Created in onViewCreated before initView, because initView calls onRefresh, which uses it.
     */
    private IXsdRecordInterface.IXsdRecordPresenter mISupplyInputListPresenter;
    private XsdRecordAdapter mSupplyInputListAdapter;
    /**
     * One form reused by refresh and load-more. The callbacks read its page number to tell which
     * page answered.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private View mEmptyView;
    private TextView mTvRefresh;
    /**
     * onRefresh sets this to 2 after requesting page 1. Each load-more sends the current value and
     * then increments it.
     */
    private int mPageNum = 1;
    private int mType;
    private String mPid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsd_record_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISupplyInputListPresenter = new XsdRecordPresenter(this);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(mPageNum);
        // Pages hold 15 rows.
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setPrintCountChuku(SPUtil.getBoolean("print_count_chuku")? 1 : 0);
        mSaleOrderQueryForm.setPrintCountTiebao(SPUtil.getBoolean("print_count_tiebao")? 1 : 0);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mType = bundle.getInt("comm_data_2");
            // The order id comes from "comm_id" and is empty when missing.
            mPid = bundle.getString("comm_id", "");
            mSaleOrderQueryForm.setOrderId(mPid);
        }
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvSupplyList = xFindViewById(R.id.rv_supply_list);
        mRvSupplyList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyInputListAdapter = new XsdRecordAdapter(new ArrayList<>());
        // Example: after a refresh, the first load-more sends page 2 and leaves mPageNum at 3.
        // Nothing is sent while load-more is disabled.
        mSupplyInputListAdapter.setOnLoadMoreListener(() -> {
            if (mSupplyInputListAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageNum++);
                mISupplyInputListPresenter.getList(mSaleOrderQueryForm);
            }
        }, mRvSupplyList);
        // The empty view takes layout params from the RecyclerView's parent without attaching to
        // it. Its tv_refresh text switches between the no-data and no-permission messages.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvSupplyList.getParent(), false);
        mTvRefresh = mEmptyView.findViewById(R.id.tv_refresh);
        mSupplyInputListAdapter.setEmptyView(mEmptyView);
        mRvSupplyList.setAdapter(mSupplyInputListAdapter);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        // Issues the first page-1 request, after the adapter and swipe layout exist.
        onRefresh();

        // Any RefreshSupplyDetailEvent reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(orderListEvent -> {
            onRefresh();
        }));
    }

    @Override
    public void getListSuccess(PageInfo<UpdateRecordDTO> supplyInputDetailVoPageInfo) {
        // Resets the empty-view text, which a permission failure may have replaced.
        mTvRefresh.setText("暂无数据~");
        // Page 1 replaces the data. Later pages are appended in the branch below.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.setNewData(supplyInputDetailVoPageInfo.getList());
        }
        // The last page turns off load-more and adds a "没有更多数据~" footer. Otherwise the footer is
        // removed and paging is enabled again.
        if (!supplyInputDetailVoPageInfo.isHasNextPage()) {
            mSupplyInputListAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mSupplyInputListAdapter.setFooterView(textView);
        } else {
            mSupplyInputListAdapter.removeAllFooterView();
            mSupplyInputListAdapter.setEnableLoadMore(true);
        }
        // A page-1 answer stops the swipe spinner. A later page is added to the existing data and
        // the whole list is redrawn.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSupplyInputListAdapter.getData().addAll(supplyInputDetailVoPageInfo.getList());
            mSupplyInputListAdapter.notifyDataSetChanged();
            mSupplyInputListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFail() {
        mTvRefresh.setText("暂无数据~");
        mSwipeRefreshLayout.setRefreshing(false);
        endFailedLoadMore();
    }

    @Override
    public void getListNoPermission() {
        // Shows the permission message in place of the no-data text.
        mTvRefresh.setText("您没有查看记录的权限，\n如需查看请联系管理员打开权限！");
        mSwipeRefreshLayout.setRefreshing(false);
        endFailedLoadMore();
    }

    /**
     * After a failed load-more, points mPageNum back at the failed page so the next scroll asks
     * for it again. Example: page 3 fails while mPageNum is 4, and mPageNum becomes 3. A page-1
     * failure changes nothing here.
     */
    private void endFailedLoadMore() {
        if (mSaleOrderQueryForm.getPageNum() != 1) {
            mPageNum = mSaleOrderQueryForm.getPageNum();
            mSupplyInputListAdapter.loadMoreFail();
        }
    }


    @Override
    public void onClick(View v) {
        // A click that follows another too quickly is ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 and sets mPageNum to 2 for the next load-more.
        mPageNum = 2;
        mSaleOrderQueryForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        mISupplyInputListPresenter.getList(mSaleOrderQueryForm);
    }
}
