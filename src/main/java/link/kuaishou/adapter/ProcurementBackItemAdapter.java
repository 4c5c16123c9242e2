/*
 * Shows the SKU rows of one goods group in a procurement return order and lets the user delete a
 * row or change its quantity with minus, plus or a number dialog. Every change mutates the shared
 * Sku and the group's SelectGoodItem totals, reports to the IProcureBackView through deleteItem or
 * updateOtherPrice followed by updateAll, and calls the parent's NewOrderItemInterface so it can
 * redraw the group's count and subtotal or drop the group. When fromEditorOrder is set, a SKU's
 * shipped quantity (getOutQty) blocks deleting it and lowering its count below that quantity. A
 * SKU's unit price is its other_price string when non-empty, else getPrice.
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
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class ProcurementBackItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Group that owns the SKUs shown here; its skuList size decides whether a deletion empties the
     * group, and its num and allPrice totals are kept in step with row edits.
     */
    SelectGoodItem groupSelectitem;
    /**
     * Told about each deletion and count change, then asked to refresh everything through
     * updateAll.
     */
    private IProcureBackInterface.IProcureBackView mView;
    /**
     * Parent-row callback: deleteItem removes the whole group, updateNumPrice redraws the group's
     * count and subtotal.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;

    /**
     * When true, shipped quantities restrict deletion and lowering of counts; convert reads it on
     * each bind, so it must be set before rows are bound.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * All rows share one group, one view and one parent callback.
     */
    public ProcurementBackItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem,
                                      IProcureBackInterface.IProcureBackView mView, NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
    }

    /**
     * Resets visibility, text, tags and listeners on each bind, so a recycled row reflects only
     * the current Sku.
     */
    @Override
    protected void convert(BaseViewHolder helper, final Sku item) {
        helper.setText(R.id.tv_item_goods_color, item.getColorName()).
                setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvOutNum = helper.getView(R.id.tv_out_num);
        final TextView tvPrice = helper.getView(R.id.tv_item_goods_price);
        TextView tvNum = helper.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = helper.getView(R.id.iv_del_goods);
        // The delete icon shows only while the group's select flag is on; toggling that flag and
        // redrawing the list shows or hides it on every row.
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        final FrameLayout flPrice = helper.getView(R.id.fl_price);
        final EditText edtPrice = helper.getView(R.id.edt_item_goods_price);
        final View llGoodsNum = helper.getView(R.id.ll_goods_num);
        final ImageView ivCut = helper.getView(R.id.iv_cut);
        final ImageView ivAdd = helper.getView(R.id.iv_add);
        // In edit mode a shipped SKU shows its shipped count: red once the shipped quantity
        // reaches the ordered count (5 shipped of 5), green while some remain (3 shipped of 5).
        if(fromEditorOrder && item.getOutQty()>0){
            tvOutNum.setText("已出库 " +item.getOutQty());
            if(item.getOutQty() >= item.getCount()){
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tvOutNum.setVisibility(View.VISIBLE);
        }else {
            tvOutNum.setText("");
            tvOutNum.setVisibility(View.GONE);
        }
        // The price-edit frame stays hidden; price and count are shown as plain text and changed
        // only through the controls below.
        flPrice.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(item.getCount() + "");
        // Same unit-price rule as changeXj: other_price overrides getPrice when present, and both
        // the label and the hidden edit field go through Tools.getNumber.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tvPrice.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edtPrice.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tvPrice.setText("￥" + Tools.getNumber(item.getPrice()));
            edtPrice.setText(Tools.getNumber(item.getPrice()) + "");
        }

        // The tag is the same Sku the listener captures, and the click acts only when that
        // reference matches.
        ivDelGoods.setTag(item);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps reported by Tools.isFastDoubleClick are dropped, so one
                // deletion is not run twice.
                if (v.getTag() == item && !Tools.isFastDoubleClick()) {
                    //编辑单据时已出库的商品不能删除
                    if (fromEditorOrder && item.getOutQty() > 0) {
                        ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                        return;
                    }

                    // A group with a single SKU is removed as a whole instead of leaving an empty
                    // header.
                    int size = groupSelectitem.getSkuList().size();

                    boolean last = (size == 1);

                    // The presenter hears of the deletion before any local state changes, with
                    // last telling it whether the group goes too.
                    mView.deleteItem(item, groupSelectitem.getId(), last);

                    if (last) {
                        mNewOrderItemInterface.deleteItem();
                    } else {
                        // Subtracts this row from the group totals instead of recomputing them:
                        // deleting count 2 at unit price 10 from num 5, allPrice 50 leaves num 3,
                        // allPrice 30.
                        groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                        if (StringUtil.isNotEmpty(item.getOther_price())) {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * Double.valueOf(item.getOther_price())));
                        } else {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * item.getPrice()));
                        }
                        mNewOrderItemInterface.updateNumPrice();
                        // Removes by the holder's current layout position, which stays correct
                        // after earlier removals have shifted rows.
                        remove(helper.getLayoutPosition());
                    }

                    // Runs on both branches, so order-wide totals refresh after any deletion.
                    mView.updateAll();
                }


            }
        });


        llGoodsNum.setTag(item);
        llGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    // Opens a number-entry dialog; only the confirm callback acts, and cancelling
                    // leaves the count unchanged.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true,
                            false, false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickSure(String str) {

                                    // In edit mode an empty entry is refused, and so is a number
                                    // below the shipped quantity: with 3 shipped, entering 2 shows
                                    // a toast and keeps the old count.
                                    if (fromEditorOrder) {
                                        if (!StringUtil.isNotEmpty(str)) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                        if (Integer.valueOf(str) < item.getOutQty()) {
                                            ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                                            return;
                                        }
                                    }
                                    // Entering 0 deletes the SKU by the same steps as the delete
                                    // icon, including dropping the group when this is its last
                                    // SKU.
                                    if (StringUtil.isNotEmpty(str) && Integer.valueOf(str) == 0) {
                                        // 数量输入为0，删除当前商品，如果是最后一个商品，则删除当前组

                                        int size = groupSelectitem.getSkuList().size();

                                        boolean last = (size == 1);

                                        mView.deleteItem(item, groupSelectitem.getId(), last);

                                        if (last) {
                                            mNewOrderItemInterface.deleteItem();
                                        } else {
                                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                            if (StringUtil.isNotEmpty(item.getOther_price())) {
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * Double.valueOf(item.getOther_price())));
                                            } else {
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * item.getPrice()));
                                            }
                                            mNewOrderItemInterface.updateNumPrice();
                                            remove(helper.getLayoutPosition());
                                        }

                                        mView.updateAll();
                                    } else {
                                        // Resets the row to its plain-text layout before showing
                                        // the new count.
                                        flPrice.setVisibility(View.GONE);
                                        tvPrice.setVisibility(View.VISIBLE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotEmpty(str)) {
                                            item.setCount(Integer.valueOf(str));
                                            tvNum.setText(item.getCount() + "");
                                        } else {
                                            // Reached only outside edit mode: an empty entry sets
                                            // the count to 0 but keeps the row.
                                            item.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        // The presenter receives the edited Sku with its skuId,
                                        // group id and other_price before the group totals are
                                        // recomputed.
                                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                                        // Recomputes the group totals from every SKU instead of
                                        // adjusting by the difference, then lets the parent and
                                        // the presenter redraw.
                                        changeXj(groupSelectitem);
                                        mNewOrderItemInterface.updateNumPrice();
                                        mView.updateAll();
                                    }
                                }
                            });
                }
            }
        });


        //商品数量减1
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked before the tag, so a rapid second tap never lowers the count twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                if (v.getTag() == item) {

                    // In edit mode the count cannot go below the shipped quantity: count 3 with 3
                    // shipped is refused, while count 4 drops to 3.
                    if (fromEditorOrder && item.getOutQty() > 0 && item.getCount() <= item.getOutQty()) {
                        ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                        return;
                    }

                    // A count of 0 does nothing; a count of 1 removes the SKU instead of leaving a
                    // zero row.
                    if (item.getCount() > 0) {
                        if (item.getCount() == 1) {
                            // 数量为1时删除当前商品，并更新总价和总数

                            int size = groupSelectitem.getSkuList().size();

                            boolean last = (size == 1);

                            mView.deleteItem(item, groupSelectitem.getId(), last);

                            if (last) {
                                mNewOrderItemInterface.deleteItem();
                            } else {
                                groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                if (StringUtil.isNotEmpty(item.getOther_price())) {
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * Double.valueOf(item.getOther_price())));
                                } else {
                                    groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * item.getPrice()));
                                }
                                mNewOrderItemInterface.updateNumPrice();
                                remove(helper.getLayoutPosition());
                            }

                            mView.updateAll();
                        } else {
                            //减1
                            item.setCount(item.getCount() - 1);
                            // The label is updated in place without rebinding; the presenter,
                            // group totals and parent follow in the same order as a dialog edit.
                            tvNum.setText(item.getCount() + "");
                            mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        }
                    }
                }
            }
        });


        //商品数量加1
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    // Adds one, then reports the change in the same order as the minus button:
                    // presenter, group totals, parent, full refresh.
                    item.setCount(item.getCount() + 1);
                    tvNum.setText(item.getCount() + "");

                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);

                    changeXj(groupSelectitem);
                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();

                }
            }
        });

    }

    /**
     * Rebuilds the group's num and allPrice from all its SKUs, using other_price when non-empty
     * and getPrice otherwise. Example: SKUs (count 2, other_price "12.5") and (count 3, price 10)
     * give num 5 and allPrice 25 + 30 = 55. An empty skuList gives 0 and 0.
     */
    private void changeXj(SelectGoodItem groupSelectitem) {
        int num = 0;
        double price = 0;
        for (Sku sku : groupSelectitem.getSkuList()) {
            num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                price = price + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                price = price + sku.getPrice() * sku.getCount();
            }
        }
        groupSelectitem.setAllPrice(price);
        groupSelectitem.setNum(num);
    }

    interface NewOrderItemInterface {

        void deleteItem();

        void updateNumPrice();

    }

}
