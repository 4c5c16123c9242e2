/*
 * Binds each daily statistics item as a grid cell with a name, value, optional small text and a
 * divider, and turns clicks on two named items into navigation events. A click posts a
 * MineItemTest onto the application event bus. For "优惠金额" this happens only when
 * Tools.checkPermission allows "查看优惠统计".
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.StatisDailyItemDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class DailyItemAdapter extends BaseQuickAdapter<StatisDailyItemDTO, BaseViewHolder> {

    public DailyItemAdapter(List<StatisDailyItemDTO> data) {
        super(R.layout.daily_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDailyItemDTO item) {
        TextView tvDailyNum = helper.getView(R.id.tv_daily_num);
        TextView tvDailySmall = helper.getView(R.id.tv_daily_small);
        // The value and the small text share getItemColor, which must be a colour string
        // Color.parseColor accepts whenever either is shown. An item with no name blanks both name
        // and value.
        if (StringUtil.isNotEmpty(item.getItemName())) {
            helper.setText(R.id.tv_daily_name, item.getItemName());
            tvDailyNum.setText(item.getItemValue());
            tvDailyNum.setTextColor(Color.parseColor(item.getItemColor()));
        } else {
            helper.setText(R.id.tv_daily_name, "");
            tvDailyNum.setText("");
        }

        if (StringUtil.isNotEmpty(item.getItemSmall())) {
            tvDailySmall.setText(item.getItemSmall());
            tvDailySmall.setVisibility(View.VISIBLE);
            tvDailySmall.setTextColor(Color.parseColor(item.getItemColor()));
        } else {
            tvDailySmall.setText("");
            tvDailySmall.setVisibility(View.GONE);
        }

        // The divider is visible only when getItemLine is 1, and INVISIBLE otherwise.
        helper.setVisible(R.id.line, item.getItemLine() == 1);
        View flItem = helper.getView(R.id.fl_item);
        flItem.setTag(item);
        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag check lets a click act only while this cell is still bound to this item;
                // items with any other name do nothing on click.
                if (v.getTag() == item) {
                    if ("欠款回款".equals(item.getItemName())) {
                        MineItemTest commItem = new MineItemTest();
                        commItem.setName("欠款回款统计");
                        AppHolder.getEventBus().onNext(commItem);

                    } else if ("优惠金额".equals(item.getItemName())) {
                        if (Tools.checkPermission("查看优惠统计")) {
                            MineItemTest commItem = new MineItemTest();
                            commItem.setName("优惠金额");
                            AppHolder.getEventBus().onNext(commItem);
                        }
                    }
                }
            }
        });
    }
}
