/*
 * Shows a paged, pull-to-refresh list of push-clothing records, with one SaleOrderQueryForm as the
 * filter state that every load sends to the presenter. Tab clicks, search filters arriving as
 * DateChooseEvent and reset events all change that form and then call onRefresh, which restarts at
 * page 1, while the adapter's load-more callback requests the following pages. Results come back
 * through getXsdListSuccess or the two failure callbacks, which replace or append rows and keep
 * pageNum in step with the page in flight. The search and detail screens are opened by posting
 * page requests on the app event bus, not by direct calls.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.PltkListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.ClosePltkListEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.PushClothingPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.IPltkListInterface;
import link.kuaishou.p.documents.PltkListPresenter;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class PltkListFragment extends BaseFragment implements IPltkListInterface.IXsdListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Must be created before initView runs, because initView ends up calling onRefresh through
     * setSelect(1), and onRefresh calls getXsdList on it.
     */
    private IPltkListInterface.IXsdListPresenter mIXsdListPresenter;
    /**
     * Shared filter and paging state, read and changed by tabs, search results, resets and the
     * load callbacks; the ResetOrderEvent handler replaces it with a new instance.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private PltkListAdapter mGoodsAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Holds the next page number to request: each request sends the current value and then
     * increments it, so after a refresh the form has page 1 and this field is 2.
     */
    private int pageNum = 1;
    /**
     * Read from the "from_data" argument; only when true does this fragment react to
     * OrderSelectFromHomeEvent.
     */
    private boolean mFromData;
    /**
     * Last filter set applied from the search screen, sent back to it under "comm_data" so it can
     * show the current choice; null when no filter is active.
     */
    private DateChooseEvent mChooseEvent;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment container supplies the layout
        // parameters.
        return inflater.inflate(R.layout.pltk_list_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIXsdListPresenter = new PltkListPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        // Default query: first page, 15 rows per page, cancel status 0.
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
        mGoodsAdapter = new PltkListAdapter(new ArrayList<>());
        // Runs when the list is scrolled to its end; the isLoadMoreEnable check skips a request
        // while a refresh has load-more turned off or after the last page. With pageNum 2 it sends
        // page 2 and leaves pageNum at 3.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(pageNum++);
                mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);

        // Inflated against the RecyclerView's parent only to get layout parameters; it is not
        // attached there, because the adapter shows it in place of the rows when the data is
        // empty.
        View commNoDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(commNoDataView);
        mRecyclerView.setAdapter(mGoodsAdapter);
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        xFindViewById(R.id.order_back).setOnClickListener(this);
        xFindViewById(R.id.iv_history_search).setOnClickListener(this);

        // Marks the first tab and triggers the first load; it has to follow the adapter and
        // refresh-listener setup because onRefresh uses both.
        setSelect(1);

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(o -> {
            // Only type 10 refresh requests apply to this list; other types are ignored.
            if (o.getType() == 10) {
                onRefresh();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ClosePltkListEvent.class).subscribe(event -> {
            onBackPressed();
        }));

        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page by posting a named page request whose bundle carries the
                // record's push id and a from_list flag.
                PushClothingPageDTO item = (PushClothingPageDTO) adapter.getData().get(position);

                Bundle bundle = new Bundle();
                bundle.putString("comm_data", item.getPushId());
                bundle.putBoolean("from_list", true);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("推款单详情");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });

        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(event -> {
            // Type 9 resets drop every search filter by replacing the whole form, then
            // setSelect(1) restores the default tab values and reloads from page 1.
            if (event.getType() == 9) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                setSelect(1);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(event -> {
            if (event.getType() == 9) {
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("推款单历史搜索");
                Bundle bundle = new Bundle();
                // from_view 62 marks this list as the requester, and the DateChooseEvent handler
                // below accepts only events that carry that same value back.
                bundle.putInt("from_view", 62);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }

                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        }));

        //从首页选择进入选择
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(event -> {
            if (event.getType() == 9) {

                // The same search request as the OrderSelectEvent handler, but posted as a
                // SelectFragmentEvent, and only for an instance opened with "from_data".
                if (mFromData) {
                    SelectFragmentEvent mineItemTest = new SelectFragmentEvent();
                    mineItemTest.setName("推款单历史搜索");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 62);
                    if (mChooseEvent != null) {
                        bundle.putSerializable("comm_data", mChooseEvent);
                    }

                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }


            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            // Events for other screens are ignored.
            if (dateChooseEvent.getFromView() == 62) {
                // A reset clears only the search fields; cancel and conver status are kept, so the
                // current tab filter still applies to the reload.
                if (dateChooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setCsrCustomerMobile("");
                    mSaleOrderQueryForm.setShotNo("");
                    mSaleOrderQueryForm.setPushNo("");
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
                    mChooseEvent = dateChooseEvent;
                    mSaleOrderQueryForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setCsrCustomerMobile(dateChooseEvent.getCsrCustomerMobile());
                    mSaleOrderQueryForm.setShotNo(dateChooseEvent.getShotNo());
                    mSaleOrderQueryForm.setPushNo(dateChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(dateChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(dateChooseEvent.getCusId());
                    mSaleOrderQueryForm.setColorId(dateChooseEvent.getColorId());
                    mSaleOrderQueryForm.setSizeId(dateChooseEvent.getSizeId());
                    // The chosen begin and end days are widened to the first and last second of
                    // each day, so records on both end days are included.
                    mSaleOrderQueryForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setShowType(dateChooseEvent.getShowType());
                    mSaleOrderQueryForm.setPayTypeList(dateChooseEvent.getPayTypeList());

                    onRefresh();
                }

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and then increments, so the form asks for page 1 and pageNum becomes 2.
        // Load-more is switched off until the success callback turns it back on, so no load-more
        // request starts during the refresh.
        pageNum = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(pageNum++);
        mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
    }

    @Override
    public void getXsdListSuccess(PageInfo<PushClothingPageDTO> xsdList) {
        // Page 1 replaces all rows, so a refresh after a filter change drops the old results.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.setNewData(xsdList.getList());
        }
        // Load-more stays on only while the server reports another page.
        if (!xsdList.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are added to the end of the adapter's own list and the whole list is
            // redrawn.
            mGoodsAdapter.getData().addAll(xsdList.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getXsdListFail() {
        // A failed later page gives its number back so the next scroll asks for it again: a failed
        // page 2 sets pageNum from 3 to 2. A failed page 1 leaves pageNum at 2.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
        }
        // Stops both progress indicators so the user can retry with a pull or a scroll.
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getXsdListFailByPermission() {
        // Handled the same as any other failure: the page number is given back and both indicators
        // stop.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        // The five tab labels, the back button and the search icon share this one listener.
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

            case R.id.order_back:
                onBackPressed();
                break;

            case R.id.iv_history_search:
                jumpToSelect();
                break;
            default:
        }
    }


    private void jumpToSelect() {
        // Same request as the OrderSelectEvent handler: opens the search page and passes the
        // current filters, if any, so it can show them.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("推款单历史搜索");
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 62);
        if (mChooseEvent != null) {
            bundle.putSerializable("comm_data", mChooseEvent);
        }

        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Switches tab: it scrolls to the top, sets the status filters, marks only the chosen label
     * and reloads from page 1. Tabs 3 to 5 also set the conver status (0, 1, null), tab 1 clears
     * it and tab 2 sets only the cancel status. A value outside 1 to 5 only scrolls.
     */
    void setSelect(int type) {
        // Scrolls first so the reloaded list is shown from its first row.
        mRecyclerView.scrollToPosition(0);

        if (type == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 2) {
            // Conver status is left as the previous tab set it, so coming from tab 4 gives cancel
            // status 1 with conver status 1, while coming from tab 1 gives cancel status 1 with no
            // conver status.
            mSaleOrderQueryForm.setCancelStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setConverStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 5) {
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
}
