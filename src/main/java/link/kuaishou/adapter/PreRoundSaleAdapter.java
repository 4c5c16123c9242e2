/*
 * Lists clothing items waiting for stock-out, each with its image, code and name, total pending
 * (tobeSubQty) and chosen quantity (waitNum), plus a nested SupplyItemOutputAdapter for its SKUs.
 * Callbacks from the nested adapter change the item's waitNum by a delta and pass the same delta
 * to the screen through setWaitNum, or recount it from the checked SKUs. A select-all toggle
 * checks or unchecks every SKU and resets waitNum to their summed input quantity. A second toggle
 * turns the SKUs' delete display on or off.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.p.home.IPreRoundSaleInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class PreRoundSaleAdapter extends BaseQuickAdapter<ToBeStockOutClothingInfoDTO, BaseViewHolder> {

    IPreRoundSaleInterface.IPreRoundSaleView mView;

    /**
     * The flag is read in convert when each nested adapter is built, so only rows bound afterwards
     * pick up a change.
     */
    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    boolean isDefect;
    public PreRoundSaleAdapter(List<ToBeStockOutClothingInfoDTO> data, IPreRoundSaleInterface.IPreRoundSaleView mView) {
        super(R.layout.supply_out_item, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBeStockOutClothingInfoDTO item) {
        ImageView rbItemSelect = helper.getView(R.id.rb_select);
        rbItemSelect.setSelected(item.isAllCheck());
        rbItemSelect.setTag(item);
        ImageView ivGoodsUrl =helper.getView(R.id.order_select_goods_url);
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(),ivGoodsUrl);
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo()+"  "+item.getClothingName());
        // tv_item_input_all shows the total pending quantity and tv_item_input_num the chosen
        // quantity; the callbacks below rewrite the latter.
        helper.setText(R.id.tv_item_input_all,""+item.getTobeSubQty());
        helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());

        ivGoodsUrl.setTag(item);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the screen for this clothing's image list only while the view is still
                // bound to the same item.
                if (v.getTag()==item) {
                    mView.getImageListData(item.getClothingId());
                }
            }
        });

        RecyclerView rvInputItem = helper.getView(R.id.rv_input_item);
        // A new layout manager and nested adapter are created on every bind, over the item's own
        // SKU list.
        rvInputItem.setLayoutManager(new LinearLayoutManager(mContext));
        SupplyItemOutputAdapter itemAdapter = new SupplyItemOutputAdapter(item.getToBeStockOutSkuInfoDTOList(), new SupplyItemOutputAdapter.OnInputItemClickListener() {
            @Override
            public void onDelete(int num, boolean isDelete) {
                // A deleted SKU's quantity is subtracted from both the screen total and this item;
                // if the SKU list is now empty the clothing row is removed too.
                if (isDelete){
                    mView.setWaitNum(-num);
                    item.setWaitNum(item.getWaitNum()-num);
                    helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
                }
                if (item.getToBeStockOutSkuInfoDTOList().size()==0){
                    remove(helper.getLayoutPosition());
                }
            }
            @Override
            public void onCut() {
                // Minus and plus change the screen total and the item by exactly one.
                mView.setWaitNum(-1);
                item.setWaitNum(item.getWaitNum()-1);
                helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
            }

            @Override
            public void onAdd() {
                mView.setWaitNum(1);
                item.setWaitNum(item.getWaitNum()+1);
                helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
            }

            @Override
            public void onInput(int num) {
                // num is added as a change, not stored as the new value, on both the screen and
                // the item.
                mView.setWaitNum(num);
                item.setWaitNum(item.getWaitNum()+ num);
                helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
            }

            @Override
            public void updateNum() {
                // Recounts waitNum from checked SKUs only; select-all stays on only if every SKU
                // is checked (an empty list counts as all checked). Inputs 2, 3 and 4 with the
                // first two checked give waitNum 5 and select-all off.
                boolean isForceUpdate = true;
                int waitn =0;
                for (ToBeStockOutSkuInfoDTO skuInfoDTO : item.getToBeStockOutSkuInfoDTOList()){
                    if (skuInfoDTO.isItemCheck()){
                        waitn = waitn +  skuInfoDTO.getInputQty();
                    }else {
                        isForceUpdate = false;
                    }
                }
                item.setAllCheck(isForceUpdate);
                item.setWaitNum(waitn);
                helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
                rbItemSelect.setSelected(isForceUpdate);
                mView.updateNum();
            }
        });
        itemAdapter.setDefect(isDefect);
        rvInputItem.setAdapter(itemAdapter);
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    // Toggling select-all sets every SKU's check to match, and waitNum becomes
                    // their input sum, or 0 when unchecking.
                    item.setAllCheck(!item.isAllCheck());
                    rbItemSelect.setSelected(item.isAllCheck());
                    int waitn =0;
                    waitn = updateItem(item.isAllCheck(),item.getToBeStockOutSkuInfoDTOList());
                    item.setWaitNum(waitn);
                    helper.setText(R.id.tv_item_input_num,""+item.getWaitNum());
                    itemAdapter.notifyDataSetChanged();
                    mView.updateNum();
                }
            }
        });

        ImageView ivShan = helper.getView(R.id.iv_shan);
        ImageView ivDel = helper.getView(R.id.iv_del);
        ivShan.setTag(item);
        ivShan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    item.setDelete(!item.isDelete());
                    // In delete mode iv_del is INVISIBLE, so it keeps its space; otherwise it is
                    // GONE.
                    ivDel.setVisibility(item.isDelete()?View.INVISIBLE:View.GONE);
                    updateItemDelete(item.isDelete(),item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * @return 返回wait 完成数
     */
    private int updateItem(boolean allCheck,List<ToBeStockOutSkuInfoDTO> list){
        // Sets every SKU's check flag to allCheck and sums input quantities only when checking, so
        // unchecking returns 0.
        int inputNum = 0;
        for (ToBeStockOutSkuInfoDTO skuInfoDTO : list){
            skuInfoDTO.setItemCheck(allCheck);
            if (allCheck){
                inputNum = inputNum +  skuInfoDTO.getInputQty();
            }
        }
        return inputNum;
    }
    /**
     * Copies the group's delete-mode flag onto every SKU's showDelete field for the nested adapter
     * to read.
     */
    private void updateItemDelete(boolean allCheck,List<ToBeStockOutSkuInfoDTO> list){
        for (ToBeStockOutSkuInfoDTO skuInfoDTO : list){
            skuInfoDTO.setShowDelete(allCheck);
        }
    }
}
