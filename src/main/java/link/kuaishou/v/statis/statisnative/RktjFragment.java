/*
 * A fragment that shows paged stock statistics for goods, listed either per clothing item or per
 * SKU, with header totals, date presets, a warehouse picker, a search box and two three-state sort
 * headers. One StatisStockForm holds all query state; every control edits it in place and then
 * calls onRefresh. onRefresh restarts paging at page 1 and asks the presenter for the totals plus
 * one list kind, chosen by the selected tab. The presenter answers through the IRktjView
 * callbacks, which fill the header and the adapter. The first load happens only after the
 * warehouse list request returns, on success or failure; later filter changes arrive as
 * DateChooseEvent on the app event bus.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import java.util.Set;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.RktjAdapter;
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
import link.kuaishou.p.statis.IRktjInterface;
import link.kuaishou.p.statis.RktjPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class RktjFragment extends BaseFragment implements IRktjInterface.IRktjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated before initView, because the listeners set up there call it. Every
     * result comes back through this fragment's IRktjView callbacks.
     */
    private IRktjInterface.IRktjPresenter iZhdzPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Next page to request. Pages are set with setPageNum(i++), so after a request the form holds
     * the current page and i is one ahead. For example, onRefresh leaves pageNum 1 and i 2, and
     * the next load-more sends page 2 and leaves i at 3.
     */
    private int i = 1;
    private EditText mEdtSearch;
    private RktjAdapter mKhxlAdapter;
    private TextView mTvDeptName;
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    /**
     * The single query object for the totals, clothing and SKU requests. It is mutated in place,
     * so each request carries whatever filters, sort and page are current at call time.
     */
    private StatisStockForm mStatisSaleForm;
    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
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
    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    /**
     * Last filter event received, or null. It is reused to seed the filter panel so the panel
     * reopens with the previous choices.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Day strings without time. The " 00:00:00" and " 23:59:59" suffixes are added only when they
     * are copied into the form.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Stays null until a warehouse-list callback fills it. The warehouse click handler checks for
     * null before opening the picker.
     */
    private List<DeptShopDTO> mDeptList;
    private List<String> mPopList;
    private int colorLabel;
    private int colorBlue;
    private int colorGreen;
    private int colorBlack;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rktj_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The warehouse list is requested last. Both of its callbacks end in onRefresh, so they
        // drive the first data load.
        iZhdzPresenter = new RktjPresenter(this);
        initView();

        iZhdzPresenter.getDeptShopList();
    }

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        mStatisSaleForm = new StatisStockForm();
        mStatisSaleForm.setPageNum(i);
        mStatisSaleForm.setPageSize(15);
        // sortBy 0 with sortType 0 means no sort. The header handlers set sortBy 1 or 2 to choose
        // a column and sortType 1 or 2 for the direction.
        mStatisSaleForm.setSortBy(0);
        mStatisSaleForm.setSortType(0);

        // All four include flags start at 1 and showType at 0. A DateChooseEvent later overwrites
        // them with the panel's values.
        mStatisSaleForm.setIncludeIn(1);
        mStatisSaleForm.setIncludePurchase(1);
        mStatisSaleForm.setIncludeAllotIn(1);
        mStatisSaleForm.setIncludeBack(1);
        mStatisSaleForm.setShowType(0);
        // The default range is the last 30 days, counting today. The start is 29 days back, so if
        // today is day 30 of a month the range begins on day 1. This matches the tv_day4 preset
        // selected further down.
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(),"yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate+" 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate+" 23:59:59");

        mTvDeptName = xFindViewById(R.id.customer_add_btn);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);
        mEdtSearch = xFindViewById(R.id.edt_search);

        mTvSp = xFindViewById(R.id.tv_sp);
        mTvDp = xFindViewById(R.id.tv_dp);
        // The tv_sp tab is the per-clothing list and tv_dp the per-SKU list. onRefresh and
        // load-more read tv_dp's selected state to decide which request to send.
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
        mKhxlAdapter = new RktjAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);
        mKhxlAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends page i and then advances i. A failed later page resets i in the fail
                // callbacks, so the next scroll asks for the same page again.
                if (mKhxlAdapter.isLoadMoreEnable()) {
                    mStatisSaleForm.setPageNum(i++);
                    if (mTvDp.isSelected()) {
                        iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
                    }else {
                        iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
                    }
                }
            }
        }, mRecyclerView);
        mKhxlAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_menu) {
                    // Both list callbacks deliver StatisStockSkuDTO items, so this cast holds in
                    // either tab.
                    StatisStockSkuDTO clothingDTO = (StatisStockSkuDTO) adapter.getData().get(position);
                    // Opens the action popup just above the tapped menu icon for this row's item.
                    new RkTextCommPop(getActivity(), clothingDTO).showUp(view);

                }else if (view.getId() == R.id.iv_clothing){
                    StatisStockSkuDTO clothingDTO = (StatisStockSkuDTO) adapter.getData().get(position);
                    getImage(clothingDTO.getClothingId());
                }
            }
        });

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // The 30-day preset is highlighted to match the default range set above.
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

        // The first value is dropped, so the text emitted on subscribe
        // triggers no refresh. Any later change resets clothingNo and reloads from
        // page 1 after 500 ms of quiet.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (StringUtil.isEmpty(charSequence)) {
                    mStatisSaleForm.setClothingNo("");
                } else {
                    mStatisSaleForm.setClothingNo(charSequence.toString());
                }
                onRefresh();
            }
        }));

        // The lambda parameter shadows the field of the same name, which is why it is stored
        // explicitly on the next line. Dates are copied into the form first, then highlighting and
        // the remaining filters are applied, and one refresh runs at the end.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(mChooseEvent -> {
            this.mChooseEvent = mChooseEvent;
            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            mStatisSaleForm.setBegDate(mChooseEvent.getBegDate()+" 00:00:00");
            mStatisSaleForm.setEndDate(mChooseEvent.getEndDate()+" 23:59:59");

            // Maps the chosen range back to a preset highlight. The negative codes passed to
            // setSelect only change button states and do not reload. For example, a start 6 days
            // back with an end of today selects the 7-day button (-4). Any other range, or a
            // missing date, clears all four buttons (-1).
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                String today = DateUtil.formatDate(new Date());
                String yestday = DateUtil.getDay(-1);
                String before6 = DateUtil.getDay(-6);
                String before29 = DateUtil.getDay(-29);
                String startDate = mChooseEvent.getBegDate();
                String endDate = mChooseEvent.getEndDate();
                // Today-to-today is checked first, so a one-day range on today highlights the
                // "today" preset.
                if (today.equals(startDate) && today.equals(endDate)) {
                    setSelect(-2);
                }else if(yestday.equals(startDate) && yestday.equals(endDate)){
                    setSelect(-3);
                } else if (before6.equals(startDate) && today.equals(endDate)) {
                    setSelect(-4);
                } else
                    if (before29.equals(startDate) && today.equals(endDate)) {
                    setSelect(-5);
                } else{
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }

            // Copies every remaining filter from the panel into the form, overwriting earlier
            // values, including those set to null or empty.
            mStatisSaleForm.setIncludeIn(mChooseEvent.getIncludeIn());
            mStatisSaleForm.setIncludePurchase(mChooseEvent.getIncludePurchase());
            mStatisSaleForm.setIncludeAllotIn(mChooseEvent.getIncludeAllotIn());
            mStatisSaleForm.setIncludeBack(mChooseEvent.getIncludeBack());
            mStatisSaleForm.setShowType(mChooseEvent.getShowType());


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


                // A single reload after all filter fields are set, so the totals and the list
                // share one consistent query.
                onRefresh();

        }));

    }

    @Override
    public void getImage(String clothingId) {
        // The image list returns in getImgeListSuccess, which opens the previewer.
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn:
                // If no warehouse callback has run yet, a toast says the warehouse list failed to
                // load and asks the user to go back and retry. Otherwise, picking an entry sets
                // its deptId, where an empty string is the all-warehouses entry, and reloads.
                if (mDeptList != null) {
                    new DeptShopPopWindow(getActivity(), mDeptList, new DeptShopPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(DeptShopDTO deptShopDTO) {
                            mTvDeptName.setText(deptShopDTO.getDeptName());
                            mStatisSaleForm.setDeptId(deptShopDTO.getDeptId());
                            onRefresh();
                        }
                    }).showAsDropDown(mTvDeptName);
                } else {
                    ToastUtils.showShort("仓库获取失败，请返回重试");
                }
                break;
            case R.id.tv_day1:
                // The non-negative codes both set a new date range and reload, unlike the negative
                // codes used after a filter event.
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
                // Reloads only when the tab actually changes. The adapter's SKU mode is switched
                // before the refresh so rows bind in the new mode.
                if (!mTvSp.isSelected()) {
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
            case R.id.ll_last:
                // A three-state cycle for this header. Unsorted goes to the j state (sortType 2,
                // blue), then to the s state (sortType 1, green), then back to unsorted (0/0).
                // sortBy 1 marks this column.
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(1);
                }else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                    mTvLast.setTextColor(colorBlack);
                }
                else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                }
                // Resets the 30-day header so only one column is ever shown as sorted. This
                // matches the single sortBy field in the form.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorBlack);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                onRefresh();
                break;
            case R.id.ll_30day:
                // The same three-state cycle as the other header, but with sortBy 2 for the 30-day
                // column.
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(1);
                }else if (mIv30dayS.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mTv30day.setTextColor(colorBlack);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                }
                else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                }
                // Clears the other header's visual state, mirroring the reset done for the 30-day
                // header.
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorBlack);
                onRefresh();
                break;

            case R.id.fl_choose:
               // Opens the filter panel. Its choices come back as a DateChooseEvent through the
               // subscription set up in initView.
               jumpToSelectFragment();
                break;
            case R.id.mine_pay_manage_back:
                // After navigating back, a RefreshPaymentEvent is posted so subscribers elsewhere
                // can reload.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
        }
    }



    @Override
    public void onRefresh() {
        i = 1;
        mStatisSaleForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);

        iZhdzPresenter.getStatisStockInSum(mStatisSaleForm);
        if(mTvDp.isSelected()){
            iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
        }else {
            iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
        }
    }

    @Override
    public void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> model) {
        List<StatisSkuDetailDTO> detailDTOList;
        if(model.getList() != null && model.getList().size() != 0){
            for (StatisStockSkuDTO statisStockSkuDTO:model.getList()){
                // A LinkedHashMap keeps the colors in the order they first appear in the details,
                // which sets the grid's row order.
                Map<String,List<StatisSkuDetailDTO>> colorSizeMap = new LinkedHashMap();
                detailDTOList=statisStockSkuDTO.getSkuDetailDTOList();
                if(detailDTOList != null ){
                    for (StatisSkuDetailDTO detail:detailDTOList){
                        if(colorSizeMap.containsKey(detail.getColorName())){
                            colorSizeMap.get(detail.getColorName()).add(detail);

                        }else {
                            List<StatisSkuDetailDTO> list = new ArrayList<>();
                            list.add(detail);
                            colorSizeMap.put(detail.getColorName(),list);
                        }
                    }
                }

                if(colorSizeMap.size() !=0){
                    SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();
                    List<String> colorList = new ArrayList<>();
                    // size names first, then one quantity per color and size
                    List<String> sizeList = new ArrayList<>();
                    // A separate copy of the size names is needed because sizeList keeps growing
                    // with quantity cells during the second pass and must not be iterated while it
                    // grows.
                    List<String> thSizeList = new ArrayList<>();
                    Set<String> keySet = colorSizeMap.keySet();
                    for (String key:keySet){
                        colorList.add(key);
                        for (StatisSkuDetailDTO ss:colorSizeMap.get(key)){
                            if(!sizeList.contains(ss.getSizeName())){
                                sizeList.add(ss.getSizeName());
                                thSizeList.add(ss.getSizeName());
                            }
                        }
                    }

                    // Example: the details (red,S,2), (red,M,1) and (blue,M,4) give colors [red,
                    // blue] and columNum 2. sizeList ends as [S, M, 2, 1, 0, 4]: the header row,
                    // then red's S and M, then blue's S and M. Blue has no S, so that cell is 0.
                    skuColorSizeNum.setColumNum(sizeList.size());
                    for (String key:keySet){
                        List<StatisSkuDetailDTO> skuList = colorSizeMap.get(key);
                        for (String size:thSizeList){
                            boolean isNoSize = false;
                            // isNoSize becomes true when a matching size is found. The break means
                            // that if a color has two details with the same size, only the first
                            // one's qty is used.
                            for (StatisSkuDetailDTO ss:skuList){
                                if(size.equals(ss.getSizeName())){
                                    isNoSize = true;
                                    sizeList.add(ss.getQty()+"");
                                    break;
                                }
                            }
                            if(!isNoSize){
                                sizeList.add(0+"");
                            }

                        }
                    }

                    skuColorSizeNum.setColorList(colorList);
                    skuColorSizeNum.setSizeNumList(sizeList);
                    statisStockSkuDTO.setSkuColorSizeNum(skuColorSizeNum);
                }
            }
        }


        // Page 1 replaces the adapter data. Later pages are appended below, after the footer
        // handling.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(model.getList());
        }
        // On the last page, load-more is turned off and a footer reading "no more data" is shown.
        // Otherwise any footer is removed and load-more is turned back on, for example after a
        // refresh that follows an exhausted list.
        if (!model.isHasNextPage()) {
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

        // Page 1 also stops the swipe spinner. Later pages append to the adapter's list in place
        // and notify the adapter.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKhxlAdapter.getData().addAll(model.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInClothingFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> model) {
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(model.getList());
        }
        if (!model.isHasNextPage()) {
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
            mKhxlAdapter.getData().addAll(model.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInSkuFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() > 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSumSuccess(StatisStockSumDTO model) {
        // Fills the total quantity and the cost total. The cost is converted to double and
        // formatted by Tools.getPriceDeformat.
        mTvXl.setText(model.getTotalQty() + "");
        double price =model.getTotalCost().doubleValue();
        mTvZxse.setText(Tools.getPriceDeformat(price));
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // The previewer opens only when at least one image URL comes back; an empty or null result
        // does nothing.
        if(list !=null && list.size() > 0){
            ArrayList<String> imgList = new ArrayList<>();
            for (ImageUrlDto img:list){
                imgList.add(img.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),imgList);
        }
    }

    @Override
    public void getDeptShopListSuccess(List<DeptShopDTO> model) {
        // The list always starts with a built-in "all warehouses" entry whose deptId is empty. The
        // first entry with defaultDept 1 becomes the initial filter; without one, all warehouses
        // are used. The refresh at the end is the fragment's first data load.
        mDeptList = new ArrayList<>();
        DeptShopDTO deptShopDTOAll = new DeptShopDTO();
        deptShopDTOAll.setDeptId("");
        deptShopDTOAll.setDeptName("全部仓库");
        mDeptList.add(deptShopDTOAll);
        if (model != null && model.size() != 0) {
            mDeptList.addAll(model);
        }
        boolean isHaveDefault = false;
        for (DeptShopDTO dp : mDeptList) {
            if (dp.getDefaultDept()==1) {
                mStatisSaleForm.setDeptId(dp.getDeptId());
                mTvDeptName.setText(dp.getDeptName());
                isHaveDefault = true;
                break;
            }
        }
        if(!isHaveDefault){
            mStatisSaleForm.setDeptId("");
            mTvDeptName.setText("全部仓库");
        }
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        // On failure the picker still gets the "all warehouses" entry, so it stays usable, and
        // data loads without a warehouse filter.
        mDeptList = new ArrayList<>();
        DeptShopDTO deptShopDTOAll = new DeptShopDTO();
        deptShopDTOAll.setDeptId("");
        deptShopDTOAll.setDeptName("全部仓库");
        mDeptList.add(deptShopDTOAll);
        mStatisSaleForm.setDeptId("");
        mTvDeptName.setText("全部仓库");
        onRefresh();

    }


    /**
     * Codes -5 to -1 only update which preset button is highlighted. Codes 0 to 3 also set the
     * date range and reload. The parameter shadows the paging field i, so this method never
     * changes paging.
     */
    private void setSelect(int i) {
        switch (i) {
            case -5://近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -4://近7
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -3://昨
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2://今
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -1://自
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case 0://今
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                // "Today" uses today for both ends, spanning 00:00:00 to 23:59:59.
                mStartDate   = DateUtil.formatDate(new Date());
                mEndDate   = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate+" 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate+" 23:59:59");
                onRefresh();
                break;
            case 1://昨
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                 // "Yesterday" assigns the same day string to both the start and the end.
                 mEndDate  = mStartDate   = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate+" 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate+" 23:59:59");
                onRefresh();
                break;
            case 2://近7
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // Six days back through today is 7 calendar days including today.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate+" 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate+" 23:59:59");
                onRefresh();
                break;
            case 3://近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate+" 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate+" 23:59:59");
                onRefresh();
                break;
        }
    }

    private void jumpToSelectFragment() {
        // A new panel instance is added on each open. It receives the current dates through the
        // shared event object, so it opens showing the range in effect, including one set by a
        // preset button.
        Fragment mSidePullFragment = new RktjSelectFragment();
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mChooseEvent);
        mSidePullFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, mSidePullFragment, mSidePullFragment.getClass().getSimpleName());
        transaction.show(mSidePullFragment);
        // Commits synchronously and does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }


    private void jumpToDataFragment(String thirdClothId) {
        MineItemTest test = new MineItemTest();
        test.setName("商品统计");
        if(thirdClothId !=null){
            Bundle bundle  = new Bundle();
            bundle.putString("comm_data",thirdClothId);
            bundle.putBoolean("comm_data_2",true);
            test.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * An inner class, so its click handlers can read the current tab and the warehouse filter.
     * Each action posts a MineItemTest with a bundle on the app event bus and then closes the
     * popup.
     */
    private class RkTextCommPop extends PopupWindow{

        private int mPopupHeight;
        private int mPopupWidth;

        public RkTextCommPop(final Context context,StatisStockSkuDTO item) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mLayout = inflater.inflate(R.layout.rk_text_pop, null);
            setContentView(mLayout);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Measuring with unspecified width and height gives the popup's natural size before it
            // is shown. showUp needs that size to place the popup.
            mLayout.measure(0, 0);
            mPopupHeight = mLayout.getMeasuredHeight();
            mPopupWidth = mLayout.getMeasuredWidth();

            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // A background drawable combined with outside touch lets a tap outside the popup
            // dismiss it.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            mLayout.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItemTest test = new MineItemTest();
                    test.setName("统计流水");
                    Bundle bundle  = new Bundle();
                    bundle.putString("comm_data",item.getClothingId());
                    // The SKU id is passed only in the per-SKU tab. The current warehouse filter
                    // is always passed along with the clothing id.
                    if(mTvDp.isSelected()){
                        bundle.putString("SKU_ID",item.getSkuId());
                    }
                    bundle.putString("comm_data_2",mStatisSaleForm.getDeptId());
                    bundle.putInt("order_type",2);
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                    dismiss();
                }
            });
            mLayout.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItemTest test = new MineItemTest();
                    Bundle bundle  = new Bundle();
                    bundle.putString("comm_data",item.getClothingId());
                    // This action sends the clothing id with include_preorder set to 1 and no
                    // warehouse or SKU filter.
                    bundle.putInt("include_preorder",1);
                    test.setName("客户欠货统计");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                    dismiss();
                }
            });
        }

        public void showUp(View anchor) {
            // Centers the popup on the anchor's left edge and places its bottom at the anchor's
            // top. For example, an anchor at (400, 900) with a 200×120 popup gives a top-left
            // corner at (300, 780).
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2,
                    location[1] - mPopupHeight);
        }

    }

}
