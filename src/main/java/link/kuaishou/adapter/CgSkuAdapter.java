/*
 * Binds one color group of a product's purchase statistics: the color name and a nested list of
 * its size rows, rendered by CgSkuItemAdapter. CgtjAdapter creates this adapter for each product
 * row.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.KcColorBean;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

public class CgSkuAdapter extends BaseQuickAdapter<KcColorBean, BaseViewHolder> {

    public CgSkuAdapter(List<KcColorBean> data){
        super(R.layout.goods_statis_sku_layout, data);
    }



    @Override
    protected void convert(BaseViewHolder holder, KcColorBean bean) {
        TextView textHeader = holder.getView(R.id.tv_color);
        textHeader.setText(bean.getColorName());
        int height = bean.getSkuList().size();
        // The label is sized at 35dp per size row so it lines up with the nested list. For
        // example, 2 sizes give 70dp before conversion to pixels, and no sizes give 0.
        textHeader.setHeight(SystemManageUtil.dip2px(mContext, height*35));
        RecyclerView rvGoods = holder.getView(R.id.rv_sku);
        rvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //设置适配器
        CgSkuItemAdapter cgKcSkuAdapter = new CgSkuItemAdapter(bean.getSkuList());
        rvGoods.setAdapter(cgKcSkuAdapter);
    }
}
