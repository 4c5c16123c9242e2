/*
 * Binds each owed-goods item: title, image, owed quantity and order count, plus two expandable
 * panels that never stay open together. Tapping tv_shop toggles the item's check flag, which shows
 * a nested list of customer bills, and always closes the more panel. Tapping tv_more toggles the
 * moreItem flag, which shows ll_more with colour and size grids, and opening it unchecks the item.
 * Both flags live on the ClothingOwePageDTO, so the expanded state survives row recycling and is
 * restored on each bind. A tap on a nested bill posts a sale-detail request on the app event bus.
 */
package link.kuaishou.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.customer.ClothingOwePageDTO;
import link.kuaishou.m.mine.goods.CsrCustomerBillDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

/**
 * 欠货商品
 */
public class QhspAdapter extends BaseQuickAdapter<ClothingOwePageDTO, BaseViewHolder> {

    public QhspAdapter(List<ClothingOwePageDTO> list) {
        super(R.layout.qhsp_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingOwePageDTO item) {
        helper.setText(R.id.tv_cus_name,  item.getClothingNo() + "-" + item.getClothingName());
        ImageView ivClothing = helper.getView(R.id.iv_clothing);
        // Clears any tag left by an earlier bind of this recycled view before the image load
        // starts.
        ivClothing.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivClothing);
        helper.setText(R.id.tv_q_num,item.getQty()+"");
        helper.setText(R.id.tv_dis_shop,"/"+item.getSaleCount()+"单");
        TextView tvMore = helper.getView(R.id.tv_more);
        // Restores the more panel from the item's flag, since the holder may last have shown
        // another item.
        if(item.isMoreItem()){
            tvMore.setSelected(true);
            helper.setGone(R.id.ll_more,true);
        }else{
            tvMore.setSelected(false);
            helper.setGone(R.id.ll_more,false);
        }
        // The tag pairs the button with this item; the click handler below acts only while the tag
        // is still this same instance.
        tvMore.setTag(item);
        RecyclerView rv_item_list = helper.getView(R.id.rv_item_list);
        rv_item_list.setVisibility(item.isCheck() ? View.VISIBLE: View.GONE);
        rv_item_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        // The holder is reused across binds, so the divider is added only when none exists yet;
        // otherwise each bind would stack another line.
        if(rv_item_list.getItemDecorationCount() == 0){
            rv_item_list.addItemDecoration(decoration);
        }
        // A fresh nested adapter is built on every bind, so it always shows the current item's
        // bill list.
        SalesItemAdapter adapter = new SalesItemAdapter(item.getCsrCustomerBillDTOList());
        rv_item_list.setAdapter(adapter);
        TextView tv_shop = helper.getView(R.id.tv_shop);
        tv_shop.setTag(item);
        tv_shop.setSelected(item.isCheck());
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bill list and always closes the more panel, whether the list was
                // just opened or closed.
                if(v.getTag() == item){
                    item.setCheck(!item.isCheck());
                    tv_shop.setSelected(item.isCheck());
                    rv_item_list.setVisibility(item.isCheck() ? View.VISIBLE: View.GONE);
                    item.setMoreItem(false);
                    tvMore.setSelected(false);
                    helper.setGone(R.id.ll_more,false);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Example: a bill of type 2 gives comm_data = its bill id, from_view = 7 and
                // comm_data_2 = 1, while other types leave out comm_data_2. The MineItemTest named
                // 销售详情 carries this bundle to listeners on the event bus.
                Bundle bundle = new Bundle();
                //传一个订单id
                bundle.putString("comm_data", ((CsrCustomerBillDTO) item.getCsrCustomerBillDTOList().get(i)).getBillId());
                bundle.putInt("from_view",7);
                if(((CsrCustomerBillDTO) item.getCsrCustomerBillDTOList().get(i)).getBillType() == 2)
                    bundle.putInt("comm_data_2",1);
                MineItemTest test = new MineItemTest();

                test.setName("销售详情");
                test.setBundle(bundle);
                AppHolder.getEventBus().onNext(test);
            }
        });
        RecyclerView rv_color_list = helper.getView(R.id.rv_color_list);
        rv_color_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rv_size_num_list = helper.getView(R.id.rv_size_num_list);

        // Without colour-size data both grids get empty lists, and the size grid uses one column
        // because a GridLayoutManager needs a span count of at least 1.
        if(item.getSkuColorSizeNum() != null){
            rv_color_list.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            // The grid span and the size adapter both take getColumNum, so the two always use the
            // same column count.
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),item.getSkuColorSizeNum().getColumNum()));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(),item.getSkuColorSizeNum().getColumNum()));
        }else{
            rv_color_list.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(),0));
        }
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    // Opening the more panel also unchecks the item and hides the bill list;
                    // closing it touches only the more panel.
                    item.setMoreItem(!item.isMoreItem());
                    if(item.isMoreItem()){
                        tvMore.setSelected(true);
                        helper.setGone(R.id.ll_more,true);
                        tv_shop.setSelected(false);
                        item.setCheck(false);
                        rv_item_list.setVisibility(View.GONE);
                    }else{
                        tvMore.setSelected(false);
                        helper.setGone(R.id.ll_more,false);

                    }
                }
            }
        });
        // Taps on iv_clothing are delivered through BaseQuickAdapter's item-child click callback.
        helper.addOnClickListener(R.id.iv_clothing);
    }

}
