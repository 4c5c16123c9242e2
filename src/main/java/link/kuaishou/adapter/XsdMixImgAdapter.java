/*
 * Binds each mix stock entry to one mix_img_item_layout row with colour-size, stock and
 * mix-quantity text plus a colour image. A tap on the image asks the output view given at
 * construction to show that single image, and only when the entry has a non-empty image URL.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.p.documents.IXsdOutputInterface;
import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class XsdMixImgAdapter extends BaseQuickAdapter<StockShowMixDTO, BaseViewHolder> {

    IXsdOutputInterface.ISupplyOutputView mView;

    public XsdMixImgAdapter(List<StockShowMixDTO> list, IXsdOutputInterface.ISupplyOutputView view) {
        super(R.layout.mix_img_item_layout, list);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder holder, StockShowMixDTO item) {
        holder.setText(R.id.tv_item_colorname, item.getColorName() + "-" + item.getSizeName());
        holder.setText(R.id.tv_item_kucun, "" + item.getStockQty());
        holder.setText(R.id.tv_item_inputnum, "" + item.getMixQty());

        ImageView ivSkuColor = holder.getView(R.id.iv_sku_color);

        // The tag is cleared before the image load and set to this entry afterwards; the click
        // check below compares it by reference with the bound entry.
        ivSkuColor.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivSkuColor);

        ivSkuColor.setTag(item);
        ivSkuColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item && StringUtil.isNotEmpty(item.getImageUrl())) {
                    mView.getImageSingle(item.getImageUrl());
                }
            }
        });
    }
}
