/*
 * Binds each Sku of one selected goods group to a row showing colour, size, unit price, count and
 * pack multiplier, and lets the user delete the row, type a new count, or step the count down or
 * up. Every change edits the Sku in place, then adjusts or recomputes the quantity and amount
 * totals kept on the shared SelectGoodItem. It then notifies the host row through
 * NewOrderItemInterface and the order screen through IAddSaleOrderView, always ending with
 * updateAll. When an existing order is being edited, quantities already moved in or out of stock,
 * or already returned as owed, block deletion and set a floor on the count.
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
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class NewOrderItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    /**
     * Group that owns the rows; its skuList size decides whether removing a row removes the whole
     * group, and changeXj sums over that list rather than over this adapter's data.
     */
    SelectGoodItem groupSelectitem;
    private IAddSaleOrderInterface.IAddSaleOrderView mView;
    /**
     * Read at bind time and inside every click handler, so it must be set before rows are bound;
     * it stays false unless the setter is called.
     */
    boolean fromEditorOrder;// 是否来自于编辑订单
    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }
    /**
     * isBack selects inbound ("入库") texts and rules instead of outbound ("出库") ones in every badge
     * and toast.
     */
    public NewOrderItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem, IAddSaleOrderInterface.IAddSaleOrderView mView, NewOrderItemInterface mNewOrderItemInterface, boolean isBack) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
        this.isBack = isBack;
    }
    NewOrderItemInterface mNewOrderItemInterface;
    boolean isBack;// 是否是入库页面


    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
        // Visibility of tv_item_goods_tui follows isBack for every row.
        helper.setGone(R.id.tv_item_goods_tui, isBack);
        helper.setText(R.id.tv_item_goods_color, item.getColorName()).setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvouynum = helper.getView(R.id.tv_out_num);
        TextView tvreturn = helper.getView(R.id.tv_tq_num);
        TextView tv_item_goods_price = helper.getView(R.id.tv_item_goods_price);
        TextView tv_item_goods_num = helper.getView(R.id.tv_item_goods_num);
        ImageView iv_del_goods = helper.getView(R.id.iv_del_goods);
        // The delete icon is shown only while the group is selected, so row deletion is only
        // reachable in that state.
        iv_del_goods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        FrameLayout flPrice = helper.getView(R.id.fl_price);
        EditText edtGoodsPrice = helper.getView(R.id.edt_item_goods_price);
        View ll_goods_num = helper.getView(R.id.ll_goods_num);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        // Badge example: outQty 12, count 5, pack 3 gives 12 < 15, so green; outQty 15 or more
        // turns it red. Math.max keeps a pack of 0 from zeroing the target.
        if (fromEditorOrder && item.getOutQty() > 0) {
            if (isBack) {
                tvouynum.setText("已入库 " + item.getOutQty());
            } else {
                tvouynum.setText("已出库 " + item.getOutQty());
            }
            if (item.getOutQty() >= item.getCount() * Math.max(1, item.getSelectPackNum())) {
                tvouynum.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                tvouynum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tvouynum.setVisibility(View.VISIBLE);
        } else {
            tvouynum.setText("");
            tvouynum.setVisibility(View.GONE);

        }

        // The returned-as-owed badge appears only in edit mode and only when that quantity is
        // positive.
        if (fromEditorOrder && item.getParentReturnQty() > 0) {
            tvreturn.setText("已退欠 " + item.getParentReturnQty());
            tvreturn.setVisibility(View.VISIBLE);
        } else {
            tvreturn.setText("");
            tvreturn.setVisibility(View.GONE);

        }
        // Visibility is reset on every bind because row views are recycled and the handlers below
        // change it.
        flPrice.setVisibility(View.GONE);
        tv_item_goods_price.setVisibility(View.VISIBLE);
        tv_item_goods_num.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tv_item_goods_num.setText(item.getCount() + "");
        if (item.getSelectPackNum() > 1) {
            helper.setText(R.id.tv_item_pack_num, "×" + item.getSelectPackNum());
        } else {
            helper.setText(R.id.tv_item_pack_num, "");
        }
        // A non-empty other_price replaces the base price for display, in the edit field and in
        // every total.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tv_item_goods_price.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edtGoodsPrice.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tv_item_goods_price.setText("￥" + Tools.getNumber(item.getPrice()));
            edtGoodsPrice.setText(Tools.getNumber(item.getPrice()) + "");
        }

        // Each handler compares the view's tag with the captured item by identity. A recycled view
        // keeps a stale listener only until it is rebound and retagged, and the check makes that
        // stale listener do nothing.
        iv_del_goods.setTag(item);
        iv_del_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    if (!Tools.isFastDoubleClick()) {
                        // In edit mode a row with any stock movement or returned quantity cannot
                        // be deleted, and the toast shows the blocking quantity.
                        if (fromEditorOrder) {
                            if (item.getOutQty() > 0) {
                                if (isBack) {
                                    ToastUtils.showShort("已入库" + item.getOutQty() + "不能删除");
                                } else {
                                    ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                                }
                                return;
                            }
                            if (item.getParentReturnQty() > 0) {
                                ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                                return;
                            }
                        }
                        // If this Sku is the group's only entry, the host removes the whole group;
                        // otherwise only this row goes and the group totals are reduced by this
                        // Sku's share.
                        boolean isLastOfGroup = (groupSelectitem.getSkuList().size() == 1);
                        mView.deleteItem(item, groupSelectitem.getId(), isLastOfGroup, isBack,groupSelectitem.getOrderId());
                        if (isLastOfGroup) {
                            mNewOrderItemInterface.deleteItem();
                        } else {
                            // Example: group num 10 and amount 100, Sku count 4 at unit price 5,
                            // gives num 6 and amount 80 before updateNumPrice refreshes the group
                            // display.
                            groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                            if (StringUtil.isNotEmpty(item.getOther_price())) {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * Double.valueOf(item.getOther_price()));
                            } else {
                                groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - item.getCount() * item.getPrice());
                            }
                            mNewOrderItemInterface.updateNumPrice();
                            // The current layout position is used, not the position at bind time,
                            // because earlier removals shift rows.
                            remove(helper.getLayoutPosition());
                        }
                        mView.updateAll();
                    }
                }
            }
        });

        View.OnClickListener listener;
        ll_goods_num.setTag(item);
        ll_goods_num.setOnClickListener(listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    // The dialog returns the raw typed text; all validation happens in
                    // onClickSure.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickCancel() {
                        }

                        @Override
                        public void onClickSure(String number) {
                            // Non-empty input that does not parse as an int is rejected here.
                            // Empty input passes on to the later checks.
                            if (StringUtil.isNotEmpty(number)) {
                                try {
                                    Integer.valueOf(number);
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                            }
                            // Edit mode rejects empty input and enforces a floor. The typed count
                            // times the pack (when above 1) must reach outQty + parentReturnQty.
                            // Example: 4 typed, pack 3 gives 12, while 10 out plus 3 returned
                            // gives 13, so it is refused.
                            if (fromEditorOrder) {
                                if (!StringUtil.isNotEmpty(number)) {
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                                int scaledQty = Integer.valueOf(number);
                                if (item.getSelectPackNum() > 1) {
                                    scaledQty = scaledQty * item.getSelectPackNum();
                                }
                                if (scaledQty < item.getOutQty() + item.getParentReturnQty()) {
                                    if (isBack) {
                                        ToastUtils.showShort("数量不能小于已入库数量，如需要修改请先撤销入库单");
                                    } else {
                                        ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                    }
                                    return;
                                }
                            }
                            // Empty input (possible only outside edit mode) or any non-zero value
                            // updates the count, and empty becomes 0. An exact 0 falls to the else
                            // branch, which deletes the row like the delete icon.
                            if (!StringUtil.isNotEmpty(number)
                                    || Integer.valueOf(number) != 0) {
                                flPrice.setVisibility(View.GONE);
                                tv_item_goods_price.setVisibility(View.VISIBLE);
                                tv_item_goods_num.setVisibility(View.VISIBLE);
                                floutNum.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(number)) {
                                    item.setCount(Integer.valueOf(number));
                                    tv_item_goods_num.setText(item.getCount() + "");
                                } else {
                                    item.setCount(0);
                                    tv_item_goods_num.setText("0");
                                }
                                // The badge is recoloured only when it is shown, using the same
                                // red/green threshold as at bind time.
                                if (tvouynum.getVisibility() == View.VISIBLE) {
                                    if (item.getOutQty() >= item.getCount() * Math.max(1, item.getSelectPackNum())) {
                                        tvouynum.setTextColor(mContext.getResources().getColor(R.color.red));
                                    } else {
                                        tvouynum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                                    }
                                }
                                // Order matters: the screen is told about the new count first,
                                // changeXj then rebuilds the group totals, and updateNumPrice and
                                // updateAll read those totals.
                                mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack,groupSelectitem.getOrderId());
                                changeXj(groupSelectitem);
                                mNewOrderItemInterface.updateNumPrice();
                                mView.updateAll();
                            } else {
                                boolean isLastOfGroup = (groupSelectitem.getSkuList().size() == 1);
                                mView.deleteItem(item, groupSelectitem.getId(), isLastOfGroup, isBack,groupSelectitem.getOrderId());
                                if (isLastOfGroup) {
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
                            }
                        }
                    });
                }
            }
        });

        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before any count change.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                synchronized (this) {
                    // The count > 0 guard stops a decrement below zero.
                    if (view.getTag() == item && item.getCount() > 0) {
                        // The floor uses the count after the decrement. Example: count 5, pack 2
                        // gives 8, while 6 out plus 3 returned gives 9, so it is refused. In edit
                        // mode a count of 1 gives 0, so the removal below happens only when
                        // nothing has moved or been returned.
                        int scaledQty = item.getCount() - 1;
                        if (item.getSelectPackNum() > 1) {
                            scaledQty = scaledQty * item.getSelectPackNum();
                        }
                        if (fromEditorOrder && scaledQty < item.getOutQty() + item.getParentReturnQty()) {
                            if (isBack) {
                                ToastUtils.showShort("数量不能小于已入库，如需要修改请先撤销入库单");
                            } else {
                                ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                            }
                            return;
                        }
                        // Decrementing a count of 1 removes the row, or the whole group if it is
                        // the last Sku, rather than leaving a zero row.
                        if (item.getCount() == 1) {
                            boolean isLastOfGroup = (groupSelectitem.getSkuList().size() == 1);
                            mView.deleteItem(item, groupSelectitem.getId(), isLastOfGroup, isBack,groupSelectitem.getOrderId());
                            if (isLastOfGroup) {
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
                            item.setCount(item.getCount() - 1);
                            tv_item_goods_num.setText(item.getCount() + "");
                            if (tvouynum.getVisibility() == View.VISIBLE) {
                                if (item.getOutQty() >= item.getCount() * Math.max(1, item.getSelectPackNum())) {
                                    tvouynum.setTextColor(mContext.getResources().getColor(R.color.red));
                                } else {
                                    tvouynum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                                }
                            }
                            mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack,groupSelectitem.getOrderId());
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        }
                    }
                }
            }
        });
        // Increment has no upper bound and no floor check, because raising the count cannot drop
        // below moved or returned quantities.
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    item.setCount(item.getCount() + 1);
                    tv_item_goods_num.setText(item.getCount() + "");
                    if (tvouynum.getVisibility() == View.VISIBLE) {
                        if (item.getOutQty() >= item.getCount() * Math.max(1, item.getSelectPackNum())) {
                            tvouynum.setTextColor(mContext.getResources().getColor(R.color.red));
                        } else {
                            tvouynum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                        }
                    }
                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack,groupSelectitem.getOrderId());
                    changeXj(groupSelectitem);
                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();

                }
            }
        });
    }

    /**
     * Rebuilds the group totals from scratch over the group's skuList instead of adjusting them.
     * Example: 3 at other_price "12.5" plus 2 at price 10 with an empty other_price gives num 5
     * and amount 57.5.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        double allPrice = 0;
        int num = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            num += sku.getCount();
            allPrice += (StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()) * sku.getCount();
        }
        selectGoodItem.setAllPrice(allPrice);
        selectGoodItem.setNum(num);
    }

    /**
     * Callbacks to the host row: deleteItem asks it to drop the whole group, and updateNumPrice
     * asks it to refresh the group's displayed totals.
     */
    interface NewOrderItemInterface {
        void deleteItem();

        void updateNumPrice();
    }
}
