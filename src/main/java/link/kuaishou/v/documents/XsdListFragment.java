/*
 * Shows a paged, pull-to-refresh list of sale orders, split into seven status tabs, and keeps it
 * in step with other screens through the app event bus. Every request is built from one shared
 * SaleOrderQueryForm: tab taps, the search screen's DateChooseEvent and reset events change its
 * filters, then onRefresh reloads page 1 and also asks the presenter for the unconfirmed-order
 * count shown in the badge. The presenter answers through the IXsdListView callbacks, which
 * replace or append rows, toggle load-more, swap empty views or patch one row in place. The page
 * counter i and the form's pageNum must move together so that load-more, failure rollback and
 * refresh ask for the right page.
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
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.XsdListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.event.SetTopRefreshEvent;
import link.kuaishou.m.event.XsdBackEvent;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.p.documents.IXsdListInterface;
import link.kuaishou.p.documents.XsdListPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class XsdListFragment extends BaseFragment implements IXsdListInterface.IXsdListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Next page number to request. Each request sets pageNum to i and then increments it, so after
     * refresh (page 1) i is 2, and the first load-more asks for page 2 and leaves i at 3.
     */
    private int i = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private XsdListAdapter mGoodsAdapter;
    private IXsdListInterface.IXsdListPresenter mIXsdListPresenter;
    private SaleOrderQueryForm mSaleOrderQueryForm;
    /**
     * mFromData comes from the "from_data" argument and decides both back handling and whether
     * home-screen search events are answered. mIsOpen is true while an order opened from this list
     * is showing, and it holds back OrderDataRefresh reloads until XsdBackEvent clears it.
     */
    private boolean mFromData, mIsOpen;
    /**
     * mEmptyView is the normal no-data placeholder. mEmptyViewNoPer replaces it when the server
     * refuses access to the list, and each success or failure path puts the right one back.
     */
    private View mEmptyView, mEmptyViewNoPer;
    private TextView mTvSelect1, mTvSelect2, mTvSelect3, mTvSelect4, mTvSelect5, mTvSelect6, mTvSelect7, mTvNum;
    /**
     * Last search criteria received from the search screen. They are passed back to that screen
     * when it is reopened so its fields can be refilled, and they are cleared on any reset.
     */
    private DateChooseEvent mChooseEvent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from the fragment
        // container when it is attached, not from the XML.
        return inflater.inflate(R.layout.xsd_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because setSelect(1) at the end of initView
        // already calls onRefresh, which uses it.
        mIXsdListPresenter = new XsdListPresenter(this);
        initView();
    }

    private void initView() {
        // Without arguments mFromData stays false, so back presses are not handled here and
        // OrderSelectFromHomeEvent is ignored.
        if (getArguments() != null) {
            mFromData = getArguments().getBoolean("from_data");
        }
        // Base filter: first page, 15 rows per page, cancelStatus 0. The two stored preferences
        // are turned into 1 or 0 flags. ResetOrderEvent rebuilds exactly these defaults.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);
        mSaleOrderQueryForm.setPrintCount(SPUtil.getBoolean("print_count") ? 1 : 0);
        mSaleOrderQueryForm.setFindOnlyMyBill(SPUtil.getBoolean("only_person") ? 1 : 0);
        mTvNum = xFindViewById(R.id.tv_num);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);
        mTvSelect6 = xFindViewById(R.id.tv_select6);
        mTvSelect7 = xFindViewById(R.id.tv_select7);
        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new XsdListAdapter(new ArrayList<>());
        // Runs when the list scrolls near its end. The isLoadMoreEnable check means no page
        // request goes out while onRefresh has turned load-more off or the last page said there is
        // no next page.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                // Post-increment: the form asks for the current i, and i then points at the page
                // after it.
                mSaleOrderQueryForm.setPageNum(i++);
                mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        // Both placeholder views are inflated against the RecyclerView's parent, with attach set
        // to false, so they get proper layout params without being added to it.
        mEmptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(mEmptyView);
        mEmptyViewNoPer = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvTxt = mEmptyViewNoPer.findViewById(R.id.tv_refresh);
        tvTxt.setText("您没有查看他人销售单的权限，如需操作，\n请联系管理员给您修改对应权限！");
        mRecyclerView.setAdapter(mGoodsAdapter);
        // With no item animator, the remove and add that getSingleSuccess uses to replace a row
        // take effect at once.
        mRecyclerView.setItemAnimator(null);
        mGoodsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's current setTop value picks the dialog text and the new value. 1
                // becomes 0, and any other value becomes 1.
                SaleOrderPageDTO saleOrderPageDTO = (SaleOrderPageDTO) adapter.getData().get(position);
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        saleOrderPageDTO.getSetTop() == 1 ? "是否取消该销售单置顶？" : "是否将该销售单置顶？", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SetTopForm setTopForm = new SetTopForm();
                                setTopForm.setOrderId(saleOrderPageDTO.getOrderId());
                                setTopForm.setSetTop(saleOrderPageDTO.getSetTop() == 1 ? 0 : 1);
                                // Only the confirm button sends a request. A success reaches
                                // setTopSuccess, which reloads the list so the row moves to its
                                // new place.
                                mIXsdListPresenter.setOrderTop(setTopForm);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                // Returning true consumes the long press so no other click fires for it.
                return true;
            }
        });
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SaleOrderPageDTO dto = (SaleOrderPageDTO) adapter.getData().get(position);
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(dto.getOrderId());
                // Set before leaving the list so that OrderDataRefresh type 0 does not reload the
                // list in the background. The single-row refresh on XsdBackEvent updates it
                // instead.
                mIsOpen = true;
                // Status 0 opens the order-entry screen with an OrderIdForm as "comm_data". Any
                // other status opens the detail screen with the bare order id string under the
                // same key. Both carry "from_list" set to true.
                if (dto.getOrderStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", orderIdForm);
                    bundle.putBoolean("from_list", true);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("新增销售单");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", dto.getOrderId());
                    bundle.putBoolean("from_list", true);
                    SelectFragmentEvent event = new SelectFragmentEvent();
                    event.setName("销售详情");
                    event.setBundle(bundle);
                    AppHolder.getEventBus().onNext(event);
                }
            }
        });
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        mTvSelect6.setOnClickListener(this);
        mTvSelect7.setOnClickListener(this);
        // Selecting tab 1 also performs the first load, through onRefresh.
        setSelect(1);
        // Each subscription is added to mMainSubscription, which BaseFragment holds.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(refreshEvent -> {
            // Only type 0 refresh events concern this list, and they are skipped while an order
            // opened from it is still showing.
            if (refreshEvent.getType() == 0) {
                if (!mIsOpen) {
                    onRefresh();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetTopRefreshEvent.class).subscribe(refreshEvent -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(XsdBackEvent.class).subscribe(refreshEvent -> {
            // An empty id leaves mIsOpen true, so the list keeps ignoring OrderDataRefresh until a
            // back event with an id arrives.
            if (StringUtil.isNotEmpty(refreshEvent.getId())) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(refreshEvent.getId());
                // Only the returned order is fetched again, and getSingleSuccess patches that row
                // in place, so scroll position and loaded pages are kept.
                mIXsdListPresenter.getSingle(orderIdForm);
                mIsOpen = false;
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(refreshEvent -> {
            // A fresh form drops every search filter and the chosen tab. setSelect(1) then
            // re-applies the default date range from "history_time", because the new form has no
            // dates, and reloads.
            if (refreshEvent.getType() == 0) {
                mChooseEvent = null;
                mSaleOrderQueryForm = new SaleOrderQueryForm();
                mSaleOrderQueryForm.setPageNum(1);
                mSaleOrderQueryForm.setPageSize(15);
                mSaleOrderQueryForm.setCancelStatus(0);
                mSaleOrderQueryForm.setPrintCount(SPUtil.getBoolean("print_count") ? 1 : 0);
                mSaleOrderQueryForm.setFindOnlyMyBill(SPUtil.getBoolean("only_person") ? 1 : 0);
                setSelect(1);
            }
        }));
        // Opens the search screen tagged with from_view 42, the same value the DateChooseEvent
        // handler below accepts. Any earlier criteria are passed along so the screen can refill
        // them.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(selectEvent -> {
            if (selectEvent.getType() == 0) {
                SelectFragmentEvent event = new SelectFragmentEvent();
                event.setName("销售历史搜索");
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 42);
                if (mChooseEvent != null) {
                    bundle.putSerializable("comm_data", mChooseEvent);
                }
                event.setBundle(bundle);
                AppHolder.getEventBus().onNext(event);
            }
        }));
        // Same as the handler above, but answered only when the fragment was created with
        // from_data set.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(selectEvent -> {
            if (selectEvent.getType() == 0) {
                if (mFromData) {
                    SelectFragmentEvent event = new SelectFragmentEvent();
                    event.setName("销售历史搜索");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 42);
                    if (mChooseEvent != null) {
                        bundle.putSerializable("comm_data", mChooseEvent);
                    }
                    event.setBundle(bundle);
                    AppHolder.getEventBus().onNext(event);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(chooseEvent -> {
            // Only results tagged 42 belong to this list, since other screens may post
            // DateChooseEvent with their own tags.
            if (chooseEvent.getFromView() == 42) {
                // The reset branch blanks the search fields but keeps the tab's status filters and
                // the stored flags. Dates become "", so the history_time default is not re-applied
                // until a tab is tapped again.
                if (chooseEvent.isReset()) {
                    mChooseEvent = null;
                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setCsrCustomerMobile("");
                    mSaleOrderQueryForm.setShotNo("");
                    mSaleOrderQueryForm.setOrderNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setCustomerId("");
                    mSaleOrderQueryForm.setColorId("");
                    mSaleOrderQueryForm.setSizeId("");
                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setShowType(null);
                    mSaleOrderQueryForm.setPayTypeList(null);
                    mSaleOrderQueryForm.setCategoryId(null);
                    onRefresh();
                } else {
                    mChooseEvent = chooseEvent;
                    mSaleOrderQueryForm.setCsrCustomerId(mChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setCsrCustomerMobile(mChooseEvent.getCsrCustomerMobile());
                    mSaleOrderQueryForm.setShotNo(mChooseEvent.getShotNo());
                    mSaleOrderQueryForm.setOrderNo(mChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(mChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setCustomerId(mChooseEvent.getCusId());
                    mSaleOrderQueryForm.setColorId(mChooseEvent.getColorId());
                    mSaleOrderQueryForm.setSizeId(mChooseEvent.getSizeId());
                    // The search screen gives whole days, so a chosen day gets 00:00:00 at the
                    // start and 23:59:59 at the end, and both ends of the range are covered in
                    // full.
                    mSaleOrderQueryForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setShowType(mChooseEvent.getShowType());
                    mSaleOrderQueryForm.setPayTypeList(mChooseEvent.getPayTypeList());
                    // The two stored preferences are read again here, so a change made since the
                    // list was opened takes effect with this search.
                    mSaleOrderQueryForm.setPrintCount(SPUtil.getBoolean("print_count") ? 1 : 0);
                    mSaleOrderQueryForm.setFindOnlyMyBill(SPUtil.getBoolean("only_person") ? 1 : 0);
                    mSaleOrderQueryForm.setCategoryId(mChooseEvent.getCategoryId());
                    onRefresh();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 and then post-incrementing means page 1 is requested and i is left at 2,
        // ready for the first load-more.
        i = 1;
        mRecyclerView.scrollToPosition(0);
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off until getXsdListSuccess learns whether there is a next page, so no
        // later page can be requested while page 1 is reloading.
        mGoodsAdapter.setEnableLoadMore(false);
        mSaleOrderQueryForm.setPageNum(i++);
        mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
        // A JSON round trip makes a separate copy, so the count filter below does not change the
        // list's own form. The copy keeps every search filter and pageNum 1.
        SaleOrderQueryForm saleOrderQueryForm = JsonUtil.fromJson(JsonUtil.toJson(mSaleOrderQueryForm), SaleOrderQueryForm.class);
        // Count filter: confirm status 0 and cancel status 0, with the out and sale statuses
        // cleared. These are the tab 2 filters, so the badge matches the tab 2 list under the same
        // search.
        saleOrderQueryForm.setComfireStatus(0);
        saleOrderQueryForm.setOutStatus(null);
        saleOrderQueryForm.setSaleStatus(null);
        saleOrderQueryForm.setCancelStatus(0);
        mIXsdListPresenter.getsaleorderpageToConfirm(saleOrderQueryForm);
    }

    @Override
    public void getXsdListSuccess(PageInfo<SaleOrderPageDTO> data) {
        // Rows show their print count only when the current form asked for it.
        mGoodsAdapter.setShowPrintCount(mSaleOrderQueryForm.getPrintCount() == 1 ? true : false);
        // A first page replaces all rows. The no-data view is set again because a permission
        // failure may have swapped in the other placeholder.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            if (data.getList() == null || data.getList().size() == 0) {
                mGoodsAdapter.setEmptyView(mEmptyView);
            }
            mGoodsAdapter.setNewData(data.getList());
        }
        // The server's hasNextPage alone decides whether scrolling to the end asks for another
        // page.
        if (!data.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        // The first page ends the pull-to-refresh spinner. Later pages are appended instead,
        // without touching rows already shown.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            List<SaleOrderPageDTO> realData = mGoodsAdapter.getData();
            List<SaleOrderPageDTO> newData = new ArrayList<>();
            // Appended rows are checked by order id against every loaded row, and any order
            // already in the list is dropped so it never shows twice. For example, if page 2
            // returns A, B and C and B is already shown, only A and C are added.
            for (SaleOrderPageDTO newDto : data.getList()) {
                boolean isRepeat = false;
                for (SaleOrderPageDTO oldDto : realData) {
                    if (newDto.getOrderId().equals(oldDto.getOrderId())) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    newData.add(newDto);
                }
            }
            mGoodsAdapter.getData().addAll(newData);
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getXsdListFail() {
        // Puts the normal placeholder back in case the permission view was showing.
        mGoodsAdapter.setEmptyView(mEmptyView);
        // A failed load-more rolls the counter back so the next try asks for the same page. Page 2
        // leaves i at 3, and the failure sets it to 2. A failed page 1 leaves i at 2, which is
        // still correct.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getXsdListFailByPermission() {
        // The counter restarts and the loaded rows are cleared, so the permission message is the
        // only thing shown.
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
    public void setTopSuccess() {
        onRefresh();
    }

    @Override
    public void getToConfirmSuccess(int number) {
        if (number > 0) {
            mTvNum.setVisibility(View.VISIBLE);
            // The badge's selected state follows tab 2, so it matches that tab's highlight.
            mTvNum.setText(number + "");
            mTvNum.setSelected(mTvSelect2.isSelected() ? true : false);
        } else {
            mTvNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSingleSuccess(SaleOrderPageDTO data) {
        // Called after the single-order fetch from XsdBackEvent. The loop index i is local and
        // hides the page-counter field, so paging is not affected.
        if (mGoodsAdapter.getData() == null) return;
        List<SaleOrderPageDTO> oldData = mGoodsAdapter.getData();
        int dateLength = oldData.size();
        for (int i = 0; i < dateLength; i++) {
            SaleOrderPageDTO dto = oldData.get(i);
            if (dto.getOrderId().equals(data.getOrderId())) {
                SaleOrderPageDTO old = oldData.get(i);
                // The old row is taken out and the new one is put back at the same index only if
                // it still fits the tab. On tab 1 any status but 4 is kept. On other tabs it is
                // kept only if its order status has not changed. For example, on tab 5 an order
                // whose status moved from 1 to 2 disappears from the list.
                mGoodsAdapter.remove(i);
                if (mTvSelect1.isSelected() && data.getOrderStatus() != 4) {
                    mGoodsAdapter.addData(i, data);
                } else if (data.getOrderStatus() == old.getOrderStatus()) {
                    mGoodsAdapter.addData(i, data);
                }
                if (mTvSelect2.isSelected()) {
                    // On tab 2 the badge count is asked for again from the server, since the
                    // loaded rows may be only part of the unconfirmed orders.
                    SaleOrderQueryForm countForm = JsonUtil.fromJson(JsonUtil.toJson(mSaleOrderQueryForm), SaleOrderQueryForm.class);
                    countForm.setPageNum(1);
                    countForm.setComfireStatus(0);
                    countForm.setOutStatus(null);
                    countForm.setSaleStatus(null);
                    countForm.setCancelStatus(0);
                    mIXsdListPresenter.getsaleorderpageToConfirm(countForm);
                }
                // Order ids are unique in the list because of the de-duplication on append, so the
                // first match ends the search.
                break;
            }
        }
    }

    @Override
    public void getSingleSuccessByCg(String id) {
        // Removes the order with the given id, but only while tab 3 is selected. On other tabs the
        // row is left as it is.
        if (mGoodsAdapter.getData() == null) return;
        List<SaleOrderPageDTO> oldData = mGoodsAdapter.getData();
        int dateLength = oldData.size();
        if (mTvSelect3.isSelected()) {
            for (int i = 0; i < dateLength; i++) {
                SaleOrderPageDTO dto = oldData.get(i);
                if (dto.getOrderId().equals(id)) {
                    mGoodsAdapter.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the seven tab views maps to its tab number, and any other id is ignored.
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
            case R.id.tv_select7:
                setSelect(7);
                break;
        }
    }

    /**
     * Selects a tab, sets its status filters and reloads. All four status fields are written for
     * every tab, so no filter from the previous tab is carried over.
     */
    void setSelect(int type) {
        mRecyclerView.scrollToPosition(0);
        // A stored history_time from 1 to 6 gives a default date range. It is used only when the
        // form has no begin or end date, so a range chosen in search always wins. 0 or any other
        // value adds no dates.
        int history = SPUtil.getInt("history_time");
        if (history != 0 && StringUtil.isEmpty(mSaleOrderQueryForm.getBegDate()) && StringUtil.isEmpty(mSaleOrderQueryForm.getEndDate())) {
            switch (history) {
                case 1:
                    mSaleOrderQueryForm.setBegDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
                    break;
                case 2:
                    // Case 2 covers the single day returned by getDay(-1). Cases 3 to 6 run from
                    // getDay(-6), (-29), (-59) or (-89) through today at 23:59:59.
                    String strTime1 = DateUtil.getDay(-1);
                    mSaleOrderQueryForm.setBegDate(strTime1 + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(strTime1 + " 23:59:59");
                    break;
                case 3:
                    String strTime2 = DateUtil.getDay(-6);
                    mSaleOrderQueryForm.setBegDate(strTime2 + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
                    break;
                case 4:
                    String strTime3 = DateUtil.getDay(-29);
                    mSaleOrderQueryForm.setBegDate(strTime3 + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
                    break;
                case 5:
                    String strTime4 = DateUtil.getDay(-59);
                    mSaleOrderQueryForm.setBegDate(strTime4 + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
                    break;
                case 6:
                    String strTime5 = DateUtil.getDay(-89);
                    mSaleOrderQueryForm.setBegDate(strTime5 + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
                    break;
            }
        }
        // Tab 1 only filters on cancel status 0.
        if (type == 1) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(null);
            mSaleOrderQueryForm.setSaleStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 2) {
            // Tab 2 also marks the badge as selected. getToConfirmSuccess then keeps that state in
            // step with tab 2 on each count.
            mTvNum.setSelected(true);
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(0);
            mSaleOrderQueryForm.setOutStatus(null);
            mSaleOrderQueryForm.setSaleStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(null);
            // Tab 3 filters on sale status 0. This is the only tab where getSingleSuccessByCg
            // removes rows.
            mSaleOrderQueryForm.setSaleStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 4) {
            // Tab 4 is the only tab that asks for cancel status 1.
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(null);
            mSaleOrderQueryForm.setSaleStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 5) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            // Tabs 5 to 7 all need sale status 1 and differ only in out status: 0, 1 or 2.
            mSaleOrderQueryForm.setOutStatus(0);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 6) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(1);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(true);
            mTvSelect7.setSelected(false);
            onRefresh();
        } else if (type == 7) {
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(2);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(true);
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host, unless from_data was set, in which
        // case BaseFragment decides.
        if (mFromData) {
            return super.onBackPressed();
        }
        return false;
    }
}
