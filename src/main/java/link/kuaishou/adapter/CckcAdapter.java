/*
 * Binds one product row per CutStockPageDTO: code and name, image, quantity, item name and cut
 * cost, plus a collapsible nested list. CckcDetailAdapter fills that list with the item's color
 * stock entries, and each color entry nests CckcDetailSkuAdapter for its sizes. Image taps and
 * taps on tv_ls go to the IKcView passed in the constructor, while tv_more toggles the nested
 * section locally. Every bind resets the section to collapsed and rebuilds the nested adapter, so
 * no expansion state carries over when a view is recycled.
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
import link.kuaishou.m.statis.factory.CutStockPageDTO;
import link.kuaishou.p.statis.factory.ICckcInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CckcAdapter extends BaseQuickAdapter<CutStockPageDTO, BaseViewHolder> {

    /**
     * Receives the image and account taps; it is set once in the constructor and called from the
     * click listeners that each bind creates.
     */
    ICckcInterface.IKcView mIKcView;

    public CckcAdapter(List<CutStockPageDTO> data, ICckcInterface.IKcView iKcView){
        super(R.layout.cckc_item_header, data);
        this.mIKcView = iKcView;
    }



    @Override
    protected void convert(final BaseViewHolder holder, final CutStockPageDTO dto) {
        holder.setText(R.id.order_select_goods_name, dto.getClothingNo()+"-"+dto.getClothingName());
        final ImageView iv = holder.getView(R.id.order_select_goods_url);
        // The tag is cleared before the image load and set to the current item only afterwards, so
        // the load call runs while the view carries no item tag.
        iv.setTag(null);
        // 设置图片
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), dto.getImageUrl(), iv);
        holder.setText(R.id.tv_cl, dto.getQty()+"");
        holder.setText(R.id.tv_cpbl, dto.getItemName());
        holder.setText(R.id.tv_cb, "￥"+dto.getCutCost());

        final View hsvSku = holder.getView(R.id.hsv_sku);
        // Recycled rows always start collapsed, which matches the "展开↓" label set below.
        hsvSku.setVisibility(View.GONE);
        RecyclerView rvGoods = holder.getView(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //设置适配器
        CckcDetailAdapter cgKcAdapter = new CckcDetailAdapter(dto.getColorStockDTOList());
        rvGoods.setAdapter(cgKcAdapter);

        final TextView tv_more = holder.getView(R.id.tv_more);
        tv_more.setText("展开↓");
        tv_more.setTag(dto);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check: the listener acts only while the view is still tagged with the
                // item it was bound to, and a rebind replaces both the tag and the listener.
                if (v.getTag() == dto) {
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
        iv.setTag(dto);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == dto) {
                    // Passes on only the clothing id, while goToAccount below receives the whole
                    // item.
                    mIKcView.getImage(dto.getClothingId());
                }
            }
        });
        TextView tv_ls = holder.getView(R.id.tv_ls);
        tv_ls.setTag(dto);
        tv_ls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == dto) {
                    mIKcView.goToAccount(dto);
                }
            }
        });
    }
}
