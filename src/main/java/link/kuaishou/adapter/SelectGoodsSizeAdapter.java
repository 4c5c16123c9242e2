/*
 * Binds one size row of a goods picker, showing a quantity for the size and letting the user
 * change the selected count. How the row looks and where clicks go depend on the host view. When
 * getFromView() returns 18, the row shows a ykNum column and clicks call updateGdNum. Any other
 * value shows an allocated count, which can be split into packs, and clicks call updateSelectNum.
 * The isPro flag, set on the adapter, swaps the single stock text for a block of three numbers,
 * and counts typed into a dialog go to updateSelectEditorNum after an optional check against
 * outbound and returned quantities.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.p.saleorder.ISelectGoodsStyleInterface;
import link.kuaishou.util.DialogUtil;

/**
 * 选择商品的尺码
 * */
public class SelectGoodsSizeAdapter extends BaseQuickAdapter<ClothingChooseSizeDTO,BaseViewHolder> {

    /**
     * Host view. It is asked on every bind and click for the mode, pack size and editing state,
     * and it receives every count change.
     */
    private ISelectGoodsStyleInterface.ISelectGoodsStyleView mView;
    /**
     * When true, rows show stock, allocated and purchaseNotQty numbers in ll_num instead of the
     * single stock text. The flag is read only at bind time, so rows must be rebound to reflect a
     * change.
     */
    boolean isPro;

    public boolean isPro() {
        return isPro;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public SelectGoodsSizeAdapter(List<ClothingChooseSizeDTO> data, ISelectGoodsStyleInterface.ISelectGoodsStyleView view) {
        super(R.layout.order_select_goods_size_item, data);
        mView = view;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final  ClothingChooseSizeDTO goodsItem) {
        TextView textView = helper.getView(R.id.goods_yk_txt);
        // Mode 18 hides the allocated count and shows ykNum, colored by its sign: black for 0, red
        // above 0, green below 0.
        if(mView.getFromView() == 18){
            helper.setGone(R.id.goods_stock_current,false);
            textView.setVisibility(View.VISIBLE);
            textView.setText(goodsItem.getYkNum()+"");
            if(goodsItem.getYkNum() == 0  ){
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if(goodsItem.getYkNum() > 0){
                textView.setTextColor(mContext.getResources().getColor(R.color.red));
            }else{//yknum < 0
                textView.setTextColor(mContext.getResources().getColor(R.color.color_pd_list_green));
            }

        }else{
            textView.setVisibility(View.GONE);
            // Modes 21 and 25 hide the count here; every other mode shows it.
            if(mView.getFromView() == 21 || mView.getFromView() == 25) {//不显示总数
                helper.setGone(R.id.goods_stock_current,false);
            }else{
                helper.setVisible(R.id.goods_stock_current,true);
            }
            // The pack display splits the allocated count by getPackNum(). With 25 allocated and
            // packs of 10, bagNum is 2 and oddNum is 5, giving "2包 余5". With 20 allocated there is
            // no remainder, so it shows just "2包".
            if (mView.showPackNum()){
                int bagNum = goodsItem.getAllocatedNum() / mView.getPackNum();
                int oddNum = goodsItem.getAllocatedNum()%mView.getPackNum();
                if (oddNum == 0){
                    helper.setText(R.id.goods_stock_current,  bagNum + "包");
                }else {
                    helper.setText(R.id.goods_stock_current,  bagNum + "包 " + "余"+ oddNum);
                }
            }else {
                helper.setText(R.id.goods_stock_current,  goodsItem.getAllocatedNum()+"");
            }
        }
        helper.setText(R.id.goods_size_txt,  goodsItem.getSizeName());

        // In isPro mode setGone(ll_num, true) shows the three-number block and
        // setGone(goods_stock_txt, false) hides the single stock text; the else branch reverses
        // both.
        if(isPro){
            helper.setText(R.id.goods_stock_num,goodsItem.getStockNum()+"");
            helper.setText(R.id.goods_all_num,goodsItem.getAllocatedNum()+"");
            helper.setText(R.id.goods_not_num,goodsItem.getPurchaseNotQty()+"");
            helper.setGone(R.id.ll_num,true);
            helper.setGone(R.id.goods_stock_txt,false);
        }else{
            helper.setGone(R.id.ll_num,false);
            helper.setGone(R.id.goods_stock_txt,true);
            // Same pack split as the allocated count above, applied to the stock count: 13 in
            // stock with packs of 6 shows "2包 余1".
            if (mView.showPackNum()){
                int bagNum = goodsItem.getStockNum() / mView.getPackNum();
                int oddNum = goodsItem.getStockNum() % mView.getPackNum();
                if (oddNum == 0){
                    helper.setText(R.id.goods_stock_txt,  bagNum + "包");
                }else {
                    helper.setText(R.id.goods_stock_txt,  bagNum + "包 " + "余" + oddNum);
                }
            }else {
                helper.setText(R.id.goods_stock_txt,  goodsItem.getStockNum()+"");
            }
        }
        // Each tap sends a step of -1 here, or +1 in the listener below, keyed by size id. The
        // skuId is passed only outside mode 18.
        helper.setOnClickListener(R.id.goods_reduce_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mView.getFromView() == 18){
                    mView.updateGdNum(goodsItem.getSizeId(),-1);
                }else {
                    mView.updateSelectNum(goodsItem.getSizeId(),-1,goodsItem.getSkuId());
                }
            }
        });
        helper.setOnClickListener(R.id.goods_add_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mView.getFromView() == 18){
                    mView.updateGdNum(goodsItem.getSizeId(),1);
                }else {
                    mView.updateSelectNum(goodsItem.getSizeId(),1,goodsItem.getSkuId());
                }
            }
        });
        // Tapping the count opens an input dialog; the boolean before the listener is true only in
        // mode 18.
        helper.setOnClickListener(R.id.goods_num, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.changePrice(mContext,"商品件数","请输入件数","","取消","确定",true,false,mView.getFromView() == 18,new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String edtStr) {

                        // While editing, the new count may not fall below outQty plus
                        // parentReturnQty. With a pack size above 1 the entered value counts
                        // packs: entering 2 with packs of 6 gives 12, so 10 out plus 4 returned
                        // (14) is refused with a toast and nothing is updated. With a pack size of
                        // 1 or less, or with no pack display, the entered value is compared as it
                        // is.
                        if(mView.isFromEditor()){
                            if (mView.showPackNum()){
                                if (mView.getPackNum() > 1){
                                    if((goodsItem.getOutQty() + goodsItem.getParentReturnQty()) > Integer.valueOf(edtStr)*mView.getPackNum()){
                                        ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                        return;
                                    }
                                }else{
                                    if((goodsItem.getOutQty() + goodsItem.getParentReturnQty()) > Integer.valueOf(edtStr)){
                                        ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                        return;
                                    }
                                }
                            }else{
                                if((goodsItem.getOutQty() + goodsItem.getParentReturnQty()) > Integer.valueOf(edtStr)){
                                    ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                    return;
                                }
                            }

                        }
                        // Reached when not editing or once the check has passed; the parsed count
                        // goes to the host.
                        mView.updateSelectEditorNum(goodsItem.getSizeId(), Integer.valueOf(edtStr));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        });
        // The count text comes from selectNum on each bind, so any change appears only after the
        // row is rebound.
        helper.setText(R.id.goods_num, goodsItem.getSelectNum()+"");
    }
}
