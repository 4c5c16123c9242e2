/*
 * Shows a paged list of stock-out records for one order, filtered by four selectable tabs, and
 * keeps the list current through event-bus messages. initView builds a single SaleOrderQueryForm
 * from preferences and fragment arguments. Each tab change, swipe refresh or load-more edits that
 * form and hands it to the presenter. The presenter answers through getStockInSuccess,
 * getStockFail or getStockFailNoPermission, which update the adapter. mPageNum holds the page the
 * next load-more will request, while the form's page number is the page last requested, so the
 * callbacks read the form to tell a first page from an appended one.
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.OrderOutputListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.UpdateOutEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.statis.PeiOutHistoryBean;
import link.kuaishou.p.procurement.ISupplyOutputListInterface;
import link.kuaishou.p.procurement.SupplyOutputListPresenter;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class OrderOutputListFragment extends BaseFragment implements ISupplyOutputListInterface.ISupplyInputListView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvSupplyList;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    /**
     * Created in onViewCreated before initView runs, because initView already issues the first
     * request through setSelect(1).
     */
    private ISupplyOutputListInterface.ISupplyInputListPresenter mISupplyInputListPresenter;
    private OrderOutputListAdapter mSupplyInputListAdapter;
    /**
     * The one query form for this screen. Tabs, refresh and load-more change it in place, and the
     * callbacks read it back to learn which page answered.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private View mEmptyView;
    private TextView mTvRefresh;
    /**
     * onRefresh sets this to 2 after requesting page 1. Each load-more sends the current value and
     * then increments it, and a failed load-more steps it back.
     */
    private int mPageNum = 1;
    private int mType;
    private String mPid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_output_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before initView, which ends in onRefresh and uses the presenter.
        mISupplyInputListPresenter = new SupplyOutputListPresenter(this);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(mPageNum);
        // Every request asks for 15 rows per page.
        mSaleOrderQueryForm.setPageSize(15);
        // The two preference flags are stored on the form as 1 or 0. getStockInSuccess reads them
        // back to decide whether the adapter shows the two print counts.
        mSaleOrderQueryForm.setPrintCountChuku(SPUtil.getBoolean("print_count_chuku")? 1 : 0);
        mSaleOrderQueryForm.setPrintCountTiebao(SPUtil.getBoolean("print_count_tiebao")? 1 : 0);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Bundle.getInt returns 0 when the key is missing.
            mType = bundle.getInt("comm_data_2");
            mPid = bundle.getString("comm_data", "");
            // The "comm_data" argument is the order id used to filter the query. It defaults to an
            // empty string.
            mSaleOrderQueryForm.setOrderId(mPid);
            // An optional history bean narrows the query by date range, customer and out type. Its
            // customer id is written both as customerId and as sendBy.
            if (bundle.getSerializable("pei_data") != null) {
                PeiOutHistoryBean peiOutHistoryBean = (PeiOutHistoryBean) bundle.getSerializable("pei_data");
                mSaleOrderQueryForm.setBegDate(peiOutHistoryBean.getBegDate());
                mSaleOrderQueryForm.setEndDate(peiOutHistoryBean.getEndDate());
                mSaleOrderQueryForm.setCustomerId(peiOutHistoryBean.getCustomerId());
                mSaleOrderQueryForm.setSendBy(peiOutHistoryBean.getCustomerId());
                // The out type is copied only when the bean has one, so otherwise the form keeps
                // its own value.
                if (peiOutHistoryBean.getOutType() != null) {
                    mSaleOrderQueryForm.setOutType(peiOutHistoryBean.getOutType());
                }
            }
        }
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRvSupplyList = xFindViewById(R.id.rv_supply_list);
        mTvSelect1 = xFindViewById(R.id.tv_r1);
        mTvSelect2 = xFindViewById(R.id.tv_r2);
        mTvSelect3 = xFindViewById(R.id.tv_r3);
        mTvSelect4 = xFindViewById(R.id.tv_r4);
        mRvSupplyList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyInputListAdapter = new OrderOutputListAdapter(new ArrayList<>());
        // Example: after a refresh mPageNum is 2, so the first load-more sends page 2 and leaves
        // mPageNum at 3. Nothing is sent while load-more is disabled.
        mSupplyInputListAdapter.setOnLoadMoreListener(() -> {
            if (mSupplyInputListAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageNum++);
                mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
            }
        }, mRvSupplyList);
        // The empty view gets layout params from the RecyclerView's parent without being attached
        // to it. Each callback rewrites its tv_refresh text to show either the no-data or the
        // no-permission message.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvSupplyList.getParent(), false);
        mTvRefresh = mEmptyView.findViewById(R.id.tv_refresh);
        mSupplyInputListAdapter.setEmptyView(mEmptyView);
        mRvSupplyList.setAdapter(mSupplyInputListAdapter);
        // Tapping a row posts a MineItemTest named 出库单详情 on the app event bus, carrying the row's
        // outId under "comm_data". This fragment does not open the detail screen itself.
        mSupplyInputListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StockOutPageDTO stockOutPageDTO = (StockOutPageDTO) adapter.getData().get(position);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("出库单详情");
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", stockOutPageDTO.getOutId());
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        // Selecting the first tab also issues the initial page-1 request. It must come after the
        // adapter and swipe layout are set up, because onRefresh uses both.
        setSelect(1);

        // Any RefreshSupplyDetailEvent reloads page 1 with the current tab filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(orderListEvent -> {
            onRefresh();
        }));
        // Updates a loaded row's print counter locally instead of reloading: type 1 adds one to
        // printCount and type 2 adds one to tbdPrintNum, then only that row is redrawn. Example:
        // an event whose id matches row 4 with type 2 raises that row's tbdPrintNum from 0 to 1.
        // If no loaded row has the id, the whole list is refreshed from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateOutEvent.class).subscribe(event -> {
            List<StockOutPageDTO> list = mSupplyInputListAdapter.getData();
            if (list == null) {
                return;
            }
            boolean hasUpdate = false;
            for (int i = 0, size = list.size(); i < size; i++) {
                // Rows are matched by outId with equals, and the loop stops at the first match.
                if (list.get(i).getOutId().equals(event.getId())) {
                    if (event.getType() == 1) {
                        list.get(i).setPrintCount(list.get(i).getPrintCount() + 1);
                    } else if (event.getType() == 2) {
                        list.get(i).setTbdPrintNum(list.get(i).getTbdPrintNum() + 1);
                    }
                    hasUpdate = true;
                    mSupplyInputListAdapter.notifyItemChanged(i);
                    break;
                }
            }
            if (!hasUpdate){
                onRefresh();
            }
        }));
    }

    @Override
    public void getStockInSuccess(PageInfo<StockOutPageDTO> supplyInputDetailVoPageInfo) {
        // Resets the empty-view text, which an earlier permission failure may have replaced.
        mTvRefresh.setText("暂无数据~");
        mSupplyInputListAdapter.setShowPrintCountChuku(mSaleOrderQueryForm.getPrintCountChuku() == 1);
        mSupplyInputListAdapter.setShowPrintCountTiebao(mSaleOrderQueryForm.getPrintCountTiebao() == 1);
        // Page 1 replaces the adapter data. Later pages are appended further down, after the
        // footer is handled.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSupplyInputListAdapter.setNewData(supplyInputDetailVoPageInfo.getList());
        }
        // On the last page, load-more is turned off and a "没有更多数据~" footer is added. Otherwise the
        // footer is removed and load-more is re-enabled, so a refresh after reaching the end
        // restores paging.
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
        // A page-1 answer also stops the swipe spinner. A later page is appended to the existing
        // data and the whole list is redrawn.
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
    public void getStockFail() {
        mTvRefresh.setText("暂无数据~");
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more rolls mPageNum back, so the next scroll retries the same page.
        // Example: if page 3 fails, mPageNum goes from 4 back to 3. A failed page 1 leaves the
        // shown rows as they are.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageNum--;
            mSupplyInputListAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStockFailNoPermission() {
        // Shows the permission message in the empty view and stops the spinner.
        mTvRefresh.setText("您没有查看出库单的权限，\n如需查看请联系管理员打开权限！");
        mSwipeRefreshLayout.setRefreshing(false);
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
            case R.id.tv_r1:
                setSelect(1);
                break;
            case R.id.tv_r2:
                setSelect(2);
                break;
            case R.id.tv_r3:
                setSelect(3);
                break;
            case R.id.tv_r4:
                setSelect(4);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each tab to form filters. Tab 1 sets cancelStatus 0 and an empty sendStatus, tab 2 sets
     * sendStatus "0", tab 3 sets sendStatus "1", and tab 4 sets cancelStatus 1 with an empty
     * sendStatus. Only tab 4 puts the adapter in cancel mode. Each tab highlights itself and
     * reloads from page 1, while any other id only scrolls to the top.
     */
    void setSelect(int id) {
        mRvSupplyList.scrollToPosition(0);
        if (id == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setSendStatus("");
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            if (mSupplyInputListAdapter != null) {
                mSupplyInputListAdapter.setCancel(false);
            }
            onRefresh();
        } else if (id == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setSendStatus("0");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            if (mSupplyInputListAdapter != null) {
                mSupplyInputListAdapter.setCancel(false);
            }
            onRefresh();
        } else if (id == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setSendStatus("1");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            if (mSupplyInputListAdapter != null) {
                mSupplyInputListAdapter.setCancel(false);
            }
            onRefresh();
        } else if (id == 4) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setSendStatus("");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            if (mSupplyInputListAdapter != null) {
                mSupplyInputListAdapter.setCancel(true);
            }
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 and sets mPageNum to 2 for the next load-more.
        mPageNum = 2;
        mSaleOrderQueryForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        mISupplyInputListPresenter.getStockIn(mSaleOrderQueryForm);
    }
}
