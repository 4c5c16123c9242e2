/*
 * Lists the SKUs of one style group, showing colour, size and count, plus how many have already
 * gone out when editing an order. It lets the user change each count with plus, minus, direct
 * entry or delete. Every change is written to the Sku, and the group SelectGoodItem's num and
 * allPrice are brought up to date. The parent row is then told through the NewOrderItemInterface
 * callback, and the IDefectOutView gets a per-SKU notice followed by updateAll. Removing the
 * group's only SKU goes through the callback's deleteItem, so the parent drops the whole row.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.mine.defect.IDefectOutInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class DefectOutItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    private IDefectOutInterface.IDefectOutView mView;
    /**
     * The group whose skuList this adapter shows; its totals are adjusted after every count
     * change, and its select flag decides whether delete icons appear.
     */
    SelectGoodItem groupSelectitem;
    /**
     * When true, a count may not go below the SKU's outQty, and the out quantity is displayed.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Parent row callback: updateNumPrice after the group totals change, and deleteItem when the
     * last SKU is removed.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;
    public DefectOutItemAdapter(List<Sku> data, SelectGoodItem selectGoodItem,IDefectOutInterface.IDefectOutView mView,
                                NewOrderItemAdapter.NewOrderItemInterface newOrderItemInterface) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView=mView;
        this.groupSelectitem=selectGoodItem;
        this.mNewOrderItemInterface=newOrderItemInterface;
    }


    @Override
    protected void convert(BaseViewHolder helper, final Sku item) {
        helper.setText(R.id.tv_item_goods_color,item.getColorName()).
                setText(R.id.tv_item_goods_size,item.getSizeName());
        View fl_out_num=helper.getView(R.id.fl_out_num);
        TextView tv_out_num=helper.getView(R.id.tv_out_num);
        TextView tv_item_goods_price=helper.getView(R.id.tv_item_goods_price);
        TextView tv_item_goods_num=helper.getView(R.id.tv_item_goods_num);
        ImageView iv_del_goods=helper.getView(R.id.iv_del_goods);
        // The delete icon shows only while the parent group is in select mode, which the parent
        // row toggles.
        iv_del_goods.setVisibility(groupSelectitem.isSelect()?View.VISIBLE:View.GONE);
        final FrameLayout fl_price=helper.getView(R.id.fl_price);
        final EditText edt_num=helper.getView(R.id.edt_item_goods_price);
        //数量编辑
        final View ll_goods_num=helper.getView(R.id.ll_goods_num);
        ImageView iv_cut=helper.getView(R.id.iv_cut);
        ImageView iv_add=helper.getView(R.id.iv_add);
        // Example: count 5 with outQty 5 is shown in red, meaning all of it has gone out, while
        // count 5 with outQty 2 is shown in green.
        if(fromEditorOrder&&item.getOutQty()>0) {
            tv_out_num.setText("已出库 " + item.getOutQty());

            if(item.getOutQty()>=item.getCount()){
                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
            }else{
                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }

           tv_out_num.setVisibility(View.VISIBLE);
        }else{
            tv_out_num.setText("");
            tv_out_num.setVisibility(View.GONE);
        }


            // These visibilities are set the same way on every bind, so the count text is always
            // shown in place of the price editor.
            fl_price.setVisibility(View.GONE);
            tv_item_goods_price.setVisibility(View.GONE);
            tv_item_goods_num.setVisibility(View.VISIBLE);
            fl_out_num.setVisibility(View.VISIBLE);
            tv_item_goods_num.setText(item.getCount()+"");


        iv_del_goods.setTag(item);
        iv_del_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag()==item){
                    // Ignores a rapid repeat tap so one delete is not issued twice.
                    if(Tools.isFastDoubleClick()){
                        return;
                    }
                    // In edit mode a SKU that has any quantity already gone out cannot be deleted.
                    if(fromEditorOrder&&item.getOutQty()>0) {
                        ToastUtils.showShort("已出库"+item.getOutQty()+"不能删除");
                        return;
                    }
                    // True when this is the group's only SKU; the parent then removes the whole
                    // row instead of this row.
                    boolean deleItem=groupSelectitem.getSkuList().size()==1?true:false;
                    mView.deleteItem(item,groupSelectitem.getId(),deleItem);
                    if(deleItem){
                        mNewOrderItemInterface.deleteItem();
                    }else{
                        // Subtracts this SKU's share from the group before removal, using
                        // other_price when it is present; example: group num 5 and allPrice 44,
                        // with a SKU of count 3 at price 8, gives num 2 and allPrice 20.
                        groupSelectitem.setNum(groupSelectitem.getNum()-item.getCount());
                        if(StringUtil.isNotEmpty(item.getOther_price())){
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*Double.valueOf(item.getOther_price()));
                        }else{
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*item.getPrice());
                        }
                        mNewOrderItemInterface.updateNumPrice();
                        // Group totals are reduced before the row is removed, so the parent
                        // callback already sees the new num.
                        remove(helper.getLayoutPosition());
                    }
                    // Runs after both branches so the view refreshes its overall totals.
                    mView.updateAll();
                }
            }
        });


        ll_goods_num.setTag(item);
        ll_goods_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag()==item){
                    DialogUtil.changePrice(mContext, "商品数量","请输入数量","", "取消", "确定", true, false,false,
                            new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String text) {
                            // In edit mode an empty entry is refused and the new count may not be
                            // below outQty; for example, outQty 3 rejects 2 but accepts 3.
                            if(fromEditorOrder) {
                                if(!StringUtil.isNotEmpty(text)){
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                                if (Integer.valueOf(text) < item.getOutQty()) {
                                    ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                                    return;
                                }
                            }

                            // Entering 0 takes the same removal path as the delete icon.
                            if (StringUtil.isNotEmpty(text) && Integer.valueOf(text) == 0) {
                             boolean deleItem=groupSelectitem.getSkuList().size()==1?true:false;
                                mView.deleteItem(item,groupSelectitem.getId(),deleItem);
                                if(deleItem){
                                    mNewOrderItemInterface.deleteItem();
                                }else{
                                    groupSelectitem.setNum(groupSelectitem.getNum()-item.getCount());
                                    if(StringUtil.isNotEmpty(item.getOther_price())){
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*Double.valueOf(item.getOther_price()));
                                    }else{
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*item.getPrice());
                                    }
                                    mNewOrderItemInterface.updateNumPrice();
                                    remove(helper.getLayoutPosition());
                                }
                                mView.updateAll();
                            }else{
                                fl_price.setVisibility(View.GONE);
                                tv_item_goods_price.setVisibility(View.GONE);
                                tv_item_goods_num.setVisibility(View.VISIBLE);
                                fl_out_num.setVisibility(View.VISIBLE);
                                // An empty entry, which only reaches this point outside edit mode,
                                // sets the count to 0 without removing the SKU.
                                if(StringUtil.isNotEmpty(text)){
                                    item.setCount(Integer.valueOf(text));
                                    tv_item_goods_num.setText(item.getCount()+"");
                                }else{
                                    item.setCount(0);
                                    tv_item_goods_num.setText("0");
                                }
                                // Order matters here: the view learns of the SKU change, changeXj
                                // recomputes the group totals from all SKUs, and then the parent
                                // shows the new num; if every SKU is now at 0, num becomes 0 and
                                // the parent removes the group row.
                                mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(),item.getOther_price(),item);
                                changeXj(groupSelectitem);
                                mNewOrderItemInterface.updateNumPrice();
                                mView.updateAll();
                            }

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });

                }
            }
        });


        iv_cut.setTag(item);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-tap guard runs before the tag check here, unlike on the delete icon.
                if(Tools.isFastDoubleClick()){
                    return;
                }
                if(view.getTag()==item){
                    // Blocks a decrease once the count is at or below outQty; for example, count 3
                    // with outQty 3 cannot go to 2.
                    if(fromEditorOrder&&item.getOutQty()>0&&item.getCount()<=item.getOutQty()) {
                        ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                        return;
                    }
                    // A count of 0 does nothing, and a count of 1 removes the SKU, as the delete
                    // icon does, instead of reaching zero.
                    if(item.getCount()>0){
                        if(item.getCount()==1){
                            boolean deleItem=groupSelectitem.getSkuList().size()==1?true:false;
                            mView.deleteItem(item,groupSelectitem.getId(),deleItem);

                            if(deleItem){
                                mNewOrderItemInterface.deleteItem();
                            }else{
                                groupSelectitem.setNum(groupSelectitem.getNum()-item.getCount());
                                if(StringUtil.isNotEmpty(item.getOther_price())){
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*Double.valueOf(item.getOther_price()));
                                }else{
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice()-item.getCount()*item.getPrice());
                                }
                                mNewOrderItemInterface.updateNumPrice();
                                remove(helper.getLayoutPosition());
                            }
                            mView.updateAll();
                        }else{
                            item.setCount(item.getCount() - 1);
                            tv_item_goods_num.setText(item.getCount()+"");
                            mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(),item.getOther_price(),item);
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        }
                    }

                }
            }
        });

        iv_add.setTag(item);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag()==item){
                    // Adds one and then runs the same refresh sequence as a decrement.
                    item.setCount(item.getCount()+1);
                    tv_item_goods_num.setText(item.getCount()+"");
                    mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(),item.getOther_price(),item);
                    changeXj(groupSelectitem);
                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();
                }
            }
        });
    }

    /**
     * Rebuilds the group's num and allPrice from scratch over every SKU, so the totals match the
     * current counts; a non-empty other_price takes the place of price. Example: counts 2 and 3,
     * the first with other_price "10" and the second with price 8, give num 5 and allPrice
     * 2*10+3*8=44.
     */
    private void changeXj(SelectGoodItem groupSelectitem){
        int sumNum=0;
        double sumPrice=0;
        for(Sku sku:groupSelectitem.getSkuList()){
            sumNum=sumNum+sku.getCount();
            if(StringUtil.isNotEmpty(sku.getOther_price())){
                sumPrice=sumPrice+StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
            }else{
                sumPrice=sumPrice+sku.getPrice()*sku.getCount();
            }
        }
        groupSelectitem.setAllPrice(sumPrice);
        groupSelectitem.setNum(sumNum);
    }

    interface NewOrderItemInterface{
        void updateNumPrice();
        void deleteItem();
    }

}
