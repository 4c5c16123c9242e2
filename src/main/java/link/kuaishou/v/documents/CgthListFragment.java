/*
 * Shows a paged list of purchase-return records that can be filtered by five status tabs and by
 * search criteria. All filters live in one shared SaleOrderQueryForm. Each tab change or refresh
 * resets paging and asks the presenter for page 1, and scrolling to the end asks for the next
 * page. The presenter answers through getCgListSuccess, getCgListFail or
 * getCgListFailByPermission, which fill, extend or clear the adapter. Event-bus messages of type
 * 7, and DateChooseEvent messages from view 49, refresh the list, reset it, open the search screen
 * or apply search criteria.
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
import link.kuaishou.adapter.CgthListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.CgthListPresenter;
import link.kuaishou.p.documents.ICgthListInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class CgthListFragment extends BaseFragment implements View.OnClickListener,
        ICgthListInterface.ICgListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Must exist before initView runs, because initView calls setSelect(1), which immediately
     * sends the first request through it.
     */
    private ICgthListInterface.ICgListPresenter mIXsdListPresenter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CgthListAdapter mGoodsAdapter;
    /**
     * Next page number to request, always one ahead of the page number last written into the query
     * form. After a refresh it is 2.
     */
    private int mPage = 1;

    private View mEmptyView;
    private View mEmptyViewNoPer;

    /**
     * Single mutable filter and paging state shared by the tabs, the search-event handler and
     * every request. It is replaced wholesale only by the reset event.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;

    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;

    /**
     * Last applied search criteria, or null when none are applied. It is passed back to the search
     * screen when that screen is opened.
     */
    private DateChooseEvent mChooseEvent;


    /**
     * True only when the arguments carry from_data = true. It gates opening search from the home
     * event and back-press handling.
     */
    private boolean mFromData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgth_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView for the reason noted on the field.
        mIXsdListPresenter = new CgthListPresenter(this);
        initView();
    }

    private void initView() {

        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }

        // Default paging is page 1 with 15 rows, and the cancel status starts at 0. The reset
        // event rebuilds the form with these same values.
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

        mGoodsAdapter = new CgthListAdapter(new ArrayList<>());
        // Because the page number is post-incremented, a load after a refresh sends page 2 and
        // leaves mPage at 3. The enable check skips requests while a refresh has load-more
        // switched off.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPage++);
                mIXsdListPresenter.getCgList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);

        // Both empty views take layout params from the RecyclerView's parent but are not attached
        // to it. The adapter shows whichever one was set last.
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);

        TextView tvRefresh = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        tvRefresh.setText("您没有查看采购退货单的权限，如需操作，\n请联系管理员给您修改对应权限！");

        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);

        // Highlights the first tab and also triggers the initial load through onRefresh.
        setSelect(1);

        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Records with returnStatus 0 open one screen and every other status opens a
                // detail screen. Both receive the return id under comm_data.
                PurchaseReturnPageDTO dto = (PurchaseReturnPageDTO) adapter.getData().get(position);

                if (dto.getReturnStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", dto.getReturnId());

                    MineItemTest test = new MineItemTest();
                    test.setName("采购退货单");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", dto.getReturnId());

                    MineItemTest test = new MineItemTest();
                    test.setName("采购退货单详情");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                }
            }
        });

        // Type 7 selects this list. Other list screens presumably listen for their own type
        // values, so other types are ignored here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).
                subscribe(orderDataRefresh -> {
                    if (orderDataRefresh.getType() == 7) {
                        onRefresh();
                    }
                }));

        // Discards all search criteria along with the tab statuses by building a fresh form.
        // setSelect(1) then reapplies the first tab's statuses and reloads page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).
                subscribe(event -> {
                    if (event.getType() == 7) {
                        mChooseEvent = null;
                        mSaleOrderQueryForm = new SaleOrderQueryForm();
                        mSaleOrderQueryForm.setPageNum(1);
                        mSaleOrderQueryForm.setPageSize(15);
                        mSaleOrderQueryForm.setCancelStatus(0);
                        setSelect(1);
                    }
                }));

        // Opens the search screen tagged with from_view 49. That value is the one the
        // DateChooseEvent handler below accepts, so the search result comes back to this fragment.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).
                subscribe(event -> {
                    if (event.getType() == 7) {
                        SelectFragmentEvent event1 = new SelectFragmentEvent();
                        event1.setName("采购退货历史搜索");

                        Bundle bundle = new Bundle();
                        bundle.putInt("from_view", 49);

                        if (null != mChooseEvent) {
                            bundle.putSerializable("comm_data", mChooseEvent);
                        }

                        event1.setBundle(bundle);
                        AppHolder.getEventBus().onNext(event1);
                    }
                }));

        // Same as the handler above, but acts only when the fragment was started with from_data.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).
                subscribe(event -> {
                    if (event.getType() == 7) {
                        if (mFromData) {
                            SelectFragmentEvent event1 = new SelectFragmentEvent();
                            event1.setName("采购退货历史搜索");

                            Bundle bundle = new Bundle();
                            bundle.putInt("from_view", 49);

                            if (null != mChooseEvent) {
                                bundle.putSerializable("comm_data", mChooseEvent);
                            }

                            event1.setBundle(bundle);
                            AppHolder.getEventBus().onNext(event1);
                        }
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).
                subscribe(mChooseEvent -> {
                    if (mChooseEvent.getFromView() == 49) {
                        // A reset blanks every search field with empty strings but keeps the
                        // current tab statuses, then reloads page 1.
                        if (mChooseEvent.isReset()) {
                            this.mChooseEvent = null;
                            mSaleOrderQueryForm.setSupplyId("");
                            mSaleOrderQueryForm.setReturnNo("");
                            mSaleOrderQueryForm.setClothingNo("");
                            mSaleOrderQueryForm.setCustomerId("");

                            mSaleOrderQueryForm.setBegDate("");
                            mSaleOrderQueryForm.setEndDate("");
                            onRefresh();
                        } else {
                            this.mChooseEvent = mChooseEvent;
                            mSaleOrderQueryForm.setSupplyId(mChooseEvent.getSupplyId());
                            // The chosen order number is sent as the return number filter.
                            mSaleOrderQueryForm.setReturnNo(mChooseEvent.getOrderNo());
                            mSaleOrderQueryForm.setClothingNo(mChooseEvent.getClothingNo());

                            mSaleOrderQueryForm.setCustomerId(mChooseEvent.getCusId());

                            // Time-of-day suffixes make the range inclusive of whole days: the
                            // begin date starts at midnight and the end date stops at the last
                            // second.
                            mSaleOrderQueryForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
                            mSaleOrderQueryForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
                            onRefresh();
                        }
                    }
                }));

    }

    @Override
    public void onRefresh() {
        //刷新时，显示加载图标，暂停加载更多
        mPage = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(mPage++);
        mIXsdListPresenter.getCgList(mSaleOrderQueryForm);
    }

    @Override
    public void getCgListSuccess(PageInfo<PurchaseReturnPageDTO> goodsList) {

        // Page 1 replaces the adapter's data outright, and later pages are appended further down.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (goodsList.getList() == null || goodsList.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(goodsList.getList());
        }

        //是否有下一页
        if (!goodsList.isHasNextPage()) {
            // Load-more stays enabled only while the server reports another page. When it does
            // not, the adapter stops calling the load-more listener.
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }

        // For page 1 the swipe spinner started by onRefresh is stopped. For later pages the new
        // rows are appended to the existing data and the whole list is redrawn.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mGoodsAdapter.getData().addAll(goodsList.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCgListFail() {
        mGoodsAdapter.setEmptyView(mEmptyView);
        // 加载更多失败时回退页码
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            // Undoes the post-increment made when the failed page was requested. For example, if
            // page 3 fails, mPage goes from 4 back to 3, so the next load-more asks for page 3
            // again. A failed page 1 needs no rollback because onRefresh resets mPage anyway.
            mPage--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getCgListFailByPermission() {
        // Without permission the list is emptied and the permission message replaces the no-data
        // view. mPage is reset so a later refresh starts cleanly.
        mPage = 1;
        mGoodsAdapter.setEmptyView(mEmptyViewNoPer);
        if (mGoodsAdapter.getData() != null) {
            mGoodsAdapter.getData().clear();
            mGoodsAdapter.notifyDataSetChanged();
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
        }
    }

    /**
     * Every branch scrolls to the top, writes one fixed combination of cancel, return and out
     * status into the shared form, highlights only the matching tab and reloads page 1. Search
     * criteria already in the form are kept. A type outside 1 to 5 only scrolls.
     */
    void setSelect(int type) {

        mRecyclerView.scrollToPosition(0);

        if (type == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setReturnStatus(1);
            mSaleOrderQueryForm.setOutStatus(null);

            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);

            onRefresh();
        } else if (type == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setReturnStatus(1);
            mSaleOrderQueryForm.setOutStatus(2);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);

            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setCancelStatus(1);
            // Unlike the other tabs, this one filters on cancel status alone and clears both the
            // return and out status filters.
            mSaleOrderQueryForm.setReturnStatus(null);
            mSaleOrderQueryForm.setOutStatus(null);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);

            onRefresh();
        } else if (type == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setReturnStatus(1);
            mSaleOrderQueryForm.setOutStatus(0);

            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);

            onRefresh();
        } else if (type == 5) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setReturnStatus(1);
            mSaleOrderQueryForm.setOutStatus(1);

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
        // Only when started with from_data does the base class decide. Otherwise false is returned
        // without consulting it.
        if (mFromData) {
            return super.onBackPressed();
        } else {
            return false;
        }
    }
}
