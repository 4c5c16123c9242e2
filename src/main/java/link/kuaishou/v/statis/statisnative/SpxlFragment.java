/*
 * Shows a goods sales ranking for a chosen store and date range: a summary header of quantity,
 * sales amount, gross profit and margin, and a paged, sortable list of goods. A single
 * StatisSaleForm holds every filter, sort and page setting; the date buttons, sort labels, store
 * picker and the DateChooseEvent bus subscription all edit it and then call onRefresh. onRefresh
 * asks the presenter for the summary and for page 1; the load-more callback asks for later pages.
 * Results come back through the ISpxlView callbacks, which fill the header and adapter. From a
 * row's menu a goods item's sales detail can be exported to an .xls file and sent as a WeChat chat
 * file, or its statistics page opened.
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
import link.kuaishou.adapter.SpxlAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.ISpxlInterface;
import link.kuaishou.p.statis.SpxlPresenter;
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

public class SpxlFragment extends BaseFragment implements ISpxlInterface.ISpxlView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Presenter that runs every request; it must exist before initView calls onRefresh.
     */
    private ISpxlInterface.ISpxlPresenter iZhdzPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;           //下拉刷新
    private RecyclerView mRecyclerView;
    private SpxlAdapter mKhxlAdapter;
    /**
     * Number of the next page to request: onRefresh sets it to 2 after asking for page 1, and each
     * load-more uses it and moves it on by one.
     */
    private int i = 1;
    private TextView mTvShop;
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4;
    private StatisSaleForm mStatisSaleForm;
    private String mStartDate, mEndDate;
    private TextView mTvXl, mTvZxse, mTvMl, mTvMll;
    private TextView tvXlLabel, tvZxseLabel, tvMlLabel, tvMllLabel;
    private int colorLabel, colorBlue, colorGreen;
    private List<String> mPopList;
    private DateChooseEvent mChooseEvent;
    /**
     * True when the last DateChooseEvent asked to hide gross profit; it masks the profit and
     * margin header values as "***", blocks the profit dialog and is passed to the adapter.
     */
    private boolean mIsOpen;
    /**
     * Latest summary from getClothingSumSuccess; null until the first summary arrives, which
     * changes what the two amount dialogs show.
     */
    private StatisClothingSaleSumDTO mSaleSumDTO;
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the fragment container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.spxl_fragment, null);
        // Registers with WeChat here so the api field is set before any export can reach
        // shareExcelToWechat.
        regToWx();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView because initView ends by calling onRefresh,
        // which uses it at once.
        iZhdzPresenter = new SpxlPresenter(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mStatisSaleForm = new StatisSaleForm();

        // Default query: page 1 of 15 rows, sorted by sales quantity (sortBy 1) descending
        // (sortType 2), which matches the "销量↓" label set below.
        mStatisSaleForm.setPageNum(i);  //当前页数
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShowType(1);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // The day strings are padded to cover whole days, so today gives a range from 00:00:00 to
        // 23:59:59 of the same date.
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        // 点此选择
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
        mKhxlAdapter = new SpxlAdapter(new ArrayList<>(), this);
        mRecyclerView.setAdapter(mKhxlAdapter);
        // Load-more sends the current value of i and then increments it; after a refresh i is 2,
        // so the first load-more asks for page 2 and leaves i at 3.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(i++);
                iZhdzPresenter.getClothingList(mStatisSaleForm);
            }
        }, mRecyclerView);


        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvXlLabel.setSelected(true);
        tvXlLabel.setText("销量↓");
        tvXlLabel.setTextColor(colorBlue);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);

        //日期选择
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay1.setSelected(true);     //默认来到此处 选择今天
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        mTvZxse.setOnClickListener(this);
        mTvMl.setOnClickListener(this);
        //图表页面
        xFindViewById(R.id.tv_chart).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        mTvShop.setText("全部门店");
        // An empty shop id stands for all stores, matching the "全部门店" entry added to the store
        // list.
        mStatisSaleForm.setShopId("");
        onRefresh();
        // Applies filters posted on the event bus: every field of the event is copied into the
        // form, the dates are padded to whole days and one refresh is made at the end.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(mChooseEvent -> {
            // The lambda parameter has the same name as the field, so the explicit this is what
            // stores the event.
            this.mChooseEvent = mChooseEvent;
            mIsOpen = mChooseEvent.isHideMl();
            mStatisSaleForm.setShowType(mChooseEvent.getShowType());
            mStatisSaleForm.setClothingNo(mChooseEvent.getClothingNo());
            mStatisSaleForm.setCustomerId(mChooseEvent.getCusId());
            mStatisSaleForm.setCsrCustomerId(mChooseEvent.getCsrId());
            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
            mStatisSaleForm.setCategoryId(mChooseEvent.getCategoryId());
            // Maps the posted range back onto the preset buttons: the offsets -1, -6 and -29 match
            // the ones setSelect uses for yesterday, last week and last month, and any other range
            // clears all four. Negative codes only change the highlight, so no extra refresh runs
            // here.
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                String toDay = DateUtil.formatDate(new Date());
                String lastDay = DateUtil.getDay(-1);
                String lastWeek= DateUtil.getDay(-6);
                String lastMonth= DateUtil.getDay(-29);
                String begDate=mChooseEvent.getBegDate();
                String endDate=mChooseEvent.getEndDate();
                if(toDay.equals(begDate)&&toDay.equals(endDate)){
                    setSelect(-2);
                }else if(lastDay.equals(begDate)&&lastDay.equals(endDate)){
                    setSelect(-3);
                }else if(lastWeek.equals(begDate)&&toDay.equals(endDate)){
                    setSelect(-4);
                }else if(lastMonth.equals(begDate)&&toDay.equals(endDate)){
                    setSelect(-5);
                }else{
                    setSelect(-1);
                }
            }else{
                setSelect(-1);
            }
            mStatisSaleForm.setSupplyId(mChooseEvent.getSupplyId());
            mStatisSaleForm.setSupplyNo(mChooseEvent.getSupplyNo());
            mStatisSaleForm.setLabel(mChooseEvent.getLabel());
            mStatisSaleForm.setStyle(mChooseEvent.getStyle());
            mStatisSaleForm.setCategory(mChooseEvent.getCategory());
            mStatisSaleForm.setSeason(mChooseEvent.getSeason());
            mStatisSaleForm.setBrand(mChooseEvent.getBrand());
            mStatisSaleForm.setDesigner(mChooseEvent.getDesigner());
            mStatisSaleForm.setYear(mChooseEvent.getYear());
            mStatisSaleForm.setBuyer(mChooseEvent.getBuyer());
            mStatisSaleForm.setSex(mChooseEvent.getSex());
            mStatisSaleForm.setShopId(mChooseEvent.getShopId());
            mStatisSaleForm.setShopName(mChooseEvent.getShopName());
            // The shop label and the shop DTO follow the event, which may carry another store than
            // the one shown.
            mTvShop.setText(mStatisSaleForm.getShopName());
            mShopIdDTO.setShopId(mStatisSaleForm.getShopId());
            mShopIdDTO.setShopName(mStatisSaleForm.getShopName());
            onRefresh();
        }));


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_pay_select_shop_ll:
                // The store list arrives in getMyShopsListSuccess, which opens the picker.
                iZhdzPresenter.getMyShopsList();
                break;
            case R.id.tv_day1://今天
                setSelect(0);
                break;
            case R.id.tv_day2://昨天
                setSelect(1);
                break;
            case R.id.tv_day3://近一周
                setSelect(2);
                break;
            case R.id.tv_day4://近一月
                setSelect(3);
                break;
            case R.id.tv_zxse:
                String text;
                // With a summary loaded, a server-supplied display string stops the dialog.
                // Otherwise the dialog shows the full amount from getPriceDeformat, while the
                // header uses getPriceDeformatForW. Before any summary it repeats the header text.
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
            case R.id.tv_ml:
                String text2;
                if (mSaleSumDTO != null) {
                    // Same rules as the sales amount dialog, and nothing is shown when gross
                    // profit is hidden.
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
                        return;
                    }
                    if (mIsOpen) {
                        return;
                    } else {
                        text2 = "毛利：" + Tools.getPriceDeformat(mSaleSumDTO.getGrossProfit().doubleValue());
                    }
                } else {
                    text2 = "毛利：" + mTvMl.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", text2, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            case R.id.tv_chart://图形
                Bundle bundle = new Bundle();
                // The chart screen gets the whole current filter, sort and page included, as JSON
                // under "comm_data".
                bundle.putString("comm_data", JsonUtil.toJson(mStatisSaleForm));
                Intent intent = new Intent(getActivity(), StatisChartActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Each sort label cycles through three states: unselected to descending (sortType 2,
            // blue ↓), descending to ascending (sortType 1, green ↑), ascending to off (sortBy and
            // sortType 0). Choosing a label resets the other three. sortBy is 1 for quantity, 2
            // for sales amount, 3 for profit and 4 for margin.
            case R.id.tv_xl_label:
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("销量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        // Turning the sort off leaves 0/0 only briefly: onRefresh turns it into
                        // quantity descending before the request, though no label is highlighted.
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
            case R.id.tv_zxse_label:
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
            case R.id.tv_ml_label:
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
                onRefresh();
                break;
            case R.id.tv_mll_label:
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
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.fl_choose://条件选择
                jumpToSelectFragment();
                break;
            case R.id.mine_pay_manage_back:
                onBackPressed();
                // The event is posted after leaving so listeners on the previous screen can
                // reload.
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;

        }

    }

    @Override
    public void onRefresh() {
        // Resets paging: page 1 is sent and i moves to 2, so the next load-more asks for page 2.
        i = 1;
        mStatisSaleForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        // A form with sort turned off (both 0) is sent as quantity descending, so a request always
        // carries a real sort.
        if (mStatisSaleForm.getSortBy() == 0 && mStatisSaleForm.getSortType() == 0) {
            mStatisSaleForm.setSortBy(1);
            mStatisSaleForm.setSortType(2);
        }
        // Summary and list are requested together; they return through getClothingSumSuccess and
        // getClothingListSuccess in no fixed order.
        iZhdzPresenter.getClothingListSum(mStatisSaleForm);
        iZhdzPresenter.getClothingList(mStatisSaleForm);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> dtoList) {
        // Adds an "all stores" entry with an empty id at the top; this changes the list passed in.
        CurrentShopDTO shopDTO = new CurrentShopDTO();
        shopDTO.setShopName("全部门店");
        shopDTO.setShopId("");
        dtoList.add(0, shopDTO);
        ShopCommPop shopCommPop = new ShopCommPop(getActivity(), dtoList, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO currentShopDTO) {
                mTvShop.setText(currentShopDTO.getShopName());
                mShopIdDTO.setShopId(currentShopDTO.getShopId());
                mShopIdDTO.setShopName(currentShopDTO.getShopName());
                //选择全部门店或切换到其他门店时 重置分类和营业员条件
                if (StringUtil.isEmpty(currentShopDTO.getShopId()) || !currentShopDTO.getShopId().equals(mStatisSaleForm.getShopId())) {
                    if (mChooseEvent != null) {
                        mChooseEvent.setCategoryId("");
                        mChooseEvent.setCategoryName("");
                        mStatisSaleForm.setCategoryId("");
                        mChooseEvent.setCsrName("");
                        mChooseEvent.setCsrId("");
                        mStatisSaleForm.setCsrCustomerId("");
                    }
                }
                // The new store is written to the form after the comparison above, which needs the
                // old id.
                mStatisSaleForm.setShopId(currentShopDTO.getShopId());
                mStatisSaleForm.setShopName(currentShopDTO.getShopName());
                onRefresh();
            }
        });
        shopCommPop.showAsDropDown( mTvShop);
    }

    //商品列表
    @Override
    public void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> dto) {
        // Builds, for each goods item, a map from colour to a map from size to quantity;
        // LinkedHashMap keeps the server's order for rows and columns. A repeated colour and size
        // pair keeps the later quantity. The server's display string wins over the raw number.
        if (dto.getList() != null) {
            for (StatisClothingSaleDTO statisClothingSaleDTO : dto.getList()) {
                // Items with no SKU list keep a null map, which getMenu treats as "no sales" when
                // detail is toggled.
                if (statisClothingSaleDTO.getSkuSaleDTOList() != null) {
                    List<StatisSkuDetailDTO> skuSaleDTOList = statisClothingSaleDTO.getSkuSaleDTOList();
                    Map<String, Map<String, String>> colorSizeMapNative = new LinkedHashMap<>();
                    for (StatisSkuDetailDTO skuDetailDTO : skuSaleDTOList) {
                        if (colorSizeMapNative.containsKey(skuDetailDTO.getColorName())) {
                            colorSizeMapNative.get(skuDetailDTO.getColorName()).put(skuDetailDTO.getSizeName(), StringUtil.isNotEmpty(skuDetailDTO.getQtyUI()) ? skuDetailDTO.getQtyUI() : String.valueOf(skuDetailDTO.getQty()));
                        } else {
                            Map<String, String> stringMap = new LinkedHashMap<>();
                            stringMap.put(skuDetailDTO.getSizeName(), StringUtil.isNotEmpty(skuDetailDTO.getQtyUI()) ? skuDetailDTO.getQtyUI() : String.valueOf(skuDetailDTO.getQty()));
                            colorSizeMapNative.put(skuDetailDTO.getColorName(), stringMap);
                        }
                    }
                    statisClothingSaleDTO.setColorSizeMapNative(colorSizeMapNative);
                }
            }
        }
        // Only the first page replaces the adapter data and passes the current hide-profit flag;
        // later pages are appended further down.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setOpen(mIsOpen);
            mKhxlAdapter.setNewData(dto.getList());
        }
        // On the last page, load-more is turned off and a "no more data" footer is added;
        // otherwise old footers are removed so that footer never shows above more rows.
        if (!dto.isHasNextPage()) {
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

        //分页刷新
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKhxlAdapter.getData().addAll(dto.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCustomeListFail(String mag) {
        // The pull-to-refresh spinner is stopped. A failed later page marks load-more failed and
        // puts the page counter back so a retry asks for the same page.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    //汇总数据
    @Override
    public void getClothingSumSuccess(StatisClothingSaleSumDTO statisClothingSaleSumDTO) {
        this.mSaleSumDTO = statisClothingSaleSumDTO;
        // Each header value prefers the server's display string. Otherwise it is formatted here,
        // and profit and margin become "***" when hidden.
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getTotalQtyUI())) {
            mTvXl.setText(statisClothingSaleSumDTO.getTotalQtyUI());
        } else {
            mTvXl.setText(statisClothingSaleSumDTO.getTotalQty() + "");
        }
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getTotalAmountUI())) {
            mTvZxse.setText(statisClothingSaleSumDTO.getTotalAmountUI());
        } else {
            mTvZxse.setText(Tools.getPriceDeformatForW(statisClothingSaleSumDTO.getTotalAmount().doubleValue()));
        }
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getGrossProfitUI())) {
            mTvMl.setText(statisClothingSaleSumDTO.getGrossProfitUI());
        } else {
            if (mIsOpen) {
                mTvMl.setText("***");
            } else {
                mTvMl.setText(Tools.getPriceDeformatForW(statisClothingSaleSumDTO.getGrossProfit().doubleValue()));
            }

        }
        if (StringUtil.isNotEmpty(statisClothingSaleSumDTO.getGrossProfitMarginUI())) {
            mTvMll.setText(statisClothingSaleSumDTO.getGrossProfitMarginUI());
        } else {
            if (mIsOpen) {
                mTvMll.setText("***");
            } else {
                // Margin arrives as a fraction and is scaled to a percent: 0.3456 becomes 34.56,
                // goes through get2Number, and then gets a "%" sign.
                mTvMll.setText(Tools.get2Number(statisClothingSaleSumDTO.getGrossProfitMargin().doubleValue() * 100) + "%");
            }
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dto) {
        // Only image URLs are collected; an empty or null result opens no preview.
        if (dto != null && dto.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : dto) {
                imgs.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgs);
        }
    }

    @Override
    public void getExcelDataSuccess(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
        // The workbook is written on an IO thread; the share and the hiding of the wait dialog run
        // on the main thread. Errors are logged and also hide the dialog. The subscription is kept
        // in mMainSubscription.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The clothing number plus "的销售情况" names the file here and titles the shared
                // message below.
                emitter.onNext(toExcel(exportClothingSaleDetailDTO, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String excelName) throws Exception {
                hideWaitDialog();
                shareExcelToWechat(AppHolder.getApplicationContext(), excelName, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况" + ".xls");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX", throwable.getMessage());
                hideWaitDialog();
            }
        }));
    }

    @Override
    public void getImage(String clothingId) {
        // Row image taps from the adapter ask for the goods images; the result opens the previewer
        // in getImgeListSuccess.
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getMenu(StatisClothingSaleDTO statisClothingSaleDTO, View v) {
        // Menu order fixes the indexes used below: 0 export, 1 toggle detail, 2 statistics. The
        // middle label follows the item's current expand state.
        mPopList = new ArrayList<>();
        mPopList.add("导出明细");
        mPopList.add(statisClothingSaleDTO.isShowItem() ? "收起详情" : "展开详情");
        mPopList.add("数据统计");
        new TextCommPop(getActivity(), mPopList, new TextCommPop.onTextClickListener() {
            @Override
            public void onTextClick(int i) {
                if (i == 0) {
                    //导出数据
                    if (!Tools.checkPermission("导出数据")) {
                        return;
                    }
                    // The export uses the list's current store and full-day date range, narrowed
                    // to this goods item.
                    GoodsSaleRequesetForm form = new GoodsSaleRequesetForm();
                    form.setShopId(mStatisSaleForm.getShopId());
                    form.setBegDate(mStatisSaleForm.getBegDate());
                    form.setEndDate(mStatisSaleForm.getEndDate());
                    form.setClothingId(statisClothingSaleDTO.getClothingId());
                    iZhdzPresenter.getExcelData(form);
                } else if (i == 1) {
                    if (statisClothingSaleDTO.getColorSizeMapNative() == null) {
                        ToastUtils.showShort("此商品暂无销量");
                    } else {
                        // Flipping the flag and redrawing the whole list shows or hides the colour
                        // and size grid for this item only.
                        statisClothingSaleDTO.setShowItem(!statisClothingSaleDTO.isShowItem());
                        mKhxlAdapter.notifyDataSetChanged();
                    }
                } else if (i == 2) {

                    if (!Tools.checkPermission("商品管理查看")) {
                        return;
                    }
                    jumpToDataFragment(statisClothingSaleDTO.getClothingId());
                }
            }
        }).showUp(v);
    }


    /**
     * 切换日期选项的选中状态，0~3 同时设置日期并刷新，负数只更新选中状态
     */
    private void setSelect(int i) {
        // Codes 0 to 3 are button taps: each selects its button, sets the range (today, yesterday,
        // six days back to today, 29 days back to today) and refreshes. Codes -2 to -5 light the
        // same four buttons without changing dates or refreshing, and -1 clears them all.
        switch (i) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // No pattern is passed here, unlike initView; the event mapping in initView
                // compares against this same no-pattern form.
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
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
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
     * 跳转到条件选择页面
     */
    private void jumpToSelectFragment() {
        Fragment fragment = new SpxlSelectFragment();
        Bundle bundle = new Bundle();
        // The event is created on first use and then reused, so filters chosen earlier are shown
        // again in the selector.
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        // The selector starts from the list's current dates and store.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        mChooseEvent.setShopId(mStatisSaleForm.getShopId());
        mChooseEvent.setShopName(mStatisSaleForm.getShopName());
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The selector is added on top inside this fragment's own frame, tagged with its class
        // name.
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // Commits at once and is allowed even after state is saved, so a tap at that moment does
        // not throw.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * WeChat API handle, set in regToWx from onCreateView and used by shareExcelToWechat.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//APP_ID 替换为你的应用从官方网站申请到的合法appID


    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Opens the goods statistics page by posting a MineItemTest on the event bus. The clothing id
     * goes under "comm_data" with the flag "comm_data_2" set; a null id sends the item with no
     * bundle.
     */
    private void jumpToDataFragment(String clothingId) {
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
     * 导出Excel 返回保存路径
     */
    private String toExcel(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO, String shopName) {
        // Files go to a "shareData" folder in the app's external files directory, made on first
        // use. The name comes from the second argument plus ".xls".
        String path = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/" + "shareData";

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = "/" + shopName + ".xls";
        String excelName = path + fileName;
        // ExcelUtil writes the workbook at this path; the path is what gets emitted for sharing.
        ExcelUtil.initExcelGoodsSale(excelName, exportClothingSaleDetailDTO);
        return excelName;
    }

    /**
     * 分享excel
     */
    private void shareExcelToWechat(Context context, String path, String title) {
        // WeChat gets a content URI string, not a raw file path, so it can read the file through
        // the FileProvider grant.
        String uri = getFileUri(context, new File(path));
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = uri;
        // 构建消息内容(WXMediaMessage)
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = title;
        msg.description = "导出数据";
        // 构造消息请求(SendMessageToWX.Req)
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each send request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the file into a chat chosen in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 将文件转成uri，并授予微信读取权限
     */
    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority string must match the FileProvider declared in the manifest, and the
            // file must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            // Read access to this URI is granted to the WeChat package by name, so its app can
            // open the file.
            context.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return imageUri.toString();
        }
        // A missing file gives null, and that null becomes the file path of the shared object.
        return null;
    }

}
