/*
 * Shows a paged, pull-to-refresh list of PurchasePageDTO rows fetched through CgListPresenter,
 * with six status tabs and a filter screen. Every query goes through one shared
 * SaleOrderQueryForm. Tab clicks, filter events and reset events change that form, then onRefresh
 * requests page 1 and the load-more callback requests the pages after it. Results come back
 * through getCgListSuccess, getCgListFail or getCgListFailByPermission, which replace or append
 * adapter data, switch load-more on or off and stop the refresh spinner. Other screens are reached
 * through the AppHolder event bus, with subscriptions held in mMainSubscription; only bus events
 * tagged with type 6 or from-view 48 are acted on.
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
import link.kuaishou.adapter.CgListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.CgListPresenter;
import link.kuaishou.p.documents.ICgListInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class CgListFragment extends BaseFragment implements ICgListInterface.ICgListView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Single query form that tab selection, filter events and paging all change and that is passed
     * to the presenter on every request; ResetOrderEvent swaps in a new instance with page size 15
     * and cancel status 0.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    /**
     * Next page number to request, not the page on screen: after onRefresh it is 2, because page 1
     * was just sent with a post-increment.
     */
    private int mPageIndex = 1;
    private TextView mTvSelect1, mTvSelect2, mTvSelect3, mTvSelect4, mTvSelect5, mTvSelect6;

    private CgListAdapter mGoodsAdapter;
    private ICgListInterface.ICgListPresenter mIXsdListPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View mEmptyViewNoPer;
    /**
     * Last non-reset filter event, kept so the search screen can reopen with its fields filled in;
     * null when no filter is active.
     */
    private DateChooseEvent mChooseEvent;//时间筛选
    /**
     * Read from the "from_data" argument; it enables the home-screen search event and the parent's
     * back handling.
     */
    private boolean mFromData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cg_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because setSelect(1) at the end of view setup
        // calls onRefresh right away, and onRefresh uses it.
        mIXsdListPresenter = new CgListPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        // These defaults must match the ones in the ResetOrderEvent handler, since both describe
        // the unfiltered first-tab state.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);
        mTvSelect6 = xFindViewById(R.id.tv_select6);

        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new CgListAdapter(new ArrayList<>());
        // The post-increment sends the current mPageIndex, e.g. 2 after a refresh, and moves it to
        // 3 for the next call.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(mPageIndex++);
                mIXsdListPresenter.getCgList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);

        // Two empty views are built here. The no-permission view is swapped in only by
        // getCgListFailByPermission. The normal view is put back by an empty page-1 result or by
        // an ordinary failure.
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tips = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        tips.setText("您没有查看采购单的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        mTvSelect6.setOnClickListener(this);
        // Selecting the first tab also does the initial load, so the list is fetched as soon as
        // the view is built.
        setSelect(1);



        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with status 0 send the id wrapped in an OrderIdForm, stored as a
                // Serializable under "comm_data". Any other status sends the plain purchase id
                // string under the same key, with a different screen name in the MineItemTest.
                PurchasePageDTO item = (PurchasePageDTO) adapter.getData().get(position);
                OrderIdForm form = new OrderIdForm();
                form.setPurchaseId(item.getPurchaseId());
                if (item.getPurchaseStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", form);
                    MineItemTest test = new MineItemTest();
                    test.setName("采购单");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getPurchaseId());
                    MineItemTest test = new MineItemTest();
                    test.setName("采购单详情");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                }
            }
        });
        // The list is refreshed only for events of type 6; events of any other type are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(orderDataRefresh ->
        {
            if (orderDataRefresh.getType() == 6) {
                onRefresh();
            }
        }));
        // Full reset: the remembered filter is dropped and a new default form is built, so
        // supplier, number and date filters are lost too; setSelect(1) then highlights the first
        // tab again and reloads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(resetOrderEvent ->
        {
            if (resetOrderEvent.getType() == 6) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));
        // Opens the search screen through a SelectFragmentEvent with from_view 48 and passes the
        // last filter so its fields can be filled in. The DateChooseEvent handler below accepts
        // only results carrying that same 48, which closes the round trip.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(orderSelectEvent ->
        {
            if (orderSelectEvent.getType() == 6) {
                SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                selectFragmentEvent.setName("采购历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 48);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragmentEvent.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragmentEvent);
            }
        }));

        // Same as the handler above, but it acts only when the fragment was created with from_data
        // true.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(orderSelectFromHomeEvent ->
        {
            if (orderSelectFromHomeEvent.getType() == 6 && mFromData) {
                SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                selectFragmentEvent.setName("采购历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 48);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                selectFragmentEvent.setBundle(bundle);
                AppHolder.getEventBus().onNext(selectFragmentEvent);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(chooseEvent ->
        {
            if (chooseEvent.getFromView() == 48) {
                // A reset sets every filter field to an empty string rather than null. It leaves
                // the current tab's status fields and the page size unchanged.
                if (chooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setSupplyId("");
                    mSaleOrderQueryForm.setPurchaseNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setShipmentNo("");
                    onRefresh();
                } else {
                    mChooseEvent = chooseEvent;
                    mSaleOrderQueryForm.setSupplyId(chooseEvent.getSupplyId());
                    mSaleOrderQueryForm.setPurchaseNo(chooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(chooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(chooseEvent.getCusId());
                    mSaleOrderQueryForm.setShipmentNo(chooseEvent.getShipmentNo());
                    // The time parts make the range run from midnight of the start day to the last
                    // second of the end day.
                    mSaleOrderQueryForm.setBegDate(chooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(chooseEvent.getEndDate() + " 23:59:59");
                    onRefresh();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Setting 1 and then post-incrementing sends page 1 and leaves mPageIndex at 2. Load-more
        // is turned off during the refresh, so a scroll cannot request page 2 before page 1
        // returns.
        mPageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);

        mSaleOrderQueryForm.setPageNum(mPageIndex++);
        mIXsdListPresenter.getCgList(mSaleOrderQueryForm);
    }

    @Override
    public void getCgListSuccess(PageInfo<PurchasePageDTO> xsdListPageDTOPageInfo) {
        // The page number is read back from the form, so whether results replace or append depends
        // on the last request sent. A page-1 result replaces the adapter data, and an empty or
        // null list brings back the normal empty view, undoing an earlier no-permission view.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (xsdListPageDTOPageInfo.getList() == null || xsdListPageDTOPageInfo.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(xsdListPageDTOPageInfo.getList());
        }

        // hasNextPage alone decides whether scrolling further triggers another request.
        if (!xsdListPageDTOPageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }

        // Page 1 stops the swipe spinner; later pages are appended to the existing rows and only
        // end the load-more footer.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mGoodsAdapter.getData().addAll(xsdListPageDTOPageInfo.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCgListFail() {
        mGoodsAdapter.setEmptyView(mEmptyView);
        // A failed later page moves mPageIndex back by one so the next load-more asks for that
        // same page. For example, a failed page 2 had left mPageIndex at 3, and it returns to 2. A
        // page-1 failure needs no rollback because onRefresh always resets the counter.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getCgListFailByPermission() {
        // A permission failure clears the rows on screen and shows the no-permission message. It
        // stays until a later empty page-1 result or an ordinary failure puts the normal empty
        // view back.
        mPageIndex = 1;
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
            case R.id.tv_select6:
                setSelect(6);
                break;
        }
    }

    /**
     * Each tab sets a fixed combination of cancel, in and purchase status on the shared form,
     * updates the selected state of all six labels and reloads from page 1. Tab 6 is the only one
     * with cancel status 1, and null clears a status field. Filter fields from DateChooseEvent
     * stay in place across tab switches. Values outside 1 to 6 only scroll to the top.
     */
    void setSelect(int type) {
        mRecyclerView.scrollToPosition(0);
        if (type == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setPurchaseStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        } else if (type == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setPurchaseStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(2);
            mSaleOrderQueryForm.setPurchaseStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }
        else if (type == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(0);
            mSaleOrderQueryForm.setPurchaseStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }
        else if (type == 5) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(1);
            mSaleOrderQueryForm.setPurchaseStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            mTvSelect6.setSelected(false);
            onRefresh();
        } else if (type == 6) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setPurchaseStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(true);
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }


}
