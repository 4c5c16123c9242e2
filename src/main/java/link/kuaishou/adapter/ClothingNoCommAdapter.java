/*
 * Shows manufacturer article numbers in a shared one-line text layout, painting the text white or
 * black depending on the flag given at construction.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.libcore.AppHolder;

//厂商货号 通用 列表adapter
public class ClothingNoCommAdapter extends BaseQuickAdapter<ClothingNoDTO, BaseViewHolder> {
    public ClothingNoCommAdapter(List<ClothingNoDTO> data, boolean white) {
        super(R.layout.comm_txt_layout, data);
        this.white = white;
    }

    /**
     * When true, the text is white, for use on a dark background. When false, it is black. The
     * flag is fixed for the adapter's lifetime.
     */
    boolean white;

    @Override
    protected void convert(BaseViewHolder helper, ClothingNoDTO clothingNoDTO) {
        helper.setText(R.id.tv_comm, clothingNoDTO.getClothingNo());
        if(white){
            helper.setTextColor(R.id.tv_comm, AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        }else{
            helper.setTextColor(R.id.tv_comm, AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }

    }
}
