/*
 * Binds each SKU row of one goods group in an order form, showing color, size, quantity, effective
 * price and, depending on the mode, owed, shipped or already-returned quantities. Two flags pick
 * the mode: isBack marks a return-owed list and fromEditorOrder marks an existing order being
 * edited. Together they decide which labels appear and which quantity limits apply. Quantity
 * changes from the minus and plus buttons and from the input dialog are written into the Sku, the
 * group totals are rebuilt in changeXj, and then the group row and the screen are told through the
 * item callback and the view. Removing a row either drops the whole group, when it holds the last
 * SKU, or subtracts the row from the group totals and removes it from this list.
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

public class ChangeBackOweItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Screen-level view that receives each deletion and quantity change and is asked to refresh
     * the whole order after every edit.
     */
    private IAddSaleOrderInterface.IAddSaleOrderView mView;

    /**
     * Goods group that owns these SKUs; its SKU list size decides whether a deletion removes the
     * whole group, and its num and allPrice totals are rewritten on every change.
     */
    SelectGoodItem groupSelectitem;
    /**
     * Callback into the group row: updateNumPrice refreshes its totals, and deleteItem removes the
     * group when its last SKU goes.
     */
    BackOweItemAdapter.BackOweItemInterface mNewOrderItemInterface;
    /**
     * True for a return-owed list. In that mode the extra tag view is shown, and quantities may
     * drop to zero without the row being deleted.
     */
    boolean isBack;

    /**
     * Read by callers to learn whether rows are being bound for an existing order under edit.
     */
    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    /**
     * Should be set before rows are bound, since convert reads the flag both when binding and
     * later inside the click listeners.
     */
    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    //从编辑订单来的
    boolean fromEditorOrder;

    /**
     * Every row uses the same SKU item layout; the four extra arguments are stored and shared by
     * all rows.
     */
    public ChangeBackOweItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem, IAddSaleOrderInterface.IAddSaleOrderView mView, BackOweItemAdapter.BackOweItemInterface mNewOrderItemInterface, boolean isBack) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
        this.isBack = isBack;
    }


    @Override
    protected void convert(BaseViewHolder helper, final Sku item) {

        // BaseViewHolder.setGone shows the view when the flag is true, so this tag appears only on
        // return-owed lists.
        helper.setGone(R.id.tv_item_goods_tui, isBack);
        helper.setText(R.id.tv_item_goods_color, item.getColorName())
                .setText(R.id.tv_item_goods_size, item.getSizeName());

        //出库数量
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tv_out_num = helper.getView(R.id.tv_out_num);
        TextView tv_item_goods_price = helper.getView(R.id.tv_item_goods_price);
        TextView tv_item_goods_num = helper.getView(R.id.tv_item_goods_num);
        ImageView iv_del_goods = helper.getView(R.id.iv_del_goods);
        // The delete icon is offered only while the group itself is selected.
        if (groupSelectitem.isSelect()) {
            iv_del_goods.setVisibility(View.VISIBLE);
        } else {
            iv_del_goods.setVisibility(View.GONE);
        }
        FrameLayout fl_price = helper.getView(R.id.fl_price);
        EditText edt_item_goods_price = helper.getView(R.id.edt_item_goods_price);
        View ll_goods_num = helper.getView(R.id.ll_goods_num);

        ImageView iv_cut = helper.getView(R.id.iv_cut);
        ImageView iv_add = helper.getView(R.id.iv_add);
        TextView tv_tq_num = helper.getView(R.id.tv_tq_num);

        //需要显示出欠数
        if (isBack && !fromEditorOrder) {
            tv_out_num.setText("欠 " + item.getOweQty());
            tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_out_num.setVisibility(View.VISIBLE);
        } else if (!isBack && fromEditorOrder && item.getOutQty() > 0) {
            tv_out_num.setText("已出库 " + item.getOutQty());
            // Red marks a SKU fully shipped, and green a partial one: with count 10, an outQty of
            // 10 gives red and an outQty of 4 gives green.
            if (item.getOutQty() >= item.getCount()) {
                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
            }
            tv_out_num.setVisibility(View.VISIBLE);
        } else {
            tv_out_num.setText("");
            tv_out_num.setVisibility(View.GONE);
        }

        //显示已退欠数量
        if (fromEditorOrder && item.getParentReturnQty() > 0) {
            tv_tq_num.setText("已退欠 " + item.getParentReturnQty());
            tv_tq_num.setVisibility(View.VISIBLE);
        } else {
            tv_tq_num.setText("");
            tv_tq_num.setVisibility(View.GONE);
        }

        // Visibility is reset on every bind because rows are recycled; the price editor stays
        // hidden and only the read-only price and quantity are shown.
        fl_price.setVisibility(View.GONE);
        tv_item_goods_price.setVisibility(View.VISIBLE);
        tv_item_goods_num.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tv_item_goods_num.setText(item.getCount() + "");

        // A non-empty other_price overrides the base price for display: other_price "8.5" with
        // price 10 shows 8.5. The hidden edit field is filled with the same value.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tv_item_goods_price.setText("\uffe5" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edt_item_goods_price.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tv_item_goods_price.setText("\uffe5" + Tools.getNumber(item.getPrice()));
            edt_item_goods_price.setText(Tools.getNumber(item.getPrice()) + "");
        }
        // The tag holds the Sku this listener captured; each listener acts only when the view's
        // tag is that same object.
        iv_del_goods.setTag(item);
        iv_del_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    //如果是从编辑订单来的
                    if (!isBack && fromEditorOrder) {
                        //退欠、出库大于0 不能删除
                        if (item.getOutQty() > 0) {
                            ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                            return;
                        }
                        if (item.getParentReturnQty() > 0) {
                            ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                            return;
                        }
                    }

                    // When this is the group's only SKU, the whole group is removed through the
                    // callback. Otherwise its share is subtracted: a group with num 10 and
                    // allPrice 500 losing a row of count 3 at price 50 ends with num 7 and
                    // allPrice 350.
                    boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                    mView.deleteItem(item, groupSelectitem.getId(), isLastSku, isBack, groupSelectitem.getOrderId());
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
                        // The holder's current layout position is used, not the position at bind
                        // time, so the right row is removed after earlier removals.
                        remove(helper.getLayoutPosition());
                    }

                    mView.updateAll();
                }
            }
        });


        ll_goods_num.setTag(item);
        ll_goods_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Opens a quantity input dialog; the entered text is parsed with
                    // Integer.valueOf, so it is expected to be a plain integer.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String price) {
                            // A pure return-owed list rejects empty input and any amount above the
                            // owed quantity: with oweQty 5, an input of 6 is refused.
                            if (isBack && !fromEditorOrder) {
                                if (!StringUtil.isNotEmpty(price)) {
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                                if (Integer.valueOf(price) > item.getOweQty()) {
                                    ToastUtils.showShort("退欠数量不能超过欠货数量");
                                    return;
                                }

                            } else if (!isBack && fromEditorOrder) {
                                if (!StringUtil.isNotEmpty(price)) {
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                                if (Integer.valueOf(price) < (item.getOutQty() + item.getParentReturnQty())) {
                                    ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                    return;
                                }
                            }

                            // On return lists, empty input (possible when fromEditorOrder is also
                            // true) sets the count to 0 and keeps the row. The current other_price
                            // is passed back unchanged with the updated Sku, and the group totals
                            // are then rebuilt from all SKUs.
                            if (isBack) {
                                fl_price.setVisibility(View.GONE);
                                tv_item_goods_price.setVisibility(View.VISIBLE);
                                tv_item_goods_num.setVisibility(View.VISIBLE);
                                floutNum.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(price)) {
                                    item.setCount(Integer.valueOf(price));
                                    tv_item_goods_num.setText(item.getCount() + "");
                                } else {
                                    item.setCount(0);
                                    tv_item_goods_num.setText("0");
                                }
                                mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                                changeXj(groupSelectitem);
                                mNewOrderItemInterface.updateNumPrice();
                                mView.updateAll();
                            } else {
                                // Outside return lists, an explicit 0 deletes the row with the
                                // same last-SKU rule as the delete icon, while empty input sets
                                // the count to 0 and keeps the row.
                                if (StringUtil.isNotEmpty(price) && Integer.valueOf(price) == 0) {
                                    boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                                    mView.deleteItem(item, groupSelectitem.getId(), isLastSku, isBack, groupSelectitem.getOrderId());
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
                                        remove(helper.getLayoutPosition());
                                    }
                                    mView.updateAll();
                                } else {
                                    fl_price.setVisibility(View.GONE);
                                    tv_item_goods_price.setVisibility(View.VISIBLE);
                                    tv_item_goods_num.setVisibility(View.VISIBLE);
                                    floutNum.setVisibility(View.VISIBLE);
                                    if (StringUtil.isNotEmpty(price)) {
                                        item.setCount(Integer.valueOf(price));
                                        tv_item_goods_num.setText(item.getCount() + "");
                                    } else {
                                        item.setCount(0);
                                        tv_item_goods_num.setText("0");
                                    }
                                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                                    changeXj(groupSelectitem);
                                    mNewOrderItemInterface.updateNumPrice();
                                    mView.updateAll();
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                }


            }
        });


        // The minus button does nothing once the count is 0 and ignores rapid repeat taps.
        iv_cut.setTag(item);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    if (item.getCount() > 0) {
                        // Return lists simply decrement, so a count can reach 0 without removing
                        // the row.
                        if (isBack) {
                            item.setCount(item.getCount() - 1);
                            tv_item_goods_num.setText(item.getCount() + "");
                            mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        } else {
                            //从编辑订单来的: 订单数量-1 < 已出库+已退欠 则不能再减
                            if (!isBack && fromEditorOrder && (item.getCount() - 1) < (item.getOutQty() + item.getParentReturnQty())) {
                                ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                            } else {
                                // Decrementing from 1 deletes the row instead of leaving a zero
                                // count; the subtracted totals use the count of 1 still stored in
                                // the Sku.
                                if (item.getCount() == 1) {
                                    boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                                    mView.deleteItem(item, groupSelectitem.getId(), isLastSku, isBack, groupSelectitem.getOrderId());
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
                                        remove(helper.getLayoutPosition());
                                    }
                                    mView.updateAll();
                                } else {
                                    item.setCount(item.getCount() - 1);
                                    tv_item_goods_num.setText(item.getCount() + "");
                                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                                    changeXj(groupSelectitem);
                                    mNewOrderItemInterface.updateNumPrice();
                                    mView.updateAll();
                                }
                            }

                        }
                    }

                }


            }
        });

        // The plus button has no rapid-tap guard. Only a pure return-owed list caps the count:
        // with oweQty 3, a count of 3 shows a toast instead of rising.
        iv_add.setTag(item);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    if (isBack && !fromEditorOrder) {
                        if (item.getCount() < item.getOweQty()) {
                            item.setCount(item.getCount() + 1);
                            tv_item_goods_num.setText(item.getCount() + "");
                            mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                            changeXj(groupSelectitem);
                            mNewOrderItemInterface.updateNumPrice();
                            mView.updateAll();
                        } else {
                            ToastUtils.showShort(" 退欠数量不能超过欠货数量");
                        }
                    } else {
                        item.setCount(item.getCount() + 1);
                        tv_item_goods_num.setText(item.getCount() + "");
                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item, isBack, groupSelectitem.getOrderId());
                        changeXj(groupSelectitem);
                        mNewOrderItemInterface.updateNumPrice();
                        mView.updateAll();
                    }

                }
            }
        });
    }

    /**
     * Rebuilds the group totals from scratch over every SKU, using other_price when it is
     * non-empty and the base price otherwise. For example, a SKU with count 2 at price 10 and one
     * with count 3 at other_price "8" give num 5 and allPrice 44.
     */
    private void changeXj(SelectGoodItem groupSelectitem) {
        int allCount = 0;
        double allPrice = 0;
        for (Sku item : groupSelectitem.getSkuList()) {
            allCount += item.getCount();
            double nowPrice = StringUtil.isNotEmpty(item.getOther_price()) ? StringUtil.doubleValueOf(item.getOther_price()) : item.getPrice();
            allPrice += nowPrice * item.getCount();
        }
        groupSelectitem.setAllPrice(allPrice);
        groupSelectitem.setNum(allCount);
    }

    /**
     * Group-row callback contract with a quantity-and-price refresh, a removal and a deletion
     * check that returns a boolean.
     */
    interface BackOweItemInterface {
        void updateNumPrice();

        void deleteItem();

        boolean deleteCheck();//删除时判断

    }
}
