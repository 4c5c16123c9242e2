/*
 * Binds each SKU of one group as a row showing color, size and count, with controls to delete the
 * SKU, type a new count, or step it down or up. Count changes write to the Sku, call the view's
 * updateOtherPrice, recompute the shared group item's total quantity and price in changeXj, then
 * call the group callback and the view's updateAll. Deletions tell the view first, then either
 * hand the whole group to the callback when it was the only SKU, or subtract this SKU's share from
 * the group and remove the row. With fromEditorOrder set, rows show the already-shipped quantity,
 * and the code refuses to delete a shipped SKU or set its count below the shipped amount.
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
import link.kuaishou.p.mine.stock.IInputStockInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class InputStockItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Parent group shared with the group adapter; its select flag drives the delete icons and its
     * num and allPrice are kept in step with every row change.
     */
    SelectGoodItem groupSelectitem;
    private IInputStockInterface.IInputStockView mView;
    /**
     * Link back to the group row; updateNumPrice is called after group totals change and
     * deleteItem when the group's only SKU goes.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;
    /**
     * Turns on the shipped-quantity label and the checks that keep counts at or above outQty.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    public InputStockItemAdapter(List<Sku> list, SelectGoodItem selectGoodItem, IInputStockInterface.IInputStockView view, NewOrderItemAdapter.NewOrderItemInterface newOrderItemInterface) {
        super(R.layout.order_select_goods_sku_item, list);
        this.mView = view;
        groupSelectitem = selectGoodItem;
        this.mNewOrderItemInterface = newOrderItemInterface;
    }

    @Override
    protected void convert(BaseViewHolder holder, Sku item) {
        holder.setText(R.id.tv_item_goods_color, item.getColorName()).setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum=holder.getView(R.id.fl_out_num);
        TextView tvOutNum=holder.getView(R.id.tv_out_num);
        TextView tvPrice = holder.getView(R.id.tv_item_goods_price);
        TextView tvNum = holder.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = holder.getView(R.id.iv_del_goods);

        // Delete icons appear only while the parent group is in select mode.
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        FrameLayout flPrice = holder.getView(R.id.fl_price);
        EditText edtPrice = holder.getView(R.id.edt_item_goods_price);
        View llGoodsNum = holder.getView(R.id.ll_goods_num);
        ImageView ivCut = holder.getView(R.id.iv_cut);
        ImageView ivAdd = holder.getView(R.id.iv_add);
        // Shipped label shows only in editor mode with outQty above 0; red when fully shipped,
        // e.g. count 5 and outQty 5, green when outQty is 2.
        if (fromEditorOrder&&item.getOutQty()>0){
            tvOutNum.setText("已出库 "+item.getOutQty());
            if (item.getOutQty()>=item.getCount()){
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tvOutNum.setVisibility(View.VISIBLE);
        }else {
            // The else branch clears the text too, because rows are recycled and may still hold an
            // earlier SKU's label.
            tvOutNum.setText("");
            tvOutNum.setVisibility(View.GONE);
        }
        // Price controls are always hidden and the count views shown; the typed-count path sets
        // the same state again.
        flPrice.setVisibility(View.GONE);

        tvPrice.setVisibility(View.GONE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);

        tvNum.setText("" + item.getCount());
        ivDelGoods.setTag(item);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    // The whole delete is skipped when Tools.isFastDoubleClick() reports true.
                    if (!Tools.isFastDoubleClick()) {
                        if (fromEditorOrder&&item.getOutQty()>0){
                            ToastUtils.showShort("已出库"+item.getOutQty()+"不能删除");
                            return;
                        }

                        // Computed before anything is removed; the view is told first, then either
                        // the group callback takes over or the group totals are adjusted here.
                        boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                        mView.deleteItem(item, groupSelectitem.getId(), isLastSku);
                        if (isLastSku) {
                            mNewOrderItemInterface.deleteItem();
                        } else {
                            // Subtracts this SKU's count and count times unit price, where unit
                            // price is other_price when non-empty and price otherwise; e.g. count
                            // 3 with other_price "12.5" lowers num by 3 and allPrice by 37.5.
                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                            if (StringUtil.isNotEmpty(item.getOther_price())) {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                            } else {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                            }
                            // Runs before the row is removed so the group row reads the reduced
                            // num; if it is now 0 the group row removes itself.
                            mNewOrderItemInterface.updateNumPrice();

                            // Uses the holder's current layout position because earlier removals
                            // may have shifted this row.
                            remove(holder.getLayoutPosition());
                        }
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
                    // Opens an input dialog for a new count; every outcome is handled in
                    // onClickSure.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false
                            , false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickSure(String value) {

                                    // Non-empty input must parse as an int or the dialog result is
                                    // dropped with a toast; empty input continues.
                                    if (StringUtil.isNotEmpty(value)) {
                                        try {
                                            Integer.valueOf(value);
                                        } catch (NumberFormatException e) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                    }
                                    // In editor mode empty input is refused and so is a count
                                    // below outQty; e.g. with outQty 2, entering 1 is refused and
                                    // 2 is accepted.
                                    if (fromEditorOrder){
                                        if (!StringUtil.isNotEmpty(value)) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                        int count=Integer.valueOf(value);
                                        if (count<item.getOutQty()){
                                            ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                                            return;
                                        }
                                    }
                                    // Typing 0 follows the same removal sequence as the delete
                                    // icon.
                                    if (StringUtil.isNotEmpty(value) && Integer.valueOf(value) == 0) {
                                        boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                                        mView.deleteItem(item, groupSelectitem.getId(), isLastSku);

                                        if (isLastSku) {
                                            mNewOrderItemInterface.deleteItem();
                                        } else {
                                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                            if (StringUtil.isNotEmpty(item.getOther_price())) {
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                                            } else {
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                                            }
                                            mNewOrderItemInterface.updateNumPrice();

                                            remove(holder.getLayoutPosition());
                                        }
                                        mView.updateAll();
                                    } else {
                                        // Resets the same visibility as the bind does before
                                        // showing the new count.
                                        flPrice.setVisibility(View.GONE);

                                        tvPrice.setVisibility(View.GONE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotEmpty(value)) {
                                            item.setCount(Integer.valueOf(value));
                                            tvNum.setText("" + item.getCount());
                                        } else {
                                            // Outside editor mode empty input sets the count to 0
                                            // but keeps the row, unlike typing 0, which removes
                                            // it.
                                            item.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        // The view gets the SKU id, group id, current other_price
                                        // and the Sku itself after the count is set.
                                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                                        // changeXj must run before updateNumPrice, because the
                                        // group row reads the recomputed num.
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

        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The minus button does nothing at count 0.
                    if (item.getCount() > 0) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        // In editor mode stepping down stops at outQty; e.g. count 3 with outQty 3
                        // is refused, count 4 goes to 3.
                        if (fromEditorOrder && item.getCount() <= item.getOutQty()) {
                            ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                            return;
                        }
                        // Locks on the anonymous click listener, the this of this scope.
                        synchronized (this) {

                            // Stepping down from 1 deletes the SKU rather than leaving a zero row;
                            // the group loses that 1 unit and its price.
                            if (item.getCount() == 1) {
                                boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                                mView.deleteItem(item, groupSelectitem.getId(), isLastSku);
                                if (isLastSku) {
                                    mNewOrderItemInterface.deleteItem();
                                } else {
                                    groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                    if (StringUtil.isNotEmpty(item.getOther_price())) {
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                                    } else {
                                        groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                                    }
                                    mNewOrderItemInterface.updateNumPrice();

                                    remove(holder.getLayoutPosition());
                                }
                                mView.updateAll();
                            } else {

                                // Otherwise decrements by one and follows the same update order as
                                // a typed count.
                                item.setCount(item.getCount() - 1);
                                tvNum.setText("" + item.getCount());
                                mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                                changeXj(groupSelectitem);

                                mNewOrderItemInterface.updateNumPrice();
                                mView.updateAll();
                            }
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
                    // Increments and follows the same update order as minus; no editor-mode check
                    // is needed because a rise cannot go below outQty.
                    item.setCount(item.getCount() + 1);
                    tvNum.setText("" + item.getCount());
                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                    changeXj(groupSelectitem);

                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();
                }
            }
        });


    }

    /**
     * Rebuilds the group's num and allPrice from scratch over every SKU; e.g. (count 2,
     * other_price "", price 10) and (count 1, other_price "15") give num 3 and allPrice 35, and an
     * empty list gives 0 and 0.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        List<Sku> list = selectGoodItem.getSkuList();
        int num = 0;
        double price = 0;
        for (Sku sku : list) {
            num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                price += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                price += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(price);
        selectGoodItem.setNum(num);
    }

    /**
     * Package-private callback with the same two methods as the
     * NewOrderItemAdapter.NewOrderItemInterface that the constructor accepts.
     */
    interface NewOrderItemInterface {
        void deleteItem();  /*删除当前选择的子项*/

        /**
         * Called after the group's num and allPrice have changed, so the group row can refresh or
         * remove itself.
         */
        void updateNumPrice();
    }

}
