/*
 * Lists one customer's reconciliation records page by page, for the id passed in the arguments
 * under comm_data and an optional date range. initView builds a single query form that every
 * request reuses, wires the adapter's load-more and item clicks, loads page one, and subscribes to
 * TimeEvent so that a new date range reloads the list. currentPage and the form's pageNum move
 * together. Success either replaces the list or appends to it, and failure steps the page back.
 * Tapping a row posts a MineItemTest event on the app event bus, with a screen name and a bundle
 * chosen by the row's jumpType.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.PayCollectAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.TimeEvent;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.p.mine.customer.CollectStatisPresenter;
import link.kuaishou.p.mine.customer.ICollectStatisInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class CollectStatisFragment extends BaseFragment
        implements ICollectStatisInterface.ICollectStatisView,
                SwipeRefreshLayout.OnRefreshListener {

    private ICollectStatisInterface.ICollectStatisPresenter mICollectStatisPresenter;

    private CsrCustomerReconcileForm mSaleOrderQueryForm;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRvQhList;
    private PayCollectAdapter mSearchOrderAdapter;
    /**
     * Mirrors the form's pageNum. It is reset to 1 by refreshData, raised by load-more and lowered
     * again by getFail.
     */
    private int currentPage = 1;

    private String mCsrId;

    /**
     * Only comm_data is set here. initView also reads start_time and end_time from the same bundle
     * when they are present.
     */
    public static CollectStatisFragment newInstance(String smrSaleNo) {
        CollectStatisFragment fragment = new CollectStatisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", smrSaleNo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_qh_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICollectStatisPresenter = new CollectStatisPresenter(this);
        initView();
    }

    private void initView() {
        mSaleOrderQueryForm = new CsrCustomerReconcileForm();
        if (getArguments() != null) {
            mCsrId = getArguments().getString("comm_data");
            String startTime = getArguments().getString("start_time");
            String endTime = getArguments().getString("end_time");
            // Day strings are widened to whole days: the begin date gets " 00:00:00" appended and
            // the end date gets " 23:59:59", so both end days fall entirely inside the range.
            if (StringUtil.isNotEmpty(startTime))
                mSaleOrderQueryForm.setBegDate(startTime + " 00:00:00");
            if (StringUtil.isNotEmpty(endTime))
                mSaleOrderQueryForm.setEndDate(endTime + " 23:59:59");
        }
        // These paging and filter values are fixed once and reused by every request; only pageNum
        // and the dates change later.
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCsrCustomerId(mCsrId);
        mSaleOrderQueryForm.setJumpFrom(2);
        mSaleOrderQueryForm.setIncludePurchase(0);

        //初始化
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);

        //设置下拉监听
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRvQhList = xFindViewById(R.id.rv_qh_list);
        mRvQhList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mSearchOrderAdapter = new PayCollectAdapter(new ArrayList<>());
        mRvQhList.setAdapter(mSearchOrderAdapter);

        // Each load-more raises the page before requesting it. The isLoadMoreEnable check skips
        // the call once the last response reported no further page.
        mSearchOrderAdapter.setOnLoadMoreListener(
                () -> {
                    if (mSearchOrderAdapter.isLoadMoreEnable()) {
                        currentPage++;
                        mSaleOrderQueryForm.setPageNum(currentPage);
                        mICollectStatisPresenter.getReconcileSeqPage(mSaleOrderQueryForm);
                    }
                },
                mRvQhList);
        mSearchOrderAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Rows map to detail screens by jumpType, and the id always travels under
                        // comm_data. Types 1 and 6 also put from_view 6 into the bundle.
                        ReconcileSeqPageDTO baseBean =
                                (ReconcileSeqPageDTO) adapter.getData().get(position);
                        if (baseBean.getJumpType() == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("杂项收支详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() == 1) {
                            //  客户收款
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            bundle.putInt("from_view", 6);
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("客户收款");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() == 5) {
                            // 采购单
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("采购单详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() == 6) {
                            // 供应商收款
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            bundle.putInt("from_view", 6);
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("供应商收款");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() == 7) {
                            // 采购退货单
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("采购退货单详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() == 8) {
                            // 订单
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", baseBean.getJumpId());
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("订单详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (baseBean.getJumpType() != 0) {
                            Bundle bundle = new Bundle();

                            bundle.putInt("from_view", 17);

                            bundle.putString("comm_data", baseBean.getJumpId());
                            if (baseBean.getJumpType() == 3) {
                                bundle.putInt("comm_data_2", 1);
                            } else {
                                bundle.putInt("comm_data_2", 0);
                            }
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("销售详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    }
                });

        // The first load runs before the TimeEvent subscription is added.
        onRefresh();
        mMainSubscription.add(
                AppHolder.getEventBus()
                        .ofType(TimeEvent.class)
                        .subscribe(
                                timeEvent -> {
                                    // Dates from a TimeEvent are stored as given, with no time of
                                    // day appended, unlike the argument dates. An empty value
                                    // keeps the previous bound.
                                    if (StringUtil.isNotEmpty(timeEvent.getStartTime()))
                                        mSaleOrderQueryForm.setBegDate(timeEvent.getStartTime());
                                    if (StringUtil.isNotEmpty(timeEvent.getEndTime()))
                                        mSaleOrderQueryForm.setEndDate(timeEvent.getEndTime());
                                    onRefresh();
                                }));
    }

    //刷新数据
    private void refreshData() {
        // A refresh always restarts at page 1 and shows the spinner, which the success or failure
        // callback hides.
        currentPage = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setPageNum(currentPage);
        mICollectStatisPresenter.getReconcileSeqPage(mSaleOrderQueryForm);
    }

    @Override
    public void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> pageInfo) {
        // The page number decides replace or append: page 1 replaces the list, and later pages are
        // appended. For example, page 2 with 15 rows added to the 15 already shown gives 30.
        if (mSaleOrderQueryForm.getPageNum() == 1)
            mSearchOrderAdapter.setNewData(pageInfo.getList());
        // Load-more stays enabled only while the server reports another page.
        if (!pageInfo.isHasNextPage()) {
            mSearchOrderAdapter.setEnableLoadMore(false);
        } else {
            mSearchOrderAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSearchOrderAdapter.loadMoreComplete();
        } else {
            mSearchOrderAdapter.getData().addAll(pageInfo.getList());
            mSearchOrderAdapter.notifyDataSetChanged();
            mSearchOrderAdapter.loadMoreComplete();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getFail() {
        // A failed later page steps the counter back, so the next scroll asks for the same page
        // again; for example, a failed page 3 resets to 2 and the retry requests 3. A failed first
        // page leaves the counter at 1.
        if (currentPage > 1) {
            currentPage--;
            mSaleOrderQueryForm.setPageNum(currentPage);
        }
        mSearchOrderAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
