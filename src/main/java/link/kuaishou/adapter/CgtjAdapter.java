/*
 * Binds one product row of purchase statistics: code and name, image, quantity, and a cost amount
 * that switches to units of 万 once it passes 10000. A collapsible section holds a CgSkuAdapter
 * list of color groups, and each group nests CgSkuItemAdapter size rows. The image and
 * tv_go_account are registered as child-click views, so their taps go to whatever item-child
 * listener the owner sets on this adapter rather than being handled here. Every bind collapses the
 * section and rebuilds the nested adapter.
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
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CgtjAdapter extends BaseQuickAdapter<StatisStockClothingDTO, BaseViewHolder> {

    public CgtjAdapter(List<StatisStockClothingDTO> data){
        super(R.layout.cgtj_item_layout, data);
    }



    @Override
    protected void convert(BaseViewHolder holder, final StatisStockClothingDTO item) {
        holder.setText(R.id.tv_cus_name, item.getClothingNo() + "-" + item.getClothingName());
        final ImageView iv = holder.getView(R.id.iv_clothing);
        iv.setTag(null);
        // 设置图片
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), iv);
        //销量
        holder.setText(R.id.tv_xl, item.getQty() + "");
        //销售额
        double amount = item.getCostAmount().doubleValue();
        // Only values strictly above 10000 are divided by 10000 and given the 万 suffix. So 25000
        // is formatted from 2.5, while exactly 10000 is formatted as is.
        if (amount > 10000) {
            holder.setText(R.id.tv_xse, Tools.getPriceDeformat(amount/10000.0d) + "万");
        } else {
            holder.setText(R.id.tv_xse, Tools.getPriceDeformat(amount));
        }


        final View hsvSku = holder.getView(R.id.hsv_sku);
        // The section is collapsed on each bind. tv_more's tag and the identity check stop a stale
        // listener from toggling a row that now shows another item.
        hsvSku.setVisibility(View.GONE);
        final TextView tv_more = holder.getView(R.id.tv_more);
        tv_more.setText("展开↓");
        tv_more.setTag(item);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (hsvSku.getVisibility() == View.VISIBLE) {
                        hsvSku.setVisibility(View.GONE);
                        tv_more.setText("展开↓");
                    } else {
                        hsvSku.setVisibility(View.VISIBLE);
                        tv_more.setText("收起↑");
                    }
                }
            }
        });
        RecyclerView rvGoods = holder.getView(R.id.rv_sku_data);
        rvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //设置适配器
        CgSkuAdapter skuAdapter = new CgSkuAdapter(item.getKcColorBeanList());
        rvGoods.setAdapter(skuAdapter);
        // BaseQuickAdapter routes taps on these ids to its item-child click listener, along with
        // this holder's position.
        holder.addOnClickListener(R.id.iv_clothing);
        holder.addOnClickListener(R.id.tv_go_account);

    }
}
