/*
 * Shows fabric-supplier reconcile rows as a paged, pull-to-refresh list, with a summary header of
 * counts and amounts for the two account states. The fragment holds a single SupplyReconcileForm
 * as its query state (page, page size 15, type, keyword, date range). Every tab, date, search,
 * refresh or load-more action changes that form and passes it to the presenter. The presenter
 * reports back through the view callbacks: page data into the adapter's list, the summary into the
 * header TextViews. The presenter must exist before initView runs, because initView ends by
 * calling onRefresh.
 */
package link.kuaishou.v.statis.statisnative.factory;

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
import link.kuaishou.R;
import link.kuaishou.adapter.BlReconcileAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilePageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;
import link.kuaishou.other.WrapContentLinearLayoutManager;
import link.kuaishou.p.statis.factory.ISupplyReconcileInterface;
import link.kuaishou.p.statis.factory.SupplyReconcilePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Receives the presenter's result callbacks as its ISupplyReconcileView, handles every click
 * through one onClick, and is the SwipeRefreshLayout refresh listener.
 */
public class BlReconcileFragment extends BaseFragment implements ISupplyReconcileInterface.ISupplyReconcileView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BlReconcileAdapter mReconcileAdapter;
    private EditText mEdtSearch;
    private RecyclerView mRecyclerView;
    private ISupplyReconcileInterface.ISupplyReconcilePresenter mStatisListPresenter;
    /**
     * The one query form that all requests share; each handler changes only the fields it cares
     * about, so type, keyword and dates stay in force across later actions.
     */
    private SupplyReconcileForm csrCustomerReconcileForm;
    /**
     * Current page number, kept in step with the form's pageNum: reset to 1 by refresh, search,
     * tab and date actions, increased by load-more, and decreased again when a later page fails.
     */
    private int i = 1;
    /**
     * Backing list given to the adapter; first-page results replace its contents, and item clicks
     * read rows from it by position.
     */
    private List<SupplyBlReconcilePageDTO> mCsrCustomerReconcileDTOS = new ArrayList<>();

    private TextView tvShopName;
    private FrameLayout frameLayout;
    private TextView tv_debtCount;
    private TextView tv_debtAmount;
    private TextView tv_balanceCount;
    private TextView tv_balanceAmount;
    private View view_red;
    private View view_orange;

    private TextView tvAll;
    private TextView tvToDay;
    private TextView tvYesterday;
    private TextView tvSevenDays;
    private LinearLayout tvFilter;

    /**
     * Shared "yyyy-MM-dd" formatter; the date filters add " 00:00:00" or " 23:59:59" to its output
     * to build full-day bounds.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String todayDate;
    private Calendar calendar = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statis_reconcile_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because initView's last step, onRefresh, already calls the
        // presenter.
        mStatisListPresenter = new SupplyReconcilePresenter(this);
        initView();
    }

    private void initView() {
        TextView tvTitle = xFindViewById(R.id.tv_title);
        tvTitle.setText("布行供应商对账");
        TextView tv_q_label = xFindViewById(R.id.tv_q_label);
        tv_q_label.setText("欠布料商");
        TextView tv_q_pricelabel = xFindViewById(R.id.tv_q_pricelabel);
        tv_q_pricelabel.setText("欠布料商款");
        TextView tv_y_label = xFindViewById(R.id.tv_y_label);
        tv_y_label.setText("在布料商");
        TextView tv_y_pricelabel = xFindViewById(R.id.tv_y_pricelabel);
        tv_y_pricelabel.setText("在布料商余额");

        mSwipeRefreshLayout = xFindViewById(R.id.reconcile_swiperefreshlayout);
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
        // The red marker starts visible and the orange one hidden, matching type 1 and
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

        todayDate = dateFormat.format(calendar.getTime());//当前时间
        tvShopName = xFindViewById(R.id.tv_current_shop);
        tvShopName.setOnClickListener(this);
        frameLayout = xFindViewById(R.id.frameLayout);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("名称/手机号");
        tvShopName.setVisibility(View.GONE);
        mRecyclerView = xFindViewById(R.id.statis_reconcile_recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity())); //布局管理器。
        // Initial query: page 1, 15 rows per page, type 1, which is the same state the debt tab
        // sets.
        csrCustomerReconcileForm = new SupplyReconcileForm();
        csrCustomerReconcileForm.setPageNum(i);
        csrCustomerReconcileForm.setPageSize(15);
        csrCustomerReconcileForm.setType(1);
        mReconcileAdapter = new BlReconcileAdapter(mCsrCustomerReconcileDTOS);
        // Load-more moves to the next page and requests it with the same form, so the current
        // type, keyword and dates still apply.
        mReconcileAdapter.setOnLoadMoreListener(() -> {
            if (mReconcileAdapter.isLoadMoreEnable()) {//有下一页数据
                i++;
                csrCustomerReconcileForm.setPageNum(i);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);//继续请求更多列表信息
            }
        }, mRecyclerView);
        // Inflated against the RecyclerView's parent without attaching, so it gets layout params;
        // the adapter shows it while the list is empty.
        View noData = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);//提示
        mReconcileAdapter.setEmptyView(noData);//添加空视图
        mRecyclerView.setAdapter(mReconcileAdapter);

        //输入框搜索
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() { //输入框监听
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // textChanges emits the current text once when subscribed, so skip(1) drops that
                // emission; debounce(500 ms) waits for typing to pause. Each search restarts at
                // page 1 and reloads both the list and the summary for the new keyword.
                csrCustomerReconcileForm.setKeyWord(charSequence.toString());//更新参数（搜索关键字）
                i = 1;//搜索重新初始化页码
                csrCustomerReconcileForm.setPageNum(i);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
            }
        }));

        // A row click posts a MineItemTest on the app event bus, carrying a SupplyPageDTO built
        // from the clicked row under the key "comm_data", and leaves it to whatever listens for
        // that event.
        mReconcileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SupplyBlReconcilePageDTO> data = mCsrCustomerReconcileDTOS;
                // The position is checked against the list size before get(), so a click at or
                // beyond the end of the list does nothing.
                if (data != null && data.size() > 0 && data.size() > position) {
                    SupplyBlReconcilePageDTO blReconcileDTO = data.get(position);

                    Bundle bundle = new Bundle();
                    SupplyPageDTO supplyPageDTO = new SupplyPageDTO();

                    supplyPageDTO.setSupplyBlId(blReconcileDTO.getSupplyBlId());
                    supplyPageDTO.setSupplyBlName(blReconcileDTO.getSupplyBlName());
                    supplyPageDTO.setAccountBalance(blReconcileDTO.getAccountBalance());
                    supplyPageDTO.setAccountBalanceColor(blReconcileDTO.getAccountBalanceColor());
                    supplyPageDTO.setAccountBalanceLabelName(blReconcileDTO.getAccountBalanceLabelName());

                    bundle.putSerializable("comm_data", supplyPageDTO);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("布料商对账");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });
        // A RefreshAccountListEvent on the bus reloads page 1 of both the list and the summary.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(event -> onRefresh()));
        // First load when the view is created.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast after the previous one are ignored.
        if (Tools.isFastDoubleClick())
            return;
        if (v.getId() == R.id.reconcile_back) {//返回
            onBackPressed();
        } else if (v.getId() == R.id.debtCount) {
            // Debt-count tab: switches to type 1 and page 1. It only requests data when another
            // tab was selected, so tapping the selected tab again makes no network call.
            i = 1;
            view_red.setVisibility(View.VISIBLE);
            view_orange.setVisibility(View.INVISIBLE);
            csrCustomerReconcileForm.setType(1);
            csrCustomerReconcileForm.setPageNum(i);
            if (currentPosition != 0){
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
            }
            currentPosition = 0;
        } else if (v.getId() == R.id.balanceCount) {
            // Balance-count tab: the same as the debt-count tab but with type 2, the orange marker
            // and currentPosition 1.
            i = 1;
            view_red.setVisibility(View.INVISIBLE);
            view_orange.setVisibility(View.VISIBLE);
            csrCustomerReconcileForm.setType(2);
            csrCustomerReconcileForm.setPageNum(i);
            if (currentPosition != 1){
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
            }
            currentPosition = 1;
        } else if (v.getId() == R.id.debtAmount) {
            // The debt-amount cell has two roles. From the other tab it switches to type 1 like
            // the count cell. On the selected tab it shows the full debt amount from the last
            // summary in a dialog, and does nothing if no summary has arrived yet.
            if (currentPosition != 0) {
                i = 1;
                view_red.setVisibility(View.VISIBLE);
                view_orange.setVisibility(View.INVISIBLE);
                csrCustomerReconcileForm.setType(1);
                csrCustomerReconcileForm.setPageNum(i);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            } else if (mCsrCustomerReconcileDTO != null) {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "欠款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getDebtAmount())), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        } else if (v.getId() == R.id.balanceAmount) {
            // The balance-amount cell mirrors the debt-amount cell for type 2, showing the
            // summary's balance amount in the dialog.
            if (currentPosition != 1) {
                i = 1;
                view_red.setVisibility(View.INVISIBLE);
                view_orange.setVisibility(View.VISIBLE);
                csrCustomerReconcileForm.setType(2);
                csrCustomerReconcileForm.setPageNum(i);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            } else if (mCsrCustomerReconcileDTO != null) {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "充值金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getBalanceAmount())), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        } else if (v.getId() == R.id.tv_all) { //全部
            // "All" clears both date bounds, keeping the type and keyword, then reloads from page
            // 1 and highlights only this button.
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            csrCustomerReconcileForm.setBegDate(null);
            csrCustomerReconcileForm.setEndDate(null);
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
        } else if (v.getId() == R.id.tv_today) { //今天
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            // Today's date is re-read on each click rather than taken from the value stored at
            // creation, so the filter stays correct after midnight.
            todayDate = dateFormat.format(Calendar.getInstance().getTime());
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
        } else if (v.getId() == R.id.tv_yesterday) { //昨天
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar=Calendar.getInstance();
            // With the default lenient Calendar, setting HOUR_OF_DAY to -24 rolls back to 00:00 of
            // the previous day. Example: at 15:30 on the 10th it gives 00:00 on the 9th, so both
            // bounds use the 9th.
            calendar.set(Calendar.HOUR_OF_DAY,-24);
            csrCustomerReconcileForm.setBegDate(sdf.format(calendar.getTime()) + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(sdf.format(calendar.getTime()) + " 23:59:59");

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
        } else if (v.getId() == R.id.tv_sevendays) { //近七天
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar=Calendar.getInstance();
            // Setting HOUR_OF_DAY to -144 rolls back 6 days from today's midnight. On the 10th the
            // range starts on the 4th and ends on the 10th, seven calendar days counting today.
            calendar.set(Calendar.HOUR_OF_DAY,-144);
            todayDate = dateFormat.format(Calendar.getInstance().getTime());
            csrCustomerReconcileForm.setBegDate(sdf.format(calendar.getTime()) + " 00:00:00");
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
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner and restarts at page 1 with the current filters; the success and fail
        // callbacks turn the spinner off.
        mSwipeRefreshLayout.setRefreshing(true);
        i = 1;
        csrCustomerReconcileForm.setPageNum(1);
        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
    }

    @Override
    public void getCsrcustomerreconcileSuccess(PageInfo<SupplyBlReconcilePageDTO> spduList) {
        //每次更新前，清空
        mCsrCustomerReconcileDTOS.clear();
        // Replaces the list contents with this page. When there is no next page, load-more is
        // turned off and a "no more data" footer is added. Otherwise footers are removed and
        // load-more is turned back on.
        mCsrCustomerReconcileDTOS.addAll(spduList.getList());
        mReconcileAdapter.setNewData(mCsrCustomerReconcileDTOS);
        if (!spduList.isHasNextPage()) {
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
        mReconcileAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCsrcustomerreconcileFail(String msg) {
        // On failure the spinner stops and a failed later page is rolled back; rows already shown
        // stay.
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 is never rolled back, so the counter cannot fall below 1.
        if (i > 1) {
            i--;
            csrCustomerReconcileForm.setPageNum(i);
            mReconcileAdapter.loadMoreFail();
        }
    }

    /**
     * Last summary received; the amount dialogs read from it, and it stays null until the first
     * summary arrives.
     */
    private SupplyBlReconcilesSumDTO mCsrCustomerReconcileDTO;

    @Override
    public void getCsrcustomerreconcileSumSuccess(SupplyBlReconcilesSumDTO blReconcileDTO) {

        // Stored first so the amount dialogs can show it even if the header updates below fail.
        mCsrCustomerReconcileDTO = blReconcileDTO;

        tv_debtCount.setText(blReconcileDTO.getDebtCount() + "");
        // Each color string comes from the summary and must be a format Color.parseColor accepts,
        // such as "#RRGGBB"; anything else throws.
        tv_debtCount.setTextColor(Color.parseColor(blReconcileDTO.getDebtCountColor()));
        tv_debtAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(blReconcileDTO.getDebtAmount())));
        tv_debtAmount.setTextColor(Color.parseColor(blReconcileDTO.getDebtAmountColor()));
        tv_balanceCount.setText(blReconcileDTO.getBalanceCount() + "");
        tv_balanceCount.setTextColor(Color.parseColor(blReconcileDTO.getBalanceCountColor()));
        tv_balanceAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(blReconcileDTO.getBalanceAmount())));
        tv_balanceAmount.setTextColor(Color.parseColor(blReconcileDTO.getBalanceAmountColor()));

    }

    /**
     * On failure the header keeps the previous summary's values.
     */
    @Override
    public void getCsrcustomerreconcileSumFail(String msg) {

    }

    @Override
    public void getLoadMoreSuccess(PageInfo<SupplyBlReconcilePageDTO> mList) {

        // When the server reports no next page, load-more is turned off and the end-of-list footer
        // is shown.
        if (!mList.isHasNextPage()) {
            mReconcileAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(textView);
        } else {
            mReconcileAdapter.setEnableLoadMore(true);
        }

        // Appends the page to the rows already shown instead of replacing them, then refreshes the
        // whole adapter and ends the load-more state.
        mReconcileAdapter.getData().addAll(mList.getList());
        mReconcileAdapter.notifyDataSetChanged();
        mReconcileAdapter.loadMoreComplete();
    }


    /**
     * Selected summary tab: 0 for the debt side (type 1), 1 for the balance side (type 2). The
     * clicks in onClick use it to skip reloading a tab that is already selected.
     */
    int currentPosition = 0;


}
