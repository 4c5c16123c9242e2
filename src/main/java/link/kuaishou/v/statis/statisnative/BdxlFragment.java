/*
 * Shows paged statistics per clothing item, with replenishment ("补单") and sales totals, filtered
 * by date, shop, sort column and the criteria carried by a DateChooseEvent. Every filter control
 * writes into one shared StatisSaleForm and then calls onRefresh. onRefresh restarts paging and
 * asks the presenter for both the totals and the first page. The presenter's callbacks fill the
 * four header numbers and the adapter, and the adapter's load-more listener requests further pages
 * from the same form. Per-item actions cover image preview, a menu that expands size details or
 * opens item statistics, and an Excel export that is written on a background thread and then
 * shared to WeChat as a file.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.BdxlAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingReplenishSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.BdxlPresenter;
import link.kuaishou.p.statis.IBdxlInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.common.StatisChartActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class BdxlFragment extends BaseFragment implements IBdxlInterface.ISpxlView,
                                                         View.OnClickListener,
                                                         SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the next page number to request. onRefresh resets it to 1 and posts page 1, which
     * leaves it at 2. Each load-more posts the current value and then increments it, so the pages
     * go 1, 2, 3 and so on. A failed load-more rewinds it so the same page is asked for again.
     */
    private int                                          i = 1;
    /**
     * Text colours for the sort headers: the plain label colour when unsorted, blue for descending
     * ("↓") and green for ascending ("↑"). They are read once in initView.
     */
    private int                                          colorLabel;
    private int                                          colorBlue;
    private int                                          colorGreen;
    private BdxlAdapter                                 mKhxlAdapter;
    /**
     * The single request object that every filter, sort header, date chip and event mutates. Both
     * presenter calls in onRefresh send it, and the chart screen receives it as JSON. Changing one
     * criterion therefore keeps all the others.
     */
    private StatisSaleForm                               mStatisSaleForm;
    private IBdxlInterface.ISpxlPresenter               iZhdzPresenter;
    private TextView                                     mTvShop;
    private TextView                                     mTvXl, mTvZxse, mTvMl, mTvMll;
    private SwipeRefreshLayout                           mSwipeRefreshLayout;
    private RecyclerView                                 mRecyclerView;
    private TextView                                     mTvDay1;
    private TextView                                     mTvDay2;
    private TextView                                     mTvDay3;
    private TextView                                     mTvDay4;
    /**
     * Bare "yyyy-MM-dd" dates with no time part; the form holds the same dates with " 00:00:00"
     * and " 23:59:59" appended. They seed the date range passed to the select fragment.
     */
    private String                                       mStartDate;
    private String                                       mEndDate;
    /**
     * The last filter event received, or one created on demand. It is handed back to the select
     * fragment so that fragment opens with the current criteria.
     */
    private DateChooseEvent                              mChooseEvent;
    private boolean                                      mIsOpen;
    private TextView                                     tvXlLabel, tvZxseLabel, tvMlLabel, tvMllLabel;
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    private List<String>                                 mPopList;
    /**
     * The last totals from the server. The total-number click handlers read it to decide whether
     * to show a dialog; it is null until the first totals arrive.
     */
    private StatisClothingReplenishSumDTO               mSaleSumDTO;
    /**
     * Created lazily by regToWx the first time a file is shared, and then reused.
     */
    private IWXAPI                                       api;
    private static final String                          APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Creates the WeChat API handle for this activity and registers the app id with it.
     * shareExcelToWechat calls this only while api is still null.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root element's XML layout parameters are
        // not applied; attaching it is left to the fragment framework.
        return inflater.inflate(R.layout.bdxl_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends by calling
        // onRefresh, which calls the presenter.
        iZhdzPresenter = new BdxlPresenter(BdxlFragment.this);
        initView();
    }

    private void initView() {
        // Colours are resolved before any header label is styled, because the label setup below
        // uses colorBlue.
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);

        // The default request is page 1, 15 rows, show type 1, and sortBy 1 with sortType 2
        // (replenishment quantity, descending), for today only. The sortBy and sortType values
        // match the "补单量↓" header that is selected further down.
        mStatisSaleForm = new StatisSaleForm();
        mStatisSaleForm.setPageNum(i);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShowType(1);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);
        xFindViewById(R.id.mine_pay_select_shop_ll).setOnClickListener(this);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mKhxlAdapter = new BdxlAdapter(new ArrayList<>(), BdxlFragment.this);
        mRecyclerView.setAdapter(mKhxlAdapter);
        // Load-more uses the same form as the refresh, so it keeps every filter and sort and
        // changes only the page number. Example: after a refresh i is 2, so the first load-more
        // requests page 2 and leaves i at 3.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(i++);
                iZhdzPresenter.getClothingList(mStatisSaleForm);
            }
        }, mRecyclerView);
        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvXlLabel.setSelected(true);
        tvXlLabel.setText("补单量↓");
        tvXlLabel.setTextColor(colorBlue);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // Chip 1 (today) starts highlighted to match the default date range set above.
        mTvDay1.setSelected(true);

        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        mTvXl.setOnClickListener(this);
        mTvZxse.setOnClickListener(this);
        xFindViewById(R.id.tv_chart).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        // Starts with all shops: an empty shop id means no shop filter, the same value the "全部门店"
        // entry in the shop popup carries.
        mTvShop.setText("全部门店");
        mStatisSaleForm.setShopId("");
        onRefresh();
        // Receives filter events from the event bus. The subscription is added to
        // mMainSubscription so it is kept together with the fragment's other subscriptions. Each
        // event replaces every field it carries, including null or empty ones, then updates the
        // chip highlight and refreshes.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(DateChooseEvent.class)
                .subscribe(dateChooseEvent -> {
                    mChooseEvent = dateChooseEvent;
                    mIsOpen = dateChooseEvent.isHideMl();
                    mStatisSaleForm.setShowType(dateChooseEvent.getShowType());
                    mStatisSaleForm.setClothingNo(dateChooseEvent.getClothingNo());
                    mStatisSaleForm.setCustomerId(dateChooseEvent.getCusId());
                    mStatisSaleForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mStartDate = dateChooseEvent.getBegDate();
                    mEndDate = dateChooseEvent.getEndDate();
                    mStatisSaleForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mStatisSaleForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    // Works out which date chip the event's range matches, so the highlight agrees
                    // with the chosen dates. Negative ids in setSelect only change the highlight
                    // and never reload. Example: begin = today minus 6 days and end = today gives
                    // -4, which highlights chip 3. Any other range, or a missing date, clears all
                    // four chips.
                    if (StringUtil.isNotEmpty(dateChooseEvent.getBegDate()) && StringUtil.isNotEmpty(dateChooseEvent.getEndDate())) {
                        String today = DateUtil.formatDate(new Date());
                        String yestoday = DateUtil.getDay(-1);
                        String week = DateUtil.getDay(-6);
                        String month = DateUtil.getDay(-29);
                        String begDate = dateChooseEvent.getBegDate();
                        String endDate = dateChooseEvent.getEndDate();
                        if (today.equals(begDate) && today.equals(endDate)) {
                            setSelect(-2);
                        } else if (yestoday.equals(begDate) && yestoday.equals(endDate)) {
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
    }

    /**
     * Routes every click registered in initView. Header label clicks change the sort, chips change
     * the date range, and the shop row opens the shop list through the presenter.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_pay_manage_back: {
                // After leaving, a RefreshPaymentEvent is posted so that other subscribers on the
                // event bus can reload.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
            }
            break;
            case R.id.tv_chart: {
                Bundle bundle = new Bundle();
                // The chart screen gets the whole current filter as JSON under "comm_data",
                // together with the integer 4 under "comm_data_2".
                bundle.putString("comm_data", JsonUtil.toJson(mStatisSaleForm));
                Intent intent = new Intent(getActivity(), StatisChartActivity.class);
                bundle.putInt("comm_data_2", 4);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.fl_choose: {
                jumpToSelectFragment();
            }
            break;
            case R.id.tv_day1: {
                setSelect(0);
            }
            break;
            case R.id.tv_day2: {
                setSelect(1);
            }
            break;
            case R.id.tv_day3: {
                setSelect(2);
            }
            break;
            case R.id.tv_day4: {
                setSelect(3);
            }
            break;
            case R.id.tv_xl: {
                // A dialog showing the raw replenishment quantity appears only when the server
                // sent no formatted display string. When a formatted string exists the click does
                // nothing. Before any totals arrive, the dialog falls back to the text currently
                // shown in the header.
                String text = "";
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getReplenishQtyUI())) {
                        return;
                    } else {
                        text = "补单量：" + mSaleSumDTO.getReplenishQty();
                    }
                } else {
                    text = "补单量：" + mTvXl.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", text, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }
                    @Override
                    public void onClickSure() {

                    }
                });
            }
            break;
            // Each sort header cycles through three states. From unselected it goes to descending
            // (blue "↓", sortType 2) and resets the other three headers. From descending it goes
            // to ascending (green "↑", sortType 1). From ascending it goes back to unselected,
            // with sortBy and sortType set to 0. The sortBy codes are 1 for this header, 2 for
            // sales quantity, 3 for replenishment customers and 4 for sales customers.
            case R.id.tv_xl_label: {
                if (tvXlLabel.isSelected()) {
                    // The asc/desc check reads the shared form's sortType rather than state stored
                    // on the label. This works because only one header can be selected at a time.
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("补单量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        // Clearing the sort sends 0/0 here, but onRefresh turns that back into
                        // sortBy 1 descending before the request is made. The list therefore falls
                        // back to the default order while no header shows an arrow.
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("补单量↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("补单量↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                    //重置其他
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("补单客数");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("销售客数");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
            }
            break;
            case R.id.tv_zxse: {
                // Same rule as the replenishment total: the dialog appears only when the sum has
                // no formatted sales-quantity string.
                String text = "";
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getSaleQtyUI())) {
                        return;
                    } else {
                        text = "销售量：" + mSaleSumDTO.getSaleQty();
                    }
                } else {
                    text = "销售量：" + mTvZxse.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", text, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }
                    @Override
                    public void onClickSure() {

                    }
                });
            }
            break;
            // Same three-state cycle as the replenishment header, using sortBy 2.
            case R.id.tv_zxse_label: {
                if (tvZxseLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvZxseLabel.setText("销售量");
                        tvZxseLabel.setTextColor(colorLabel);
                        tvZxseLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvZxseLabel.setText("销售量↑");
                        tvZxseLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(2);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("销售量↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                    //重置其他
                    tvXlLabel.setText("补单量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("补单客数");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("销售客数");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
            }
            break;
            // Same three-state cycle, using sortBy 3 (replenishment customer count).
            case R.id.tv_ml_label: {
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMlLabel.setText("补单客数");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMlLabel.setText("补单客数↑");
                        tvMlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(3);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("补单客数↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);
                    //重置其他
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("补单量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("销售客数");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
            }
            break;
            // Same three-state cycle, using sortBy 4 (sales customer count).
            case R.id.tv_mll_label: {
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMllLabel.setText("销售客数");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMllLabel.setText("销售客数↑");
                        tvMllLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(4);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("销售客数↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);
                    //重置其他
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("补单客数");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("补单量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();
            }
            break;
            case R.id.mine_pay_select_shop_ll: {
                // The shop popup is shown only after the presenter returns the list, in
                // getMyShopsListSuccess.
                iZhdzPresenter.getMyShopsList();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Restarts from page 1 and asks for the totals and the first page together. Both requests get
     * the same form object, so both use the same filters. After this method, i is 2, ready for the
     * first load-more.
     */
    @Override public void onRefresh() {
        i = 1;
        mStatisSaleForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        // A cleared sort (0/0) is never sent. It is replaced by the default replenishment-quantity
        // descending order.
        if (mStatisSaleForm.getSortBy() == 0 && mStatisSaleForm.getSortType() == 0) {
            mStatisSaleForm.setSortBy(1);
            mStatisSaleForm.setSortType(2);
        }
        iZhdzPresenter.getClothingListSum(mStatisSaleForm);
        iZhdzPresenter.getClothingList(mStatisSaleForm);
    }

    /**
     * An "all shops" entry with an empty id is put first in the list the presenter returned, so
     * picking it removes the shop filter. Choosing any entry stores the shop, updates the label
     * and reloads from page 1.
     */
    @Override public void getMyShopsListSuccess(List<CurrentShopDTO> shopList) {
        CurrentShopDTO currentShopDTO = new CurrentShopDTO();
        currentShopDTO.setShopName("全部门店");
        currentShopDTO.setShopId("");
        shopList.add(0, currentShopDTO);
        ShopCommPop shopCommPopwindow = new ShopCommPop(getActivity(), shopList, new ShopCommPop.onShopClickListener() {
            @Override public void onShopClick(CurrentShopDTO describe) {
                mTvShop.setText(describe.getShopName());
                mShopIdDTO.setShopId(describe.getShopId());
                mShopIdDTO.setShopName(describe.getShopName());
                mStatisSaleForm.setShopId(describe.getShopId());
                onRefresh();
            }
        });
        shopCommPopwindow.showAsDropDown(mTvShop);
    }

    /**
     * Before the rows reach the adapter, each item's SKU list is grouped into color → (size →
     * quantity text). The quantity text is the formatted value when present, otherwise the number.
     * Both map levels are LinkedHashMaps, so the SKU order from the server is kept. Example:
     * (Red,S,2), (Red,M,1), (Blue,S,3) becomes {Red:{S:"2",M:"1"}, Blue:{S:"3"}}. A repeated color
     * and size pair keeps the later quantity.
     */
    @Override public void getClothingListSuccess(PageInfo<StatisClothingReplenishDTO> pageInfo) {

        if (pageInfo.getList() != null) {
            for (StatisClothingReplenishDTO statisClothingReplenishDTO : pageInfo.getList()) {
                // Items with no SKU list keep no color/size map. getMenu uses that missing map to
                // show the "此商品暂无补单" toast instead of expanding the row.
                if (statisClothingReplenishDTO.getSkuSaleDTOList() != null) {
                    List<StatisSkuDetailDTO> statisSkuDetailDTOList = statisClothingReplenishDTO.getSkuSaleDTOList();
                    Map<String, Map<String, String>> colorSizeMap = new LinkedHashMap<>();
                    for (StatisSkuDetailDTO statisSkuDetailDTO : statisSkuDetailDTOList) {
                        if (colorSizeMap.containsKey(statisSkuDetailDTO.getColorName())) {
                            colorSizeMap.get(statisSkuDetailDTO.getColorName())
                                    .put(statisSkuDetailDTO.getSizeName(),
                                            StringUtil.isNotEmpty(statisSkuDetailDTO.getQtyUI()) ? statisSkuDetailDTO.getQtyUI() :
                                                    String.valueOf(statisSkuDetailDTO.getQty()));
                        } else {
                            Map<String, String> sizeMap = new LinkedHashMap<>();
                            sizeMap.put(statisSkuDetailDTO.getSizeName(),
                                    StringUtil.isNotEmpty(statisSkuDetailDTO.getQtyUI()) ? statisSkuDetailDTO.getQtyUI() : String.valueOf(statisSkuDetailDTO.getQty()));
                            colorSizeMap.put(statisSkuDetailDTO.getColorName(), sizeMap);
                        }
                    }
                    statisClothingReplenishDTO.setColorSizeMapNative(colorSizeMap);
                }
            }
        }
        // Page 1 replaces the adapter data and re-opens it. Later pages are appended further down,
        // so a refresh never mixes old rows with new ones.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setOpen(true);
            mKhxlAdapter.setNewData(pageInfo.getList());
        }
        // On the last page, load-more is switched off and a "没有更多数据~" footer is added. When more
        // pages exist, any such footer is removed and load-more is switched back on. This also
        // covers a refresh after the end was reached earlier.
        if (!pageInfo.isHasNextPage()) {
            mKhxlAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mKhxlAdapter.setFooterView(textView);
        } else {
            mKhxlAdapter.removeAllFooterView();
            mKhxlAdapter.setEnableLoadMore(true);
        }
        // The swipe spinner started by onRefresh is stopped only for page 1. Later pages end
        // through loadMoreComplete alone.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKhxlAdapter.getData().addAll(pageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    /**
     * On a failed load-more, i is set back to the page that failed, so the next attempt asks for
     * that same page. Example: page 3 fails, i becomes 3, and the retry requests page 3 again. A
     * failed page 1 only stops the spinner.
     */
    @Override public void getCustomeListFail(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    /**
     * The sum is kept for the total-number click handlers. Formatted strings are preferred for the
     * two quantities, while the two customer counts are always shown as plain numbers.
     */
    @Override public void getClothingSumSuccess(StatisClothingReplenishSumDTO statisClothingSaleSumDTO) {
        mSaleSumDTO = statisClothingSaleSumDTO;
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getReplenishQtyUI())) {
            mTvXl.setText(statisClothingSaleSumDTO.getReplenishQtyUI());
        } else {
            mTvXl.setText(statisClothingSaleSumDTO.getReplenishQty() + "");
        }
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getSaleQtyUI())) {
            mTvZxse.setText(statisClothingSaleSumDTO.getSaleQtyUI());
        } else {
            mTvZxse.setText(statisClothingSaleSumDTO.getSaleQty() + "");
        }
        mTvMl.setText(statisClothingSaleSumDTO.getReplenishCsrNum() + "");
        mTvMll.setText(statisClothingSaleSumDTO.getSaleCsrNum() + "");
    }

    /**
     * Opens the preview only when at least one image came back, passing the URLs in the order
     * received.
     */
    @Override public void getImgeListSuccess(List<ImageUrlDto> imgList) {
        if (imgList != null && imgList.size() > 0) {
            ArrayList<String> imgUrlList = new ArrayList<>();
            for (ImageUrlDto url : imgList) {
                imgUrlList.add(url.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgUrlList);
        }
    }

    /**
     * Writing the .xls file runs on the IO scheduler. Hiding the wait dialog and sharing run on
     * the main thread. The error path also hides the dialog, so a failed export does not leave it
     * on screen. The subscription is added to mMainSubscription with the fragment's others.
     */
    @Override
    public void getExcelDataSuccess(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(toExcel(exportClothingSaleDetailDTO, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BdxlFragment.this.hideWaitDialog();
                        shareExcelToWechat(AppHolder.getApplicationContext(), s, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况.xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        BdxlFragment.this.hideWaitDialog();
                    }
                }));
    }

    /**
     * Wraps the clothing id in a ClothingIdForm and asks the presenter for that item's images.
     */
    @Override public void getImage(String clothingId) {
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Builds a two-entry menu for one row. Entry 0 toggles the row's size detail, and its label
     * reflects the current state. Entry 1 opens item statistics, but only when the "商品管理查看"
     * permission check passes.
     */
    @Override public void getMenu(StatisClothingReplenishDTO statisClothingSaleDTO, View view) {
        mPopList = new ArrayList<>();
        mPopList.add(statisClothingSaleDTO.isShowItem() ? "收起详情" : "展开详情");
        mPopList.add("数据统计");
        TextCommPop textCommPop = new TextCommPop(getActivity(), mPopList, new TextCommPop.onTextClickListener() {
            @Override public void onTextClick(int textId) {
                if (textId == 0) {
                    // The detail can only open when getClothingListSuccess built a color/size map
                    // for the item. The whole adapter is redrawn after the flag flips.
                    if (statisClothingSaleDTO.getColorSizeMapNative() == null) {
                        ToastUtils.showShort("此商品暂无补单");
                    } else {
                        statisClothingSaleDTO.setShowItem(!statisClothingSaleDTO.isShowItem());
                        mKhxlAdapter.notifyDataSetChanged();
                    }
                } else if (textId == 1) {
                    if (!Tools.checkPermission("商品管理查看"))
                        return;
                    jumpToDataFragment(statisClothingSaleDTO.getClothingId());
                }
            }
        });
        textCommPop.showUp(view);
    }

    /**
     * Ids -1 to -5 only set the chip highlight and are used when an event already carries its
     * dates: -1 clears all chips, and -2 to -5 highlight chips 1 to 4. Ids 0 to 3 come from chip
     * clicks: they also set the date range and reload. 0 is today, 1 is yesterday, 2 is the last 7
     * days (today minus 6 through today) and 3 is the last 30 days (today minus 29 through today).
     */
    private void setSelect(int selectId) {
        switch (selectId) {
            case -1: {
                //其它
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
            }
            break;
            case -2: {
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
            }
            break;
            case -3: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
            }
            break;
            case -4: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
            }
            break;
            case -5: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
            }
            break;
            case 0: {
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
            }
            break;
            case 1: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mEndDate = DateUtil.getDay(-1);
                mStartDate = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
            }
            break;
            case 2: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
            }
            break;
            case 3: {
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择日期
     */
    private void jumpToSelectFragment() {
        // The select fragment is added as a child fragment on top of this one. It receives the
        // last filter event with the current dates written into it, and the shop id only when a
        // specific shop is chosen. commitNowAllowingStateLoss runs the transaction at once and
        // does not throw if state was already saved.
        Fragment fragment = new BdxlSelectFragment();
        Bundle bundle = new Bundle();
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            bundle.putString("shop_id", mStatisSaleForm.getShopId());
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 跳转到数据统计
     */
    private void jumpToDataFragment(String clothingId) {
        // Navigation goes through the event bus rather than directly: a "商品统计" item is posted.
        // When an id is given, its bundle carries the clothing id under "comm_data" and true under
        // "comm_data_2".
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("商品统计");
        if (clothingId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", clothingId);
            bundle.putBoolean("comm_data_2", true);
            mineItemTest.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Writes the export into a "shareData" folder under the app's external files directory,
     * creating the folder first if needed. ExcelUtil fills the file, and the full path is returned
     * for sharing. The file name is the given title plus ".xls", so an export with the same name
     * overwrites the earlier file.
     */
    private String toExcel(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO, String fileName) {
        String path = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String name = "/" + fileName + ".xls";
        path += name;//文件路径
        ExcelUtil.initExcelGoodsSale(path, exportClothingSaleDetailDTO);
        return path;
    }

    /**
     * Shares the file as a WeChat file message to a chat session. The "file path" is actually the
     * content URI string from getFileUri, which is null when the file does not exist. The
     * transaction id is the current time in milliseconds. The API handle is created on first use.
     */
    private void shareExcelToWechat(Context context, String path, String title) {
        File file = new File(path);
        String filePath = getFileUri(context, file);

        //初始化一个WXFileObject对象
        WXFileObject fileObject = new WXFileObject();
        //文件的路径地址
        fileObject.filePath = filePath;

        //用WXFileObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;

        //设置标题，微信会显示为文件名
        msg.title = title;
        //设置内容，微信会直接显示为内容
        msg.description = "导出数据";

        //发送Req给微信
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());//用于表示请求的唯一标识
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneSession = 分享给朋友 or WXSceneTimeline = 分享到朋友圈
        if (api == null) {
            regToWx();
        }
        api.sendReq(req);
    }

    /**
     * Turns the file into a FileProvider content URI and grants the package "com.tencent.mm" read
     * access to it, so WeChat can open a file in this app's storage. The authority string must
     * match a FileProvider declared by the app, and FileProvider rejects files outside its
     * configured paths. The method returns null for a null or missing file.
     */
    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }


}
