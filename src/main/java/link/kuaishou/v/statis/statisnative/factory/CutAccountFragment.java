/*
 * Shows a paged ledger of stock-movement records for one clothing item, with a summary header
 * above it, filtered by date range, color and size. The fragment arguments set the item, the
 * process, the item name and a record type, and that type picks the titles, the labels and which
 * summary quantity is shown. Every filter change writes into one shared CutStockSeqForm and then
 * calls onRefresh. onRefresh asks the presenter for both the summary and page one, and the answers
 * come back through the view callbacks below. The date-range and color/size pickers are opened by
 * posting a MineItemTest on the app event bus, and their results return as bus events that this
 * fragment subscribes to.
 */
package link.kuaishou.v.statis.statisnative.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import link.kuaishou.adapter.CutAccountAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.m.statis.factory.CutStockSeqPageDTO;
import link.kuaishou.m.statis.factory.CutStockSeqSkuDetailDTO;
import link.kuaishou.m.statis.factory.CutStockSeqSumDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.factory.IStockAccountInterface;
import link.kuaishou.p.statis.factory.StockAccountPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class CutAccountFragment extends BaseFragment implements IStockAccountInterface.IStockAccountView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private IStockAccountInterface.IStockAccountPresenter mIDefectAccountPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private CutAccountAdapter mDefectManagerAdapter;
    /**
     * Next page number to request on load more. onRefresh sets it to 2 while it requests page 1,
     * so the first load more asks for page 2 and leaves this at 3. getStockFail rolls it back to
     * the page that failed.
     */
    private int i = 1;
    /**
     * Shared request form holding paging, date range, record type and color/size filters. Both the
     * summary request and the page request read it, so any change here affects both.
     */
    private CutStockSeqForm mDefectiveClothingSeqForm;
    private TextView mTvTitle;
    private View mLlColorSize;
    private View mLlStockInfo;
    private TextView mTvLabel1;
    private TextView mTvLabel2;
    private TextView mTvNum1;
    private TextView mTvNum2;
    private TextView mTvChooseColor;
    private TextView mTvChooseSize;
    private TextView mTvStockNum;
    private TextView mTvStockAccount;
    private ImageView mIv_clothing_img;
    private TextView mTvClothingNoName;
    private TextView mTvSku;
    private TextView mTvLabel3;
    private TextView mTvLabel4;
    /**
     * Record type taken from the arguments. For titles, 2 means cut quantity, 3 means shipment,
     * and any other value is treated as stock. It stays 0 when the fragment has no arguments.
     */
    private int CUT_TYPE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_account_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by calling onRefresh,
        // which uses it.
        mIDefectAccountPresenter = new StockAccountPresenter(this);
        initView();
    }

    private void initView() {

        mDefectiveClothingSeqForm = new CutStockSeqForm();
        mDefectiveClothingSeqForm.setPageNum(i);
        // Each page holds 15 records.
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
        // Without arguments the form keeps no clothing id or dates, and CUT_TYPE stays 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mDefectiveClothingSeqForm.setClothingId(bundle.getString("comm_data", ""));
            // The default range runs from the start of getLast3MonthDay to the end of today.
            // Appending the times widens it to whole days, and the same dates are shown in the
            // start and end text views further down.
            mDefectiveClothingSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
            mDefectiveClothingSeqForm.setProcessId(bundle.getString("process_id", ""));
            mDefectiveClothingSeqForm.setItemName(bundle.getString("comm_data_2", ""));
            // A missing key defaults to type 1.
            CUT_TYPE = bundle.getInt("CUT_TYPE", 1);
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        // Labels 3 and 4 are relabeled only for type 3; other types keep the layout's own text.
        if (CUT_TYPE == 2) {
            mTvTitle.setText("裁床数量流水");
        } else if (CUT_TYPE == 3) {
            mTvTitle.setText("出货数流水");
            mTvLabel3.setText("出货数量");
            mTvLabel4.setText("出货金额");
        } else {
            mTvTitle.setText("裁片库存流水");
        }

        mLlColorSize.setVisibility(View.VISIBLE);
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mIv_clothing_img = xFindViewById(R.id.iv_clothing_img);
        mTvClothingNoName = xFindViewById(R.id.tv_clothing_no_name);
        mTvStockNum = xFindViewById(R.id.tv_stock_num);
        mTvStockAccount = xFindViewById(R.id.tv_stock_account);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvList = xFindViewById(R.id.customer_list_recyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayout.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvList.addItemDecoration(itemDecoration);
        // The record type is also written again on every onRefresh.
        mDefectiveClothingSeqForm.setSeqType(CUT_TYPE);
        mDefectManagerAdapter = new CutAccountAdapter(new ArrayList<>(), true, true, false);
        // Runs only while load more is enabled. It sends the current i and then increments it:
        // right after a refresh i is 2, so page 2 is requested and i becomes 3.
        mDefectManagerAdapter.setOnLoadMoreListener(() -> {
            if (mDefectManagerAdapter.isLoadMoreEnable()) {
                mDefectiveClothingSeqForm.setPageNum(i++);
                mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);
            }
        }, rvList);

        // The adapter shows this view whenever its list is empty.
        View noDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvList.getParent(), false);
        mDefectManagerAdapter.setEmptyView(noDataView);
        rvList.setAdapter(mDefectManagerAdapter);
        // The handler is empty, so taps on child views inside rows do nothing.
        mDefectManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected and the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    // isStart picks which end of the range is edited. Each branch compares the new
                    // date with the other end as yyyy-MM-dd strings, so the start cannot pass the
                    // end and the end cannot come before the start. A rejected date leaves the
                    // picker open and the form unchanged.
                    if (isStart) {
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
                    // Only an accepted date closes the picker and reloads from page 1.
                    timePickerView.dismiss();
                    onRefresh();
                }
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
        // Any RefreshOrderFragmentEvent on the bus reloads this list, wherever it was posted.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            onRefresh();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class)
                .subscribe(
                        x -> {
                            // The value 34 matches the from_view that jumpToSelectColor sends, so
                            // only selections made for this screen are applied. Type 1 is color
                            // and type 2 is size. An empty name clears that filter id and restores
                            // the prompt text.
                            if (x.getFromView() == 34) {
                                if (x.getType() == 1) {
                                    if (StringUtil.isNotEmpty(x.getColorName())) {
                                        mTvChooseColor.setText(x.getColorName());
                                        mDefectiveClothingSeqForm.setColorId(x.getColorId());
                                    } else {
                                        mTvChooseColor.setText("选颜色");
                                        mDefectiveClothingSeqForm.setColorId("");
                                    }
                                } else if (x.getType() == 2) {
                                    if (StringUtil.isNotEmpty(x.getSizeName())) {
                                        mTvChooseSize.setText(x.getSizeName());
                                        mDefectiveClothingSeqForm.setSizeId(x.getSizeId());
                                    } else {
                                        mTvChooseSize.setText("选尺码");
                                        mDefectiveClothingSeqForm.setSizeId("");
                                    }
                                }
                                onRefresh();
                            }
                        }
                ));
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class)
                .subscribe(
                        x -> {
                            // This is the result of the range picker opened from onClick. The
                            // dates arrive as yyyy-MM-dd and are widened to full days. No check
                            // against today or against their order is made here.
                            mDefectiveClothingSeqForm.setBegDate(x.getStartDate() + " 00:00:00");
                            mDefectiveClothingSeqForm.setEndDate(x.getEndDate() + " 23:59:59");
                            tvStartDate.setText(x.getStartDate());
                            tvEndDate.setText(x.getEndDate());
                            onRefresh();
                        }
                ));
        // The first load runs only after every view, listener and subscription is set up.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot post two picker events or two image
        // requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_start_date:
            // Both date rows open the same range picker, seeded with the dates currently shown;
            // the choice comes back as a KsNewDateEvent.
            case R.id.rl_end_date:
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle1 = new Bundle();
                bundle1.putString("start_time", tvStartDate.getText().toString());
                bundle1.putString("end_time", tvEndDate.getText().toString());
                bundle1.putBoolean("comm_data", true);
                mineItemTest.setBundle(bundle1);
                mineItemTest.setName("日期范围选择");
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.iv_clothing_img:
                getImageClothing(mDefectiveClothingSeqForm.getClothingId());
                break;
            case R.id.tv_choose_color:
                jumpToSelectColor(1);
                break;
            case R.id.tv_choose_size:
                jumpToSelectColor(2);
                break;
        }
    }


    /**
     * Opens the shared color/size picker through the event bus; type 1 means color and type 2
     * means size. It passes the current filter id as the preselection, the clothing id, and
     * from_view 34 so this fragment can recognise the SelectColorSizeEvent reply.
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
        bundle.putBoolean("gc_txt", true);

        bundle.putString("comm_id", mDefectiveClothingSeqForm.getClothingId());
        bundle.putInt("comm_data_2", type);
        bundle.putInt("from_view", 34);

        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onRefresh() {
        // Restarts paging: page 1 is requested now, and the next load more will ask for page 2.
        i = 2;
        mDefectiveClothingSeqForm.setPageNum(1);
        swipeRefreshLayout.setRefreshing(true);
        mDefectiveClothingSeqForm.setSeqType(CUT_TYPE);
        // The summary and page requests go out together, and their callbacks arrive independently
        // in any order.
        mIDefectAccountPresenter.getclothingstockseqsum(mDefectiveClothingSeqForm);
        mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);

    }

    @Override
    public void getclothingstockseqpageSuccess(PageInfo<CutStockSeqPageDTO> defectiveClothingSeqPageDTOPageInfo) {
        // For each record, turns its flat list of SKU detail rows into a color-by-size grid and
        // stores it on the record for the adapter.
        if (defectiveClothingSeqPageDTOPageInfo.getList() != null && defectiveClothingSeqPageDTOPageInfo.getList().size() != 0) {
            for (CutStockSeqPageDTO cutStockSeqPageDTO : defectiveClothingSeqPageDTOPageInfo.getList()) {
                // Groups the rows by color name, and LinkedHashMap keeps colors in first-seen
                // order. A record with no detail rows gets no grid.
                Map<String, List<CutStockSeqSkuDetailDTO>> mapList = new LinkedHashMap<>();
                if (cutStockSeqPageDTO.getSkuDetailDTOList() != null) {
                    for (CutStockSeqSkuDetailDTO skuDetailDTO : cutStockSeqPageDTO.getSkuDetailDTOList()) {
                        if (mapList.containsKey(skuDetailDTO.getColorName())) {
                            mapList.get(skuDetailDTO.getColorName()).add(skuDetailDTO);
                        } else {
                            List<CutStockSeqSkuDetailDTO> list = new ArrayList<>();
                            list.add(skuDetailDTO);
                            mapList.put(skuDetailDTO.getColorName(), list);
                        }
                    }
                }
                if (mapList.size() != 0) {
                    SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();
                    List<String> colorList = new ArrayList<>();
                    List<String> sizeList = new ArrayList<>();
                    List<String> columnSizeList = new ArrayList<>();
                    // Collects the distinct sizes across all colors in first-seen order and copies
                    // them into columnSizeList, which serves as the column headers.
                    for (String s : mapList.keySet()) {
                        colorList.add(s);
                        List<CutStockSeqSkuDetailDTO> cutStockSeqSkuDetailDTOS = mapList.get(s);
                        for (CutStockSeqSkuDetailDTO cutStockSeqSkuDetailDTO : cutStockSeqSkuDetailDTOS) {
                            if (!sizeList.contains(cutStockSeqSkuDetailDTO.getSizeName())) {
                                sizeList.add(cutStockSeqSkuDetailDTO.getSizeName());
                                columnSizeList.add(cutStockSeqSkuDetailDTO.getSizeName());
                            }
                        }
                    }
                    // The column count is taken before the quantities are appended to sizeList, so
                    // it equals the number of distinct sizes.
                    skuColorSizeNum.setColumNum(sizeList.size());
                    //组装数量
                    for (String colorKey : mapList.keySet()) {
                        List<CutStockSeqSkuDetailDTO> detailDTOList = mapList.get(colorKey);
                        //遍历尺码
                        for (String sizeName : columnSizeList) {
                            boolean hasValue = false;
                            for (CutStockSeqSkuDetailDTO detailDTO : detailDTOList) {
                                //从当前颜色的数据中获取当前尺码的数量
                                if (sizeName.equals(detailDTO.getSizeName())) {
                                    // If a color lists the same size twice, the first matching row
                                    // wins.
                                    sizeList.add(detailDTO.getQty() + "");
                                    hasValue = true;
                                    break;
                                }
                            }
                            //如果没有当前尺码，赋值0
                            if (!hasValue) {
                                sizeList.add("0");
                            }
                        }
                    }
                    skuColorSizeNum.setColorList(colorList);
                    skuColorSizeNum.setSizeNumList(sizeList);
                    cutStockSeqPageDTO.setSkuColorSizeNum(skuColorSizeNum);
                }
            }
        }
        // Page 1 replaces the adapter data, while later pages are appended further down.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.setNewData(defectiveClothingSeqPageDTOPageInfo.getList());
        }
        // hasNextPage decides whether the list footer keeps triggering load more.
        if (!defectiveClothingSeqPageDTOPageInfo.isHasNextPage()) {
            //没有下一页
            mDefectManagerAdapter.setEnableLoadMore(false);
        } else {
            mDefectManagerAdapter.setEnableLoadMore(true);
        }
        // Page 1 came from onRefresh, so the refresh spinner is stopped. Later pages came from
        // load more, so they are appended and the footer is finished.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            mDefectManagerAdapter.getData().addAll(defectiveClothingSeqPageDTOPageInfo.getList());
            mDefectManagerAdapter.notifyDataSetChanged();
            mDefectManagerAdapter.loadMoreComplete();
        }
    }


    @Override
    public void getStockFail(String failReason) {
        // Shared failure callback that resets the pull-to-refresh indicator and, after a
        // load-more request, fails the footer so the same page can be retried.
        swipeRefreshLayout.setRefreshing(false);
        if (mDefectiveClothingSeqForm.getPageNum() > 1) {
            i = mDefectiveClothingSeqForm.getPageNum();
            mDefectManagerAdapter.loadMoreFail();
        }
    }

    @Override
    public void getclothingstockseqsumSuccess(CutStockSeqSumDTO defectiveClothingSeqSumDTO) {
        // Fills the header from the summary: the image, "clothing no-name" text, and the cut cost.
        // The quantity shown depends on CUT_TYPE: 1 shows qty, 2 shows cut qty, and any other
        // value shows shipment qty.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), defectiveClothingSeqSumDTO.getImageUrl(), mIv_clothing_img);
        mTvClothingNoName.setText(defectiveClothingSeqSumDTO.getClothingNo() + "-" + defectiveClothingSeqSumDTO.getClothingName());
        if (CUT_TYPE == 1) {
            mTvStockNum.setText(defectiveClothingSeqSumDTO.getQty() + "");
        } else if (CUT_TYPE == 2) {
            mTvStockNum.setText(defectiveClothingSeqSumDTO.getCutQty() + "");
        } else {
            mTvStockNum.setText(defectiveClothingSeqSumDTO.getShipmentQty() + "");
        }
        // The header shows a short form of the amount, and tapping it shows the full amount in a
        // dialog. The listener is set again on every summary, so the dialog always shows the
        // latest figures. It is labeled stock cost, or shipment amount for type 3.
        mTvStockAccount.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getCutCost()));
        mTvStockAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stockFee = "库存成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getCutCost());
                if (CUT_TYPE == 3) {
                    stockFee = "出货金额：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getCutCost());
                }
                // Both dialog buttons only close the dialog.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", stockFee, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
            }
        });
    }

    /**
     * Created in initView; its selections write into the same form that the bus date event
     * updates.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    private TextView tvStartDate;
    private TextView tvEndDate;

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker first, then runs the normal back handling and returns its
        // result either way.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();

        }
        return super.onBackPressed();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> data) {
        // A null or empty list does nothing; otherwise the image URLs open in the preview in the
        // order received.
        if (data != null && data.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageUrlDto imagePath : data) {
                paths.add(imagePath.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), paths);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Requests the images for the form's clothing id with clothing type 2, and the result
        // arrives in getImgeListSuccess.
        mIDefectAccountPresenter.getImgList(ClothingIdForm.create().setClothingType(2).setClothingId(clothingId));
    }
}
