/*
 * Shows distribution statistics per customer: name, distributed quantity and distributed count.
 * Each row nests a vertical list of that customer's per-shop figures, drawn by
 * PhtjShopDataAdapter.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.libcore.AppHolder;

public class PhtjAdapter extends BaseQuickAdapter<StatisDisClothingDTO, BaseViewHolder> {

    public PhtjAdapter(List<StatisDisClothingDTO> data) {
        super(R.layout.ph_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StatisDisClothingDTO item) {
        helper.setText(R.id.tv_yg, item.getCustomerName());
        helper.setText(R.id.tv_dis_qty, item.getDisQty()+"");
        helper.setText(R.id.tv_dis_count, item.getDisCount()+"");
        RecyclerView rvPh=helper.getView(R.id.rv_ph);
        rvPh.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // A fresh shop adapter is attached on each bind, so a recycled row always shows the
        // current customer's shops.
        rvPh.setAdapter(new PhtjShopDataAdapter(item.getShopDisClothingDTOList()));
    }
}
