/*
 * Renders one card per style in a stock-out list, each holding a nested SupplyItemOutputAdapter
 * for its SKU rows. The card keeps waitNum as the sum of its checked rows' input quantities, plus
 * an allCheck flag, and updates both from the child callbacks. It forwards deltas or a recount
 * request to the ISupplyOutputView so the screen total stays in step. The select-all and
 * delete-mode toggles rewrite every child DTO, then refresh the child adapter. isDefect is copied
 * into each child adapter as the card binds.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.p.procurement.ISupplyOutputInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class SupplyOutputAdapter extends BaseQuickAdapter<ToBeStockOutClothingInfoDTO, BaseViewHolder> {

    /**
     * Receives image requests, location tips, total deltas and recount requests from every card.
     */
    ISupplyOutputInterface.ISupplyOutputView mView;

    /**
     * Copied into each new child adapter during convert, so it should be set before the list
     * binds.
     */
    boolean isDefect ;

    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    public SupplyOutputAdapter(List<ToBeStockOutClothingInfoDTO> data, ISupplyOutputInterface.ISupplyOutputView view) {
        super(R.layout.supply_out_item, data);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBeStockOutClothingInfoDTO item) {
        //全选按钮
        ImageView rbItemSelect = helper.getView(R.id.rb_select);
        rbItemSelect.setSelected(item.isAllCheck());
        rbItemSelect.setTag(item);

        ImageView ivGoodsUrl = helper.getView(R.id.order_select_goods_url);
        ivGoodsUrl.setTag(null);

        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),
                item.getImageUrl(), ivGoodsUrl);

        helper.setText(R.id.order_select_goods_group_name,
                item.getClothingNo() + "  " + item.getClothingName());
        helper.setText(R.id.tv_item_input_all, item.getTobeSubQty() + "");
        helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");

        ivGoodsUrl.setTag(item);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    //展示大图
                    mView.getImageListData(item.getClothingId());
                }
            }
        });

        // BaseQuickAdapter's setGone shows the view when the flag is true and makes it GONE
        // otherwise, so the location block appears only for a non-empty position string.
        helper.setGone(R.id.ll_kw, StringUtil.isNotEmpty(item.getPostionStr()));
        TextView tvKw = helper.getView(R.id.tv_item_kw);
        tvKw.setText(item.getPostionStr());
        tvKw.setTag(item);
        tvKw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.showTips("库位：" + item.getPostionStr());
                }
            }
        });

        RecyclerView rvInputItem = helper.getView(R.id.rv_input_item);
        // A fresh layout manager and child adapter are built on every bind. The child works on the
        // DTO's own SKU list, which is why the size check in onDelete sees its removals.
        rvInputItem.setLayoutManager(new LinearLayoutManager(mContext));
        //出库sku列表
        SupplyItemOutputAdapter itemAdapter = new SupplyItemOutputAdapter(item.getToBeStockOutSkuInfoDTOList(), new SupplyItemOutputAdapter.OnInputItemClickListener() {
            @Override
            public void onDelete(int sumNum, boolean allCheck) {
                // An unchecked row never counted toward waitNum, so only a checked row is
                // subtracted from both the screen total and the card.
                if (allCheck) {// 选中条目才计算
                    mView.setWaitNum(-sumNum);
                    item.setWaitNum(item.getWaitNum() - sumNum);
                    helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
                }
                //删除后操作
                if (item.getToBeStockOutSkuInfoDTOList().size() == 0) remove(helper.getLayoutPosition());
            }

            @Override
            public void onCut() {//-1
                // The screen total gets the same delta as the card, keeping the two sums aligned.
                mView.setWaitNum(-1);
                item.setWaitNum(item.getWaitNum() - 1);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void onAdd() {//+1
                mView.setWaitNum(1);
                item.setWaitNum(item.getWaitNum() + 1);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void onInput(int sumNum) {//输入改变
                mView.setWaitNum(sumNum);
                item.setWaitNum(item.getWaitNum() + sumNum);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void updateNum() {
                //借助item即时刷新总数
                boolean isAll = true;
                int waitNum = 0;
                for (ToBeStockOutSkuInfoDTO dto : item.getToBeStockOutSkuInfoDTOList()) {
                    if (dto.isItemCheck()) {
                        waitNum += dto.getInputQty();
                    } else {
                        isAll = false;
                    }
                }
                item.setAllCheck(isAll);
                item.setWaitNum(waitNum);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
                rbItemSelect.setSelected(isAll);

                // The view is asked to recount because this path sends no delta.
                mView.updateNum();
            }
        });
        itemAdapter.setDefect(isDefect);
        rvInputItem.setAdapter(itemAdapter);

        //全选
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setAllCheck(!item.isAllCheck());
                    rbItemSelect.setSelected(item.isAllCheck());

                    //遍历修改条目中按钮
                    int sumNum = updateItem(item.isAllCheck(), item.getToBeStockOutSkuInfoDTOList());
                    //借助item即时刷新总数
                    item.setWaitNum(sumNum);
                    helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");

                    // The child rows must rebind to show the new check state set on their DTOs.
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
                if (v.getTag() == item) {
                    item.setDelete(!item.isDelete());
                    // The icon keeps its space in delete mode and collapses otherwise.
                    ivDel.setVisibility(item.isDelete() ? View.INVISIBLE : View.GONE);
                    //遍历修改条目中删除按钮
                    updateItemDelete(item.isDelete(), item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Sets every row's check flag to allCheck. Returns the sum of input quantities when checking,
     * or 0 when unchecking; an empty list returns 0.
     */
    private int updateItem(boolean allCheck, List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList) {
        int num = 0;
        for (ToBeStockOutSkuInfoDTO dto : toBeStockOutSkuInfoDTOList) {
            dto.setItemCheck(allCheck);
            if (allCheck) num += dto.getInputQty();
        }
        return num;
    }

    /**
     * Shows or hides the per-row delete icon on every SKU, which SupplyItemOutputAdapter reads
     * when it binds.
     */
    private void updateItemDelete(boolean isDelete, List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList) {
        for (ToBeStockOutSkuInfoDTO dto : toBeStockOutSkuInfoDTOList) {
            dto.setShowDelete(isDelete);
        }
    }
}
