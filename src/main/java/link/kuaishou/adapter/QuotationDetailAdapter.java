/*
 * Binds each garment of a saved quotation for viewing only: image, number and name, colour and
 * size, the original price struck through in brackets and the quoted price. Tapping the image asks
 * the view to load that garment's images through getImageClothing.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.p.home.IQuoOrderDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class QuotationDetailAdapter extends BaseQuickAdapter<QuotationClothingDTO, BaseViewHolder> {

    private IQuoOrderDetailInterface.IPreOrderDetailView mView;

    public QuotationDetailAdapter(List<QuotationClothingDTO> list, IQuoOrderDetailInterface.IPreOrderDetailView view) {
        super(R.layout.quotation_detail_item_layout, list);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuotationClothingDTO item) {
        ImageView ivUrl = holder.getView(R.id.order_select_goods_url);

        ivUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivUrl);
        ivUrl.setTag(item);
        // Tags and listener are re-set on each bind; the tag check lets a tap act only for the
        // item the view currently holds.
        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    mView.getImageClothing(item.getClothingId());

                }
            }
        });
        holder.setText(R.id.order_select_goods_group_name,item.getClothingNo()+ "  " + item.getClothingName());
        holder.setText(R.id.tv_clothing_color,item.getColorStr());
        holder.setText(R.id.tv_clothing_size,item.getSizeStr());

        TextView tvOldPrice = holder.getView(R.id.tv_old_price);
        // The arguments 5 and 1 equal the lengths of the prefix "(原价: " and the closing ")" that
        // surround the price.
        tvOldPrice.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(原价: " + Tools.getPriceDeformat(item.getOldPrice())+")",5,1));
        holder.setText(R.id.tv_bj_price, Tools.getPriceDeformat(item.getPrice()));


    }
}
