/*
 * Binds one AllotPageDTO per row of tb_list_item. The row shows the out and in department names,
 * each with a fixed Chinese prefix, the number and date, and three quantities as text. A status
 * icon is chosen from getAllotStatus.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.AllotPageDTO;

public class TbListAdapter extends BaseQuickAdapter<AllotPageDTO, BaseViewHolder> {

    public TbListAdapter(List<AllotPageDTO> data) {
        super(R.layout.tb_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllotPageDTO item) {
        helper.setText(R.id.tv_out_dept, "调出：" + item.getOutDeptName());
        helper.setText(R.id.tv_in_dept, "调入：" + item.getInDeptName());
        helper.setText(R.id.tv_order_no, item.getAllotNo());
        helper.setText(R.id.tv_order_date, item.getAllotDate());
        // The quantities are concatenated with an empty string so that numeric values are set as
        // text.
        helper.setText(R.id.tv_tbxl, item.getAllotQty() + "");
        helper.setText(R.id.tv_dck, item.getTobeOutQty() + "");
        helper.setText(R.id.tv_drk, item.getTobeInQty() + "");

        ImageView ivOrderIcon = helper.getView(R.id.iv_order_icon);
        // Statuses 0 to 5 each pick their own icon. Status 6 and any unlisted value fall through
        // to the same icon as status 1.
        switch (item.getAllotStatus()) {
            case 0:
                ivOrderIcon.setImageResource(R.mipmap.ic_cg);
                break;
            case 1:
                ivOrderIcon.setImageResource(R.mipmap.ic_yrk);
                break;
            case 2:
                ivOrderIcon.setImageResource(R.mipmap.ic_tb_dck);
                break;
            case 3:
                ivOrderIcon.setImageResource(R.mipmap.ic_dck);
                break;
            case 4:
                ivOrderIcon.setImageResource(R.mipmap.ic_drk);
                break;
            case 5:
                ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
                break;
            case 6:
            default:
                ivOrderIcon.setImageResource(R.mipmap.ic_yrk);
                break;
        }
    }
}
