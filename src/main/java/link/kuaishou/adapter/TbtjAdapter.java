/*
 * Binds allotment statistics, one row per clothing item: a "number-name" title, the item image,
 * and four figures (qty, allotNum, outDeptNum, inDeptNum) in that order. Taps on the image are
 * reported through the adapter's child click listener rather than handled here.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class TbtjAdapter extends BaseQuickAdapter<StatisAllotClothingPageDTO, BaseViewHolder> {


    public TbtjAdapter(List<StatisAllotClothingPageDTO> datas) {
        super(R.layout.tbtj_item_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisAllotClothingPageDTO item) {

        String name = new StringBuilder().append(item.getClothingNo()).append("-").append(item.getClothingName()).toString();
        helper.setText(R.id.tv_cus_name, name);
        ImageView imageView = helper.getView(R.id.iv_clothing);
        // Clears any tag left on the recycled image view before it is handed to the image loader.
        imageView.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), imageView);

        helper.setText(R.id.tv_xl, item.getQty() + "");
        helper.setText(R.id.tv_xse, item.getAllotNum() + "");
        helper.setText(R.id.tv_ml, item.getOutDeptNum() + "");
        helper.setText(R.id.tv_mll, item.getInDeptNum() + "");
        helper.addOnClickListener(R.id.iv_clothing);
    }
}
