/*
 * Shows the sales figures for one clothing item: a summary of SKU sales grouped by color with
 * totals, a paged list of customer sale records, and a daily bar chart, all placed in the header
 * and body of one RecyclerView. Two request forms are kept apart. mGoodsSaleRequesetForm drives
 * the SKU summary, the paged list and the Excel export, while mChartForm drives only the chart, so
 * list and chart can cover different date ranges. Date pop-ups, the chart range menu, the shop
 * picker and event-bus events each edit a form and then call the presenter; the presenter's
 * success callbacks redraw the views. initView must run before any callback, because it creates
 * the forms, the adapters and the chart. Export writes an .xls file on an io thread and then
 * shares it through the WeChat SDK using a FileProvider URI.
 */
package link.kuaishou.v.mine.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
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
import java.util.Set;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsSaleAdapter;
import link.kuaishou.adapter.GoodsSalesAdapter;
import link.kuaishou.m.common.Data;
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
import link.kuaishou.m.mine.goods.ClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.goods.SaleColorBean;
import link.kuaishou.m.mine.goods.SkuSaleDetailDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.GoodsSalePresenter;
import link.kuaishou.p.mine.goods.IGoodsSaleInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.common.StringCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * Serves as the presenter's view, as the swipe layout's refresh listener, and as the click
 * listener for the shop, date, chart-range and export controls.
 */
public class GoodsSaleFragment extends BaseFragment implements IGoodsSaleInterface.IGoodsSaleView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IGoodsSaleInterface.IGoodsSalePresenter mIGoodsSalePresenter;
    /**
     * Filled from the "comm_data" argument in initView and copied into both request forms.
     */
    private String mClothingId = "";
    private TextView mTvSaleAlldata;
    private TextView mTvSaleMd;
    private TextView mTvDData;
    private RecyclerView mRvSalesList;
    private GoodsSalesAdapter mGoodsSalesAdapter;
    private GoodsSaleAdapter mGoodsSaleSkuAdapter;
    /**
     * Shared by the SKU summary, the paged list and the export, so a change of date or shop here
     * affects all three.
     */
    private GoodsSaleRequesetForm mGoodsSaleRequesetForm;
    /**
     * Date strings without a time part. Handlers append " 00:00:00" and " 23:59:59" when copying
     * them into the form, so the range covers whole days. They are also handed back to the date
     * picker when a custom range is active.
     */
    private String mStartDate;
    private String mEndDate;
    private DatePop mDatePop;

    private RecyclerView mRvSkuSales;
    private TextView mTvAllPrice;
    private TextView mTvAllSale;
    private TextView mTvAllBack;
    private View mHeaderView;
    /**
     * Only when this is true does the custom-date row pass the current range to the picker for
     * prefilling.
     */
    private boolean dateChoose;// 用户自定义时间

    private BarChart chart;
    private TextView mTvSaleChartdate;
    /**
     * Page number of the last list page received. Load-more asks for page + 1, and
     * getSalesDataSuccess copies the form's page number back into this field.
     */
    int page = 1;
    private float scalePercent = 0.13333334f; //48/360
    private StringCommPopWindow mStringCommPopWindow;
    private boolean mDateChooseChart;
    private String mStartDateChart;
    private String mEndDateChart;
    /**
     * Holds the chart's own shop, clothing and date range, separate from the list form.
     */
    private GoodsSaleRequesetForm mChartForm;
    /**
     * The index in this list equals the bar's x value, so the x-axis formatter can look up a label
     * by index.
     */
    private List<Data> mData;//柱状图的数据源
    private IWXAPI api;
    /**
     * Kept as a field so that the dialog opened by tapping the total shows the figure from the
     * latest SKU result.
     */
    private double mAllPrice;
    private View mLlOweCsr;
    private TextView mTvBuyerTitle;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The clothing id is stored under "comm_data" and read back in initView. A fragment created
     * without arguments issues no initial requests.
     */
    public static GoodsSaleFragment newInstance(String clothingId) {
        GoodsSaleFragment fragment = new GoodsSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", clothingId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.goods_sale_fragment, null);
        // Registers the WeChat API when the view is created, so api is ready before any export
        // tries to share.
        regToWx();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView because initView sends requests through it.
        mIGoodsSalePresenter = new GoodsSalePresenter(this);
        initView();
    }

    private void initView() {
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvSaleAlldata = xFindViewById(R.id.tv_sale_alldata);
        mTvSaleMd = xFindViewById(R.id.tv_sale_md);
        mRvSalesList = xFindViewById(R.id.rv_sales_list);
        mGoodsSaleRequesetForm = new GoodsSaleRequesetForm();
        mChartForm = new GoodsSaleRequesetForm();
        mRvSalesList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mGoodsSalesAdapter = new GoodsSalesAdapter(new ArrayList<>());
        // The header is inflated against the list's parent to get layout params but is not
        // attached (false). The adapter adds it as a header, so the SKU summary, totals and chart
        // scroll together with the sale records.
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.sales_header, (ViewGroup) mRvSalesList.getParent(), false);
        mGoodsSalesAdapter.addHeaderView(mHeaderView);
        mRvSalesList.setAdapter(mGoodsSalesAdapter);
        mTvDData = mHeaderView.findViewById(R.id.tv_d_data);
        mTvDData.setVisibility(View.VISIBLE);
        mRvSkuSales = mHeaderView.findViewById(R.id.rv_sku_sales);
        mLlOweCsr = mHeaderView.findViewById(R.id.ll_owe_csr);
        mTvBuyerTitle = mHeaderView.findViewById(R.id.tv_buyer_title);
        mRvSkuSales.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Starts empty; getSkuDataSuccess replaces this adapter with a new one built from each
        // result.
        mGoodsSaleSkuAdapter = new GoodsSaleAdapter(new ArrayList<>(),this);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),RecyclerView.VERTICAL);
        Drawable divider = AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape);
        recyclerItemDecoration.setDrawable(divider);
        mRvSkuSales.addItemDecoration(recyclerItemDecoration);
        mRvSkuSales.setAdapter(mGoodsSaleSkuAdapter);
        mTvAllPrice = mHeaderView.findViewById(R.id.tv_all_price);
        mTvAllSale = mHeaderView.findViewById(R.id.tv_all_sale);
        mTvAllBack = mHeaderView.findViewById(R.id.tv_all_back);
        // initChart needs mHeaderView. It also sets the chart form's default 30-day range, which
        // must be in place before getSalesChartData is called below.
        initChart();
        // Load-more asks for the page after page with the same form; page advances when that page
        // arrives. refreshData resets page to 1.
        mGoodsSalesAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsSalesAdapter.isLoadMoreEnable()) {
                mGoodsSaleRequesetForm.setPageNum(page + 1);
                mIGoodsSalePresenter.getSalesData(mGoodsSaleRequesetForm);
            }
        }, mRvSalesList);

        // When no current shop is set, the shop label keeps its layout text and neither form gets
        // a shop id.
        CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        if (currentShopDTO != null) {
            mTvSaleMd.setText(currentShopDTO.getShopName());
            mGoodsSaleRequesetForm.setShopId(currentShopDTO.getShopId());
            mChartForm.setShopId(currentShopDTO.getShopId());
        }
        // Startup requests: the SKU summary, the chart, and page 1 of the list through onRefresh.
        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data");
            mGoodsSaleRequesetForm.setClothingId(mClothingId);
            mChartForm.setClothingId(mClothingId);
            //往后端请求数据
            mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm,false);
            //请求图表数据
            mIGoodsSalePresenter.getSalesChartData(mChartForm);
            onRefresh();
        }
        mTvSaleMd.setOnClickListener(this);
        mTvSaleAlldata.setOnClickListener(this);
        mTvDData.setOnClickListener(this);
        //监听用户选择的日期范围
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(event -> {
            if (event.getFromView() == 36) {
                this.mStartDate = event.getBegDate();
                this.mEndDate = event.getEndDate();
                this.mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                this.mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                mTvSaleAlldata.setText(mStartDate + "至" + mEndDate);
                // Remembers whether the picker reported a custom choice, so that the next time the
                // picker opens it is prefilled with this range.
                dateChoose = event.isDateChoose();
                // refreshData resets the list to page 1. The SKU request that follows uses the
                // same form and therefore the same new range.
                refreshData();
                //往后端请求SKU数据
                mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm,false);
            } else if (event.getFromView() == 67) {
                this.mStartDateChart = event.getBegDate();
                this.mEndDateChart = event.getEndDate();
                this.mChartForm.setBegDate(mStartDateChart + " 00:00:00");
                this.mChartForm.setEndDate(mEndDateChart + " 23:59:59");
                mTvSaleChartdate.setText(mStartDateChart + "至" + mEndDateChart);
                mDateChooseChart = event.isDateChoose();
                mIGoodsSalePresenter.getSalesChartData(mChartForm);
            }

        }));

        //切换门店时同步刷新数据
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSalesDataEvent.class).subscribe(event -> {
            // Reads the shop again after the change. Both forms are updated so that the chart, the
            // list and the SKU summary all follow the new shop.
            CurrentShopDTO currentShopDTO2 = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            mTvSaleMd.setText(currentShopDTO2.getShopName());
            mGoodsSaleRequesetForm.setShopId(currentShopDTO2.getShopId());
            mChartForm.setShopId(currentShopDTO2.getShopId());
            //刷新图表
            mIGoodsSalePresenter.getSalesChartData(mChartForm);
            refreshData();
            //刷新sku
            mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm,false);
        }));
    }

    /**
     * Sets up the chart's look a single time; data arrives later through getSalesChartDataSuccess
     * and setData.
     */
    private void initChart() {
        mHeaderView.findViewById(R.id.ll_goods_chart).setVisibility(View.VISIBLE);
        mTvSaleChartdate = mHeaderView.findViewById(R.id.tv_sale_chartdate);
        this.mData = new ArrayList<>();
        chart = mHeaderView.findViewById(R.id.chart);
        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setNoDataText("暂时无数据哦~");
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        chart.setBorderColor(AppHolder.getApplicationContext().getResources().getColor(R.color.day_line_color));
        chart.setDrawBorders(true);
        //不需要点击后高亮显示
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        //*******x坐标轴名称设置*********//
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴的位置（只能上下）
        //不绘制X轴的网格线
        xAxis.setDrawGridLines(false);
        //不绘制X轴线
        xAxis.setDrawAxisLine(false);
        //x字体颜色
        xAxis.setTextColor(0xff000000);
        xAxis.setTextSize(10);
        //标签不居中显示
        xAxis.setCenterAxisLabels(false);
        //X轴标签最小间隔为1
        xAxis.setGranularity(1);
        //*******x坐标轴名称设置结束*********//

        //*****Y轴设置*****//
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawLabels(true);  //Y轴上是否显示文字
        yAxisLeft.setSpaceTop(100);  //顶部空隙
        yAxisLeft.setSpaceBottom(0);  //底部空隙
        yAxisLeft.setDrawAxisLine(false);  //不绘制Y轴线
        yAxisLeft.setDrawGridLines(true); //绘制水平网格线
        //Y轴最小值
        yAxisLeft.setAxisMinimum(0.1f);
        //****Y轴设置结束*****//
        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false); //隐藏右侧Y轴
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // Clamps the axis value into 0..size-1 before the lookup, so positions outside the bars
        // show the first or last label. For example, with 30 bars, -0.4 maps to index 0 and 30
        // maps to 29. A label may contain "\n", which CustomXAxisRenderer draws as separate lines.
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return mData.get(Math.min(Math.max((int) value, 0), mData.size() - 1)).getxAxisValue();
            }
        });
        //底部留出标签换行的空间
        chart.setExtraBottomOffset(40);
        // Renders multi-line labels using the chart's own view port and left-axis transformer.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setScaleEnabled(false);//设置图表不可缩放
        // The default chart range is the offset -29 through today, which matches the "30天销量统计"
        // label set below.
        mStartDateChart = DateUtil.getDay(-29);
        mEndDateChart = DateUtil.formatDate(new Date());
        this.mChartForm.setBegDate(mStartDateChart + " 00:00:00");
        this.mChartForm.setEndDate(mEndDateChart + " 23:59:59");
        mTvSaleChartdate.setText("30天销量统计");
        mTvSaleChartdate.setOnClickListener(this);
    }

    /**
     * 获取sku数据成功
     *
     * @param dto
     */
    @Override
    public void getSkuDataSuccess(ClothingSaleDetailDTO dto) {
        int returnCount = 0;
        int sumCount = 0;
        mAllPrice = 0;
        if (dto.getSaleDetailDTOList()!=null&&dto.getSaleDetailDTOList() != null) {
            List<SkuSaleDetailDTO> list = dto.getSaleDetailDTOList();
            LinkedHashMap<String, List<SkuSaleDetailDTO>> map = new LinkedHashMap<>();
            for (SkuSaleDetailDTO ssdd : list) {
                if (map.containsKey(ssdd.getColorName())) {
                    List<SkuSaleDetailDTO> temp = map.get(ssdd.getColorName());
                    temp.add(ssdd);
                } else {
                    List<SkuSaleDetailDTO> temp = new ArrayList<>();
                    temp.add(ssdd);
                    map.put(ssdd.getColorName(), temp);
                }
                //累计交易总额、销量和退货数
                mAllPrice += ssdd.getAmount();
                sumCount += ssdd.getSaleQty();
                returnCount += ssdd.getBackQty();
            }
            //按颜色分组
            List<SaleColorBean> saleColorBeans = new ArrayList<>();

            Set<Map.Entry<String, List<SkuSaleDetailDTO>>> entries = map.entrySet();
            for (Map.Entry<String, List<SkuSaleDetailDTO>> entryN : entries) {
                SaleColorBean scb = new SaleColorBean();
                scb.setColorName(entryN.getKey());
                scb.setSkuList(entryN.getValue());
                saleColorBeans.add(scb);
            }
            // A new adapter is built for each result instead of the old adapter's data being
            // updated.
            mGoodsSaleSkuAdapter = new GoodsSaleAdapter(saleColorBeans,GoodsSaleFragment.this);
            mRvSkuSales.setAdapter(mGoodsSaleSkuAdapter);
        }
        //超过一万时，以万为单位显示
        if (Math.abs(mAllPrice)>=10000){
            double result = mAllPrice/10000.0;
            mTvAllPrice.setText("￥"+Tools.get2Number(result)+"万");
        }else {
            mTvAllPrice.setText(Tools.getPriceDeformat(mAllPrice));
        }
        //点击查看完整的交易总额
        mTvAllPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "交易总额：" + Tools.getPriceDeformat(mAllPrice), 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });
            }
        });
        mTvAllSale.setText(String.valueOf(sumCount));
        mTvAllBack.setText(returnCount + "");
    }

    @Override
    public void getSalesDataSuccess(PageInfo<CsrCustomerSaleDetailDTO> pageInfo) {
        // page advances only when a page arrives. After a failure, getFail leaves it unchanged, so
        // the next load-more asks for the same page again.
        page = mGoodsSaleRequesetForm.getPageNum();

        // Page 1 replaces the list. When the shop id is empty ("所有门店"), records are not shown: the
        // list is cleared and the buyer title is hidden.
        if (mGoodsSaleRequesetForm.getPageNum() == 1) {
            if (StringUtil.isNotEmpty(mGoodsSaleRequesetForm.getShopId())) {
                mTvBuyerTitle.setVisibility(View.VISIBLE);
                mGoodsSalesAdapter.setNewData(pageInfo.getList());
            }else {
                mTvBuyerTitle.setVisibility(View.INVISIBLE);
                mGoodsSalesAdapter.setNewData(new ArrayList<>());
            }
        }
        // On the last page, or with "所有门店", load-more is switched off and a fixed "没有更多数据~"
        // footer replaces the spinner.
        if (!pageInfo.isHasNextPage() || !StringUtil.isNotEmpty(mGoodsSaleRequesetForm.getShopId())) {
            mGoodsSalesAdapter.setEnableLoadMore(false);
            TextView noMoreText = new TextView(getActivity());
            noMoreText.setGravity(Gravity.CENTER);
            noMoreText.setPadding(0, 10, 0, 10);
            noMoreText.setText("没有更多数据~");
            mGoodsSalesAdapter.setFooterView(noMoreText);
        } else {
            mGoodsSalesAdapter.removeAllFooterView();
            mGoodsSalesAdapter.setEnableLoadMore(true);
        }
        // For page 1, setNewData has already placed the rows, so load-more only needs to be
        // completed. For later pages, the rows are appended to the adapter's data and the whole
        // list is redrawn.
        if (mGoodsSaleRequesetForm.getPageNum() == 1) {
            mGoodsSalesAdapter.loadMoreComplete();
        } else {
            mGoodsSalesAdapter.getData().addAll(pageInfo.getList());
            mGoodsSalesAdapter.notifyDataSetChanged();
            mGoodsSalesAdapter.loadMoreComplete();
        }
        // Stops the swipe spinner that refreshData started.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getExcelDataSuccess(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
        // Builds the workbook on an io thread and shares it on the main thread. The wait dialog is
        // hidden on both the success and the error path. The file name and the share title use the
        // same base: the clothing number followed by "的销售情况".
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                final String filePath = toExcel(exportClothingSaleDetailDTO, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况");
                emitter.onNext(filePath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String filePath) throws Exception {
                hideWaitDialog();
                shareExcelToWechat(AppHolder.getApplicationContext(), filePath, exportClothingSaleDetailDTO.getClothingNo() + "的销售情况.xls");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX", throwable.getMessage());
                hideWaitDialog();
            }
        }));
    }

    /**
     * The only path that reloads the list from page 1. Swipe refresh, date choices and shop
     * changes all go through it.
     */
    private void refreshData() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsSaleRequesetForm.setPageNum(page);
        mIGoodsSalePresenter.getSalesData(mGoodsSaleRequesetForm);
    }

    @Override
    public void getFail() {
        mGoodsSalesAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getMyShopsListSuccess(final List<CurrentShopDTO> shops) {
        if (shops != null) {
            CurrentShopDTO shop_all = new CurrentShopDTO();
            shop_all.setShopName("所有门店");
            shop_all.setShopId("");
            shops.add(0, shop_all);
        } else {
            return;
        }
        final List<String> shopsNameList = new ArrayList<>();
        for (int i=0, size = shops.size(); i < size; i++) {
            shopsNameList.add(shops.get(i).getShopName()); //动态获取可用的店铺名称
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                mOptionsPickerView.dismiss();
                mTvSaleMd.setText(shopsNameList.get(option1));
                // Choosing a real shop stores it globally and sends it to the presenter; the
                // reload happens in setShopSuccess. Choosing "所有门店" changes no global state: it
                // clears the shop id in both forms and reloads the chart, the list and the SKU
                // summary directly.
                if (StringUtil.isNotEmpty(shops.get(option1).getShopId())) {
                    KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(shops.get(option1));
                    AppHolder.setShopId(shops.get(option1).getShopId());
                    mIGoodsSalePresenter.setCurrentShop(shops.get(option1).getShopId());
                } else {
                    mGoodsSaleRequesetForm.setShopId("");
                    mChartForm.setShopId("");
                    mIGoodsSalePresenter.getSalesChartData(mChartForm);
                    refreshData();
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm,false);
                }

            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void getSalesChartDataSuccess(List<GoodsSaleDTO> goodsSaleDTOList) {
        if (goodsSaleDTOList == null) {
            goodsSaleDTOList = new ArrayList<>();
        }
        if (chart.getData() != null) {
            chart.getData().clearValues();
        }
        mData.clear();
        int maxValue = 0;
        //x轴从0开始
        int j = 0;
        for (GoodsSaleDTO dto : goodsSaleDTOList) {
            String daily = dto.getDaily();
            int num = Math.abs(dto.getSaleQty());
            if (num > maxValue) {
                //最大销量，用来设置Y轴的最大值
                maxValue = num;
            }
            // Float.valueOf(String.valueOf(j)) gives the same value as (float) j.
            mData.add(new Data(Float.valueOf(String.valueOf(j)), Float.valueOf(String.valueOf(Math.abs(dto.getSaleQty()))), daily, dto.getSaleQty() < 0 /*销量为负*/));
            j++;
        }
        // The y maximum is maxValue + 11 when the peak is above 10, and otherwise 11. For example,
        // a peak of 25 gives 36, and a peak of 4 gives 11.
        if (maxValue > 10) {
            chart.getAxisLeft().setAxisMaximum(maxValue + 11);
        } else {
            chart.getAxisLeft().setAxisMaximum(11);
        }
        Matrix matrix = new Matrix();
        // Below 6 bars there is no zoom. From 6 bars on, the x axis is scaled by count ×
        // scalePercent; for example, 30 bars give 4.0, which leaves about 7.5 bars per screen
        // width for scrolling.
        if (mData.size() < 6) {
            matrix.postScale(1f, 1f);
        } else {
            matrix.postScale(scaleNum(mData.size()), 1f); //按柱子个数横向缩放
        }
        // Applies the matrix as the view port's new transform, replacing any earlier zoom, and
        // invalidates the chart.
        chart.getViewPortHandler().refresh(matrix, chart, true);
        chart.animateY(1000);
        setData(mData);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so that pop-ups and requests are not opened twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sale_alldata:
                // Created lazily and then reused, so the row selected in the pop-up stays marked
                // between openings.
                if (mDatePop == null) {
                    mDatePop = new DatePop(getActivity());
                }
                mDatePop.showAsDropDown(mTvSaleAlldata);
                break;
            case R.id.tv_sale_chartdate:
                // Built once. Positions 0 to 2 set preset ranges that end today, with start
                // offsets -29, -59 and -89. Position 3 posts a MineItemTest with from_view 67 and
                // the current chart range. The picker's answer comes back as a DateChooseEvent
                // handled in initView.
                if (mStringCommPopWindow == null) {
                    List<String> commlist = new ArrayList<>();
                    commlist.add("30天销量统计");
                    commlist.add("60天销量统计");
                    commlist.add("90天销量统计");
                    commlist.add("日期选择");
                    mStringCommPopWindow = new StringCommPopWindow(getActivity(), commlist, new StringCommPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(int position) {
                            if (position == 0) {
                                mDateChooseChart = false;
                                mStartDateChart = DateUtil.getDay(-29);
                                mEndDateChart = DateUtil.formatDate(new Date());
                                mChartForm.setBegDate(mStartDateChart + " 00:00:00");
                                mChartForm.setEndDate(mEndDateChart + " 23:59:59");
                                mTvSaleChartdate.setText("30天销量统计");
                                mIGoodsSalePresenter.getSalesChartData(mChartForm);
                            } else if (position == 1) {
                                mDateChooseChart = false;
                                mStartDateChart = DateUtil.getDay(-59);
                                mEndDateChart = DateUtil.formatDate(new Date());
                                mChartForm.setBegDate(mStartDateChart + " 00:00:00");
                                mChartForm.setEndDate(mEndDateChart + " 23:59:59");
                                mTvSaleChartdate.setText("60天销量统计");
                                mIGoodsSalePresenter.getSalesChartData(mChartForm);
                            } else if (position == 2) {
                                mDateChooseChart = false;
                                mStartDateChart = DateUtil.getDay(-89);
                                mEndDateChart = DateUtil.formatDate(new Date());
                                mChartForm.setBegDate(mStartDateChart + " 00:00:00");
                                mChartForm.setEndDate(mEndDateChart + " 23:59:59");
                                mTvSaleChartdate.setText("90天销量统计");
                                mIGoodsSalePresenter.getSalesChartData(mChartForm);
                            } else if (position == 3) {
                                MineItemTest mineItemTest1 = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putInt("from_view", 67);
                                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                                dateChooseEvent.setBegDate(mStartDateChart);
                                dateChooseEvent.setEndDate(mEndDateChart);
                                bundle.putSerializable("comm_data", dateChooseEvent);
                                mineItemTest1.setName("日期选择");
                                mineItemTest1.setBundle(bundle);
                                AppHolder.getEventBus().onNext(mineItemTest1);
                            }

                        }
                    });

                }
                mStringCommPopWindow.showUp(mTvSaleChartdate);
                break;
            case R.id.tv_sale_md:
                // The first tap fetches the shop list, and the picker is built in
                // getMyShopsListSuccess. Later taps reuse that picker, so the shop list is not
                // fetched again.
                if (mOptionsPickerView == null) {
                    mIGoodsSalePresenter.getMyShopsList();
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.tv_d_data: //导出数据
                // Export runs only after the permission check. It uses the list form, so the file
                // covers the list's shop and date range.
                if (!Tools.checkPermission("导出数据")) {
                    return;
                }
                mIGoodsSalePresenter.getExcelData(mGoodsSaleRequesetForm);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Closes a showing picker before the view goes away so that its window does not outlive
        // the view.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void setShopSuccess() {
        // Reads the shop id back from the global data that the picker listener set, then reloads
        // the chart, the list and the SKU summary. The events posted afterwards let other screens
        // that listen for them refresh for the new shop.
        mGoodsSaleRequesetForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        mChartForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        mIGoodsSalePresenter.getSalesChartData(mChartForm);
        refreshData();
        mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm,false);
        AppHolder.getEventBus().onNext(new RefreshQhDataEvent());
        AppHolder.getEventBus().onNext(new RefreshPreEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
    }

    @Override
    public void showPrice(double totalAmount) {

        // Formats totalAmount with Constant.DEFAULT_DECIMAL_FORMAT. Both dialog buttons only close
        // the dialog.
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "交易额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(totalAmount)), 0, "", "确定", new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickSure() {

            }
        });
    }

    /**
     * Null until the first shop list arrives; onClick checks it to decide between fetching the
     * list and reopening the picker.
     */
    OptionsPickerView mOptionsPickerView;

    /**
     * An inner class, so its rows write the fragment's range fields and list form directly. Each
     * preset row clears dateChoose, marks only itself as selected, sets the range and the label,
     * reloads page 1 of the list and the SKU summary, and then closes. The chart is not affected.
     */
    class DatePop extends PopupWindow {

        public DatePop(Context mContext) {
            super(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.sale_date_pop, null);
            setContentView(layout);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucent)));
            final TextView tvToday = layout.findViewById(R.id.tv_today);
            final TextView tvYes = layout.findViewById(R.id.tv_yes);
            final TextView tvSevendays = layout.findViewById(R.id.tv_sevendays);
            final TextView tvThirddays = layout.findViewById(R.id.tv_thirddays);
            final TextView tvSalesDate = layout.findViewById(R.id.tv_sales_date);
            layout.findViewById(R.id.ll_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(true);
                    tvYes.setSelected(false);
                    tvSevendays.setSelected(false);
                    tvThirddays.setSelected(false);
                    tvSalesDate.setSelected(false);
                    mStartDate = DateUtil.formatDate(new Date());
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvToday.getText().toString());
                    refreshData();
                    //往后端请求SKU数据
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            layout.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(true);
                    tvSevendays.setSelected(false);
                    tvThirddays.setSelected(false);
                    tvSalesDate.setSelected(false);
                    // Yesterday only: the start and end are the same day, with the full-day times
                    // appended.
                    mStartDate = DateUtil.getDay(-1);
                    mEndDate = mStartDate;
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvYes.getText().toString());
                    refreshData();
                    //往后端请求SKU数据
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            layout.findViewById(R.id.ll_sevendays).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSevendays.setSelected(true);
                    tvThirddays.setSelected(false);
                    tvSalesDate.setSelected(false);
                    // Seven days means the offset -6 through today, inclusive.
                    mStartDate = DateUtil.getDay(-6);
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvSevendays.getText().toString());
                    refreshData();
                    //往后端请求SKU数据
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            layout.findViewById(R.id.ll_thirddays).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateChoose = false;
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSevendays.setSelected(false);
                    tvThirddays.setSelected(true);
                    tvSalesDate.setSelected(false);
                    // Thirty days means the offset -29 through today, the same range as the
                    // chart's default.
                    mStartDate = DateUtil.getDay(-29);
                    mEndDate = DateUtil.formatDate(new Date());
                    mGoodsSaleRequesetForm.setBegDate(mStartDate + " 00:00:00");
                    mGoodsSaleRequesetForm.setEndDate(mEndDate + " 23:59:59");
                    mTvSaleAlldata.setText(tvThirddays.getText().toString());
                    refreshData();
                    //往后端请求SKU数据
                    mIGoodsSalePresenter.getSkuData(mGoodsSaleRequesetForm, false);
                    dismiss();
                }
            });
            // Posts a MineItemTest with from_view 36; the chosen range returns through the
            // DateChooseEvent subscription. The current range is attached only when dateChoose is
            // set, so a preset range never prefills the picker. Selection marks change here,
            // before any range comes back.
            layout.findViewById(R.id.ll_sales_date).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvToday.setSelected(false);
                    tvYes.setSelected(false);
                    tvSevendays.setSelected(false);
                    tvThirddays.setSelected(false);
                    tvSalesDate.setSelected(true);
                    MineItemTest mineItemTest1 = new MineItemTest();
                    mineItemTest1.setName("日期选择");
                    Bundle bundle = new Bundle();
                    if (dateChoose) {
                        DateChooseEvent dateChooseEvent = new DateChooseEvent();
                        dateChooseEvent.setBegDate(mStartDate);
                        dateChooseEvent.setEndDate(mEndDate);
                        bundle.putSerializable("comm_data", dateChooseEvent);
                    }
                    bundle.putInt("from_view", 36);
                    mineItemTest1.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest1);
                    dismiss();
                }
            });
            // A tap on the dimmed background closes the pop-up without changing anything.
            layout.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Builds the entries and their colors in step from mData. When the chart already has a data
     * set, the new entries are swapped into that set and the chart is notified. Otherwise a new
     * set is created along with its colors, value formatter and bar width.
     */
    private void setData(List<Data> mData) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        //动态添加颜色数组
        List<Integer> colors = new ArrayList<>();
        int numH = Color.rgb(110, 190, 102);//绿
        int num = Color.rgb(255, 165, 0);///橙
        for (int i = 0; i < mData.size(); i++) {
            Data d = mData.get(i);
            entries.add(new BarEntry(d.getxValue(), d.getyValue()));
            // Bars for negative sale quantities (isMin) are green; all other bars are orange.
            colors.add(d.isMin() ? numH : num);
        }

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = ((BarDataSet) chart.getData().getDataSetByIndex(0));
            barDataSet.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(entries, "Values");
            barDataSet.setColors(colors);
            barDataSet.setValueTextColors(colors);
            BarData barData = new BarData(barDataSet);
            //bar中的文字显示
            barData.setValueTextSize(10);
            barData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Drops the decimal part of bar labels, so "12.0" is shown as "12".
                    String formattedValue = super.getFormattedValue(value);
                    if (StringUtil.isNotEmpty(formattedValue) && formattedValue.contains(".")) {
                        return formattedValue.split("\\.")[0];
                    }

                    return formattedValue;
                }
            });
            //bar的宽度
            if (mData.size() < 3) {
                barData.setBarWidth(0.1f);
            } else if (mData.size() < 6) {
                barData.setBarWidth(0.2f);
            } else {
                barData.setBarWidth(0.4f);
            }
            chart.setData(barData);
            // Pads the x range by half a bar width so that the first and last bars are not cut off
            // at the edges.
            chart.setFitBars(true);
        }

        chart.invalidate();
    }

    /**
     * 根据柱子个数计算横向缩放比例
     *
     * @param cont
     * @return
     */
    private float scaleNum(int cont) {
        return cont * scalePercent;
    }

    /**
     * Splits each label at "\n" and draws every line one text size below the one before. The extra
     * bottom offset set in initChart leaves room for these lines.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {

        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
            String[] lines = formattedLabel.split("\n");//按换行符拆分成多行绘制
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);

            for (int i = 0; i < lines.length; i++) {
                float vOffset = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, lines[i], x, y + vOffset, mAxisLabelPaint, anchor, angleDegrees);
            }
        }

    }
    //导出Excel
    private String toExcel(ExportClothingSaleDetailDTO exportClothingSaleDetailDTO, String fileName) {
        String saveParentPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File dir = new File(saveParentPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveParentPath += "/" + fileName + ".xls";
        ExcelUtil.initExcelGoodsSale(saveParentPath, exportClothingSaleDetailDTO);
        return saveParentPath;
    }

    private void regToWx() {
        // Creates the API with signature checking on (true) and registers the app id so that later
        // sendReq calls are accepted.
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Sends the file as a file message to a chat (WXSceneSession). The file path holds a content
     * URI string rather than a plain path, and the current time in milliseconds serves as the
     * transaction id for the request.
     */
    private void shareExcelToWechat(Context context, String filepath, String sendTitle) {
        String uriPath = getFileUri(context, new File(filepath));
        WXFileObject file = new WXFileObject();
        file.filePath = uriPath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = file;
        msg.title = sendTitle;
        msg.description = "导出数据";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Turns the file into a content URI through the app's FileProvider authority and grants the
     * WeChat package read access, so that WeChat can open a file stored in the app's own
     * directory. Returns null when the file is null or does not exist.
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
