/*
 * Shows a stock summary and a paged list of owed orders for one clothing item, whose id comes from
 * the fragment arguments. Data comes from a GoodsStatisticsPresenter that calls back into the view
 * methods here. One shared GoodsQhRequestForm holds the clothing id, warehouse id, sort fields and
 * page number, and every presenter request reads it. Sort taps and warehouse or shop choices
 * change that form and then reissue requests. getDefaultDept leads to getDefaultDeptDataSuccess,
 * which picks a warehouse and asks for the summary. refreshData restarts paging at page 1, and
 * load-more moves it forward.
 */
package link.kuaishou.v.mine.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsQhAdapter;
import link.kuaishou.adapter.GoodsStatisAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreEvent;
import link.kuaishou.m.event.RefreshQhDataEvent;
import link.kuaishou.m.event.RefreshSalesDataEvent;
import link.kuaishou.m.event.SelectDeptEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.m.mine.goods.GoodsColorBean;
import link.kuaishou.m.mine.goods.GoodsQhRequestForm;
import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.mine.goods.GoodsStatisticsPresenter;
import link.kuaishou.p.mine.goods.IGoodsStatisticsInterface;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * 商品统计-QH
 */

public class GoodsQhFragment extends BaseFragment implements IGoodsStatisticsInterface.IGoodsStatisticsView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Read from the "comm_data" argument in initView and copied into the request form.
     */
    private String mClothingId;
    private IGoodsStatisticsInterface.IGoodsStatisticsPresenter mIGoodsStatisticsPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvQhList;
    private GoodsQhAdapter mGoodsQhAdapter;
    /**
     * Mutated in place rather than rebuilt, so the deptId, sort fields and page number set by one
     * handler stay in effect for every later summary and order request.
     */
    private GoodsQhRequestForm mGoodsQhRequestForm;
    /**
     * Built lazily on the first non-empty warehouse list and reused afterwards, so the warehouse
     * list is fetched once per view.
     */
    private DeptCommPopWindow mDeptPopWindow;
    /**
     * Created in getMyShopsListSuccess, reused on later shop-label taps, and dismissed in
     * onDestroyView if still showing.
     */
    OptionsPickerView mOptionsPickerView;
    private TextView mTvSortTime, mTvSortNum, mTvLabel1, mTvCk, mTvMd, mTvCgall, mTvWd2, mTvWd3;
    private ImageView mIvSjS, mIvSjJ, mIvQhS, mIvQhJ;
    private View mHeaderView;
    private View mLlQhNum, mLlTime;
    private RecyclerView mRvSkuData;
    private GoodsStatisAdapter mGoodsStatisAdapter;
    private TextView mTvKcall;
    private TextView mTvKmall;
    private TextView mTvQhall;
    /**
     * Always read at indices 0 to 2. Those indices give the three header labels and decide which
     * totals land in mTvCgall, mTvWd2 and mTvWd3.
     */
    private List<String> mStringList;
    private TextView mTvLabel2;
    private TextView mTvLabel3;
    private TextView mTvAllQhNum;

    /**
     * Uses the same "comm_data" key that initView reads; a fragment created without arguments
     * skips the first load entirely.
     */
    public static GoodsQhFragment newInstance(String clothingId) {

        GoodsQhFragment fragment = new GoodsQhFragment();
        Bundle b = new Bundle();
        b.putString("comm_data", clothingId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Inflated without a parent, so layout params from the XML root are not resolved against
        // the container.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.goods_qh_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because initView already issues requests through it.
        mIGoodsStatisticsPresenter = new GoodsStatisticsPresenter(this);
        initView();
    }

    private void initView() {

        // Initial form: page 1 (pageIndex starts at 1), 15 rows per page, sortBy 1 with sortType
        // 2. This matches the header state selected further down, with the time label and its J
        // icon on.
        mGoodsQhRequestForm = new GoodsQhRequestForm();
        mGoodsQhRequestForm.setPageNum(pageIndex);
        mGoodsQhRequestForm.setPageSize(15);
        mGoodsQhRequestForm.setSortBy(1);
        mGoodsQhRequestForm.setSortType(2);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRvQhList = xFindViewById(R.id.rv_qh_list);
        mRvQhList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        // Default labels; the switch in getQhDataSuccess matches these exact texts to pick each
        // column's value.
        mStringList = new ArrayList<>();
        mStringList.add("采购未到");
        mStringList.add("在厂裁片");
        mStringList.add("在厂布料");

        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {//设置字段
            List<MasterSettingDTO> masterSettingDTOList = KuaiShouAppHolder.getsMasterSettingDTOList();
            if (masterSettingDTOList.size() > 0) {
                for (MasterSettingDTO masterSettingDTO : masterSettingDTOList) {
                    if (StringUtil.isNotEmpty(masterSettingDTO.getSettingItem())) {
                        if ("customerColu".equals(masterSettingDTO.getSettingItem())) {
                            if (masterSettingDTO.getCustomerColuDTO() != null) {
                                // The first customerColu entry with a DTO replaces all three
                                // defaults. The loop stops at the first customerColu entry even
                                // when its DTO is null, and then the defaults stay.
                                mStringList.clear();
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getFirstColu());
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getSecondColu());
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getThirdColu());
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Starts empty; rows arrive in getOweOrderDataSuccess.
        mGoodsQhAdapter = new GoodsQhAdapter(new ArrayList<ClothingOweSaleOrderDTO>());
        //header
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.qh_header, (ViewGroup) mRvQhList.getParent(), false);
        mTvLabel1 = mHeaderView.findViewById(R.id.tv_label1);
        mTvLabel1.setText(mStringList.get(0));
        mTvLabel2 = mHeaderView.findViewById(R.id.tv_label2);
        mTvLabel2.setText(mStringList.get(1));
        mTvLabel3 = mHeaderView.findViewById(R.id.tv_label3);
        mTvLabel3.setText(mStringList.get(2));
        mGoodsQhAdapter.addHeaderView(mHeaderView);
        mRvQhList.setAdapter(mGoodsQhAdapter);

        mRvSkuData = mHeaderView.findViewById(R.id.rv_sku_data);
        mRvSkuData.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mTvCk = mHeaderView.findViewById(R.id.tv_ck);
        mTvMd = mHeaderView.findViewById(R.id.tv_md);

        mTvAllQhNum = mHeaderView.findViewById(R.id.tv_all_qh_num);
        mTvKcall = mHeaderView.findViewById(R.id.tv_kcall);
        mTvKmall = mHeaderView.findViewById(R.id.tv_kmall);
        mTvQhall = mHeaderView.findViewById(R.id.tv_qhall);
        mTvCgall = mHeaderView.findViewById(R.id.tv_cgall);
        mTvWd2 = mHeaderView.findViewById(R.id.tv_wd2);
        mTvWd3 = mHeaderView.findViewById(R.id.tv_wd3);


        // Shows the shop name only when a current shop is known; tapping this label opens the shop
        // picker.
        CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        if (currentShopDTO != null) {
            mTvMd.setText(currentShopDTO.getShopName());
        }

        mLlTime = mHeaderView.findViewById(R.id.ll_time);
        mTvSortTime = mHeaderView.findViewById(R.id.tv_sort_time);
        mIvSjS = mHeaderView.findViewById(R.id.iv_sj_s);
        mIvSjJ = mHeaderView.findViewById(R.id.iv_sj_j);
        // Initial selection mirrors the form defaults: time sort is active with the J icon on,
        // which the ll_time toggle reads on its first tap.
        mTvSortTime.setSelected(true);
        mIvSjJ.setSelected(true);
        mLlQhNum = mHeaderView.findViewById(R.id.ll_qh_num);
        mTvSortNum = mHeaderView.findViewById(R.id.tv_sort_num);
        mIvQhS = mHeaderView.findViewById(R.id.iv_qh_s);
        mIvQhJ = mHeaderView.findViewById(R.id.iv_qh_j);

        mLlTime.setOnClickListener(this);
        mLlQhNum.setOnClickListener(this);
        mTvCk.setOnClickListener(this);
        mTvMd.setOnClickListener(this);


        // Increments pageIndex and writes it into the form before requesting. getFail undoes the
        // increment if that request fails. Example: with page 2 shown, the next trigger asks for
        // page 3.
        mGoodsQhAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.w("loadtest", "setOnLoadMoreListener");
                if (mGoodsQhAdapter.isLoadMoreEnable()) {
                    pageIndex++;
                    mGoodsQhRequestForm.setPageNum(pageIndex);
                    mIGoodsStatisticsPresenter.getOweOrderData(mGoodsQhRequestForm);
                }
            }
        }, mRvQhList);

        mGoodsQhAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // billType 1 opens sale detail and billType 2 opens order detail; any other type
                // does nothing. Both post a MineItemTest carrying the order id under "comm_data"
                // and from_view 7 on the event bus for whichever subscriber handles navigation.
                ClothingOweSaleOrderDTO dto = mGoodsQhAdapter.getData().get(position);
                String orderId = dto.getOrderId();

                if (dto.getBillType() == 1) {//销售订单
                    Bundle b = new Bundle();
                    b.putString("comm_data", orderId);
                    b.putInt("from_view", 7);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(b);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (dto.getBillType() == 2) {
                    Bundle b = new Bundle();
                    b.putString("comm_data", orderId);
                    b.putInt("from_view", 7);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("订单详情");
                    mineItemTest.setBundle(b);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });

        // Starts two independent requests. getDefaultDept ends in a summary request once a
        // warehouse is chosen, and onRefresh loads the first order page.
        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data");
            mGoodsQhRequestForm.setClothingId(mClothingId);
            mIGoodsStatisticsPresenter.getDefaultDept();
            onRefresh();
        }

        // Re-reads the current shop's name and reloads both the default warehouse and the order
        // list. This handler reads getCurrentShopDTO without a null check.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshQhDataEvent.class).subscribe(refreshGoodsManageEvent -> {
            mTvMd.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            mIGoodsStatisticsPresenter.getDefaultDept();
            onRefresh();
        }));

        // Acts only on events whose isRefresh is false: it re-requests the summary with the
        // current form and restarts the order list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(event -> {
            if (!event.isRefresh()) {
                mIGoodsStatisticsPresenter.getQhData(mGoodsQhRequestForm, false);
                onRefresh();
            }
        }));

    }


    @Override
    public void getQhDataSuccess(final ClothingStockAndOweDTO clothingStockAndOweDTO) {
        // Posts the whole summary DTO on the event bus before building this view's header, so
        // other subscribers receive the same data.
        AppHolder.getEventBus().onNext(clothingStockAndOweDTO);
        List<GoodsColorBean> mGoodsColorBeans = new ArrayList<>();
        // 库存汇总数
        int kcall = 0, kmall = 0, qhall = 0, cgall = 0;
        double  cutClo = 0,cutCloth = 0;
        if (clothingStockAndOweDTO.getSkuDetailDTOList() != null) {

            List<StatisSkuDetailDTO> skuDetailDTOList = clothingStockAndOweDTO.getSkuDetailDTOList();
            // LinkedHashMap keeps colors in first-seen order. Example: SKUs red-S, blue-S, red-M
            // give red [S, M], then blue [S].
            Map<String, List<StatisSkuDetailDTO>> map = new LinkedHashMap<>();
            for (StatisSkuDetailDTO dto : skuDetailDTOList) {//遍历，同一个颜色放在同一个key中
                if (map.containsKey(dto.getColorName())) {
                    map.get(dto.getColorName()).add(dto);
                } else {
                    List<StatisSkuDetailDTO> colorSkus = new ArrayList<>();
                    colorSkus.add(dto);
                    map.put(dto.getColorName(), colorSkus);
                }
                kcall += dto.getQty();
                kmall += dto.getMaySaleQty();
                qhall += dto.getOweQty();
                cgall += dto.getPurchaseNotQty();
                // Empty values and the "未开通" marker are skipped before parsing; any other
                // non-numeric text makes Double.valueOf throw NumberFormatException.
                if(StringUtil.isNotEmpty(dto.getCutClothing())&&!"未开通".equals(dto.getCutClothing())){
                    cutClo += Double.valueOf(dto.getCutClothing());

                }


            }

            for (Map.Entry<String, List<StatisSkuDetailDTO>> entry : map.entrySet()) {
                GoodsColorBean bean = new GoodsColorBean();
                bean.setColorName(entry.getKey());
                bean.setSkuList(entry.getValue());
                // sum adds each SKU's qty in the color. set is overwritten, not summed, so a color
                // adds the cutCloth of its last SKU with a usable value. Example: red SKUs with
                // 2.0 and 3.5 add 3.5 to cutCloth.
                int sum = 0;
                double set = 0;
                for (StatisSkuDetailDTO dto : entry.getValue()) {
                    sum += dto.getQty();
                    if(StringUtil.isNotEmpty(dto.getCutCloth())&&!"未开通".equals(dto.getCutCloth())){
                        set = Double.valueOf(dto.getCutCloth());
                    }

                }
                cutCloth +=set;
                bean.setSum(sum);
                mGoodsColorBeans.add(bean);
            }

            // A new adapter is built for each summary and given the labels for its column titles.
            // When the SKU list is null, the previous adapter stays in place.
            mGoodsStatisAdapter = new GoodsStatisAdapter(mGoodsColorBeans, mStringList);
            mRvSkuData.setAdapter(mGoodsStatisAdapter);

        }

        // When the SKU list is null these show 0, because the totals keep their initial values.
        mTvKcall.setText(String.valueOf(kcall));
        mTvKmall.setText(String.valueOf(kmall));
        mTvQhall.setText(String.valueOf(qhall));

        // Each label position gets its value by matching the label text. With the defaults, tv1 =
        // cgall, tv2 = cutClo and tv3 = cutCloth. Custom labels move the values with their texts,
        // and a label matching no case yields "". Double values print like "12.0".
        String tv2 = "", tv3 = "", tv1 = "";
        for (int i = 0; i < 3; i++) {
            String value = "";
            switch (mStringList.get(i)) {
                case "在厂布料":
                    value = String.valueOf(cutCloth);
                    break;
                case "在厂裁片":
                    value = String.valueOf(cutClo);
                    break;

                case "采购未到":
                    value = String.valueOf(cgall);
                    break;

            }
            if (i == 0) {
                tv1 = value;
            } else if (i == 1) {
                tv2 = value;
            } else if (i == 2) {
                tv3 = value;
            }
        }
        mTvCgall.setText(tv1);
        mTvWd2.setText(tv2);
        mTvWd3.setText(tv3);

    }


    /**
     * Current order page, starting at 1; shared by refreshData, the load-more listener and
     * getFail.
     */
    int pageIndex = 1;

    /**
     * Resets paging to 1 and shows the spinner; getOweOrderDataSuccess treats page 1 as a replace.
     * The spinner is cleared in the success callback or in getFail.
     */
    private void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        mGoodsQhRequestForm.setPageNum(pageIndex);
        mIGoodsStatisticsPresenter.getOweOrderData(mGoodsQhRequestForm);
    }

    @Override
    public void getOweOrderDataSuccess(PageInfo<ClothingOweSaleOrderDTO> clothingOweSaleOrderDTOPageInfo) {


        if (mGoodsQhRequestForm.getPageNum() == 1) {//第一次加载，或者刷新
            mGoodsQhAdapter.setNewData(clothingOweSaleOrderDTOPageInfo.getList());
        }

        // At the last page, load-more is turned off and an end footer is shown. Otherwise
        // load-more is turned back on and the footer removed, so a refresh after reaching the end
        // reopens paging.
        if (!clothingOweSaleOrderDTOPageInfo.isHasNextPage()) {//没有下一页
            mGoodsQhAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mGoodsQhAdapter.setFooterView(textView);
        } else {
            mGoodsQhAdapter.setEnableLoadMore(true);
            mGoodsQhAdapter.removeAllFooterView();

        }
        // Page 1 was already installed by setNewData. Later pages are appended to the adapter's
        // list in place and then fully redrawn.
        if (mGoodsQhRequestForm.getPageNum() == 1) {
            mGoodsQhAdapter.loadMoreComplete();
        } else {
            mGoodsQhAdapter.getData().addAll(clothingOweSaleOrderDTOPageInfo.getList());
            mGoodsQhAdapter.notifyDataSetChanged();
            mGoodsQhAdapter.loadMoreComplete();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Shows the server's total order count as "共N单", independent of how many pages are loaded.
        mTvAllQhNum.setText("共" + clothingOweSaleOrderDTOPageInfo.getTotal() + "单");
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptList) {
        // On null or empty input only a toast shows; no window is created, so the next tap fetches
        // the list again.
        if (customerDeptList == null || customerDeptList.size() == 0) {
            ToastUtils.showLong("没有可选仓库");
        } else {

            // On first creation a "所有仓库" option with an empty deptId is inserted at the top of the
            // passed list itself. getDefaultDeptDataSuccess uses the same empty id for all
            // warehouses.
            if (mDeptPopWindow == null) {
                //加入所有仓库的选择
                CustomerDeptDTO customerDeptDTO = new CustomerDeptDTO();
                customerDeptDTO.setDeptName("所有仓库");
                customerDeptDTO.setDeptId("");
                customerDeptList.add(0, customerDeptDTO);
                mDeptPopWindow = new DeptCommPopWindow(getActivity(), customerDeptList, new DeptCommPopWindow.OnDeptClickListener() {
                    @Override
                    public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                        mTvCk.setText(customerDeptDTO.getDeptName());
                        AppHolder.getEventBus().onNext(SelectDeptEvent.create().setDeptId(customerDeptDTO.getDeptId()));
                        mGoodsQhRequestForm.setDeptId(customerDeptDTO.getDeptId());
                        mIGoodsStatisticsPresenter.getQhData(mGoodsQhRequestForm, true);

                    }
                });
            }
            mDeptPopWindow.showAsDropDown(mTvCk);
        }
    }

    @Override
    public void getMyShopsListSuccess(final List<CurrentShopDTO> myShopDtoList) {
        // Names are built parallel to myShopDtoList, so the picker's index options1 selects both
        // the name and the matching DTO.
        final List<String> shopsNameList = new ArrayList<>();
        int size = myShopDtoList.size();
        for (int i = 0; i < size; i++) {
            shopsNameList.add(myShopDtoList.get(i).getShopName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Updates the label, the global current shop and shop id, then asks the presenter
                // to set the shop; setShopSuccess follows when that call succeeds.
                mOptionsPickerView.dismiss();
                mTvMd.setText(shopsNameList.get(options1));
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(myShopDtoList.get(options1));
                AppHolder.setShopId(myShopDtoList.get(options1).getShopId());
                mIGoodsStatisticsPresenter.setCurrentShop(myShopDtoList.get(options1).getShopId());

            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void setShopSuccess() {
        // Once the shop is set, this reloads the default warehouse (and through it the summary),
        // restarts the order list, then posts refresh and close events for other screens.
        mIGoodsStatisticsPresenter.getDefaultDept();
        refreshData();
        AppHolder.getEventBus().onNext(new RefreshSalesDataEvent());
        AppHolder.getEventBus().onNext(new RefreshPreEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
    }

    @Override
    public void getDefaultDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOS) {
        // The first warehouse with defaultDept == 1 wins. Without one, "所有仓库" with an empty id is
        // used. Either way exactly one summary request is sent.
        boolean isFindDefaultDept = false;
        for (CustomerDeptDTO customerDeptDTO : customerDeptDTOS) {
            if (customerDeptDTO.getDefaultDept() == 1) {
                isFindDefaultDept = true;
                mTvCk.setText(customerDeptDTO.getDeptName());
                mGoodsQhRequestForm.setDeptId(customerDeptDTO.getDeptId());
                mIGoodsStatisticsPresenter.getQhData(mGoodsQhRequestForm, false);
                break;
            }
        }
        if (!isFindDefaultDept) {
            mTvCk.setText("所有仓库");
            mGoodsQhRequestForm.setDeptId("");
            mIGoodsStatisticsPresenter.getQhData(mGoodsQhRequestForm, false);
        }
    }

    @Override
    public void getFail() {
        // Rolls back only a failed load-more past page 1. Example: a failed page 3 sets pageIndex
        // back to 2, so the next load-more retries page 3. Failed refreshes leave it at 1.
        if (mGoodsQhAdapter.isLoading() && pageIndex > 1) {
            pageIndex--;
            mGoodsQhRequestForm.setPageNum(pageIndex);
        }
        // Clears the load-more state and the spinner whichever request failed.
        mGoodsQhAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Count sort clears the time indicators and sets sortBy 2. Its J and S icons toggle,
            // giving sortType 1 for S and 2 for J. The first tap after time sort finds J off, so
            // it sorts with sortType 2.
            case R.id.ll_qh_num:
                mTvSortTime.setSelected(false);
                mTvSortNum.setSelected(true);

                mIvSjJ.setSelected(false);
                mIvSjS.setSelected(false);
                if (mIvQhJ.isSelected()) {
                    mIvQhJ.setSelected(false);
                    mIvQhS.setSelected(true);
                    mGoodsQhRequestForm.setSortType(1);
                    mGoodsQhRequestForm.setSortBy(2);
                } else {
                    mIvQhJ.setSelected(true);
                    mIvQhS.setSelected(false);
                    mGoodsQhRequestForm.setSortType(2);
                    mGoodsQhRequestForm.setSortBy(2);
                }
                refreshData();
                break;

            case R.id.tv_ck:
                // The first tap fetches warehouses, and getDeptDataSuccess shows the window; later
                // taps reuse the window.
                if (mDeptPopWindow == null) {
                    mIGoodsStatisticsPresenter.getDeptData();
                } else {
                    mDeptPopWindow.showAsDropDown(mTvCk);
                }
                break;
            case R.id.tv_md:

                // Same lazy pattern: the first tap fetches shops, and the picker is shown in
                // getMyShopsListSuccess.
                if (mOptionsPickerView == null) {
                    mIGoodsStatisticsPresenter.getMyShopsList();
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.ll_time:
                //时间排序，全部的还原
                mTvSortTime.setSelected(true);
                mTvSortNum.setSelected(false);
                mIvQhS.setSelected(false);
                mIvQhJ.setSelected(false);

                // Toggles between sortType 1 (S icon) and 2 (J icon) with sortBy 1. Since J starts
                // selected, the first tap switches to sortType 1.
                if (mIvSjJ.isSelected()) {
                    mIvSjJ.setSelected(false);
                    mIvSjS.setSelected(true);
                    mGoodsQhRequestForm.setSortType(1);
                    mGoodsQhRequestForm.setSortBy(1);
                } else {
                    mIvSjJ.setSelected(true);
                    mIvSjS.setSelected(false);
                    mGoodsQhRequestForm.setSortType(2);
                    mGoodsQhRequestForm.setSortBy(1);
                }
                refreshData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses a picker that is still open before the view goes away.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Both the swipe gesture and the first load go through refreshData, so they always reset
        // to page 1.
        refreshData();
    }


}
