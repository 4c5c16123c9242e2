/*
 * Shows a paged flow list for one clothing item: defective stock when the show type is 1, and
 * sample clothing for any other show type. A summary header above the list shows the item's image,
 * number and name, stock count and cost. Launch arguments seed one shared
 * DefectiveClothingSeqForm. Date picking, the color and size filters, pull-to-refresh and a
 * RefreshOrderFragmentEvent all edit that form and call onRefresh, which resets paging and asks
 * the presenter for both the summary and page one. Load-more asks for later pages through the same
 * form, and the presenter answers through the IDefectAccountView callbacks, which fill the header,
 * build each row's color-by-size grid and replace or append adapter data.
 */
package link.kuaishou.v.mine.defective;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import link.kuaishou.adapter.DefectAccountAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.goods.ClothingStockSeqSkuDetailDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqSumDTO;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.defect.DefectAccountPresenter;
import link.kuaishou.p.mine.defect.IDefectAccountInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Serves as click listener, swipe-refresh listener and presenter view at once, so the presenter
 * built in onViewCreated calls straight back into this instance.
 */
public class DefectAccountFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDefectAccountInterface.IDefectAccountView {

    private TextView mTvTitle;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private DefectAccountAdapter mDefectManagerAdapter;

    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView mIv_clothing_img;
    private TextView mTvClothingNoName;
    private TextView mTvStockNum;
    private TextView mTvStockAccount;
    private TextView mTvChooseColor;
    private TextView mTvChooseSize;
    private TimePickerView timePickerView;
    /**
     * Set by onClick just before the picker opens; tells the shared time-select listener whether
     * the picked date replaces the start bound or the end bound.
     */
    private boolean isStart;
    /**
     * Next page the load-more listener will request. onRefresh leaves it at 2 after asking for
     * page 1, and getDefectAccountDataFail can roll it back.
     */
    private int pageNum = 1;
    /**
     * Single query object shared by every request. Its pageNum, not the field above, records which
     * page the latest data request asked for, and that is what the success and fail callbacks
     * test.
     */
    private DefectiveClothingSeqForm mDefectiveClothingSeqForm;
    /**
     * A value of 1 selects the defective flow with dept, shop and csr filters. Any other value,
     * including the default 0 when no arguments arrive, selects the sample flow with only a shop
     * filter.
     */
    private int mShowType;
    private IDefectAccountInterface.IDefectAccountPresenter mIDefectAccountPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_account_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends with onRefresh,
        // which uses it.
        mIDefectAccountPresenter = new DefectAccountPresenter(this);
        initView();
    }

    private void initView() {
        mDefectiveClothingSeqForm = new DefectiveClothingSeqForm();
        mDefectiveClothingSeqForm.setPageNum(pageNum);
        mDefectiveClothingSeqForm.setPageSize(15);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mDefectiveClothingSeqForm.setClothingId(arguments.getString("comm_data", ""));
            // The default window runs from midnight of the day DateUtil.getLast3MonthDay gives to
            // the end of today. The labels set further down show the same two days without times.
            // The form gets these bounds only when arguments exist.
            mDefectiveClothingSeqForm.setBegDate(DateUtil.getLast3MonthDay()+" 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(DateUtil.formatDate(new Date(),"yyyy-MM-dd")+" 23:59:59");
            mShowType = arguments.getInt("defect_showtype");
            // The same comm_data_2 argument holds the dept id for show type 1 but the shop id for
            // every other type.
            if (mShowType == 1) {
                mDefectiveClothingSeqForm.setDeptId(arguments.getString("comm_data_2", ""));
                mDefectiveClothingSeqForm.setShopId(arguments.getString("shop_id", ""));
                mDefectiveClothingSeqForm.setCsrCustomerId(arguments.getString("csr_id", ""));
            } else {
                mDefectiveClothingSeqForm.setShopId(arguments.getString("comm_data_2", ""));
            }
            mDefectiveClothingSeqForm.setShowType(mShowType);
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        if (mShowType == 1) {
            mTvTitle.setText("次品流水");
        } else {
            mTvTitle.setText("样衣流水");
        }
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        mIv_clothing_img =  xFindViewById(R.id.iv_clothing_img);
        mTvClothingNoName =  xFindViewById(R.id.tv_clothing_no_name);
        mTvStockNum =  xFindViewById(R.id.tv_stock_num);
        mTvStockAccount = xFindViewById(R.id.tv_stock_account);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvList = ( RecyclerView )xFindViewById(R.id.customer_list_recyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration rid = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        rid.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvList.addItemDecoration(rid);
        mDefectManagerAdapter = new DefectAccountAdapter(new ArrayList<>());
        // Fires when the list nears its end. It does nothing once getDefectAccountDataSuccess has
        // disabled load-more because there is no next page.
        mDefectManagerAdapter.setOnLoadMoreListener(() -> {
            if (mDefectManagerAdapter.isLoadMoreEnable()) {
                // Post-increment: after onRefresh leaves pageNum at 2, the first load-more asks
                // for page 2 and leaves pageNum at 3.
                mDefectiveClothingSeqForm.setPageNum(pageNum++);
                mIDefectAccountPresenter.getDefectAccountData(mDefectiveClothingSeqForm);
            }
        }, rvList);
        // Inflated against the list's parent for layout params but not attached. The adapter shows
        // it while its data is empty.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate( R.layout.comm_load_no_data, (ViewGroup)rvList.getParent(), false);
        mDefectManagerAdapter.setEmptyView(emptyView);
        rvList.setAdapter(mDefectManagerAdapter);
        mDefectManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail:
                        DefectiveClothingSeqPageDTO defectiveClothingSeqPageDTO = mDefectManagerAdapter.getData().get(position);
                        // Each jump type opens a different detail screen by posting a MineItemTest
                        // that carries the row's jump id under comm_data. The post happens only if
                        // Tools.checkPermission passes for the permission named. Any other jump
                        // type, or a failed check, does nothing.
                        if (defectiveClothingSeqPageDTO.getJumpType() == 1) {
                            if (Tools.checkPermission("允许调拨")) {
                                MineItemTest mineItemTest1 = new MineItemTest();
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("comm_data", defectiveClothingSeqPageDTO.getJumpId());
                                mineItemTest1.setBundle(bundle1);
                                mineItemTest1.setName("调拨单详情");
                                AppHolder.getEventBus().onNext(mineItemTest1);
                            }
                        } else if (defectiveClothingSeqPageDTO.getJumpType() == 2) {
                            if (Tools.checkPermission("允许查看出库单")) {
                                MineItemTest mineItemTest2 = new MineItemTest();
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("comm_data", defectiveClothingSeqPageDTO.getJumpId());
                                mineItemTest2.setBundle(bundle2);
                                mineItemTest2.setName("出库单详情");
                                AppHolder.getEventBus().onNext(mineItemTest2);
                            }
                        } else if (defectiveClothingSeqPageDTO.getJumpType() == 3) {
                            if (Tools.checkPermission("允许盘点")) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("comm_data", defectiveClothingSeqPageDTO.getJumpId());
                                // Only type 3 also passes comm_data_2, with the value 6.
                                bundle3.putInt("comm_data_2", 6);
                                MineItemTest mineItemTest3 = new MineItemTest();
                                mineItemTest3.setBundle(bundle3);
                                mineItemTest3.setName("销售详情");
                                AppHolder.getEventBus().onNext(mineItemTest3);
                            }
                        } else if (defectiveClothingSeqPageDTO.getJumpType() == 4) {
                            if (Tools.checkPermission("允许直接入库")) {
                                MineItemTest mineItemTest4 = new MineItemTest();
                                mineItemTest4.setName("入库单详情");
                                Bundle bundle4 = new Bundle();
                                bundle4.putString("comm_data", defectiveClothingSeqPageDTO.getJumpId());
                                mineItemTest4.setBundle(bundle4);
                                AppHolder.getEventBus().onNext(mineItemTest4);
                            }
                        }
                        break;
                }
            }
        });
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date gets a toast and the picker stays open, because each rejection
                // returns before dismiss.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Dates are compared as yyyy-MM-dd strings against the other label's current
                    // text. For example, picking a start day later than the end label is rejected,
                    // and the form is left unchanged.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date,"yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date,"yyyy-MM-dd"));
                    // Form bounds cover whole days: the start gets 00:00:00 here and the end gets
                    // 23:59:59 below.
                    mDefectiveClothingSeqForm.setBegDate(tvStartDate.getText().toString()+" 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date,"yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date,"yyyy-MM-dd"));
                    mDefectiveClothingSeqForm.setEndDate(tvEndDate.getText().toString()+" 23:59:59");
                }
                timePickerView.dismiss();
                // Any accepted date change reloads both summary and list from page one.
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
        // A RefreshOrderFragmentEvent posted anywhere on the app event bus reloads this screen.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(event -> {
            // 34 identifies this screen as the origin of the color/size selection
            if (event.getFromView() == 34){
                // Type 1 updates the color filter and type 2 the size filter, matching the type
                // sent by jumpToSelectColor. An empty name clears the id and restores the
                // placeholder label, which removes that filter on the refresh below.
                if (event.getType() == 1) {
                    if (StringUtil.isNotEmpty(event.getColorName())) {
                        mTvChooseColor.setText(event.getColorName());
                        mDefectiveClothingSeqForm.setColorId(event.getColorId());
                    } else {
                        mTvChooseColor.setText("选颜色");
                        mDefectiveClothingSeqForm.setColorId("");
                    }
                } else if (event.getType() == 2) {
                    if (StringUtil.isNotEmpty(event.getSizeName())) {
                        mTvChooseSize.setText(event.getSizeName());
                        mDefectiveClothingSeqForm.setSizeId(event.getSizeId());
                    } else {
                        mTvChooseSize.setText("选尺码");
                        mDefectiveClothingSeqForm.setSizeId("");
                    }
                }
                onRefresh();
            }
        }));
        // Initial load, made once all listeners and subscriptions are in place.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        // Taps that come too close together are dropped, so the picker and the selection screen
        // are not opened twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_start_date:
                isStart = true;
                String begTiem =  tvStartDate.getText().toString();
                // The picker opens on the day the label currently shows, parsed from its text.
                timePickerView.setTime(DateUtil.parseDate(begTiem));
                timePickerView.show();
                break;
            case R.id.rl_end_date:
                isStart = false;
                String endTime = tvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endTime));
                timePickerView.show();
                break;
            case R.id.tv_choose_color:
                jumpToSelectColor(1);
                break;
            case R.id.tv_choose_size:
                jumpToSelectColor(2);
                break;
            case R.id.iv_clothing_img:
                // Fetches the current clothing's images; the preview opens later, in
                // getImgeListSuccess.
                getImageClothing(mDefectiveClothingSeqForm.getClothingId());
                break;
        }
    }

    /**
     * Posts a request for the selection screen: type 1 for color, type 2 for size. It passes the
     * currently chosen id, the clothing id and from_view 34. The choice comes back as a
     * SelectColorSizeEvent, which initView accepts only when fromView is 34.
     */
    private void jumpToSelectColor(int type) {
        MineItemTest itemTest = new MineItemTest();
        itemTest.setName("颜色选择");
        Bundle arguments = new Bundle();
        if (type == 1) {
            arguments.putString("comm_data", mDefectiveClothingSeqForm.getColorId());
        } else if (type == 2) {
            arguments.putString("comm_data", mDefectiveClothingSeqForm.getSizeId());
        }
        arguments.putString("comm_id", mDefectiveClothingSeqForm.getClothingId());
        arguments.putInt("comm_data_2", type);
        arguments.putInt("from_view", 34);
        itemTest.setBundle(arguments);
        AppHolder.getEventBus().onNext(itemTest);
    }

    @Override
    public void onRefresh() {
        // Resets paging: the form asks for page 1 and pageNum moves on to 2 for the next
        // load-more.
        pageNum = 1;
        mDefectiveClothingSeqForm.setPageNum(pageNum++);
        swipeRefreshLayout.setRefreshing(true);
        // Both the header summary and the first page are requested here. Only the data callbacks
        // turn the spinner off, on page-1 success or on any failure.
        mIDefectAccountPresenter.getDefectAccountSum(mDefectiveClothingSeqForm);
        mIDefectAccountPresenter.getDefectAccountData(mDefectiveClothingSeqForm);
    }

    @Override
    public void getDefectAccountDataSuccess(PageInfo<DefectiveClothingSeqPageDTO> pageInfo) {
        // Each row's SKU details are grouped by color name in arrival order, since the map is a
        // LinkedHashMap. Each group is then flattened into a SkuColorSizeNum grid for the adapter.
        // Rows with no details get no grid.
        if (pageInfo.getList() != null && pageInfo.getList().size() != 0) {
            for(DefectiveClothingSeqPageDTO dto : pageInfo.getList()) {
                Map<String, List<ClothingStockSeqSkuDetailDTO>> colorSkuMap = new LinkedHashMap<>();
                if(dto.getSkuDetailDTOList() != null){
                    for (ClothingStockSeqSkuDetailDTO skuDetailDTO : dto.getSkuDetailDTOList()) {
                        if (colorSkuMap.containsKey(skuDetailDTO.getColorName())) {
                            colorSkuMap.get(skuDetailDTO.getColorName()).add(skuDetailDTO);
                        } else {
                            List<ClothingStockSeqSkuDetailDTO> sizeNumList = new ArrayList<>();
                            sizeNumList.add(skuDetailDTO);
                            colorSkuMap.put(skuDetailDTO.getColorName(), sizeNumList);
                        }
                    }
                }
                // sizeNumList first gets the distinct size names as a header row. It then gets one
                // quantity per color and size in row order, with "0" where a color lacks that
                // size. For example, Red S=2, Red M=1 and Blue M=3 give colors [Red, Blue], a
                // column count of 2 and [S, M, 2, 1, 0, 3].
                if (colorSkuMap.size() != 0) {
                    SkuColorSizeNum skuColorSizeNum = new SkuColorSizeNum();
                    List<String> colorList = new ArrayList<>();
                    List<String> sizeNumList = new ArrayList<>();
                    // sizeList holds only the header sizes, so the second loop walks them while
                    // sizeNumList keeps growing.
                    List<String> sizeList = new ArrayList<>();
                    for (String color : colorSkuMap.keySet() ) {
                        colorList.add(color);
                        for (ClothingStockSeqSkuDetailDTO skuDetailDTO : colorSkuMap.get(color)) {
                            if (!sizeNumList.contains(skuDetailDTO.getSizeName())) {
                                sizeNumList.add(skuDetailDTO.getSizeName());
                                sizeList.add(skuDetailDTO.getSizeName());
                            }
                        }
                    }
                    // The column count is taken before any quantities are appended, so it equals
                    // the number of distinct sizes.
                    skuColorSizeNum.setColumNum(sizeNumList.size());
                    for (String color : colorSkuMap.keySet() ) {
                        List<ClothingStockSeqSkuDetailDTO> sizeNumDetailList = colorSkuMap.get(color);
                        for (String size : sizeList) {
                            boolean have = false;
                            for (ClothingStockSeqSkuDetailDTO skuDetailDTO : sizeNumDetailList) {

                                if (size.equals(skuDetailDTO.getSizeName())) {
                                    have = true;
                                    sizeNumList.add("" + skuDetailDTO.getQty());
                                    break;
                                }
                            }
                            if (!have) {
                                sizeNumList.add("0");
                            }
                        }
                    }
                    skuColorSizeNum.setColorList(colorList);
                    skuColorSizeNum.setSizeNumList(sizeNumList);
                    dto.setSkuColorSizeNum(skuColorSizeNum);
                }
            }
        }
        // Page 1 replaces the adapter data; later pages are appended in the else branch below.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.setNewData(pageInfo.getList());
        }
        // Load-more stays enabled only while the server reports a next page.
        if (!pageInfo.isHasNextPage()) {
            // 没有更多数据了
            mDefectManagerAdapter.setEnableLoadMore(false);
        } else {
            mDefectManagerAdapter.setEnableLoadMore(true);
        }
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
    public void getDefectAccountDataFail() {
        // Stops the refresh spinner and marks load-more as failed so the failed page can be
        // requested again; the list keeps what it already shows.
        swipeRefreshLayout.setRefreshing(false);
        // For example, if page 3 failed, pageNum was already 4. Rolling it back to 3 makes the
        // next load-more request page 3 again. A failed first page leaves pageNum as it is.
        if (mDefectiveClothingSeqForm.getPageNum() > 1) {
            pageNum = mDefectiveClothingSeqForm.getPageNum();
        }
        mDefectManagerAdapter.loadMoreFail();
    }

    @Override
    public void getDefectAccountSumSuccess(DefectiveClothingSeqSumDTO defectiveClothingSeqSumDTO) {
        // Fills the header from the summary: the image via Glide, and the cost formatted by
        // Tools.getPriceDeformat.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),defectiveClothingSeqSumDTO.getClothingImage(),mIv_clothing_img);
        // Shown as the clothing number and name joined by a hyphen.
        mTvClothingNoName.setText(defectiveClothingSeqSumDTO.getClothingNo() + "-" + defectiveClothingSeqSumDTO.getClothingName());
        mTvStockNum.setText(defectiveClothingSeqSumDTO.getStockNum()+"");
        mTvStockAccount.setText(Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getCostAmount()));
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the back handling in BaseFragment runs.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty list opens nothing. Otherwise every image URL goes to the preview
        // activity, in list order.
        if (list != null && list.size() > 0) {
            ArrayList<String> imgDataList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                imgDataList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgDataList);
        }
    }

    @Override
    public void getImageClothing(String goodId) {
        // Asks the presenter for the images of the given clothing id; the answer arrives in
        // getImgeListSuccess.
        mIDefectAccountPresenter.getImgList(ClothingIdForm.create().setClothingId(goodId));
    }
}
