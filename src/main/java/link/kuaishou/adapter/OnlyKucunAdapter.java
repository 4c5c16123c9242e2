/*
 * Renders one statistics group per row: its title, its items in a four-column grid through
 * DailyItemAdapter, and an icon chosen by exact group name. Each bind builds a fresh layout
 * manager and child adapter for the nested RecyclerView.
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

public class OnlyKucunAdapter extends BaseQuickAdapter<StatisDailyDTO, BaseViewHolder> {
    public OnlyKucunAdapter(List<StatisDailyDTO> data) {
        super(R.layout.daily_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDailyDTO item) {
        ImageView ivDailyIcon = helper.getView(R.id.iv_daily_icon);
        helper.setText(R.id.tv_daily_title, item.getGroupName());
        RecyclerView recyclerView = helper.getView(R.id.rv_daily_item);
        // Recreated on every bind, so a recycled row always shows the current group's items
        // instead of the previous group's.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        DailyItemAdapter dailyItemAdapter = new DailyItemAdapter(item.getItemDTOList());
        recyclerView.setAdapter(dailyItemAdapter);

        // Names are matched exactly. Any other name falls to default, where resource 0 clears the
        // icon so a recycled row does not keep the previous group's image.
        switch (item.getGroupName()) {
            case "库存概况":
                ivDailyIcon.setImageResource(R.mipmap.ic_rb_kc);
                break;
            case "销售概况":
                ivDailyIcon.setImageResource(R.mipmap.ic_rb_xs);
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
