/*
 * Shows outbound-stock statistics: a summary of total quantity and cost, a paged list grouped by
 * style or by SKU, and filters for warehouse, date range, search text and sort column. Every
 * filter is written into one shared StatisStockForm, and each change ends in onRefresh, which
 * resets paging and asks the presenter for the summary plus page 1 of the current list mode. The
 * presenter answers through the view callbacks, which replace or append adapter data depending on
 * the form's page number and roll the page counter back on failure. The first data load waits for
 * the warehouse list, because both of its callbacks choose a warehouse and then refresh. More
 * filters arrive as DateChooseEvent objects on the app event bus.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.CktjAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.CktjPresenter;
import link.kuaishou.p.statis.ICktjInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view and as the click and pull-to-refresh listener, so every user action
 * and every presenter result passes through this one object.
 */
public class CktjFragment extends BaseFragment implements ICktjInterface.IRktjView, View.OnClickListener , SwipeRefreshLayout.OnRefreshListener{


    private TextView mTvDeptName;
    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;
    private EditText mEdtSearch;
    private TextView mTvSp;
    private TextView mTvDp;
    private View mLl_last;
    private TextView mTvLast;
    private ImageView mIvLastS;
    private ImageView mIvLastJ;
    private View mLl_30day;
    private TextView mTv30day;
    private ImageView mIv30dayS;
    private ImageView mIv30dayJ;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    private CktjAdapter mKhxlAdapter;
    /**
     * Holds the last filter event received from the bus. It is null until the first event arrives
     * or the selection screen is opened, and it is reused so that screen starts from the current
     * filters.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * The date-only (yyyy-MM-dd style) ends of the range shown to the user. The form holds the
     * same dates with a time of day appended.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * The next page number to ask for on load-more. After onRefresh it is 2, because page 1 has
     * already been requested.
     */
    private int pageNum = 1;
    private List<String> mPopList;
    /**
     * The single request form shared by the summary and both list queries. Any field set here
     * affects the next request of either list mode.
     */
    private StatisStockForm mStatisSaleForm;
    /**
     * Stays null until the warehouse list callback runs. The warehouse button checks for null and
     * shows a toast instead of a popup.
     */
    private List<DeptShopDTO> mDeptList;

    private ICktjInterface.IRktjPresenter iZhdzPresenter;

    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    /**
     * Resolved once in initView and reused to colour the sort headers. Blue marks descending,
     * green marks ascending and black marks unsorted.
     */
    private int colorLabel, colorBlue,colorGreen,colorBlack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rktj_fragment, null);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iZhdzPresenter = new CktjPresenter(this);
        initView();
        // This request starts the first load. Its success or failure callback sets the warehouse
        // and calls onRefresh, so no list query is sent before a warehouse is chosen.
        iZhdzPresenter.getDeptShopList();
    }

    private void initView() {
        TextView tv_title = xFindViewById(R.id.tv_title);
        tv_title.setText("出库统计");
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

        // Defaults: page size 15, no sorting, all four data sources included, grouped by style.
        // The DateChooseEvent handler later overwrites the source flags and the show type.
        mStatisSaleForm = new StatisStockForm();
        mStatisSaleForm.setPageNum(pageNum);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setSortBy(0); // 1=最近销售时间 2=30日销售额
        mStatisSaleForm.setSortType(0); //SortType 0=不排序 1=顺序 2=倒序
        mStatisSaleForm.setIncludeOrder(1);//是否包含零售 0=否 1=是
        mStatisSaleForm.setIncludeOut(1);//是否包含批发 0=否 1=是
        mStatisSaleForm.setIncludeAllotOut(1);//是否包含调货 0=否 1=是
        mStatisSaleForm.setIncludeReturn(1);//是否包含退货数据 0=否 1=是
        mStatisSaleForm.setShowType(0);//显示方式 0=按款显示(默认) 1=按SKU显示

        // The default range is the last 30 days including today: today minus 29 through today.
        // This matches tv_day4 being pre-selected below and setSelect case 3.
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");//今日

        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

        mTvDeptName = xFindViewById(R.id.customer_add_btn);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvSp = xFindViewById(R.id.tv_sp);
        mTvDp = xFindViewById(R.id.tv_dp);
        mTvSp.setSelected(true);
        mTvDp.setSelected(false);
        mLl_last = xFindViewById(R.id.ll_last);
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);
        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);
        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mKhxlAdapter = new CktjAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);
        // Runs only while load-more is enabled. The result callbacks turn it off when the server
        // reports no next page.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()){
                // The post-increment sends the current value and then advances it. After a refresh
                // pageNum is 2, so the first load-more requests page 2 and leaves pageNum at 3.
                mStatisSaleForm.setPageNum(pageNum++);
                // The list mode is read from the selected tab, so a later page uses the same query
                // as page 1.
                if (mTvDp.isSelected()) {
                    iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
                } else {
                    iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
                }
            }
        }, mRecyclerView);
        // Both branches cast the row to StatisStockSkuDTO, so this listener relies on the adapter
        // holding only that type in both display modes.
        mKhxlAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Posting a MineItemTest on the event bus opens the flow screen. The SKU id is
                // added only in SKU mode, so in style mode the flow covers the whole style in the
                // current warehouse.
                if (view.getId() == R.id.tv_go_account) {
                    StatisStockSkuDTO statisStockSumDTO = (StatisStockSkuDTO) adapter.getData().get(position);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", statisStockSumDTO.getClothingId());
                    if (mTvDp.isSelected()){
                        bundle.putString("SKU_ID", statisStockSumDTO.getSkuId());
                    }
                    bundle.putString("comm_data_2",mStatisSaleForm.getDeptId());
                    bundle.putInt("order_type", 4);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }else if (view.getId() == R.id.iv_clothing){
                    StatisStockSkuDTO statisSaleSkuDTO = (StatisStockSkuDTO) adapter.getData().get(position);
                    getImage(statisSaleSkuDTO.getClothingId());
                }
            }
        });
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay4.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mTvSp.setOnClickListener(this);
        mTvDp.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mTvDeptName.setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        mStatisSaleForm.setShopId("");
        // skip(1) drops the value RxTextView emits at once on subscription, so an empty search box
        // does not cause an extra refresh. The debounce waits until typing has paused for 500 ms.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)//提供一个要忽略的值计数。 此运算符通过丢弃来自可观察的第一个n个项目来操作可观察的
                .debounce(500, TimeUnit.MILLISECONDS)// 允许输入时差，当0.5秒内没有任何输入，接下一步操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Both null and empty text clear the style-number filter to an empty
                        // string rather than null.
                        if (StringUtil.isEmpty(charSequence)) {
                            mStatisSaleForm.setClothingNo("");
                        } else {
                            mStatisSaleForm.setClothingNo(charSequence.toString());
                        }
                        onRefresh();
                    }
                }));

        // Copies every filter from the event into the form and re-highlights the day buttons. It
        // then refreshes exactly once at the end.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(chooseEvent -> {
            mChooseEvent = chooseEvent;
            mStatisSaleForm.setCsrCustomerId(chooseEvent.getCsrId());
            mStatisSaleForm.setCustomerId(chooseEvent.getCusId());
            mStatisSaleForm.setShopId(chooseEvent.getShopId());
            mStartDate = chooseEvent.getBegDate();
            mEndDate = chooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(chooseEvent.getBegDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(chooseEvent.getEndDate() + " 23:59:59");
            // The negative setSelect codes only change which day button is highlighted and do not
            // refresh. This matters because the remaining filter fields are copied below, before
            // the single onRefresh.
            if (StringUtil.isNotEmpty(chooseEvent.getBegDate()) && StringUtil.isNotEmpty(chooseEvent.getEndDate())){
                String s = DateUtil.formatDate(new Date());
                String day = DateUtil.getDay(-1);
                String day6 = DateUtil.getDay(-6);
                String day29 = DateUtil.getDay(-29);
                String begDate = chooseEvent.getBegDate();
                String endDate = chooseEvent.getEndDate();
                // Example: a range from today minus 6 through today highlights the 7-day button
                // (-4). A range from yesterday through today matches no preset and clears all
                // highlights (-1).
                if (s.equals(begDate) && s.equals(endDate)){
                    setSelect(-2);
                } else if (day.equals(begDate) && day.equals(endDate)){
                    setSelect(-3);
                } else if (day6.equals(begDate) && s.equals(endDate)){
                    setSelect(-4);
                } else if (day29.equals(begDate) && s.equals(endDate)){
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }
            mStatisSaleForm.setIncludeOrder(chooseEvent.getIncludeOrder());
            mStatisSaleForm.setIncludeOut(chooseEvent.getIncludeOut());
            mStatisSaleForm.setIncludeAllotOut(chooseEvent.getIncludeAllotOut());
            mStatisSaleForm.setIncludeReturn(chooseEvent.getIncludeReturn());
            mStatisSaleForm.setShowType(chooseEvent.getShowType());
            mStatisSaleForm.setSupplyId(chooseEvent.getSupplyId());
            mStatisSaleForm.setSupplyNo(chooseEvent.getSupplyNo());
            mStatisSaleForm.setLabel(chooseEvent.getLabel());
            mStatisSaleForm.setStyle(chooseEvent.getStyle());
            mStatisSaleForm.setCategory(chooseEvent.getCategory());
            mStatisSaleForm.setSeason(chooseEvent.getSeason());
            mStatisSaleForm.setBrand(chooseEvent.getBrand());
            mStatisSaleForm.setDesigner(chooseEvent.getDesigner());
            mStatisSaleForm.setYear(chooseEvent.getYear());
            mStatisSaleForm.setBuyer(chooseEvent.getBuyer());
            mStatisSaleForm.setSex(chooseEvent.getSex());
            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        // Each branch changes the form or the views and then refreshes. The back and filter
        // branches navigate instead.
        switch (v.getId()) {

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
            case R.id.tv_sp:
                // Tapping the tab that is already active does nothing, so repeated taps send no
                // duplicate requests.
                if (!mTvSp.isSelected()) {
                    // The adapter is told the mode before the refresh so that rows are drawn for
                    // the matching layout when the new data arrives.
                    mKhxlAdapter.setSku(false);
                    mTvSp.setSelected(true);
                    mTvDp.setSelected(false);
                    onRefresh();
                }
                break;
            case R.id.tv_dp:
                if (!mTvDp.isSelected()) {
                    mKhxlAdapter.setSku(true);
                    mTvSp.setSelected(false);
                    mTvDp.setSelected(true);
                    onRefresh();
                }
                break;
            // Each tap cycles the sort: unsorted to descending (sortType 2, blue), then to
            // ascending (sortType 1, green), then back to unsorted (sortType 0, black).
            case R.id.ll_last: //最近出库
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(1);
                } else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                    mTvLast.setTextColor(colorBlack);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                }
                // Only one column can sort at a time, so the 30-day header is reset whichever
                // state was chosen above.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorBlack);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                onRefresh();
                break;
            // Uses the same three-state cycle as the latest-outbound column, but with sortBy 2.
            case R.id.ll_30day: //三十日出库
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(1);
                } else if (mIv30dayS.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mTv30day.setTextColor(colorBlack);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                }
                // Clears the latest-outbound column's state so that the two sort headers never
                // appear active together.
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorBlack);
                onRefresh();
                break;
            case R.id.mine_pay_manage_back:
                onBackPressed();
                // A RefreshPaymentEvent is posted on the bus after leaving the screen.
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            case R.id.customer_add_btn:
                if (mDeptList != null){
                    // The popup lists the synthetic all-warehouses entry first. Choosing an entry
                    // stores its id (empty for all) and reloads from page 1.
                    DeptShopPopWindow popWindow = new DeptShopPopWindow(getActivity(), mDeptList, new DeptShopPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(DeptShopDTO deptShopDTO) {
                            mTvDeptName.setText(deptShopDTO.getDeptName());
                            mStatisSaleForm.setDeptId(deptShopDTO.getDeptId());
                            onRefresh();
                        }
                    });
                    popWindow.showAsDropDown(mTvDeptName);
                }else {
                    ToastUtils.showShort("仓库获取失败，请返回重试");
                }
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The net effect is pageNum 2 and a form page of 1. Page 1 goes out now, and the next
        // load-more continues with page 2.
        pageNum = 1;
        pageNum++;
        mStatisSaleForm.setPageNum(1);
        // The spinner is cleared only by a page-1 success or by a failure, so it stays visible
        // until the list query returns.
        mSwipeRefreshLayout.setRefreshing(true);
        // The summary is requested on every refresh, alongside the list query for the active mode.
        // It follows the same filters.
        iZhdzPresenter.getStatisStockInSum(mStatisSaleForm);
        if (mTvDp.isSelected()) {
            iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
        } else {
            iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
        }
    }

    @Override
    public void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> pageInfo) {
        // For each style row, builds a colour-by-size quantity grid for the adapter. Rows without
        // SKU details get no grid.
        if (pageInfo.getList() != null && pageInfo.getList().size() != 0) {
            Map<String, List<StatisSkuDetailDTO>> mapList;
            for (StatisStockSkuDTO dto : pageInfo.getList()) {
                // The map is recreated for each row, and LinkedHashMap keeps colours in first-seen
                // order. Details are grouped by colour name.
                mapList = new LinkedHashMap<>();
                if (dto.getSkuDetailDTOList() != null) {
                    for (StatisSkuDetailDTO statisSkuDetailDTO : dto.getSkuDetailDTOList()) {
                        if (mapList.containsKey(statisSkuDetailDTO.getColorName())) {
                            mapList.get(statisSkuDetailDTO.getColorName()).add(statisSkuDetailDTO);
                        }else {
                            List<StatisSkuDetailDTO> skuDTOList = new ArrayList<>();
                            skuDTOList.add(statisSkuDetailDTO);
                            mapList.put(statisSkuDetailDTO.getColorName(), skuDTOList);
                        }
                    }
                }

                if (mapList.size() != 0) {
                    SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();

                    List<String> colorNameList = new ArrayList<>();
                    // holds the size names first, then each color's quantity per size
                    List<String> sizeNameList = new ArrayList<>();
                    //有序无重复
                    List<String> sizeTemp = new ArrayList<>();

                    for (String key : mapList.keySet()) {
                        colorNameList.add(key);
                        for (StatisSkuDetailDTO statisSkuDetailDTO : mapList.get(key)) {
                            if (!sizeNameList.contains(statisSkuDetailDTO.getSizeName())) {
                                sizeNameList.add(statisSkuDetailDTO.getSizeName());
                                sizeTemp.add(statisSkuDetailDTO.getSizeName());
                            }
                        }
                    }
                    // The column count is taken before any quantities are appended, so it equals
                    // the number of distinct sizes.
                    skuColorSizeNum.setColumNum(sizeNameList.size());
                    // Example: details (Red,S,2), (Blue,M,1), (Red,M,3) give colours [Red, Blue]
                    // and sizes [S, M]. The list becomes [S, M, 2, 3, 0, 1]: Red S=2, Red M=3,
                    // Blue S=0 because it is missing, and Blue M=1.
                    for (String colorName : mapList.keySet()) {
                        List<StatisSkuDetailDTO> detailDTOList = mapList.get(colorName);
                        for (String sizeName : sizeTemp) {
                            boolean isHas = false;
                            for (StatisSkuDetailDTO skuDTO : detailDTOList) {
                                if (sizeName.equals(skuDTO.getSizeName())) {
                                    isHas = true;
                                    sizeNameList.add(skuDTO.getQty() + "");
                                    // If a colour has the same size twice, only the first quantity
                                    // is used.
                                    break;
                                }
                            }
                            if (!isHas) {
                                sizeNameList.add("0");
                            }
                        }

                    }
                    skuColorSizeNum.setColorList(colorNameList);
                    skuColorSizeNum.setSizeNumList(sizeNameList);
                    dto.setSkuColorSizeNum(skuColorSizeNum);
                }

            }
        }
        // The request's page number decides between replacing the list (page 1) and appending to
        // it (later pages).
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(pageInfo.getList());
        }
        // When no page follows, load-more is disabled and a centred end-of-list footer is shown.
        // Otherwise the footer is removed so paging can continue.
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
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Rows are appended to the adapter's own list and then redrawn in full, rather than
            // through addData.
            mKhxlAdapter.getData().addAll(pageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInClothingFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed page-1 load only stops the spinner. A failed later page rolls pageNum back by
        // one, so a retry asks for the same page: sent 2, counter 3, rolled back to 2.
        if (mStatisSaleForm.getPageNum() != 1) {
            pageNum--;
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> pageInfo) {
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(pageInfo.getList());
        }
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
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKhxlAdapter.getData().addAll(pageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInSkuFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Rolls back the page counter the same way as the style-mode failure.
        if (mStatisSaleForm.getPageNum() != 1) {
            pageNum--;
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSumSuccess(StatisStockSumDTO statisStockSumDTO) {
        // The total quantity is shown as is. The total cost is converted to a double and formatted
        // by Tools.getPriceDeformat.
        mTvXl.setText(statisStockSumDTO.getTotalQty()+"");
        double priceDouble = statisStockSumDTO.getTotalCost().doubleValue();
        mTvZxse.setText(Tools.getPriceDeformat(priceDouble));
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgs) {
        // A null or empty image list opens nothing.
        if (imgs != null && imgs.size() >0){
            ArrayList<String> urls = new ArrayList<>();
            for (ImageUrlDto dto : imgs) {
                urls.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), urls);
        }
    }

    @Override
    public void getImage(String clothingId) {
        // Only sends the request. The preview opens later, in getImgeListSuccess.
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDeptShopListSuccess(List<DeptShopDTO> deptShopDTO) {
        // The list is always rebuilt with an all-warehouses entry first, whose empty id means no
        // warehouse filter. Server entries follow when present.
        mDeptList = new ArrayList<>();
        DeptShopDTO dto1 = new DeptShopDTO();
        dto1.setDeptId("");
        dto1.setDeptName("全部仓库");
        mDeptList.add(dto1);
        if (deptShopDTO != null && deptShopDTO.size() != 0) {
            mDeptList.addAll(deptShopDTO);
        }

        boolean isHas = false;

        // The first entry flagged with defaultDept 1 becomes the initial filter and label. If none
        // is flagged, the code falls back to all warehouses.
        for (DeptShopDTO dto : mDeptList) {
            if (dto.getDefaultDept() == 1) {
                mStatisSaleForm.setDeptId(dto.getDeptId());
                mTvDeptName.setText(dto.getDeptName());
                isHas = true;
                break;
            }
        }
        if (!isHas) {
            mStatisSaleForm.setDeptId("");
            mTvDeptName.setText("全部仓库");
        }
        // This refresh is the screen's first data load.
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        // On failure only the all-warehouses entry is offered. The popup still works and the list
        // still loads, unfiltered by warehouse.
        mDeptList = new ArrayList<>();
        DeptShopDTO dto1 = new DeptShopDTO();
        dto1.setDeptId("");
        dto1.setDeptName("全部仓库");
        mDeptList.add(dto1);
        mStatisSaleForm.setDeptId("");
        mTvDeptName.setText("全部仓库");
        onRefresh();
    }




    /**
     * Codes 0 to 3 come from the day buttons: they set the range, highlight the button and
     * refresh. Codes -1 to -5 come from the bus handler and only move the highlight, because that
     * handler sets the dates and refreshes itself.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0://今天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());//今日
                mEndDate = DateUtil.formatDate(new Date());//今日
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:// 昨天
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
            case 2://七天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // Today minus 6 through today is seven days counting today.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());//今日
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3://30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());//今日
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            // Clears every day button for a range that matches no preset.
            case -1://自定义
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
            case -3:// 昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4://七天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5://30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
        }
    }

    private void jumpToSelectFragment() {
        // Passes the current filters, with the current range, to the selection screen under
        // comm_data. The DateChooseEvent subscription set up in initView receives any event later
        // posted on the bus.
        Fragment fragment = new CktjSelectFragment();
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mChooseEvent);
        fragment.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        // The commit runs synchronously, so the child fragment is attached before this method
        // returns. It is allowed even after state is saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private void jumpToDataFragment(String modelNo) {
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("商品统计");
        if (modelNo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", modelNo);
            bundle.putBoolean("comm_data_2", true);
            mineItemTest.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mineItemTest);
    }
}
