/*
 * Shows each selected goods style of an order as a card with image, clothing number and name, unit
 * price, an optional crossed-out earlier price, quantity and line total, plus a nested list of its
 * SKUs. The nested NewOrderItemAdapter is rebuilt on every bind and calls back through
 * NewOrderItemInterface to remove the card or refresh its quantity and total text. Clicks on the
 * card, image and arrow go to the view interface, each checking the view's tag against its bound
 * item because rows are recycled. The isBack flag switches the card to negated quantities and
 * totals with a green unit price.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class NewOrderAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
    private IAddSaleOrderInterface.IAddSaleOrderView mView;
    /**
     * When true, quantities and totals get a minus sign, the unit price turns green and the
     * replenish icon is hidden; the flag is also passed to each nested adapter, and a change shows
     * only on cards bound afterwards.
     */
    boolean isBack = false;

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    /**
     * Off by default, so the crossed-out earlier price stays hidden unless setShowOldPrice(true)
     * is called before the cards are bound.
     */
    boolean isShowOldPrice = false;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    /**
     * Copied into the nested adapter when each card is bound, so a change affects only cards bound
     * afterwards.
     */
    boolean fromEditorOrder = false;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    public NewOrderAdapter(List<SelectGoodItem> data, IAddSaleOrderInterface.IAddSaleOrderView view, boolean isBack) {
        super(R.layout.sale_order_item_header, data);
        this.mView = view;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectGoodItem item) {
        TextView tv_goods_xj = helper.getView(R.id.tv_goods_xj);
        TextView tv_goods_dj = helper.getView(R.id.tv_goods_dj);
        if (isBack) {
            tv_goods_dj.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            tv_goods_dj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }

        // The replenish marker appears only for replenish status 1, and never when isBack is true.
        helper.setGone(R.id.iv_bu, item.getReplenishStatus() == 1 && !isBack);
        ImageView tv_arow = helper.getView(R.id.tv_arrow);
        ImageView kepq_iv = helper.getView(R.id.order_select_goods_url);
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  " + item.getName());
        // The tag from the previous bind is cleared before the image load and set to the item
        // again only after it, so the view is untagged while the image loader runs.
        kepq_iv.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getPicUrl(), kepq_iv);
        View fl_click = helper.getView(R.id.fl_click);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tv_goods_yj = helper.getView(R.id.tv_goods_yj);
        RecyclerView recyclerView = helper.getView(R.id.rv_item_goods);
        // A new layout manager and nested adapter are built on every bind, so the nested list
        // always uses this item's current SKU list and flags.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        NewOrderItemAdapter newOrderItemAdapter = new NewOrderItemAdapter(item.getSkuList(),item,mView, new NewOrderItemAdapter.NewOrderItemInterface() {
            @Override
            public void deleteItem() {
                // The holder's current layout position is used, not the bind-time one, so the
                // right card is removed even after earlier cards were removed.
                remove(helper.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // A style whose count drops to 0 is removed here and reported through deleteGroup;
                // otherwise the text is rebuilt with the same rules as in convert, so both copies
                // must change together.
                if (item.getNum() == 0) {
                    remove(helper.getLayoutPosition());
                    mView.deleteGroup(item.getId(), isBack);
                } else {
                    // With a pack count above 1, the quantity is num times pack count and the
                    // total is pack count times getAllPrice: num 3, pack 2 and all price 50 give 6
                    // X and a total of 100, or -6 X and -100 when isBack is true.
                    if (item.getSelectPackNum() > 1) {
                        if (isBack) {
                            helper.setText(R.id.tv_goods_num, "-" + (item.getNum() * item.getSelectPackNum()) + " X ");
                            tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * item.getSelectPackNum() * item.getAllPrice())));
                        } else {
                            helper.setText(R.id.tv_goods_num, (item.getNum() * item.getSelectPackNum()) + " X ");
                            tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSelectPackNum() * item.getAllPrice())));
                        }
                    } else {
                        if (isBack) {
                            helper.setText(R.id.tv_goods_num, "-" + (item.getNum()) + " X ");
                            tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * item.getAllPrice())));
                        } else {
                            helper.setText(R.id.tv_goods_num, item.getNum() + " X ");
                            tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice())));
                        }

                    }


                }
            }
        },isBack);
        newOrderItemAdapter.setFromEditorOrder(fromEditorOrder);
        recyclerView.setAdapter(newOrderItemAdapter);
        // The earlier price is crossed out when it differs from getOrgPrice, or, with no org
        // price, when any SKU's effective price differs from it; it is visible only if
        // isShowOldPrice is set.
        if (StringUtil.isNotEmpty(item.getOldPrice())) {
            double oldPrice = StringUtil.doubleValueOf(item.getOldPrice());
            String price = Tools.getPointStr(StringUtil.doubleValueOf(item.getOldPrice()));
            if (item.getOrgPrice() != null) {
                if (oldPrice != item.getOrgPrice()) {
                    tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + price + ")", 1, 1));
                    tv_goods_yj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tv_goods_yj.setText("");
                    tv_goods_yj.setVisibility(View.GONE);
                }
            } else {
                if (checkOtherPrice(item)) {
                    tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + price + ")", 1, 1));
                    tv_goods_yj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tv_goods_yj.setText("");
                    tv_goods_yj.setVisibility(View.GONE);
                }
            }
        } else {
            tv_goods_yj.setText("");
            tv_goods_yj.setVisibility(View.GONE);
        }

        // The unit price comes from the first SKU only: its other price if that is not empty,
        // otherwise its base price.
        if (item.getSkuList() != null) {
            String othePrice = item.getSkuList().get(0).getOther_price();
            if (StringUtil.isNotEmpty(othePrice)) {
                tv_goods_dj.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(othePrice)));
            } else {
                tv_goods_dj.setText("￥" + Tools.getNumber(item.getSkuList().get(0).getPrice()));
            }
        }

        // Same rules as in updateNumPrice; a pack count of 1 or less shows num and getAllPrice
        // unscaled.
        if (item.getSelectPackNum() > 1) {
            if (isBack) {
                helper.setText(R.id.tv_goods_num, "-" + (item.getNum() * item.getSelectPackNum()) + " X ");
                tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * item.getSelectPackNum() * item.getAllPrice())));
            } else {
                helper.setText(R.id.tv_goods_num, (item.getNum() * item.getSelectPackNum()) + " X ");
                tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSelectPackNum() * item.getAllPrice())));
            }
        } else {
            if (isBack) {
                helper.setText(R.id.tv_goods_num, "-" + (item.getNum()) + " X ");
                tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * item.getAllPrice())));
            } else {
                helper.setText(R.id.tv_goods_num, item.getNum() + " X ");
                tv_goods_xj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice())));
            }
        }
        fl_click.setTag(item);
        fl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.showStyleGoods(item.getId(),isBack);
                }
            }
        });
        // Toggles the item's select flag and redraws the nested SKU list; unlike the other
        // listeners, this one checks no tag.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                newOrderItemAdapter.notifyDataSetChanged();
            }
        });

        kepq_iv.setTag(item);
        kepq_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.getImageListData(item.getId());
                }
            }
        });
        tv_arow.setTag(item);
        // The open state is kept on the item, so a recycled card shows each item's list expanded
        // or collapsed as it was.
        if (item.isOpen()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        tv_arow.setSelected(item.isOpen());
        tv_arow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setOpen(!item.isOpen());
                    tv_arow.setSelected(item.isOpen());
                    if (item.isOpen()) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true at the first SKU whose effective price (its other price when not empty, else
     * its base price) differs from the earlier price: with earlier price 80 and SKUs at base price
     * 80 and other price 75, the second SKU makes it true, and an empty SKU list gives false.
     */
    private boolean checkOtherPrice(SelectGoodItem item) {
        List<Sku> list = item.getSkuList();
        double recomPrice = StringUtil.doubleValueOf(item.getOldPrice());
        for (Sku sku : list) {
            boolean flag = false;
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                if (StringUtil.doubleValueOf(sku.getOther_price()) != recomPrice) {
                    flag = true;
                }
            } else {
                if (sku.getPrice() != recomPrice) {
                    flag = true;
                }
            }
            if (flag) return true;
        }
        return false;
    }
}
