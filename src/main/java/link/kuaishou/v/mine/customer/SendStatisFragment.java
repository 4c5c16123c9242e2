/*
 * Shows a paged list of stock-out records for one customer, filtered by date range, with
 * pull-to-refresh and load-more. The SaleOrderQueryForm built in initView is the shared state for
 * all of this. A refresh resets it to page 1, load-more moves it to the next page, and a TimeEvent
 * from the event bus replaces its dates and refreshes. The presenter answers with
 * getStockOutSuccess, which replaces or appends rows, or with getFail. Both stop the spinners.
 * Tapping a row posts a MineItemTest carrying that record's out id on the event bus.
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
import link.kuaishou.adapter.SendStatisAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.TimeEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.mine.customer.ISendStatisInterface;
import link.kuaishou.p.mine.customer.SendStatisPresenter;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SendStatisFragment extends BaseFragment implements
    ISendStatisInterface.ISendStatisView, SwipeRefreshLayout.OnRefreshListener {
  private ISendStatisInterface.ISendStatisPresenter mISaleStatisPresenter;
  private RecyclerView               mRvQhList;
  private SendStatisAdapter mSearchOrderAdapter;
  private SwipeRefreshLayout         mSwipeRefreshLayout;
  private int                        mPageNum = 1;
  private SaleOrderQueryForm         mSaleOrderQueryForm;
  private String                     mCsrId;

  /**
   * Only the customer id is stored here. "start_time" and "end_time" are read in initView only if
   * a caller adds them to the arguments.
   */
  public static SendStatisFragment newInstance(String data) {
    SendStatisFragment fragment = new SendStatisFragment();
    Bundle             bundle   = new Bundle();
    bundle.putString("comm_data", data);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.goods_qh_fragment, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mISaleStatisPresenter = new SendStatisPresenter(this);
    initView();
  }

  private void initView() {
    mSaleOrderQueryForm = new SaleOrderQueryForm();
    if (getArguments() != null) {
      mCsrId = getArguments().getString("comm_data");
      String startTime = getArguments().getString("start_time");
      String endTime = getArguments().getString("end_time");
      // Bundle dates get day bounds appended, so the range covers the start day from its first
      // second to the end day's last second.
      if (StringUtil.isNotEmpty(startTime)) {
        mSaleOrderQueryForm.setBegDate(startTime + " 00:00:00");
      }
      if (StringUtil.isNotEmpty(endTime)) {
        mSaleOrderQueryForm.setEndDate(endTime + " 23:59:59");
      }
    }
    // Pages hold 15 rows. The cancel status is fixed at 0 for every query.
    mSaleOrderQueryForm.setPageNum(1);
    mSaleOrderQueryForm.setPageSize(15);
    mSaleOrderQueryForm.setCsrCustomerId(mCsrId);
    mSaleOrderQueryForm.setCancelStatus(0);
    mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mRvQhList = xFindViewById(R.id.rv_qh_list);
    mRvQhList.setLayoutManager(
        new LinearLayoutManager(AppHolder.getApplicationContext()));
    mSearchOrderAdapter = new SendStatisAdapter(
        new ArrayList<>());
    mRvQhList.setAdapter(mSearchOrderAdapter);
    mSearchOrderAdapter.setOnLoadMoreListener(() -> {
      // mPageNum is incremented before the request is sent. getFail steps it back if the page does
      // not arrive.
      if (mSearchOrderAdapter.isLoadMoreEnable()) {
        mSaleOrderQueryForm.setPageNum(++mPageNum);
        mISaleStatisPresenter.getsendgetpage(mSaleOrderQueryForm);
      }
    }, mRvQhList);
    mSearchOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",
            mSearchOrderAdapter.getData().get(position).getOutId());
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("出库单详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
      }
    });

    // The first load runs once the adapter and listeners are ready.
    onRefresh();

    mMainSubscription.add(AppHolder
        .getEventBus().ofType(TimeEvent.class)
        .subscribe(timeEvent -> {
          // Event dates are used as given, with no time suffix appended. An empty value keeps the
          // previous bound.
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
    mPageNum = 1;
    mSwipeRefreshLayout.setRefreshing(true);
    mSaleOrderQueryForm.setPageNum(mPageNum);
    mISaleStatisPresenter.getsendgetpage(mSaleOrderQueryForm);
  }

  @Override
  public void onRefresh() {
    refreshData();
  }

  @Override
  public void getStockOutSuccess(PageInfo<StockOutPageDTO> saleOrderDTOPageInfo) {
    // The form's page number is the page of the last request sent. Page 1 replaces all rows, and
    // later pages are appended below. Load-more stays enabled only while the server reports a next
    // page.
    if(mSaleOrderQueryForm.getPageNum()==1){
      mSearchOrderAdapter.setNewData(saleOrderDTOPageInfo.getList());
    }
    if (!saleOrderDTOPageInfo.isHasNextPage()) {
      mSearchOrderAdapter.setEnableLoadMore(false);
    } else {
      mSearchOrderAdapter.setEnableLoadMore(true);
    }

    if (mSaleOrderQueryForm.getPageNum() == 1) {
      mSearchOrderAdapter.loadMoreComplete();
    } else {
      mSearchOrderAdapter.getData().addAll(saleOrderDTOPageInfo.getList());
      mSearchOrderAdapter.notifyDataSetChanged();
      mSearchOrderAdapter.loadMoreComplete();
    }
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void getFail() {
    // Rolling back lets the next scroll retry the same page. For example, a failed page 3 leaves
    // mPageNum at 2, so the next load-more asks for 3 again. It never goes below 1.
    if (mPageNum > 1) {
      mPageNum--;
    }
    mSearchOrderAdapter.loadMoreComplete();
    mSwipeRefreshLayout.setRefreshing(false);
  }
}
