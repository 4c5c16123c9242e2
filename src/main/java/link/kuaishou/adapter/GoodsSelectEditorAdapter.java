/*
 * Shows the selected goods as groups: a header per garment with its number, name, count and
 * picture, then one child row per sku with minus and plus buttons. Group and child counts are read
 * straight from mGroups, and no group has a footer. Each button changes the sku's count in place,
 * updates that row's text, and reports the change to the view's updateSelectNum with a signed step
 * and the group's id.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsEditorInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.LogUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class GoodsSelectEditorAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Holds the list passed to the constructor, not a copy, so counts changed by the buttons can
     * be read back through getSelectGoodItemList.
     */
    private List<SelectGoodItem> mGroups;
    IGoodsEditorInterface.IGoodsEditorView mView;


    public List<SelectGoodItem> getSelectGoodItemList() {
        return mGroups;
    }

    public GoodsSelectEditorAdapter(Context context, List<SelectGoodItem> groups, IGoodsEditorInterface.IGoodsEditorView view) {
        super(context);
        this.mGroups = groups;
        this.mView = view;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Sku> skuList = mGroups.get(groupPosition).getSkuList();
        // A null sku list gives its group no children.
        return skuList == null ? 0 : skuList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and no group a footer, so the footer layout and bind methods
        // are left empty.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.order_select_goods__header_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        SelectGoodItem goods = mGroups.get(groupPosition);
        // The header title is the clothing number, two spaces, then the name.
        holder.setText(R.id.order_select_goods_group_name, goods.getClothingNo() + "  " + goods.getName());
        holder.setText(R.id.tv_goods_num, goods.getNum() + "");
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goods.getPicUrl(), (ImageView) holder.get(R.id.order_select_goods_url));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.goods_editor_second_item;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // The sku is captured by the listeners below, so the buttons change this model object
        // directly.
        final Sku sku = mGroups.get(groupPosition).getSkuList().get(childPosition);
        holder.setText(R.id.tv_item_goods_color, sku.getColorName()).setText(R.id.tv_item_goods_size, sku.getSizeName());
        final TextView tvNum = holder.get(R.id.tv_goods_num);
        tvNum.setText(sku.getCount() + "");
        final Button btnCut = holder.get(R.id.btn_cut);
        Button btnAdd = holder.get(R.id.btn_add);
        btnCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at zero: minus does nothing at 0, so the view is never sent -1
                // for an sku with no count.
                if (sku.getCount() > 0) {
                    sku.setCount(sku.getCount() - 1);
                    tvNum.setText(sku.getCount() + "");
                    LogUtil.e("=====id", "size_id=" + sku.getSizeId() + "     color_id=" + sku.getColorId());
                    // The -1 step and the group's id tell the view which garment and sku changed.
                    mView.updateSelectNum(sku, -1, mGroups.get(groupPosition).getId());
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit here; every tap adds one and reports +1.
                sku.setCount(sku.getCount() + 1);
                tvNum.setText(sku.getCount() + "");
                LogUtil.e("=====id", "size_id=" + sku.getSizeId() + "     color_id=" + sku.getColorId());
                mView.updateSelectNum(sku, +1, mGroups.get(groupPosition).getId());
            }
        });

    }
}
