/*
 * Shows a paged list of customer reconcile records with debt and balance totals. The user can
 * switch between a debt view and a balance view, filter by date range or keyword, open two filter
 * screens, and change the current shop. Every query goes through one shared
 * CsrCustomerReconcileForm, which the click handlers, event-bus subscribers and text search change
 * before handing it to the presenter. The presenter answers through IStatisListView callbacks;
 * only the reconcile list, list failure, sum, load-more, single-row, shop-list and set-shop
 * callbacks do work here. currentPosition records which view is active and decides whether a
 * summary tap switches views or shows a totals dialog.
 */
package link.kuaishou.v.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CurrentShopsAdapter;
import link.kuaishou.adapter.ReconcileAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshAccountByCsrEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshReconcileEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.mine.goods.DesignerListDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisCsrCustomerAllDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisShopPayAllDTO;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.m.statis.StatisSkuSaleDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.other.WrapContentLinearLayoutManager;
import link.kuaishou.p.statis.IStatisInterface;
import link.kuaishou.p.statis.StatisPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * desc   : 客户对账fragment
 */
public class ReconcileFragment extends BaseFragment implements IStatisInterface.IStatisListView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onViewCreated before initView runs. Every list, sum, single-row and shop request
     * goes through it, and the results come back through this fragment's IStatisListView
     * callbacks.
     */
    private IStatisInterface.IStatisListPresenter mStatisListPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Summary figures. Both their text and their colours are set from the latest sum result in
     * getCsrcustomerreconcileSumSuccess.
     */
    private TextView tv_debtCount, tv_debtAmount, tv_balanceCount, tv_balanceAmount;
    private TextView tvAll, tvToDay, tvYesterday, tvSevenDays;
    /**
     * Tab indicators: red marks the debt view and orange marks the balance view. Every handler
     * that changes the type shows one and hides the other, in step with currentPosition.
     */
    private View view_red, view_orange;
    /**
     * Formats only the date part. The time of day is added as literal text when the begin and end
     * strings are built.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the time at which the fragment was constructed. The click handlers use a new Date or
     * their own Calendar instead, so they always get the current day.
     */
    private Calendar calendar = Calendar.getInstance();
    private String todayDate;
    private LinearLayout tvFilter;
    private TextView tvShopName;
    /**
     * Built once in initView. getMyShopsListSuccess refills it each time a shop list arrives.
     */
    private ShopsListPop shopsListPop;
    private FrameLayout frameLayout;
    /**
     * The mutable query that every list and sum request shares. Two event subscribers in initView
     * replace the whole object, and later clicks then change the replacement.
     */
    private CsrCustomerReconcileForm csrCustomerReconcileForm;
    private ReconcileAdapter mReconcileAdapter;
    /**
     * The last sum result. It stays null until the first sum succeeds, so before then the totals
     * dialogs show "0".
     */
    private CsrCustomerReconcileDTO mCsrCustomerReconcileDTO;
    private View mViewFilter;
    private EditText mEdtSearch;

    /**
     * Always the next page to request. After a reset it is set to 1 and page 1 is posted with a
     * post-increment, which leaves it at 2 for the first load-more.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.statis_reconcile_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, because initView ends with onRefresh, which calls the
        // presenter.
        mStatisListPresenter = new StatisPresenter(this);
        initView();
    }

    private void initView() {
        // The segment tabs are hidden, but their labels and listener are still wired. Positions 0,
        // 1 and 2 map to all, today and yesterday in the listener below.
        SegmentTabLayout segmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        segmentTabLayout.setVisibility(View.GONE);
        String[] mTitles = {"全部", "今日", "昨日"};
        segmentTabLayout.setTabData(mTitles);
        mSwipeRefreshLayout = xFindViewById(R.id.reconcile_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Tapping this view goes to jumpToSelectFragment, which opens KhdzSelectFragment over the
        // list.
        mViewFilter = xFindViewById(R.id.filter);
        mViewFilter.setVisibility(View.VISIBLE);
        mViewFilter.setOnClickListener(this);
        xFindViewById(R.id.reconcile_back).setOnClickListener(this);
        xFindViewById(R.id.debtCount).setOnClickListener(this);
        xFindViewById(R.id.debtAmount).setOnClickListener(this);
        xFindViewById(R.id.balanceCount).setOnClickListener(this);
        xFindViewById(R.id.balanceAmount).setOnClickListener(this);
        tv_debtCount = xFindViewById(R.id.tv_debtCount);
        tv_debtAmount = xFindViewById(R.id.tv_debtAmount);
        tv_balanceCount = xFindViewById(R.id.tv_balanceCount);
        tv_balanceAmount = xFindViewById(R.id.tv_balanceAmount);
        view_red = xFindViewById(R.id.view_red);
        view_orange = xFindViewById(R.id.view_orange);
        // Hidden at start because the form begins as type 1, the debt view, which matches
        // currentPosition 0.
        view_orange.setVisibility(View.INVISIBLE);
        tvAll = xFindViewById(R.id.tv_all);
        tvToDay = xFindViewById(R.id.tv_today);
        tvYesterday = xFindViewById(R.id.tv_yesterday);
        tvSevenDays = xFindViewById(R.id.tv_sevendays);
        tvFilter = xFindViewById(R.id.tv_filter);
        tvAll.setOnClickListener(this);
        tvToDay.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvSevenDays.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        // Computed when the view is built and again when the Today or Seven-days button is
        // tapped.
        todayDate = dateFormat.format(calendar.getTime());
        shopsListPop = new ShopsListPop(getActivity());
        tvShopName = xFindViewById(R.id.tv_current_shop);
        tvShopName.setOnClickListener(this);
        frameLayout = xFindViewById(R.id.frameLayout);
        mEdtSearch = xFindViewById(R.id.edt_search);//搜索
        mEdtSearch.setHint("名称/手机号");
        mRecyclerView = xFindViewById(R.id.statis_reconcile_recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Defaults are page 1, 15 rows per page and type 1. onClick uses type 1 for the debt view
        // and type 2 for the balance view.
        csrCustomerReconcileForm = new CsrCustomerReconcileForm();
        csrCustomerReconcileForm.setPageNum(pageIndex);
        csrCustomerReconcileForm.setPageSize(15);
        csrCustomerReconcileForm.setType(1);
        mReconcileAdapter = new ReconcileAdapter(new ArrayList<>());
        // Example: after onRefresh pageIndex is 2, so the first load-more requests page 2 and
        // moves pageIndex to 3. The isLoadMoreEnable check skips the request once the last page
        // has turned off load-more.
        mReconcileAdapter.setOnLoadMoreListener(() -> {
            if (mReconcileAdapter.isLoadMoreEnable()) {
                csrCustomerReconcileForm.setPageNum(pageIndex++);
                // Clears any single-customer id that a RefreshAccountByCsrEvent left on the form,
                // so paging covers the whole list again.
                csrCustomerReconcileForm.setCsrCustomerId("");
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            }
        }, mRecyclerView);
        // Inflated against the RecyclerView's parent with attachToRoot false. This gives the empty
        // view proper layout params without adding it to that parent; the adapter shows it when it
        // has no rows.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                ((ViewGroup) mRecyclerView.getParent()), false);
        mReconcileAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mReconcileAdapter);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {//分类选中
            @Override
            public void onTabSelect(int position) {
                // Position 0 clears both dates with empty strings, while the visible "all" button
                // uses null. Positions 1 and 2 bound a single day from 00:00:00 to 23:59:59, and
                // every position then reloads page 1.
                if (position == 0) {
                    csrCustomerReconcileForm.setBegDate("");
                    csrCustomerReconcileForm.setEndDate("");
                } else if (position == 1) {
                    String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                    csrCustomerReconcileForm.setBegDate(today + " 00:00:00");
                    csrCustomerReconcileForm.setEndDate(today + " 23:59:59");
                } else if (position == 2) {
                    // The date part comes from DateUtil.getDay(-1). Only the whole-day times are
                    // appended here.
                    String after = DateUtil.getDay(-1);
                    csrCustomerReconcileForm.setBegDate(after + " 00:00:00");
                    csrCustomerReconcileForm.setEndDate(after + " 23:59:59");
                }
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //搜索
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // This runs 500 ms after typing stops, on the main thread because debounce
                        // emits on a background scheduler. skip(1) drops the first
                        // value, which comes from the text already present when subscribing, so
                        // opening the screen adds no load on top of onRefresh.
                        csrCustomerReconcileForm.setKeyWord(charSequence.toString());
                        // Resets paging so the new keyword starts at page 1. Unlike onRefresh,
                        // this path neither shows the refresh spinner nor clears the customer id.
                        pageIndex = 1;
                        csrCustomerReconcileForm.setPageNum(pageIndex++);
                        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                    }
                })
        );
        // Adopts the form carried by the event, restores paging, page size and type 1, and shows
        // the debt indicator. The date buttons lose their highlight because the dates now come
        // from the event's form. onRefresh then reloads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshReconcileEvent.class).subscribe(refreshReconcileEvent -> {
            pageIndex = 1;
            csrCustomerReconcileForm = refreshReconcileEvent.getmCsrCustomerReconcileForm();
            csrCustomerReconcileForm.setPageNum(pageIndex);
            csrCustomerReconcileForm.setPageSize(15);
            csrCustomerReconcileForm.setType(1);
            currentPosition = 0;
            view_red.setVisibility(View.VISIBLE);
            view_orange.setVisibility(View.INVISIBLE);
            // Switches to the balance view when only a negative maximum debt is given. Example:
            // max "-5" with min "" gives type 2, the orange indicator and currentPosition 1. Max
            // "100", or a non-empty min, keeps type 1.
            if (StringUtil.isNotEmpty(csrCustomerReconcileForm.getMaxDebtAccount()) && Double.valueOf(csrCustomerReconcileForm.getMaxDebtAccount()) < 0
                    && csrCustomerReconcileForm.getMinDebtAccount().equals("")) {
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                currentPosition = 1;
            }
            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
            onRefresh();
        }));
        // The lambda parameter shadows the field, hence the this-qualified assignment. The
        // received form is used as is, keeping its type, page size and dates; indicators and
        // currentPosition are not touched.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CsrCustomerReconcileForm.class).subscribe(csrCustomerReconcileForm -> {
            pageIndex = 1;
            this.csrCustomerReconcileForm = csrCustomerReconcileForm;
            csrCustomerReconcileForm.setPageNum(1);
            onRefresh();
        }));

        // Checks the position against the current data and then builds a CustomerItem from that
        // row's id and name. The item goes in a bundle under "comm_data" inside a MineItemTest
        // posted on the app event bus for whichever subscriber handles that type.
        mReconcileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CsrCustomerReconcileDTO> mData = mReconcileAdapter.getData();
                if (mData != null && mData.size() > 0 && mData.size() > position) {
                    Bundle bundle = new Bundle();
                    CustomerItem item = new CustomerItem();
                    item.setCsrCustomerId(mData.get(position).getCsrCustomerId());
                    item.setCsrCustomerName(mData.get(position).getCsrCustomerName());
                    bundle.putSerializable("comm_data", item);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("客户对账");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });

        // Reads the shop name from the global base data. This also runs after
        // setCurrentShopSuccess posts RefreshMineData, so this fragment's own label is refreshed
        // that way too.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshMineData.class).subscribe(refreshMineData -> {
            CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            if (StringUtil.isNotEmpty(currentShopDTO.getShopName()))
                tvShopName.setText(currentShopDTO.getShopName());
        }));

        // Narrows the form to one customer and requests only that row; getReSingleSuccess swaps it
        // in place. The totals are requeried with the same form. The id stays on the form until
        // onRefresh, a load-more or a summary tap clears it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountByCsrEvent.class).subscribe(refreshAccountByCsrEvent -> {
            csrCustomerReconcileForm.setCsrCustomerId(refreshAccountByCsrEvent.getCsrId());
            mStatisListPresenter.getReSingle(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
        }));

        // The label is set only when a current shop exists; otherwise it keeps its layout text.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            tvShopName.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        // First load of page 1 and the totals, with the spinner shown.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes too soon after the previous one, so a double tap cannot send
        // duplicate requests or open a filter screen twice.
        if (Tools.isFastDoubleClick())
            return;
        if (v.getId() == R.id.reconcile_back) {  //返回
            onBackPressed();
        } else if (v.getId() == R.id.debtCount) {//挂账人数
            // Acts only when switching away from the balance view. It resets paging, removes both
            // debt bounds and the customer id, and then requests page 1 and the totals as type 1.
            // A tap while already in the debt view does nothing.
            if (currentPosition != 0) {
                pageIndex = 1;
                view_red.setVisibility(View.VISIBLE);
                view_orange.setVisibility(View.INVISIBLE);
                csrCustomerReconcileForm.setType(1);
                csrCustomerReconcileForm.setPageNum(pageIndex++);
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                csrCustomerReconcileForm.setCsrCustomerId("");
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            }
        } else if (v.getId() == R.id.balanceCount) {//充值人数
            // Mirror of the debt-count branch for the balance view, type 2. A tap while already on
            // currentPosition 1 does nothing.
            if (currentPosition != 1) {
                pageIndex = 1;
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                csrCustomerReconcileForm.setPageNum(pageIndex++);
                csrCustomerReconcileForm.setCsrCustomerId("");
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            }
        } else if (v.getId() == R.id.debtAmount) {//欠款金额
            // In the balance view, this tap switches to the debt view exactly as the debt-count
            // tap does. In the debt view it instead shows the debt total from the last sum result.
            if (currentPosition != 0) {
                pageIndex = 1;
                view_red.setVisibility(View.VISIBLE);
                view_orange.setVisibility(View.INVISIBLE);
                csrCustomerReconcileForm.setType(1);
                csrCustomerReconcileForm.setPageNum(pageIndex++);
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                csrCustomerReconcileForm.setCsrCustomerId("");
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            } else {
                // The amount is formatted with DEFAULT_DECIMAL_FORMAT when a sum result with a
                // non-empty amount exists; otherwise it reads "0". Both dialog buttons do nothing
                // beyond closing it.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "欠款金额：￥" +
                        ((mCsrCustomerReconcileDTO != null) && StringUtil.isNotEmpty(mCsrCustomerReconcileDTO.getDebtAmount())
                                ? Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getDebtAmount())) : "0"), 0,
                        "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {
                            }

                            @Override
                            public void onClickSure() {
                            }
                        });
            }
        } else if (v.getId() == R.id.balanceAmount) {//充值金额
            // Switches to the balance view from the debt view. When already in the balance view,
            // the else branch below shows the balance total dialog instead.
            if (currentPosition != 1) {
                pageIndex = 1;
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                csrCustomerReconcileForm.setPageNum(pageIndex++);
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                csrCustomerReconcileForm.setCsrCustomerId("");
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            } else {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "充值金额：￥" +
                        ((mCsrCustomerReconcileDTO != null) && StringUtil.isNotEmpty(mCsrCustomerReconcileDTO.getBalanceAmount())
                                ? Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getBalanceAmount())) : "0"), 0,
                        "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {
                            }

                            @Override
                            public void onClickSure() {
                            }
                        });
            }
        } else if (v.getId() == R.id.tv_all) {//全部
            // Null dates remove the date range. The request is sent before the buttons are
            // restyled, so the highlighted button changes while the load is in flight.
            csrCustomerReconcileForm.setBegDate(null);
            csrCustomerReconcileForm.setEndDate(null);
            onRefresh();
            tvAll.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvAll.setTextColor(Color.WHITE);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.tv_today) {//今天
            // Today is bounded from 00:00:00 to 23:59:59 of the current date; this refresh of
            // todayDate is what the existing field comment refers to.
            todayDate = dateFormat.format(new Date());
            csrCustomerReconcileForm.setBegDate(todayDate + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(todayDate + " 23:59:59");
            onRefresh();
            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvToDay.setTextColor(Color.WHITE);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.tv_yesterday) {//昨天
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            // A lenient Calendar normalises hour -24 to the start of the previous day, keeping
            // minutes and seconds. Example: day 10 at 15:30 becomes day 9 at 00:30; only its date
            // is formatted, giving day 9 00:00:00 to 23:59:59.
            c.set(Calendar.HOUR_OF_DAY, -24);
            csrCustomerReconcileForm.setBegDate(df.format(c.getTime()) + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(df.format(c.getTime()) + " 23:59:59");
            onRefresh();
            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvYesterday.setTextColor(Color.WHITE);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.tv_sevendays) {//近7天
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            // Hour -144 is six days before today's midnight. Example: on day 10 the range begins
            // on day 4 and ends on day 10, seven calendar days inclusive.
            c.set(Calendar.HOUR_OF_DAY, -144);
            csrCustomerReconcileForm.setBegDate(df.format(c.getTime()) + " 00:00:00");
            // The end date comes from todayDate, refreshed here, and not from c.
            todayDate = dateFormat.format(new Date());
            csrCustomerReconcileForm.setEndDate(todayDate + " 23:59:59");
            onRefresh();
            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvSevenDays.setTextColor(Color.WHITE);
        } else if (v.getId() == R.id.tv_filter) {//筛选
            // Opens ReconcileSearchFragment in the overlay frame, with the current form as a
            // serialisable argument. commitAllowingStateLoss avoids an exception if the tap
            // arrives after the state was saved; the transaction runs asynchronously.
            Fragment fragment = new ReconcileSearchFragment();
            FragmentManager mFragmentManager = getChildFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.SEARCH_DATA, csrCustomerReconcileForm);
            fragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.add(R.id.statis_reconcile_frame, fragment, fragment.getClass().getSimpleName());
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_current_shop) {//切换店铺
            // Only requests the shop list. The popup opens in getMyShopsListSuccess, and a failure
            // leaves nothing on screen.
            mStatisListPresenter.getMyShopsList();
        } else if (v.getId() == R.id.filter) {
            jumpToSelectFragment();
        }
    }

    /**
     * 0 is the debt view (type 1, red indicator) and 1 is the balance view (type 2, orange
     * indicator). The summary taps and the RefreshReconcileEvent subscriber set it.
     */
    int currentPosition = 0;

    /**
     * Passes the form as JSON text, so the child works from a snapshot taken at tap time.
     * commitNowAllowingStateLoss adds it synchronously, unlike the search screen's queued commit.
     */
    private void jumpToSelectFragment() {
        Fragment fragment = new KhdzSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", JsonUtil.toJson(csrCustomerReconcileForm));
        fragment.setArguments(bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
        childFragmentTransaction.add(R.id.statis_reconcile_frame, fragment, fragment.getClass().getSimpleName());
        childFragmentTransaction.show(fragment);
        childFragmentTransaction.commitNowAllowingStateLoss();
    }


    @Override
    public void onRefresh() {
        // Shared reload used by swipe-to-refresh, the date buttons, the events and a shop change.
        // The spinner is stopped by the page-1 success or by any list failure.
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        // Posts page 1 and leaves pageIndex at 2, ready for the first load-more.
        csrCustomerReconcileForm.setPageNum(pageIndex++);
        csrCustomerReconcileForm.setCsrCustomerId("");
        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
    }

    /**
     * 当前分店切换
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // Marks the shop label as selected while the popup is open. ShopsListPop.dismiss clears
        // it.
        tvShopName.setSelected(true);
        shopsListPop.setData(list);
        shopsListPop.showAsDropDown(frameLayout);
    }

    /**
     * On failure no popup appears and the label stays unselected.
     */
    @Override
    public void getMyShopsListFail(String msg) {

    }


    @Override
    public void getCsrcustomerreconcileSuccess(PageInfo<CsrCustomerReconcileDTO> mPageInfo) {
        // Page 1 replaces the adapter data, so a reload drops every row from earlier pages.
        if (csrCustomerReconcileForm.getPageNum() == 1) {
            mReconcileAdapter.setNewData(mPageInfo.getList());
        }

        // The last page gets a "no more data" footer and load-more is turned off. Otherwise any
        // footer is removed and load-more is turned back on.
        if (!mPageInfo.isHasNextPage()) {
            TextView footView = new TextView(getActivity());
            footView.setGravity(Gravity.CENTER);
            footView.setPadding(0, 10, 0, 10);
            footView.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(footView);
            mReconcileAdapter.setEnableLoadMore(false);
        } else {
            mReconcileAdapter.removeAllFooterView();
            mReconcileAdapter.setEnableLoadMore(true);
        }
        // Page 1 ends both the load-more and the pull-to-refresh state. Later pages only end
        // load-more, since onRefresh never sets the spinner for them.
        if (csrCustomerReconcileForm.getPageNum() == 1) {
            mReconcileAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            List<CsrCustomerReconcileDTO> mData = mReconcileAdapter.getData();
            List<CsrCustomerReconcileDTO> newList = new ArrayList<>();

            // Appends only customers not already listed. Example: existing ids A and B with an
            // incoming page of B and C appends only C. The nested scan costs rows times page size.
            for (CsrCustomerReconcileDTO newItem : mPageInfo.getList()) {
                boolean isExist = false;
                for (CsrCustomerReconcileDTO oldItem : mData) {
                    if (newItem.getCsrCustomerId().equals(oldItem.getCsrCustomerId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newList.add(newItem);
                }
            }
            // Changes the adapter's own list in place, so notifyDataSetChanged is needed to
            // redraw.
            mReconcileAdapter.getData().addAll(newList);
            mReconcileAdapter.notifyDataSetChanged();
            mReconcileAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCsrcustomerreconcileFail(String msg) {
        // For a later page, pageIndex goes back to the page that failed, so the next load-more
        // retries it. Example: a request for page 3 had moved pageIndex to 4; after the failure it
        // is 3 again.
        mSwipeRefreshLayout.setRefreshing(false);
        if (csrCustomerReconcileForm.getPageNum() != 1) {
            pageIndex = csrCustomerReconcileForm.getPageNum();
            mReconcileAdapter.loadMoreFail();
        }
    }

    /**
     * The totals keep their previous values and the dialogs keep using the previous sum result.
     */
    @Override
    public void getCsrcustomerreconcileSumFail(String msg) {

    }

    @Override
    public void getCsrcustomerreconcileSumSuccess(CsrCustomerReconcileDTO mMemberData) {
        // Stored for the totals dialogs in onClick. Color.parseColor throws
        // IllegalArgumentException unless each colour string is in a form such as "#RRGGBB".
        this.mCsrCustomerReconcileDTO = mMemberData;
        tv_debtCount.setText(mMemberData.getDebtCount());
        tv_debtCount.setTextColor(Color.parseColor(mMemberData.getDebtCountColor()));
        // The amounts are parsed with StringUtil.doubleValueOf and shown with a currency sign
        // through DEFAULT_DECIMAL_FORMAT. The counts are shown as received.
        tv_debtAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mMemberData.getDebtAmount())));
        tv_debtAmount.setTextColor(Color.parseColor(mMemberData.getDebtAmountColor()));
        tv_balanceCount.setText(mMemberData.getBalanceCount());
        tv_balanceCount.setTextColor(Color.parseColor(mMemberData.getBalanceCountColor()));
        tv_balanceAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mMemberData.getBalanceAmount())));
        tv_balanceAmount.setTextColor(Color.parseColor(mMemberData.getBalanceAmountColor()));
    }

    @Override
    public void getLoadMoreSuccess(PageInfo<CsrCustomerReconcileDTO> mPageInfo) {
        // Appends the whole page with no duplicate check, unlike the page-append branch of
        // getCsrcustomerreconcileSuccess.
        if (!mPageInfo.isHasNextPage()) {
            mReconcileAdapter.setEnableLoadMore(false);
            TextView footView = new TextView(getActivity());
            footView.setGravity(Gravity.CENTER);
            footView.setPadding(0, 10, 0, 10);
            footView.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(footView);
        } else {
            mReconcileAdapter.setEnableLoadMore(true);
        }
        mReconcileAdapter.getData().addAll(mPageInfo.getList());
        mReconcileAdapter.notifyDataSetChanged();
        mReconcileAdapter.loadMoreComplete();
    }


    @Override
    public void setCurrentShopSuccess() {
        // Reloads this list for the new shop and then posts four refresh events. RefreshMineData
        // also reaches this fragment's own subscriber, which updates the shop label.
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
    }

    @Override
    public void setCurrentShopFail(String msg) {

    }

    @Override
    public void getReSingleSuccess(PageInfo<CsrCustomerReconcileDTO> mPageInfo, String csrId) {
        // Finds the first row whose customer id matches csrId and replaces it at the same index
        // with the first returned row. If nothing came back the row is only removed. The loop
        // breaks right after the change, so the size read before the loop stays valid.
        if (mReconcileAdapter.getData() != null) {
            List<CsrCustomerReconcileDTO> list = mReconcileAdapter.getData();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getCsrCustomerId().equals(csrId)) {
                    mReconcileAdapter.remove(i);
                    if (mPageInfo != null && mPageInfo.getList() != null && mPageInfo.getList().size() > 0) {
                        mReconcileAdapter.addData(i, mPageInfo.getList().get(0));
                    }
                    break;
                }
            }
        }
    }

    /**
     * This and the following empty callbacks answer presenter requests that this fragment does not
     * make. They exist only to satisfy IStatisListView.
     */
    @Override
    public void getCustomerListSuccess(PageInfo<StatisCsrCustomerSaleDTO> mPageInfo) {

    }

    @Override
    public void getCustomeListFail(String msg) {

    }

    @Override
    public void getCustomerSumSuccess(StatisCsrCustomerSaleSumDTO mResult) {

    }

    @Override
    public void getCustomerSumFail(String msg) {

    }

    @Override
    public void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> mPageInfo) {

    }

    @Override
    public void getClothingListFail(String msg) {

    }

    @Override
    public void getClothingSumSuccess(StatisClothingSaleSumDTO mResult) {

    }

    @Override
    public void getClothingSumFail(String msg) {

    }

    @Override
    public void getShopSuccess(PageInfo<StatisShopSaleDetailDTO> mPageInfo) {

    }

    @Override
    public void getShopFail(String msg) {

    }

    @Override
    public void getShopSumSuccess(StatisShopSaleSumDTO mResult) {

    }

    @Override
    public void getShopSumFail(String msg) {

    }

    @Override
    public void getShopPayListSuccess(List<SaleOrderShopPayDTO> mPageInfo) {

    }

    @Override
    public void getShopPayListFail(String msg) {

    }

    @Override
    public void getTrendSuccess(StatisTrendSaleDTO mResult) {

    }

    @Override
    public void getTrendFail(String msg) {

    }

    @Override
    public void getStockFail(String msg) {

    }

    @Override
    public void getSalerSuccess(PageInfo<SaleMemberListDTO> mPageInfo) {

    }

    @Override
    public void getSalerFail(String msg) {

    }

    @Override
    public void getSaleOrderSingleSuccess(SaleOrderDetailDTO singleData) {

    }

    @Override
    public void getSaleOrderSingleFail(String msg) {

    }

    @Override
    public void getShopInfoPageSuccess(PageInfo<ShopInfoPageDTO> mDatas) {

    }

    @Override
    public void getShopInfoPageFail(String msg) {

    }

    @Override
    public void getShopMoreInfoPageSuccess(PageInfo<ShopInfoPageDTO> mDatas) {

    }

    @Override
    public void getShopMoreInfoPageFail(String msg) {

    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list) {

    }

    @Override
    public void getDeptDataFail() {

    }

    @Override
    public void getDeptShopListSuccess(List<DeptShopDTO> list) {

    }

    @Override
    public void getDeptShooListFail() {

    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {

    }

    @Override
    public void getSupplySuccess(PageInfo<SupplyPageDTO> mSaleMemberListDTOPageInfo) {

    }

    @Override
    public void getSupplyFail(String msg) {

    }

    @Override
    public void getProcureFail(String msg) {

    }

    @Override
    public void getReconcileSuccess(ReconcileDTO dto, boolean isFirst) {

    }

    @Override
    public void getReconcileFail(String msg) {

    }

    @Override
    public void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> mPageInfo) {

    }

    @Override
    public void getReconcileSeqPageFail(String msg) {

    }

    @Override
    public void getCustomerSuccess(PageInfo<CustomerItem> mPageInfo) {

    }

    @Override
    public void getCustomerFail(String msg) {

    }

    @Override
    public void getStockBackSingleSuccess(StockBackSingleDTO dto) {

    }

    @Override
    public void getStockBackSingleFail(String msg) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> dto) {

    }

    @Override
    public void getPropertyInfoFail(String msg) {

    }

    @Override
    public void getDesignerListSuccess(DesignerListDTO dto) {

    }

    @Override
    public void getDesignerListFail(String msg) {

    }

    @Override
    public void getClothingNoListSuccess(PageInfo<ClothingNoDTO> dto) {

    }

    @Override
    public void getExcelDataSuccess(ExportClothingSaleDetailDTO mDatas) {

    }

    @Override
    public void getStatisProcureClothingSuccess(PageInfo<StatisStockClothingDTO> mDatas) {

    }

    @Override
    public void getStatisProcureClothingFail(String msg) {

    }

    @Override
    public void getStatisProcureSumSuccess(StatisStockSumDTO mStatisStockSumDTO) {

    }

    @Override
    public void getStatisProcureSumFail(String msg) {

    }

    @Override
    public void getclothingProcureseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> mDatas) {

    }

    @Override
    public void getclothingProcureseqsumSuccess(ClothingStockSeqSumDTO mDatas) {

    }

    @Override
    public void getclothingstockseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> mDatas) {

    }

    @Override
    public void getclothingstockseqsumSuccess(ClothingStockSeqSumDTO mStatisClothingSaleSumDTO) {

    }

    @Override
    public void getStatisStockCheckClothingSuccess(PageInfo<StatisCheckStockSkuDTO> mStatisCheckStockSkuDTOPageInfo) {

    }

    @Override
    public void getStatisStockCheckClothingFail(String msg) {

    }

    @Override
    public void getStatisStockCheckSumSuccess(StatisStockSumDTO mStatisStockSumDTO) {

    }

    @Override
    public void getStatisStockCheckSumFail(String msg) {

    }

    @Override
    public void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> mPageInfo) {

    }

    @Override
    public void getStatisDisClothingFail(String msg) {

    }

    @Override
    public void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO mDatas) {

    }

    @Override
    public void getStatisDisClothingSumFail(String msg) {

    }

    @Override
    public void getStatisSendClothingSuccess(PageInfo<StatisDisClothingDTO> mPageInfo) {

    }

    @Override
    public void getStatisSendClothingFail(String msg) {

    }

    @Override
    public void getStatisSendClothingSumSuccess(StatisDisClothingSumDTO mDatas) {

    }

    @Override
    public void getStatisSendClothingSumFail(String msg) {

    }

    @Override
    public void getStatisStockClothingSuccess(PageInfo<StatisStockClothingDTO> mStatisStockClothingDTOPageInfo) {

    }

    @Override
    public void getStatisStockClothingFail(String msg) {

    }

    @Override
    public void getStatisStockSumSuccess(StatisStockSumDTO mStatisStockSumDTO) {

    }

    @Override
    public void getStatisStockSumFail(String msg) {

    }

    @Override
    public void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> mStatisStockSkuDTOPageInfo) {

    }

    @Override
    public void getStatisStockInClothingFail(String msg) {

    }

    @Override
    public void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> mDatas) {

    }

    @Override
    public void getStatisStockInSkuFail(String msg) {

    }

    @Override
    public void getStatisStockInSumSuccess(StatisStockSumDTO mStatisStockSumDTO) {

    }

    @Override
    public void getStatisStockInSumFail(String msg) {

    }

    @Override
    public void getStatisStockOutClothingSuccess(PageInfo<StatisStockSkuDTO> mStatisStockSkuDTOPageInfo) {

    }

    @Override
    public void getStatisStockOutClothingFail(String msg) {

    }

    @Override
    public void getStatisStockOutSkuSuccess(PageInfo<StatisStockSkuDTO> mDatas) {

    }

    @Override
    public void getStatisStockOutSkuFail(String msg) {

    }

    @Override
    public void getStatisStockOutSumSuccess(StatisStockSumDTO mStatisStockSumDTO) {

    }

    @Override
    public void getStatisStockOutSumFail(String msg) {

    }

    @Override
    public void getStatisStockSkuSuccess(PageInfo<StatisStockSkuDTO> mStatisStockSkuDTOPageInfo) {

    }

    @Override
    public void getStatisStockSkuFail(String msg) {

    }

    @Override
    public void getClothingListSkuSuccess(PageInfo<StatisSkuSaleDTO> mStatisSkuSaleDTOPageInfo) {

    }

    @Override
    public void getClothingListSkuFail(String msg) {

    }


    @Override
    public void getStatisStockCheckSkuSuccess(PageInfo<StatisCheckStockSkuDTO> mDatas) {

    }

    @Override
    public void getStatisStockCheckSkuFail(String msg) {

    }

    @Override
    public void getStatsisifClothingSumSuccess(StatisDifClothingSumDTO mDatas) {

    }

    @Override
    public void getStatsisifClothingSumFail(String msg) {

    }

    @Override
    public void getStatisdifClothingSuccess(PageInfo<StatisDifClothingDTO> mPageInfo) {

    }

    @Override
    public void getStatisdifClothingFail(String msg) {

    }

    @Override
    public void getStatisShopMemberSuccess(List<MemberListDTO> list) {

    }

    @Override
    public void getStatisShopMemberFail(String msg) {

    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> list) {

    }

    @Override
    public void getStatisShopMemberAllFail(String msg) {

    }

    @Override
    public void getStatisShopPayAllSuccess(List<StatisShopPayAllDTO> list) {

    }

    @Override
    public void getStatisShopPayAllFail(String msg) {

    }

    @Override
    public void getStatisCsrCustomerAllSuccess(List<StatisCsrCustomerAllDTO> list) {

    }

    @Override
    public void getStatisCsrCustomerAllFail(String msg) {

    }

    @Override
    public void getStatisTbClothingSuccess(PageInfo<StatisAllotClothingPageDTO> mDatas) {

    }

    @Override
    public void getStatisTbClothingFail(String msg) {

    }

    @Override
    public void getStatisTbSumSuccess(StatisAllotSumDTO mDatas) {

    }

    @Override
    public void getStatisTbSumFail(String msg) {

    }

    @Override
    public void getStatisTbDeptSuccess(StatisAllotDeptDTO mDatas) {

    }

    @Override
    public void getStatisTbDeptFail(String msg) {

    }

    /**
     * 分店选择 Pop
     */
    class ShopsListPop extends PopupWindow {
        /**
         * An inner class, not a static one, so item clicks can reach tvShopName and the fragment's
         * presenter.
         */
        private final CurrentShopsAdapter currentShopsAdapter;

        public ShopsListPop(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.home_shops_pop_layout, null);
            setContentView(popView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, with a background drawable set below, so a tap
            // outside the popup or the back key closes it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent)));
            RecyclerView rv_shops = popView.findViewById(R.id.rv_shops);
            rv_shops.setLayoutManager(new LinearLayoutManager(context));
            currentShopsAdapter = new CurrentShopsAdapter(new ArrayList<>());
            rv_shops.setAdapter(currentShopsAdapter);

            // The translucent area of the popup layout closes it when tapped.
            View view_bg = popView.findViewById(R.id.view_bg);
            view_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rv_shops.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Updates the label, the global current shop and the shop id, then asks the
                    // presenter to set the shop on the server. The list reloads only once
                    // setCurrentShopSuccess answers.
                    if (currentShopsAdapter.getData() != null && currentShopsAdapter.getData().size() > 0) {
                        CurrentShopDTO currentShopDTO = currentShopsAdapter.getData().get(position);
                        tvShopName.setText(currentShopDTO.getShopName());
                        //更新当前门店
                        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
                        AppHolder.setShopId(currentShopDTO.getShopId());
                        //设置当前店铺
                        mStatisListPresenter.setCurrentShop(currentShopDTO.getShopId());
                        dismiss();
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        /**
         * Replaces the list each time, so an older shop list never remains.
         */
        public void setData(List<CurrentShopDTO> list) {
            currentShopsAdapter.setNewData(list);
        }

        @Override
        public void dismiss() {
            // Every path that calls dismiss, whether an outside touch, a background tap or an item
            // click, clears the label's selected state.
            tvShopName.setSelected(false);
            super.dismiss();
        }
    }
}
