/*
 * Shows a sales trend summary for a date range: totals for days, quantity, sales amount and profit
 * above a list of rows, with filters for shop, salesperson, date presets and a separate filter
 * screen. Every filter or sort change writes into the single StatisSaleForm mStatisSaleForm and
 * then calls onRefresh, which resets paging and asks XszsPresenter for the trend; the presenter
 * answers through getTrendSuccess or getTrendFail. The shop and salesperson pickers are built
 * lazily: the first tap asks the presenter for data, the success callback creates and shows the
 * popup, and later taps reuse it. Date and filter changes made elsewhere arrive as DateChooseEvent
 * and KsNewDateEvent on the app event bus and update the same form. initView must run after the
 * presenter exists, because it triggers the first load.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.XszsAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.p.statis.IXszsInterface;
import link.kuaishou.p.statis.XszsPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.common.StatisChartActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, as the click listener for every tappable header, chip and button,
 * and as the swipe-refresh listener, so all three roles share the fields below.
 */
public class XszsFragment extends BaseFragment implements IXszsInterface.IXszsView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Next page number to request. onRefresh puts 1 into the form and leaves this at 2; the
     * load-more listener posts its current value and then increments it.
     */
    private int pageNum = 1;
    private IXszsInterface.IXszsPresenter iZhdzPresenter;
    private XszsAdapter mKhxlAdapter;
    private TextView tvStartDate, tvEndDate;
    private String mStartDate, mEndDate;
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4, mTvShop;
    private TextView mTvXl, mTvZxse, mTvMl, mTvMll;
    /**
     * Single request object shared by every handler. It holds dates, shop, salesperson, sort and
     * the filters copied from DateChooseEvent, and is also serialized for the chart screen.
     */
    private StatisSaleForm mStatisSaleForm;
    /**
     * Last filter event received. jumpToSelectFragment reuses it to prefill the filter screen, and
     * part of it is cleared when the shop changes.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Raw totals behind the sales-amount and profit cells, kept so the tap dialogs can show the
     * full value instead of the 万 form.
     */
    private String mXse, mLr;
    /**
     * Copied from DateChooseEvent.isHideMl. When true, profit is shown as *** without a UI string,
     * its tap dialog is suppressed, and the adapter receives the same flag.
     */
    private boolean mIsOpen;
    private List<String> mPopList;
    private ShopCommPop shopCommPop;
    private MemberCommPop memberCommPop;
    /**
     * Members of every shop from the first member request, kept so later taps can pick the current
     * shop's members without a new request.
     */
    private List<StatisShopMemberAllDTO> memberAllDTOList;
    private TextView tvXlLabel, tvZxseLabel, tvMlLabel, tvMllLabel;
    private TextView tvSaler;
    /**
     * Last picked salesperson; cleared whenever a shop is picked from the popup.
     */
    private ShopMemberDTO currentMember;
    private int colorLabel, colorBlue,colorGreen;

    /**
     * Mirrors the shop id and name whenever the shop changes through the popup or a
     * DateChooseEvent.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the XML root view are not
        // applied.
        return inflater.inflate(R.layout.xszs_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because initView ends by calling onRefresh, which uses the
        // presenter.
        iZhdzPresenter = new XszsPresenter(this);
        initView();
    }


    private void initView() {
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        // Header colours: colorLabel for an idle sort header, colorBlue for the ↓ state and
        // colorGreen for the ↑ state.
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mStatisSaleForm = new StatisSaleForm();
        // Default request uses page size 15 and sortBy 1 with sortType 2. That is the same pair
        // the date header sets for its ↓ state, although no header is marked selected yet.
        mStatisSaleForm.setPageNum(pageNum);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        // The default range runs from DateUtil.getDay(-29) to today, which matches the fourth date
        // chip selected below and setSelect(3).
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        tvStartDate.setText(mStartDate);
        tvEndDate.setText(mEndDate);
        // 00:00:00 and 23:59:59 are appended so the whole first and last day fall inside the
        // range; every other place that sets dates does the same.
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        tvSaler = xFindViewById(R.id.tv_saler);
        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Starts empty; getTrendSuccess fills it.
        mKhxlAdapter = new XszsAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);
        //添加加载更多
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            // Guarded because getTrendSuccess turns load-more off after every response. When it is
            // on, the current pageNum goes into the form and is then incremented, so the first
            // load-more after a refresh asks for page 2.
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(pageNum++);
                iZhdzPresenter.getStatisTrend(mStatisSaleForm);
            }
        }, mRecyclerView);
        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay4.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        xFindViewById(R.id.mine_pay_select_shop_ll).setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        mTvMl.setOnClickListener(this);
        mTvMll.setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.tv_chart).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_saler).setOnClickListener(this);
        // Starts on all shops, whose id is the empty string. The salesperson picker refuses to
        // open while the id is empty.
        mTvShop.setText("全部门店");
        mStatisSaleForm.setShopId("");
        // Initial load with the default range and sort.
        onRefresh();
        // A DateChooseEvent replaces the dates and every filter in the form, including the shop,
        // and then reloads. The date chips are not re-highlighted, and the salesperson customerId
        // is left as it was.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(event -> {
            mChooseEvent = event;
            mIsOpen = event.isHideMl();
            mStatisSaleForm.setClothingNo(event.getClothingNo());
            mStatisSaleForm.setCsrCustomerId(event.getCsrId());
            mStartDate = event.getBegDate();
            mEndDate = event.getEndDate();
            mStatisSaleForm.setBegDate(event.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(event.getEndDate() + " 23:59:59");
            tvStartDate.setText(mStartDate);
            tvEndDate.setText(mEndDate);
            mStatisSaleForm.setCategoryId(event.getCategoryId());
            mStatisSaleForm.setSupplyId(event.getSupplyId());
            mStatisSaleForm.setSupplyNo(event.getSupplyNo());
            mStatisSaleForm.setLabel(event.getLabel());
            mStatisSaleForm.setStyle(event.getStyle());
            mStatisSaleForm.setCategory(event.getCategory());
            mStatisSaleForm.setSeason(event.getSeason());
            mStatisSaleForm.setBrand(event.getBrand());
            mStatisSaleForm.setDesigner(event.getDesigner());
            mStatisSaleForm.setYear(event.getYear());
            mStatisSaleForm.setBuyer(event.getBuyer());
            mStatisSaleForm.setSex(event.getSex());
            mStatisSaleForm.setShopId(event.getShopId());
            mStatisSaleForm.setShopName(event.getShopName());
            // The shop label and mShopIdDTO follow the event's shop, just as a popup pick would
            // set them.
            mTvShop.setText(mStatisSaleForm.getShopName());
            mShopIdDTO.setShopId(mStatisSaleForm.getShopId());
            mShopIdDTO.setShopName(mStatisSaleForm.getShopName());
            onRefresh();
        }));

        // KsNewDateEvent changes only the date range and reloads. Other filters and the chip
        // highlight stay unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(item -> {
            mStartDate = item.getStartDate();
            mEndDate = item.getEndDate();
            mStatisSaleForm.setBegDate(item.getStartDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(item.getEndDate() + " 23:59:59");
            tvStartDate.setText(mStartDate);
            tvEndDate.setText(mEndDate);
            onRefresh();
        }));

    }


    @Override
    public void onClick(View v) {
        // Branches that change the query write into mStatisSaleForm and end in onRefresh. The
        // popup, dialog and navigation branches do not reload.
        switch (v.getId()) {
            case R.id.fl_choose:
                jumpToSelectFragment();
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
            case R.id.mine_pay_select_shop_ll:
                // The first tap loads the shop list, and getMyShopsListSuccess builds and shows
                // the popup. Later taps only show the existing popup again.
                if (shopCommPop == null) {
                    iZhdzPresenter.getMyShopsList();
                } else {
                    shopCommPop.showAsDropDown(mTvShop);
                }
                break;
            case R.id.ll_saler:
                // Members are listed per shop, so a real shop must be chosen first. The "全部门店"
                // entry has an empty id and is rejected here.
                if (StringUtil.isEmpty(mStatisSaleForm.getShopId())) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                // The first tap loads the members of all shops at once. Later taps find the
                // current shop's list in memberAllDTOList and load it into the existing popup; if
                // no shop id matches, the popup keeps the list it already had.
                if (memberCommPop == null) {
                    iZhdzPresenter.getStatisShopMemberAll();
                } else {
                    for (StatisShopMemberAllDTO all : memberAllDTOList) {
                        if (all.getShopId().equals(mStatisSaleForm.getShopId())) {
                            memberCommPop.setData(all.getShopMemberDTOList());
                            break;
                        }
                    }
                    memberCommPop.showAsDropDown(tvSaler);
                }
                break;
            case R.id.rl_start_date:
            case R.id.rl_end_date:
                // Date-range picking is requested by posting a MineItemTest named 日期范围选择 with the
                // current dates on the event bus. This branch changes nothing in the form itself.
                MineItemTest test = new MineItemTest();
                //传递时间过去
                Bundle bundle = new Bundle();
                bundle.putString("start_time", mStartDate);
                bundle.putString("end_time", mEndDate);
                test.setBundle(bundle);
                test.setName("日期范围选择");
                AppHolder.getEventBus().onNext(test);
                break;
            case R.id.tv_chart:
                Bundle mBundle = new Bundle();
                // The chart screen receives the whole current form as JSON, so it sees the same
                // dates, shop, salesperson, filters and sort.
                mBundle.putString("comm_data", JsonUtil.toJson(mStatisSaleForm));
                //前端写死
                mBundle.putInt("comm_data_2", 2);
                Intent intent = new Intent(getActivity(), StatisChartActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            // Each of the four sort headers cycles idle → ↓ (sortType 2) → ↑ (sortType 1) → idle
            // (sortBy 0, sortType 0). sortBy is 1 for date/days, 2 for quantity, 3 for sales
            // amount and 4 for profit. Example: tapping 销量 three times sends 2/2, then 2/1, then
            // 0/0.
            case R.id.tv_xl_label:
                //选过就有东西变动
                if (tvXlLabel.isSelected()) {
                    // The step is chosen from the form's sortType rather than from the label text,
                    // so the header and the form must be changed together.
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("日期/天数");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("日期/天数↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    // Selecting a header resets the other three to idle, so only one header is
                    // ever highlighted. Because of the default form, the first tap here resends
                    // the 1/2 sort already loaded, but now with the header highlighted.
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("日期/天数↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                    //其他的设置为初始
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
            case R.id.tv_zxse_label:
                //选过就有东西变动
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
                    // Same cycle as the date header, with sortBy 2.
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("销量↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                    //其他的设置为初始
                    tvXlLabel.setText("日期/天数");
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
            case R.id.tv_ml_label:
                //选过就有东西变动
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
                    // Same cycle as the date header, with sortBy 3.
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("销售额↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);
                    //其他的设置为初始
                    tvZxseLabel.setText("销量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("日期/天数");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("利润");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_mll_label:
                //选过就有东西变动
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
                    // Same cycle as the date header, with sortBy 4.
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("利润↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);
                    //其他的设置为初始
                    tvZxseLabel.setText("销量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("销售额");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("日期/天数");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_ml:
                String str;
                // Uses the stored total when there is one, and a value containing "**" opens no
                // dialog at all. Without a stored total it falls back to the cell's current text.
                if (StringUtil.isNotEmpty(mXse)) {
                    if (mXse.contains("**")) {
                        return;
                    }
                    str = "销售额：" + Tools.getPriceDeformat(Double.valueOf(mXse));
                } else {
                    str = "销售额：" + mTvMl.getText().toString();
                }
                // The dialog only shows information; both button callbacks do nothing.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", str, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            case R.id.tv_mll:
                // Profit is hidden while mIsOpen is set, so no dialog is offered.
                if (mIsOpen) {
                    return;
                }
                String lr;
                if (StringUtil.isNotEmpty(mLr)) {
                    if (mLr.contains("**")) {
                        return;
                    }
                    lr = "利润：" + Tools.getPriceDeformat(Double.valueOf(mLr));
                } else {
                    lr = "利润：" + mTvMll.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", lr, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            case R.id.mine_pay_manage_back:
                // Leaves the screen first and then posts RefreshPaymentEvent on the bus.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1: the form gets 1 and pageNum is left at 2 for a later
        // load-more. The spinner is shown before the request, and either getTrendSuccess or
        // getTrendFail turns it off.
        pageNum = 1;
        mStatisSaleForm.setPageNum(pageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        iZhdzPresenter.getStatisTrend(mStatisSaleForm);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> currentShop) {
        // Prepends a "全部门店" entry with an empty shop id; picking it clears the shop filter. The
        // list passed in is changed in place.
        CurrentShopDTO aLl = new CurrentShopDTO();
        aLl.setShopName("全部门店");
        aLl.setShopId("");
        currentShop.add(0, aLl);
        shopCommPop = new ShopCommPop(getActivity(), currentShop, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO dto) {
                mTvShop.setText(dto.getShopName());
                mShopIdDTO.setShopId(dto.getShopId());
                mShopIdDTO.setShopName(dto.getShopName());
                // When all shops is picked or the shop really changes, the category and customer
                // filters are cleared in both the saved event and the form. Picking the same shop
                // keeps them. If no filter event exists yet, nothing is cleared here, not even in
                // the form.
                if (StringUtil.isEmpty(dto.getShopId()) || (!dto.getShopId().equals(mStatisSaleForm.getShopId()))) {
                    if (mChooseEvent != null) {
                        mChooseEvent.setCategoryId("");
                        mChooseEvent.setCategoryName("");
                        mStatisSaleForm.setCategoryId("");
                        mChooseEvent.setCsrName("");
                        mChooseEvent.setCsrId("");
                        mStatisSaleForm.setCsrCustomerId("");
                    }
                }
                mStatisSaleForm.setShopId(dto.getShopId());
                mStatisSaleForm.setShopName(dto.getShopName());
                //将数据保存在mStatisSaleForm中 门店变动查询
                mStatisSaleForm.setCustomerId("");
                currentMember = null;
                tvSaler.setText("全部店员");
                onRefresh();
            }
        });
        shopCommPop.showAsDropDown(mTvShop);
    }


    @Override
    public void getTrendSuccess(StatisTrendSaleDTO sale) {
        // Replaces the list with this response's rows, so a response is shown on its own and not
        // appended to earlier pages.
        mKhxlAdapter.setNewData(sale.getDetailDTOList());
        mKhxlAdapter.setOpen(mIsOpen);
        //停止刷新
        mSwipeRefreshLayout.setRefreshing(false);
        // Load-more is turned off after every response and a 没有更多数据~ footer is set, so the list is
        // treated as complete after one request.
        mKhxlAdapter.setEnableLoadMore(false);
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 10, 0, 10);
        tv.setText("没有更多数据~");
        mKhxlAdapter.setFooterView(tv);
        mKhxlAdapter.loadMoreComplete();
        // The summary cards prefer the server's preformatted *UI strings and fall back to the raw
        // numbers.
        mTvXl.setText(sale.getDayCount() + "天");
        if (StringUtil.isNotEmpty(sale.getTotalQtyUI())) {
            mTvZxse.setText(sale.getTotalQtyUI());
        } else {
            mTvZxse.setText(sale.getTotalQty() + "");
        }
        if (StringUtil.isNotEmpty(sale.getTotalAmountUI())) {
            mTvMl.setText(sale.getTotalAmountUI());
            mXse = sale.getTotalAmountUI();
        } else {
            mXse = String.valueOf(sale.getTotalAmount());
            // Amounts above 10000 are divided by 10000 and given a 万 suffix. For example, 25000
            // becomes 2.5 formatted by Tools.getPriceDeformat plus 万, while exactly 10000 is shown
            // unscaled. mXse keeps the raw value for the tap dialog.
            Double d = sale.getTotalAmount();
            if (d > 10000) {
                double value = d / 10000;
                mTvMl.setText(Tools.getPriceDeformat(value) + "万");
            } else {
                mTvMl.setText(Tools.getPriceDeformat(d));
            }
        }
        // Profit follows the same rules, with one difference: when there is no UI string and
        // mIsOpen is set, it shows *** and leaves mLr unchanged. A UI string is shown even when
        // mIsOpen is set.
        if (StringUtil.isNotEmpty(sale.getTotalGrossProfitUI())) {
            mTvMll.setText(sale.getTotalGrossProfitUI());
            mLr = sale.getTotalGrossProfitUI();
        } else if (mIsOpen) {
            mTvMll.setText("***");
        } else {
            Double d = sale.getTotalGrossProfit();
            mLr = String.valueOf(sale.getTotalGrossProfit());
            if (d > 10000) {
                double value = d / 10000;
                mTvMll.setText(Tools.getPriceDeformat(value) + "万");
            } else {
                mTvMll.setText(Tools.getPriceDeformat(d));
            }
        }
    }

    /**
     * On failure only the spinner stops; the list and the totals keep their previous values.
     */
    @Override
    public void getTrendFail() {
        //停止刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> shopMemberAll) {
        // Stores the members of every shop and prepends a "全部店员" entry with an empty customer id
        // to each shop's list in place, so later reuse in onClick already includes it. The popup
        // starts with the current shop's list, or an empty list if no shop id matches.
        memberAllDTOList = shopMemberAll;
        //展示“全部店员”
        List<ShopMemberDTO> All = new ArrayList<>();
        for (StatisShopMemberAllDTO all : memberAllDTOList) {
            List<ShopMemberDTO> data = all.getShopMemberDTOList();
            ShopMemberDTO aLl = new ShopMemberDTO();
            aLl.setCustomerId("");
            aLl.setCustomerName("全部店员");
            data.add(0, aLl);
            if (all.getShopId().equals(mStatisSaleForm.getShopId())) {
                All = data;
            }
        }
        memberCommPop = new MemberCommPop(getActivity(), All, new MemberCommPop.onShopClickListener() {
            @Override
            public void onShopClick(ShopMemberDTO dto) {
                // An empty customer id from 全部店员 removes the salesperson filter.
                currentMember = dto;
                //将数据保存在mStatisSaleForm中
                mStatisSaleForm.setCustomerId(dto.getCustomerId());
                tvSaler.setText(dto.getCustomerName());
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
     * Indexes 0 to 3 match the four date chips. Each highlights exactly one chip, writes its range
     * into the form with full-day times, updates the labels and reloads.
     */
    private void setSelect(int index) {
        switch (index) {
            // Negative indexes only change the highlight (-1 clears all four chips); they neither
            // touch the form nor reload.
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
            // Index 0 is today only, 1 is getDay(-1) alone, 2 is getDay(-6) to today, and 3 is
            // getDay(-29) to today.
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                tvStartDate.setText(mStartDate);
                tvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                tvStartDate.setText(mStartDate);
                tvEndDate.setText(mEndDate);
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
                tvStartDate.setText(mStartDate);
                tvEndDate.setText(mEndDate);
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
                tvStartDate.setText(mStartDate);
                tvEndDate.setText(mEndDate);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Opens XlzsSelectFragment as a child fragment over R.id.shop_pay_manage_frame and passes it
     * mChooseEvent, so filters chosen earlier are prefilled. The event is created on first use,
     * and its dates and shop are set from the current state. commitNowAllowingStateLoss runs the
     * transaction at once and does not throw if the state was already saved.
     */
    private void jumpToSelectFragment() {
        Fragment items = new XlzsSelectFragment();
        Bundle bundle = new Bundle();
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        mChooseEvent.setShopId(mStatisSaleForm.getShopId());
        mChooseEvent.setShopName(mStatisSaleForm.getShopName());
        items.setArguments(bundle);
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.add(R.id.shop_pay_manage_frame, items, items.getClass().getSimpleName());
        mTransaction.show(items);
        mTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Posts a MineItemTest named 商品统计 on the bus. The bundle with the data and a true flag is
     * attached only when data is non-null.
     */
    private void jumpToDataFragment(String data) {
        MineItemTest test = new MineItemTest();
        test.setName("商品统计");
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", data);
            bundle.putBoolean("comm_data_2", true);
            test.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(test);
    }

}
