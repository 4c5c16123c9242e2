/*
 * Lists the goods of a pre-order, one row per style (SelectGoodItem), with picture, name, unit
 * price, optional struck-out old price, quantity and subtotal. Each row also holds a nested
 * RecyclerView of that style's SKUs, driven by a new PreOrderItemAdapter. The nested adapter calls
 * back into the row to remove it or to recompute its quantity and subtotal. When the style's
 * quantity drops to zero, the row removes itself and calls mView.deleteGroup. Picture, name and
 * expand clicks are forwarded to mView, and the expand state is stored on the item so it survives
 * recycling.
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
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

/**
 * 预订作业item adapter
 */

public class ProOrderAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
    /**
     * Gates the struck-out old price; it takes effect on rows bound after it is set.
     */
    boolean isShowOldPrice;

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    /**
     * Return mode: green unit price, negated quantity and subtotal, and no replenish mark. It is
     * also passed to each nested adapter and to mView.showStyleGoods and deleteGroup.
     */
    boolean isBack;


    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    private IPreOrderInterface.IPreOrderView mView;



    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Copied into each nested adapter at bind time, so a later change affects only rows bound
     * afterwards.
     */
    boolean fromEditorOrder;


    public ProOrderAdapter(List<SelectGoodItem> list, IPreOrderInterface.IPreOrderView view, boolean back) {
        super(R.layout.sale_order_item_header, list);
        mView = view;
        isBack = back;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectGoodItem item) {
        //小计
        TextView tv_goods_xj = helper.getView(R.id.tv_goods_xj);
        TextView tv_goods_dj = helper.getView(R.id.tv_goods_dj);
        if (isBack) {
            tv_goods_dj.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            tv_goods_dj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // The mark shows only for items with replenish status 1 outside return mode.
        helper.setGone(R.id.iv_bu, item.getReplenishStatus() == 1 && !isBack);//判断是否应该显示补标志
        ImageView tv_arrow = helper.getView(R.id.tv_arrow);
        ImageView order_select_goods_url = helper.getView(R.id.order_select_goods_url);
        String styleNo = item.getClothingNo() + "  " + item.getName();
        helper.setText(R.id.order_select_goods_group_name, styleNo);
        //初始化
        order_select_goods_url.setTag(null);
        //图片加载
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),
                item.getPicUrl(), order_select_goods_url);
        View fl_click = helper.getView(R.id.fl_click);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tv_goods_yj = helper.getView(R.id.tv_goods_yj);
        RecyclerView rv_item = helper.getView(R.id.rv_item_goods);
        // A new layout manager and nested adapter are created on every bind, so the nested list
        // always reflects the SKU list of the item now bound.
        rv_item.setLayoutManager(new LinearLayoutManager(mContext));
        PreOrderItemAdapter itemAdapter = new PreOrderItemAdapter(item.getSkuList(), item, mView, new NewOrderItemAdapter.NewOrderItemInterface() {
            @Override
            public void deleteItem() {
                // The position is read when the callback fires, so it matches the row's place
                // after earlier removals.
                int layoutPosition = helper.getLayoutPosition();
                remove(layoutPosition);
            }

            //总数量改变，总金钱也该改变
            @Override
            public void updateNumPrice() {
                // A style whose total quantity reaches zero is removed from this list, and mView
                // is told to drop the group with the same id and mode.
                if (item.getNum() == 0) {
                    int layoutPosition = helper.getLayoutPosition();
                    remove(layoutPosition);
                    mView.deleteGroup(item.getId(), isBack);

                } else {
                    // This must stay in step with the matching block later in convert, which sets
                    // the same texts on bind. For example, num 3, pack 2 and allPrice 60 show "6 X
                    // " and a subtotal of 120; in return mode they show "-6 X " and -120.
                    if (item.getSelectPackNum() > 1) {
                        if (isBack) {
                            helper.setText(R.id.tv_goods_num, "-" + item.getNum() * item.getSelectPackNum() + " X ");
                            tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSelectPackNum() * item.getAllPrice() * -1)));
                        } else {
                            helper.setText(R.id.tv_goods_num, item.getNum() * item.getSelectPackNum() + " X ");
                            tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice() * item.getSelectPackNum())));
                        }
                    } else {
                        if (isBack) {
                            helper.setText(R.id.tv_goods_num, "-" + item.getNum() + " X ");
                            tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice() * -1)));
                        } else {
                            helper.setText(R.id.tv_goods_num, item.getNum() + " X ");
                            tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice())));
                        }
                    }
                }
            }
        },isBack);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rv_item.setAdapter(itemAdapter);

        // The old price is shown only when it is set and differs from the reference price. That
        // reference is orgPrice when present, otherwise every SKU's price checked through
        // checkOtherPrice. For example, old price "99" with orgPrice 99.0 is hidden, while
        // orgPrice 89.0 shows the formatted 99 struck through, if isShowOldPrice is on.
        if (StringUtil.isNotEmpty(item.getOldPrice())) {
            double oldPrice = StringUtil.doubleValueOf(item.getOldPrice());
            String oldPriceFormat = Tools.getPointStr(StringUtil.doubleValueOf(item.getOldPrice()));

            if (item.getOrgPrice() != null) {
                // Exact double comparison, so values that differ only by rounding count as
                // different.
                if (oldPrice == item.getOrgPrice()) {
                    tv_goods_yj.setText("");
                    tv_goods_yj.setVisibility(View.GONE);
                } else {
                    tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(¥" + oldPriceFormat + ")",1,1));
                    tv_goods_yj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                }
            } else {
                // A null SKU list counts as having no other price, which hides the old price.
                boolean hasOtherPrice = item.getSkuList() != null && checkOtherPrice(item);
                if (hasOtherPrice) {
                    tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(¥" + oldPriceFormat + ")",1,1));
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
        // The unit price comes from the first SKU only: its other_price when non-empty, otherwise
        // its price. A non-null SKU list must therefore hold at least one entry.
        if (item.getSkuList() != null) {
            String other_price = item.getSkuList().get(0).getOther_price();
            //商品原价存在
            if (StringUtil.isNotEmpty(other_price)) {
                tv_goods_dj.setText("¥" + Tools.getNumber(StringUtil.doubleValueOf(other_price)));
            } else {
                tv_goods_dj.setText("¥" + Tools.getNumber(item.getSkuList().get(0).getPrice()));
            }
        }
        //数量改变 小计也变
        if (item.getSelectPackNum() > 1) {
            if (isBack) {
                helper.setText(R.id.tv_goods_num, "-" + item.getNum() * item.getSelectPackNum() + " X ");
                tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSelectPackNum() * item.getAllPrice() * -1)));
            } else {
                helper.setText(R.id.tv_goods_num, item.getNum() * item.getSelectPackNum() + " X ");
                tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice() * item.getSelectPackNum())));
            }
        } else {
            if (isBack) {
                helper.setText(R.id.tv_goods_num, "-" + item.getNum() + " X ");
                tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice() * -1)));
            } else {
                helper.setText(R.id.tv_goods_num, item.getNum() + " X ");
                tv_goods_xj.setText(" = ¥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAllPrice())));
            }
        }
        // The click listeners compare the view tag to this bind's item by reference, so each acts
        // only while its view still shows that item.
        fl_click.setTag(item);
        fl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == item) {
                    mView.showStyleGoods(item.getId(), isBack);
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's selection flag and refreshes the nested list so its SKU rows
                // are bound again.
                item.setSelect(!item.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });
        order_select_goods_url.setTag(item);
        order_select_goods_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == item) {
                    mView.getImageListData(item.getId());
                }
            }
        });
        tv_arrow.setTag(item);
        //设置打开或未打开的货品
        if (item.isOpen()) {
            rv_item.setVisibility(View.VISIBLE);
        } else {
            rv_item.setVisibility(View.GONE);
        }
        tv_arrow.setSelected(item.isOpen());
        tv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == item) {
                    item.setOpen(!item.isOpen());
                    tv_arrow.setSelected(item.isOpen());
                    if (item.isOpen()) {
                        rv_item.setVisibility(View.VISIBLE);
                    } else {
                        rv_item.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true at the first SKU whose effective price differs exactly from the parsed old
     * price; that price is other_price when non-empty, otherwise price. An empty list returns
     * false, and the caller must ensure the list is not null. For example, old price "50" with SKU
     * prices 50 and 50 and a third SKU with other_price "45" returns true at the third SKU.
     */
    private boolean checkOtherPrice(SelectGoodItem item) {
        List<Sku> skuList = item.getSkuList();

        double oldPrice = StringUtil.doubleValueOf(item.getOldPrice());
        for (Sku sku : skuList) {
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                if (StringUtil.doubleValueOf(sku.getOther_price()) != oldPrice) {
                    return true;
                }
            } else {
                if (sku.getPrice() != oldPrice) {
                    return true;
                }
            }
        }
        return false;
    }

}
