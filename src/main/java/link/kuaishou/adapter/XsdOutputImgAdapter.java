/*
 * Binds each clothing group awaiting stock-out to a row with its image, name, totals, a location
 * label and a nested SKU list run by XsdItemOutputImgAdapter. Edits in the nested list come back
 * through OnInputItemClickListener callbacks. These adjust the group's waitNum, refresh the row's
 * count text, pass the same delta or a recount to the host view, and end with setChange. The
 * group-level select, delete and can toggles rewrite flags on every SKU of the group and then
 * redraw the nested list. isDefect is copied into each nested adapter only when a row binds, so a
 * later setDefect reaches existing rows only after they are bound again.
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

public class XsdOutputImgAdapter extends BaseQuickAdapter<ToBeStockOutClothingInfoDTO, BaseViewHolder> {
    /**
     * Host view that receives every quantity delta, recount request, tip and navigation request
     * from this adapter and from the nested adapters it creates.
     */
    IXsdOutputInterface.ISupplyOutputView mView;
    /**
     * Primitive copy handed to each nested adapter in convert.
     */
    boolean isDefect;
    public void setDefect(boolean defect) {
        isDefect = defect;
    }
    public XsdOutputImgAdapter(List<ToBeStockOutClothingInfoDTO> data, IXsdOutputInterface.ISupplyOutputView view) {
        super(R.layout.xsd_out_img_item, data);
        mView=view;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBeStockOutClothingInfoDTO item) {
        ImageView rbItemSelect=helper.getView(R.id.rb_select);
        // Mirrors the group's all-checked flag, which both updateNum and the select click
        // recompute from the SKU checks.
        rbItemSelect.setSelected(item.isAllCheck());
        // Every clickable view is tagged with the bound item, and each listener checks
        // v.getTag()==item so it acts only on the group the view currently shows.
        rbItemSelect.setTag(item);
        ImageView ivGoodsUrl=helper.getView(R.id.order_select_goods_url);
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivGoodsUrl);
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo()+"  "+item.getClothingName());
        // Fixed total to be submitted; the next line shows waitNum, the running count that the
        // callbacks below keep changing.
        helper.setText(R.id.tv_item_input_all,item.getTobeSubQty()+"");
        helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
        ivGoodsUrl.setTag(item);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    mView.getImageListData(item.getClothingId());
                }
            }
        });
        // BaseViewHolder.setGone shows the view when passed true, so the location row appears only
        // when a position string exists.
        helper.setGone(R.id.ll_kw, StringUtil.isNotEmpty(item.getPostionStr()));
        TextView tvKw = helper.getView(R.id.tv_item_kw);
        tvKw.setText(item.getPostionStr());
        tvKw.setTag(item);
        tvKw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    mView.showTips("库位："+item.getPostionStr());
                }
            }
        });
        // A new layout manager and nested adapter are built on every bind, so nested state has to
        // live in the SKU DTOs rather than in the adapter.
        RecyclerView rvInput = helper.getView(R.id.rv_input_item);
        rvInput.setLayoutManager(new LinearLayoutManager(mContext));
        XsdItemOutputImgAdapter itemAdapter=new XsdItemOutputImgAdapter(item.getToBeStockOutSkuInfoDTOList(), mView, item,new XsdItemOutputImgAdapter.OnInputItemClickListener(){
            @Override
            public void onDelete(int qty,boolean isMain) {
                if (isMain){
                    mView.setWaitNum(-qty);
                    item.setWaitNum(item.getWaitNum()-qty);
                    helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                }
                // If the group's SKU list is empty when this runs, the whole group row is removed.
                if (item.getToBeStockOutSkuInfoDTOList().size()==0){
                    // getLayoutPosition is read at callback time, so removal uses the row's
                    // current position rather than the one it had at bind.
                    remove(helper.getLayoutPosition());
                }
                mView.setChange();
            }

            @Override
            public void onCut() {
                // The host and the group move by the same step, which keeps the host's total in
                // line with the group counts.
                mView.setWaitNum(-1);
                item.setWaitNum(item.getWaitNum()-1);
                helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                mView.setChange();
            }

            @Override
            public void onAdd() {
                mView.setWaitNum(1);
                item.setWaitNum(item.getWaitNum()+1);
                helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                mView.setChange();
            }

            @Override
            public void onInput(int num) {
                // Adds num to both the host total and the group, just as onAdd does with 1.
                mView.setWaitNum(num);
                item.setWaitNum(item.getWaitNum()+num);
                helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                mView.setChange();
            }
            @Override
            public void updateNum() {
                // Recounts from scratch instead of applying a delta. Checked SKUs with (input 2,
                // can 1) and (input 0, can 3) plus one unchecked SKU give num 6 and allCheck
                // false. An empty list gives 0 and true.
                int num=0;
                boolean isAllCheck=true;
                for (ToBeStockOutSkuInfoDTO dto:item.getToBeStockOutSkuInfoDTOList()){
                    if (dto.isItemCheck()) {
                        num+=dto.getInputQty()+dto.getCanNum();
                    }else {
                        isAllCheck=false;
                    }
                }
                item.setAllCheck(isAllCheck);
                item.setWaitNum(num);
                helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                rbItemSelect.setSelected(isAllCheck);
                mView.updateNum();
                mView.setChange();
            }

            @Override
            public void jumpCan(ToBeStockOutSkuInfoDTO dto) {
                // Passes the row's current position so the host can find this group again.
                mView.jumpCan(helper.getLayoutPosition(),item,dto);
            }
        });
        // Set before setAdapter so the first nested bind already sees the flag.
        itemAdapter.setDefect(isDefect);
        rvInput.setAdapter(itemAdapter);
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    // Toggles the group, rewrites every SKU through updateItem, then redraws the
                    // nested rows and asks the host to recount.
                    item.setAllCheck(!item.isAllCheck());
                    rbItemSelect.setSelected(item.isAllCheck());
                    int num=updateItem(item.isAllCheck(),item.getToBeStockOutSkuInfoDTOList());
                    item.setWaitNum(num);
                    helper.setText(R.id.tv_item_input_num,item.getWaitNum()+"");
                    itemAdapter.notifyDataSetChanged();
                    mView.updateNum();
                    mView.setChange();
                }
            }
        });
        ImageView ivShan=helper.getView(R.id.iv_shan);
        ImageView ivDel=helper.getView(R.id.iv_del);
        ImageView ivCan=helper.getView(R.id.iv_can);
        ImageView ivOnlyCan=helper.getView(R.id.iv_only_can);
        // The delete icon is visible only while the group is in delete mode.
        if (item.isDelete()){
            ivDel.setVisibility(View.VISIBLE);
            ivOnlyCan.setVisibility(View.INVISIBLE);
        }else if (item.isCan2()){
            ivDel.setVisibility(View.INVISIBLE);
            ivOnlyCan.setVisibility(View.INVISIBLE);
        }else {
            ivDel.setVisibility(View.INVISIBLE);
            ivOnlyCan.setVisibility(View.INVISIBLE);
        }
        ivDel.setTag(item);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the view still shows this group and delete mode is on. The host
                // is told to drop the group's whole waitNum before the row is removed.
                if (v.getTag()==item&&item.isDelete()){
                    mView.setWaitNum(-item.getWaitNum());
                    remove(helper.getLayoutPosition());
                    mView.setChange();
                }
            }
        });
        ivShan.setTag(item);
        ivCan.setTag(item);
        ivShan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    // Delete mode and can mode exclude each other. Turning one on clears the other
                    // on the group here and on each SKU through updateItemDelete or updateItemCan.
                    item.setDelete(!item.isDelete());
                    item.setCan2(false);
                    ivDel.setVisibility(item.isDelete()?View.VISIBLE:View.INVISIBLE);
                    ivOnlyCan.setVisibility(View.INVISIBLE);
                    updateItemDelete(item.isDelete(),item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
        ivCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    item.setCan2(!item.isCan2());
                    item.setDelete(false);
                    ivOnlyCan.setVisibility(item.isCan2()?View.INVISIBLE:View.INVISIBLE);
                    ivDel.setVisibility(View.INVISIBLE);
                    updateItemCan(item.isCan2(),item.getToBeStockOutSkuInfoDTOList());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * When checking, each SKU's input is topped up to tobeQty minus canNum, floored at 0, and
     * inputQty+canNum is added to the total. tobeQty 5 with canNum 2 gives input 3 and adds 5.
     * tobeQty 1 with canNum 4 gives input 0 and adds 4. When unchecking, every input is zeroed and
     * 0 is returned, so canNum is not counted.
     */
    private int updateItem(boolean allCheck, List<ToBeStockOutSkuInfoDTO> data) {
        int num=0;
        for (ToBeStockOutSkuInfoDTO dto:data){
            dto.setItemCheck(allCheck);
            if (allCheck){
                int need=dto.getTobeQty()-dto.getCanNum();
                dto.setInputQty(need<0?0:need);
                num+=dto.getInputQty()+dto.getCanNum();
            }else {
                dto.setInputQty(0);
            }
        }
        return num;
    }
    /**
     * Sets each SKU's delete flag and hides its can option.
     */
    private void updateItemDelete(boolean isChecked, List<ToBeStockOutSkuInfoDTO> data) {
        for (ToBeStockOutSkuInfoDTO dto:data){
            dto.setShowDelete(isChecked);
            dto.setShowCan(false);
        }
    }
    /**
     * Sets each SKU's can flag and hides its delete option.
     */
    private void updateItemCan(boolean isChecked, List<ToBeStockOutSkuInfoDTO> data) {
        for (ToBeStockOutSkuInfoDTO dto:data){
            dto.setShowCan(isChecked);
            dto.setShowDelete(false);
        }
    }
}
