/*
 * Shows a paged, searchable list of stock-out orders filtered by send status, with summary counts
 * above it. One SaleOrderQueryForm is shared state: the status tabs, the debounced search box and
 * the filter screen write into it, and then onRefresh asks the presenter for both the summary and
 * page one. Presenter callbacks either replace or append rows and build a colour-by-size quantity
 * table for each clothing line. Event-bus subscriptions link this screen to the filter screen, the
 * QR scanner and other screens that ask for a full or single-row refresh. Picking a shop
 * broadcasts refresh events to the rest of the app.
 */
package link.kuaishou.v.documents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SendBillClothingDetailDTO;
import link.kuaishou.m.saleorder.SendPageSumDTO;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.p.documents.IShListInterface;
import link.kuaishou.p.documents.ShListPresenter;
import link.kuaishou.v.documents.docselect.ShSelectFragment;
import link.kuaishou.v.statis.statisnative.ShopCommPop;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, as the swipe-refresh handler and as the click handler for its own
 * header, tabs and buttons, so all three roles share the same query form and page counter.
 */
public class ShListFragment extends BaseFragment implements IShListInterface.IShListView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShListAdapter mGoodsAdapter;

    private View mLlcusStatis;
    private View mFlCusTitle;
    private EditText mEdtSearch;
    private RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated before initView, because initView's first setSelect already issues
     * requests through it.
     */
    private IShListInterface.IShListPresenter mICustomerManagePresenter;

    /**
     * Always holds the next page number to request: after the post-increment in onRefresh, page 1
     * is sent and this becomes 2; a failed later page steps it back by one.
     */
    private int i = 1; //页
    private TextView mTvTitle;
    private TextView mTvShop;
    private View mLl_cgwd;
    private View mSearchView;

    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private SaleOrderQueryForm mSaleOrderQueryForm;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root
        // view.
        return inflater.inflate(R.layout.sh_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICustomerManagePresenter = new ShListPresenter(this);
        initView();
    }

    private int colorLabel;
    private int colorBlue;
    private int colorGreen;
    private int colorBlack;

    private TextView mTvDjs;
    private TextView mTvKhs;
    private TextView mTvSps;

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        // The form is created and sized at 15 rows per page before any listener can fire, since
        // every refresh path writes into this one instance.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setPageNum(i);
        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
        mLlcusStatis = xFindViewById(R.id.ll_cus_statis);
        mTvTitle = xFindViewById(R.id.tv_title);
        mTvShop = xFindViewById(R.id.customer_add_btn);
        mLl_cgwd = xFindViewById(R.id.ll_cgwd);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvDjs = xFindViewById(R.id.tv_djs);
        mTvKhs = xFindViewById(R.id.tv_khs);
        mTvSps = xFindViewById(R.id.tv_sps);

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);

        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mLl_cgwd.setOnClickListener(this);

        mTvShop.setOnClickListener(this);
        xFindViewById(R.id.iv_scan_qrcode).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.tv_pl).setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsAdapter = new ShListAdapter(new ArrayList<>());
        // Only taps on the row container open the detail; other child views of a row are ignored
        // here.
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.rl_item) {
                    StockOutPageDTO stockOutPageDTO = (StockOutPageDTO) adapter.getData().get(position);
                    MineItemTest mineItemTest = new MineItemTest();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", stockOutPageDTO.getOutId());
                    // Posts the same detail request as getDetailSuccess, carrying the row's out
                    // id, so a tapped row and a scanned code open the same screen.
                    bundle.putInt("comm_data_2", 13);
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });
        // The shop label starts from the globally stored current shop and stays blank if none is
        // set.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mTvShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The enable flag is driven by hasNextPage in getsendgetpageSuccess, so no request
                // is sent after the last page.
                if (mGoodsAdapter.isLoadMoreEnable()) {
                    // Sends the stored next page and advances the counter, for example page 2
                    // leaves the counter at 3.
                    mSaleOrderQueryForm.setPageNum(i++);
                    // Clears any out id left by a single-row refresh so the page query is not
                    // narrowed to one order.
                    mSaleOrderQueryForm.setOutId("");
                    mICustomerManagePresenter.getsendgetpage(mSaleOrderQueryForm);
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        // Must run after the adapter and form exist: selecting the first tab also issues the
        // initial summary and page-one requests.
        setSelect(1);

        // skip(1) drops the text emission made on subscribe, so setup does not trigger a second
        // refresh. Debounce waits for 500 ms of no typing, and observeOn moves delivery back to
        // the main thread before views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                        .skip(1)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence charSequence) throws Exception {
                                // Null or empty text is sent as an empty keyword rather than as
                                // null.
                                if (StringUtil.isEmpty(charSequence)) {
                                    mSaleOrderQueryForm.setKeyWord("");
                                } else {
                                    mSaleOrderQueryForm.setKeyWord(charSequence.toString());
                                }
                                onRefresh();
                            }
                        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(
                dateChooseEvent -> {
                    // Only answers coming from the filter screen opened with from_view 55 by
                    // jumpToSelectFragment are handled; events from other screens are ignored.
                    if (dateChooseEvent.getFromView() == 55) {
                        // A reset clears every filter field and forgets the stored event, so the
                        // next filter screen opens empty.
                        if (dateChooseEvent.isReset()) {
                            mChooseEvent = null;
                            mSaleOrderQueryForm.setCsrCustomerId("");
                            mSaleOrderQueryForm.setOutNo("");
                            mSaleOrderQueryForm.setClothingNo("");
                            mSaleOrderQueryForm.setSendBy("");
                            mSaleOrderQueryForm.setBegDate("");
                            mSaleOrderQueryForm.setEndDate("");
                            mSaleOrderQueryForm.setSendLocationList(new ArrayList<>());
                            onRefresh();
                        } else {
                            // The event is kept so jumpToSelectFragment can hand it back as
                            // comm_data and prefill the filter screen.
                            mChooseEvent = dateChooseEvent;
                            mSaleOrderQueryForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                            mSaleOrderQueryForm.setOutNo(dateChooseEvent.getOrderNo());
                            mSaleOrderQueryForm.setClothingNo(dateChooseEvent.getClothingNo());
                            mSaleOrderQueryForm.setSendBy(dateChooseEvent.getCusId());
                            // The dates are padded with start-of-day and end-of-day times, so both
                            // chosen days are covered in full.
                            mSaleOrderQueryForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                            mSaleOrderQueryForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                            mSaleOrderQueryForm.setSendLocationList(dateChooseEvent.getSendLocationList());
                            onRefresh();
                        }
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            // With an out id, only that order is fetched again and swapped in place by
            // getsendgetpageSingleSuccess. Without one, the whole list is reloaded. The id stays
            // on the form until that callback, onRefresh or load-more clears it.
            if (StringUtil.isNotEmpty(refreshOrderFragmentEvent.getOutId())) {
                mSaleOrderQueryForm.setOutId(refreshOrderFragmentEvent.getOutId());
                mICustomerManagePresenter.getsendgetpageSingle(mSaleOrderQueryForm);
            } else {
                onRefresh();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(
                captureEvent -> {
                    // Only scans started by this screen's scan button, which passes from_view 55,
                    // are handled. A non-empty code is used as the order number for a detail
                    // lookup.
                    if (captureEvent.getFrom_view() == 55) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            StockOutIdForm stockOutIdForm = new StockOutIdForm();
                            stockOutIdForm.setOutNo(captureEvent.getQrcode());
                            mICustomerManagePresenter.getDetail(stockOutIdForm);
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
    }

    private String mQrcodeNum;

    @Override
    public void onClick(View v) {
        // Tabs one to three set the send-status filter and reload. The shop label loads the shop
        // list for a drop-down. The other buttons open the scanner or a child screen, or go back.
        switch (v.getId()) {
            case R.id.iv_scan_qrcode:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 55);
                startActivity(intent);
                break;
            case R.id.tv_pl:
                jumpToCheckFragment();
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.customer_add_btn:
                mICustomerManagePresenter.getMyShopsList();
                break;
            case R.id.tv_day1:
                setSelect(1);
                break;
            case R.id.tv_day2:
                setSelect(2);
                break;
            case R.id.tv_day3:
                setSelect(3);
                break;
        }
    }

    String status = "";

    /**
     * Keeps exactly one tab selected. Tab 1 sends status "0", tab 2 sends "1" and tab 3 sends an
     * empty status. Any other value does nothing. The list is scrolled to the top before
     * reloading.
     */
    void setSelect(int type) {
        mRecyclerView.scrollToPosition(0);
        if (type == 1) {
            mSaleOrderQueryForm.setSendStatus("0");
            mTvDay1.setSelected(true);
            mTvDay2.setSelected(false);
            mTvDay3.setSelected(false);
            onRefresh();
        } else if (type == 2) {
            mSaleOrderQueryForm.setSendStatus("1");
            mTvDay1.setSelected(false);
            mTvDay2.setSelected(true);
            mTvDay3.setSelected(false);
            onRefresh();
        } else if (type == 3) {
            mSaleOrderQueryForm.setSendStatus("");
            mTvDay1.setSelected(false);
            mTvDay2.setSelected(false);
            mTvDay3.setSelected(true);
            onRefresh();
        }
    }

    /**
     * Full reload: the page counter goes back to one, the form asks for page 1 and leaves the
     * counter at 2, and the out id is cleared. Both the summary and the first page are then
     * requested with the same form.
     */
    public void onRefresh() {
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setPageNum(i++);
        mSaleOrderQueryForm.setOutId("");
        mICustomerManagePresenter.getsendgetsum(mSaleOrderQueryForm);
        mICustomerManagePresenter.getsendgetpage(mSaleOrderQueryForm);
    }

    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    DateChooseEvent mChooseEvent;

    /**
     * Opens the filter screen as a child fragment tagged by class name. commitNowAllowingStateLoss
     * runs the transaction at once and does not throw if state was already saved.
     */
    private void jumpToSelectFragment() {
        ShSelectFragment shSelectFragment = new ShSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 55);
        if (mChooseEvent != null) {
            bundle.putSerializable("comm_data", mChooseEvent);
        }
        shSelectFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.customer_manage_frame, shSelectFragment, shSelectFragment.getClass().getSimpleName());
        fragmentTransaction.show(shSelectFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Opens AllSendFragment with an empty argument bundle, in the same container as the filter
     * screen.
     */
    private void jumpToCheckFragment() {
        AllSendFragment allSendFragment = new AllSendFragment();
        Bundle bundle = new Bundle();
        allSendFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.customer_manage_frame, allSendFragment, allSendFragment.getClass().getSimpleName());
        fragmentTransaction.show(allSendFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void getsendgetpageSuccess(PageInfo<StockOutPageDTO> stockOutPageDTOPageInfo) {
        // Load-more stays enabled only while the server reports another page.
        if (stockOutPageDTOPageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(true);
        } else {
            mGoodsAdapter.setEnableLoadMore(false);
        }
        // Each clothing line gets a table: SKUs are grouped by colour in arrival order, sizes are
        // ordered by their size index, and a quantity or "-" is written for each colour and size
        // pair.
        if (stockOutPageDTOPageInfo.getList() != null && stockOutPageDTOPageInfo.getList().size() != 0) {
            //按颜色分组，生成颜色尺码数量表
            for (StockOutPageDTO stockOutPageDTO : stockOutPageDTOPageInfo.getList()) {
                List<SendBillClothingDetailDTO> clothingDetailDTOList = stockOutPageDTO.getClothingDetailDTOList();
                // The grouping map is made fresh for each clothing line, so colours never mix
                // across lines.
                for (SendBillClothingDetailDTO sendBillClothingDetailDTO : clothingDetailDTOList) {
                    Map<String, List<StatisSkuDetailDTO>> colorMap = new LinkedHashMap<>();
                    if (sendBillClothingDetailDTO.getSkuDetailDTOList() != null) {
                        for (StatisSkuDetailDTO statisSkuDetailDTO : sendBillClothingDetailDTO.getSkuDetailDTOList()) {
                            if (colorMap.containsKey(statisSkuDetailDTO.getColorName())) {
                                colorMap.get(statisSkuDetailDTO.getColorName()).add(statisSkuDetailDTO);
                            } else {
                                List<StatisSkuDetailDTO> data = new ArrayList<>();
                                data.add(statisSkuDetailDTO);
                                colorMap.put(statisSkuDetailDTO.getColorName(), data);
                            }
                        }
                    }
                    if (colorMap.size() != 0) {
                        SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();
                        List<String> colorList = new ArrayList<>();
                        List<String> rowData = new ArrayList<>();

                        List<SizeIndexBean> idList = new ArrayList<>();
                        List<String> sizeList = new ArrayList<>();
                        // Collects distinct size names in first-seen order, across all colours,
                        // with their index for sorting.
                        for (String s : colorMap.keySet()) {
                            colorList.add(s);
                            for (StatisSkuDetailDTO data : colorMap.get(s)) {
                                if (!rowData.contains(data.getSizeName())) {
                                    rowData.add(data.getSizeName());
                                    SizeIndexBean sizeIndexBean = new SizeIndexBean(data.getSizeIndex(), data.getSizeName());
                                    idList.add(sizeIndexBean);
                                }
                            }
                        }
                        // Sorted by SizeIndexBean's natural ordering; the names are then rebuilt
                        // in that order to form the header row.
                        Collections.sort(idList);
                        rowData.clear();
                        for (SizeIndexBean data : idList) {
                            rowData.add(data.getName());
                            sizeList.add(data.getName());
                        }

                        // The column count equals the number of distinct sizes. The header row and
                        // every colour row in the flat list have that width.
                        skuColorSizeNum.setColumNum(rowData.size());
                        // Appends one row per colour in colorList order. For example, Red with S=2
                        // and M=1 and Blue with only M=3 gives, if S sorts first, the list S, M,
                        // 2, 1, -, 3 with two columns.
                        for (String s : colorMap.keySet()) {
                            List<StatisSkuDetailDTO> dataList = colorMap.get(s);
                            for (String size : sizeList) {
                                boolean isExit = false;
                                for (StatisSkuDetailDTO statisSkuDetailDTO : dataList) {
                                    if (size.equals(statisSkuDetailDTO.getSizeName())) {
                                        rowData.add(statisSkuDetailDTO.getOutQty() + "");
                                        isExit = true;
                                        break;
                                    }
                                }
                                if (!isExit) {
                                    rowData.add("-");
                                }
                            }
                        }
                        skuColorSizeNum.setColorList(colorList);
                        skuColorSizeNum.setSizeNumList(rowData);
                        sendBillClothingDetailDTO.setSkuColorSizeNum(skuColorSizeNum);
                    }
                }
            }
        }
        // First page or later page is decided by the form's page number when the response arrives.
        // Page 1 replaces the adapter data and stops the refresh spinner.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mGoodsAdapter.setNewData(stockOutPageDTOPageInfo.getList());
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // A later page is appended without rows whose out id is already listed, so overlapping
            // pages do not show an order twice.
            if (stockOutPageDTOPageInfo.getList() != null) {
                List<StockOutPageDTO> data = mGoodsAdapter.getData();
                List<StockOutPageDTO> list = new ArrayList<>();
                for (StockOutPageDTO dataTwo : stockOutPageDTOPageInfo.getList()) {
                    boolean isExit = false;
                    for (StockOutPageDTO dataOne : data) {
                        if (dataTwo.getOutId().equals(dataOne.getOutId())) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        list.add(dataTwo);
                    }
                }
                mGoodsAdapter.getData().addAll(list);
                mGoodsAdapter.notifyDataSetChanged();
            }
            // Load-more finishes even when the list is null, so the footer does not stay in its
            // loading state.
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getsendgetpageFail() {
        // Undoes the counter step for a failed later page, so the next scroll asks for the same
        // page again. Page-one failures need no undo because onRefresh resets the counter.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getsendgetpageFailByPermission() {
        // Same recovery as a plain failure: step the counter back for a later page and stop both
        // loading indicators.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getsendgetsumSuccess(SendPageSumDTO sendPageSumDTO) {
        // Fills the order, customer and quantity totals for the current filters.
        mTvDjs.setText(sendPageSumDTO.getOrderNum() + "");
        mTvKhs.setText(sendPageSumDTO.getCsrCustomerNum() + "");
        mTvSps.setText(sendPageSumDTO.getOutQty() + "");
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> dataList) {
        // The drop-down hangs below the shop label. Picking a shop updates the label, the global
        // current shop and AppHolder's shop id before the presenter is told to switch on the
        // server.
        ShopCommPop shopCommPop = new ShopCommPop(getActivity(), dataList, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO currentShopDTO) {
                mTvShop.setText(currentShopDTO.getShopName());
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
                AppHolder.setShopId(currentShopDTO.getShopId());
                mICustomerManagePresenter.setCurrentShop(currentShopDTO.getShopId());
            }
        });
        shopCommPop.showAsDropDown(mTvShop);
    }

    @Override
    public void setShopSuccess() {
        //去刷新销售页面
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        //去刷新我的页面
        AppHolder.getEventBus().onNext(new RefreshMineData());
        //去刷新主页面
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        // Broadcasts refreshes to other screens after the shop switch. The
        // RefreshOrderFragmentEvent posted first also reaches this fragment's own subscription.
        AppHolder.getEventBus().onNext(new CloseEvent());
        //统计切换门店
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        //关闭销售详情
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void getDetailSuccess(StockOutSendInfoDTO stockOutSendInfoDTO) {
        // Opens the sales detail for the order found by the scanned code, using the same bundle
        // keys as a row tap.
        MineItemTest mineItemTest = new MineItemTest();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", stockOutSendInfoDTO.getOutId());
        bundle.putInt("comm_data_2", 13);
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void getsendgetpageSingleSuccess(PageInfo<StockOutPageDTO> stockOutPageDTOPageInfo, String objectId) {
        // Replaces only the row whose out id matches. The loop index shadows the page-counter
        // field, which stays unchanged. If the response is empty, the row is removed and nothing
        // takes its place.
        if (mGoodsAdapter.getData() != null) {
            List<StockOutPageDTO> data = mGoodsAdapter.getData();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                StockOutPageDTO stockOutPageDTO = data.get(i);
                if (stockOutPageDTO.getOutId().equals(objectId)) {
                    mGoodsAdapter.remove(i);
                    if (stockOutPageDTOPageInfo != null && stockOutPageDTOPageInfo.getList() != null && stockOutPageDTOPageInfo.getList().size() > 0) {
                        mGoodsAdapter.addData(i, stockOutPageDTOPageInfo.getList().get(0));
                    }
                    break;
                }
            }
        }
        // Clears the single-order id before reloading the totals, so the summary counts the whole
        // filtered list again.
        mSaleOrderQueryForm.setOutId("");
        mICustomerManagePresenter.getsendgetsum(mSaleOrderQueryForm);

    }

    @Override
    public void onDestroy() {
        // Asks the home screen to refresh before this fragment is torn down.
        AppHolder.getEventBus().onNext(new RefreshHomeData());

        super.onDestroy();
    }
}
