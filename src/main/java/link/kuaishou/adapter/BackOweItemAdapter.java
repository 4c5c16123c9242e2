/*
 * Binds each Sku of one goods group to a row that shows colour, size, pack multiplier, unit price
 * and count, and lets the user delete the row or change its count by minus, plus or a typed
 * number. Two flags pick the rules: isBack alone is the return-owed mode, where counts are capped
 * by the owed quantity; fromEditorOrder alone is the order-editing mode, where counts may not drop
 * below what was already shipped plus already returned. After every change the group's num and
 * allPrice are rebuilt from its SKUs, then the BackOweItemInterface owner and the IBackOweView are
 * told, in that order.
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
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

/**
 * The display and click rules test isBack and fromEditorOrder together; when both are set, no
 * shipped or owed quantity is shown and no cap applies to counts.
 */
public class BackOweItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Owner callbacks used to ask whether a deletion is allowed, to drop the whole group and to
     * refresh totals after the group changes.
     */
    BackOweItemInterface mNewOrderItemInterface;
    /**
     * The group the rows belong to; its skuList size decides whether a deletion removes the whole
     * group, and its num and allPrice are rewritten on every change.
     */
    SelectGoodItem groupSelectitem;
    private IBackOweInterface.IBackOweView mView;
    /**
     * 是否退欠货
     */
    boolean isBack;
    //编辑单据进入的欠货退欠货
    boolean fromEditorOrder;


    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    /**
     * The listeners read this flag at click time, so a change takes effect on the next tap, but
     * row text changes only when rows are bound again.
     */
    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * isBack is fixed for the adapter's life, while fromEditorOrder may be set later through its
     * setter.
     */
    public BackOweItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem,
                              IBackOweInterface.IBackOweView view, BackOweItemInterface mNewOrderItemInterface, boolean isBack) {
        super(R.layout.order_select_goods_sku_item, data);
        mView = view;
        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Sku item) {
        // The return label is shown only when isBack is true and is gone otherwise.
        helper.setGone(R.id.tv_item_goods_tui,isBack);
        helper.setText(R.id.tv_item_goods_color, item.getColorName())
                .setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvOutNum = helper.getView(R.id.tv_out_num);
        TextView tvPrice = helper.getView(R.id.tv_item_goods_price);
        TextView tvNum = helper.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = helper.getView(R.id.iv_del_goods);
        // Rows offer the delete icon only while the group itself is selected.
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        FrameLayout flPrice = helper.getView(R.id.fl_price);
        EditText edtPrice = helper.getView(R.id.edt_item_goods_price);
        View llGoodsNum = helper.getView(R.id.ll_goods_num);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        TextView tvTqNum = helper.getView(R.id.tv_tq_num);
        //打包
        if (item.getSelectPackNum() > 1) {
            helper.setText(R.id.tv_item_pack_num, "×" + item.getSelectPackNum());
        } else {
            helper.setText(R.id.tv_item_pack_num, "");
        }
        // Return-owed mode shows the owed quantity in red, edit mode shows the shipped quantity,
        // and any other mode hides the field; each branch sets text and visibility because
        // recycled rows keep the previous binding's state.
        if (isBack && !fromEditorOrder) { //退欠货
            tvOutNum.setText("欠 " + item.getOweQty());
            tvOutNum.setTextColor(mContext.getResources().getColor(R.color.red));
            tvOutNum.setVisibility(View.VISIBLE);
        } else if (!isBack && fromEditorOrder) {//欠货退欠货 已出库为0时不显示
            if (item.getOutQty() > 0) {
                tvOutNum.setText("已出库 " + item.getOutQty());
                // Shipped is compared in pieces: count 3 with pack 4 means 12 pieces, so outQty 12
                // turns red (fully shipped) and outQty 8 stays green.
                if (item.getOutQty() >= item.getCount() * Math.max(1, item.getSelectPackNum())) {
                    tvOutNum.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    tvOutNum.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                }
                tvOutNum.setVisibility(View.VISIBLE);
            } else {
                tvOutNum.setText("");
                tvOutNum.setVisibility(View.GONE);
            }
        } else {
            tvOutNum.setText("");
            tvOutNum.setVisibility(View.GONE);
        }

        // The already-returned figure appears only in edit mode and only when it is above zero.
        if (fromEditorOrder && item.getParentReturnQty() > 0) {
            tvTqNum.setText("已退欠 " + item.getParentReturnQty());
            tvTqNum.setVisibility(View.VISIBLE);
        } else {
            tvTqNum.setText("");
            tvTqNum.setVisibility(View.GONE);
        }
        // The price editor is hidden and the plain text views restored on every bind, so a row
        // never keeps an editor opened for an earlier item.
        flPrice.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(item.getCount() + "");
        // A non-empty other_price overrides the base price, both for display and for the value
        // preloaded into the price editor.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tvPrice.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edtPrice.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tvPrice.setText("￥" + Tools.getNumber(item.getPrice()));
            edtPrice.setText(Tools.getNumber(item.getPrice()) + "");
        }
        // The tag and listener are reset on every bind; the click handler ignores taps unless the
        // tag is still the same Sku object it captured.
        ivDelGoods.setTag(item);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != item) {
                    return;
                }
                // Rapid repeated taps are dropped so one row is not deleted twice.
                if (!Tools.isFastDoubleClick()) {
                    // In return-owed mode the owner decides through deleteCheck whether this row
                    // may go; a false answer keeps it. In edit mode a row with anything shipped or
                    // returned cannot be deleted.
                    if (isBack && !fromEditorOrder) { //退欠货
                        if (!mNewOrderItemInterface.deleteCheck()) {
                            ToastUtils.showShort("退欠货不能退空欠货");
                            return;
                        }
                    } else if (!isBack && fromEditorOrder) { //销售欠货退欠货
                        if (item.getOutQty() > 0) {
                            ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                            return;
                        }
                        if (item.getParentReturnQty() > 0) {
                            ToastUtils.showShort("已退欠" + item.getParentReturnQty() + "不能删除");
                            return;
                        }
                    }
                    // The view is told about the deletion first. If this is the group's only SKU
                    // the owner drops the whole group; otherwise the row's share is subtracted
                    // from the group totals: num 10 and allPrice 500, minus count 2 at price 40,
                    // gives num 8 and allPrice 420.
                    boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                    mView.deleteItem(item, groupSelectitem.getId(), isLastSku,isBack,groupSelectitem.getOrderId());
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
                }

            }
        });

        llGoodsNum.setTag(item);
        llGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    // The typed number is in packs when selectPackNum is above 1; limits are
                    // checked in pieces, but the stored count stays the typed value.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "",
                            "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickSure(String s) {
                                    // Return-owed mode: entering 3 with pack 4 is 12 pieces, which
                                    // is rejected when oweQty is 10.
                                    if (isBack && !fromEditorOrder) {//退欠货 剩余欠货限制
                                        if (!StringUtil.isNotEmpty(s)) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                        int keyCount = Integer.valueOf(s);
                                        if (item.getSelectPackNum() > 1) keyCount = keyCount * item.getSelectPackNum();
                                        if (keyCount > item.getOweQty()) {
                                            ToastUtils.showShort("退欠数量不能超过欠货数量");
                                            return;
                                        }
                                    } else if (!isBack && fromEditorOrder) {//销售欠货退欠货
                                        if (!StringUtil.isNotEmpty(s)) {
                                            ToastUtils.showShort("请输入数量");
                                            return;
                                        }
                                        int keyCount = Integer.valueOf(s);
                                        if (item.getSelectPackNum() > 1) keyCount = keyCount * item.getSelectPackNum();
                                        if (keyCount < (item.getOutQty() + item.getParentReturnQty())) {
                                            ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                                            return;
                                        }
                                    }
                                    // An empty entry gets here only when fromEditorOrder is also
                                    // set, because the return-owed check above rejects it
                                    // otherwise; it sets the count to 0 and keeps the row.
                                    if (isBack) { //退欠货
                                        flPrice.setVisibility(View.GONE);
                                        tvPrice.setVisibility(View.VISIBLE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotEmpty(s)) {
                                            item.setCount(Integer.valueOf(s));
                                            tvNum.setText(item.getCount() + "");
                                        } else {
                                            item.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        // changeXj runs before updateNumPrice and updateAll so
                                        // both see group totals rebuilt from the new count.
                                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item ,isBack,groupSelectitem.getOrderId());
                                        changeXj(groupSelectitem);
                                        mNewOrderItemInterface.updateNumPrice();
                                        mView.updateAll();
                                    } else {
                                        // Outside return mode, typing 0 removes the row exactly as
                                        // the delete icon does. In edit mode the quantity check
                                        // above already rejects 0 when anything has been shipped
                                        // or returned.
                                        if (StringUtil.isNotEmpty(s) && Integer.valueOf(s) == 0) {
                                            boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                                            mView.deleteItem(item, groupSelectitem.getId(), isLastSku,isBack,groupSelectitem.getOrderId());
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
                                        return;
                                        }
                                        flPrice.setVisibility(View.GONE);
                                        tvPrice.setVisibility(View.VISIBLE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        // An empty entry reaches this point only when neither flag
                                        // is set, and it leaves the row with count 0.
                                        if (StringUtil.isNotEmpty(s)) {
                                            item.setCount(Integer.valueOf(s));
                                            tvNum.setText(item.getCount() + "");
                                        } else {
                                            item.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item,isBack,groupSelectitem.getOrderId());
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
                synchronized (this) {
                    // A count already at 0 cannot go lower.
                    if (view.getTag() != item || item.getCount() <= 0) {
                        return;
                    }
                    // The new count is converted to pieces for the edit-mode floor: count 3 with
                    // pack 2 gives 4 pieces, allowed when outQty is 4 but rejected when it is 5.
                    int keyCount = item.getCount() - 1;
                    if (item.getSelectPackNum() > 1) keyCount = keyCount * item.getSelectPackNum();
                    // In return mode minus only lowers the count; reaching 0 keeps the row.
                    if (isBack) {
                        item.setCount(item.getCount() - 1);
                        tvNum.setText(item.getCount() + "");
                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item ,isBack,groupSelectitem.getOrderId());
                        changeXj(groupSelectitem);
                        mNewOrderItemInterface.updateNumPrice();
                        mView.updateAll();
                    } else {
                        // The edit-mode floor is tested before the count==1 case, so a row with
                        // shipped or returned pieces cannot be deleted by pressing minus.
                        if(!isBack && fromEditorOrder && (keyCount < (item.getOutQty() + item.getParentReturnQty()))){
                            ToastUtils.showShort("数量不能小于已出库+已退欠数量，如需要修改请先撤销出库单");
                        } else if (item.getCount() == 1) {
                            boolean isLastSku = groupSelectitem.getSkuList().size() == 1;
                            mView.deleteItem(item, groupSelectitem.getId(), isLastSku,isBack,groupSelectitem.getOrderId());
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
                            tvNum.setText(item.getCount() + "");
                            mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item ,isBack,groupSelectitem.getOrderId());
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
            public void onClick(View view) {
                if (view.getTag() != item) {
                    return;
                }

                if (isBack && !fromEditorOrder) { //退欠货
                    // The count is checked after the increment, in pieces. The step is allowed
                    // while the new amount does not exceed oweQty.
                    int keyCount = item.getCount() + 1;
                    // With count 2, pack 3 and oweQty 9, the next step gives 9 pieces and is
                    // allowed; the one after gives 12 and is rejected.
                    if (item.getSelectPackNum() > 1) keyCount = keyCount * item.getSelectPackNum();
                    if (keyCount <= item.getOweQty()) {
                        item.setCount(item.getCount() + 1);
                        tvNum.setText(item.getCount() + "");
                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item ,isBack,groupSelectitem.getOrderId());
                        changeXj(groupSelectitem);
                        mNewOrderItemInterface.updateNumPrice();
                        mView.updateAll();
                    } else {
                        ToastUtils.showShort(" 退欠数量不能超过欠货数量");
                    }
                } else {
                    item.setCount(item.getCount() + 1);
                    tvNum.setText(item.getCount() + "");
                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item ,isBack,groupSelectitem.getOrderId());
                    changeXj(groupSelectitem);
                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();
                }
            }
        });
    }

    /**
     * Rebuilds the group totals from every SKU rather than adjusting them by a difference: count 2
     * at price 30 plus count 1 with other_price "25" gives num 3 and allPrice 85. Price is
     * multiplied by count only, not by selectPackNum.
     */
    private void changeXj(SelectGoodItem item) {
        int num = 0;
        double price = 0;
        for (Sku sku : item.getSkuList()) {
            num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                price += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                price += sku.getPrice() * sku.getCount();
            }
        }
        item.setAllPrice(price);
        item.setNum(num);
    }

    /**
     * Implemented by the owner of the group; deleteCheck gates deletion in return-owed mode,
     * deleteItem runs when the group's last SKU is removed, and updateNumPrice follows any change
     * to the group totals.
     */
    interface BackOweItemInterface {
        boolean deleteCheck();

        void deleteItem();

        void updateNumPrice();
    }
}
