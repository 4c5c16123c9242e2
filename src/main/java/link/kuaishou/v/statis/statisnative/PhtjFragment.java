/*
 * Shows sales statistics for a date range, for either all shops or one shop, as a paged, sortable
 * list under a summary header. A single StatisSaleForm holds the date range, shop id, sort column
 * and direction, and page number. The date tabs, the date-choice event, the shop popup, the sort
 * labels and load-more all edit that form and then ask the presenter for data. Each refresh sends
 * two requests, a summary and the first list page, and their results come back through the
 * IPhtjView callbacks. An empty shop id selects the all-shops adapter and header, a non-empty one
 * selects the per-shop pair, and the list callback swaps the RecyclerView adapter to match.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PhtjAdapter;
import link.kuaishou.adapter.PhtjShopAdapter;
import link.kuaishou.adapter.PhtjShopDataAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.PeiOutHistoryBean;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopDisClothingDTO;
import link.kuaishou.p.statis.IPhtjInterface;
import link.kuaishou.p.statis.PhtjPresenter;
import link.kuaishou.v.mine.goods.DateFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * One object serves as presenter view, click listener for every tab and label, and swipe-refresh
 * listener, so onClick dispatches on view id and onRefresh is the single reload entry point.
 */
public class PhtjFragment extends BaseFragment implements IPhtjInterface.IPhtjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every data request goes through this presenter, and its replies arrive through the IPhtjView
     * callbacks below.
     */
    private IPhtjInterface.IPhtjPresenter iZhdzPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvShop;//选择店铺
    //表头
    private TextView mTvXl;//销量
    private TextView mTvZxse;//销售金额
    private TextView mTvMl;//毛利
    private TextView mTvMll;//毛利率

    /**
     * The one request object used by every call. Date tabs, date events, shop choice, sort labels
     * and paging all change it in place, so each request carries all current filters.
     */
    private StatisSaleForm mStatisSaleForm;
    private PhtjAdapter mKhxlAdapter;
    private PhtjShopAdapter phtjShopAdapter;
    private String mStartDate;
    private String mEndDate;
    private DateChooseEvent mChooseEvent;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    private View mLlHj;
    private RecyclerView mRvPhHeader;
    private PhtjShopDataAdapter mPhtjShopDataAdapter;
    private View phShopHeader;
    private View mLlPhDetail;
    private TextView tvXlLabel;
    private TextView tvZxseLabel;
    private TextView tvMlLabel;
    private TextView tvMllLabel;
    /**
     * Sort label colours: colorLabel when a column is not sorted, colorBlue for descending,
     * colorGreen for ascending.
     */
    private int colorLabel;
    private int colorBlue;
    private int colorGreen;
    private View mHeaderView;
    private TextView mTvDisQty;
    private TextView mTvDisCount;
    private TextView tvMdName;
    private TextView tvMdNum;
    private TextView tvMdDs;
    /**
     * Page number the next load-more will request, kept one ahead of the last page asked for. It
     * is 1 only until the first onRefresh sets it to 2.
     */
    private int pageIndex = 1;

    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.phtj_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView registers listeners that call
        // it and ends with a shop-list request.
        iZhdzPresenter = new PhtjPresenter(this);
        initView();
    }

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);

        // Initial form: first page of 15 rows, an empty shop id meaning all shops, and today from
        // 00:00:00 to 23:59:59. mStartDate and mEndDate keep the bare dates for the picker.
        mStatisSaleForm = new StatisSaleForm();
        mStatisSaleForm.setPageNum(pageIndex);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShopId("");
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);

        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);

        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mKhxlAdapter = new PhtjAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);
        // Load-more is registered on both adapters; this is the all-shops adapter.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                // Sends the current pageIndex and then advances it. After a refresh this requests
                // page 2 and leaves pageIndex at 3; getStatisDisClothingFail steps it back on
                // failure.
                mStatisSaleForm.setPageNum(pageIndex++);
                iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
            }
        }, mRecyclerView);


        // The all-shops header holds a per-shop breakdown list and the overall totals. It is
        // inflated against the list's parent for layout params, is not attached there, and is
        // added to the adapter only once.
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.ph_header, (ViewGroup) mRecyclerView.getParent(), false);
        mLlHj = mHeaderView.findViewById(R.id.ll_hj);
        mRvPhHeader = mHeaderView.findViewById(R.id.rv_ph_header);
        mRvPhHeader.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPhtjShopDataAdapter = new PhtjShopDataAdapter(new ArrayList<>());
        mRvPhHeader.setAdapter(mPhtjShopDataAdapter);
        mTvDisQty = mHeaderView.findViewById(R.id.tv_dis_qty);
        mTvDisCount = mHeaderView.findViewById(R.id.tv_dis_count);
        if (mKhxlAdapter.getHeaderLayoutCount() == 0) {
            mKhxlAdapter.addHeaderView(mHeaderView);
        }

        // The single-shop header shows the chosen shop's name and totals. mLlPhDetail inside it is
        // later shown only when the first page has rows.
        phShopHeader = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.ph_shop_header, (ViewGroup) mRecyclerView.getParent(), false);
        mLlPhDetail = phShopHeader.findViewById(R.id.ll_ph_detail);
        tvMdName = phShopHeader.findViewById(R.id.tv_md_name);
        tvMdNum = phShopHeader.findViewById(R.id.tv_md_num);
        tvMdDs = phShopHeader.findViewById(R.id.tv_md_ds);
        phtjShopAdapter = new PhtjShopAdapter(new ArrayList<>());
        // Same paging as the all-shops listener, sharing the one pageIndex and form. A shop switch
        // therefore goes through onRefresh to reset both.
        phtjShopAdapter.setOnLoadMoreListener(() -> {
            if (phtjShopAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(pageIndex++);
                iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
            }
        }, mRecyclerView);
        if (phtjShopAdapter.getHeaderLayoutCount() == 0) {
            phtjShopAdapter.addHeaderView(phShopHeader);
        }
        phtjShopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_cz child reacts. It builds a query for that row's customer and posts
                // it on the event bus as a MineItemTest named 销售详情.
                if (view.getId() == R.id.tv_cz) {
                    StatisDisClothingDTO dto = (StatisDisClothingDTO) adapter.getData().get(position);

                    PeiOutHistoryBean bean = new PeiOutHistoryBean();
                    bean.setCustomerId(dto.getCustomerId());
                    bean.setOutType(1);
                    // The full timestamps are copied from the form, so the query covers exactly
                    // the range shown on this screen.
                    bean.setBegDate(mStatisSaleForm.getBegDate());
                    bean.setEndDate(mStatisSaleForm.getEndDate());

                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 17);
                    bundle.putSerializable("pei_data", bean);
                    bundle.putInt("comm_data_2", 9);
                    MineItemTest detail = new MineItemTest();
                    detail.setName("销售详情");
                    detail.setBundle(bundle);
                    AppHolder.getEventBus().onNext(detail);
                }
            }
        });

        // Start state: the sales-quantity column is shown as selected and sorted descending, as
        // sortBy 1 and sortType 2 on the form.
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvXlLabel.setSelected(true);
        tvXlLabel.setText("销量↓");
        tvXlLabel.setTextColor(colorBlue);

        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);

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
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);

        // Matches the empty shop id set on the form at startup.
        mTvShop.setText("全部门店");

        //监听时间选择器事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(mChooseEvent -> {
            // The lambda parameter shadows the field, hence the explicit this.
            this.mChooseEvent = mChooseEvent;
            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
            // Tab matching is plain string equality against DateUtil output, so a range counts as
            // a tab only when both ends read exactly the same. For example, DateUtil.getDay(-6)
            // through today matches the seven-day tab. A range with an empty end clears every tab.
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                String s = DateUtil.formatDate(new Date());
                String day = DateUtil.getDay(-1);
                String day1 = DateUtil.getDay(-6);
                String day2 = DateUtil.getDay(-29);
                String begDate = mChooseEvent.getBegDate();
                String endDate = mChooseEvent.getEndDate();
                // Negative tags only move the highlight and do not rewrite dates or refresh,
                // because the dates are already set and onRefresh follows below.
                if (s.equals(begDate) && s.equals(endDate)) {
                    setSelect(-2);
                } else if (day.equals(begDate) && day.equals(endDate)) {
                    setSelect(-3);
                } else if (day1.equals(begDate) && s.equals(endDate)) {
                    setSelect(-4);
                } else if (day2.equals(begDate) && s.equals(endDate)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }
            onRefresh();
        }));

        // true marks the startup load: the reply may lock the form to a sole shop, and it then
        // performs the first refresh.
        iZhdzPresenter.getMyShopsList(true);
    }

    @Override
    public void onClick(View view) {
        // Two switches run on the same id. The first handles navigation, the shop button and the
        // date tabs; the second handles the sort labels. Any id matches at most one case across
        // both.
        switch (view.getId()) {
            case R.id.fl_choose://选择日期
                jumpToSelectFragment();
                break;
            case R.id.mine_pay_manage_back:
                // Leaves the screen, then posts RefreshPaymentEvent on the event bus.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.mine_pay_select_shop_btn://顶部店铺切换
                // false makes the shop-list reply open the shop popup instead of refreshing.
                iZhdzPresenter.getMyShopsList(false);
                break;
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
        }

        switch (view.getId()) {
            // Each sort label cycles through three states. Not selected goes to descending
            // (sortType 2, blue), descending goes to ascending (sortType 1, green), and ascending
            // goes to off (sortBy 0, sortType 0). Selecting a label resets the other three to
            // plain text. sortBy is 1 for 销量, 2 for 总销售额, 3 for 毛利 and 4 for 毛利率.
            case R.id.tv_ml_label://毛利
                // The form's sortType is read as this label's direction, which holds because only
                // the selected label sets a non-zero sortBy and sortType.
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMlLabel.setText("毛利");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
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
                // Every sort change reloads from page 1.
                onRefresh();
                break;
            // Same three-state cycle as 毛利, with sortBy 4.
            case R.id.tv_mll_label://毛利率
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMllLabel.setText("毛利率");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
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
            // Same three-state cycle, with sortBy 1. This is the label selected at startup, so its
            // first tap switches to ascending.
            case R.id.tv_xl_label://销量
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("销量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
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
            // Same three-state cycle, with sortBy 2.
            case R.id.tv_zxse_label://总销售额
                if (tvZxseLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvZxseLabel.setText("总销售额");
                        tvZxseLabel.setTextColor(colorLabel);
                        tvZxseLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvZxseLabel.setText("总销售额↑");
                        tvZxseLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(2);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("总销售额↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // the first page is requested here, the next load-more requests page 2
        pageIndex = 2;
        mStatisSaleForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        // Both requests carry the same form. Only the list reply or a list failure turns the
        // spinner off.
        iZhdzPresenter.getStatisDisClothingSum(mStatisSaleForm);
        iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> mListData, boolean isInitHeadTitle) {
        // Startup path: a user with exactly one shop gets that shop's id in the form and label, so
        // the first load is per-shop. Otherwise the shop id stays empty, meaning all shops.
        if (isInitHeadTitle) {
            if (mListData != null && mListData.size() == 1) {
                mTvShop.setText(mListData.get(0).getShopName());
                mStatisSaleForm.setShopId(mListData.get(0).getShopId());
            }
            onRefresh();
        } else {
            // Popup path: an entry with an empty id named 全部门店 is inserted at index 0 of the
            // received list, so choosing it returns to all shops.
            CurrentShopDTO shopCenterDTO = new CurrentShopDTO();
            shopCenterDTO.setShopId("");
            shopCenterDTO.setShopName("全部门店");
            mListData.add(0, shopCenterDTO);
            new ShopCommPop(getActivity(), mListData, new ShopCommPop.onShopClickListener() {
                @Override
                public void onShopClick(CurrentShopDTO currentShopDTO) {
                    // A real shop also becomes the app-wide current shop, both locally and through
                    // setCurrentShop, whose success broadcasts events. Choosing all shops changes
                    // only this screen's form.
                    if (StringUtil.isNotEmpty(currentShopDTO.getShopId())) {
                        mTvShop.setText(currentShopDTO.getShopName());
                        mShopIdDTO.setShopId(currentShopDTO.getShopId());
                        mShopIdDTO.setShopName(currentShopDTO.getShopName());
                        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
                        AppHolder.setShopId(currentShopDTO.getShopId());
                        mStatisSaleForm.setShopId(currentShopDTO.getShopId());
                        iZhdzPresenter.setCurrentShop(currentShopDTO.getShopId());
                        onRefresh();
                    } else {
                        mTvShop.setText(currentShopDTO.getShopName());
                        mShopIdDTO.setShopId(currentShopDTO.getShopId());
                        mShopIdDTO.setShopName(currentShopDTO.getShopName());
                        mStatisSaleForm.setShopId(currentShopDTO.getShopId());
                        onRefresh();
                    }
                }
            }).showAsDropDown(mTvShop);
        }
    }

    @Override
    public void setShopSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> data) {
        // The adapter is chosen from the form's shop id when the reply arrives. A non-empty id
        // uses the per-shop adapter, which is put on the RecyclerView only if it is not already
        // there.
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            if (mRecyclerView.getAdapter() != phtjShopAdapter) {
                mRecyclerView.setAdapter(phtjShopAdapter);
            }
            // pageNum is read from the shared form, and 1 means a refresh. The rows then replace
            // the adapter contents, and the detail header shows only when there is at least one
            // row.
            if (mStatisSaleForm.getPageNum() == 1) {
                mLlPhDetail.setVisibility(data.getList() != null && data.getList().size() > 0 ? View.VISIBLE : View.GONE);
                phtjShopAdapter.setNewData(data.getList());
            }
            // The last page disables load-more and shows a 没有更多数据~ footer. Otherwise any footer is
            // removed and load-more is re-enabled, so a refresh after reaching the end restores
            // paging.
            if (!data.isHasNextPage()) {
                phtjShopAdapter.setEnableLoadMore(false);
                TextView footView = new TextView(getActivity());
                footView.setGravity(Gravity.CENTER);
                footView.setPadding(0, 10, 0, 10);
                footView.setText("没有更多数据~");
                phtjShopAdapter.setFooterView(footView);
            } else {
                phtjShopAdapter.removeAllFooterView();
                phtjShopAdapter.setEnableLoadMore(true);
            }
            // Only a refresh started the spinner, so only the page-1 branch stops it. Later pages
            // are appended to the adapter's existing data and redrawn.
            if (mStatisSaleForm.getPageNum() == 1) {
                phtjShopAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                phtjShopAdapter.getData().addAll(data.getList());
                phtjShopAdapter.notifyDataSetChanged();
                phtjShopAdapter.loadMoreComplete();
            }
        } else {
            // Same flow for all shops on mKhxlAdapter, without the detail-header toggle.
            if (mRecyclerView.getAdapter() != mKhxlAdapter) {
                mRecyclerView.setAdapter(mKhxlAdapter);
            }
            if (mStatisSaleForm.getPageNum() == 1) {
                mKhxlAdapter.setNewData(data.getList());
            }
            if (!data.isHasNextPage()) {
                mKhxlAdapter.setEnableLoadMore(false);
                TextView footView = new TextView(getActivity());
                footView.setGravity(Gravity.CENTER);
                footView.setPadding(0, 10, 0, 10);
                footView.setText("没有更多数据~");
                mKhxlAdapter.setFooterView(footView);
            } else {
                mKhxlAdapter.removeAllFooterView();
                mKhxlAdapter.setEnableLoadMore(true);
            }
            if (mStatisSaleForm.getPageNum() == 1) {
                mKhxlAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mKhxlAdapter.getData().addAll(data.getList());
                mKhxlAdapter.notifyDataSetChanged();
                mKhxlAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void getStatisDisClothingFail(String msg) {
        ToastUtils.showShort(msg);
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            pageIndex--;
            if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
                phtjShopAdapter.loadMoreFail();
            } else {
                mKhxlAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO data) {
        // Single shop: fills the shop header from the first entry of shopPickDTOList only, so that
        // list needs at least one entry here.
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            StatisShopDisClothingDTO statisShopDisClothingDTO = data.getShopPickDTOList().get(0);
            tvMdName.setText(statisShopDisClothingDTO.getShopName());
            tvMdNum.setText(statisShopDisClothingDTO.getDisQty() + "");
            tvMdDs.setText(statisShopDisClothingDTO.getDisCount() + "");
        } else {
            // All shops: the header list gets one row per shop. The totals row appears only with
            // more than one shop, and the overall outQty and outCount fill the total fields.
            mPhtjShopDataAdapter.setNewData(data.getShopPickDTOList());
            if (data.getShopPickDTOList().size() > 1) {
                mLlHj.setVisibility(View.VISIBLE);
            } else {
                mLlHj.setVisibility(View.GONE);
            }
            mTvDisQty.setText(data.getOutQty() + "");
            mTvDisCount.setText(data.getOutCount() + "");
        }
    }

    /**
     * Tags 0 to 3 come from tab taps: each highlights one tab, sets a whole-day range and
     * refreshes. Tags -2 to -5 mirror them for a range chosen through the date event and change
     * only the highlight. -1 clears all tabs, and other values do nothing.
     */
    private void setSelect(int tag) {
        switch (tag) {
            case -2://今日
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3://昨日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4://近七日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5://近三十日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -1://其他
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case 0://今日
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
            case 1://昨日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Yesterday is a single day, so both ends are DateUtil.getDay(-1).
                mEndDate = mStartDate = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2://近七日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // getDay(-6) through today is seven days, counting today.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3://近三十日
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                // Thirty days inclusive: today plus the 29 days before it.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
        }
    }

    //跳转到选择日期
    private void jumpToSelectFragment() {
        // Opens the date picker as a child fragment in shop_pay_manage_frame. It passes the
        // current bare-date range in the reused mChooseEvent under comm_data.
        DateFragment f = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("btn_pack", true);
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        f.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, f, f.getClass().getSimpleName());
        transaction.show(f);
        // commitNowAllowingStateLoss runs the transaction immediately and does not throw if the
        // fragment's state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }
}
