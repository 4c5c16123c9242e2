/*
 * Shows a paged, pull-to-refresh list of stock-out records filtered by one shared
 * SaleOrderQueryForm. Five tabs, a search screen and event-bus messages all edit that form and
 * then call onRefresh. onRefresh and the load-more callback take the page number from the counter
 * i and hand the form to the presenter. The presenter answers through getCkListSuccess,
 * getCkListFail or getCkListFailByPermission, which replace, append or clear the adapter's rows.
 * Tapping a row posts an event naming the screen to open, chosen by the record's out type and
 * status. initView must run after the presenter exists, because its first setSelect(1) already
 * sends a request.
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
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.CkListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.event.UpdateOutEvent;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.documents.CkListPresenter;
import link.kuaishou.p.documents.ICkListInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class CkListFragment extends BaseFragment implements ICkListInterface.IThListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated. Every fetch goes through its getCkList with the current query
     * form, and results come back through the view callbacks below.
     */
    private ICkListInterface.IThListPresenter mIXsdListPresenter;

    /**
     * Five filter tabs. setSelect marks one of them selected, and isCancel reads the fifth.
     */
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private CkListAdapter mGoodsAdapter;
    /**
     * Shown when a query returns no rows or fails. It is swapped with mEmptyViewNoPer when the
     * request is refused for lack of permission.
     */
    private View mEmptyView;
    private View mEmptyViewNoPer;
    /**
     * Last search criteria from the search screen, sent back to that screen so it reopens filled
     * in. It is null after a reset.
     */
    private DateChooseEvent mChooseEvent;

    /**
     * Shared filter and paging state. Tabs, search results and reset events change it, and every
     * request sends it as it stands.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;


    /**
     * Read from the from_data argument. It decides whether back presses and the home search event
     * are handled here.
     */
    private boolean mFromData;

    /**
     * Next page number to request. onRefresh sets it to 1 and posts page 1, leaving it at 2. Each
     * load-more posts the current value and then increments it, so the pages sent go 1, 2, 3.
     */
    private int i = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view comes back unattached for the fragment to add.
        return inflater.inflate(R.layout.ck_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initView, whose setSelect(1) triggers the first fetch.
        mIXsdListPresenter = new CkListPresenter(this);

        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }

        // Defaults are first page, 15 rows per page and non-cancelled bills. The two print-count
        // flags come from stored preferences and are sent as 1 or 0.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mSaleOrderQueryForm.setPrintCountChuku(SPUtil.getBoolean("print_count_chuku") ? 1 : 0);
        mSaleOrderQueryForm.setPrintCountTiebao(SPUtil.getBoolean("print_count_tiebao") ? 1 : 0);


        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);

        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new CkListAdapter(new ArrayList<>(), this);
        // Called by the adapter when the list scrolls to its end. The enable check skips it while
        // a refresh has load-more switched off.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mSaleOrderQueryForm.setPageNum(i++);
                mIXsdListPresenter.getCkList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);


        // Both empty views are inflated against the list's parent for layout params but are not
        // attached. The adapter shows whichever was set last.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        textView.setText("您没有查看出库单的权限，如需操作，\n请联系管理员给您修改对应权限！");

        mGoodsAdapter.setEmptyView(mEmptyView);

        mRecyclerView.setAdapter(mGoodsAdapter);
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);

        // Selecting the first tab also runs the first refresh, so the list loads as soon as the
        // view is built.
        setSelect(1);

        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row picks a target screen. Every target receives the bill id under
                // comm_data.
                StockOutPageDTO record = (StockOutPageDTO) adapter.getData().get(position);

                // Out type 2: statuses 0 and 1 open the 出库单 screen, and any other status opens
                // 出库单详情.
                if (record.getOutType() == 2) {
                    if (record.getOutStatus() != 0 && record.getOutStatus() != 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        MineItemTest test = new MineItemTest();
                        test.setName("出库单详情");
                        test.setBundle(bundle);
                        AppHolder.getEventBus().onNext(test);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        MineItemTest test = new MineItemTest();
                        test.setName("出库单");
                        test.setBundle(bundle);
                        AppHolder.getEventBus().onNext(test);
                    }
                } else if (record.getOutType() == 4) {
                    if (record.getOutStatus() != 0 && record.getOutStatus() != 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        bundle.putInt("comm_data_2", 4);
                        MineItemTest test = new MineItemTest();
                        test.setName("出库单详情");
                        test.setBundle(bundle);
                        AppHolder.getEventBus().onNext(test);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        bundle.putInt("comm_data_2", 4);
                        MineItemTest test = new MineItemTest();
                        test.setName("出库单");
                        test.setBundle(bundle);
                        AppHolder.getEventBus().onNext(test);
                    }
                } else {
                    // Any other out type: statuses 0 and 1 post a SelectFragmentEvent named 销售单出库
                    // instead of a MineItemTest. Other statuses open the detail screen.
                    if (record.getOutStatus() == 0 || record.getOutStatus() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        SelectFragmentEvent record1 = new SelectFragmentEvent();
                        record1.setName("销售单出库");
                        record1.setBundle(bundle);
                        AppHolder.getEventBus().onNext(record1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", record.getBillId());
                        MineItemTest test = new MineItemTest();
                        test.setName("出库单详情");
                        test.setBundle(bundle);
                        AppHolder.getEventBus().onNext(test);
                    }
                }
            }
        });

        // Type 3 marks events meant for this stock-out list. A matching refresh request reloads
        // from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe((event) -> {
            if (event.getType() == 3) {
                onRefresh();
            }
        }));
        // Print updates from elsewhere. The matching row's counter is bumped in place, print count
        // for type 1 and tbd print number for type 2, and only that row is redrawn; for example, a
        // row showing 2 shows 3 after one event. If no loaded row has the bill id, the whole list
        // reloads instead.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateOutEvent.class).subscribe((event) -> {
            List<StockOutPageDTO> retList = mGoodsAdapter.getData();
            boolean flag = false;
            if (retList != null) {
                int size = retList.size();
                // This i is a local row index, not the page counter field.
                for (int i = 0; i < size; i++) {
                    if (retList.get(i).getBillId().equals(event.getId())) {
                        flag = true;
                        if (event.getType() == 1) {
                            retList.get(i).setPrintCount(retList.get(i).getPrintCount() + 1);
                        } else if (event.getType() == 2) {
                            retList.get(i).setTbdPrintNum(retList.get(i).getTbdPrintNum() + 1);
                        }
                        mGoodsAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                if (!flag) {
                    onRefresh();
                }
            }
        }));
        // Rebuilds the form from the same defaults initView uses, dropping all search criteria and
        // the saved search event. It then returns to the first tab, whose setSelect reloads page
        // 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe((event) -> {
            if (event.getType() == 3) {
                mChooseEvent = null;

                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                mSaleOrderQueryForm.setPrintCountChuku(SPUtil.getBoolean("print_count_chuku") ? 1 : 0);
                mSaleOrderQueryForm.setPrintCountTiebao(SPUtil.getBoolean("print_count_tiebao") ? 1 : 0);
                setSelect(1);
            }
        }));
        // Opens the search screen tagged with from_view 45. DateChooseEvent results carrying that
        // same 45 are the ones applied below. Prior criteria go along so the screen can show them.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe((event) -> {
            if (event.getType() == 3) {
                SelectFragmentEvent record1 = new SelectFragmentEvent();
                record1.setName("出库历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 45);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                record1.setBundle(bundle);
                AppHolder.getEventBus().onNext(record1);

            }

        }));
        // Same request as OrderSelectEvent, but acted on only when this fragment was opened with
        // from_data.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe((event) -> {
            if (event.getType() == 3) {
                if (mFromData) {
                    SelectFragmentEvent record1 = new SelectFragmentEvent();
                    record1.setName("出库历史搜索");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 45);
                    if (mChooseEvent != null) {
                        bundle.putSerializable("comm_data", mChooseEvent);
                    }
                    record1.setBundle(bundle);
                    AppHolder.getEventBus().onNext(record1);
                }
            }

        }));

        // Search results for this list. A reset clears the text, date and include filters and
        // forgets the saved event. Otherwise each field is copied from the event. Either way the
        // list reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe((event) -> {
            if (event.getFromView() == 45) {
                if (event.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setBillNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setIncludeOrder(null);
                    mSaleOrderQueryForm.setIncludeOut(null);
                    mSaleOrderQueryForm.setIncludeAllotOut(null);
                    mSaleOrderQueryForm.setIncludeReturn(null);
                    onRefresh();
                } else {
                    mChooseEvent = event;
                    mSaleOrderQueryForm.setCsrCustomerId(event.getCsrId());
                    mSaleOrderQueryForm.setBillNo(event.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(event.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(event.getCusId());
                    // Dates are widened to whole days: the begin date starts at 00:00:00 and the
                    // end date ends at 23:59:59.
                    mSaleOrderQueryForm.setBegDate(event.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(event.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setIncludeOrder(event.getIncludeOrder());
                    mSaleOrderQueryForm.setIncludeOut(event.getIncludeOut());
                    mSaleOrderQueryForm.setIncludeAllotOut(event.getIncludeAllotOut());
                    mSaleOrderQueryForm.setIncludeReturn(event.getIncludeReturn());
                    // Print-count flags are read again, so preference changes made since the form
                    // was built take effect.
                    mSaleOrderQueryForm.setPrintCountChuku(SPUtil.getBoolean("print_count_chuku") ? 1 : 0);
                    mSaleOrderQueryForm.setPrintCountTiebao(SPUtil.getBoolean("print_count_tiebao") ? 1 : 0);
                    onRefresh();
                }
            }
        }));


    }

    @Override
    public void onRefresh() {
        // Resets paging before the request: page 1 is sent and i is left at 2 for the next
        // load-more. Load-more is disabled so a scroll to the end cannot fire while the first page
        // is loading.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(i++);
        mIXsdListPresenter.getCkList(mSaleOrderQueryForm);
    }


    @Override
    public void getCkListSuccess(PageInfo<StockOutPageDTO> list) {
        // Print-count columns follow the flags this request was sent with.
        mGoodsAdapter.setShowPrintCountChuku(mSaleOrderQueryForm.getPrintCountChuku() == 1);
        mGoodsAdapter.setShowPrintCountTiebao(mSaleOrderQueryForm.getPrintCountTiebao() == 1);
        // Page 1 replaces all rows. An empty first page restores the normal empty view in case the
        // permission view was showing.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (list.getList() == null || list.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(list.getList());
        }
        // Load-more stays on only while the response reports another page.
        if (!list.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }

        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended to the existing rows, and then the whole list is redrawn.
            mGoodsAdapter.getData().addAll(list.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCkListFail() {
        mGoodsAdapter.setEmptyView(mEmptyView);
        // A failed later page steps i back by one so the next load-more asks for the same page
        // again. For example, page 2 fails with i at 3, i drops to 2, and the retry sends page 2.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            --i;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getCkListFailByPermission() {
        // Permission refusal clears all rows and shows the no-permission view. i goes back to 1
        // while the form keeps the page number it was sent with.
        i = 1;
        mGoodsAdapter.setEmptyView(mEmptyViewNoPer);
        if (mGoodsAdapter.getData() != null) {
            mGoodsAdapter.getData().clear();
            mGoodsAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public boolean isCancel() {
        // True while the fifth tab is active, which is the one that sets cancelStatus 1.
        return mTvSelect5.isSelected();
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
     * Each tab sets cancelStatus and billStatus, marks only its own text view selected and reloads
     * page 1 from the top of the list. Tab 1 sends no bill status, tabs 2 to 4 send bill status 0,
     * 1 and 2, and tab 5 asks for cancelled bills with no bill status. Other values change nothing
     * but the scroll position.
     */
    void setSelect(int type) {
        mRecyclerView.scrollToPosition(0);
        if (type == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 2) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 4) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setBillStatus(2);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            onRefresh();
        } else if (type == 5) {
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setBillStatus(null);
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
        // Defers to the base back handling only when opened with from_data. Otherwise it returns
        // false.
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }


}
