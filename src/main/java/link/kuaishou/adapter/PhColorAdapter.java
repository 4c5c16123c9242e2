/*
 * For each colour of a garment, shows the colour name, a nested vertical PhSizeAdapter list of its
 * sizes, and a dashed separator line beneath. The count given to the constructor decides which row
 * counts as the last one.
 */
package link.kuaishou.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.libcore.AppHolder;
import link.libcore.view.widget.ImaginaryLineView;

public class PhColorAdapter extends BaseQuickAdapter<SaleOrderClothingInfoDTO, BaseViewHolder> {

    /**
     * Number of colour rows as supplied by the caller, used only to find the last row.
     */
    int size;
    public PhColorAdapter(List<SaleOrderClothingInfoDTO> data,int s) {
        super(R.layout.ph_color_item, data);
         size=s;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderClothingInfoDTO item) {
        helper.setText(R.id.tv_color_name, item.getColorName());
        RecyclerView rvPhSize = helper.getView(R.id.rv_ph_size);
        rvPhSize.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rvPhSize.setAdapter(new PhSizeAdapter(item.getSizeList()));
        ImaginaryLineView line= helper.getView(R.id.line);
        line.setLineAttribute(0,2f,new float[]{18f,6f});
        // The separator is hidden under the last row: with size 3, position 2 gets GONE and
        // positions 0 and 1 keep the line.
        line.setVisibility(helper.getLayoutPosition()==size-1 ? View.GONE : View.VISIBLE);
    }
}
