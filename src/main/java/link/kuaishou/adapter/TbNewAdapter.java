/*
 * Binds each SelectGoodItem as a collapsible card whose SKU rows live in a nested RecyclerView
 * driven by TbNewItemAdapter. The header shows the name, image, total num and a stock label chosen
 * by showType. Taps pass the item id to the ITbView, toggle the item's select flag and refresh the
 * nested list, or expand and collapse it through the item's open flag. The nested adapter reports
 * back through NewOrderItemInterface, and a delete or a total of zero removes the card here.
 * Values set through setShowType, setBack and setFromEditorOrder apply from the next bind onward.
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
import link.kuaishou.p.mine.dept.TbInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class TbNewAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {

    /**
     * Shared with every nested TbNewItemAdapter, so SKU-level actions reach the same view.
     */
    private TbInterface.ITbView mView;
    /**
     * Passed straight to setGone for the transfer-count label on every bind.
     */
    boolean isBack;
    /**
     * Copied into each nested adapter at bind time.
     */
    boolean fromEditorOrder;
    boolean isOut;
    int showType;//1是次品，2是样衣，其余为当前库存

    public void setShowType(int showType) {
        this.showType = showType;
    }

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

    public TbNewAdapter(List<SelectGoodItem> data, TbInterface.ITbView view, boolean isback) {
        super(R.layout.tb_header_item, data);
        mView = view;
        this.isBack = isback;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectGoodItem selectGoodItem) {
        // Any showType other than 1 or 2, including the default 0, shows the current-stock label.
        if(showType==1){//次品数
            holder.setText(R.id.tv_stock_label,  "次品数");
        }else if(showType==2){//样衣数
            holder.setText(R.id.tv_stock_label,  "样衣数");
        }else{//当前库存
            holder.setText(R.id.tv_stock_label,  "当前库存");

        }
        ((TextView)holder.getView(R.id.tv_goods_xj)).setVisibility(View.GONE);
        holder.setGone(R.id.tv_goods_rk, isBack);
        holder.setText(R.id.tv_goods_rk, "调拨数");
        ImageView tvArrow = holder.getView(R.id.tv_arrow);
        ImageView ivGoodsUrl = holder.getView(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsUrl);
        View flClick = holder.getView(R.id.fl_click);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        TextView tvGoodsYj = holder.getView(R.id.tv_goods_yj);
        RecyclerView recyclerView = holder.getView(R.id.rv_item_goods);
        // A fresh layout manager and nested adapter are built on every bind, so the SKU list is
        // rebuilt from the item's current data each time the card is bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TbNewItemAdapter itemAdapter = new TbNewItemAdapter(selectGoodItem.getSkuList(), selectGoodItem, mView,
                new NewOrderItemAdapter.NewOrderItemInterface() {
                    @Override
                    public void deleteItem() {
                        // The layout position is read when the callback fires, not when the card
                        // is bound, so earlier removals do not make it remove the wrong card.
                        remove(holder.getLayoutPosition());
                    }

                    @Override
                    public void updateNumPrice() {
                        // When the nested rows bring the item total to zero, the card is removed
                        // and the view is told to delete the group. Otherwise only the count text
                        // is refreshed.
                        if (selectGoodItem.getNum() == 0) {
                            remove(holder.getLayoutPosition());
                            mView.deleteGroup(selectGoodItem.getId());
                        } else {
                            holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + "");
                        }
                    }
                });

        holder.setGone(R.id.ll_tb_item_header, selectGoodItem.isOpen());
        tvGoodsYj.setVisibility(View.GONE);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        recyclerView.setAdapter(itemAdapter);
        holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + "");
        // As with the image, the tag check limits the click to the item this view is currently
        // bound to.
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
            public void onClick(View v) {
                // Only the nested list is rebound after the select flag flips; the card itself is
                // not rebound.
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
        // The initial visibility and the arrow's selected state both mirror the stored open flag,
        // so a rebound card keeps its expanded or collapsed state.
        if (selectGoodItem.isOpen()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        tvArrow.setSelected(selectGoodItem.isOpen());
        tvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling updates the arrow, the header block and the nested list directly,
                // without rebinding the card.
                if (v.getTag() == selectGoodItem) {
                    selectGoodItem.setOpen(!selectGoodItem.isOpen());
                    tvArrow.setSelected(selectGoodItem.isOpen());
                    holder.setGone(R.id.ll_tb_item_header, selectGoodItem.isOpen());
                    if (selectGoodItem.isOpen()) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    /**
     * Reports whether any SKU's effective price differs from the item's old price, stopping at the
     * first mismatch. A non-empty other_price is parsed and compared; otherwise getPrice is
     * compared directly. Example: old price "20" with SKUs at other_price "20" and price 18 gives
     * true, and an empty SKU list gives false.
     */
    private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {
        boolean diff = false;
        List<Sku> skus = selectGoodItem.getSkuList();
        double price = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
        for (Sku s : skus) {
            if (StringUtil.isNotEmpty(s.getOther_price())) {
                if (StringUtil.doubleValueOf(s.getOther_price()) != price) {
                    diff = true;
                    break;
                }
            } else {
                if (s.getPrice() != price) {
                    diff = true;
                    break;
                }
            }
        }
        return diff;
    }


}
