/*
 * Shows a row of color swatches parsed from color strings and keeps one selected, starting with
 * the first. Tapping an unselected swatch stores its position, marks it at once and tells the QR
 * code view to change its background to that index. Tapping the selected one does nothing.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.p.mine.kdb.IKdbQrcodeInterface;

public class ShareColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the selected swatch, exposed through getPosition.
     */
    int position = 0;
    IKdbQrcodeInterface.IKdbQrcodeView mIKdbQrcodeView;

    public ShareColorAdapter(List<String> mList, IKdbQrcodeInterface.IKdbQrcodeView view) {
        super(R.layout.share_color_item, mList);
        this.mIKdbQrcodeView = view;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        final View flColorSelect = helper.getView(R.id.fl_color_select);
        final View iv_color_select = helper.getView(R.id.iv_color_select);
        iv_color_select.setVisibility(position == helper.getLayoutPosition() ? View.VISIBLE : View.GONE);
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, so every
        // entry must be a valid color string.
        flColorSelect.setBackgroundColor(Color.parseColor(item));
        flColorSelect.setTag(item);
        flColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (!(helper.getLayoutPosition() == position)) {
                        // The refresh only schedules a rebind, so by the time rows rebind,
                        // position already holds the new index and the old swatch loses its mark.
                        ShareColorAdapter.this.notifyDataSetChanged();
                        position = helper.getLayoutPosition();
                        iv_color_select.setVisibility(View.VISIBLE);
                        mIKdbQrcodeView.changeBg(position);
                    }
                }
            }
        });
    }
}
