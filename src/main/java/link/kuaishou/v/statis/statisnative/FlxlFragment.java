/*
 * Shows a sortable, filterable table of sales per category, with header totals for category count,
 * quantity, sales amount and profit, and fetches its data through a presenter that answers via the
 * view callbacks. A single StatisSaleForm holds every request parameter. The date tabs, sort
 * labels, shop and category popups and the two event-bus subscriptions each edit that form and
 * then call onRefresh, which resets paging and asks the presenter for data. getTrendSuccess sorts
 * the returned rows locally by the form's current sort key and direction, fills the adapter and
 * writes the header figures. The shop and category popups are built after the first successful
 * fetch and reused on later taps.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.FlxlAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.CatetoryItemDTO;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisCatetorySaleDetailComparator;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.p.statis.FlxlPresenter;
import link.kuaishou.p.statis.IFlxlInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.common.StatisChartActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class FlxlFragment extends BaseFragment implements IFlxlInterface.IXszsView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request on load-more; onRefresh resets it to 2 because the refresh itself
     * always fetches page 1.
     */
    private int pageNum = 1;

    /**
     * Created in onViewCreated; every request goes through it, and results come back through the
     * IXszsView callbacks below.
     */
    private IFlxlInterface.IXszsPresenter iZhdzPresenter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FlxlAdapter mKhxlAdapter;

    /**
     * Shared request state: filters, date range, sort key and direction, shop, category type and
     * page settings all live here. Each getStatisTrend call sends it as it stands, so handlers
     * edit it before calling onRefresh.
     */
    private StatisSaleForm mStatisSaleForm;

    //选择器
    private TextView tvSaler;
    // 销售额
    private String mXse;
    // 利润
    private String mLr;

    // 头部右上角
    private TextView mTvShop;

    // 头部统计
    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;

    // 头部排序
    private TextView tvXlLabel;
    private TextView tvZxseLabel;
    private TextView tvMlLabel;
    private TextView tvMllLabel;

    // 头部日期
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;

    /**
     * Copied from DateChooseEvent.isHideMl(). When true, the profit total is masked as "***", taps
     * on it are ignored and the adapter is told through setOpen.
     */
    private boolean mIsOpen;

    /**
     * Date-only bounds of the current range, with no time part. The form gets them with 00:00:00
     * and 23:59:59 appended, and jumpToSelectFragment hands these plain dates to the filter
     * screen.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * Sort label colours: colorLabel when unsorted, colorBlue when descending, colorGreen when
     * ascending.
     */
    private int colorLabel;
    private int colorBlue;
    private int colorGreen;

    /**
     * Last filter event received. jumpToSelectFragment reuses it so the filter screen reopens with
     * the earlier choices, and creates an empty one on first use.
     */
    private DateChooseEvent mChooseEvent;

    /**
     * Built once in getMyShopsListSuccess. While it is null, a tap on the shop button fetches the
     * shop list instead of showing a popup.
     */
    private ShopCommPop shopCommPop;

    /**
     * Shared by the category chooser and the staff chooser; later taps on ll_saler show whichever
     * of them was built last.
     */
    private MemberCommPop memberCommPop;

    /**
     * Last per-shop staff list received in getStatisShopMemberAllSuccess.
     */
    private List<StatisShopMemberAllDTO> memberAllDTOList;

    /**
     * Last row picked in either the staff popup or the category popup.
     */
    private ShopMemberDTO currentMember;

    /**
     * Category rows rebuilt on each successful category fetch.
     */
    private List<ShopMemberDTO> mLbList;
    private List<String> mPopList;

    /**
     * Records the chosen shop's id and name on each shop pick; the request itself reads the shop
     * id from mStatisSaleForm.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flxl_fragment, null);
    }

    /**
     * The presenter must be created before initView, because initView ends with onRefresh, which
     * calls it at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iZhdzPresenter = new FlxlPresenter(this);
        initView();
    }

    /**
     * Reads the colours, seeds the request form with defaults, binds views and listeners, issues
     * the first load, then subscribes to the two filter/date events.
     */
    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mStatisSaleForm = new StatisSaleForm();
        // Defaults: page 1, 15 rows per page, sort key 2 (the one the 销量 label uses) with sort
        // type 2 (descending), and category type "1".
        mStatisSaleForm.setPageNum(pageNum);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setSortBy(2);
        mStatisSaleForm.setSortType(2);
        mStatisSaleForm.setCategoryType("1");
        // Both bounds start as today; with the time suffixes the range covers the whole day, from
        // 00:00:00 to 23:59:59 of the same date.
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        tvSaler = xFindViewById(R.id.tv_saler);

        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);

        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);

        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        // Must be bound before the onRefresh at the end of this method, since onRefresh turns on
        // its spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // 表格
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mKhxlAdapter = new FlxlAdapter(new ArrayList<>());

        mRecyclerView.setAdapter(mKhxlAdapter);

        // Sends the current pageNum, then increments it. After a refresh pageNum is 2, so the
        // first load-more asks for page 2 and leaves pageNum at 3. getTrendSuccess turns load-more
        // off after every result, so this only fires while the adapter still reports it enabled.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(pageNum++);
                iZhdzPresenter.getStatisTrend(mStatisSaleForm);
            }
        }, mRecyclerView);

        // 排序
        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);

        // 日期
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);

        // The today tab starts highlighted to match the default range set above.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);

        mTvShop.setOnClickListener(this);

        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        // Tapping the sales amount and profit totals opens a dialog with the unscaled figure (see
        // the tv_ml and tv_mll cases).
        mTvMl.setOnClickListener(this);
        mTvMll.setOnClickListener(this);

        xFindViewById(R.id.tv_chart).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);

        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_saler).setOnClickListener(this);

        // An empty shop id means all shops, which matches the first entry that
        // getMyShopsListSuccess prepends.
        mTvShop.setText("全部门店");
        mStatisSaleForm.setShopId("");

        // First load. It relies on the presenter, form and swipe layout prepared above.
        onRefresh();

        // Filter screen results: every filter is copied into the form. The date tab that matches
        // the chosen range is then highlighted without a refetch, and a single refresh runs at the
        // end.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            mChooseEvent = dateChooseEvent;
            mIsOpen = dateChooseEvent.isHideMl();
            mStatisSaleForm.setClothingNo(dateChooseEvent.getClothingNo());
            mStatisSaleForm.setCsrCustomerId(dateChooseEvent.getCsrId());
            mStatisSaleForm.setCustomerId(dateChooseEvent.getCusId());
            mStartDate = dateChooseEvent.getBegDate();
            mEndDate = dateChooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");

            // The negative codes only toggle the tab highlight, because the range has already been
            // set above. Example: begin = DateUtil.getDay(-6) and end = today matches the 7-day
            // preset, so setSelect(-4) highlights the third tab. Any other range, or a missing
            // date, clears every tab with -1.
            if (StringUtil.isNotEmpty(dateChooseEvent.getBegDate()) && StringUtil.isNotEmpty(dateChooseEvent.getEndDate())) {
                String today = DateUtil.formatDate(new Date());
                String yesterday = DateUtil.getDay(-1);
                String week = DateUtil.getDay(-6);
                String month = DateUtil.getDay(-29);
                String begDate = dateChooseEvent.getBegDate();
                String endDate = dateChooseEvent.getEndDate();
                if (today.equals(begDate) && today.equals(endDate)) {
                    setSelect(-2);
                } else if (yesterday.equals(begDate) && yesterday.equals(endDate)) {
                    setSelect(-3);
                } else if (week.equals(begDate) && today.equals(endDate)) {
                    setSelect(-4);
                } else if (month.equals(begDate) && today.equals(endDate)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }
            mStatisSaleForm.setSupplyId(dateChooseEvent.getSupplyId());
            mStatisSaleForm.setSupplyNo(dateChooseEvent.getSupplyNo());
            mStatisSaleForm.setLabel(dateChooseEvent.getLabel());
            mStatisSaleForm.setStyle(dateChooseEvent.getStyle());
            mStatisSaleForm.setCategory(dateChooseEvent.getCategory());
            mStatisSaleForm.setSeason(dateChooseEvent.getSeason());
            mStatisSaleForm.setBrand(dateChooseEvent.getBrand());
            mStatisSaleForm.setDesigner(dateChooseEvent.getDesigner());
            mStatisSaleForm.setYear(dateChooseEvent.getYear());
            mStatisSaleForm.setBuyer(dateChooseEvent.getBuyer());
            mStatisSaleForm.setSex(dateChooseEvent.getSex());
            onRefresh();
        }));

        // Date-only update: replaces the range and refreshes, but leaves the tab highlight
        // unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(event->{
            mStartDate = event.getStartDate();
            mEndDate = event.getEndDate();
            mStatisSaleForm.setBegDate(event.getStartDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(event.getEndDate() + " 23:59:59");
            onRefresh();
        }));
    }

    /**
     * One listener for every clickable view, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choose:
                // 跳转日期选择界面
                jumpToSelectFragment();
                break;
            // Category chooser. The first tap fetches the category list, and
            // getCatetoryListSuccess builds and shows the popup; later taps reuse the built popup.
            case R.id.ll_saler:
                // 选择类别
                if(memberCommPop == null){
                    //获取类别列表
                    iZhdzPresenter.getCatetoryList();
                }else {
                    memberCommPop.showAsDropDown(tvSaler);
                }
                break;
            // Posts RefreshPaymentEvent after leaving, so subscribers on the bus can reload.
            case R.id.mine_pay_manage_back:
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            // Same lazy pattern as the category chooser: fetch once, then reuse shopCommPop.
            case R.id.mine_pay_select_shop_btn:
                if(shopCommPop == null){
                    iZhdzPresenter.getMyShopsList();
                }else {
                    shopCommPop.showAsDropDown(mTvShop);
                }
                break;
            // The chart screen gets the whole request form as JSON under "comm_data", plus the
            // constant 3 under "comm_data_2", so it sees the same filters, dates and shop as this
            // list.
            case R.id.tv_chart: {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", JsonUtil.toJson(mStatisSaleForm));
                bundle.putInt("comm_data_2", 3);
                Intent intent = new Intent(getActivity(), StatisChartActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // Tabs 0 to 3 map to today, yesterday, the last 7 days and the last 30 days in
            // setSelect, which also refetches.
            case R.id.tv_day1:
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;
            // Each sort label cycles through three states. From unselected it goes to descending
            // (sortType 2, blue, ↓), then to ascending (sortType 1, green, ↑), then back to
            // cleared (sortBy and sortType both 0, plain text). Entering descending resets the
            // other three labels to plain text. This label uses sort key 3 (销售额, sales amount).
            case R.id.tv_ml_label:
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMlLabel.setText("销售额");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMlLabel.setText("销售额↑");
                        tvMlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(3);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("销售额↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);

                    tvZxseLabel.setText("销量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("分类数");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("利润");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                // Refreshes on every state change, so getTrendSuccess re-sorts with the new key.
                onRefresh();

                break;
            // Same three-state cycle, with sort key 1 (分类数).
            case R.id.tv_xl_label:
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("分类数");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("分类数↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("分类数↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);

                    tvZxseLabel.setText("销量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("销售额");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("利润");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            // Same cycle, with sort key 2 (销量), the form's default key.
            case R.id.tv_zxse_label:
                if (tvZxseLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvZxseLabel.setText("销量");
                        tvZxseLabel.setTextColor(colorLabel);
                        tvZxseLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvZxseLabel.setText("销量↑");
                        tvZxseLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(2);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("销量↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);

                    tvXlLabel.setText("分类数");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("销售额");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("利润");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            // Same cycle, with sort key 4 (利润).
            case R.id.tv_mll_label:
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMllLabel.setText("利润");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMllLabel.setText("利润↑");
                        tvMllLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(4);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("利润↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);

                    tvZxseLabel.setText("销量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("销售额");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("分类数");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();

                break;
            // Shows the full sales amount. When mXse is set, its raw value is formatted by
            // Tools.getPriceDeformat. Otherwise the header text is shown as displayed, which is
            // the case when the server sent a ready-made UI string and mXse was cleared. A value
            // containing "**" shows nothing.
            case R.id.tv_ml:
                String str = "";
                if (StringUtil.isNotEmpty(mXse)) {
                    if (mXse.contains("**")) {
                        return;
                    }
                    // Unlike the header, this is never scaled: a total above 10000 appears here in
                    // full, not in 万 units.
                    str = "销售额：" + Tools.getPriceDeformat(Double.valueOf(mXse));
                } else {
                    str = "销售额：" + mTvMl.getText().toString();
                }

                DialogUtil.getCenterMessageDialog(getActivity(), "提示", str,
                        0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {
                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            // Works like tv_ml for profit, but does nothing at all while profit is masked
            // (mIsOpen).
            case R.id.tv_mll:
                if (mIsOpen) {
                    return;
                }
                String lr = "";
                if (StringUtil.isNotEmpty(mLr)) {
                    if (mLr.contains("**")) {
                        return;
                    }
                    lr = "利润：" + Tools.getPriceDeformat(Double.valueOf(mLr));
                } else {
                    lr = "利润：" + mTvMll.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", lr,
                        0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {
                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Always reloads from page 1 with the current form, and primes pageNum so the next load-more
     * asks for page 2. Every filter, sort, date and shop change goes through here.
     */
    @Override
    public void onRefresh() {
        // 首页固定为 1，后续加载从第 2 页开始
        pageNum = 1 + 1;
        mStatisSaleForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        iZhdzPresenter.getStatisTrend(mStatisSaleForm);
    }

    /**
     * Prepends an "all shops" entry with an empty id to the received list, then builds, caches and
     * shows the shop popup. Picking a shop stores its id in the form and refetches.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        CurrentShopDTO resp = new CurrentShopDTO();
        resp.setShopName("全部门店");
        resp.setShopId("");
        list.add(0,resp);
        // 渲染窗口
        shopCommPop = new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO shopDTO) {
                mTvShop.setText(shopDTO.getShopName());
                mShopIdDTO.setShopId(shopDTO.getShopId());
                mShopIdDTO.setShopName(shopDTO.getShopName());
                mStatisSaleForm.setShopId(shopDTO.getShopId());
                onRefresh();
            }
        });
        shopCommPop.showAsDropDown(mTvShop);
    }

    /**
     * Sorts the returned rows locally by the form's current sortBy and sortType before passing
     * them to the adapter. Then it replaces the table contents, stops the spinner, turns load-more
     * off and adds a "no more data" footer.
     */
    @Override
    public void getTrendSuccess(StatisCategorySaleDTO trend) {
        Collections.sort(trend.getCategorySaleDetailDTOList(),new StatisCatetorySaleDetailComparator(mStatisSaleForm.getSortBy(),mStatisSaleForm.getSortType()));
        mKhxlAdapter.setNewData(trend.getCategorySaleDetailDTOList());
        mKhxlAdapter.setOpen(mIsOpen);
        mSwipeRefreshLayout.setRefreshing(false);
        mKhxlAdapter.setEnableLoadMore(false);
        TextView footerView = new TextView(getActivity());
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 10, 0, 10);
        footerView.setText("没有更多数据~");
        mKhxlAdapter.setFooterView(footerView);
        mKhxlAdapter.loadMoreComplete();

        // 头部统计
        mTvXl.setText(trend.getCategoryNum() + "");
        // Server-formatted UI strings take priority over the raw numbers when present.
        if (StringUtil.isNotEmpty(trend.getSaleCountUI())) {
            mTvZxse.setText(trend.getSaleCountUI());
        } else {
            mTvZxse.setText(trend.getTotalSaleQty() + "");
        }

        // When the UI string is used, mXse is set to null so the tv_ml dialog falls back to the
        // header text.
        if (StringUtil.isNotEmpty(trend.getTotalAmountUI())) {
            mTvMl.setText(trend.getTotalAmountUI());
            mXse = null;
        } else {
            mXse = String.valueOf(trend.getTotalSaleAmount());
            double xse = trend.getTotalSaleAmount().doubleValue();
            // Only above 10000 is the figure shown in 万 (ten-thousand) units. For example, 123456
            // becomes Tools.getPriceDeformat(12.3456) followed by 万, while exactly 10000 stays
            // unscaled.
            if(xse>10000){
                mTvMl.setText(Tools.getPriceDeformat(xse/10000)+"万");
            }else {
                mTvMl.setText(Tools.getPriceDeformat(xse));
            }
        }
        if (StringUtil.isNotEmpty(trend.getGrossProfitUI())) {
            mTvMll.setText(trend.getGrossProfitUI());
            mLr = null;
        } else {
            // When profit is masked, mLr keeps its previous value, but tv_mll taps are ignored
            // while mIsOpen is true.
            if (mIsOpen) {
                mTvMll.setText("***");
            } else {
                double lr = trend.getGrossProfit().doubleValue();
                mLr = String.valueOf(trend.getGrossProfit());
                if(lr>10000){
                    mTvMll.setText(Tools.getPriceDeformat(lr/10000)+"万");
                }else {
                    mTvMll.setText(Tools.getPriceDeformat(lr));
                }
            }
        }
    }

    /**
     * Only the spinner is stopped; the table and header keep their previous contents.
     */
    @Override
    public void getTrendFail() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the staff popup. Each shop's member list gets an "all staff" entry with an empty id
     * at index 0, and the list for the shop currently in the form is used. If no shop matches, the
     * popup gets an empty list. Picking a member sets the form's customer id and refetches.
     */
    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> memberAllDTOList) {
        this.memberAllDTOList = memberAllDTOList;
        List<ShopMemberDTO>  requestList = new ArrayList<>();
        for (StatisShopMemberAllDTO member : memberAllDTOList) {
            List<ShopMemberDTO> shopMemberDTOList = member.getShopMemberDTOList();
            ShopMemberDTO allMember = new ShopMemberDTO();
            allMember.setCustomerId("");
            allMember.setCustomerName("全部店员");
            shopMemberDTOList.add(0,allMember);
            if(member.getShopId().equals(mStatisSaleForm.getShopId())){
                requestList = shopMemberDTOList;
            }
        }
        // 渲染
        memberCommPop = new MemberCommPop(getActivity(),requestList, new MemberCommPop.onShopClickListener() {
            @Override
            public void onShopClick(ShopMemberDTO shopMemberDTO) {
                currentMember = shopMemberDTO;
                mStatisSaleForm.setCustomerId(shopMemberDTO.getCustomerId());
                tvSaler.setText(shopMemberDTO.getCustomerName());
                onRefresh();
            }
        });
        memberCommPop.showAsDropDown(tvSaler);

    }

    @Override
    public void getStatisShopMemberAllFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Reuses ShopMemberDTO rows for categories: the item value goes into customerId and the item
     * name into customerName, so the member popup can list them. A pick writes that value into the
     * form's categoryType, not its customer id. A null list builds nothing, so the next tap
     * fetches again.
     */
    @Override
    public void getCatetoryListSuccess(List<CatetoryItemDTO> catetoryItemDTOList) {
        if(catetoryItemDTOList != null){
            mLbList = new ArrayList<>();
            for(CatetoryItemDTO catetoryItemDTO : catetoryItemDTOList){
                ShopMemberDTO shopMemberDTO = new ShopMemberDTO();
                shopMemberDTO.setCustomerId(catetoryItemDTO.getItemValue());
                shopMemberDTO.setCustomerName(catetoryItemDTO.getItemName());
                mLbList.add(shopMemberDTO);
            }
            memberCommPop = new MemberCommPop(getActivity(),mLbList, new MemberCommPop.onShopClickListener() {
                @Override
                public void onShopClick(ShopMemberDTO shopMemberDTO) {
                    currentMember = shopMemberDTO;
                    mStatisSaleForm.setCategoryType(shopMemberDTO.getCustomerId());
                    tvSaler.setText(shopMemberDTO.getCustomerName());
                    onRefresh();
                }
            });
            memberCommPop.showAsDropDown(tvSaler);
        }
    }

    // 设置选中日期
    private void setSelect(int position) {
        // -1自定义个日期
        switch (position) {
            // Codes 0 to 3 set both the highlight and the date range, then refresh. 0 is today, 1
            // is yesterday, 2 is the last 7 days including today (getDay(-6) to today), and 3 is
            // the last 30 days (getDay(-29) to today).
            case 0:

                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                // Yesterday is both the start and the end, so the range covers that single day.
                mEndDate = mStartDate = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);

                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);

                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            // Codes -5 to -2 mirror tabs 3 to 0 but only change the highlight, because the caller
            // has already set the range and refreshes afterwards. -1 clears every tab for a custom
            // range.
            case -5:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);

                break;
            case -4:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);

                break;
            case -3:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                break;
            case -2:

                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                break;
            case -1:

                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the filter screen as a child fragment on top of this one. It is seeded with the
     * previous filter event, updated to the current dates, and the shop id is passed only when a
     * specific shop is chosen.
     */
    private void jumpToSelectFragment() {
        Fragment itemSelectFragment = new FlxlSelectFragment();

        Bundle bundle = new Bundle();
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        // Overwrites stale dates in the reused event, since the tabs and KsNewDateEvent change the
        // range without touching mChooseEvent.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);

        if(StringUtil.isNotEmpty(mStatisSaleForm.getShopId())){
            bundle.putString("shop_id", mStatisSaleForm.getShopId());
        }

        itemSelectFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, itemSelectFragment, itemSelectFragment.getClass().getSimpleName());
        transaction.show(itemSelectFragment);
        // Commits synchronously, without a state-loss check, so the fragment is attached before
        // this method returns.
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpToDataFragment(String sm) {
        MineItemTest test = new MineItemTest();
        test.setName("商品统计");

        if (sm != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", sm);
            bundle.putBoolean("comm_data_2", true);
            test.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(test);
    }

}
