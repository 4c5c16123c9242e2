/*
 * Binds each SKU row of one selected goods group (colour, size, count, pack multiplier, price) and
 * turns delete, tap-to-enter-quantity, minus and plus clicks into changes to that Sku and its
 * SelectGoodItem group. After every change the order view (IPreOrderView) is told through
 * deleteItem or updateOtherPrice, the parent group row through NewOrderItemInterface, and then
 * updateAll runs. When editing an existing order, badges show converted or stocked-in and returned
 * quantities, and any action that would take a row to zero is refused while those quantities are
 * non-zero. Group totals are either reduced by the removed row or rebuilt from all SKUs by
 * changeXj.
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
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class PreOrderItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Group that owns the bound SKUs: its isSelect flag shows the delete icons, its SKU list size
     * decides whether a delete removes the whole group, and its num and allPrice totals are kept
     * in step here.
     */
    SelectGoodItem groupSelectitem;
    /**
     * Order screen callback that receives deleteItem and updateOtherPrice for each change and
     * updateAll after every change.
     */
    private IPreOrderInterface.IPreOrderView mView;
    /**
     * Parent group row callback: deleteItem when the group's last SKU goes, updateNumPrice after
     * its totals change.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Turns on the converted and returned badges and the guards that stop such rows from being
     * deleted or set to zero.
     */
    boolean fromEditorOrder;
    /**
     * Picks the stocked-in rather than converted wording, is passed to setGone for
     * tv_item_goods_tui, and is forwarded to every mView call.
     */
    boolean isBack;

    public PreOrderItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem, IPreOrderInterface.IPreOrderView mView, NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface, boolean isBack) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
        // setGone with isBack shows tv_item_goods_tui only for the isBack case.
        helper.setGone(R.id.tv_item_goods_tui,isBack);
        helper.setText(R.id.tv_item_goods_color, item.getColorName()).setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvOutQty = helper.getView(R.id.tv_out_num);
        TextView tvTqNum = helper.getView(R.id.tv_tq_num);
        TextView tvPrice = helper.getView(R.id.tv_item_goods_price);
        TextView tvNum = helper.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = helper.getView(R.id.iv_del_goods);
        // Delete icons appear only while the whole group is selected.
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);

        FrameLayout flPrice = helper.getView(R.id.fl_price);
        EditText edtItemGoodsPrice = helper.getView(R.id.edt_item_goods_price);
        View llGoodsNum = helper.getView(R.id.ll_goods_num);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        // 编辑单的时候 显示已转/已入库数量
        if (fromEditorOrder && item.getConverQty()>0){
            if (isBack){
                tvOutQty.setText("已入库 "+item.getConverQty());
            }else {
                tvOutQty.setText("已转 "+item.getConverQty());
            }
            if (item.getConverQty()>=item.getCount()){
                tvOutQty.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                tvOutQty.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tvOutQty.setVisibility(View.VISIBLE);

        }else {
            // Rows are recycled, so the badge text is cleared and hidden here, or it would keep
            // the previous Sku's value.
            tvOutQty.setText("");
            tvOutQty.setVisibility(View.GONE);
        }
        //编辑单 要显示已退欠
        if (fromEditorOrder && item.getParentReturnQty()>0){
            tvTqNum.setText("已退欠 "+item.getParentReturnQty());
            tvTqNum.setVisibility(View.VISIBLE);
        }else {
            tvTqNum.setText("");
            tvTqNum.setVisibility(View.GONE);
        }

        // Each bind resets the row to display mode: the price edit frame is hidden and the price,
        // count and badge area are shown.
        flPrice.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(item.getCount() + "");

        // A pack multiplier shows as "×3" only when it is above 1; otherwise the label is cleared.
        if (item.getSelectPackNum() > 1) {
            helper.setText(R.id.tv_item_pack_num, "×" + item.getSelectPackNum());
        } else {
            helper.setText(R.id.tv_item_pack_num, "");
        }
        // A non-empty other_price overrides the base price for both the shown price and the edit
        // field, both formatted by Tools.getNumber.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tvPrice.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edtItemGoodsPrice.setText("" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
        } else {
            tvPrice.setText("￥" + Tools.getNumber(item.getPrice()));
            edtItemGoodsPrice.setText("" + Tools.getNumber(item.getPrice()));
        }
        // The tag holds this Sku so the listener acts only while the view is still bound to the
        // same Sku object.
        ivDelGoods.setTag(item);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (!Tools.isFastDoubleClick()) {
                        // In edit mode a row with any converted/stocked-in or returned quantity
                        // cannot be deleted; a toast shows the blocking amount.
                        if (fromEditorOrder){
                            if (item.getConverQty()>0){
                                if (isBack){
                                    ToastUtils.showShort("已入库" + item.getConverQty() + "不能删除");
                                }else {
                                    ToastUtils.showShort("已转" + item.getConverQty() + "不能删除");
                                }
                                return;
                            }
                            if (item.getParentReturnQty()>0){
                                ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                                return;
                            }
                        }
                        // del_def is true when this Sku is the group's only one, so deleting it
                        // removes the whole group through the parent callback instead of removing
                        // just this row.
                        boolean del_def = false;
                        if (groupSelectitem.getSkuList().size() == 1) {
                            del_def = true;
                        }
                        mView.deleteItem(item, groupSelectitem.getId(), del_def,isBack);
                        if (del_def) {
                            mNewOrderItemInterface.deleteItem();
                        } else {
                            // Subtracts this row from the group totals: count 3 at other_price
                            // "12.5" lowers num by 3 and allPrice by 37.5.
                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                            if (StringUtil.isNotEmpty(item.getOther_price())) {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                            } else {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                            }
                            mNewOrderItemInterface.updateNumPrice();
                            remove(helper.getLayoutPosition());
                        }
                        // Called on both paths, after the group or row has been removed.
                        mView.updateAll();

                    }
                }
            }
        });
        llGoodsNum.setTag(item);
        llGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // This is the quantity dialog. In edit mode an empty input is rejected, and 0
                    // is refused while anything is converted, stocked in or partly returned. Otherwise 0 deletes the row and any
                    // other number replaces the count.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickCancel() {
                        }

                        @Override
                        public void onClickSure(String num) {
                            // In edit mode an empty entry is rejected, so only non-edit mode
                            // reaches the empty-input branch below.
                            if (fromEditorOrder){
                                if (!StringUtil.isNotEmpty(num)){
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                                if (Integer.valueOf(num) ==0){
                                    // The empty branch lets a zero converQty fall through to the
                                    // returned-quantity check.
                                    if (item.getConverQty()==0){
                                    }else{
                                        ToastUtils.showShort((isBack ? "已入库" : "已转") + item.getConverQty() + "不能删除");
                                        return;
                                    }
                                    if (item.getParentReturnQty()>0){
                                        ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                                        return;
                                    }
                                }
                            }
                            // Zero entered follows the same removal path as the delete icon.
                            if (StringUtil.isNotEmpty(num) && Integer.valueOf(num) == 0) {
                                boolean del_def = false;
                                if (groupSelectitem.getSkuList().size() == 1) {
                                    del_def = true;
                                }
                                mView.deleteItem(item, groupSelectitem.getId(), del_def,isBack);
                                if (del_def) {
                                    mNewOrderItemInterface.deleteItem();
                                } else {
                                    groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                    if (StringUtil.isNotEmpty(item.getOther_price())) {
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                                    } else {
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                                    }
                                    mNewOrderItemInterface.updateNumPrice();
                                    remove(helper.getLayoutPosition());
                                }
                                mView.updateAll();
                            } else {
                                // Any other value returns the row to display mode and replaces the
                                // count; outside edit mode empty input sets the count to 0 and
                                // keeps the row.
                                flPrice.setVisibility(View.GONE);
                                tvPrice.setVisibility(View.VISIBLE);
                                tvNum.setVisibility(View.VISIBLE);
                                floutNum.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(num)) {
                                    item.setCount(Integer.valueOf(num));
                                    tvNum.setText(item.getCount() + "");
                                } else {
                                    item.setCount(0);
                                    tvNum.setText(0 + "");
                                }
                                // Recolours only when the converted badge is showing, using the
                                // same red/green rule as the bind.
                                if (tvOutQty.getVisibility()==View.VISIBLE){
                                    if (item.getConverQty()>=item.getCount()){
                                        tvOutQty.setTextColor(mContext.getResources().getColor(R.color.red));
                                    }else {
                                        tvOutQty.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                                    }
                                }
                                // Order matters: the view is told the new count, changeXj rebuilds
                                // the group totals from every SKU, and only then is the parent row
                                // asked to redisplay them.
                                mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(), item.getOther_price(), item,isBack);
                                changeXj(groupSelectitem);
                                mNewOrderItemInterface.updateNumPrice();
                                mView.updateAll();
                            }
                        }
                    });
                }
            }
        });
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()){
                    return;
                }
                synchronized (this) {
                    if (v.getTag() == item) {
                        // A count already at zero or below is left unchanged.
                        if (item.getCount() <= 0) {
                            return;
                        }
                        // count is the quantity left after the decrement, scaled by the pack
                        // multiplier; it only tests for reaching zero: count 1 with pack 3 gives
                        // (1-1)*3 = 0.
                        int count = item.getCount() - 1;
                        if (item.getSelectPackNum() > 1) {
                            count = (item.getCount() - 1) * item.getSelectPackNum();
                        }
                        // In edit mode a decrement that would reach zero is refused while any
                        // converted or returned quantity exists.
                        if (fromEditorOrder && count==0 && item.getConverQty()!=0){
                            ToastUtils.showShort((isBack ? "已入库" : "已转") + item.getConverQty() + "不能删除");
                            return;
                        }
                        if (fromEditorOrder && count==0 && item.getParentReturnQty()>0){
                            ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                            return;
                        }
                        // Going from 1 to 0 removes the Sku by the same path as the delete icon.
                        if (item.getCount() == 1) {
                            boolean del_def = false;
                            if (groupSelectitem.getSkuList().size() == 1) {
                                del_def = true;
                            }
                            mView.deleteItem(item, groupSelectitem.getId(), del_def,isBack);
                            if (del_def) {
                                mNewOrderItemInterface.deleteItem();
                            } else {
                                groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                if (StringUtil.isNotEmpty(item.getOther_price())) {
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                                } else {
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                                }
                                mNewOrderItemInterface.updateNumPrice();
                                remove(helper.getLayoutPosition());
                            }
                            mView.updateAll();
                        } else {
                            // The decrement is one unit even when a pack multiplier above 1 is
                            // shown.
                            item.setCount(item.getCount() - 1);
                            tvNum.setText(item.getCount() + "");
                            if (tvOutQty.getVisibility()==View.VISIBLE){
                                if (item.getConverQty()>=item.getCount()){
                                    tvOutQty.setTextColor(mContext.getResources().getColor(R.color.red));
                                }else {
                                    tvOutQty.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                                }
                            }
                            mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(), item.getOther_price(), item,isBack);
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        }
                    }
                }
            }
        });
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Increments by one with no upper limit and no edit-mode checks, then runs the
                    // same notify sequence as the minus button.
                    item.setCount(item.getCount() + 1);
                    tvNum.setText(item.getCount() + "");

                    if (tvOutQty.getVisibility()==View.VISIBLE){
                        if (item.getConverQty()>=item.getCount()){
                            tvOutQty.setTextColor(mContext.getResources().getColor(R.color.red));
                        }else {
                            tvOutQty.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                        }
                    }
                    mView.updateOtherPrice(item.getSkuId(),groupSelectitem.getId(), item.getOther_price(), item,isBack);
                    changeXj(groupSelectitem);
                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();
                }
            }
        });

    }

    /**
     * Rebuilds the group totals from scratch rather than adjusting them: SKUs (count 2, price 10)
     * and (count 1, other_price "15") give num 3 and allPrice 35.
     */
    private void changeXj(SelectGoodItem skuGoodsInfoDto) {
        double allPrice = 0;
        int allNum = 0;
        for (Sku sku : skuGoodsInfoDto.getSkuList()) {
            allNum = allNum + sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice = allPrice + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice = allPrice + sku.getPrice() * sku.getCount();
            }
        }
        skuGoodsInfoDto.setAllPrice(allPrice);
        skuGoodsInfoDto.setNum(allNum);
    }

    interface NewOrderItemInterface {
        void updateNumPrice();

        void deleteItem();
    }
}
