/*
 * Binds each Sku of one selected goods group to a row showing colour, size, count and unit price.
 * The row also lets the user delete it, type a new count, or step the count down or up by one.
 * Each change mutates the Sku and the shared group object, then notifies the procurement view and
 * the parent row's callback, with the view's updateAll called last. When editing an existing
 * order, the row shows the stocked-in quantity and refuses to delete a stocked row or bring its
 * count to zero. Removing the group's only Sku hands removal to the parent callback instead of
 * removing the row here.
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
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class ProcurementOrderItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    private IProcurementOrderInterface.IProcurementOrderView mView;
    /**
     * Group that owns every Sku in this list; its num and allPrice are kept in step with edits
     * here, and its skuList size decides whether a deletion removes the whole group.
     */
    SelectGoodItem groupSelectitem;
    /**
     * Parent-row callback: deleteItem when the group loses its last Sku, updateNumPrice after the
     * group's totals change.
     */
    NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface;
    /**
     * Edit-existing-order mode; false until setFromEditorOrder is called, and both convert and the
     * click handlers read it, so it must be set before rows are bound.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    public ProcurementOrderItemAdapter(List<Sku> data, SelectGoodItem groupSelectitem, IProcurementOrderInterface.IProcurementOrderView mView, NewOrderItemAdapter.NewOrderItemInterface mNewOrderItemInterface) {
        super(R.layout.order_select_goods_sku_item, data);
        this.mView = mView;

        this.groupSelectitem = groupSelectitem;
        this.mNewOrderItemInterface = mNewOrderItemInterface;


    }

    @Override
    protected void convert(BaseViewHolder helper, final Sku item) {
        helper.setText(R.id.tv_item_goods_color, item.getColorName()).setText(R.id.tv_item_goods_size, item.getSizeName());

        View fl_out_num = helper.getView(R.id.fl_out_num);
        TextView tv_out_num = helper.getView(R.id.tv_out_num);
        final TextView tv_item_goods_price = helper.getView(R.id.tv_item_goods_price);
        final TextView tv_item_goods_num = helper.getView(R.id.tv_item_goods_num);
        final ImageView iv_del_goods = helper.getView(R.id.iv_del_goods);
        // The delete icon shows only while the group itself is selected.
        iv_del_goods.setVisibility(groupSelectitem.isSelect() ? View.VISIBLE : View.GONE);
        final FrameLayout fl_price = helper.getView(R.id.fl_price);
        final EditText edt_item_goods_price = helper.getView(R.id.edt_item_goods_price);
        View ll_goods_num = helper.getView(R.id.ll_goods_num);
        ImageView iv_cut = helper.getView(R.id.iv_cut);
        ImageView iv_add = helper.getView(R.id.iv_add);


        // The stocked-in label is cleared and hidden in every other case because recycled row
        // views can still carry a previous Sku's text and colour.
        if (fromEditorOrder) {
            if (item.getOutQty() > 0) {
                tv_out_num.setText("已入库 " + item.getOutQty());
                // 已入库数量不少于数量时标红
                if (item.getOutQty() >= item.getCount()) {
                    // For example, outQty 5 with count 5 is red, and outQty 5 with count 8 is
                    // green.
                    tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                }
                tv_out_num.setVisibility(View.VISIBLE);
            } else {
                tv_out_num.setText("");
                tv_out_num.setVisibility(View.GONE);

            }

        } else {

            tv_out_num.setText("");
            tv_out_num.setVisibility(View.GONE);
        }


        // Each bind resets the row to display mode: the price edit box is hidden and the text
        // price and count are shown.
        fl_price.setVisibility(View.GONE);
        tv_item_goods_price.setVisibility(View.VISIBLE);
        tv_item_goods_num.setVisibility(View.VISIBLE);
        fl_out_num.setVisibility(View.VISIBLE);
        tv_item_goods_num.setText(item.getCount() + "");

        // A non-empty other_price overrides the base price. For example, price 30 with other_price
        // "25" shows ￥ followed by Tools.getNumber(25.0). The same choice is made in all the
        // subtotal arithmetic below.
        if (StringUtil.isNotEmpty(item.getOther_price())) {
            tv_item_goods_price.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())));
            edt_item_goods_price.setText(Tools.getNumber(StringUtil.doubleValueOf(item.getOther_price())) + "");
        } else {
            tv_item_goods_price.setText("￥" + Tools.getNumber(item.getPrice()));
            edt_item_goods_price.setText(Tools.getNumber(item.getPrice()) + "");
        }


        // The tag is compared by identity in onClick, so the listener acts only while this view is
        // still bound to this same Sku object.
        iv_del_goods.setTag(item);
        iv_del_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getTag() == item) {
                    // Returns early when Tools.isFastDoubleClick reports the tap as a rapid
                    // repeat.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    if (fromEditorOrder) {

                        // In edit mode, a row with any stocked-in quantity cannot be deleted; the
                        // toast shows that quantity.
                        if (item.getOutQty() > 0) {
                            ToastUtils.showShort("已入库" + item.getOutQty() + "不能删除");
                            return;
                        }


                    }

                    // isLastOne is read from skuList size, so it is true only when the group holds
                    // exactly one Sku; the whole group is then removed through the parent
                    // callback.
                    boolean isLastOne = false;
                    if (groupSelectitem.getSkuList().size() == 1) {
                        isLastOne = true;
                    }
                    // The view is told first, with the group id and whether the group is now
                    // empty.
                    mView.deleteItem(item, groupSelectitem.getId(), isLastOne);

                    if (isLastOne) {
                        mNewOrderItemInterface.deleteItem();
                    } else {
                        // Subtracts this row's share from the group totals. For example, group num
                        // 10 and allPrice 300, removing count 3 at price 30, leaves num 7 and
                        // allPrice 210.
                        groupSelectitem.setNum(groupSelectitem.getNum() - item.getCount());
                        if (StringUtil.isNotEmpty(item.getOther_price())) {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * Double.valueOf(item.getOther_price())));
                        } else {
                            groupSelectitem.setAllPrice(groupSelectitem.getAllPrice() - (item.getCount() * item.getPrice()));

                        }

                        mNewOrderItemInterface.updateNumPrice();
                        // The row is dropped from this adapter's data at its current layout
                        // position only after the group totals and parent display are updated.
                        remove(helper.getLayoutPosition());

                    }
                    // Every deletion path ends by asking the view to refresh its overall state.
                    mView.updateAll();


                }


            }
        });

        ll_goods_num.setTag(item);
        ll_goods_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Opens a quantity input dialog; only onClickSure acts, and cancel leaves
                    // everything unchanged.
                    DialogUtil.changePrice(mContext, "商品数量", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String string) {
                            // Non-numeric, non-empty input is rejected with a toast. Empty input
                            // passes this check and is handled below.
                            if (StringUtil.isNotEmpty(string)) {
                                try {
                                    Integer.valueOf(string);
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShort("请输入数量");
                                    return;
                                }
                            }
                            // In edit mode, empty input is rejected, and zero is refused whenever
                            // any quantity has been stocked in.
                            if (fromEditorOrder) {
                                int netQty = 0;
                                if (StringUtil.isNotEmpty(string)) {
                                    netQty = Integer.valueOf(string);

                                } else {
                                    ToastUtils.showShort("请输入数量");
                                    return;

                                }

                                if (netQty == 0 && item.getOutQty() != 0) {
                                    ToastUtils.showShort("已入库" + item.getOutQty() + "不能设置为0");
                                    return;
                                }


                            }

                            // A typed zero deletes the row through the same steps as the delete
                            // icon.
                            if (StringUtil.isNotEmpty(string) && Integer.valueOf(string) == 0) {

                                boolean isLastOne = false;
                                if (groupSelectitem.getSkuList().size() == 1) {
                                    isLastOne = true;
                                }
                                mView.deleteItem(item, groupSelectitem.getId(), isLastOne);

                                if (isLastOne) {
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
                                // Otherwise the count becomes the parsed number, or 0 for empty
                                // input. Empty input can reach here only outside edit mode.
                                fl_price.setVisibility(View.GONE);
                                tv_item_goods_price.setVisibility(View.VISIBLE);
                                tv_item_goods_num.setVisibility(View.VISIBLE);
                                fl_out_num.setVisibility(View.VISIBLE);

                                if (StringUtil.isNotEmpty(string)) {
                                    item.setCount(Integer.valueOf(string));

                                    tv_item_goods_num.setText(item.getCount() + "");
                                } else {
                                    item.setCount(0);

                                    tv_item_goods_num.setText(item.getCount() + "");
                                }
                                // The label is visible only in edit mode with stock, so its colour
                                // is rechecked only then, against the new count.
                                if (tv_out_num.getVisibility() == View.VISIBLE) {
                                    // 已入库数量不少于数量时标红
                                    if (item.getOutQty() >= item.getCount()) {
                                        tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
                                    } else {
                                        tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                                    }
                                }
                                // The view is told first about the Sku's current other_price. Then
                                // changeXj recomputes the group totals from every Sku, and the
                                // parent and view refresh.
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

        iv_cut.setTag(item);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // A count of 0 makes the minus button do nothing.
                if (v.getTag() == item && item.getCount() > 0) {

                    // In edit mode, stepping from 1 to 0 is refused when any quantity is stocked
                    // in.
                    if (fromEditorOrder && item.getCount() == 1 && item.getOutQty() != 0) {

                        ToastUtils.showShort("已入库" + item.getOutQty() + "不能设置为0");
                        return;

                    }


                    // Decrementing from a count of 1 deletes the row rather than showing 0.
                    if (item.getCount() == 1) {

                        boolean isLastOne = false;
                        if (groupSelectitem.getSkuList().size() == 1) {
                            isLastOne = true;
                        }
                        mView.deleteItem(item, groupSelectitem.getId(), isLastOne);

                        if (isLastOne) {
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
                        // For example, count 4 becomes 3. The label colour is then rechecked and
                        // the group totals are recomputed in the same order as after a typed
                        // count.
                        item.setCount(item.getCount() - 1);
                        tv_item_goods_num.setText(item.getCount() + "");
                        if (tv_out_num.getVisibility() == View.VISIBLE) {
                            // 已入库数量不少于数量时标红
                            if (item.getOutQty() >= item.getCount()) {
                                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                            }
                        }
                        mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);

                        changeXj(groupSelectitem);

                        mNewOrderItemInterface.updateNumPrice();

                        mView.updateAll();
                    }


                }
            }
        });

        iv_add.setTag(item);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The count is raised by one with no upper bound, followed by the same label,
                    // price and total refresh as the other count changes.
                    item.setCount(item.getCount() + 1);
                    tv_item_goods_num.setText(item.getCount() + "");

                    if (tv_out_num.getVisibility() == View.VISIBLE) {
                        // 已入库数量不少于数量时标红
                        if (item.getOutQty() >= item.getCount()) {
                            tv_out_num.setTextColor(mContext.getResources().getColor(R.color.red));
                        } else {
                            tv_out_num.setTextColor(mContext.getResources().getColor(R.color.color_pd_green));
                        }
                    }
                    mView.updateOtherPrice(item.getSkuId(), groupSelectitem.getId(), item.getOther_price(), item);


                    changeXj(groupSelectitem);

                    mNewOrderItemInterface.updateNumPrice();
                    mView.updateAll();
                }
            }
        });


    }


    /**
     * 更新小计
     */
    private void changeXj(SelectGoodItem select) {
        // Rebuilds num and allPrice from scratch over the group's skuList, using other_price when
        // it is non-empty and price otherwise. For example, Skus (2 at price 10) and (3 at
        // other_price "12") give num 5 and allPrice 56.0.
        int num = 0;
        double totalprice = 0.0;

        for (Sku o : select.getSkuList()) {
            num += o.getCount();
            if (StringUtil.isNotEmpty(o.getOther_price())) {
                totalprice += (StringUtil.doubleValueOf(o.getOther_price()) * o.getCount());
            } else {
                totalprice += (o.getPrice() * o.getCount());

            }
        }
        select.setAllPrice(totalprice);
        select.setNum(num);
    }


    interface NewOrderItemInterface {
        void deleteItem();

        void updateNumPrice();
    }

}
