/*
 * Binds header cells of a size grid in the same way as GoodsSizeAdapter, but with the header
 * layout and no return marker. Each cell is forced to the given width. Title cells show their
 * name, and value cells show the number, or "-" when it is empty or "0". A value containing "×" is
 * rebuilt from the parts before and after the first "×".
 */
package link.kuaishou.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.libcore.util.StringUtil;

/**
 * 显示尺码适配器
 */
public class GoodsSizeHeaderAdapter extends BaseQuickAdapter<ShareSizeName, BaseViewHolder> {
    /**
     * Width, in layout-param pixels, given to every header cell so it lines up with the grid's
     * columns.
     */
    int width;

    public GoodsSizeHeaderAdapter(List<ShareSizeName> data, int width) {
        super(R.layout.header_size_item, data);
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareSizeName item) {
        FrameLayout flSize = helper.getView(R.id.fl_size);
        ViewGroup.LayoutParams layoutParams = flSize.getLayoutParams();
        layoutParams.width = width;
        // Applied on each bind so that recycled cells take the same width.
        flSize.setLayoutParams(layoutParams);
        if (item.isTitle()) {
            helper.setText(R.id.tv_size_name, item.getName());
        } else if (StringUtil.isNotEmpty(item.getNum())) {
            if (item.getNum().contains("×")) {
                String replace = item.getNum();
                String[] split = replace.split("×");
                // For example, "3×2" stays "3×2", while "3×2×1" is cut to "3×2".
                helper.setText(R.id.tv_size_name, split[0] + "×" + split[1]);
            } else if (StringUtil.isEmpty(item.getNum()) || "0".equals(item.getNum())) {
                // A "0" value is shown as "-".
                helper.setText(R.id.tv_size_name, "-");
            } else {
                helper.setText(R.id.tv_size_name, item.getNum());
            }
        } else if (StringUtil.isEmpty(item.getNum()) || "0".equals(item.getNum())) {
            // An empty value is shown as "-" as well.
            helper.setText(R.id.tv_size_name, "-");
        } else {
            helper.setText(R.id.tv_size_name, item.getNum());
        }
    }
}
