/*
 * Binds the shortage statistic for each garment: title, image, short quantity, order count and
 * store count. It also builds three nested lists from the item's SKU list, shop list and combined
 * detail list. Two toggle buttons, tv_dp and tv_shop, choose which nested list is visible. Only dp
 * shows the SKU list, only shop shows the shop list, both show the detail list and neither hides
 * all three. The toggle state lives only in the views' selected flags and is reset on every bind,
 * so a recycled or rebound row starts collapsed.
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
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.p.statis.IQhtjInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class QhtjAdapter extends BaseQuickAdapter<StatisDifClothingDTO, BaseViewHolder> {

    IQhtjInterface.IQhtjView mView;

    public QhtjAdapter(List<StatisDifClothingDTO> list, IQhtjInterface.IQhtjView view) {
        super(R.layout.qhtj_item_layout, list);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDifClothingDTO item) {
        helper.setText(R.id.tv_cus_name,  item.getClothingNo() + "-" + item.getClothingName());
        ImageView ivClothing = helper.getView(R.id.iv_clothing);
        ivClothing.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), ivClothing);
        helper.setText(R.id.tv_q_num,item.getDifQty()+"");
        // Example: difCount 3 and shopCount 2 give "/3单/2门店" next to the quantity.
        helper.setText(R.id.tv_dis_shop,"/"+item.getDifCount()+"单/"+item.getShopCount()+"门店");
        RecyclerView rvDp = helper.getView(R.id.rv_dp);
        RecyclerView rvShop = helper.getView(R.id.rv_shop);
        RecyclerView rvDetail = helper.getView(R.id.rv_detail);
        rvDp.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rvShop.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rvDetail.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        // New nested adapters are created on every bind from the current item's lists.
        QhDpAdapter adapter = new QhDpAdapter(item.getSkuDetailDTOList());
        QhShopAdapter adapter1 = new QhShopAdapter(item.getShopDetailDTOList());
        QhDpShopAdapter adapter2 = new QhDpShopAdapter(item.getDetailDTOList());

        rvDp.setAdapter(adapter);
        rvShop.setAdapter(adapter1);
        rvDetail.setAdapter(adapter2);

        TextView tv_dp = helper.getView(R.id.tv_dp);
        TextView tv_shop = helper.getView(R.id.tv_shop);
        // Both toggles and all three lists are reset here because the holder may still show the
        // state of an item bound earlier.
        tv_dp.setSelected(false);
        tv_shop.setSelected(false);
        rvDp.setVisibility(View.GONE);
        rvShop.setVisibility(View.GONE);
        rvDetail.setVisibility(View.GONE);
        tv_dp.setTag(item);
        tv_shop.setTag(item);

        tv_dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag check lets the handler act only while the button still carries this
                // item, since tags and listeners are re-set on each bind.
                if(v.getTag() == item){
                    // Flips first, then chooses the list from both flags. Example: with tv_shop
                    // already selected, selecting tv_dp makes both true, so only rvDetail is
                    // shown.
                    tv_dp.setSelected(!tv_dp.isSelected());

                    if(tv_dp.isSelected() && tv_shop.isSelected()){
                        rvDetail.setVisibility(View.VISIBLE);
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.GONE);
                    }else if(tv_dp.isSelected()){
                        rvDetail.setVisibility(View.GONE);
                        rvDp.setVisibility(View.VISIBLE);
                        rvShop.setVisibility(View.GONE);
                    }else if(tv_shop.isSelected()){
                        rvDetail.setVisibility(View.GONE);
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.VISIBLE);
                    }else{
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.GONE);
                        rvDetail.setVisibility(View.GONE);
                    }


                }
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    // Mirrors the tv_dp handler; deselecting shop while dp stays selected falls to
                    // the second branch and shows rvDp.
                    tv_shop.setSelected(!tv_shop.isSelected());
                    if(tv_dp.isSelected() && tv_shop.isSelected()){
                        rvDetail.setVisibility(View.VISIBLE);
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.GONE);
                    }else if(tv_dp.isSelected()){
                        rvDetail.setVisibility(View.GONE);
                        rvDp.setVisibility(View.VISIBLE);
                        rvShop.setVisibility(View.GONE);
                    }else if(tv_shop.isSelected()){
                        rvDetail.setVisibility(View.GONE);
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.VISIBLE);
                    }else{
                        rvDp.setVisibility(View.GONE);
                        rvShop.setVisibility(View.GONE);
                        rvDetail.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Taps on the image and on tv_go_cus are delivered through BaseQuickAdapter's item-child
        // click callback.
        helper.addOnClickListener(R.id.iv_clothing,R.id.tv_go_cus);
    }
}
