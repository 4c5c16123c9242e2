/*
 * Shows sales statistics for a date range: summary totals (quantity, total amount, gross profit
 * and its margin) and a per-item list in a RecyclerView. All query state lives in one
 * StatisSaleForm. The date chips, the date picker, the sort labels and two event-bus events
 * (DyxlSelectEvent for filters, KsNewDateEvent for dates) each edit that form and then call
 * onRefresh, which asks the presenter for both the sum and the list. Results come back through the
 * IDyxlView callbacks, which fill the summary cells and refill the adapter's list. One eye toggle
 * masks profit figures with *** in both the summary and the adapter. initView must run first
 * because it creates the form and finds every view the handlers touch.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.DyxlAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DyxlSelectEvent;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.statis.StatisCustomerSaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.p.statis.DyxlPresenter;
import link.kuaishou.p.statis.IDyxlInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts as its own presenter view, click listener and pull-to-refresh listener, so every handler
 * wired in initView lands in onClick or onRefresh of this one instance.
 */
public class DyxlFragment extends BaseFragment implements IDyxlInterface.IDyxlView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated with this fragment as its view; it is null until then, so onRefresh
     * must not run earlier.
     */
    private IDyxlInterface.IDyxlPresenter mDyxlPresenter;

    /**
     * Day strings with no time part; they are sent to the date-range screen as start_time and
     * end_time and get 00:00:00 or 23:59:59 appended when copied into the form.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * 条件选择
     */
    private StatisSaleForm mStatisSaleForm;

    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;

    /**
     * Preset range chips; setSelect keeps at most one of the four selected.
     */
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;

    private TextView mTvDay4;
    /**
     * Selected state means profit figures are masked with ***; getShopSumSuccess, getDialog and
     * the tv_ml handler all read it.
     */
    private TextView mTvEye;

    /**
     * Shows the sum of every RealSaleCount across the loaded list, computed in getShopSuccess.
     */
    private TextView mTvKds;

    /**
     * Sort header labels; their selected state and the arrow in their text mirror the form's
     * sortBy/sortType pair.
     */
    private TextView tvXlLabel;
    private TextView tvZxseLabel;
    private TextView tvMlLabel;
    private TextView tvMllLabel;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 列表
     */
    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter when it is built; getShopSuccess refills this same instance instead of
     * replacing it, then notifies the adapter.
     */
    private List<StatisShopSaleDetailDTO> mList;

    private DyxlAdapter mDyxlAdapter;

    /**
     * 时间框
     */
    private TimePickerView timePickerView;
    /**
     * 开始时间
     */
    private boolean isStart;

    /**
     * Latest summary from getShopSumSuccess, null until the first result arrives; while null, the
     * tv_ml and tv_zxse dialogs fall back to the cell text and the eye toggle leaves the cells
     * alone.
     */
    private StatisShopSaleSumDTO mSaleSumDTO;

    /**
     * 颜色
     */
    private int colorLabel;
    /**
     * Blue marks a descending sort label, green an ascending one, and colorLabel an unsorted one.
     */
    private int colorBlue;
    private int colorGreen;

    /**
     * 最近一次筛选条件，跳转筛选界面时传入
     */
    private DyxlSelectEvent mSelectEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.dyxl_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends its setup with
        // onRefresh, which uses it.
        mDyxlPresenter = new DyxlPresenter(this);
        initView();
    }

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        // Default query: page 1 of up to 100 rows, sortBy 1 with sortType 2, the same pair the
        // tv_xl_label handler sets for its descending state.
        mStatisSaleForm = new StatisSaleForm();
        mStatisSaleForm.setPageNum(1);
        mStatisSaleForm.setPageSize(100);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        // Both ends start as today, so the first query spans today from 00:00:00 to 23:59:59,
        // which matches the tv_day1 chip selected below.
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);
        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);

        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.rv_other_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mList = new ArrayList<>();
        mDyxlAdapter = new DyxlAdapter(mList, this);
        mRecyclerView.setAdapter(mDyxlAdapter);

        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvEye = xFindViewById(R.id.tv_eye);
        mTvKds = xFindViewById(R.id.tv_kds);

        // Initial chip matches the today-to-today range set above.
        mTvDay1.setSelected(true);

        mTvEye.setOnClickListener(this);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mTvZxse.setOnClickListener(this);
        mTvMl.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        // The first load runs before the picker and the event subscriptions are set up; it needs
        // only the form, the presenter and the refresh layout.
        onRefresh();
        /**
         * -----------------时间选择器--------------
         */
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Rejects future dates, then checks the picked day against the other end shown on screen
        // so the start never passes the end; on success only the form end chosen by isStart
        // changes.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A rejected pick returns before dismiss, so the picker stays open for another
                // choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Both sides are yyyy-MM-dd strings taken from the views; a true result
                    // triggers the start-after-end toast and leaves the form unchanged.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mStatisSaleForm.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
                    }
                } else {
                    if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mStatisSaleForm.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");
                    }
                }
                // Dismiss and refresh happen only after a valid pick; the chip sync below then
                // reflects the new range.
                timePickerView.dismiss();
                onRefresh();
                // Maps the displayed range back to a chip using negative codes, which change
                // selection without refetching. For example, start equal to getDay(-6) and end
                // equal to today selects tv_day3 via -4; any other range clears all chips via -1.
                if (StringUtil.isNotEmpty(mTvStartDate.getText().toString()) && StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                    String today = DateUtil.formatDate(new Date());
                    String yesterday = DateUtil.getDay(-1);
                    String last7Day = DateUtil.getDay(-6);
                    String last30Day = DateUtil.getDay(-29);
                    String start = mTvStartDate.getText().toString();
                    String end = mTvEndDate.getText().toString();
                    if (today.equals(start) && today.equals(end)) {
                        setSelect(-2);
                    } else if (yesterday.equals(start) && yesterday.equals(end)) {
                        setSelect(-3);
                    } else if (last7Day.equals(start) && today.equals(end)) {
                        setSelect(-4);
                    } else if (last30Day.equals(start) && today.equals(end)) {
                        setSelect(-5);
                    } else {
                        setSelect(-1);
                    }
                } else {
                    setSelect(-1);
                }
            }
        });

        /**
         * 筛选
         */
        mMainSubscription.add(AppHolder.getEventBus().ofType(DyxlSelectEvent.class).subscribe(event -> {
            // Stores the event so jumpToSelectFragment can pass it to the next filter screen, then
            // copies show type, shop and category into the form; dates and sort stay as they were.
            mSelectEvent = event;
            mStatisSaleForm.setShowType(event.getShowType());
            mStatisSaleForm.setShopId(event.getShopId());
            mStatisSaleForm.setCategoryId(event.getCategoryId());
            onRefresh();
        }));
        /**
         * 日期选择
         */
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(event -> {
            // Applies a new range to the stored strings, the form and both views before
            // refreshing, then syncs the chips the same way the picker callback does.
            mStartDate = event.getStartDate();
            mEndDate = event.getEndDate();
            mStatisSaleForm.setBegDate(event.getStartDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(event.getEndDate() + " 23:59:59");
            mTvStartDate.setText(mStartDate);
            mTvEndDate.setText(mEndDate);
            onRefresh();
            if (StringUtil.isNotEmpty(mTvStartDate.getText().toString()) && StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                String today = DateUtil.formatDate(new Date());
                String yesterday = DateUtil.getDay(-1);
                String last7Day = DateUtil.getDay(-6);
                String last30Day = DateUtil.getDay(-29);
                String start = mTvStartDate.getText().toString();
                String end = mTvEndDate.getText().toString();
                if (today.equals(start) && today.equals(end)) {
                    setSelect(-2);
                } else if (yesterday.equals(start) && yesterday.equals(end)) {
                    setSelect(-3);
                } else if (last7Day.equals(start) && today.equals(end)) {
                    setSelect(-4);
                } else if (last30Day.equals(start) && today.equals(end)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Returns early when Tools.isFastDoubleClick reports true, so such taps do nothing.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Each sort label cycles on repeated taps: unselected → descending (blue ↓, sortType
            // 2) → ascending (green ↑, sortType 1) → unselected with sortBy and sortType 0.
            // Activating a label resets the other three, so only one shows an arrow.
            case R.id.tv_xl_label:
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("销量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        //都不选就是影藏条件
                        mStatisSaleForm.setSortBy(0);
                        // The 0/0 pair never reaches the presenter: onRefresh below turns it back
                        // into sortBy 1, sortType 2. After the third tap, the list is sorted as it
                        // was at start while no label shows an arrow.
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("销量↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("销量↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            // Same three-state cycle as the tv_xl_label case, using sortBy 3.
            case R.id.tv_ml_label:
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMlLabel.setText("毛利");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
                        //都不选就是影藏条件
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMlLabel.setText("毛利↑");
                        tvMlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(3);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("毛利↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            // Same three-state cycle, using sortBy 4.
            case R.id.tv_mll_label:
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMllLabel.setText("毛利率");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
                        //都不选就是影藏条件
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMllLabel.setText("毛利率↑");
                        tvMllLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(4);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("毛利率↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.mine_pay_manage_back:
                // onBackPressed first dismisses an open date picker; RefreshPaymentEvent is then
                // posted for other subscribers of the bus.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            /**
             * 选择日期跳转
             */
            case R.id.rl_start_date:
            // Both date rows open the same range screen, seeded with the current range; a new
            // range is applied here by the KsNewDateEvent subscriber in initView.
            case R.id.rl_end_date:
                /**
                 * 跳转到日期选择界面
                 */
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data", true);
                bundle.putString("start_time", mStartDate);
                bundle.putString("end_time", mEndDate);
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("日期范围选择");
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.tv_eye:
                // Selected means profit is hidden, so the label then offers to show it again.
                mTvEye.setSelected(!mTvEye.isSelected());
                if (mTvEye.isSelected()) {
                    mTvEye.setText("显示毛利");
                } else {
                    mTvEye.setText("隐藏毛利");
                }
                // The adapter gets the same flag and is redrawn so list rows follow the summary
                // cells.
                if (mDyxlAdapter != null) {
                    mDyxlAdapter.setOpen(mTvEye.isSelected());
                    mDyxlAdapter.notifyDataSetChanged();
                }
                /**
                 *  毛利跟毛利率隐藏
                 */
                if (mSaleSumDTO != null) {
                    /**
                     * 毛利
                     */
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
                        // A UI string from the DTO is shown verbatim and never masked; only the
                        // numeric fallback follows the toggle.
                        mTvMl.setText(mSaleSumDTO.getGrossProfitUI());
                    } else {
                        double grossProfit = mSaleSumDTO.getGrossProfit().doubleValue();
                        if (mTvEye.isSelected()) {
                            //选中隐藏毛利
                            mTvMl.setText("***");
                        } else {
                            //显示毛利
                            mTvMl.setText(Tools.getPriceDeformatForW(grossProfit));
                        }
                    }
                    /**
                     * 毛利率
                     */
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitMarginUI())) {
                        mTvMll.setText(mSaleSumDTO.getGrossProfitMarginUI());
                    } else {
                        // The margin fallback multiplies the fraction by 100 before formatting;
                        // for example 0.25 becomes 25.0, then gets a % suffix.
                        if (mTvEye.isSelected()) {
                            //选中隐藏毛利
                            mTvMll.setText("***");
                        } else {
                            //显示毛利
                            mTvMll.setText(Tools.get2Number(mSaleSumDTO.getGrossProfitMargin().doubleValue() * 100) + "%");
                        }
                    }
                }
                break;
            //今天
            case R.id.tv_day1:
                // Positive codes set dates, form and chips and refetch, unlike the negative codes
                // used only for syncing.
                setSelect(0);
                break;
            //昨天
            case R.id.tv_day2:
                setSelect(1);
                break;
            //近7天
            case R.id.tv_day3:
                setSelect(2);
                break;
            //30天
            case R.id.tv_day4:
                setSelect(3);
                break;
            // Opens the full-profit dialog only when the cell holds an unmasked local fallback;
            // with a UI string present or the eye selected it returns with no dialog. Before any
            // summary arrives it repeats the cell text.
            case R.id.tv_ml:
                String message = "";
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
                        return;
                    }
                    if (mTvEye.isSelected()) {
                        return;
                    }
                    // Formats with Tools.getPriceDeformat, not the ForW variant used for the cell.
                    message = "毛利：" + Tools.getPriceDeformat(mSaleSumDTO.getGrossProfit().doubleValue());
                } else {
                    message = "毛利：" + mTvMl.getText().toString();
                }
                // Both listener bodies are empty, so neither button does extra work here.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", message, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {
                    }
                });
                break;
            // Same pattern as tv_ml, except that total sales are never masked.
            case R.id.tv_zxse:
                String text = "";
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalAmountUI())) {
                        return;
                    }
                    text = "总销售额：" + Tools.getPriceDeformat(mSaleSumDTO.getTotalAmount().doubleValue());
                } else {
                    text = "总销售额：" + mTvZxse.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", text, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {
                    }
                });
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            default:

                break;
        }
    }

    @Override
    public void getShopSuccess(PageInfo<StatisShopSaleDetailDTO> pageInfo) {
        // Stops the spinner first, so it clears even when the page carries no list.
        mSwipeRefreshLayout.setRefreshing(false);
        int kdsCount = 0;
        // A null list keeps the previous rows on screen but still resets tv_kds to 0.
        if (pageInfo.getList() != null) {
            mList.clear();
            mList.addAll(pageInfo.getList());
            mDyxlAdapter.notifyDataSetChanged();
            // Sums RealSaleCount per row and overall; for example, rows whose customer counts are
            // [2, 3] and [5] get kds 5 and 5, and tv_kds shows 10.
            for (StatisShopSaleDetailDTO statisShopSaleDetailDTO : mList) {
                int kdsTemp = 0;
                /**
                 * 累加实际销售数量
                 */
                for (StatisCustomerSaleDTO statisCustomerSaleDTO : statisShopSaleDetailDTO.getStatisCustomerSaleDTOList()) {
                    kdsCount += statisCustomerSaleDTO.getRealSaleCount();
                    kdsTemp += statisCustomerSaleDTO.getRealSaleCount();
                }
                statisShopSaleDetailDTO.setKds(kdsTemp);
            }
        }
        mTvKds.setText(kdsCount + "");
    }

    @Override
    public void getShopFail() {
        // Only stops the spinner; the current list and summary stay as they were.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getShopSumSuccess(StatisShopSaleSumDTO statisShopSaleSumDTO) {
        // Kept so the eye toggle and the summary-cell dialogs can reformat from it later.
        this.mSaleSumDTO = statisShopSaleSumDTO;
        // Each cell prefers the DTO's UI string and otherwise formats the raw number; only the
        // profit and margin fallbacks are masked by the eye toggle.
        if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalQtyUI())) {
            mTvXl.setText(mSaleSumDTO.getTotalQtyUI());
        } else {
            mTvXl.setText("" + mSaleSumDTO.getTotalQty());
        }
        if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalAmountUI())) {
            mTvZxse.setText(mSaleSumDTO.getTotalAmountUI());
        } else {
            double totalAmount = mSaleSumDTO.getTotalAmount().doubleValue();
            mTvZxse.setText(Tools.getPriceDeformatForW(totalAmount));
        }
        /**
         * 毛利
         */
        if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
            mTvMl.setText(mSaleSumDTO.getGrossProfitUI());
        } else {
            double grossProfit = mSaleSumDTO.getGrossProfit().doubleValue();
            if (mTvEye.isSelected()) {
                //选中隐藏毛利
                mTvMl.setText("***");
            } else {
                //显示毛利
                mTvMl.setText(Tools.getPriceDeformatForW(grossProfit));
            }
        }
        /**
         * 毛利率
         */
        if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitMarginUI())) {
            mTvMll.setText(mSaleSumDTO.getGrossProfitMarginUI());
        } else {
            if (mTvEye.isSelected()) {
                //选中隐藏毛利
                mTvMll.setText("***");
            } else {
                //显示毛利
                mTvMll.setText(Tools.get2Number(mSaleSumDTO.getGrossProfitMargin().doubleValue() * 100) + "%");
            }
        }
    }

    @Override
    public void getDialog(double temp, String tag) {
        String message = "";
        message = tag + "：" + Tools.getPriceDeformat(temp);
        if (tag.equals("毛利")) {
            if (mTvEye.isSelected()) {
                //选中隐藏毛利
                message = tag + "：***";
            }
        }
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", message, 0, "", "确定", new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Shows the spinner before issuing both requests; getShopSuccess and getShopFail are what
        // stop it.
        mSwipeRefreshLayout.setRefreshing(true);
        // Normalizes the deselected sort so every request carries a sort.
        if (mStatisSaleForm.getSortBy() == 0 && mStatisSaleForm.getSortType() == 0) {
            mStatisSaleForm.setSortBy(1);
            mStatisSaleForm.setSortType(2);
        }
        // Sum and list use the same form object, and their results come back through separate
        // callbacks.
        mDyxlPresenter.getStatisShopSum(mStatisSaleForm);
        mDyxlPresenter.getStatisShop(mStatisSaleForm);
    }

    /**
     * Codes -1 to -5 only update chip selection (none, then tv_day1 to tv_day4); codes 0 to 3 also
     * rewrite dates, form and views and then refresh. Any other code does nothing.
     */
    private void setSelect(int type) {

        switch (type) {
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            //昨天
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // getDay(-1) is used for both ends, so the range covers a single day.
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            //近7天
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // getDay(-6) to today; initView uses this same pair in both range-matching blocks
                // to recognize the tv_day3 chip, so all three places must change together.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            //30天
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                // getDay(-29) to today, the pair the range-matching blocks use to recognize
                // tv_day4.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open picker before the base handling, then returns whatever BaseFragment
        // decides.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * 跳转到筛选界面
     */
    private void jumpToSelectFragment() {
        // A new filter screen is created on every tap; the last DyxlSelectEvent, if any, goes in
        // as comm_data so that screen receives the previous choice.
        Fragment fragment = new DyxlSelectFragment();
        if (mSelectEvent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", mSelectEvent);
            fragment.setArguments(bundle);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Added over the fl_other_record container through the child manager and tagged by its
        // simple class name; commitNowAllowingStateLoss applies it at once and does not throw if
        // state was already saved.
        ft.add(R.id.fl_other_record, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitNowAllowingStateLoss();
    }
}
