/*
 * Shows one distribution-bill garment per row with its number, and nests a vertical PhColorAdapter
 * list of that garment's colours inside. The colour count is passed along so the colour adapter
 * can tell which of its rows is last.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.DisBillClothingDetailDTO;
import link.libcore.AppHolder;

public class PhClothingAdapter extends BaseQuickAdapter<DisBillClothingDetailDTO, BaseViewHolder> {

    public PhClothingAdapter(List<DisBillClothingDetailDTO> data) {
        super(R.layout.ph_sku_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisBillClothingDetailDTO item) {
        helper.setText(R.id.tv_clothing_no, item.getClothingNo());
        RecyclerView rvPhColor = helper.getView(R.id.rv_ph_color);
        rvPhColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // getColorList() must not be null, because size() is called on it directly.
        rvPhColor.setAdapter(new PhColorAdapter(item.getColorList(), item.getColorList().size()));

    }
}
