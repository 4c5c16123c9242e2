/*
 * Lists a customer's sales orders page by page and lets the user open one. initView builds the
 * query form from the customer id and the optional start_time and end_time arguments, loads page
 * one, and then subscribes to TimeEvent so that a date change on the event bus reloads with the
 * new range. Results come back through getsaleorderpageSuccess or getFail, and pageIndex tracks
 * the last page requested.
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
import link.kuaishou.adapter.SearchOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.TimeEvent;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.mine.customer.ISaleStatisInterface;
import link.kuaishou.p.mine.customer.SaleStatisPresenter;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 客户详情页面销售情况
 */

public class SaleStatisFragment extends BaseFragment implements ISaleStatisInterface.ISaleStatisView, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRvQhList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private ISaleStatisInterface.ISaleStatisPresenter mISaleStatisPresenter;
    private SearchOrderAdapter mSearchOrderAdapter;
    private int pageIndex = 1;
    private String mCsrId;

    /**
     * The customer id is stored under comm_data, the key initView reads; no dates are put in the
     * arguments, so the form's dates stay unset until a TimeEvent sets them.
     */
    public static SaleStatisFragment newInstance(String csrCustomerId) {
        SaleStatisFragment f = new SaleStatisFragment();
        Bundle args = new Bundle();
        args.putString("comm_data", csrCustomerId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_qh_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISaleStatisPresenter = new SaleStatisPresenter(this);
        initView();

    }


    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        if (getArguments() != null) {
            mCsrId = getArguments().getString("comm_data");
            String startTime = getArguments().getString("start_time");
            String endTime   = getArguments().getString("end_time");
            // Dates from the arguments are day strings widened to whole days with 00:00:00 and
            // 23:59:59; an empty or missing value leaves that bound unset.
            if (StringUtil.isNotEmpty(startTime)) {
                mSaleOrderQueryForm.setBegDate(startTime+" 00:00:00");
            }

            if (StringUtil.isNotEmpty(endTime)) {
                mSaleOrderQueryForm.setEndDate(endTime+" 23:59:59");
            }

        }

        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCsrCustomerId(mCsrId);
        mRvQhList = xFindViewById(R.id.rv_qh_list);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvQhList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSearchOrderAdapter = new SearchOrderAdapter(new ArrayList<>(), false);
        mRvQhList.setAdapter(mSearchOrderAdapter);
        // pageIndex holds the last page requested, so it is incremented before use: after page 1
        // the first load-more asks for page 2.
        mSearchOrderAdapter.setOnLoadMoreListener(() -> {
            if (mSearchOrderAdapter.isLoadMoreEnable()) {
                int page = ++pageIndex;
                mSaleOrderQueryForm.setPageNum(page);
                mISaleStatisPresenter.getsaleorderpage(mSaleOrderQueryForm);
            }
        }, mRvQhList);
        mSearchOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SaleOrderPageDTO saleOrderPageDTO = mSearchOrderAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", saleOrderPageDTO.getBillId());
                // billType 1 opens the detail with from_view 7, and every other type uses
                // from_view 8 plus comm_data_2 set to 1. The request is posted as a MineItemTest
                // on the app event bus rather than opened here.
                if(saleOrderPageDTO.getBillType() == 1){
                    bundle.putInt("from_view",7);
                }else{
                    bundle.putInt("from_view", 8);
                    bundle.putInt("comm_data_2", 1);
                }
                MineItemTest item = new MineItemTest();
                item.setName("销售详情");
                item.setBundle(bundle);
                AppHolder.getEventBus().onNext(item);
            }
        });

        // The first load runs before the TimeEvent subscription, so a TimeEvent only triggers
        // later reloads.
        onRefresh();


        // TimeEvent values are used as given, with no time-of-day suffix added, and an empty value
        // keeps the previous bound.
        mMainSubscription.add(AppHolder.getEventBus().ofType(TimeEvent.class).subscribe(timeEvent -> {
            if (StringUtil.isNotEmpty(timeEvent.getStartTime())) {
                mSaleOrderQueryForm.setBegDate(timeEvent.getStartTime());
            }

            if (StringUtil.isNotEmpty(timeEvent.getEndTime())) {
                mSaleOrderQueryForm.setEndDate(timeEvent.getEndTime());
            }
            onRefresh();
        }));

    }


    private void refreshData() {
        pageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setPageNum(pageIndex);
        mISaleStatisPresenter.getsaleorderpage(mSaleOrderQueryForm);
    }

    /**
     * Page 1 replaces the rows, and later pages are appended without checking for repeats;
     * load-more stays enabled only while another page exists.
     */
    @Override
    public void getsaleorderpageSuccess(PageInfo<SaleOrderPageDTO> data) {
        if (mSaleOrderQueryForm.getPageNum() ==1){
            mSearchOrderAdapter.setNewData(data.getList());
        }


        if (!data.isHasNextPage()) {
            mSearchOrderAdapter.setEnableLoadMore(false);
        } else {
            mSearchOrderAdapter.setEnableLoadMore(true);
        }

        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSearchOrderAdapter.loadMoreComplete();
        } else {
            mSearchOrderAdapter.getData().addAll(data.getList());
            mSearchOrderAdapter.notifyDataSetChanged();
            mSearchOrderAdapter.loadMoreComplete();
        }

        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Stepping pageIndex back undoes the failed load-more's increment, so if page 3 fails the next
     * attempt asks for page 3 again; a failed page 1 leaves it at 1.
     */
    @Override
    public void getFail() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        mSearchOrderAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
