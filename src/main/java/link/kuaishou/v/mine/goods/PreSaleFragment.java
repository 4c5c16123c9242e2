/*
 * Shows pre-order (订货) figures for the clothing item whose id arrives as the "comm_data" argument:
 * a header with per-colour SKU rows and totals, and below it a paged list of customer rows. One
 * shared GoodsSaleRequesetForm holds the shop id, clothing id, date range and page number for
 * every presenter request. When the shop or date filter changes, the form is updated, then
 * refreshData fetches page 1 of the customer list and getSkuData fetches the header. The presenter
 * answers through the IPreSaleView callbacks. The field i tracks the page number: load-more
 * advances it and refreshData resets it.
 */
package link.kuaishou.v.mine.goods;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsSalesAdapter;
import link.kuaishou.adapter.PreSaleAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreEvent;
import link.kuaishou.m.event.RefreshQhDataEvent;
import link.kuaishou.m.event.RefreshSalesDataEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.goods.ClothingPreOrderDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.goods.PreColorBean;
import link.kuaishou.m.mine.goods.SkuPreOrderDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.IPreSaleInterface;
import link.kuaishou.p.mine.goods.PreSalePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * 预售（订货）数据
 */
public class PreSaleFragment extends BaseFragment implements IPreSaleInterface.IPreSaleView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Created in onViewCreated before initView, which already issues requests through it.
     */
    private IPreSaleInterface.IPreSalePresenter mIGoodsSalePresenter;
    /**
     * Sole request state, mutated in place by the shop picker, the date popup and the event
     * handlers, then re-sent; a request therefore uses whatever filters are set at the moment it
     * is made.
     */
    private GoodsSaleRequesetForm mGoodsSaleRequesetForm;
    private String mClothingId = "";
    private RecyclerView mRvSkuSales;
    private RecyclerView mRvSalesList;
    private TextView mTvSaleAlldata;
    private TextView mTvPriceLabel;
    private TextView mTvAllPrice;
    private TextView mTvAllSale;
    private TextView mTvAllBack;
    private TextView mTvSaleMd;
    private GoodsSalesAdapter mGoodsSalesAdapter;
    /**
     * Built on the first successful shop-list result and then reused, so later taps on the shop
     * label reopen it without another fetch.
     */
    OptionsPickerView mOptionsPickerView;
    /**
     * Plain dates as produced by DateUtil or by the date-choose event; the day-start and day-end
     * time suffixes are added only when they are copied into the form.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Created lazily on the first tap on the date label and kept, so the selected marks on its
     * options persist between openings.
     */
    private DatePop mDatePop;
    /**
     * Set from a DateChooseEvent and cleared by each preset option; the custom-range option uses
     * it to decide whether to hand the current range to the chooser.
     */
    private boolean dateChoose;
    private TextView mTvNumLabel1;
    private TextView mTvNumLabel2;
    /**
     * Customer section of the header; it is made INVISIBLE when the form has no shop id, i.e. the
     * all-shops entry.
     */
    private View mLlOweCsr;
    private View mHeaderView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced by a new instance on each SKU result that carries a detail list, rather than having
     * its data updated.
     */
    private PreSaleAdapter mGoodsSaleSkuAdapter;

    /**
     * The string is stored under "comm_data" and read back in initView as the clothing id; without
     * arguments the fragment makes no initial request.
     */
    public static PreSaleFragment newInstance(String data) {
        PreSaleFragment goodsSaleDetailFragment = new PreSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        goodsSaleDetailFragment.setArguments(bundle);
        return goodsSaleDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params of the root are not taken from the
        // container.
        return inflater.inflate(R.layout.goods_sale_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsSalePresenter = new PreSalePresenter(this);
        initView();
    }

    private void initView() {
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvSaleAlldata = xFindViewById(R.id.tv_sale_alldata);
        mTvSaleMd = xFindViewById(R.id.tv_sale_md);
        mRvSalesList = xFindViewById(R.id.rv_sales_list);
        mGoodsSaleRequesetForm = new GoodsSaleRequesetForm();
        mRvSalesList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mGoodsSalesAdapter = new GoodsSalesAdapter(new ArrayList<>());
        mGoodsSalesAdapter.setPre(true);
        //销售数据头布局
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.sales_header, (ViewGroup) mRvSalesList.getParent(), false);
        mGoodsSalesAdapter.addHeaderView(mHeaderView);
        mRvSalesList.setAdapter(mGoodsSalesAdapter);
        mTvPriceLabel = mHeaderView.findViewById(R.id.tv_price_label);
        mTvNumLabel1 = mHeaderView.findViewById(R.id.tv_num_label1);
        mTvNumLabel2 = mHeaderView.findViewById(R.id.tv_num_label2);
        // The shared sales_header layout is relabelled for pre-order figures: amount, total
        // ordered and count not yet converted to sales.
        mTvPriceLabel.setText("订货额");
        mTvNumLabel1.setText("订货总数");
        mTvNumLabel2.setText("未转销售数");
        TextView tvBuyerTitle = mHeaderView.findViewById(R.id.tv_buyer_title);
        tvBuyerTitle.setText("订货未转销售的客户");
        mRvSkuSales = mHeaderView.findViewById(R.id.rv_sku_sales);
        mLlOweCsr = mHeaderView.findViewById(R.id.ll_owe_csr);
        mRvSkuSales.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Empty placeholder until getSkuDataSuccess installs one built from the grouped SKU rows.
        mGoodsSaleSkuAdapter = new PreSaleAdapter(new ArrayList<>(), this);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvSkuSales.addItemDecoration(decoration);
        mRvSkuSales.setAdapter(mGoodsSaleSkuAdapter);
        //销售 总计
        mTvAllPrice = mHeaderView.findViewById(R.id.tv_all_price);
        mTvAllSale = mHeaderView.findViewById(R.id.tv_all_sale);
        mTvAllBack = mHeaderView.findViewById(R.id.tv_all_back);
        // The page counter is incremented before the request; if that request fails, getFail steps
        // both the counter and the form back by one.
        mGoodsSalesAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsSalesAdapter.isLoadMoreEnable()) {
                mGoodsSaleRequesetForm.setPageNum(++i);
                mIGoodsSalePresenter.getSalesData(mGoodsSaleRequesetForm);
            }
        }, mRvSalesList);
        // Defaults the filter to the app-wide current shop; when there is none the shop id stays
        // unset and the label keeps its layout text.
        CurrentShopDTO shopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        if (shopDTO != null) {
            mTvSaleMd.setText(shopDTO.getShopName());
            mGoodsSaleRequesetForm.setShopId(shopDTO.getShopId());
        }
        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data");
            mGoodsSaleRequesetForm.setClothingId(mClothingId);
            // On the first show, the header data is requested, and onRefresh then requests page 1
            // of the customer list.
            mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
            onRefresh();
        }
        mTvSaleMd.setOnClickListener(this);
        mTvSaleAlldata.setOnClickListener(this);
        // Only events whose source value is 37 are handled, the same value DatePop's custom option
        // puts under "from_view", so date events meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            if (dateChooseEvent.getFromView() == 37) {
                mStartDate = dateChooseEvent.getBegDate();
                mEndDate = dateChooseEvent.getEndDate();
                // The chosen day strings are widened to full days, e.g. start S and end E become
                // "S 00:00:00" and "E 23:59:59", and the label shows "S至E".
                mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                mTvSaleAlldata.setText(mStartDate + "至" + mEndDate);
                dateChoose = dateChooseEvent.isDateChoose();
                refreshData();
                mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
            }
        }));
        // Reloads with whatever shop is currently stored app-wide, replacing the filter set here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPreEvent.class).subscribe(refreshPreEvent -> {
            CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            mTvSaleMd.setText(currentShopDTO.getShopName());
            mGoodsSaleRequesetForm.setShopId(currentShopDTO.getShopId());
            refreshData();
            mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
        }));
    }

    /**
     * Groups the SKU rows by colour name in a LinkedHashMap, so colours keep the order of their
     * first appearance. For example, rows Red-S, Blue-S, Red-M become Red[S, M] then Blue[S], one
     * PreColorBean each. When the detail list is null, the previous SKU adapter stays in place.
     */
    @Override
    public void getSkuDataSuccess(ClothingPreOrderDetailDTO clothingSaleDetailDTO) {
        List<SkuPreOrderDetailDTO> saleDetailDTOList;
        if (clothingSaleDetailDTO.getPreOrderDetailDTOList() != null && clothingSaleDetailDTO.getPreOrderDetailDTOList() != null) {
            saleDetailDTOList = clothingSaleDetailDTO.getPreOrderDetailDTOList();
            Map<String, List<SkuPreOrderDetailDTO>> tempDatas = new LinkedHashMap<>();
            for (SkuPreOrderDetailDTO saleDetailDTO : saleDetailDTOList) {
                if (tempDatas.containsKey(saleDetailDTO.getColorName())) {
                    tempDatas.get(saleDetailDTO.getColorName()).add(saleDetailDTO);
                } else {
                    List<SkuPreOrderDetailDTO> tempDetails = new ArrayList<>();
                    tempDetails.add(saleDetailDTO);
                    tempDatas.put(saleDetailDTO.getColorName(), tempDetails);
                }
            }
            List<PreColorBean> multipleItems = new ArrayList<>();
            for (Map.Entry<String, List<SkuPreOrderDetailDTO>> item : tempDatas.entrySet()) {
                PreColorBean preColorBean = new PreColorBean();
                preColorBean.setColorName(item.getKey());
                preColorBean.setSkuList(item.getValue());
                multipleItems.add(preColorBean);
            }
            mGoodsSaleSkuAdapter = new PreSaleAdapter(multipleItems, this);
            mRvSkuSales.setAdapter(mGoodsSaleSkuAdapter);
        }
        // Amounts with absolute value of 10000 or more are shown in units of 万: 25000 becomes 2.5
        // before Tools.get2Number formats it, and -15000 becomes -1.5. Smaller amounts go through
        // Tools.getPriceDeformat unchanged.
        if (Math.abs(clothingSaleDetailDTO.getAmount()) >= 10000.0) {
            double allPrice = clothingSaleDetailDTO.getAmount() / 10000.0;
            mTvAllPrice.setText("￥" + Tools.get2Number(allPrice) + "万");
        } else {
            mTvAllPrice.setText(Tools.getPriceDeformat(clothingSaleDetailDTO.getAmount()));
        }
        // The listener is set again on each result, so the dialog always shows the full
        // unabbreviated amount of the latest DTO.
        mTvAllPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "交易总额：" + Tools.getPriceDeformat(clothingSaleDetailDTO.getAmount()), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
            }
        });
        // Total ordered quantity and the quantity not yet turned into sales, as delivered by the
        // DTO.
        mTvAllSale.setText(String.valueOf(clothingSaleDetailDTO.getQty()));
        mTvAllBack.setText(String.valueOf(clothingSaleDetailDTO.getNotQty()));
    }

    /**
     * Current page of the customer list, kept in step with the form's page number; refreshData
     * resets it to 1.
     */
    int i = 1;

    /**
     * On page 1 the adapter data is replaced; later pages are appended. When no shop is selected,
     * the server rows are dropped and an empty list is shown instead.
     */
    @Override
    public void getSalesDataSuccess(PageInfo<CsrCustomerSaleDetailDTO> csrCustomerSaleDetailDTOS) {
        if (mGoodsSaleRequesetForm.getPageNum() == 1) {
            if (StringUtil.isNotEmpty(mGoodsSaleRequesetForm.getShopId())) {
                mLlOweCsr.setVisibility(View.VISIBLE);
                mGoodsSalesAdapter.setNewData(csrCustomerSaleDetailDTOS.getList());
            } else {
                mLlOweCsr.setVisibility(View.INVISIBLE);
                mGoodsSalesAdapter.setNewData(new ArrayList<>());
            }
        }
        // On the last page, or with the all-shops entry, load-more is turned off and a "no more
        // data" footer is shown. Otherwise it is re-enabled and the footer removed, for example
        // after a refresh.
        if (!csrCustomerSaleDetailDTOS.isHasNextPage() || !StringUtil.isNotEmpty(mGoodsSaleRequesetForm.getShopId())) {
            mGoodsSalesAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mGoodsSalesAdapter.setFooterView(textView);
        } else {
            mGoodsSalesAdapter.removeAllFooterView();
            mGoodsSalesAdapter.setEnableLoadMore(true);
        }
        // Page 1 data was already set above, so only the load-more state is closed here; later
        // pages are appended and the whole list notified.
        if (mGoodsSaleRequesetForm.getPageNum() == 1) {
            mGoodsSalesAdapter.loadMoreComplete();
        } else {
            mGoodsSalesAdapter.getData().addAll(csrCustomerSaleDetailDTOS.getList());
            mGoodsSalesAdapter.notifyDataSetChanged();
            mGoodsSalesAdapter.loadMoreComplete();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Resets to page 1, shows the refresh spinner and requests the customer list. The spinner is
     * cleared again in getSalesDataSuccess or getFail, and the SKU header is not reloaded here.
     */
    private void refreshData() {
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsSaleRequesetForm.setPageNum(i);
        mIGoodsSalePresenter.getSalesData(mGoodsSaleRequesetForm);
    }

    /**
     * Prepends a synthetic all-shops entry with an empty id at index 0, so the picker index maps
     * straight onto the list index. A null list returns early, leaving the picker null so the next
     * tap fetches again.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        if (list != null) {
            CurrentShopDTO shopDTO = new CurrentShopDTO();
            shopDTO.setShopName("所有门店");
            shopDTO.setShopId("");
            list.add(0, shopDTO);
        } else {
            return;
        }
        List<String> shopsNameList = new ArrayList<String>();
        int len = list.size();
        // This loop's i is a local variable that shadows the page-counter field.
        for (int i = 0; i < len; i++) {
            shopsNameList.add(list.get(i).getShopName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        // A real shop becomes the app-wide current shop and is sent to the presenter, and the
        // reload waits for setShopSuccess. The all-shops entry only clears this form's shop id and
        // reloads at once, leaving the global current shop unchanged.
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                mTvSaleMd.setText(shopsNameList.get(options1));
                if (StringUtil.isNotEmpty(list.get(options1).getShopId())) {
                    KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(list.get(options1));
                    AppHolder.setShopId(list.get(options1).getShopId());
                    mIGoodsSalePresenter.setCurrentShop(list.get(options1).getShopId());
                } else {
                    mGoodsSaleRequesetForm.setShopId("");
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                }
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * Reads the shop back from the app-wide base data set in the picker, reloads both parts of
     * this screen, then posts refresh and close events so other screens react to the new shop.
     */
    @Override
    public void setShopSuccess() {
        mGoodsSaleRequesetForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        refreshData();
        mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
        AppHolder.getEventBus().onNext(new RefreshQhDataEvent());
        AppHolder.getEventBus().onNext(new RefreshSalesDataEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
    }

    /**
     * Formats the price with Constant.DEFAULT_DECIMAL_FORMAT after StringUtil.doubleValueOf and
     * shows it in a dialog whose buttons do nothing beyond closing it.
     */
    @Override
    public void showPrice(double price) {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "交易额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price)), 0, "", "确定", new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {

            }
        });
    }

    @Override
    public void getFail() {
        // Both the load-more and pull-to-refresh indicators are stopped so neither stays spinning
        // after a failed request. A failed later page is requested again on the next load-more.
        if (mGoodsSaleRequesetForm.getPageNum() > 1) {
            // Example: a failed request for page 3 sets both the counter and the form back to 2,
            // so the next load-more asks for page 3 again.
            mGoodsSaleRequesetForm.setPageNum(--i);
        }
        mGoodsSalesAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so the shop request or the popup is not triggered twice.
        if (Tools.isFastDoubleClick()) {
//            快速点击的话
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sale_md:
                // The first tap fetches the shop list and getMyShopsListSuccess builds and shows
                // the picker; later taps reopen the existing picker.
                if (mOptionsPickerView == null) {
                    mIGoodsSalePresenter.getMyShopsList();
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.tv_sale_alldata:
                if (mDatePop == null) {
                    mDatePop = new DatePop(getActivity());
                }
                mDatePop.showAsDropDown(mTvSaleAlldata);
                break;
        }
    }

    /**
     * 日期选择pop
     */
    class DatePop extends PopupWindow {
        /**
         * Builds a drop-down with today, yesterday, seven-day and thirty-day presets plus a
         * custom-range option. Each preset clears dateChoose, marks only its own label, writes
         * full-day bounds into the form, shows its label text, reloads the list and header, and
         * closes.
         */
        public DatePop(Context ctx) {
            super(ctx);
            View view = (LayoutInflater.from(ctx).inflate(R.layout.sale_date_pop, null));
            this.setContentView(view);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background drawable set, so a touch outside
            // the popup dismisses it.
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.translucent)));
            TextView tvToday = view.findViewById(R.id.tv_today);
            TextView tvYes = view.findViewById(R.id.tv_yes);
            TextView tvSeven = view.findViewById(R.id.tv_sevendays);
            TextView tvThreeDay = view.findViewById(R.id.tv_thirddays);
            TextView tvSaleDate = view.findViewById(R.id.tv_sales_date);
            // Kept in a variable and attached to the today row below; start and end are both
            // today's date.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(true);
                    tvYes.setSelected(false);
                    tvSeven.setSelected(false);
                    tvThreeDay.setSelected(false);
                    tvSaleDate.setSelected(false);
                    mStartDate = DateUtil.formatDate(new Date());
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvToday.getText().toString());
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            };
            view.findViewById(R.id.ll_today).setOnClickListener(clickListener);
            view.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(true);
                    tvSeven.setSelected(false);
                    tvThreeDay.setSelected(false);
                    tvSaleDate.setSelected(false);
                    // Start and end are the same day, from DateUtil.getDay with offset -1.
                    mStartDate = DateUtil.getDay(-1);
                    mEndDate = mStartDate;
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvYes.getText().toString());
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            view.findViewById(R.id.ll_sevendays).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSeven.setSelected(true);
                    tvThreeDay.setSelected(false);
                    tvSaleDate.setSelected(false);
                    // Start comes from DateUtil.getDay with offset -6 and the range ends on
                    // today's date.
                    mStartDate = DateUtil.getDay(-6);
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvSeven.getText().toString());
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            view.findViewById(R.id.ll_thirddays).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSeven.setSelected(false);
                    tvThreeDay.setSelected(true);
                    tvSaleDate.setSelected(false);
                    // Start comes from DateUtil.getDay with offset -29 and the range ends on
                    // today's date.
                    mStartDate = DateUtil.getDay(-29);
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvThreeDay.getText().toString());
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            // Does not change the form or reload. It posts a MineItemTest carrying "from_view" 37
            // and, if a custom range is already active, that range so the chooser can start from
            // it. The result returns as a DateChooseEvent handled in initView.
            view.findViewById(R.id.ll_sales_date).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSeven.setSelected(false);
                    tvThreeDay.setSelected(false);
                    tvSaleDate.setSelected(true);
                    MineItemTest currentData = new MineItemTest();
                    currentData.setName("日期选择");
                    Bundle bundle = new Bundle();
                    if (dateChoose) {
                        DateChooseEvent dateChooseModel = new DateChooseEvent();
                        dateChooseModel.setBegDate(mStartDate);
                        dateChooseModel.setEndDate(mEndDate);
                        bundle.putSerializable("comm_data", dateChooseModel);
                    }
                    bundle.putInt("from_view", 37);
                    currentData.setBundle(bundle);
                    AppHolder.getEventBus().onNext(currentData);
                    dismiss();
                }
            });
            // Tapping the background area of the content closes the popup without changing any
            // filter.
            view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Closes an open shop picker before the view goes away, since the picker is not dismissed
        // elsewhere on teardown.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Pull-to-refresh reloads only the customer list from page 1; the SKU header and totals keep
     * their last values.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }
}
