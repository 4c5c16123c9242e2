/*
 * Shows a paged list of supplier reconcile rows with debt and balance totals, and turns taps,
 * typing, pull-to-refresh and event-bus messages into requests to the presenter. One
 * CsrCustomerReconcileForm holds the whole query: type, page, keyword, dates and debt bounds. Most
 * controls edit that form and then ask the presenter for a page of rows and for the summary
 * totals. Page-one results replace the list and load-more results are appended, with pageNum kept
 * equal to the form's page number. onViewCreated must create the presenter before initView runs,
 * because initView ends by calling onRefresh, which uses it.
 */
package link.kuaishou.v.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.SupplyReconcileAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshReconcileEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.other.WrapContentLinearLayoutManager;
import link.kuaishou.p.statis.ISupplyReconcileInterface;
import link.kuaishou.p.statis.SupplyReconcilePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, so list, load-more and summary results come back through the
 * callbacks at the bottom; it also handles clicks and pull-to-refresh.
 */
public class SupplyReconcileFragment extends BaseFragment implements ISupplyReconcileInterface.ISupplyReconcileView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated; every request in this class goes through it, so it must exist
     * before initView runs.
     */
    private ISupplyReconcileInterface.ISupplyReconcilePresenter mStatisListPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tvAll, tvToDay, tvYesterday, tvSevenDays, tvShopName;
    /**
     * Holds a yyyy-MM-dd string and is used as the day part of the Today and Seven days ranges.
     */
    private String todayDate;
    private EditText mEdtSearch;
    private SupplyReconcileAdapter mReconcileAdapter;
    /**
     * Mirrors the form's page number; load-more raises it, every reset sets it to 1, and a failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    private List<CsrCustomerReconcileDTO> mCsrCustomerReconcileDTOS = new ArrayList<>();
    /**
     * The pattern yyyy-MM-dd matches the date part that begDate and endDate carry before "
     * 00:00:00" or " 23:59:59" is added.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar = Calendar.getInstance();
    /**
     * The single query object shared by search, tabs, date chips, the advanced filter and paging;
     * the advanced-search event replaces it with the form that event carries.
     */
    private CsrCustomerReconcileForm csrCustomerReconcileForm;
    private FrameLayout frameLayout;
    /**
     * The last summary received; the amount dialogs read from it and show nothing until a summary
     * has arrived.
     */
    private CsrCustomerReconcileDTO mCsrCustomerReconcileDTO;
    private TextView tv_debtCount, tv_debtAmount, tv_balanceCount, tv_balanceAmount;
    private View view_red, view_orange;
    private LinearLayout tvFilter;
    /**
     * Tracks the selected tab so that tapping the tab already selected does not send the requests
     * again; it must stay in step with the form's type (0 goes with type 1, 1 with type 2).
     */
    int currentPosition = 0;//0为欠款1为余额


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the layout's root parameters come from the fragment
        // container and not from this XML.
        return inflater.inflate(R.layout.statis_reconcile_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatisListPresenter = new SupplyReconcilePresenter(this);//初始化对账中心的View和逻辑
        // Runs after the presenter exists, because it ends with an initial onRefresh.
        initView();//初始以上内容
    }

    private void initView() {
        TextView tv_title = xFindViewById(R.id.tv_title);//标题
        tv_title.setText("供应商对账");
        TextView tv_q_label = xFindViewById(R.id.tv_q_label);//欠款还是供应商
        tv_q_label.setText("欠供应商");
        TextView tv_q_pricelabel = xFindViewById(R.id.tv_q_pricelabel);
        tv_q_pricelabel.setText("欠供应商款");
        TextView tv_y_label = xFindViewById(R.id.tv_y_label);
        tv_y_label.setText("在供应商");
        TextView tv_y_pricelabel = xFindViewById(R.id.tv_y_pricelabel);
        tv_y_pricelabel.setText("在供应商余额");
        mSwipeRefreshLayout = xFindViewById(R.id.reconcile_swiperefreshlayout);//刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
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
        // The debt tab starts selected: the red marker is shown, the orange one is hidden, and the
        // form starts with type 1.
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
        // todayDate is formatted when the view is built. The Today and Seven days filters format
        // it again from the clock before using it.
        todayDate = dateFormat.format(calendar.getTime());

        tvShopName = xFindViewById(R.id.tv_current_shop);//店铺名称
        tvShopName.setOnClickListener(this);

        frameLayout = xFindViewById(R.id.frameLayout);

        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("名称/手机号");
        // The shop name stays hidden, but the shop-switch event below still updates its text.
        tvShopName.setVisibility(View.GONE);
        mRecyclerView = xFindViewById(R.id.statis_reconcile_recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        /**
         * 构建请求参数
         * */
        csrCustomerReconcileForm = new CsrCustomerReconcileForm();
        // Starts at page 1 with 15 rows per page and type 1 (debt), which matches currentPosition
        // 0.
        csrCustomerReconcileForm.setPageNum(pageNum);
        csrCustomerReconcileForm.setPageSize(15);
        csrCustomerReconcileForm.setType(1);

        mReconcileAdapter = new SupplyReconcileAdapter(mCsrCustomerReconcileDTOS);//适配器
//加载更多数据
        mReconcileAdapter.setOnLoadMoreListener(() -> {
            // Guarded so that a scroll after the last page, when load-more is disabled, does not
            // advance pageNum.
            if (mReconcileAdapter.isLoadMoreEnable()) {
                pageNum++;
                csrCustomerReconcileForm.setPageNum(pageNum);//设置下一页页码
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            }
        }, mRecyclerView);

        // Shown by the adapter when the list is empty; it is inflated against the RecyclerView's
        // parent without being attached.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mReconcileAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mReconcileAdapter);
        /*
         * 搜索框的内容变化*/
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)//跳过第一次默认为空，导致数据请求一次
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    // Each debounced keyword restarts at page 1 and refreshes both the list and
                    // the totals; typing "abc" within 500 ms sends only one pair of requests.
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        csrCustomerReconcileForm.setKeyWord(charSequence.toString());
                        pageNum = 1;
                        csrCustomerReconcileForm.setPageNum(pageNum);
                        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                    }
                }));
        //高级搜索返回
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshReconcileEvent.class).subscribe(event -> {
            // The incoming form replaces the current one entirely, so page, page size and type are
            // set again because the search screen may not carry them.
            pageNum = 1;
            csrCustomerReconcileForm = event.getmCsrCustomerReconcileForm();
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setPageSize(15);
            csrCustomerReconcileForm.setType(1);
            currentPosition = 0;
            view_red.setVisibility(View.VISIBLE);
            view_orange.setVisibility(View.INVISIBLE);
            // Only a non-empty negative maximum debt together with an empty minimum switches to
            // the balance tab; for example max "-50" and min "" select type 2 and currentPosition
            // 1, while max "100" keeps type 1.
            if (StringUtil.isNotEmpty(csrCustomerReconcileForm.getMaxDebtAccount())&&Double.valueOf(csrCustomerReconcileForm.getMaxDebtAccount())<0.0&&csrCustomerReconcileForm.getMinDebtAccount().equals("")){
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                currentPosition = 1;
            }
            // All four date chips are drawn unselected, because the replaced form's dates are not
            // matched to any chip.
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

        mReconcileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<CsrCustomerReconcileDTO> data = mCsrCustomerReconcileDTOS;//这里的mCsrCustomerReconcileDTOS已经设置为显示的数据了，因此客户端数据显示完全取决于mCsrCustomerReconcileDTOS
                if (data == null || data.size() <= 0 || data.size() <= position) {//防止客户端数据对position下标溢出
                    return;
                }
                CsrCustomerReconcileDTO item = data.get(position);
                Bundle bundle = new Bundle();
                // Copies the supplier's id, name and balance fields into a SupplyPageDTO under the
                // "comm_data" key.
                SupplyPageDTO dto = new SupplyPageDTO();
                dto.setSupplyId(item.getSupplyId());
                dto.setSupplyName(item.getSupplyName());
                dto.setAccountBalance(item.getAccountBalance().doubleValue());
                dto.setAccountBalanceColor(item.getAccountBalanceColor());
                dto.setAccountBalanceLabelName(item.getAccountBalanceLabelName());
                bundle.putSerializable("comm_data", dto);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("供应商对账");
                mineItemTest.setBundle(bundle);
                // The fragment does not open the detail screen itself; it posts a MineItemTest
                // named "供应商对账" with the bundle onto the event bus.
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });
        //店铺切换
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshMineData.class).subscribe(refreshMineData -> {
            // The shop name is updated only when a current shop with a non-empty name exists;
            // otherwise the old text stays.
            CurrentShopDTO dto = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            if (dto != null && StringUtil.isNotEmpty(dto.getShopName())) {
                tvShopName.setText(dto.getShopName());
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(refreshAccountListEvent -> {
            onRefresh();
        }));

        // Sets the initial shop name before the first load.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            tvShopName.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        onRefresh();//初始化进行加载
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs, so one tap sends one set of
        // requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        //返回
        if (view.getId() == R.id.reconcile_back) {
            onBackPressed();
        } else if (view.getId() == R.id.debtCount) {//类似安卓的radioButton排他性
            // The count tile always resets the form to the debt type and clears the debt bounds,
            // but it sends requests only when the tab actually changes.
            pageNum = 1;
            view_red.setVisibility(View.VISIBLE);
            view_orange.setVisibility(View.INVISIBLE);
            csrCustomerReconcileForm.setType(1);
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setMaxDebtAccount(null);
            csrCustomerReconcileForm.setMinDebtAccount(null);//清空用户高级搜索的条件
            if (currentPosition != 0) {///记录用户上一次点击的值，防止用户重复点击
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            }
        } else if (view.getId() == R.id.balanceCount) {
            pageNum = 1;
            view_red.setVisibility(View.INVISIBLE);
            view_orange.setVisibility(View.VISIBLE);
            csrCustomerReconcileForm.setType(2);
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setMaxDebtAccount(null);
            csrCustomerReconcileForm.setMinDebtAccount(null);
            if (currentPosition != 1) {
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            }
        } else if (view.getId() == R.id.debtAmount) {
            // Unlike the count tile, the amount tile on an unselected tab switches tabs; on the
            // tab already selected it shows the full debt total in a dialog instead.
            if (currentPosition != 0) {
                pageNum = 1;
                view_red.setVisibility(View.VISIBLE);
                view_orange.setVisibility(View.INVISIBLE);
                csrCustomerReconcileForm.setType(1);
                csrCustomerReconcileForm.setPageNum(pageNum);
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            } else if (mCsrCustomerReconcileDTO != null) {
                // The total is parsed with StringUtil.doubleValueOf and formatted with
                // DEFAULT_DECIMAL_FORMAT; both dialog callbacks do nothing.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "欠款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getDebtAmount())), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }
//点击确定的方法
                    @Override
                    public void onClickSure() {

                    }
                });
            }

        } else if (view.getId() == R.id.balanceAmount) {
            // Same rule as the debt amount tile, applied to the balance tab (currentPosition 1,
            // type 2).
            if (currentPosition != 1) {
                pageNum = 1;
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                csrCustomerReconcileForm.setPageNum(pageNum);
                csrCustomerReconcileForm.setMaxDebtAccount(null);
                csrCustomerReconcileForm.setMinDebtAccount(null);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            } else if (mCsrCustomerReconcileDTO != null) {
                // Shows the balance total from the last summary in the same way as the debt
                // dialog.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "充值金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getBalanceAmount())), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
            }
        } else if (view.getId() == R.id.tv_all) {//下面的条件按时间范围统计的数据
            // The date chips change the begin and end dates and restart at page 1. Type, keyword
            // and debt bounds stay as they are.
            csrCustomerReconcileForm.setBegDate(null);
            // With both dates null, the form carries no date range.
            csrCustomerReconcileForm.setEndDate(null);
            pageNum = 1;
            csrCustomerReconcileForm.setPageNum(pageNum);
            mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);

            tvAll.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvAll.setTextColor(Color.WHITE);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (view.getId() == R.id.tv_today) {
            // The date is taken from the clock again, so a screen left open past midnight still
            // queries the current day.
            todayDate = dateFormat.format(Calendar.getInstance().getTime());
            pageNum = 1;
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setBegDate(todayDate + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(todayDate + " 23:59:59");

            mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);

            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvToDay.setTextColor(Color.WHITE);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (view.getId() == R.id.tv_yesterday) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//格式化，设置格式
            Calendar calendar = Calendar.getInstance();
            // With Calendar's default lenient mode, hour -24 means 24 hours before today's
            // midnight, so calendar.getTime() falls on yesterday; both bounds use that same day.
            calendar.set(Calendar.HOUR_OF_DAY, -24);
            pageNum = 1;
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setBegDate(df.format(calendar.getTime()) + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(df.format(calendar.getTime()) + " 23:59:59");

            mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);

            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvYesterday.setTextColor(Color.WHITE);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (view.getId() == R.id.tv_sevendays) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//格式化，设置格式
            Calendar calendar = Calendar.getInstance();
            // Hour -144 is six days before today's midnight, so on day 10 of a month the range
            // starts on day 4 and ends today, which makes seven days counting today.
            calendar.set(Calendar.HOUR_OF_DAY, -144);
            todayDate = dateFormat.format(Calendar.getInstance().getTime());
            pageNum = 1;
            csrCustomerReconcileForm.setPageNum(pageNum);
            csrCustomerReconcileForm.setBegDate(df.format(calendar.getTime()) + " 00:00:00");
            // The end of the range is taken from a fresh clock read.
            csrCustomerReconcileForm.setEndDate(todayDate + " 23:59:59");

            mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);

            tvAll.setBackgroundColor(Color.WHITE);
            tvAll.setTextColor(Color.BLACK);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvSevenDays.setTextColor(Color.WHITE);
        } else if (view.getId() == R.id.tv_filter) {//高级搜索界面
            // The search screen gets the current form as its argument, so it can start from the
            // existing conditions.
            ReconcileSearchFragment reconcileSearchFragment = new ReconcileSearchFragment();
            FragmentManager fragmentManager1 = getChildFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.SEARCH_DATA, csrCustomerReconcileForm);
            reconcileSearchFragment.setArguments(bundle);
            FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
            // Added on top inside statis_reconcile_frame through the child fragment manager;
            // commitAllowingStateLoss means the commit does not throw if state has already been
            // saved.
            transaction1.add(R.id.statis_reconcile_frame, reconcileSearchFragment, reconcileSearchFragment.getClass().getSimpleName());
            transaction1.show(reconcileSearchFragment);
            transaction1.commitAllowingStateLoss();
        }

    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {//进入界面时加载，后续操作刷新部分内容
        // Shows the spinner even when the refresh does not come from a pull; the list callbacks
        // hide it.
        mSwipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        csrCustomerReconcileForm.setPageNum(1);
        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
    }

    /**
     * 获取供应商对账的数据
     */
    @Override
    public void getCsrcustomerreconcileSuccess(PageInfo<CsrCustomerReconcileDTO> list) {
        // The page replaces the rows shown before, so this callback is for page-one results, not
        // for appended pages.
        mCsrCustomerReconcileDTOS.clear();
        mCsrCustomerReconcileDTOS.addAll(list.getList());
        //recyclerview展示的数据
        mReconcileAdapter.setNewData(mCsrCustomerReconcileDTOS);

        // When the server reports no next page, load-more is switched off and a "no more data"
        // footer is added; otherwise any old footer is removed so paging can go on.
        if (!list.isHasNextPage()) {//判断是否有下一页
            mReconcileAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(textView);
        } else {
            mReconcileAdapter.removeAllFooterView();
            mReconcileAdapter.setEnableLoadMore(true);
        }

        // Ends the adapter's loading state and hides the refresh spinner in either case.
        mReconcileAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCsrcustomerreconcileFail(String msg) {
        // The spinner is stopped, and a failed load-more page is rolled back. The list keeps
        // whatever it showed before the failed request.
        mSwipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            // For example, if a load-more for page 3 fails, pageNum goes back to 2, so the next
            // scroll asks for page 3 again; a failed page 1 is left as it is.
            pageNum--;
            csrCustomerReconcileForm.setPageNum(pageNum);
            mReconcileAdapter.loadMoreFail();
        }
    }

    /**
     * 获取供应商对账界面的欠款欠款量以及余额还有余额量数据
     */
    @Override
    public void getCsrcustomerreconcileSumSuccess(CsrCustomerReconcileDTO csrCustomerReconcileDTO) {
        mCsrCustomerReconcileDTO = csrCustomerReconcileDTO;
        // Each count, amount and color is taken from the summary; the colors are parsed as color
        // strings with Color.parseColor, and the amounts get a ￥ prefix and the shared decimal
        // format.
        tv_debtCount.setText(csrCustomerReconcileDTO.getDebtCount());
        tv_debtCount.setTextColor(Color.parseColor(csrCustomerReconcileDTO.getDebtCountColor()));
        tv_debtAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerReconcileDTO.getDebtAmount())));
        tv_debtAmount.setTextColor(Color.parseColor(csrCustomerReconcileDTO.getDebtAmountColor()));
        tv_balanceCount.setText(csrCustomerReconcileDTO.getBalanceCount());
        tv_balanceCount.setTextColor(Color.parseColor(csrCustomerReconcileDTO.getBalanceCountColor()));
        tv_balanceAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerReconcileDTO.getBalanceAmount())));
        tv_balanceAmount.setTextColor(Color.parseColor(csrCustomerReconcileDTO.getBalanceAmountColor()));
    }

    @Override
    public void getCsrcustomerreconcileSumFail(String msg) {

    }


    @Override
    public void getLoadMoreSuccess(PageInfo<CsrCustomerReconcileDTO> list) {
        // Updates the footer and the load-more switch before appending, following the same
        // hasNextPage rule as the page-one callback.
        if (!list.isHasNextPage()) {
            mReconcileAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(textView);
        } else {
            mReconcileAdapter.setEnableLoadMore(true);
        }
        // Appends to the adapter's current data rather than replacing it, then redraws the whole
        // list.
        mReconcileAdapter.getData().addAll(list.getList());
        mReconcileAdapter.notifyDataSetChanged();
        mReconcileAdapter.loadMoreComplete();
    }
}
