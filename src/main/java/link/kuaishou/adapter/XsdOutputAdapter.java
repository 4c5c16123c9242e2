/*
 * Binds each garment waiting for stock-out to a row that nests an XsdItemOutputAdapter over its
 * SKU list. Row and SKUs share mutable state on the DTOs (check flags, inputQty, canNum and the
 * row's waitNum), which this adapter keeps in step and reports to the output view, either as
 * deltas through setWaitNum or as recounts through updateNum, followed by setChange. Row controls
 * toggle select-all, a delete mode and an isCan2 mode, each pushing flags down to every SKU and
 * refreshing the nested list. Rows remove themselves when deleted or when their SKU list becomes
 * empty.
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
import link.kuaishou.p.documents.IXsdOutputInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class XsdOutputAdapter extends BaseQuickAdapter<ToBeStockOutClothingInfoDTO, BaseViewHolder> {

    /**
     * Must be non-null, since every callback below calls it directly.
     */
    IXsdOutputInterface.ISupplyOutputView mView;

    /**
     * Handed to each new nested adapter on bind, so a change reaches a row only when it is bound
     * again.
     */
    boolean isDefect;

    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    public XsdOutputAdapter(List<ToBeStockOutClothingInfoDTO> list, IXsdOutputInterface.ISupplyOutputView view) {
        super(R.layout.xsd_out_item, list);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBeStockOutClothingInfoDTO item) {
        // The selected state mirrors the row's allCheck flag; the tag lets its click listener act
        // only for the row it was bound to.
        ImageView rbItemSelect = helper.getView(R.id.rb_select);
        rbItemSelect.setSelected(item.isAllCheck());
        rbItemSelect.setTag(item);

        ImageView ivGoodsUrl = helper.getView(R.id.order_select_goods_url);
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivGoodsUrl);

        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  " + item.getClothingName());
        helper.setText(R.id.tv_item_input_all, "" + item.getTobeSubQty());
        helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
        helper.setGone(R.id.ll_kw, StringUtil.isNotEmpty(item.getPostionStr()));
        TextView tvItemKw = helper.getView(R.id.tv_item_kw);
        tvItemKw.setText(item.getPostionStr());

        tvItemKw.setTag(item);
        tvItemKw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    mView.showTips("库位：" + item.getPostionStr());
                }
            }
        });

        ivGoodsUrl.setTag(item);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    mView.getImageListData(item.getClothingId());
                }
            }
        });

        RecyclerView rvInputItem = helper.getView(R.id.rv_input_item);
        rvInputItem.setLayoutManager(new LinearLayoutManager(mContext));

        // A fresh nested adapter is built on every bind; its callbacks close over this row's item
        // and holder, so they update this row's text and the view's totals directly.
        XsdItemOutputAdapter itemAdapter = new XsdItemOutputAdapter(item.getToBeStockOutSkuInfoDTOList(), item, new XsdItemOutputAdapter.OnInputItemClickListener() {
            @Override
            public void onDelete(int num, boolean isClothingDelete) {
                if(isClothingDelete){
                    mView.setWaitNum(-num);
                    item.setWaitNum(item.getWaitNum()-num);
                    helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
                }
                if(item.getToBeStockOutSkuInfoDTOList().size()==0){
                    remove(helper.getLayoutPosition());
                }
                mView.setChange();
            }

            @Override
            public void onCut() {
                mView.setWaitNum(-1);
                item.setWaitNum(item.getWaitNum()-1);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
                mView.setChange();
            }

            @Override
            public void onAdd() {
                mView.setWaitNum(1);
                item.setWaitNum(item.getWaitNum()+1);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
                mView.setChange();
            }

            @Override
            public void onInput(int num) {
                mView.setWaitNum(num);
                item.setWaitNum(item.getWaitNum()+num);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());
                mView.setChange();
            }

            @Override
            public void updateNum() {
                boolean isA = true;
                int num = 0;
                for (ToBeStockOutSkuInfoDTO dto : item.getToBeStockOutSkuInfoDTOList()) {
                    if (dto.isItemCheck()) {
                        num += dto.getInputQty() + dto.getCanNum();
                    } else {
                        isA = false;
                    }
                }
                item.setAllCheck(isA);
                item.setWaitNum(num);
                helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());//设置output数量
                rbItemSelect.setSelected(isA);
                mView.updateNum();
                mView.setChange();
            }

            @Override
            public void jumpCan(ToBeStockOutSkuInfoDTO dto) {
                mView.jumpCan(helper.getLayoutPosition(), item, dto);
            }
        });
        itemAdapter.setDefect(isDefect);
        rvInputItem.setAdapter(itemAdapter);

        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips allCheck, rewrites every SKU's check and inputQty through updateItem and
                // uses its sum as the new waitNum, then refreshes the nested list and asks the
                // view for a full recount.
                if (view.getTag() == item) {
                    item.setAllCheck(!item.isAllCheck());
                    rbItemSelect.setSelected(item.isAllCheck());//设置是否全选中
                    int num = updateItem(item.isAllCheck(), item.getToBeStockOutSkuInfoDTOList());//更新输入
                    item.setWaitNum(num);
                    helper.setText(R.id.tv_item_input_num, "" + item.getWaitNum());//设置output数量
                    itemAdapter.notifyDataSetChanged();
                    mView.updateNum();
                    mView.setChange();
                }
            }
        });

        ImageView ivShan = helper.getView(R.id.iv_shan);
        ImageView ivDel = helper.getView(R.id.iv_del);

        ImageView ivCan = helper.getView(R.id.iv_can);
        ImageView ivOnlyCan = helper.getView(R.id.iv_only_can);

        // Delete mode and the isCan2 mode exclude each other; in the isCan2 mode ivOnlyCan is
        // INVISIBLE, taking layout space without being drawn, and otherwise GONE.
        if (item.isDelete()) {
            ivDel.setVisibility(View.VISIBLE);
            ivOnlyCan.setVisibility(View.GONE);
        } else if (item.isCan2()) {
            ivDel.setVisibility(View.GONE);
            ivOnlyCan.setVisibility(View.INVISIBLE);
        } else {
            ivDel.setVisibility(View.GONE);
            ivOnlyCan.setVisibility(View.GONE);
        }

        ivDel.setTag(item);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's whole waitNum is subtracted from the view's total before removal so
                // the total keeps matching the remaining rows.
                if (view.getTag() == item) {
                    mView.setWaitNum(-item.getWaitNum());
                    remove(helper.getLayoutPosition());
                    mView.setChange();
                }
            }
        });

        ivShan.setTag(item);
        ivCan.setTag(item);
        // Toggling delete mode clears isCan2 on the row and showCan on every SKU; ivCan below does
        // the mirror image, so at most one mode is active.
        ivShan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    item.setDelete(!item.isDelete());
                    item.setCan2(false);
                    ivDel.setVisibility(item.isDelete() ? View.VISIBLE : View.GONE);
                    ivOnlyCan.setVisibility(View.GONE);
                    updateItemDelete(item.isDelete(), item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

        ivCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    item.setCan2(!item.isCan2());
                    item.setDelete(false);
                    ivOnlyCan.setVisibility(item.isCan2() ? View.INVISIBLE : View.GONE);
                    ivDel.setVisibility(View.GONE);
                    updateItemCan(item.isCan2(), item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets every SKU's check flag to allcheck. When checking, inputQty becomes tobeQty minus
     * canNum, floored at 0, and the SKU adds inputQty plus canNum: tobeQty 5 with canNum 2 gives 3
     * and adds 5; tobeQty 1 with canNum 3 gives 0 and adds 3. When unchecking, inputQty is zeroed
     * and the sum stays 0.
     */
    private int updateItem(boolean allcheck, List<ToBeStockOutSkuInfoDTO> list) {
        int num = 0;
        for (ToBeStockOutSkuInfoDTO dto : list) {
            dto.setItemCheck(allcheck);//设置sku选中状态
            if (allcheck) {//sku选中更新inputNum

                int a = dto.getTobeQty() - dto.getCanNum();

                a = (a < 0) ? 0 : a;
                dto.setInputQty(a);
                num += dto.getInputQty() + dto.getCanNum();

            } else {
                dto.setInputQty(0);
            }
        }
        return num;
    }

    private void updateItemDelete(boolean showDelete, List<ToBeStockOutSkuInfoDTO> list) {
        for (ToBeStockOutSkuInfoDTO dto : list) {
            dto.setShowDelete(showDelete);
            dto.setShowCan(false);
        }
    }

    private void updateItemCan(boolean showCan, List<ToBeStockOutSkuInfoDTO> list) {
        for (ToBeStockOutSkuInfoDTO dto : list) {
            dto.setShowCan(showCan);
            dto.setShowDelete(false);
        }
    }
}
