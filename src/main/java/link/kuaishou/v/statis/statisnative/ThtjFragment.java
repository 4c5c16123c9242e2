/*
 * Shows a paginated list of per-garment return statistics, with summary totals and filters for
 * shop, date range and sort column. Every filter change goes through onRefresh, which asks the
 * presenter for the totals and for page 1 of the list, all driven by one shared StatisSaleForm.
 * The presenter answers through the view callbacks: list rows are grouped into color/size maps
 * before they reach the adapter, and summary values fill the header. Choices made on the filter
 * page return as a DateChooseEvent on the app event bus. Export data is written to an .xls file on
 * an IO thread and then sent as a file message through the WeChat SDK.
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
import link.kuaishou.adapter.ThtjAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingBackSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.IThtjInterface;
import link.kuaishou.p.statis.ThtjPresenter;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.common.StatisChartActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, as the click handler for every clickable header and tab, and as
 * the pull-to-refresh listener, so all of those arrive in this one class.
 */
public class ThtjFragment extends BaseFragment implements IThtjInterface.ISpxlView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * List adapter; it also gets this fragment as a reference, which it uses to call getImage and
     * getMenu for a row.
     */
    private ThtjAdapter mKhxlAdapter;

    /**
     * Presenter that runs the shop, summary, list, image and export requests and reports back
     * through the ISpxlView callbacks.
     */
    private IThtjInterface.ISpxlPresenter iZhdzPresenter;
    private TextView mTvShop;
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4;
    private TextView tvXlLabel, tvZxseLabel, tvMlLabel,tvMllLabel;
    private TextView mTvZxse, mTvXl, mTvMl,mTvMll;

    /**
     * Next page number to request: onRefresh sets it to 2 after asking for page 1, and each
     * load-more call sends the current value and then increments it.
     */
    private int pageIndex = 1;
    /**
     * Keeps the id and name of the shop picked in the shop popup; the request itself uses the shop
     * id copied into mStatisSaleForm.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    /**
     * Bare yyyy-MM-dd dates of the current range, kept apart from the form's time-suffixed values
     * so they can be handed back to the filter page.
     */
    private String mStartDate, mEndDate;
    /**
     * The single request form shared by the summary, list and chart calls; the paging, sorting,
     * date, shop and filter handlers all mutate it in place.
     */
    private StatisSaleForm mStatisSaleForm;
    /**
     * Latest summary result, stored when getClothingSumSuccess runs.
     */
    private StatisClothingBackSumDTO mSaleSumDTO;

    /**
     * WeChat API handle, created lazily by regToWx the first time a file is shared.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Creates the API instance and registers the app id with WeChat; it must run before sendReq,
     * which shareExcelToWechat ensures by checking for null.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view gets no layout parameters from the
        // container.
        return inflater.inflate(R.layout.thtj_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initView, because initView ends with onRefresh, which
        // calls it.
        iZhdzPresenter = new ThtjPresenter(this);
        initView();
    }

    private int colorLabel, colorBlue, colorGreen;

    /**
     * Binds the views and sets the default query, then loads the first data and subscribes to
     * filter results.
     */
    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        // Defaults are page 1 with 15 rows, show type 1 and sort by 1 (return quantity) with sort
        // type 2, which the label code treats as descending.
        mStatisSaleForm = new StatisSaleForm();
        mStatisSaleForm.setPageNum(pageIndex);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShowType(1);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        // The starting range is today only: for example 2024-05-10 becomes begin "2024-05-10
        // 00:00:00" and end "2024-05-10 23:59:59".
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
        mKhxlAdapter = new ThtjAdapter(new ArrayList<>(), this);
        mRecyclerView.setAdapter(mKhxlAdapter);
        // Load-more sends the current pageIndex and then increments it: after a refresh pageIndex
        // is 2, so this requests page 2 and leaves pageIndex at 3.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(pageIndex++);
                iZhdzPresenter.getClothingList(mStatisSaleForm);
            }
        }, mRecyclerView);
        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        // The return-quantity column starts selected with a down arrow and blue text, to match
        // sortBy 1 / sortType 2 set above.
        tvXlLabel.setSelected(true);
        tvXlLabel.setText("退货量↓");
        tvXlLabel.setTextColor(colorBlue);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);

        // The "today" tab is highlighted from the start because the default range is today.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        mTvZxse.setOnClickListener(this);
        mTvXl.setOnClickListener(this);

        xFindViewById(R.id.tv_chart).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        mTvShop.setText("全部门店");
        // An empty shop id means all shops, the same value as the all-shops entry that
        // getMyShopsListSuccess puts first in the popup.
        mStatisSaleForm.setShopId("");
        // Loads the totals and the first page as soon as the view is set up.
        onRefresh();

        // Takes the filter page's result: it copies every criterion into the form, keeps the event
        // so the filter page can be reopened with it, and reloads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            mChooseEvent = dateChooseEvent;
            // isHideMl is only stored in mIsOpen here; nothing in this class reads it afterwards.
            mIsOpen = mChooseEvent.isHideMl();
            mStatisSaleForm.setShowType(mChooseEvent.getShowType());
            mStatisSaleForm.setClothingNo(mChooseEvent.getClothingNo());
            mStatisSaleForm.setCustomerId(mChooseEvent.getCusId());
            mStatisSaleForm.setCsrCustomerId(mChooseEvent.getCsrId());
            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
            // Works out which day tab, if any, matches the chosen range by plain string equality,
            // so DateUtil.formatDate and DateUtil.getDay must produce the same format as the
            // filter page's dates.
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                String dateNow = DateUtil.formatDate(new Date());
                String dateNow_1 = DateUtil.getDay(-1);
                String dateNow_6 = DateUtil.getDay(-6);
                String dateNow_29 = DateUtil.getDay(-29);
                String date1 = mChooseEvent.getBegDate();
                String date2 = mChooseEvent.getEndDate();
                // Each branch uses the negative setSelect codes, which only highlight a tab; the
                // single onRefresh at the end of this handler does the reload.
                if (dateNow.equals(date1) && dateNow.equals(date2)) {
                    setSelect(-2);
                } else if (dateNow_1.equals(date1) && dateNow_1.equals(date2)) {
                    setSelect(-3);
                } else if (dateNow_6.equals(date1) && dateNow.equals(date2)) {
                    setSelect(-4);
                } else if (dateNow_29.equals(date1) && dateNow.equals(date2)) {
                    setSelect(-5);
                } else {
                    // Any range that is not one of the four presets clears every tab highlight.
                    setSelect(-1);
                }
            } else {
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
            // Reloads once, after all the criteria above are in the form.
            onRefresh();
        }));

    }

    /**
     * Handles the back button, shop picker, day tabs, filter page, chart and the four sortable
     * column headers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_pay_manage_back:
                // Goes back and posts a RefreshPaymentEvent on the bus for listeners outside this
                // class.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.mine_pay_select_shop_ll:
                // Shop list is fetched on every tap; the popup opens in getMyShopsListSuccess.
                iZhdzPresenter.getMyShopsList();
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
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            case R.id.tv_chart:
                // Opens the chart screen with the current form serialized as JSON under comm_data
                // and the type code 5 under comm_data_2.
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", JsonUtil.toJson(mStatisSaleForm));
                Intent intent = new Intent(getActivity(), StatisChartActivity.class);
                bundle.putInt("comm_data_2", 5);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_xl_label:
                // Each column header cycles through three states: unselected to descending (blue,
                // ↓, sortType 2), descending to ascending (green, ↑, sortType 1), and ascending to
                // cleared (sortBy 0, sortType 0).
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {//升序
                        tvXlLabel.setText("退货量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        // A cleared sort is not sent as 0/0: onRefresh replaces it with sortBy 1
                        // and sortType 2 before the request.
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("退货量↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("退货量↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("总退货率");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("阶段退货率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                // Every sort change reloads from page 1.
                onRefresh();
                break;
            case R.id.tv_zxse_label:
                if (tvZxseLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {//升序
                        tvZxseLabel.setText("销售量");
                        tvZxseLabel.setTextColor(colorLabel);
                        tvZxseLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvZxseLabel.setText("销售量↑");
                        tvZxseLabel.setTextColor(colorGreen);
                        // The sales-quantity column uses sortBy 2, the total return rate uses 3
                        // and the period return rate uses 4.
                        mStatisSaleForm.setSortBy(2);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("销售量↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                    tvXlLabel.setText("退货量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("总退货率");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("阶段退货率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_ml_label:
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {//升序
                        tvMlLabel.setText("总退货率");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMlLabel.setText("总退货率↑");
                        tvMlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(3);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("总退货率↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("退货量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("阶段退货率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_mll_label:
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {//升序
                        tvMllLabel.setText("阶段退货率");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMllLabel.setText("阶段退货率↑");
                        tvMllLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(4);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("阶段退货率↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("销售量");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("总退货率");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("退货量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();
                break;
        }
    }

    //筛选页面回调过来的选中状态及请求参数
    private DateChooseEvent mChooseEvent;
    /**
     * Holds the isHideMl flag from the latest filter event.
     */
    private boolean mIsOpen;

    /**
     * Starts over from page 1 with the current form and requests the totals and the list together.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Sends page 1 and leaves pageIndex at 2, ready for the next load-more.
        mStatisSaleForm.setPageNum(pageIndex++);
        mSwipeRefreshLayout.setRefreshing(true);
        // A cleared sort (0/0) falls back to return quantity descending (sortBy 1, sortType 2),
        // the same as the initial default.
        if (mStatisSaleForm.getSortBy() == 0 && mStatisSaleForm.getSortType() == 0) {
            mStatisSaleForm.setSortBy(1);
            mStatisSaleForm.setSortType(2);
        }
        iZhdzPresenter.getClothingListSum(mStatisSaleForm);
        iZhdzPresenter.getClothingList(mStatisSaleForm);
    }

    /**
     * Shows the shop popup under the shop label and applies the chosen shop.
     */
    @Override
    public void getMyShopsListSuccess(final List<CurrentShopDTO> list) {
        CurrentShopDTO currentShopDTO = new CurrentShopDTO();
        currentShopDTO.setShopName("全部门店");
        currentShopDTO.setShopId("");
        // The all-shops entry with an empty id is put into the presenter's list at index 0, so it
        // is always the first choice.
        list.add(0, currentShopDTO);
        /*门店列表*/
        ShopCommPop tempPop = new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO mCurrentShopDTO) {
                mTvShop.setText(mCurrentShopDTO.getShopName());
                mShopIdDTO.setShopId(mCurrentShopDTO.getShopId());
                mShopIdDTO.setShopName(mCurrentShopDTO.getShopName());
                mStatisSaleForm.setShopId(mCurrentShopDTO.getShopId());
                // Changing the shop reloads the totals and list from page 1.
                onRefresh();
            }
        });
        tempPop.showAsDropDown(mTvShop);
    }

    /**
     * Groups each row's SKU entries by color and size, then either replaces the list (page 1) or
     * appends to it, and updates the load-more state.
     */
    @Override
    public void getClothingListSuccess(PageInfo<StatisClothingBackDTO> data) {
        //数据处理，颜色及尺码
        if (data.getList() != null) {
            for (StatisClothingBackDTO mBean : data.getList()) {
                if (mBean.getSkuSaleDTOList() != null) {
                    //颜色尺码处理
                    List<StatisSkuDetailDTO> mSizeList = mBean.getSkuSaleDTOList();
                    // Builds color → (size → quantity text) with LinkedHashMap, so colors and
                    // sizes keep the order they first appear in the SKU list. For example
                    // (Red,S,2), (Red,M,1), (Blue,S,3) gives {Red:{S:2,M:1}, Blue:{S:3}}.
                    Map<String, Map<String, String>> mColorMap = new LinkedHashMap<>();
                    for (StatisSkuDetailDTO mSize : mSizeList) {
                        // When a color/size pair appears twice, the later quantity replaces the
                        // earlier one; a non-empty qtyUI is preferred over the numeric qty.
                        if (mColorMap.containsKey(mSize.getColorName())) {
                            mColorMap.get(mSize.getColorName()).put(mSize.getSizeName(),
                                    StringUtil.isNotEmpty(mSize.getQtyUI()) ? mSize.getQtyUI() : String.valueOf(mSize.getQty()));
                        } else {
                            Map<String, String> gMap = new LinkedHashMap<>();
                            gMap.put(mSize.getSizeName(), StringUtil.isNotEmpty(mSize.getQtyUI()) ? mSize.getQtyUI() : String.valueOf(mSize.getQty()));
                            mColorMap.put(mSize.getColorName(), gMap);
                        }
                    }
                    // Rows without an SKU list keep a null map, which getMenu treats as having no
                    // return details.
                    mBean.setColorSizeMapNative(mColorMap);
                }
            }
        }

        // The form's pageNum tells which page this response is for: page 1 replaces the adapter
        // data and sets the adapter's open flag.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setOpen(true);
            mKhxlAdapter.setNewData(data.getList());
        }

        // On the last page, load-more is turned off and a "no more data" footer is added;
        // otherwise any footer is removed and load-more is turned back on.
        if (!data.isHasNextPage()) {
            mKhxlAdapter.setEnableLoadMore(false);
            TextView bTextView = new TextView(getActivity());
            bTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            bTextView.setPadding(0, 10, 0, 10);
            bTextView.setText("没有更多数据~");
            mKhxlAdapter.setFooterView(bTextView);
        } else {
            mKhxlAdapter.removeAllFooterView();
            mKhxlAdapter.setEnableLoadMore(true);
        }
        // Page 1 also stops the pull-to-refresh spinner; later pages only end the load-more
        // indicator.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended straight into the adapter's own list and then redrawn in
            // full.
            mKhxlAdapter.getData().addAll(data.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    /**
     * Stops the spinner, and for a failed later page moves pageIndex back to that page. For
     * example, if page 3 fails, pageIndex becomes 3 and the next load-more asks for page 3 again.
     */
    @Override
    public void getCustomeListFail(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            pageIndex = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    /**
     * Fills the four header totals: the counts use the UI text when it is not empty and the raw
     * number otherwise.
     */
    @Override
    public void getClothingSumSuccess(StatisClothingBackSumDTO data) {
        mSaleSumDTO = data;
        if (StringUtil.isNotEmpty(data.getBackQtyUI())) {
            mTvXl.setText(data.getBackQtyUI());
        } else {
            mTvXl.setText("" + data.getBackQty());
        }
        if (StringUtil.isNotEmpty(data.getSaleQtyUI())) {
            mTvZxse.setText(data.getSaleQtyUI());
        } else {
            mTvZxse.setText("" + data.getSaleQty());
        }
        // Rates arrive as fractions and are multiplied by 100 before Tools.get2Number formats
        // them, so 0.1234 is shown as the formatted 12.34 followed by "%".
        mTvMl.setText(Tools.get2Number(data.getTotalBackRate() * 100) + "%");
        mTvMll.setText(Tools.get2Number(data.getBackRate() * 100) + "%");
    }

    /**
     * Opens the image preview with the image URLs in list order; an empty or null list opens
     * nothing.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> mList = new ArrayList<>();
            for (ImageUrlDto mBean : list) {
                mList.add(mBean.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), mList);
        }
    }

    /**
     * Builds the export file on an IO thread and shares it on the main thread; both the success
     * and error paths dismiss the wait dialog.
     */
    @Override
    public void getExcelDataSuccess(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
        // 后台线程生成Excel文件，完成后在主线程分享到微信
        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The file name and the share title both come from the garment number plus
                        // the fixed "sales" suffix, so a second export of the same garment writes
                        // the same path.
                        emitter.onNext(toExcel(exportClothingSaleDetailDTO, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况"));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideWaitDialog();
                                // Shares the file under the same base name with the .xls extension
                                // that toExcel adds.
                                shareExcelToWechat(AppHolder.getApplicationContext(), path, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况.xls");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure in file creation or in the sharing step lands here: it
                                // is logged and a short "export failed" toast is shown.
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideWaitDialog();
                                ToastUtils.showShort("导出失败");
                            }
                        })
        );

    }

    /**
     * Called from the adapter with a garment id; the presenter fetches its images and answers
     * through getImgeListSuccess.
     */
    @Override
    public void getImage(String clothingId) {
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    private List<String> mPopList;

    /**
     * Shows a two-item popup for one row: item 0 toggles the color/size detail and item 1 opens
     * that garment's statistics.
     */
    @Override
    public void getMenu(final StatisClothingBackDTO mBean, View v) {
        mPopList = new ArrayList<>();
        // The first item's text follows the row's current expanded state.
        mPopList.add(mBean.isShowItem() ? "收起详情" : "展开详情");
        mPopList.add("数据统计");
        TextCommPop textCommPop = new TextCommPop(getActivity(), mPopList, new TextCommPop.onTextClickListener() {
            @Override
            public void onTextClick(int position) {
                if (position == 0) {
                    // A null color map means the row came without an SKU list, so there is nothing
                    // to expand.
                    if (mBean.getColorSizeMapNative() == null) {
                        ToastUtils.showShort("此商品暂无退货");
                    } else {
                        // The expanded flag lives on the row object itself, so it survives redraws
                        // until that page's data is replaced.
                        mBean.setShowItem(!mBean.isShowItem());
                        mKhxlAdapter.notifyDataSetChanged();
                    }
                } else if (position == 1) {
                    //数据统计
                    if (!Tools.checkPermission("商品管理查看")) {
                        return;
                    }
                    jumpToDataFragment(mBean.getClothingId());
                }
            }
        });
        textCommPop.showUp(v);
    }

    /**
     * Codes 0 to 3 set the tab highlight and the date range and then reload; codes -1 to -5 only
     * change the highlight, for ranges already set by the filter event.
     */
    private void setSelect(int position) {
        switch (position) {
            case 0://今天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // "Today" covers 00:00:00 through 23:59:59 of the current date.
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1://昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-1);
                mEndDate = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2://最近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // Seven days means six days back through today inclusive; thirty days below uses
                // 29 days back in the same way.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3://最近30天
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
            // No preset matches, so no tab is highlighted.
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2://今天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3://昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4://最近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5://最近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
        }
    }

    /**
     * Opens the filter page as a child fragment over this one; its result comes back as the
     * DateChooseEvent handled in initView.
     */
    private void jumpToSelectFragment() {
        // 跳转筛选页面
        Fragment fragment = new ThtjSelectFragment();
        Bundle bundle = new Bundle();
        if (mChooseEvent == null) {
            // The first time, an empty event is created, so the filter page always receives an
            // object under comm_data.
            mChooseEvent = new DateChooseEvent();
        }
        // Writes the current range into the event, so a range set with the day tabs shows up on
        // the filter page too.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        // The shop id is passed only when a specific shop is chosen; the all-shops value is empty
        // and is left out.
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            bundle.putString("shop_id", mStatisSaleForm.getShopId());
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // Commits at once, and does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Asks, through the event bus, for the "goods statistics" screen, passing the garment id and a
     * true flag when there is an id.
     */
    private void jumpToDataFragment(String clothingId) {
        // 跳转数据统计页面
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("商品统计");
        // With a null id no bundle is attached, and only the named item is posted.
        if (clothingId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", clothingId);
            bundle.putBoolean("comm_data_2", true);
            mineItemTest.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mineItemTest);// 跳转
    }

    /**
     * Returns the full path of the file that ExcelUtil writes, under the app's external files
     * directory in a shareData folder.
     */
    private String toExcel(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO, String fileName) {
        // 制作Excel工作表，并保存到本地
        String excelPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        // The name is used as given, with .xls added, so "ABC的销售情况" becomes
        // .../shareData/ABC的销售情况.xls.
        String excelFileName = "/" + fileName + ".xls";
        String filePath = excelPath + excelFileName;
        //创建目录
        File excel = new File(excelPath);
        // Creates the folder on first use so that ExcelUtil can write into it.
        if (!excel.exists()) {
            excel.mkdirs();
        }
        // Runs on the IO scheduler when called from getExcelDataSuccess, so the file writing stays
        // off the main thread.
        ExcelUtil.initExcelGoodsSale(filePath, exportClothingSaleDetailDTO);
        return filePath;
    }

    /**
     * Sends the file to a WeChat chat as a file message that carries a content URI, a title and a
     * fixed description.
     */
    private void shareExcelToWechat(Context context, String path, String title) {
        String uri = getFileUri(context, new File(path));
        WXFileObject wxFileObject = new WXFileObject();
        wxFileObject.filePath = uri;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxFileObject;
        wxMediaMessage.title = title;
        wxMediaMessage.description = "导出数据";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // The session scene sends the message to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Registers with WeChat lazily, on the first share.
        if (api == null) {
            regToWx();
        }
        api.sendReq(req);
    }

    /**
     * 通过FileProvider获取文件Uri，并授权微信读取
     */
    private String getFileUri(Context context, File file) {
        Uri uri = null;
        if (file != null && file.exists()) {
            // Makes a content URI only for a file that exists; the authority has to match a
            // FileProvider declared in the app manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            // Grants read access to the WeChat package so it can open the content URI.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Returns null when the file is null or missing.
        return uri != null ? uri.toString() : null;
    }
}
