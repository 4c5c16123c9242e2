/*
 * Binds each selected style, a SelectGoodItem, to a header row showing its number, name, picture
 * and total count, with a nested DefectOutItemAdapter list of its SKUs that can be expanded or
 * collapsed. The nested adapter changes the group's num and price and then reports back through a
 * NewOrderItemInterface callback. This row uses that callback either to refresh the shown total or
 * to drop itself and ask the view to delete the group. Clicks on the row, the picture and the
 * delete icon are forwarded to the IDefectOutView or toggle flags stored on the item itself.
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
import link.kuaishou.p.mine.defect.IDefectOutInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class DefectOutAdapter  extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {

    /**
     * Receives user actions both from this adapter and from every nested SKU adapter it creates.
     */
    private IDefectOutInterface.IDefectOutView mView;
    /**
     * Drives the visibility of the quantity label through setGone in convert.
     */
    boolean isBack;
    /**
     * Chooses the quantity label text: true gives the out-quantity wording and false the
     * in-quantity wording; only the four-argument constructor sets it.
     */
    boolean isOut;
    /**
     * Copied into each nested SKU adapter at bind time, so a change only takes effect on rows
     * bound or rebound after it is set.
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
     * Leaves isOut false, so rows show the in-quantity label.
     */
    public DefectOutAdapter(List<SelectGoodItem> data, IDefectOutInterface.IDefectOutView view,boolean isBack) {
        super(R.layout.new_order_item_header, data);
        this.mView=view;
        this.isBack=isBack;
    }


    public DefectOutAdapter(List<SelectGoodItem> orderCollectDTOS, IDefectOutInterface.IDefectOutView mView, boolean isBack,boolean isOut) {
        super(R.layout.new_order_item_header, orderCollectDTOS);
        this.mView=mView;
        this.isBack=isBack;
        this.isOut=isOut;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectGoodItem selectGoodItem) {
        TextView tv_xj = helper.getView(R.id.tv_goods_xj);
        tv_xj.setVisibility(View.GONE);
        // Label visibility follows isBack, while the text set below is chosen separately by isOut.
        helper.setGone(R.id.tv_goods_rk,isBack);
        if(isOut){
            helper.setText(R.id.tv_goods_rk,"出库数");
        }else{
            helper.setText(R.id.tv_goods_rk,"入库数");
        }
        final ImageView iv_select = helper.getView(R.id.tv_arrow);
        ImageView order_select_goods_url=helper.getView(R.id.order_select_goods_url);
        helper.setText(R.id.order_select_goods_group_name,selectGoodItem.getClothingNo()+"  "+selectGoodItem.getName());
        // The tag is cleared before the image load and set back to the item near the end of
        // binding, where the picture's click handler checks it.
        order_select_goods_url.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), order_select_goods_url);
        View fl_click = helper.getView(R.id.fl_click);
        final ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tvXJ= helper.getView(R.id.tv_goods_yj);
        RecyclerView rv_item_goods=helper.getView(R.id.rv_item_goods);
        // A new layout manager and SKU adapter are created on every bind, so the nested list shows
        // the SKUs of whichever item the recycled row now holds.
        rv_item_goods.setLayoutManager(new LinearLayoutManager(mContext));
        // This callback runs after the SKU adapter has already changed the group's num: a num of
        // zero removes this row and asks the view to delete the group, otherwise only the shown
        // total is refreshed.
        DefectOutItemAdapter itemAdapter=new DefectOutItemAdapter(selectGoodItem.getSkuList(),selectGoodItem,mView,new NewOrderItemAdapter.NewOrderItemInterface(){
            @Override
            public void updateNumPrice() {
                if(selectGoodItem.getNum()==0){
                    remove(helper.getLayoutPosition());
                    mView.deleteGroup(selectGoodItem.getId());
                }else{
                    helper.setText(R.id.tv_goods_num,selectGoodItem.getNum()+"");
                }
            }

            @Override
            public void deleteItem() {
                    remove(helper.getLayoutPosition());
            }
        });
        tvXJ.setVisibility(View.GONE);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rv_item_goods.setAdapter(itemAdapter);
       helper.setText(R.id.tv_goods_num,selectGoodItem.getNum()+"");
       fl_click.setTag(selectGoodItem);
        fl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are reattached on every bind, and the identity check against the tag
                // lets a click act only while the view still holds this row's item.
                if(v.getTag()==selectGoodItem){
                    mView.showStyleGoods(selectGoodItem.getId());
                }
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the item's select flag and rebinding the SKU list shows or hides each
                // SKU's delete icon, which the SKU adapter reads from this flag.
                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });
        order_select_goods_url.setTag(selectGoodItem);
        order_select_goods_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag()==selectGoodItem){
                    mView.getImageListData(selectGoodItem.getId());
                }
            }
        });

        iv_select.setTag(selectGoodItem);
        // Expansion state lives on the item, not the view, so a recycled row is restored to the
        // open state of the item it now shows.
        if(selectGoodItem.isOpen()){
            rv_item_goods.setVisibility(View.VISIBLE);
        }else{
            rv_item_goods.setVisibility(View.GONE);
        }
        iv_select.setSelected(selectGoodItem.isOpen());
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    selectGoodItem.setOpen(!selectGoodItem.isOpen());
                    iv_select.setSelected(selectGoodItem.isOpen());
                    if(selectGoodItem.isOpen()){
                        rv_item_goods.setVisibility(View.VISIBLE);
                    }else{
                        rv_item_goods.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private boolean checkOtherPrice(SelectGoodItem selectGoodItem){
       List<Sku> skuList= selectGoodItem.getSkuList();
        double oldPrcie= StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
        for(Sku sku:skuList){
            if(StringUtil.isNotEmpty(sku.getOther_price())){
                if(StringUtil.doubleValueOf(sku.getOther_price())!=oldPrcie){
                    return true;
                }
            }else{
                if(sku.getPrice()!=oldPrcie){
                    return true;
                }
            }
        }
        return false;
    }

}
