/*
 * Renders a size grid in which title cells show a size name and value cells show a quantity, or
 * "-" when it is empty, plus a return label when flagged. Types 0, 1, 3 and 4 map to title layouts
 * and 5 to 8 map to cell layouts, each in a 100 or a 65 variant, and the type is taken from each
 * ShareSizeName. An optional second line shows owed and returned-owed counts. Cells before
 * position vSize get a visible divider and black text, and the rest get the label color.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class XsdSizeAdapter extends BaseMultiItemQuickAdapter<ShareSizeName, BaseViewHolder> {
    /**
     * Position threshold: with vSize 6, positions 0 to 5 are black with the divider and 6 onward
     * use the label color.
     */
    int vSize;
    int black;
    int label;
    int colorGreen;
    public XsdSizeAdapter(List<ShareSizeName> data, int vSize) {
        super(data);
        addItemType(0, R.layout.xsd_size_item_title100);
        addItemType(1, R.layout.xsd_size_item_title65);
        addItemType(3, R.layout.xsd_size_item_title100);
        addItemType(4, R.layout.xsd_size_item_title65);
        addItemType(5, R.layout.xsd_size_item100);
        addItemType(6, R.layout.xsd_size_item65);
        addItemType(7, R.layout.xsd_size_item100);
        addItemType(8, R.layout.xsd_size_item65);
        this.vSize=vSize;
        // Colors are resolved once here so convert does no resource lookups per bind.
        black = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        label = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorGreen=AppHolder.getApplicationContext().getResources().getColor(R.color.green);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareSizeName item) {
        TextView tvSizeName = helper.getView(R.id.tv_size_name);
        TextView tvSizeQNum = helper.getView(R.id.tv_item_q_num);
        // oweQty 2 with parentReturnQty 1 shows both parts, either one alone shows only that part,
        // and both at 0 or showOweReturn false hides the view, so a recycled cell never keeps
        // stale text.
        if (item.isShowOweReturn()) {
            if (item.getOweQty() > 0 && item.getParentReturnQty() > 0) {
                tvSizeQNum.setVisibility(View.VISIBLE);
                tvSizeQNum.setText("欠"+item.getOweQty()+",退欠"+item.getParentReturnQty());
            } else if (item.getOweQty() > 0) {
                tvSizeQNum.setVisibility(View.VISIBLE);
                tvSizeQNum.setText("欠"+item.getOweQty());
            }else if (item.getParentReturnQty() > 0) {
                tvSizeQNum.setVisibility(View.VISIBLE);
                tvSizeQNum.setText("退欠"+item.getParentReturnQty());
            }else {
                tvSizeQNum.setVisibility(View.GONE);
            }
        }else {
            tvSizeQNum.setVisibility(View.GONE);
        }
        TextView tvTuiLabel = helper.getView(R.id.tv_t_label);
        if (item.isTitle()){
            tvSizeName.setText(item.getName());
            tvTuiLabel.setVisibility(View.GONE);
        }else {
            // Value cells show the return label only when they have a quantity to show.
            if (StringUtil.isNotEmpty(item.getNum())) {
                tvSizeName.setText(item.getNum());
                tvTuiLabel.setVisibility(item.isTui() ? View.VISIBLE : View.GONE);
            } else {
                tvSizeName.setText("-");
                tvTuiLabel.setVisibility(View.GONE);
            }
        }
        // setGone with true shows the divider.
        if (helper.getLayoutPosition()<vSize) {
            helper.setGone(R.id.line,true);
            tvSizeName.setTextColor(black);
        } else {
            helper.setGone(R.id.line,false);
            tvSizeName.setTextColor(label);
        }
    }
}
