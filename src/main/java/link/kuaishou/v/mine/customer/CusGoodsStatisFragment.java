/*
 * Shows one customer's per-clothing sales statistics in a paged, pull-to-refresh list. newInstance
 * stores the customer id under "comm_data"; initView builds one ExchangeBillPageForm from it and
 * from optional "start_time"/"end_time" arguments, then loads page 1. The presenter answers with
 * getCusGoodsPageSuccess or getFail. On success, each item's SKU lines are grouped into a
 * color-to-size-to-quantity map before the adapter replaces or appends rows. Load-more raises
 * pageNum on the same form. A TimeEvent on the event bus replaces the date range and reloads from
 * page 1. Tapping an item's image fetches its picture URLs and opens a preview.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.CusGoodsAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.TimeEvent;
import link.kuaishou.m.mine.customer.ExchangeBillPageForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.customer.CusGoodsStatisPresenter;
import link.kuaishou.p.mine.customer.ICusGoodsStatisInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class CusGoodsStatisFragment extends BaseFragment implements ICusGoodsStatisInterface.ICusGoodsStatisView, SwipeRefreshLayout.OnRefreshListener {

    private ICusGoodsStatisInterface.ICusGoodsStatisPresenter mISaleStatisPresenter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * A single form is shared by refresh, load-more and TimeEvent reloads; its page number is kept
     * in step with pageNum, and getFail rolls both back together.
     */
    private ExchangeBillPageForm mSaleOrderQueryForm;
    private CusGoodsAdapter mSearchOrderAdapter;
    private int pageNum = 1;

    private String mCsrId;

    private RecyclerView mRvQhList;

    public static CusGoodsStatisFragment newInstance(String csrId) {
        CusGoodsStatisFragment instance = new CusGoodsStatisFragment();

        Bundle data = new Bundle();
        data.putString("comm_data", csrId);
        instance.setArguments(data);

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_qh_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISaleStatisPresenter = new CusGoodsStatisPresenter(this);
        initView();
    }


    private void initView(){
        // Argument dates get day bounds, start at 00:00:00 and end at 23:59:59; a missing or empty
        // value leaves that bound unset on the form.
        mSaleOrderQueryForm = new ExchangeBillPageForm();
        if(getArguments() != null){
            mCsrId = getArguments().getString("comm_data");
            String startTime = getArguments().getString("start_time");
            String endTime = getArguments().getString("end_time");
            if(StringUtil.isNotEmpty(startTime)){
                mSaleOrderQueryForm.setBegDate(startTime + " 00:00:00");
            }

            if(StringUtil.isNotEmpty(endTime)){
                mSaleOrderQueryForm.setEndDate(endTime + " 23:59:59");
            }

        }
        // Every request asks for 15 rows; only the page number changes between calls.
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCsrCustomerId(mCsrId);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRvQhList = xFindViewById(R.id.rv_qh_list);
        mRvQhList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSearchOrderAdapter = new CusGoodsAdapter(new ArrayList<>());
        mRvQhList.setAdapter(mSearchOrderAdapter);

        //加载更多
        mSearchOrderAdapter.setOnLoadMoreListener(() -> {
            // Fires only while load-more is enabled, and getCusGoodsPageSuccess turns it off when
            // the server reports no next page; for example, after page 1 says more exist, pageNum
            // becomes 2 and page 2 is requested with the same filters.
            if (mSearchOrderAdapter.isLoadMoreEnable()) {
                pageNum++;
                mSaleOrderQueryForm.setPageNum(pageNum);
                mISaleStatisPresenter.getCusGoodsPage(mSaleOrderQueryForm);
            }
        }, mRvQhList);

        mSearchOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.imageview:
                        // position indexes the adapter's current data, whose items are
                        // StatisClothingSaleDTO rows set by the page callbacks.
                        StatisClothingSaleDTO dto = (StatisClothingSaleDTO) adapter.getData().get(position);
                        getImageClothing(dto.getClothingId());
                        break;
                }
            }
        });

        // Initial load of page 1; the TimeEvent subscription below is registered afterwards.
        onRefresh();
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(TimeEvent.class).subscribe(consumer -> {
                    if(StringUtil.isNotEmpty(consumer.getStartTime())){
                        mSaleOrderQueryForm.setBegDate(consumer.getStartTime());
                    }

                    if(StringUtil.isNotEmpty(consumer.getEndTime())){
                        mSaleOrderQueryForm.setEndDate(consumer.getEndTime());
                    }
                    onRefresh();
                })
        );

    }

    private void refreshData(){
        pageNum = 1;
        // Resetting to page 1 makes getCusGoodsPageSuccess replace the list rather than append to
        // it.
        mSwipeRefreshLayout.setRefreshing(true);
        mSaleOrderQueryForm.setPageNum(pageNum);
        mISaleStatisPresenter.getCusGoodsPage(mSaleOrderQueryForm);
    }
    @Override
    public void getCusGoodsPageSuccess(PageInfo<StatisClothingSaleDTO> listPageInfo) {
        if(listPageInfo.getList() != null){
            for(StatisClothingSaleDTO dto:listPageInfo.getList()){
                if(dto.getSkuSaleDTOList() != null){
                    List<StatisSkuDetailDTO> skuSaleDTOList = dto.getSkuSaleDTOList();
                    // LinkedHashMap keeps colors and sizes in SKU order; e.g. SKUs (Red,S,2),
                    // (Red,M,1), (Blue,S,4) become {Red:{S:2,M:1}, Blue:{S:4}}. A repeated
                    // color+size pair overwrites the earlier quantity, and qtyUI is preferred when
                    // non-empty, otherwise qty as text.
                    Map<String, Map<String, String>> colorSizeMapNative = new LinkedHashMap<>();
                    for(StatisSkuDetailDTO dto1:skuSaleDTOList){
                        if(colorSizeMapNative.containsKey(dto1.getColorName())){
                            colorSizeMapNative.get(dto1.getColorName()).put(dto1.getSizeName(),
                                    StringUtil.isNotEmpty(dto1.getQtyUI()) ? dto1.getQtyUI() : String.valueOf(dto1.getQty()));
                        }else{
                            Map<String, String> sizeMap = new LinkedHashMap<>();
                            sizeMap.put(dto1.getSizeName(),  StringUtil.isNotEmpty(dto1.getQtyUI()) ? dto1.getQtyUI() : String.valueOf(dto1.getQty()));
                            colorSizeMapNative.put(dto1.getColorName(), sizeMap);
                        }
                    }

                    dto.setColorSizeMapNative(colorSizeMapNative);
                }
            }

        }

        // Replace-versus-append is decided by the form's page number: page 1 swaps in the new
        // list, and later pages are added to the adapter's existing data and then redrawn.
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSearchOrderAdapter.setNewData(listPageInfo.getList());
        }
        // Load-more stays enabled exactly when the response says another page exists.
        if (!listPageInfo.isHasNextPage()) {
            mSearchOrderAdapter.setEnableLoadMore(false);
        } else {
            mSearchOrderAdapter.setEnableLoadMore(true);
        }
        if (mSaleOrderQueryForm.getPageNum() == 1) {
            mSearchOrderAdapter.loadMoreComplete();
        } else {
            mSearchOrderAdapter.getData().addAll(listPageInfo.getList());
            mSearchOrderAdapter.notifyDataSetChanged();
            mSearchOrderAdapter.loadMoreComplete();
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getFail() {
        // Undoes the load-more increment so the next scroll asks for the same page again; a failed
        // page 1 keeps pageNum at 1. Both the spinner and the load-more indicator are stopped in
        // either case.
        if (pageNum > 1) {
            pageNum--;
            mSaleOrderQueryForm.setPageNum(pageNum);
        }
        mSearchOrderAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dtoList) {
        // A null or empty list opens nothing; otherwise the URLs are passed to the preview in the
        // order received.
        if (dtoList != null && dtoList.size() > 0) {
            ArrayList<String> reList = new ArrayList<>();
            for (ImageUrlDto dto : dtoList) {
                reList.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), reList);

        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }


    @Override
    public void getImageClothing(String clothingId) {
        // Requests the clothing's image list; the presenter's reply arrives in getImgeListSuccess.
        mISaleStatisPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }
}
