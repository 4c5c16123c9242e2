/*
 * Binds the SKU rows of one grouped goods entry, showing color, size, pack multiplier, price and
 * count, with delete, minus, plus and typed-count controls. Every row shares one SelectGoodItem,
 * whose num and allPrice totals the handlers keep in step. They do this either by subtracting a
 * removed SKU's count and amount or by recomputing from the group's SKU list in changeXj. After
 * each change the owner callback's updateNumPrice or deleteItem runs, then mView.updateAll. When
 * fromEditorOrder is set, a SKU that already has outbound quantity cannot be deleted, and its
 * count (times the pack number) cannot drop below that quantity.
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
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class GoodsBackItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Passed to setGone for tv_item_goods_tui in every row, so true shows that view and false
     * hides it.
     */
    boolean isBack;
    /**
     * Owner callback: updateNumPrice after the group totals change, deleteItem when the group's
     * only SKU is removed.
     */
    BackOrderItemInterface mNewOrderItemInterface;
    /**
     * 控制弹框输入商品数量时
     * true 要判断数量,不能删减少数量小于其出库数量
     * false 不需要判断
     *
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    /**
     * Click handlers read this field when they fire, so a change affects later clicks at once. The
     * outbound label is only set in convert, so it changes only when rows are rebound.
     */
    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Shared by every row. Its isSelect decides whether delete icons show, its SKU list size
     * decides whether a removal empties the group, and its num and allPrice are the totals the
     * handlers update.
     */
    SelectGoodItem groupSelectitem;

    /**
     * Receives deleteItem, updateOtherPrice and updateAll from the row handlers.
     */
    private IGoodsBackInterface.IGoodsBackView mView;

    public GoodsBackItemAdapter(List<Sku> data,
                                SelectGoodItem groupSelectitem,
                                IGoodsBackInterface.IGoodsBackView mView,
                                BackOrderItemInterface mNewOrderItemInterface,
                                boolean isBack) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
        helper.setGone(R.id.tv_item_goods_tui, isBack);

        helper.setText(R.id.tv_item_goods_color, item.getColorName())
                .setText(R.id.tv_item_goods_size, item.getSizeName());

        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvOutNum = helper.getView(R.id.tv_out_num);
        TextView tvPrice = helper.getView(R.id.tv_item_goods_price);
        TextView tvNum = helper.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = helper.getView(R.id.iv_del_goods);
        // Delete icons show only while the group is selected.
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        FrameLayout flPrice = helper.getView(R.id.fl_price);
        EditText edtItemGoodsPrice = helper.getView(R.id.edt_item_goods_price);
        View llGoodsNum = helper.getView(R.id.ll_goods_num);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        // The label shows only in editor mode with a positive outbound quantity. It is red once
        // outQty reaches the count (outQty 5, count 5) and green below it (outQty 3, count 5). The
        // else branch clears it because holders are recycled.
        if (fromEditorOrder && item.getOutQty() > 0) {
            tvOutNum.setText("已出库 " + item.getOutQty());
            if (item.getOutQty() >= item.getCount()) {
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                tvOutNum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tvOutNum.setVisibility(View.VISIBLE);
        } else {
            tvOutNum.setText("");
            tvOutNum.setVisibility(View.GONE);
        }
        // A pack count of 3 shows "×3". A count of 1 or less clears the text, so a recycled row
        // does not keep an old multiplier.
        if (item.getSelectPackNum() > 1) {
            helper.setText(R.id.tv_item_pack_num, "×" + item.getSelectPackNum());
        } else {
            helper.setText(R.id.tv_item_pack_num, "");
        }

        // Every bind resets to display mode: the price editor frame is hidden and the price, count
        // and outbound views are shown.
        flPrice.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(item.getCount() + "");
        // A non-empty other_price overrides the base price in both the label and the edit field,
        // as in changeXj and the delete handlers.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tvPrice.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edtItemGoodsPrice.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tvPrice.setText("￥" + Tools.getNumber(item.getPrice()));
            edtItemGoodsPrice.setText(Tools.getNumber(item.getPrice()) + "");
        }

        // Each handler checks that the clicked view's tag is this same Sku instance (reference
        // equality) before acting.
        ivDelGoods.setTag(item);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped by Tools.isFastDoubleClick.
                if (view.getTag() == item && !Tools.isFastDoubleClick()) {
                    // In editor mode, any outbound quantity blocks deletion outright.
                    if (fromEditorOrder && item.getOutQty() > 0) {
                        ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                        return;
                    }
                    // With exactly one SKU the owner's deleteItem handles the group, and the
                    // totals and row are left alone. Otherwise count times the effective price is
                    // subtracted: count 3 at other_price "10" takes 3 off num and 30 off allPrice.
                    boolean lastItem = groupSelectitem.getSkuList().size() == 1;
                    mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                    if (lastItem) {
                        mNewOrderItemInterface.deleteItem();
                    } else {
                        groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                        if (StringUtil.isNotEmpty(item.getOther_price())) {//有价格
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                        } else {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                        }
                        mNewOrderItemInterface.updateNumPrice();
                        // Uses the holder's layout position at click time, not the position from
                        // bind time.
                        remove(helper.getLayoutPosition());
                    }
                    // Runs after both the last-item and partial-removal branches.
                    mView.updateAll();
                }
            }
        });

        llGoodsNum.setTag(item);
        llGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    // Opens a count-entry dialog. All count changes and the zero-means-delete case
                    // are handled in onClickSure with the typed text.
                    DialogUtil.changePrice(mContext,
                            "商品数量",
                            "请输入数量",
                            "",
                            "取消",
                            "确定",
                            true,
                            false,
                            false,
                            new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickSure(String txt) {
                                    // Only in editor mode is empty text rejected and the entered
                                    // count multiplied by the pack number and checked against
                                    // outQty. Text "2" with pack 3 gives 6, which is rejected when
                                    // outQty is 7.
                                    if (fromEditorOrder) {
                                        if (!StringUtil.isNotEmpty(txt)) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                        int skuBuyNum = Integer.valueOf(txt);
                                        if (item.getSelectPackNum() > 1) {
                                            skuBuyNum *= item.getSelectPackNum();
                                        }
                                        if (skuBuyNum < item.getOutQty()) {
                                            ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                                            return;
                                        }

                                    }
                                    // Entering 0 removes the SKU the same way the delete icon
                                    // does. In editor mode this is reached only when outQty is 0,
                                    // since 0 is below any positive outQty and the check above
                                    // returns first.
                                    if (StringUtil.isNotEmpty(txt) && Integer.valueOf(txt) == 0) {
                                        boolean lastItem = groupSelectitem.getSkuList().size() == 1;
                                        mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                                        if (lastItem) {
                                            mNewOrderItemInterface.deleteItem();
                                        } else {
                                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                                            if (StringUtil.isNotEmpty(item.getOther_price())) {//有价格
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                                            } else {
                                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                                            }
                                            mNewOrderItemInterface.updateNumPrice();
                                            remove(helper.getLayoutPosition());
                                        }
                                        mView.updateAll();
                                    } else {
                                        // Outside editor mode empty text is accepted and sets the
                                        // count to 0, keeping the row instead of deleting it.
                                        flPrice.setVisibility(View.GONE);
                                        tvPrice.setVisibility(View.VISIBLE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotEmpty(txt)) {
                                            item.setCount(Integer.valueOf(txt));
                                            tvNum.setText(item.getCount() + "");
                                        } else {
                                            item.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        // After a count change mView gets updateOtherPrice,
                                        // changeXj recomputes the group totals from the full SKU
                                        // list, and then the owner and the view refresh, in that
                                        // order.
                                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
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
            public void onClick(View view) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Acts only on a positive count, after the fast-double-click guard above.
                if (view.getTag() == item && item.getCount() > 0) {
                    // The pack number is at least 1, and the new count is checked in units. With
                    // count 4, pack 2 and outQty 7, (4−1)×2 = 6 < 7, so the decrement is refused.
                    int packNum = item.getSelectPackNum() > 1 ? item.getSelectPackNum() : 1;
                    if (fromEditorOrder && (item.getCount() - 1) * packNum < item.getOutQty()) {
                        ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                        return;
                    }
                    // Decrementing from 1 removes the SKU rather than leaving a row with count 0.
                    if (item.getCount() == 1) {
                        boolean lastItem = groupSelectitem.getSkuList().size() == 1;
                        mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                        if (lastItem) {
                            mNewOrderItemInterface.deleteItem();
                        } else {
                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                            if (StringUtil.isNotEmpty(item.getOther_price())) {//有价格
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                            } else {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                            }
                            mNewOrderItemInterface.updateNumPrice();
                            remove(helper.getLayoutPosition());
                        }
                        mView.updateAll();
                    } else {
                        // Same update order as a typed count: updateOtherPrice, changeXj,
                        // updateNumPrice, updateAll.
                        item.setCount(item.getCount() - 1);
                        tvNum.setText(item.getCount() + "");
                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                        changeXj(groupSelectitem);
                        mNewOrderItemInterface.updateNumPrice();
                        mView.updateAll();
                    }
                }
            }
        });
        ivAdd.setTag(item);
        // Adds one per tap with no upper limit and no fast-double-click guard.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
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
     * 修改小计
     */
    private void changeXj(SelectGoodItem back) {
        // Rebuilds both totals from scratch instead of adjusting them. Each SKU uses its
        // other_price when non-empty, otherwise its price. Counts 2 at price 10 and 1 at
        // other_price "15" give num 3 and allPrice 35. An empty list gives 0 and 0.0.
        double all = 0.0;
        int num = 0;
        for (Sku skuItem : back.getSkuList()) {
            num = num + skuItem.getCount();
            if (StringUtil.isNotEmpty(skuItem.getOther_price())) {
                all = all + StringUtil.doubleValueOf(skuItem.getOther_price()) * skuItem.getCount();
            } else {
                all = all + skuItem.getPrice() * skuItem.getCount();
            }
        }
        back.setAllPrice(all);
        back.setNum(num);
    }

    /**
     * Implemented by the owner of this adapter so it can refresh its own totals or drop the whole
     * group.
     */
    interface BackOrderItemInterface {
        void updateNumPrice();

        void deleteItem();
    }
}
