/*
 * Shows the clothing chosen for an order so its per-size counts can be edited, then hands the
 * edited selection back over the app event bus. initView takes the selection map from the
 * "comm_data" bundle argument. convert flattens that map into one SelectGoodItem per clothing,
 * with a Sku for each chosen size, and the adapter shows this list. The adapter reports each count
 * change to updateSelectNum, which writes it into the shared map and moves a clothing between
 * mSelectGoods and mRemovedGoods as its total reaches or leaves 0. The confirm button posts
 * mSelectGoods with the caller's from_view and closes the screen.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.GoodsSelectEditorAdapter;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsEditorInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

public class SelectGoodsEditorFragment extends BaseFragment implements IGoodsEditorInterface.IGoodsEditorView {

    private RecyclerView mRvGoods;
    private GoodsSelectEditorAdapter mGoodsSelectEditorAdapter;
    private OrderSelectBean mOrderSelectBean;
    /**
     * The caller's "from_view" argument, sent back unchanged in the confirm event so the receiver
     * can tell which screen opened this one.
     */
    int mFromView;
    /**
     * Keyed by the value updateSelectNum receives as clothingNo. initView replaces it with the
     * bean's own map, so count edits land in that map and the confirm event carries it.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Entries dropped from mSelectGoods because their total reached 0, kept so they can be restored.
     */
    private final Map<String, SaleOrderClothingDTO> mRemovedGoods = new LinkedHashMap<>();
    /**
     * The adapter's backing list, filled once from convert; later count edits change the map, not
     * this list.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_select_editor_fragment, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        initView();
    }


    private void initView() {
        mRvGoods = xFindViewById(R.id.rv_goods);
        Bundle args = getArguments();
        // Without arguments no adapter is set, and the confirm button posts the empty initial map.
        if (null != args){
            mFromView = args.getInt("from_view");
            mOrderSelectBean = (OrderSelectBean) args.getSerializable("comm_data");
            // Assumes comm_data holds an OrderSelectBean; if the key is absent, the cast yields
            // null and getData throws here.
            mSelectGoods = mOrderSelectBean.getData();
            mSelectGoodItemList.addAll(convert());
            mGoodsSelectEditorAdapter = new GoodsSelectEditorAdapter(getContext(),mSelectGoodItemList,this);
            mRvGoods.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(),1,mGoodsSelectEditorAdapter));
            mRvGoods.setAdapter(mGoodsSelectEditorAdapter);

        }

        xFindViewById(R.id.order_select_goods_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsEditorEvent goodsEditorEvent = new GoodsEditorEvent();
                goodsEditorEvent.setFrom_view(mFromView);
                goodsEditorEvent.setMap(mSelectGoods);
                AppHolder.getEventBus().onNext(goodsEditorEvent);
                onBackPressed();
            }
        });
    }


    /**
     * Builds one item per clothing in map iteration order. A color is skipped when its own
     * selectNum is 0, even if some of its sizes are not. Otherwise every size adds its count to
     * the item's num, and each non-zero size becomes a Sku. Example: a color with selectNum 3 and
     * sizes S=2, M=1, L=0 gives num 3 and two Skus; L adds 0 and makes no Sku.
     */
    private List<SelectGoodItem> convert(){
        List<SelectGoodItem> list = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry:mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create().setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId()).setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl());
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO: clothingDTO.getClothingInfoDTOS()){
                if (saleOrderClothingInfoDTO.getSelectNum() != 0){
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO:saleOrderClothingInfoDTO.getSizeList()){
                        selectGoodItem.setNum(selectGoodItem.getNum()+clothingChooseSizeDTO.getSelectNum());
                        if (clothingChooseSizeDTO.getSelectNum() != 0){
                            // Every Sku takes the clothing-level price, so getPrice must be
                            // non-null here or doubleValue throws.
                            Sku sku = Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId()).setColorId(saleOrderClothingInfoDTO.getColorId())
                                    .setColorName(saleOrderClothingInfoDTO.getColorName()).setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(clothingDTO.getPrice().doubleValue()).setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName());
                            skuList.add(sku);
                        }
                    }
                }
            }
            selectGoodItem.setSkuList(skuList);
            list.add(selectGoodItem);
        }
        return list;
    }

    @Override
    public void updateSelectNum(Sku sku,int selectNum,String clothingNo){
        // clothingNo must be a key in the map or a dropped one, or get returns null and this throws.
        // Once the clothing's total reaches 0 it is dropped, so the confirm event no longer carries
        // it; raising it again restores it. The adapter list is not changed here.
        if (!mSelectGoods.containsKey(clothingNo) && mRemovedGoods.containsKey(clothingNo)){
            mSelectGoods.put(clothingNo, mRemovedGoods.remove(clothingNo));
        }
        mSelectGoods.get(clothingNo).updateSelectNum1(sku.getSizeId(),selectNum,sku.getColorId());
        if (mSelectGoods.get(clothingNo).getAllSelectNum() == 0){
            mRemovedGoods.put(clothingNo, mSelectGoods.remove(clothingNo));
        }
    }
}
