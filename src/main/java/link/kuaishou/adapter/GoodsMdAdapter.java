/*
 * Lists plain name strings, with a divider under every row except the last.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class GoodsMdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Size captured at construction; later changes to the list do not update it, so the divider
     * test can drift.
     */
    private final int mDataSize;

    public GoodsMdAdapter(List<String> data) {
        super(R.layout.goods_md_item, data);
        mDataSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_md_name, item);

        // Hides the divider only at the last layout position.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != (mDataSize - 1));
    }
}
