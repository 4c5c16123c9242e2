/*
 * Shows property values as text rows and tags each row container with its bound item.
 */
package link.kuaishou.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;

public class GoodsPropertyAdapter extends BaseQuickAdapter<MasterPropertyDTO, BaseViewHolder> {

    public GoodsPropertyAdapter(List<MasterPropertyDTO> data) {
        super(R.layout.goods_property_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterPropertyDTO item) {

        helper.setText(R.id.textView, item.getPropertyValue());
        LinearLayout ll = helper.getView(R.id.linearLayout);
        // Stores the bound DTO on the row container, so code holding the view can read it back
        // through getTag.
        ll.setTag(item);
    }
}
