/*
 * Lists a customer's returnable sale orders page by page and lets the user choose return
 * quantities per SKU. A BackDataBean parsed from the "comm_data" JSON argument supplies the
 * customer, an optional order filter and the items chosen earlier. getReturnDataSuccess writes
 * those earlier choices back into each loaded page. The adapter calls updateNum and setWaitNum to
 * keep the running total in mAllNum and tv_goods_num current. On confirm, every clothing item with
 * a positive waitNum is grouped by order id into a BackFromBean, together with fields copied from
 * the incoming bean. The bean is posted on the app event bus and the fragment closes.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.BackDataAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.BackDataPresenter;
import link.kuaishou.p.saleorder.IBackDataInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class BackDataFragment extends BaseFragment implements IBackDataInterface.IBackDataView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Always one ahead of the page just requested, because it is post-incremented as it is
     * assigned: a refresh asks for page 1 and leaves 2 here, and the next load-more asks for 2 and
     * leaves 3.
     */
    private int pageIndex = 1;//订单列表页码
    private BackDataAdapter mBackDataAdapter;
    private IBackDataInterface.IBackDataPresenter mIBackDataPresenter;
    private SaleOrderQueryForm mSaleOrderQueryForm;
    private String mCusId;
    private int currentPosition = -1;//点击item的位置
    /**
     * Total return quantity currently chosen, shown as "已选择（n）". Confirm is refused while it is 0.
     */
    private int mAllNum;
    private TextView mTvGoodsNum;
    String selectOrderId = "";
    private BackDataBean mBackDataBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.back_data_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIBackDataPresenter = new BackDataPresenter(this);
        initView();
    }

    private void initView() {
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(pageIndex);
        // Asks for up to 200 orders per page.
        mSaleOrderQueryForm.setPageSize(200);
        if (getArguments() != null) {
            mBackDataBean = JsonUtil.fromJson(getArguments().getString("comm_data",""), BackDataBean.class);
            mCusId = mBackDataBean.getCustomerItem().getCsrCustomerId();
            mSaleOrderQueryForm.setCsrCustomerId(mCusId);
            // For a parent bean the query is limited to that bean's order id.
            if (mBackDataBean.isParent()) {
                selectOrderId = mBackDataBean.getSelectId();
                mSaleOrderQueryForm.setOrderId(mBackDataBean.getOrderId());
            }
            // A non-empty select id limits the query to the order id only in editor mode;
            // otherwise all of the customer's orders load.
            if (StringUtil.isNotEmpty(mBackDataBean.getSelectId())) {
                selectOrderId = mBackDataBean.getSelectId();
                if (mBackDataBean.isEditor()) {
                    mSaleOrderQueryForm.setOrderId(mBackDataBean.getOrderId());
                }
            }
        }

        mTvGoodsNum = xFindViewById(R.id.tv_goods_num);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.goods_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mBackDataAdapter = new BackDataAdapter(new ArrayList<>(), this);
        mBackDataAdapter.setOnLoadMoreListener(() -> {
            if (mBackDataAdapter.isLoadMoreEnable()) {
                // Sends the next page number and moves pageIndex on by one; a failed page is
                // rewound in getReturnDataFail.
                mSaleOrderQueryForm.setPageNum(pageIndex++);
                mIBackDataPresenter.getReturnData(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mBackDataAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mBackDataAdapter);
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.tv_goods_confirm).setOnClickListener(this);
        // Runs the first load as a pull-to-refresh, so the spinner shows until page 1 returns.
        onRefresh();
    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> data) {
        if (data.getList() != null) {
            List<ReturnSaleOrderPageDTO> list = data.getList();
            //更新数据
            Map<String, Map<String, SelectGoodItem>> map = new HashMap();
            if (mBackDataBean != null && mBackDataBean.getSelectGoodItemListBack() != null) {
                for (SelectGoodItem selectGoodItem : mBackDataBean.getSelectGoodItemListBack()) {
                    if (!map.containsKey(selectGoodItem.getOrderId())) {
                        Map<String, SelectGoodItem> items = new HashMap<>();
                        items.put(selectGoodItem.getId(), selectGoodItem);
                        map.put(selectGoodItem.getOrderId(), items);
                    } else {
                        map.get(selectGoodItem.getOrderId()).put(selectGoodItem.getId(), selectGoodItem);
                    }
                }
            }
            // The total is rebuilt from restored counts when page 1 arrives.
            if (mSaleOrderQueryForm.getPageNum() == 1) {
                // Restored counts are added to mAllNum again on later pages without a reset, so a
                // total that spans pages builds up from page 1 onward.
                mAllNum = 0;
            }
            for (ReturnSaleOrderPageDTO item : list) {
                if (mBackDataBean != null && mBackDataBean.getSelectGoodItemListBack() != null) {
                    if (mBackDataBean != null && mBackDataBean.getSelectGoodItemListBack() != null) {
                        // Only orders with earlier choices are matched SKU by SKU; the others get
                        // default quantities.
                        if (map.containsKey(item.getOrderId())) {
                            Map<String, Sku> skuItemMap = new HashMap<>();
                            List<SaleOrderShowDetailClothingDTO> detailClothingDTO = item.getClothingDTOList();
                            int allCheckGoodNum = 0;
                            // Each order with earlier choices is flagged with setMore(true).
                            item.setMore(true);
                            Map<String, SelectGoodItem> currentSelectGoods = map.get(item.getOrderId());
                            for (SaleOrderShowDetailClothingDTO clothingDTO : detailClothingDTO) {
                                int currentCheckNum = 0;
                                int waitNum = 0;
                                if (currentSelectGoods.containsKey(clothingDTO.getClothingId())) {
                                    SelectGoodItem mSelectGoodItem = currentSelectGoods.get(clothingDTO.getClothingId());
                                    List<Sku> mSku = mSelectGoodItem.getSkuList();
                                    for (SaleOrderDetailClothingDTO skuItem : clothingDTO.getDetailClothingDTOList()) {
                                        boolean update = false;
                                        for (Sku sku : mSku) {
                                            // A SKU found among the earlier choices takes its
                                            // saved count, is marked checked, and adds that count
                                            // to the running total.
                                            if (sku.getSkuId().equals(skuItem.getSkuId())) {
                                                skuItem.setInputQty(sku.getCount());
                                                skuItem.setItemCheck(true);
                                                mAllNum += skuItem.getInputQty();
                                                update = true;
                                                break;
                                            }
                                        }
                                        // A SKU with no saved choice defaults its input to the
                                        // owed quantity, but is not marked checked here.
                                        if (!update) {
                                            skuItem.setInputQty(skuItem.getOweQty());
                                        }
                                        // waitNum adds up only checked SKUs. With saved counts 2
                                        // and 3 on two of three SKUs, waitNum is 5,
                                        // currentCheckNum is 2, and allCheck is false.
                                        if (skuItem.isItemCheck()) {
                                            waitNum += skuItem.getInputQty();
                                            currentCheckNum++;
                                        }

                                    }
                                    clothingDTO.setAllCheck(currentCheckNum == clothingDTO.getDetailClothingDTOList().size());
                                    clothingDTO.setWaitNum(waitNum);
                                } else {

                                    // A clothing item with no earlier choice gets owed quantities
                                    // for every SKU, and its waitNum is left as it came.
                                    for (SaleOrderDetailClothingDTO skuItem : clothingDTO.getDetailClothingDTOList()) {
                                        skuItem.setInputQty(skuItem.getOweQty());
                                    }

                                }
                                if (clothingDTO.isAllCheck()) {
                                    allCheckGoodNum++;
                                }

                            }
                            // The order counts as all selected only when each of its clothing
                            // items reported allCheck.
                            item.setAll(allCheckGoodNum == item.getClothingDTOList().size());
                        } else {
                            for (SaleOrderShowDetailClothingDTO clothingDTO : item.getClothingDTOList()) {
                                for (SaleOrderDetailClothingDTO skuItem : clothingDTO.getDetailClothingDTOList()) {
                                    skuItem.setInputQty(skuItem.getOweQty());
                                }
                            }
                        }

                    }
                } else {
                    // With no earlier choices at all, every SKU on the page starts at its owed
                    // quantity.
                    for (SaleOrderShowDetailClothingDTO clothingDTO : item.getClothingDTOList()) {
                        for (SaleOrderDetailClothingDTO skuItem : clothingDTO.getDetailClothingDTOList()) {
                            skuItem.setInputQty(skuItem.getOweQty());
                        }
                    }
                }
            }

        }
        // A null list is treated as an empty page, so the adapter calls below still run.
        List<ReturnSaleOrderPageDTO> pageList = data.getList() != null ? data.getList() : new ArrayList<>();
        // Page 1 replaces the adapter data and the shown total. When that page holds exactly one
        // order, that order is flagged with setMore.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mTvGoodsNum.setText("已选择（" + mAllNum + "）");
            if (pageList.size() == 1) {
                pageList.get(0).setMore(true);
            }
            mBackDataAdapter.setNewData(pageList);
        }
        // The footer loader stays on only while the server reports another page.
        if (!data.isHasNextPage()) {
            mBackDataAdapter.setEnableLoadMore(false);
        } else {
            mBackDataAdapter.setEnableLoadMore(true);
        }
        // Page 1 only needs the spinner stopped; later pages are appended to the existing data and
        // the whole list is redrawn.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mBackDataAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mBackDataAdapter.getData().addAll(pageList);
            mBackDataAdapter.notifyDataSetChanged();
            mBackDataAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getReturnDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // When a later page fails, pageIndex is set back to that page number so the next load-more
        // asks for it again. A failed page 1 only stops the spinner.
        if (mSaleOrderQueryForm.getPageNum() > 1) {
            pageIndex = mSaleOrderQueryForm.getPageNum();
            mBackDataAdapter.loadMoreFail();
        }
    }

    @Override
    public void updateNum(int childPosition) {
        // Rebuilds the total from scratch as the sum of waitNum over every clothing item of every
        // loaded order; childPosition is not used.
        mAllNum = 0;
        for (ReturnSaleOrderPageDTO item : mBackDataAdapter.getData()) {
            List<SaleOrderShowDetailClothingDTO> clothingDTOList = item.getClothingDTOList();
            if (clothingDTOList != null)
                for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : clothingDTOList) {
                    mAllNum = mAllNum + saleOrderShowDetailClothingDTO.getWaitNum();
                }
        }
        mTvGoodsNum.setText("已选择（" + mAllNum + "）");
    }

    @Override
    public void setWaitNum(int num, int goodPosition) {
        // Adds num to the running total as a change, without rescanning the list, so it relies on
        // the adapter passing the exact difference.
        mAllNum += num;
        mTvGoodsNum.setText("已选择（" + mAllNum + "）");
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void getImageListData(String clothingId) {
        // The image list comes back through getImgeListSuccess.
        mIBackDataPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // Opens the preview only when at least one image URL came back.
        if (list != null && list.size() > 0) {
            ArrayList<String> imgList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list)
                imgList.add(imageUrlDto.getImageUrl());
            KsImagePreActivity.ImagePre(getActivity(), imgList);
        }
    }

    @Override
    public void onRefresh() {

        // Restarts paging: page 1 is requested and pageIndex is left at 2.
        pageIndex = 1;
        mSaleOrderQueryForm.setPageNum(pageIndex++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIBackDataPresenter.getReturnData(mSaleOrderQueryForm);
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_goods_confirm:
                //确认添加
                if (mAllNum == 0) {
                    ToastUtils.showShort("退货数量不能为0");
                    return;
                }
                List<ReturnSaleOrderPageDTO> list = mBackDataAdapter.getData();
                // LinkedHashMap keeps orders in list order. An order is added only if at least one
                // of its clothing items has waitNum above 0, and the order date is copied onto
                // each item that is kept.
                Map<String, List<SaleOrderShowDetailClothingDTO>> map = new LinkedHashMap<>();
                for (ReturnSaleOrderPageDTO item : list) {
                    List<SaleOrderShowDetailClothingDTO> addList = new ArrayList<>();
                    List<SaleOrderShowDetailClothingDTO> orderDetailClothingDTO = item.getClothingDTOList();
                    if (orderDetailClothingDTO != null) {
                        for (SaleOrderShowDetailClothingDTO clothingDTO : orderDetailClothingDTO) {
                            if (clothingDTO.getWaitNum() > 0) {
                                clothingDTO.setOrderDate(item.getOrderDate());
                                addList.add(clothingDTO);
                            }
                        }
                    }
                    if (addList.size() > 0) {
                        map.put(item.getOrderId(), addList);
                    }
                }
                //把元素添加进去
                BackFromBean backFromBean = new BackFromBean();
                backFromBean.setMap(map);

                // Optional fields from the incoming bean are copied only when present, so the
                // receiver can restore the rest of its screen.
                if (mBackDataBean != null && mBackDataBean.getClothingDTOMap() != null) {
                    backFromBean.setClothingDTOMap(mBackDataBean.getClothingDTOMap());
                }
                if (mBackDataBean != null && mBackDataBean.getSelectDeliveryEvent() != null) {
                    backFromBean.setSelectDeliveryEvent(mBackDataBean.getSelectDeliveryEvent());
                }
                if (mBackDataBean != null && mBackDataBean.getExtraEvent() != null) {
                    backFromBean.setExtraEvent(mBackDataBean.getExtraEvent());
                }
                if (mBackDataBean != null && mBackDataBean.getRemarkBean() != null) {
                    backFromBean.setRemarkBean(mBackDataBean.getRemarkBean());
                }
                if (mBackDataBean != null && mBackDataBean.getOutStatus() != null) {
                    backFromBean.setOutStatus(mBackDataBean.getOutStatus());
                }
                if (mBackDataBean != null && StringUtil.isNotEmpty(mBackDataBean.getDerateAmount())) {
                    backFromBean.setDerateAmount(mBackDataBean.getDerateAmount());
                }

                if (mBackDataBean != null && mBackDataBean.getCustomerItem() != null) {
                    backFromBean.setCustomerItem(mBackDataBean.getCustomerItem());
                }
                backFromBean.setParent(mBackDataBean.isParent());
                backFromBean.setFromView(mBackDataBean.getFromView());
                // The receiver gets the result only through this event bus post, which happens
                // before the fragment closes.
                AppHolder.getEventBus().onNext(backFromBean);
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
