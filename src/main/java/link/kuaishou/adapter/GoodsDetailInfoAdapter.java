/*
 * Shows goods detail label and value rows, with hint text for empty values. Only the row labelled
 * "最近采购供应商" is coloured light blue and clickable, and it passes the item id to the detail view's
 * jumpToGongyingshang.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsInfoBean;
import link.kuaishou.p.mine.goods.IGoodsDetailInterface;
import link.libcore.AppHolder;

public class GoodsDetailInfoAdapter extends BaseQuickAdapter<GoodsInfoBean, BaseViewHolder> {

    /**
     * View callback used only by the special row's click handler.
     */
    private IGoodsDetailInterface.IGoodsDetailView IGoodsDetailView;

    public GoodsDetailInfoAdapter(List<GoodsInfoBean> data, IGoodsDetailInterface.IGoodsDetailView IGoodsDetailView) {
        super(R.layout.goods_detail_info_item, data);
        this.IGoodsDetailView = IGoodsDetailView;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsInfoBean item) {

        helper.setText(R.id.tv_info_name, item.getLabel());
        helper.setText(R.id.tv_info_value, item.getValue());
        ((TextView) helper.getView(R.id.tv_info_value)).setHint(item.getHint());

        // Matched by exact label text, so a change to that label on the data side turns the link
        // off.
        if ("最近采购供应商".equals(item.getLabel())) {
            helper.setTextColor(R.id.tv_info_value, AppHolder.getApplicationContext().getResources().getColor(R.color.lightblue));
            helper.getView(R.id.tv_info_value).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGoodsDetailView.jumpToGongyingshang(item.getId());
                }
            });
        } else {
            // Rows are recycled, so the listener and clickability set for the special row must be
            // cleared here. Otherwise a reused view would keep jumping to a supplier.
            helper.setTextColor(R.id.tv_info_value, AppHolder.getApplicationContext().getResources().getColor(R.color.comm_text_color));
            helper.getView(R.id.tv_info_value).setOnClickListener(null);
            helper.getView(R.id.tv_info_value).setClickable(false);
        }
    }
}
