/*
 * Binds the stock-count records of one SKU into pd_detail_item rows. Each row shows the count
 * time, the book stock, the counted quantity and the profit or loss in quantity and in amount.
 * Loss quantities below zero are green, while zero and gains are orange. The divider is hidden on
 * the last row. The detail link does not open a screen itself: it posts a MineItemTest carrying a
 * Bundle onto the app event bus, and navigation is left to whatever subscribes.
 */
package link.kuaishou.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.StatisCheckSkuDetailDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

public class PdDetailAdapter extends BaseQuickAdapter<StatisCheckSkuDetailDTO, BaseViewHolder> {

    /**
     * Resolved once per instance from the application context, which AppHolder must already hold.
     */
    private final int green = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
    private final int orange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);

    public PdDetailAdapter(List<StatisCheckSkuDetailDTO> data) {
        super(R.layout.pd_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, StatisCheckSkuDetailDTO item) {
        holde.setText(R.id.tv_pd_time, item.getCreateDate());
        // Appending "" turns the value into text, so a numeric quantity is never read as a string
        // resource id by setText's int overload.
        holde.setText(R.id.tv_zmsl, item.getStockNum()+"");
        holde.setText(R.id.tv_pdsl, item.getCheckQty()+"");
        holde.setText(R.id.tv_yksl, item.getProfitLossQty()+"");
        holde.setText(R.id.tv_ykje, Tools.getPriceDeformatForW(item.getProfitLossAmount().doubleValue()));

        // For example, with 5 items only position 4 hides the divider.
        holde.setVisible(R.id.line, holde.getLayoutPosition() != getData().size() -1);

        // The comparison is strictly below zero, so a zero difference is coloured like a gain.
        if (item.getProfitLossQty() <0)
            holde.setTextColor(R.id.tv_yksl,green);
        else
            holde.setTextColor(R.id.tv_yksl,orange);

        TextView go_detail = holde.getView(R.id.tv_go_pd_detail);
        go_detail.setTag(item);
        go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is compared by identity, so a click acts only while this view is still
                // bound to the captured item.
                if (view.getTag() == item) {
                    Bundle args = new Bundle();
                    args.putInt("from_view", 17);
                    // The checkId of this record travels under comm_data, alongside the fixed
                    // from_view and comm_data_2 values the subscriber reads.
                    args.putString("comm_data", item.getCheckId());
                    args.putInt("comm_data_2", 6);

                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(args);
                    // The event is pushed to the shared bus, and whichever subscriber receives
                    // MineItemTest decides what to open from its name and bundle.
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });
    }
}
