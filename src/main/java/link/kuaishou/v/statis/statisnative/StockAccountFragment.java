/*
 * Shows a paged list of stock movement records for one clothing item, together with a summary
 * header. The flow type comes from the fragment arguments and can be stock, inbound, purchase or
 * outbound. A single ClothingStockReq holds the filters (item, department, SKU, colour, size, date
 * range, page), and every request to the presenter reads it. onRefresh fetches the summary and
 * page 1. The adapter's load-more listener fetches later pages. The presenter answers through the
 * IStockAccountView callbacks, which fill the header, replace or append rows, or undo the page
 * counter on failure. Event-bus subscriptions for colour/size picks, date ranges and refresh
 * requests change the shared request and call onRefresh again.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.StockAccountAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.ClothingStockReq;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.IStockAccountInterface;
import link.kuaishou.p.statis.StockAccountPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class StockAccountFragment extends BaseFragment implements IStockAccountInterface.IStockAccountView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private TextView mTvTitle;
    /**
     * Presenter that performs the summary, page and image requests and reports back through this
     * fragment's view callbacks.
     */
    private IStockAccountInterface.IStockAccountPresenter mIDefectAccountPresenter;
    /**
     * Next page number for load-more; onRefresh sets it to 2, each load-more post-increments it,
     * and a failed load-more resets it.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private StockAccountAdapter mDefectManagerAdapter;
    private TimePickerView timePickerView;
    private TextView tvStartDate, tvEndDate;
    /**
     * Chooses which date the time-picker callback edits: start when true, end when false.
     */
    private boolean isStart;
    /**
     * Colour/size filter row and the extra summary block, shown or hidden per flow type in
     * initView.
     */
    private View mLlColorSize, mLlStockInfo;
    private TextView mTvLabel1, mTvLabel2, mTvLabel3, mTvLabel4;
    private TextView mTvNum1, mTvNum2;
    private TextView mTvSku;
    private ImageView mIv_clothing_img;
    private TextView mTvChooseColor, mTvChooseSize;
    private TextView mTvClothingNoName, mTvStockNum, mTvStockAccount;
    /**
     * The one request object shared by every query; filter changes update it in place and then
     * call onRefresh, so the next requests carry them.
     */
    private ClothingStockReq mDefectiveClothingSeqForm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed as null, so the inflated root gets no layout params from the
        // parent.
        return inflater.inflate(R.layout.defect_account_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls it.
        mIDefectAccountPresenter = new StockAccountPresenter(this);
        initView();
    }

    private void initView() {
        // Page size is fixed at 15; the page number here is 1 and onRefresh sets it to 1 again
        // before the first request.
        mDefectiveClothingSeqForm = new ClothingStockReq();
        mDefectiveClothingSeqForm.setPageNum(pageNum);
        mDefectiveClothingSeqForm.setPageSize(15);
        mLlColorSize = xFindViewById(R.id.ll_color_size);
        mLlStockInfo = xFindViewById(R.id.ll_stock_info);
        mTvLabel1 = xFindViewById(R.id.tv_label1);
        mTvLabel2 = xFindViewById(R.id.tv_label2);
        mTvLabel3 = xFindViewById(R.id.tv_label3);
        mTvLabel4 = xFindViewById(R.id.tv_label4);
        mTvNum1 = xFindViewById(R.id.tv_num1);
        mTvNum2 = xFindViewById(R.id.tv_num2);
        mTvSku = xFindViewById(R.id.tv_sku_name);
        // Without arguments, the item, department, SKU, flow type and date range stay unset, and
        // the title falls back to the generic stock label.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mDefectiveClothingSeqForm.setClothingId(bundle.getString("comm_data", ""));
            // Request dates carry full-day bounds: the start gets 00:00:00 and today's end gets
            // 23:59:59, so the last day is included in full.
            mDefectiveClothingSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
            mDefectiveClothingSeqForm.setDeptId(bundle.getString("comm_data_2", ""));
            mDefectiveClothingSeqForm.setSkuId(bundle.getString("SKU_ID", ""));
            // The flow type defaults to 1 (stock flow) when the key is missing; 2 is inbound, 3
            // purchase and 4 outbound.
            mDefectiveClothingSeqForm.setSeqType(bundle.getInt("order_type", 1));
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        if (mDefectiveClothingSeqForm.getSeqType() != null) {
            if (mDefectiveClothingSeqForm.getSeqType() == 1) {
                mTvTitle.setText("库存流水");
                // When one SKU is already fixed, the colour/size filter is hidden because it
                // cannot narrow the results further.
                if (StringUtil.isNotEmpty(mDefectiveClothingSeqForm.getSkuId())) {
                    mLlColorSize.setVisibility(View.GONE);
                } else {
                    mLlColorSize.setVisibility(View.VISIBLE);
                }
            } else if (mDefectiveClothingSeqForm.getSeqType() == 2) {
                //入库流水
                mTvTitle.setText("入库流水");
                mLlColorSize.setVisibility(View.GONE);
                mLlStockInfo.setVisibility(View.VISIBLE);
                mTvLabel1.setText("入库总数");
                mTvLabel2.setText("入库成本");

            } else if (mDefectiveClothingSeqForm.getSeqType() == 3) {
                //采购流水
                mTvTitle.setText("采购流水");
                mLlColorSize.setVisibility(View.GONE);
                mLlStockInfo.setVisibility(View.VISIBLE);
                mTvLabel1.setText("采购数量");
                mTvLabel2.setText("采购成本");
                mTvLabel3.setText("采购已到");
                mTvLabel4.setText("采购未到");

            } else if (mDefectiveClothingSeqForm.getSeqType() == 4) {
                //出库流水
                mTvTitle.setText("出库流水");
                mLlColorSize.setVisibility(View.GONE);
                // Type 4 hides the extra summary block, so labels 3 and 4 are set but not visible
                // while the block stays GONE.
                mLlStockInfo.setVisibility(View.GONE);
                mTvLabel3.setText("出库总数");
                mTvLabel4.setText("库存成本");

            }
        } else {
            mTvTitle.setText("库存流水");
        }
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);

        // The visible dates are plain yyyy-MM-dd text, matching the request dates without their
        // time suffix; the picker callback compares and parses this text.
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mIv_clothing_img = xFindViewById(R.id.iv_clothing_img);
        mTvClothingNoName = xFindViewById(R.id.tv_clothing_no_name);
        mTvStockNum = xFindViewById(R.id.tv_stock_num);
        mTvStockAccount = xFindViewById(R.id.tv_stock_account);


        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        rvList = xFindViewById(R.id.customer_list_recyclerView);
        // Uses the application context, not the fragment's, for the layout manager, divider and
        // empty view.
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvList.addItemDecoration(itemDecoration);
        // Adapter flags: the first is true only for type 1, the second only when no SKU is fixed,
        // the third only for type 3.
        mDefectManagerAdapter = new StockAccountAdapter(new ArrayList<>(), mDefectiveClothingSeqForm.getSeqType() != null && mDefectiveClothingSeqForm.getSeqType() == 1,
                StringUtil.isEmpty(mDefectiveClothingSeqForm.getSkuId()), mDefectiveClothingSeqForm.getSeqType() != null && mDefectiveClothingSeqForm.getSeqType() == 3);
        // Fires when the list scrolls to its end; it asks only while load-more is enabled, which
        // the page callback keeps in step with hasNextPage.
        mDefectManagerAdapter.setOnLoadMoreListener(() -> {
            if (mDefectManagerAdapter.isLoadMoreEnable()) {
                // Post-increment: after a refresh pageNum is 2, so this requests page 2 and leaves
                // 3 ready for the next scroll.
                mDefectiveClothingSeqForm.setPageNum(pageNum++);
                mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);
            }
        }, rvList);
        // Shown by the adapter while its data list is empty, for example after a page-1 response
        // with no rows.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, ((ViewGroup) rvList.getParent()), false);
        mDefectManagerAdapter.setEmptyView(view);

        rvList.setAdapter(mDefectManagerAdapter);
        mDefectManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the detail button is handled; each route posts a MineItemTest on the event
                // bus with a screen name and a bundle holding the row's jump id.
                switch (view.getId()) {
                    case R.id.tv_detail:
                        //  1-入库单 2-出库单 3-销售
                        ClothingStockSeqPageDTO bean = mDefectManagerAdapter.getData().get(position);
                        // Jump type 1 opens the inbound-order detail, 3 opens sales detail with
                        // code 6, and 2 opens an outbound-related screen chosen by outType; any
                        // other type does nothing.
                        if (bean.getJumpType() == 1) {
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("入库单详情");
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", bean.getJumpId());
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (bean.getJumpType() == 3) {

                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", bean.getJumpId());
                            bundle.putInt("comm_data_2", 6);
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("销售详情");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (bean.getJumpType() == 2) {
                            // Outbound rows with outType 1 go to sales detail with code 12 and
                            // cant_back set; all other outType values open the outbound-order
                            // detail.
                            if (bean.getOutType() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("comm_data", bean.getJumpId());
                                bundle.putInt("comm_data_2", 12);
                                bundle.putBoolean("cant_back", true);
                                MineItemTest mineItemTest = new MineItemTest();
                                mineItemTest.setName("销售详情");
                                mineItemTest.setBundle(bundle);
                                AppHolder.getEventBus().onNext(mineItemTest);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("comm_data", bean.getJumpId());
                                MineItemTest mineItemTest = new MineItemTest();
                                mineItemTest.setName("出库单详情");
                                mineItemTest.setBundle(bundle);
                                AppHolder.getEventBus().onNext(mineItemTest);
                            }
                        }
                        break;
                }
            }
        });

        // Year-month-day picker whose callback validates the date, updates one end of the range
        // and reloads.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected with a toast and the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Checks the candidate start against the current end text; for example, a
                    // start of 2 June against an end of 1 June is rejected.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mDefectiveClothingSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mDefectiveClothingSeqForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                // Only a date that passes validation closes the picker and reloads from page 1
                // with the new range.
                timePickerView.dismiss();
                onRefresh();
            }
        });
        mTvChooseColor = xFindViewById(R.id.tv_choose_color);
        mTvChooseSize = xFindViewById(R.id.tv_choose_size);

        mTvChooseColor.setOnClickListener(this);
        mTvChooseSize.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        mIv_clothing_img.setOnClickListener(this);
        // Subscriptions are collected in mMainSubscription, held by BaseFragment, so they stay
        // grouped with the fragment's other subscriptions.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(selectColorSizeEvent -> {
            // Only events tagged 34 are handled; this is the from_view value jumpToSelectColor
            // sends, so picks made for other screens are ignored.
            if (selectColorSizeEvent.getFromView() == 34) {
                if (selectColorSizeEvent.getType() == 1) {
                    if (StringUtil.isNotEmpty(selectColorSizeEvent.getColorName())) {
                        mTvChooseColor.setText(selectColorSizeEvent.getColorName());
                        mDefectiveClothingSeqForm.setColorId(selectColorSizeEvent.getColorId());
                    } else {
                        mTvChooseColor.setText("选颜色");
                        mDefectiveClothingSeqForm.setColorId("");
                    }

                } else if (selectColorSizeEvent.getType() == 2) {
                    if (StringUtil.isNotEmpty(selectColorSizeEvent.getSizeName())) {
                        mTvChooseSize.setText(selectColorSizeEvent.getSizeName());
                        mDefectiveClothingSeqForm.setSizeId(selectColorSizeEvent.getSizeId());
                    } else {
                        mTvChooseSize.setText("选尺码");
                        mDefectiveClothingSeqForm.setSizeId("");
                    }
                }
                // Reloads after either a colour or a size change, including when it was cleared.
                onRefresh();
            }
        }));
        // Replaces both dates at once and reloads; unlike the picker callback, no ordering or
        // future-date check is done here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(ksNewDateEvent -> {
            mDefectiveClothingSeqForm.setBegDate(ksNewDateEvent.getStartDate() + " 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(ksNewDateEvent.getEndDate() + " 23:59:59");
            tvStartDate.setText(ksNewDateEvent.getStartDate());
            tvEndDate.setText(ksNewDateEvent.getEndDate());
            onRefresh();
        }));
        // First load with the filters set above.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, so a double tap does not
        // open a screen twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_start_date:
            // Both date rows open the same range-selection screen, seeded with the current start
            // and end text.
            case R.id.rl_end_date: {
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data", true);
                bundle.putString("start_time", tvStartDate.getText().toString());
                bundle.putString("end_time", tvEndDate.getText().toString());
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("日期范围选择");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
            break;
            case R.id.tv_choose_color:
                jumpToSelectColor(1);
                break;
            case R.id.tv_choose_size:
                jumpToSelectColor(2);
                break;
            case R.id.iv_clothing_img:
                // Fetches the item's image list; the result comes back in getImgeListSuccess,
                // which opens the preview.
                getImageClothing(mDefectiveClothingSeqForm.getClothingId());
                break;
            default:
                break;
        }
    }

    /**
     * type 1 asks for colour and 2 for size; the current id for that dimension is passed so the
     * picker can show it as selected. from_view 34 routes the reply back to this fragment's
     * subscription.
     */
    private void jumpToSelectColor(int type) {

        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("颜色选择");
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putString("comm_data", mDefectiveClothingSeqForm.getColorId());
        } else if (type == 2) {
            bundle.putString("comm_data", mDefectiveClothingSeqForm.getSizeId());
        }
        bundle.putString("comm_id", mDefectiveClothingSeqForm.getClothingId());
        bundle.putInt("comm_data_2", type);
        bundle.putInt("from_view", 34);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onRefresh() {

        // page 1 is requested here; load-more continues from page 2
        pageNum = 2;
        mDefectiveClothingSeqForm.setPageNum(1);
        // The spinner is turned off in the page callback when page 1 arrives, or in getStockFail.
        swipeRefreshLayout.setRefreshing(true);
        // The summary and the page are requested from the same request object, so both use
        // identical filters.
        mIDefectAccountPresenter.getclothingstockseqsum(mDefectiveClothingSeqForm);
        mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);
    }

    @Override
    public void getclothingstockseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> pageInfo) {
        // For each row, groups its SKU details by colour and builds a grid for the adapter: the
        // column count is the number of distinct sizes, and the list starts with the size names
        // followed by one quantity per colour and size, row by row.
        if (pageInfo.getList() != null && pageInfo.getList().size() != 0) {
            for (ClothingStockSeqPageDTO bean : pageInfo.getList()) {
                // 需要整理的列表数据
                Map<String, List<StatisSkuDetailDTO>> dataList = new LinkedHashMap<>();
                if (bean.getSkuDetailDTOList() != null) {
                    for (StatisSkuDetailDTO dto : bean.getSkuDetailDTOList()) {
                        if (dataList.containsKey(dto.getColorName())) {
                            dataList.get(dto.getColorName()).add(dto);
                        } else {
                            List<StatisSkuDetailDTO> list = new ArrayList<>();
                            list.add(dto);
                            dataList.put(dto.getColorName(), list);

                        }
                    }
                }

                if (dataList.size() != 0) {
                    SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();
                    List<String> colorList = new ArrayList<String>();
                    List<String> skuColorList = new ArrayList<String>();
                    List<String> sizeList = new ArrayList<>();
                    // The distinct size names are gathered across all colours in first-seen order;
                    // sizeList is the grid's header, and skuColorList is a copy used as the column
                    // order.
                    for (String key : dataList.keySet()) {
                        colorList.add(key);
                        List<StatisSkuDetailDTO> skuDetailDTOList = dataList.get(key);
                        for (StatisSkuDetailDTO statisSkuDetailDTO : skuDetailDTOList) {
                            if (!sizeList.contains(statisSkuDetailDTO.getSizeName())) {
                                sizeList.add(statisSkuDetailDTO.getSizeName());
                                skuColorList.add(statisSkuDetailDTO.getSizeName());
                            }
                        }
                    }
                    // Columns equal the number of distinct sizes, read before the quantities are
                    // appended to the same list.
                    skuColorSizeNum.setColumNum(sizeList.size());
                    for (String key : dataList.keySet()) {

                        List<StatisSkuDetailDTO> skuDetailList = dataList.get(key);

                        // Worked example: Red has S=2 and M=1, Blue has only M=3. This gives
                        // columns [S, M], 2 columns, and a final list [S, M, 2, 1, 0, 3], where
                        // the missing Blue/S cell is "0".
                        for (String sizeNameStr : skuColorList) {
                            boolean fined = false;
                            for (StatisSkuDetailDTO statisSkuDetailDTO : skuDetailList) {
                                if (sizeNameStr.equals(statisSkuDetailDTO.getSizeName())) {
                                    sizeList.add(statisSkuDetailDTO.getQty() + "");
                                    fined = true;
                                    break;
                                }
                            }
                            if (!fined) {
                                sizeList.add("0");
                            }
                        }
                    }
                    skuColorSizeNum.setColorList(colorList);
                    skuColorSizeNum.setSizeNumList(sizeList);
                    bean.setSkuColorSizeNum(skuColorSizeNum);
                }
            }
        }
        // Page 1 replaces the adapter data; a later page is appended below.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.setNewData(pageInfo.getList());
        }
        // Load-more stays enabled only while the server reports another page.
        if (!pageInfo.isHasNextPage()) {
            mDefectManagerAdapter.setEnableLoadMore(false);
        } else {
            mDefectManagerAdapter.setEnableLoadMore(true);
        }
        // Refresh path: stop the spinner. Load-more path: append the page to the existing rows and
        // redraw the whole list.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            mDefectManagerAdapter.getData().addAll(pageInfo.getList());
            mDefectManagerAdapter.notifyDataSetChanged();
            mDefectManagerAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStockFail(String msg) {
        ToastUtils.showShort(msg);
        swipeRefreshLayout.setRefreshing(false);
        // A failed load-more sets pageNum back to the failed page, so the next scroll retries it.
        // For example, page 2 fails while pageNum is 3, so pageNum becomes 2 again.
        if (mDefectiveClothingSeqForm.getPageNum() != 1) {
            pageNum = mDefectiveClothingSeqForm.getPageNum();
            mDefectManagerAdapter.loadMoreFail();
        }
    }

    @Override
    public void getclothingstockseqsumSuccess(ClothingStockSeqSumDTO defectiveClothingSeqSumDTO) {
        // The image and the "number-name" line are filled for every flow type; the number fields
        // then depend on the type.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), defectiveClothingSeqSumDTO.getClothingImage(), mIv_clothing_img);
        mTvClothingNoName.setText(defectiveClothingSeqSumDTO.getClothingNo() + "-" + defectiveClothingSeqSumDTO.getClothingName());
        if (mDefectiveClothingSeqForm.getSeqType() != null) {
            // Inbound: shows stock count and cost, inbound quantity and cost, and the colour-size
            // line when a single SKU is fixed. Tapping either amount opens a dialog with the
            // unabbreviated figure.
            if (mDefectiveClothingSeqForm.getSeqType() == 2) {
                //入库流水
                mTvStockNum.setText(defectiveClothingSeqSumDTO.getStockNum() + "");
                mTvStockAccount.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getCostAmount().doubleValue()));
                mTvNum1.setText(defectiveClothingSeqSumDTO.getInQty() + "");
                mTvNum2.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getInCostAmount().doubleValue()));
                if (StringUtil.isNotEmpty(mDefectiveClothingSeqForm.getSkuId())) {
                    mTvSku.setVisibility(View.VISIBLE);
                    mTvSku.setText(defectiveClothingSeqSumDTO.getColorName() + "-" + defectiveClothingSeqSumDTO.getSizeName());
                }
                // The label shows the amount in a short format; the dialog shows the full format
                // of the same value.
                mTvNum2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "入库成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getInCostAmount().doubleValue());
                        DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {


                            }
                        });
                    }
                });
                mTvStockAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "库存成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getCostAmount().doubleValue());
                        DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {


                            }
                        });
                    }
                });

            } else if (mDefectiveClothingSeqForm.getSeqType() == 1) {
                // Stock flow: shows stock count and cost, and the colour-size line for a single
                // SKU; tapping the cost shows the full figure.
                mTvStockNum.setText(defectiveClothingSeqSumDTO.getStockNum() + "");
                mTvStockAccount.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getCostAmount().doubleValue()));
                if (StringUtil.isNotEmpty(mDefectiveClothingSeqForm.getSkuId())) {
                    mTvSku.setVisibility(View.VISIBLE);
                    mTvSku.setText(defectiveClothingSeqSumDTO.getColorName() + "-" + defectiveClothingSeqSumDTO.getSizeName());
                }
                mTvStockAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "库存成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getCostAmount().doubleValue());
                        DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {


                            }
                        });
                    }
                });
            } else if (mDefectiveClothingSeqForm.getSeqType() == 3) {

                // Purchase: the first pair shows purchase quantity and cost, and the stock fields
                // are reused for the arrived (inQty) and not-yet-arrived quantities, matching the
                // labels set in initView.
                mTvNum1.setText(defectiveClothingSeqSumDTO.getPurchaseQty() + "");
                mTvNum2.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getPurchaseCostAmount().doubleValue()));
                mTvNum2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "采购成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getPurchaseCostAmount().doubleValue());
                        DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {


                            }
                        });
                    }
                });
                mTvStockNum.setText(defectiveClothingSeqSumDTO.getInQty() + "");
                mTvStockAccount.setText(defectiveClothingSeqSumDTO.getPurchaseNotQty() + "");


            } else if (mDefectiveClothingSeqForm.getSeqType() == 4) {

                // Outbound: the stock fields show outbound quantity and cost; tapping the cost
                // shows the full figure.
                mTvStockNum.setText(defectiveClothingSeqSumDTO.getOutQty() + "");
                mTvStockAccount.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getOutCostAmount().doubleValue()));
                mTvStockAccount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String content = "库存成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getOutCostAmount().doubleValue());
                        DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {


                            }
                        });
                    }
                });


                if (StringUtil.isNotEmpty(mDefectiveClothingSeqForm.getSkuId())) {
                    mTvSku.setVisibility(View.VISIBLE);
                    mTvSku.setText(defectiveClothingSeqSumDTO.getColorName() + "-" + defectiveClothingSeqSumDTO.getSizeName());
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtos) {
        if (imageUrlDtos != null && imageUrlDtos.size() > 0) {
            ArrayList<String> imageArray = new ArrayList<String>();
            for (int i = 0; i < imageUrlDtos.size(); i++) {
                imageArray.add(imageUrlDtos.get(i).getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageArray);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        mIDefectAccountPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }
}
