/*
 * Shows every Sku of one selected goods group as a row with colour, size, stock and count, and
 * lets the user change the count with plus and minus buttons, a number dialog or a delete icon.
 * Every change first edits the Sku count, then brings the group's total count and total price in
 * the shared SelectGoodItem up to date, then notifies the ITbView and the parent callback so both
 * can redraw. When fromEditorOrder is set, the quantity already issued out (outQty) is shown and
 * acts as a floor the count may not go under. Removing a group's only Sku hands removal of the
 * whole group to the parent callback's deleteItem instead of removing the row here.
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
import link.kuaishou.p.mine.dept.TbInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class TbNewItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    /**
     * Receives every deleteItem, updateOtherPrice and updateAll call made from the row listeners.
     */
    private TbInterface.ITbView mView;
    /**
     * Group that owns these rows: the size of its Sku list decides whether a deletion removes the
     * whole group, and its num and allPrice are the totals adjusted after each change.
     */
    SelectGoodItem groupSelectitem;
    /**
     * Parent-level callback: updateNumPrice after every change to the totals, deleteItem when the
     * group's last Sku is deleted.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;
    /**
     * True when an existing order is being edited; turns on the outQty label and the outQty checks
     * on delete, dialog and minus clicks, so it must be set before rows are bound for the label to
     * match.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    public TbNewItemAdapter(List<Sku> data, SelectGoodItem selectitem, TbInterface.ITbView view, NewOrderItemAdapter.NewOrderItemInterface newOrderItemInterface) {
        super(R.layout.order_select_goods_sku_item, data);
        mView = view;
        this.groupSelectitem = selectitem;
        this.mNewOrderItemInterface = newOrderItemInterface;
    }

    /**
     * Each bind attaches fresh listeners that capture this row's item, holder and views, and tags
     * the clickable views with the item; every listener compares the tag by identity, so a click
     * only acts while the view still belongs to this item.
     */
    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
        helper.setText(R.id.tv_item_goods_color, item.getColorName())
                .setText(R.id.tv_item_goods_size, item.getSizeName());
        View floutNum = helper.getView(R.id.fl_out_num);
        TextView tvOutNum = helper.getView(R.id.tv_out_num);
        TextView tvItemGoodsPrice = helper.getView(R.id.tv_item_goods_price);
        TextView tvNum = helper.getView(R.id.tv_item_goods_num);
        ImageView ivDelGoods = helper.getView(R.id.iv_del_goods);
        ivDelGoods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        FrameLayout flPrice = helper.getView(R.id.fl_price);
        EditText edtItemGoodsPrice = helper.getView(R.id.edt_item_goods_price);
        View llGoodsNum = helper.getView(R.id.ll_goods_num);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ImageView ivAdd = helper.getView(R.id.iv_add);

        // The label turns red once outQty reaches the count, for example outQty 5 with count 5,
        // and green while some remain, for example outQty 3 with count 5.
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

        //显示数量
        flPrice.setVisibility(View.GONE);
        tvItemGoodsPrice.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(item.getCount() + "");
        // The view with the price id is filled with the stock number, not a price, while the price
        // editor frame stays hidden.
        tvItemGoodsPrice.setText(item.getStockNum() + "");
        //添加事件
        ivDelGoods.setTag(item);
        // Delete is ignored on a fast double click, and refused with a toast in edit mode once any
        // quantity is out.
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    if (fromEditorOrder && item.getOutQty() > 0) {
                        ToastUtils.showShort("已出库" + item.getOutQty() + "不能删除");
                        return;
                    }
                    // Computed before deleteItem is called, so it reflects the list size as it was
                    // before this deletion.
                    boolean lastItem = groupSelectitem.getSkuList().size() == 1 ? true : false;
                    mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                    // For the only Sku the parent deletes the whole group, so the totals and this
                    // row are left untouched here.
                    if (lastItem) {
                        mNewOrderItemInterface.deleteItem();
                    } else {
                        // Otherwise this row's share leaves the group totals, with other_price as
                        // unit price when non-empty and price otherwise; for example count 3 with
                        // other_price "20" lowers num by 3 and allPrice by 60.
                        groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                        if (StringUtil.isNotEmpty(item.getOther_price())) {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * Double.valueOf(item.getOther_price())));
                        } else {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * item.getPrice()));
                        }

                        mNewOrderItemInterface.updateNumPrice();
                        // The row is removed by its current layout position, only after the totals
                        // were adjusted and reported.
                        remove(helper.getLayoutPosition());
                    }
                    // Runs in both branches, after the group or the row has gone.
                    mView.updateAll();
                }
            }
        });
        llGoodsNum.setTag(item);
        // Tapping the count opens a number dialog; the edit mode variant differs only by rejecting
        // an empty entry and any value below outQty before the shared handling.
        llGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (fromEditorOrder) {
                        DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                            public void onClickSure(String edtTxt) {
                                if (fromEditorOrder) {
                                    if (!StringUtil.isNotEmpty(edtTxt)) {
                                        ToastUtils.showShort("请输入数量");
                                        return;
                                    } else if (Integer.valueOf(edtTxt) < item.getOutQty()) {
                                        ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                                        return;
                                    }
                                }
                                // An entry of 0 deletes the row exactly as the delete icon does;
                                // in edit mode this is reached only when outQty is 0, since any
                                // smaller entry was refused above.
                                if (StringUtil.isNotEmpty(edtTxt) && Integer.valueOf(edtTxt) == 0) {
                                    boolean lastItem = groupSelectitem.getSkuList().size() == 1 ? true : false;
                                    mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                                    if (lastItem) {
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
                                    //显示数量
                                    flPrice.setVisibility(View.GONE);
                                    tvNum.setVisibility(View.VISIBLE);
                                    floutNum.setVisibility(View.VISIBLE);
                                    // Any other entry becomes the new count; an empty entry,
                                    // possible only outside edit mode, sets the count to 0 instead
                                    // of deleting the row.
                                    if (StringUtil.isNotEmpty(edtTxt)) {
                                        item.setCount(Integer.valueOf(edtTxt));
                                        tvNum.setText(item.getCount() + "");
                                    } else {
                                        item.setCount(0);
                                        tvNum.setText("0");
                                    }
                                    // The view learns the new count first, then changeXj rebuilds
                                    // the group totals from all Skus, and only then is the parent
                                    // told to refresh.
                                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                                    changeXj(groupSelectitem);

                                    mNewOrderItemInterface.updateNumPrice();
                                    mView.updateAll();
                                }
                            }

                            public void onClickCancel() {
                            }

                        });
                    } else {

                        // Same handling as the edit mode dialog above, without the empty and
                        // outQty checks.
                        DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                            public void onClickSure(String edtTxt) {
                                if (StringUtil.isNotEmpty(edtTxt) && Integer.valueOf(edtTxt) == 0) {
                                    boolean lastItem = groupSelectitem.getSkuList().size() == 1 ? true : false;
                                    mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                                    if (lastItem) {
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
                                    //显示数量
                                    flPrice.setVisibility(View.GONE);
                                    tvNum.setVisibility(View.VISIBLE);
                                    floutNum.setVisibility(View.VISIBLE);
                                    if (StringUtil.isNotEmpty(edtTxt)) {
                                        item.setCount(Integer.valueOf(edtTxt));
                                        tvNum.setText(item.getCount() + "");
                                    } else {
                                        item.setCount(0);
                                        tvNum.setText("0");
                                    }
                                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);
                                    changeXj(groupSelectitem);

                                    mNewOrderItemInterface.updateNumPrice();
                                    mView.updateAll();
                                }
                            }

                            public void onClickCancel() {
                            }

                        });
                    }
                }
            }
        });

        ivCut.setTag(item);
        // Minus acts only while the count is above 0 and ignores fast double clicks.
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item && item.getCount() > 0) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    // In edit mode the step is refused when it would go below outQty, e.g. count 3
                    // with outQty 3 would give 2, which is less than 3.
                    if (fromEditorOrder && item.getCount() - 1 < item.getOutQty()) {
                        ToastUtils.showShort("数量不能小于已出库数量，如需要修改请先撤销出库单");
                        return;
                    }
                    synchronized (this) {

                        // Going from 1 to 0 deletes the row through the same steps as the delete
                        // icon, so this button never leaves a count of 0.
                        if (item.getCount() == 1) {

                            boolean lastItem = groupSelectitem.getSkuList().size() == 1 ? true : false;
                            mView.deleteItem(item, groupSelectitem.getId(), lastItem);
                            if (lastItem) {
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
                            // Otherwise the count drops by one and changeXj rebuilds the totals
                            // before the parent and view are notified.
                            item.setCount(item.getCount() - 1);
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
        ivAdd.setTag(item);
        // Plus adds one with no upper bound, then follows the same notify order as minus.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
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
     * Rebuilds the group's num and allPrice from scratch by summing every Sku, with other_price
     * overriding price when non-empty; e.g. a Sku of count 2 at price 10 and one of count 1 with
     * other_price "15" give num 3 and allPrice 35.
     */
    private void changeXj(SelectGoodItem groupSelectitem) {

        int num = 0;
        double price = 0;
        for (Sku item : groupSelectitem.getSkuList()) {
            num += item.getCount();
            if (StringUtil.isNotEmpty(item.getOther_price())) {
                price += StringUtil.doubleValueOf(item.getOther_price()) * item.getCount();
            } else {
                price += item.getPrice() * item.getCount();
            }
        }
        groupSelectitem.setAllPrice(price);
        groupSelectitem.setNum(num);
    }

    interface NewOrderItemInterface {

        void updateNumPrice();

        void deleteItem();
    }

}
