/*
 * Shows a paged list of reconcile records for tech factories, with two summary tabs (amounts owed
 * and balances held), a keyword search and date-range shortcuts. A single SupplyReconcileForm
 * holds every active filter. Each tab, date, search, refresh or load-more action edits that form,
 * resets or advances the page counter i, and passes the form to the presenter. The presenter
 * answers through the get...Success and get...Fail callbacks below. Except for load-more, each
 * action sends both the list request and the summary request, so the header totals follow the same
 * filters as the list.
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

import androidx.annotation.Nullable;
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
import link.kuaishou.adapter.TechReconcileAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.statis.factory.SupplyFlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;
import link.kuaishou.m.statis.factory.TechFacInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFactoryReconcilePageDTO;
import link.kuaishou.other.WrapContentLinearLayoutManager;
import link.kuaishou.p.statis.factory.ITechReconcileInterface;
import link.kuaishou.p.statis.factory.TechReconcilePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Serves as the presenter's view and as the click and pull-to-refresh listener for its own
 * widgets, so all these entry points work on the same fields below.
 */
public class TechReconcileFragment extends BaseFragment implements ITechReconcileInterface.ISupplyReconcileView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private EditText mEdtSearch;
    private TextView tv_debtCount;
    private TextView tv_debtAmount;
    private TextView tv_balanceCount;
    private TextView tv_balanceAmount;
    /**
     * view_red and view_orange mark the active summary tab; onClick always shows one and hides the
     * other.
     */
    private View view_red;
    private View view_orange;
    private TextView tvAll;
    private TextView tvToDay;
    private TextView tvYesterday;
    private TextView tvSevenDays;
    private LinearLayout tvFilter;//筛选
    private TextView tvShopName;
    private FrameLayout frameLayout;
    /*********************** mvp ***************************/
    private ITechReconcileInterface.ISupplyReconcilePresenter mStatisListPresenter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TechReconcileAdapter mReconcileAdapter;
    /**
     * Page number of the last list page requested. Every filter change and refresh resets it to 1,
     * load-more increments it, and a failed later page decrements it again.
     */
    private int i = 1;//默认分页页面
    /**
     * Rows currently shown. It is handed to the adapter and rebuilt from each first-page result,
     * and the item click handler reads rows from it by position.
     */
    private List<TechFactoryReconcilePageDTO> mCsrCustomerReconcileDTOS = new ArrayList<>();
    /**
     * Latest summary totals. It is null until the first summary result arrives, and the amount
     * dialogs in onClick are shown only once it is set.
     */
    private SupplyFlReconcilesSumDTO mCsrCustomerReconcileDTO;
    /**
     * One form is reused for every query. Page, type, keyword and dates are changed in place, so
     * each request carries all filters currently set.
     */
    private SupplyReconcileForm csrCustomerReconcileForm;

    /**
     * Day used for the today and seven-day ranges. It is re-formatted at click time, so a session
     * that runs past midnight still picks the current day.
     */
    private String todayDate;
    /**
     * Formats only the day part; the times 00:00:00 and 23:59:59 are appended when a range is
     * built.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView then overwrites the title and summary labels with
        // the tech factory texts.
        return inflater.inflate(R.layout.statis_reconcile_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends with onRefresh,
        // which calls the presenter.
        mStatisListPresenter = new TechReconcilePresenter(this);
        initView();
    }


    /**
     * Binds the widgets, sets up the query form, adapter, search stream and event subscription,
     * and finally loads the first page and the totals. It must run once, after the view exists,
     * because every later handler uses the fields it assigns.
     */
    private void initView() {
        TextView title = xFindViewById(R.id.tv_title);
        title.setText("工艺厂对账");

        TextView qText = xFindViewById(R.id.tv_q_label);
        qText.setText("欠工艺厂");
        TextView qTextPrice = xFindViewById(R.id.tv_q_pricelabel);
        qTextPrice.setText("欠工艺厂款");

        TextView yText = xFindViewById(R.id.tv_y_label);
        yText.setText("在工艺厂");
        TextView yTextPrice = xFindViewById(R.id.tv_y_pricelabel);
        yTextPrice.setText("在工艺厂余额");

        mSwipeRefreshLayout = xFindViewById(R.id.reconcile_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        xFindViewById(R.id.reconcile_back).setOnClickListener(this);
        // The count area and the amount area of each summary both switch tabs; onClick handles the
        // amount areas differently when their tab is already active.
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
        // Starts on the owed tab (form type 1, currentPosition 0), so only the red marker is
        // shown.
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

        todayDate = dateFormat.format(calendar.getTime());

        tvShopName = xFindViewById(R.id.tv_current_shop);
        tvShopName.setOnClickListener(this);

        frameLayout = xFindViewById(R.id.frameLayout);

        /**************recyclerView***************/
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("名称/手机号");

        tvShopName.setVisibility(View.GONE);

        mRecyclerView = xFindViewById(R.id.statis_reconcile_recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        // Initial query: page 1, 15 rows per page, type 1 for the owed tab. Dates and keyword stay
        // unset until the user picks them.
        csrCustomerReconcileForm = new SupplyReconcileForm();
        csrCustomerReconcileForm.setPageNum(i);
        csrCustomerReconcileForm.setPageSize(15);
        csrCustomerReconcileForm.setType(1);

        mReconcileAdapter = new TechReconcileAdapter(mCsrCustomerReconcileDTOS);

        // Load-more asks for the next page with all current filters. If that page fails,
        // getCsrcustomerreconcileFail steps i back, so a retry asks for the same page again.
        mReconcileAdapter.setOnLoadMoreListener(() -> {
            if (mReconcileAdapter.isLoadMoreEnable()) {
                i++;
                csrCustomerReconcileForm.setPageNum(i);
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            }
        }, mRecyclerView);

        // The adapter shows this view when the row list is empty. It is inflated against the
        // RecyclerView's parent so its layout params resolve, but it is not attached there.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mReconcileAdapter.setEmptyView(view);

        mRecyclerView.setAdapter(mReconcileAdapter);

        // textChanges emits the current text on subscribe, so skip(1) drops that first value and
        // leaves the startup query to onRefresh. debounce waits for a 500 ms pause in typing;
        // three letters typed quickly send one query. debounce delivers on a background scheduler,
        // so observeOn moves work to the main thread before the form and presenter are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        /**********************当关键字热词被修改后，分页请求的数量需要恢复初始值******************************************/
                        csrCustomerReconcileForm.setKeyWord(charSequence.toString());
                        i = 1;
                        csrCustomerReconcileForm.setPageNum(i);
                        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                        // The totals are reloaded too, because the summary request reads the same
                        // form with the new keyword.
                        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                    }
                }));

        /**********************点击事件******************************************/
        mReconcileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a tap whose position the current list no longer has, for example right
                // after a reload cleared the list.
                if (mCsrCustomerReconcileDTOS == null || mCsrCustomerReconcileDTOS.size() <= 0) return;
                if (mCsrCustomerReconcileDTOS.size() <= position) return;

                TechFactoryReconcilePageDTO dto = mCsrCustomerReconcileDTOS.get(position);
                Bundle bundle = new Bundle();
                // Only the factory id, name and balance fields are copied into the detail object,
                // which travels serialized under the key comm_data.
                TechFacInfoPageDTO infoPageDTO = new TechFacInfoPageDTO();
                infoPageDTO.setTechFactoryId(dto.getTechFactoryId());
                infoPageDTO.setFactoryName(dto.getFactoryName());
                infoPageDTO.setAccountBalance(dto.getAccountBalance());
                infoPageDTO.setAccountBalanceColor(dto.getAccountBalanceColor());
                infoPageDTO.setAccountBalanceLabelName(dto.getAccountBalanceLabelName());
                bundle.putSerializable("comm_data", infoPageDTO);

                MineItemTest techReconcileTest = new MineItemTest();
                techReconcileTest.setName("工艺厂对账列表");
                techReconcileTest.setBundle(bundle);
                // Navigation goes through the event bus: the fragment publishes the named
                // MineItemTest with its bundle and does not open the next screen itself.
                AppHolder.getEventBus().onNext(techReconcileTest);
            }
        });
        // Any RefreshAccountListEvent reloads page 1 and the totals. This subscription is held in
        // mMainSubscription together with the search stream.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(mRefreshAccountListEvent -> onRefresh()));
        onRefresh();
    }

    /**
     * Active summary tab: 0 for owed (form type 1) and 1 for balance (form type 2). It lets a tap
     * on the tab that is already active skip the reload.
     */
    int currentPosition = 0;

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.reconcile_back) {
            onBackPressed();
        } else if (v.getId() == R.id.debtCount) {
            // A tap on the owed count always sets page 1, type 1 and the red marker. It queries
            // only when switching from the balance tab, and sends nothing on the active tab.
            i = 1;
            view_red.setVisibility(View.VISIBLE);
            view_orange.setVisibility(View.INVISIBLE);
            csrCustomerReconcileForm.setType(1);
            csrCustomerReconcileForm.setPageNum(i);
            if (currentPosition != 0) {
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 0;
            }
        } else if (v.getId() == R.id.balanceCount) {
            // Same as the owed count branch, for the balance tab with type 2 and the orange
            // marker.
            i = 1;
            view_red.setVisibility(View.INVISIBLE);
            view_orange.setVisibility(View.VISIBLE);
            csrCustomerReconcileForm.setType(2);
            csrCustomerReconcileForm.setPageNum(i);
            if (currentPosition != 1) {
                mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
                mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
                currentPosition = 1;
            }
        } else if (v.getId() == R.id.debtAmount) {
            // The first tap on the owed amount switches to the owed tab and reloads. A tap while
            // that tab is already active instead shows the owed total in a dialog, if the totals
            // have arrived.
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
                // The amount string goes through StringUtil.doubleValueOf and the shared decimal
                // format, just as the header shows it.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                        "欠款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getDebtAmount())),
                        0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            public void onClickSure() {

                            }

                            public void onClickCancel() {

                            }
                        });
            }
        } else if (v.getId() == R.id.balanceAmount) {
            // Works like the owed amount branch, for the balance tab with type 2.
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
                DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                        "充值金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getBalanceAmount())),
                        0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            public void onClickSure() {

                            }

                            public void onClickCancel() {

                            }
                        });
            }
        } else if (v.getId() == R.id.tv_all) {
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            // Clearing both dates removes the date range from the query.
            csrCustomerReconcileForm.setBegDate(null);
            csrCustomerReconcileForm.setEndDate(null);
            mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
            mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
            // The chosen range button gets the selector background and white text, and the other
            // three go back to a white background and black text. Each date branch repeats this
            // for its own button.
            tvAll.setBackground(getResources().getDrawable(R.drawable.btn_states_selector));
            tvAll.setTextColor(Color.WHITE);
            tvToDay.setBackgroundColor(Color.WHITE);
            tvToDay.setTextColor(Color.BLACK);
            tvYesterday.setBackgroundColor(Color.WHITE);
            tvYesterday.setTextColor(Color.BLACK);
            tvSevenDays.setBackgroundColor(Color.WHITE);
            tvSevenDays.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.tv_today) {
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            // The range covers the whole current day, from 00:00:00 to 23:59:59 of the formatted
            // date.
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
        } else if (v.getId() == R.id.tv_yesterday) {
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            //昨天
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so hour -24 rolls back to 00:00 of yesterday. Only
            // the date part is used, for both ends of the range.
            calendar.set(Calendar.HOUR_OF_DAY, -24);
            csrCustomerReconcileForm.setBegDate(dateFormat.format(calendar.getTime()) + " 00:00:00");
            csrCustomerReconcileForm.setEndDate(dateFormat.format(calendar.getTime()) + " 23:59:59");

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
        } else if (v.getId() == R.id.tv_sevendays) {
            i = 1;
            csrCustomerReconcileForm.setPageNum(i);
            //前七天
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Hour -144 means 144 hours before today's 00:00, which is 6 days back. The range
            // therefore spans those 6 days plus today, seven calendar days in all; opened on a
            // Friday, it starts on the previous Saturday.
            calendar.set(Calendar.HOUR_OF_DAY, -144);
            // Today is formatted fresh for the end of the range, so the range always ends on the
            // current day.
            todayDate = dateFormat.format(Calendar.getInstance().getTime());
            csrCustomerReconcileForm.setBegDate(dateFormat.format(calendar.getTime()) + " 00:00:00");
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
        // The spinner is also shown when onRefresh is called from code, at startup or on a refresh
        // event, not only on a pull. The list callbacks hide it again.
        mSwipeRefreshLayout.setRefreshing(true);
        i = 1;
        csrCustomerReconcileForm.setPageNum(i);
        mStatisListPresenter.getCsrcustomerreconcile(csrCustomerReconcileForm);
        mStatisListPresenter.getCsrcustomerreconcileSum(csrCustomerReconcileForm);
    }

    @Override
    public void getCsrcustomerreconcileSuccess(PageInfo<TechFactoryReconcilePageDTO> info) {
        // The shown rows are replaced here, not appended to; getLoadMoreSuccess does the
        // appending.
        mCsrCustomerReconcileDTOS.clear();
        List<TechFactoryReconcilePageDTO> pageDTOS = info.getList();
        mCsrCustomerReconcileDTOS.addAll(pageDTOS);
        mReconcileAdapter.setNewData(mCsrCustomerReconcileDTOS);
        // When no page follows, load-more is turned off and a "no more data" footer is set.
        // Otherwise any earlier footer is removed and load-more is turned back on.
        if (!info.isHasNextPage()) {
            mReconcileAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(tv);
        } else {
            mReconcileAdapter.removeAllFooterView();
            mReconcileAdapter.setEnableLoadMore(true);
        }
        // loadMoreComplete ends the adapter's loading state, so a later scroll to the end can
        // trigger the next page.
        mReconcileAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCsrcustomerreconcileFail(String failMessage) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed later page rolls the counter back and marks load-more as failed. After a
        // failed first page, i stays at 1 and the list keeps what it showed.
        if (i > 1) {
            i--;
            csrCustomerReconcileForm.setPageNum(i);
            mReconcileAdapter.loadMoreFail();
        }
    }

    @Override
    public void getCsrcustomerreconcileSumSuccess(SupplyFlReconcilesSumDTO mCsrCustomerReconcileDTO) {
        // Stored so the amount taps in onClick can show the totals in a dialog.
        this.mCsrCustomerReconcileDTO = mCsrCustomerReconcileDTO;
        tv_debtCount.setText("" + mCsrCustomerReconcileDTO.getDebtCount());
        // Each color string must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise
        // it throws IllegalArgumentException.
        tv_debtCount.setTextColor(Color.parseColor(mCsrCustomerReconcileDTO.getDebtCountColor()));
        tv_debtAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getDebtAmount())));
        tv_debtAmount.setTextColor(Color.parseColor(mCsrCustomerReconcileDTO.getDebtAmountColor()));

        tv_balanceCount.setText("" + mCsrCustomerReconcileDTO.getBalanceCount());
        tv_balanceCount.setTextColor(Color.parseColor(mCsrCustomerReconcileDTO.getBalanceCountColor()));
        tv_balanceAmount.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrCustomerReconcileDTO.getBalanceAmount())));
        tv_balanceAmount.setTextColor(Color.parseColor(mCsrCustomerReconcileDTO.getBalanceAmountColor()));
    }

    @Override
    public void getCsrcustomerreconcileSumFail(String failMessage) {

    }

    @Override
    public void getLoadMoreSuccess(PageInfo<TechFactoryReconcilePageDTO> info) {
        // The same rule sets the footer and load-more flag here as for a first page, but the
        // footer is only added, never removed.
        if (!info.isHasNextPage()) {
            mReconcileAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("没有更多数据~");
            mReconcileAdapter.setFooterView(tv);
        } else {
            mReconcileAdapter.setEnableLoadMore(true);
        }
        // Appends this page's rows to the adapter's data instead of replacing them, then tells the
        // adapter the whole list changed.
        mReconcileAdapter.getData().addAll(info.getList());
        mReconcileAdapter.notifyDataSetChanged();
        // Ends the loading state, so the next scroll to the end can ask for the following page.
        mReconcileAdapter.loadMoreComplete();
    }
}
