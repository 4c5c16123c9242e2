/*
 * Binds each clothing item of an inbound entry list with its image, code and name, to-be quantity
 * and current wait count, and nests a SupplyItemInputAdapter over the item's SKU list. The nested
 * adapter's callbacks carry quantity changes back to the item. Each one updates the item's
 * waitNum, redraws the count and passes the same delta to mView.setWaitNum, and deleting the last
 * SKU removes the whole clothing row.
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
import link.kuaishou.p.procurement.ISupplyInputInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class SupplyInputAdapter extends BaseQuickAdapter<ToBeStockOutClothingInfoDTO, BaseViewHolder> {
    /**
     * Receives image-list requests and every waitNum delta from all rows.
     */
    ISupplyInputInterface.ISupplyInputView mView;

    public void setCg(boolean cg) {
        isCg = cg;
    }

    /**
     * Copied into each nested SKU adapter when a row is bound, so a change reaches only rows bound
     * after it.
     */
    boolean isCg;

    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    boolean isDefect;
    public SupplyInputAdapter(List<ToBeStockOutClothingInfoDTO> data, ISupplyInputInterface.ISupplyInputView view) {
        super(R.layout.supply_input_item, data);
        mView = view;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ToBeStockOutClothingInfoDTO item) {
        ImageView image = helper.getView(R.id.order_select_goods_url);
        image.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), image);
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  " + item.getClothingName());
        helper.setText(R.id.tv_item_input_all, "" + item.getTobeSubQty());
        helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
        // The tag is cleared before loading and set to this row's item afterwards, and the click
        // acts only while the tag is that exact item, so a reused view reports the clothing it
        // currently shows.
        image.setTag(item);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() == item) {
                    mView.getImageListData( item.getClothingId());
                }
            }
        });
        RecyclerView rv = helper.getView(R.id.rv_input_item);
        // A new layout manager and nested adapter are built on every bind, so entered quantities
        // live only in the item's DTOs.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        SupplyItemInputAdapter supplyItemInputAdapter = new SupplyItemInputAdapter(item.getToBeStockOutSkuInfoDTOList(), new SupplyItemInputAdapter.OnInputItemClickListener() {
            @Override
            public void onDelete(int inputAddQty) {
                mView.setWaitNum(-inputAddQty);
                item.setWaitNum(item.getWaitNum() - inputAddQty);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
                if (item.getToBeStockOutSkuInfoDTOList().size() == 0) {
                    remove(helper.getLayoutPosition());
                }
            }
            @Override
            public void onCut() {
                mView.setWaitNum(-1);
                item.setWaitNum(item.getWaitNum() - 1);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
            }

            @Override
            public void onAdd() {
                mView.setWaitNum(1);
                item.setWaitNum(item.getWaitNum() +1);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
            }

            @Override
            public void onInput(int inputAddQty) {
                mView.setWaitNum(inputAddQty);
                item.setWaitNum(item.getWaitNum() +inputAddQty);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
            }
        });
        supplyItemInputAdapter.setCg(isCg);
        rv.setAdapter(supplyItemInputAdapter);

    }
}
