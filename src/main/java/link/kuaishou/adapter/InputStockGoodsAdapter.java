/*
 * Renders each selected style (a SelectGoodItem) as a collapsible group row whose nested
 * RecyclerView lists that style's SKUs through an InputStockItemAdapter. The nested adapter
 * reports back through a callback: when its changes leave the group's quantity at zero or delete
 * the last SKU, this adapter removes the group row and, for the zero case, tells the view to
 * delete the group; otherwise it refreshes the group's quantity text. The isBack, isOut and
 * fromEditorOrder flags are read on every bind, so changing them only shows after the rows are
 * rebound. Taps on the image and the header area are passed to the view, and taps on the arrow
 * toggle the expansion state stored on the item.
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

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.mine.stock.IInputStockInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class InputStockGoodsAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {


    /**
     * Receives group-level clicks and is also handed to every nested SKU adapter, so both levels
     * report to the same view.
     */
    private IInputStockInterface.IInputStockView mView;
    /**
     * Passed to holder.setGone for the count label, so it decides whether that label is visible.
     */
    boolean isBack;
    /**
     * Chooses the label text: outbound count when true, inbound count otherwise; only the
     * four-argument constructor sets it.
     */
    boolean isOut;
    /**
     * Not used here directly; it is copied into each nested SKU adapter on bind.
     */
    boolean fromEditorOrder;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Leaves isOut false, so rows made this way always show the inbound label.
     */
    public InputStockGoodsAdapter(List<SelectGoodItem> data, IInputStockInterface.IInputStockView view, boolean isBack) {
        super(R.layout.new_order_item_header, data);
        this.mView = view;
        this.isBack = isBack;
    }

    public InputStockGoodsAdapter(List<SelectGoodItem> data, IInputStockInterface.IInputStockView view, boolean isBack, boolean isOut) {
        super(R.layout.new_order_item_header, data);
        this.mView = view;
        this.isBack = isBack;
        this.isOut = isOut;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SelectGoodItem selectGoodItem) {
        // The subtotal view is always hidden in this list.
        TextView xj=holder.getView(R.id.tv_goods_xj);
        xj.setVisibility(View.GONE);
        holder.setGone(R.id.tv_goods_rk,isBack);
        if (isOut){
            holder.setText(R.id.tv_goods_rk,"出库数");
        }else {
            holder.setText(R.id.tv_goods_rk,"入库数");
        }
        ImageView tvArrow = holder.getView(R.id.tv_arrow);
        ImageView ivGoodsUrl = holder.getView(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        // The tag stays null while the image load is requested and is set to the current item only
        // afterwards, where the click check compares against it.
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsUrl);
        View flClick = holder.getView(R.id.fl_click);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        TextView tvGoodsYj = holder.getView(R.id.tv_goods_yj);
        RecyclerView rvItem = holder.getView(R.id.rv_item_goods);
        // A fresh layout manager and SKU adapter are built on every bind, so a recycled row always
        // shows the SKUs of the item it is bound to now.
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        // The callback captures this bind's holder and item, so it acts on the row as it is bound
        // at the time of the call.
        InputStockItemAdapter itemAdapter = new InputStockItemAdapter(selectGoodItem.getSkuList(), selectGoodItem, mView, new NewOrderItemAdapter.NewOrderItemInterface() {
            @Override
            public void deleteItem() {
                // Called by the SKU adapter when the group's only SKU is deleted; uses the
                // holder's current layout position, not the position at bind time.
                remove(holder.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // For example, a group of 1 whose last unit is typed down to 0 ends with num 0, so
                // the row is removed and the view deletes the group by id; any other value only
                // updates the quantity text.
                if (selectGoodItem.getNum() == 0) {
                    remove(holder.getLayoutPosition());
                    mView.deleteGroup(selectGoodItem.getId());
                } else {
                    holder.setText(R.id.tv_goods_num, "" + selectGoodItem.getNum());
                }
            }
        });

        tvGoodsYj.setVisibility(View.GONE);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvItem.setAdapter(itemAdapter);

        holder.setText(R.id.tv_goods_num, "" + selectGoodItem.getNum());

        // Each listener compares the view's tag with the item captured at bind time, so a click
        // only acts while the view is still bound to that item.
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    mView.showStyleGoods(selectGoodItem.getId());

                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips select mode on the group; rebinding the SKU rows shows or hides their
                // delete icons, which read this flag.
                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });
        ivGoodsUrl.setTag(selectGoodItem);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    mView.getImageListData(selectGoodItem.getId());

                }
            }
        });
        tvArrow.setTag(selectGoodItem);
        // Expansion state lives on the item, so a recycled row restores the open or closed state
        // of whatever item it now shows.
        if (selectGoodItem.isOpen()) {
            rvItem.setVisibility(View.VISIBLE);

        } else {
            rvItem.setVisibility(View.GONE);
        }
        tvArrow.setSelected(selectGoodItem.isOpen());
        tvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    // Toggling updates the item, the arrow's selected state and the list
                    // visibility directly, without rebinding the row.
                    selectGoodItem.setOpen(!selectGoodItem.isOpen());
                    tvArrow.setSelected(selectGoodItem.isOpen());
                    if (selectGoodItem.isOpen()) {
                        rvItem.setVisibility(View.VISIBLE);

                    } else {
                        rvItem.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Returns true at the first SKU whose unit price differs from the group's oldPrice, using the
     * parsed other_price when non-empty and price otherwise; e.g. oldPrice "10" with SKUs
     * (other_price "", price 10) and (other_price "12") gives true at the second SKU, and an empty
     * list gives false.
     */
    private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {
        List<Sku> list = selectGoodItem.getSkuList();

        double def = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());

        for (Sku sku : list) {
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                if (StringUtil.doubleValueOf(sku.getOther_price()) != def) {
                    return true;
                }
            } else {
                if (sku.getPrice() != def) {
                    return true;
                }
            }
        }

        return false;
    }
}
