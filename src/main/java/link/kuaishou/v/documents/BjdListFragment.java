/*
 * Shows a paged, pull-to-refresh list of quotations, filtered by five status tabs and by search
 * criteria that arrive over the app event bus. One SaleOrderQueryForm holds every filter and the
 * page number, and onRefresh or load-more sends it to the presenter through getXsdList. The
 * success and failure callbacks read the form's page number to decide whether to replace or append
 * rows, or to roll back the page counter. Event bus subscriptions, each matched on type 9 or
 * fromView 57, trigger a refresh, reset the filters, open the search screen, or apply search
 * results.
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
import link.kuaishou.adapter.BjdListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.QuotationPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.BjdListPresenter;
import link.kuaishou.p.documents.IBjdListInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class BjdListFragment extends BaseFragment implements IBjdListInterface.IXsdListView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private IBjdListInterface.IXsdListPresenter mIXsdListPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BjdListAdapter mGoodsAdapter;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;
    /**
     * Set from the "from_data" argument; it gates both the home-screen search event and back-press
     * handling.
     */
    private boolean mFromData;

    /**
     * Holds the next page number to request: after a refresh it is 2, and each load-more sends its
     * value and then increments it.
     */
    private int mPageIndex = 1;
    private SaleOrderQueryForm mSaleOrderQueryForm;
    /**
     * The last search criteria applied; they are passed back to the search screen so it can reopen
     * with its fields prefilled.
     */
    private DateChooseEvent mChooseEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bjd_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIXsdListPresenter = new BjdListPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        // Pages are 15 rows, and the list starts on non-cancelled quotations.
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
        mGoodsAdapter = new BjdListAdapter(new ArrayList<>());

        // Load-more sends mPageIndex and then increments it. Example: after a refresh the index is
        // 2, so load-more requests page 2 and leaves the index at 3.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageIndex++);
                mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);

        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);

        mGoodsAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        // setSelect(1) also calls onRefresh, which fetches the first page when the view opens.
        setSelect(1);

        // Any OrderDataRefresh of type 9 reloads from page 1 with the current filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(refresh -> {
            if (refresh.getType() == 9) {
                onRefresh();
            }
        }));

        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row child posts a MineItemTest carrying the quotation id under
                // "comm_data" on the event bus; some subscriber of that bus opens the detail page.
                QuotationPageDTO item = (QuotationPageDTO) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", item.getQuotationId());
                MineItemTest mineItem = new MineItemTest();
                mineItem.setName("报价单详情");
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }
        });

        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(event -> {
            if (event.getType() == 9) {
                mChooseEvent = null;
                // Replacing the form drops every search filter at once and restores the defaults;
                // setSelect(1) then selects tab 1 and refreshes.
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(event -> {
            if (event.getType() == 9) {
                SelectFragmentEvent mineItem = new SelectFragmentEvent();
                mineItem.setName("报价单历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 57);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(event -> {
            // Unlike OrderSelectEvent, this one opens the search screen only when the fragment was
            // opened with from_data.
            if (event.getType() == 9 && mFromData) {
                SelectFragmentEvent mineItem = new SelectFragmentEvent();
                mineItem.setName("报价单历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 57);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(event -> {
            if (event.getFromView() == 57) {
                // On reset each search field is cleared to "" or null, while the tab's cancel and
                // conversion status and the page size are kept.
                if (event.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setCsrCustomerMobile("");
                    mSaleOrderQueryForm.setShotNo("");
                    mSaleOrderQueryForm.setQuotationNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setColorId("");
                    mSaleOrderQueryForm.setSizeId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setShowType(null);
                    mSaleOrderQueryForm.setPayTypeList(null);
                    onRefresh();
                } else {
                    mChooseEvent = event;
                    mSaleOrderQueryForm.setCsrCustomerId(event.getCsrId());
                    mSaleOrderQueryForm.setCsrCustomerMobile(event.getCsrCustomerMobile());
                    mSaleOrderQueryForm.setShotNo(event.getShotNo());
                    mSaleOrderQueryForm.setQuotationNo(event.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(event.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(event.getCusId());
                    mSaleOrderQueryForm.setColorId(event.getColorId());
                    mSaleOrderQueryForm.setSizeId(event.getSizeId());

                    // Adding 00:00:00 to the begin date and 23:59:59 to the end date makes the
                    // range cover both whole days.
                    mSaleOrderQueryForm.setBegDate(event.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(event.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setShowType(event.getShowType());
                    mSaleOrderQueryForm.setPayTypeList(event.getPayTypeList());
                    onRefresh();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // The page number is reset to 1; post-increment then sends page 1 and leaves mPageIndex at
        // 2 for the next load-more.
        mPageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is turned off during a refresh so that no page request can overlap the
        // first-page request; the success callback turns it back on.
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(mPageIndex++);
        mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
    }

    @Override
    public void getXsdListSuccess(PageInfo<QuotationPageDTO> listData) {
        // The form's page number shows which request this reply belongs to: page 1 replaces the
        // rows, any later page is appended.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.setNewData(listData.getList());
        }

        // Load-more stays on only while the server reports a next page.
        if (!listData.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }

        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mGoodsAdapter.getData().addAll(listData.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getXsdListFail() {
        // After a failed load-more the counter is rolled back. Example: page 2 fails with
        // mPageIndex at 3, so it drops to 2 and the next load-more asks for page 2 again.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getXsdListFailByPermission() {
        // A permission failure is handled exactly like any other failure.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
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

    /**
     * Tab 1 has cancel status 0 with no conversion status; tab 2 has 1, leaving it as it was. Tabs 3
     * and 4 have cancel status 0 with conversion status 0 or 1. Tab 5 has cancel status 1 with no
     * conversion status.
     */
    void setSelect(int select) {
        // The list scrolls to the top before the new tab's first page replaces the rows.
        mRecyclerView.scrollToPosition(0);
        if (select == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (select == 2) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (select == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (select == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (select == 5) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setConverStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only when opened with from_data does back handling go to the base class; otherwise this
        // returns false.
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }
}
