/*
 * Shows a paged, filterable list of stock-out records and their summary counts, and lets the user
 * switch shop or scan a code to open one record's sales detail. Every request reads one shared
 * SaleOrderQueryForm, so changes to the search box, the send-status tabs, the filter screen's
 * DateChooseEvent, the "pei_data" arguments and the page counter all build on each other.
 * onRefresh always restarts at page 1 and asks the presenter for both the sums and the first page.
 * The presenter answers through the IShListView callbacks. The page callback turns each clothing
 * item's SKUs into a colour-by-size table before the adapter shows it. Screen changes and
 * refreshes elsewhere are requested by posting events on the app's event bus.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import link.kuaishou.m.statis.PeiOutHistoryBean;
import link.kuaishou.p.documents.IShListInterface;
import link.kuaishou.p.documents.ShListPresenter;
import link.kuaishou.v.documents.docselect.ShSelectFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view. Events from other screens are taken only when they carry the
 * source code 55, which this class also puts into the scanner intent and the filter fragment's
 * bundle.
 */
public class YshListFragment extends BaseFragment implements IShListInterface.IShListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated before initView, because the listeners and subscriptions set up
     * there call it.
     */
    private IShListInterface.IShListPresenter mICustomerManagePresenter;

    /**
     * Holds the next page to request, not the page just sent, because each request is made with
     * pageNum++. After onRefresh the form holds 1 and this field holds 2.
     */
    private int pageNum = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShListAdapter mGoodsAdapter;

    private EditText mEdtSearch;//搜索框
    private View mFlCusTitle;
    private View mSearchView;//搜索框的fl
    private View mLlcusStatis;
    private TextView mTvTitle;
    private TextView mTvShop;
    private View mLl_cgwd;

    private String mQrcodeNum;

    /**
     * The one query sent with every sum and page request. Filters stay set until an event or tab
     * overwrites them.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;

    String status = "";

    private int colorLabel;

    private int colorBlue;
    private int colorGreen;
    private int colorBlack;

    private TextView mTvDjs;
    private TextView mTvKhs;
    private TextView mTvSps;

    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;

    /**
     * Last filter applied from the filter screen, or null after a reset. jumpToSelectFragment
     * passes it back so that screen can open with the current choices.
     */
    DateChooseEvent mChooseEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ysh_list_fragment, null);
    }

    /**
     * The presenter must exist before initView, since the search subscription and click handlers
     * call it. The final onRefresh loads the first page and the totals.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICustomerManagePresenter = new ShListPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {

        // Four colours are read once from the application context.
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);


        // The first query asks for 15 rows per page with send status "1". That is the same value
        // the second status tab sets in setSelect.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setPageNum(pageNum);
        mSaleOrderQueryForm.setSendStatus("1");

        // When the caller passes a PeiOutHistoryBean under "pei_data", its customer and date range
        // fix the delivery person and send dates. Later filter events and resets leave these three
        // fields unchanged.
        if (getArguments() != null) {
            PeiOutHistoryBean bean = (PeiOutHistoryBean) getArguments().getSerializable("pei_data");
            mSaleOrderQueryForm.setDeliveryBy(bean.getCustomerId());
            mSaleOrderQueryForm.setBegSendDate(bean.getBegDate());
            mSaleOrderQueryForm.setEndSendDate(bean.getEndDate());
        }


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
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.tv_pl).setOnClickListener(this);
        xFindViewById(R.id.iv_scan_qrcode).setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsAdapter = new ShListAdapter(new ArrayList<>());
        mGoodsAdapter.setHideMore(true);
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the sales detail for the tapped row by posting a MineItemTest that
                    // carries the row's outId and the code 13. getDetailSuccess posts the same
                    // message for a scanned record.
                    case R.id.rl_item:
                        StockOutPageDTO outBo = (StockOutPageDTO) adapter.getData().get(position);
                        MineItemTest customerBean = new MineItemTest();
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", outBo.getOutId());
                        bundle.putInt("comm_data_2", 13);
                        customerBean.setName("销售详情");
                        customerBean.setBundle(bundle);
                        AppHolder.getEventBus().onNext(customerBean);
                        break;
                }
            }
        });
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Only asks for more while the last page reply said another page exists. Example:
                // after a refresh the field is 2, so this sends page 2 and leaves the field at 3.
                if (mGoodsAdapter.isLoadMoreEnable()) {
                    //加载下一页
                    mSaleOrderQueryForm.setPageNum(pageNum++);
                    mICustomerManagePresenter.getsendgetpage(mSaleOrderQueryForm);
                }
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mGoodsAdapter);


        // textChanges emits the current text as soon as it is subscribed, so skip(1) stops that
        // first value from causing a second load. debounce waits until typing has paused for 500
        // ms, then delivers on a background scheduler. observeOn moves the work back to the main
        // thread before the form and the views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Empty or null text clears the keyword, so the whole list comes back.
                        if (StringUtil.isEmpty(charSequence)) {
                            mSaleOrderQueryForm.setKeyWord("");
                        } else {
                            mSaleOrderQueryForm.setKeyWord(charSequence.toString());
                        }
                        onRefresh();

                    }
                }));


        // Only events from source 55 apply here. A reset clears every filter this handler sets and
        // forgets the saved event. Otherwise the event is stored and copied into the form. Either
        // way the list reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(mChooseEvent -> {
            if(mChooseEvent.getFromView() == 55) {
                if (mChooseEvent.isReset()) {
                    // The lambda's parameter has the same name as the field, so this. is needed to
                    // reach the field.
                    this.mChooseEvent = null;

                    mSaleOrderQueryForm.setCsrCustomerId("");
                    mSaleOrderQueryForm.setOutNo("");
                    mSaleOrderQueryForm.setClothingNo("");
                    mSaleOrderQueryForm.setSendBy("");

                    mSaleOrderQueryForm.setBegDate("");
                    mSaleOrderQueryForm.setEndDate("");
                    mSaleOrderQueryForm.setSendLocationList(new ArrayList<>());

                    onRefresh();
                } else {

                    this.mChooseEvent = mChooseEvent;
                    mSaleOrderQueryForm.setCsrCustomerId(mChooseEvent.getCsrId());
                    mSaleOrderQueryForm.setOutNo(mChooseEvent.getOrderNo());
                    mSaleOrderQueryForm.setClothingNo(mChooseEvent.getClothingNo());
                    mSaleOrderQueryForm.setSendBy(mChooseEvent.getCusId());


                    // Adding the start and end time of day makes the range cover both chosen days
                    // in full.
                    mSaleOrderQueryForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
                    mSaleOrderQueryForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
                    mSaleOrderQueryForm.setSendLocationList(mChooseEvent.getSendLocationList());
                    onRefresh();
                }
            }
        }));

        // Posted by setShopSuccess among other events, so a shop change chosen here also reloads
        // this list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {

            onRefresh();
        }));

        // Reacts only to scans started from this screen, which the scanner intent marks with 55.
        // The scanned text is used as an order number. getDetailSuccess then opens the match, and
        // an empty result shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {

            if(event.getFrom_view() == 55) {

                if(StringUtil.isNotEmpty(event.getQrcode())) {

                    StockOutIdForm form = new StockOutIdForm();
                    form.setOutNo(event.getQrcode());

                    mICustomerManagePresenter.getDetail(form);
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
    }

    /**
     * Asks the home screen to reload its data before this fragment goes away.
     */
    @Override
    public void onDestroy() {
        AppHolder.getEventBus().onNext(new RefreshHomeData());

        super.onDestroy();
    }

    private void jumpToCheckFragment() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            // The extra from_view 55 is what lets the CaptureEvent handler tell this screen's
            // scans from others.
            case R.id.iv_scan_qrcode: {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 55);
                startActivity(intent);
            }
            break;
            // Only fetches the shop list. The popup opens later, in getMyShopsListSuccess.
            case R.id.customer_add_btn: {
                mICustomerManagePresenter.getMyShopsList();
            }
            break;
            case R.id.fl_choose:
                jumpToSelectFragment();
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
            case R.id.tv_pl:
                jumpToCheckFragment();
                break;
        }
    }

    //回滚到首位
    void setSelect(int flag) {
        // Scrolls to the top first, so the first page that replaces the list is what the user
        // sees. Flags 1, 2 and 3 set send status "0", "1" and "" (no status filter) and mark only
        // the matching tab as selected. Any other flag only scrolls.
        mRecyclerView.scrollToPosition(0);
        if (flag == 1) {
            mSaleOrderQueryForm.setSendStatus("0");
            mTvDay1.setSelected(true);
            mTvDay2.setSelected(false);
            mTvDay3.setSelected(false);
            onRefresh();
        } else if (flag == 2) {
            mSaleOrderQueryForm.setSendStatus("1");
            mTvDay1.setSelected(false);
            mTvDay2.setSelected(true);
            mTvDay3.setSelected(false);
            onRefresh();
        } else if (flag == 3) {
            mSaleOrderQueryForm.setSendStatus("");
            mTvDay1.setSelected(false);
            mTvDay2.setSelected(false);
            mTvDay3.setSelected(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the counter so a refresh always starts again at page 1, whatever page had been
        // reached. The form gets 1 and the field becomes 2. Both presenter calls read the same
        // form, so the totals and the list always match the same filters.
        pageNum = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setPageNum(pageNum++);
        //获取订单列表
        mICustomerManagePresenter.getsendgetsum(mSaleOrderQueryForm);
        mICustomerManagePresenter.getsendgetpage(mSaleOrderQueryForm);
    }

    @Override
    public boolean onBackPressed() {


        return super.onBackPressed();
    }

    /**
     * Passes source 55 and, if one exists, the last applied filter event to the filter fragment.
     * That is how its later DateChooseEvent is routed back to this screen.
     */
    private void jumpToSelectFragment() {


        Fragment fragment = new ShSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 55);
        if(mChooseEvent != null) {
            bundle.putSerializable("comm_data", mChooseEvent);
        }
        fragment.setArguments(bundle);

        // The child fragment manager places the filter screen inside this fragment's own frame,
        // tagged with its simple class name. commitNowAllowingStateLoss runs the transaction at
        // once and does not throw if state has already been saved.
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());

        fragmentTransaction.show(fragment);

        fragmentTransaction.commitNowAllowingStateLoss();
    }


    @Override
    public void getsendgetpageSuccess(PageInfo<StockOutPageDTO> sendPageDTOPageInfo) {

            // The server's hasNextPage decides whether the adapter can ask for another page. That
            // in turn gates onLoadMoreRequested.
            if (!sendPageDTOPageInfo.isHasNextPage()) {
                mGoodsAdapter.setEnableLoadMore(false);
            } else {
                mGoodsAdapter.setEnableLoadMore(true);
            }

            if(sendPageDTOPageInfo.getList() != null && sendPageDTOPageInfo.getList().size() != 0) {
                List<StockOutPageDTO> list = sendPageDTOPageInfo.getList();

                for(StockOutPageDTO bo : list) {

                    List<SendBillClothingDetailDTO> sendBillClothingDetailDTOList = bo.getClothingDetailDTOList();
                    // Every record in a non-empty page must carry a clothing detail list, because
                    // it is looped over without a null check.
                    for(SendBillClothingDetailDTO clothingDetailBo : sendBillClothingDetailDTOList) {

                        // A LinkedHashMap keeps colours in the order their first SKU appears. That
                        // order sets the row order of the table.
                        Map<String,List<StatisSkuDetailDTO>> colorMap = new LinkedHashMap<>();

                        if(clothingDetailBo.getSkuDetailDTOList() != null) {

                            for(StatisSkuDetailDTO skuBo : clothingDetailBo.getSkuDetailDTOList()) {
                                // Groups the SKUs by colour name. Each new colour gets a new list,
                                // and later SKUs of that colour are added to it.
                                if(colorMap.containsKey(skuBo.getColorName())) {
                                    colorMap.get(skuBo.getColorName()).add(skuBo);
                                } else {
                                    List list1 = new ArrayList<>();
                                    list1.add(skuBo);
                                    colorMap.put(skuBo.getColorName(), list1);
                                }
                            }
                        }


                        // Items with no SKUs get no table.
                        if(colorMap.size() != 0) {

                            SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();

                            List<String> colorList = new ArrayList<>();
                            List<String> sizeNumList = new ArrayList<>();
                            List<SizeIndexBean> sizeIndexBeanList = new ArrayList<>();
                            List<String> sizeList = new ArrayList<>();


                        // Collects the colours and each distinct size name once, with its index
                        // for sorting. A size that appears under several colours is kept only the
                        // first time.
                        for(String key : colorMap.keySet()) {
                            colorList.add(key);

                            for(StatisSkuDetailDTO detailBo : colorMap.get(key)) {
                                if(!sizeNumList.contains(detailBo.getSizeName())) {
                                    sizeNumList.add(detailBo.getSizeName());
                                    sizeIndexBeanList.add(new SizeIndexBean(detailBo.getSizeIndex(), detailBo.getSizeName()));
                                }
                            }
                        }

                        // 尺码按序号排好后作为表头，随后按颜色逐行追加数量
                        Collections.sort(sizeIndexBeanList);
                        // The unsorted names are dropped, and sizeNumList is rebuilt from the
                        // sorted beans to form the header row. Column count is the number of
                        // distinct sizes.
                        sizeNumList.clear();
                        for(SizeIndexBean bean : sizeIndexBeanList) {
                            sizeNumList.add(bean.getName());
                            sizeList.add(bean.getName());
                        }
                        skuColorSizeNum.setColumNum(sizeNumList.size());


                            // Adds one row per colour in colour order, with one cell per header
                            // size. The result is a flat grid of (colours + 1) × columns cells.
                            // Example: red S=2, red M=3, blue M=1 with sizes S,M gives [S, M, 2,
                            // 3, -, 1].
                            for(String key : colorMap.keySet()) {
                                List<StatisSkuDetailDTO> detailList = colorMap.get(key);

                                for(String size : sizeList) {
                                        boolean flag = false;
                                        // If one colour has several SKUs with the same size name,
                                        // only the first one's quantity is used.
                                        for(StatisSkuDetailDTO detailDTOBo : detailList) {
                                            if(size.equals(detailDTOBo.getSizeName())) {
                                                sizeNumList.add(detailDTOBo.getOutQty() + "");
                                                flag = true;
                                                break;
                                            }
                                        }

                                        if(!flag) {
                                            // A dash marks a size that this colour does not have.
                                            sizeNumList.add("-");
                                        }
                                }

                            }
                            // The colour list has one entry per data row. The first columNum cells
                            // of sizeNumList are the header.
                            skuColorSizeNum.setColorList(colorList);
                            skuColorSizeNum.setSizeNumList(sizeNumList);

                            clothingDetailBo.setSkuColorSizeNum(skuColorSizeNum);
                        }
                    }
                }
            }

            // Uses the page number the reply was requested with. Page 1 replaces the whole list
            // and ends the pull-to-refresh spinner. Later pages are merged in.
            if(mSaleOrderQueryForm.getPageNum() == 1) {
                mGoodsAdapter.setNewData(sendPageDTOPageInfo.getList());
                mGoodsAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);

            } else {
                // Rows whose outId is already shown are skipped. This keeps duplicates out when
                // new records move the server's page boundaries between requests.
                if (sendPageDTOPageInfo.getList() != null) {

                    List<StockOutPageDTO> data = mGoodsAdapter.getData();

                    List<StockOutPageDTO> dtoList = new ArrayList<>();

                    for (StockOutPageDTO bo : sendPageDTOPageInfo.getList()) {
                        boolean flag = false;

                        for (StockOutPageDTO bo1 : data) {
                            if (bo.getOutId().equals(bo1.getOutId())) {

                                flag = true;
                                break;
                            }
                        }

                        if (!flag) {
                            dtoList.add(bo);
                        }
                    }

                    // Appends to the adapter's own backing list, then redraws the whole list at
                    // once.
                    mGoodsAdapter.getData().addAll(dtoList);
                    mGoodsAdapter.notifyDataSetChanged();
                }

                mGoodsAdapter.loadMoreComplete();
            }

    }

    @Override
    public void getsendgetpageSingleSuccess(PageInfo<StockOutPageDTO> sendPageDTOPageInfo, String orderId) {

    }

    /**
     * Gives back the page number taken by the failed request, so the next load-more asks for the
     * same page again. Example: a failed page 2 leaves the form at 2 and the field at 3, and this
     * sets the field back to 2. A failed first page needs no change, since onRefresh resets the
     * counter.
     */
    @Override
    public void getsendgetpageFail() {
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    /**
     * Handles a refusal for lack of permission the same way as any other failed page load.
     */
    @Override
    public void getsendgetpageFailByPermission() {
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageNum--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    /**
     * Fills the three totals for the current filters, shown as plain numbers.
     */
    @Override
    public void getsendgetsumSuccess(SendPageSumDTO sendPageSumDTO) {

        mTvDjs.setText(sendPageSumDTO.getOrderNum() + "");
        mTvKhs.setText(sendPageSumDTO.getCsrCustomerNum() + "");

        mTvSps.setText(sendPageSumDTO.getOutQty() + "");

    }

    /**
     * Picking a shop updates the title, the app-wide current shop and the shop id before asking
     * the presenter to switch. setShopSuccess follows once the switch succeeds.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        ShopCommPop pop = new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO bo) {
                mTvShop.setText(bo.getShopName());
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(bo);
                AppHolder.setShopId(bo.getShopId());
                // The server is told last, after the local shop state has already changed.
                mICustomerManagePresenter.setCurrentShop(bo.getShopId());
            }
        });

        pop.showAsDropDown(mTvShop);
    }

    @Override
    public void setShopSuccess() {
        // Tells other screens about the new shop. This screen also handles
        // RefreshOrderFragmentEvent itself, so it reloads its list with the new shop.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());

        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());

    }

    @Override
    public void getDetailSuccess(StockOutSendInfoDTO stockOutSendInfoDTO) {

        // Builds the same message as a row click, using the outId the server found for the scanned
        // number, so a scan opens that record's sales detail.
        MineItemTest outBo = new MineItemTest();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", stockOutSendInfoDTO.getOutId());
        bundle.putInt("comm_data_2", 13);
        outBo.setName("销售详情");
        outBo.setBundle(bundle);
        AppHolder.getEventBus().onNext(outBo);
    }

}
