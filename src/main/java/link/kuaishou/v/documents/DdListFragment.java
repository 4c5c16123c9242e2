/*
 * Shows a paged list of pre-orders in a pull-to-refresh RecyclerView, with five tabs that set the
 * cancel and conversion status on one shared SaleOrderQueryForm. Every fetch passes that form to
 * the presenter's getXsdList. The presenter answers through getXsdListSuccess or one of the two
 * failure methods, which replace or append rows according to the form's page number at that
 * moment. The page counter i and the form's page number move together: onRefresh goes back to page
 * 1, load-more asks for the next page, and a failed later page steps i back. Messages on the app
 * event bus tagged 8 or 50 trigger refreshes, filter resets, the search screen and the detail
 * screen.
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
import link.kuaishou.adapter.DdListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.DdListPresenter;
import link.kuaishou.p.documents.IDdListInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class DdListFragment extends BaseFragment implements IDdListInterface.IXsdListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView mTvSelect1;

    private TextView mTvSelect2;

    private TextView mTvSelect3;

    private TextView mTvSelect4;

    private TextView mTvSelect5;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private IDdListInterface.IXsdListPresenter mIXsdListPresenter;

    private DdListAdapter mGoodsAdapter;

    private RecyclerView mRecyclerView;

    /**
     * The single form that every request sends; it holds the filters, the tab status and the page
     * number.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;

    // Next page number to request
    private int i = 1;

    /**
     * True only when the arguments carry from_data as true; it gates the home search event and
     * whether back presses reach the base class.
     */
    private boolean mFromData;

    /**
     * Last applied search criteria, or null after a reset; passed as comm_data whenever the search
     * screen is requested.
     */
    private DateChooseEvent mChooseEvent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.dd_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because setSelect(1) there calls onRefresh,
        // which calls it.
        mIXsdListPresenter = new DdListPresenter(this);
        initView();
    }


    private void initView() {

        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }

        // Defaults are page 1, 15 rows and cancel status 0; setSelect(1) below sets the tab status
        // again anyway.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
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

        mGoodsAdapter = new DdListAdapter(new ArrayList<>());
        // Uses i and then advances it. After a refresh i is 2, so the first load-more requests
        // page 2 and leaves i at 3.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(i++);
                mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);

        // The RecyclerView's parent only supplies layout params, since attachToRoot is false; the
        // adapter shows this view while its list is empty.
        View view = LayoutInflater
                .from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(view);

        mRecyclerView.setAdapter(mGoodsAdapter);

        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);

        // Selecting tab 1 also performs the first fetch, so it has to run after the adapter,
        // refresh layout and RecyclerView are set up.
        setSelect(1);

        // Only refresh requests tagged 8 reload this list; other types are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class)
                .subscribe(refresh -> {
                    if (refresh.getType() == 8) {
                        onRefresh();
                    }
                }));

        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's data list, so the cast expects every row to be a
                // PreOrderPageDTO.
                PreOrderPageDTO dto = (PreOrderPageDTO) adapter.getData().get(position);

                // Posts a MineItemTest named "订单详情" that carries the tapped order's pre-order id
                // under comm_data.
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", dto.getPreOrderId());
                MineItemTest test = new MineItemTest();
                test.setName("订单详情");
                test.setBundle(bundle);
                AppHolder.getEventBus().onNext(test);
            }
        });


        // A new form drops every search filter. The load-more listener reads the field each time,
        // so it also picks up the new form. setSelect(1) then refetches from page 1. The old form
        // is put on page 0 first, so a page still on its way for it is not handed on as page 1 of
        // the new one.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(event -> {
            if (event.getType() == 8) {
                mChooseEvent = null;
                mSaleOrderQueryForm.setPageNum(0);
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));

        // Requests the search screen with from_view 50, the same value the DateChooseEvent handler
        // below accepts, and includes the current criteria when there are any.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe
                (event -> {
                    if (event.getType() == 8) {
                        SelectFragmentEvent event1 = new SelectFragmentEvent();
                        event1.setName("订单历史搜索");
                        Bundle bundle = new Bundle();
                        bundle.putInt("from_view", 50);
                        if (mChooseEvent != null) {
                            bundle.putSerializable("comm_data", mChooseEvent);
                        }
                        event1.setBundle(bundle);
                        AppHolder.getEventBus().onNext(event1);
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe
                (event -> {
                    // Same request as above, but only when the fragment was opened with from_data.
                    if (event.getType() == 8 && mFromData) {
                        SelectFragmentEvent event1 = new SelectFragmentEvent();
                        event1.setName("订单历史搜索");
                        Bundle bundle = new Bundle();
                        bundle.putInt("from_view", 50);
                        if (mChooseEvent != null) {
                            bundle.putSerializable("comm_data", mChooseEvent);
                        }
                        event1.setBundle(bundle);
                        AppHolder.getEventBus().onNext(event1);
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(event -> {
            if (event.getFromView() == 50) {
                // A reset blanks every filter field (text fields to empty, show type and pay types
                // to null) but keeps the tab's cancel and conversion status and the page size.
                if (event.isReset()) {
                    mChooseEvent = null;

                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setCsrCustomerMobile("");
                    mSaleOrderQueryForm.setShotNo("");
                    mSaleOrderQueryForm.setPreOrderNo("");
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
                    mSaleOrderQueryForm.setPreOrderNo(event.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(event.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(event.getCusId());
                    mSaleOrderQueryForm.setColorId(event.getColorId());
                    mSaleOrderQueryForm.setSizeId(event.getSizeId());
                    // Adds times to the day strings so both the first and the last day are covered
                    // in full.
                    mSaleOrderQueryForm.setBegDate(event.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(event.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setShowType(event.getShowType());
                    mSaleOrderQueryForm.setPayTypeList(event.getPayTypeList());
                    // Goes through onRefresh so the new filters start again from page 1.
                    onRefresh();
                }
            }
        }));
    }


    @Override
    public void onRefresh() {
        // Sets the form to page 1 and leaves i at 2. Load-more stays off until the response
        // arrives, so no later page is requested while the first one loads.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(i++);
        mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
    }

    @Override
    public void getXsdListSuccess(PageInfo<PreOrderPageDTO> orderPageDTOPageInfo) {
        // Uses the form's page number when the response arrives, not when the request was sent, to
        // decide whether to replace or append.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.setNewData(orderPageDTOPageInfo.getList());
        }
        // The server's hasNextPage alone decides whether scrolling to the end can request another
        // page.
        if (!orderPageDTOPageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Adds to the adapter's own data list and then redraws the whole list, so earlier
            // pages stay in place.
            mGoodsAdapter.getData().addAll(orderPageDTOPageInfo.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getXsdListFail() {
        // Steps i back so the next load-more retries the same page. For example, page 3 fails, i
        // goes from 4 to 3, and the next load-more asks for page 3 again. A failed page 1 needs no
        // step back because onRefresh resets i.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getXsdListFailByPermission() {
        // Handles paging and spinners exactly like getXsdListFail.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }


    @Override
    public void onClick(View v) {
        // Each tab view's id maps to its tab number.
        switch (v.getId()) {
            case R.id.tv_select1: {
                setSelect(1);
            }
            break;
            case R.id.tv_select2: {
                setSelect(2);
            }
            break;
            case R.id.tv_select3: {
                setSelect(3);
            }
            break;
            case R.id.tv_select4: {
                setSelect(4);
            }
            break;
            case R.id.tv_select5: {
                setSelect(5);
            }
            break;
        }
    }


    /**
     * Tabs set cancel and conversion status as 1: 0/null, 2: 0/2, 3: 0/0, 4: 0/1, 5: 1/null, then
     * highlight only that tab and refetch from page 1. Any other number only scrolls to the top.
     */
    void setSelect(int num) {
        mRecyclerView.scrollToPosition(0);
        if (num == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (num == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(2);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (num == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (num == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (num == 5) {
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
        // Without from_data, returns false and never calls the base class.
        if (mFromData) {
            return super.onBackPressed();
        } else {
            return false;
        }
    }
}
