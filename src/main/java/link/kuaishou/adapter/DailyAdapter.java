/*
 * Shows each daily statistics group as a header with a title and icon above a nested three-column
 * grid of its items, built with a new DailyItemAdapter on every bind.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDailyDTO;

public class DailyAdapter extends BaseQuickAdapter<StatisDailyDTO, BaseViewHolder> {

    public DailyAdapter(List<StatisDailyDTO> data) {
        super(R.layout.daily_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDailyDTO item) {
        ImageView ivDailyIcon = helper.getView(R.id.iv_daily_icon);
        helper.setText(R.id.tv_daily_title, item.getGroupName());
        RecyclerView rvDailyItem = helper.getView(R.id.rv_daily_item);
        rvDailyItem.setLayoutManager(new GridLayoutManager(mContext, 3));
        DailyItemAdapter dailyItemAdapter = new DailyItemAdapter(item.getItemDTOList());
        rvDailyItem.setAdapter(dailyItemAdapter);
        // The icon is chosen from the group name. An unknown name gets resource 0, which clears
        // the icon so a recycled header keeps no other group's image.
        switch (item.getGroupName()) {
            case "销售概况":
                ivDailyIcon.setImageResource(R.mipmap.ic_rb_xs);
                break;
            case "库存概况":
                ivDailyIcon.setImageResource(R.mipmap.ic_rb_kc);
                break;
            case "财务概况":
                ivDailyIcon.setImageResource(R.mipmap.ic_rb_cw);
                break;
            default:
                ivDailyIcon.setImageResource(0);
                break;
        }


    }
}
