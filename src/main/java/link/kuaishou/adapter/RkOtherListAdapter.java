/*
 * Binds stock-in page records into the same rk_list_item rows as the stock-in bill list, using the
 * inNo, inDate and inQty fields. Unlike that list, the status icon does not come from the item.
 * One adapter-wide cancel flag picks either the cancelled icon or the stocked-in icon for every
 * row.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

/**
 * Rows use rk_list_item, so the ids they bind must match that layout.
 */
public class RkOtherListAdapter extends BaseQuickAdapter<StockInPageDTO, BaseViewHolder> {
    private final int mColorOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    private final int mColorRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    private final int mColorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

    /**
     * Only rows bound after this call pick up the new flag. Rows already on screen keep their icon
     * until they are bound again.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * True shows ic_ycx on every row and false shows ic_yrk.
     */
    boolean isCancel;
    /**
     * The list is the row data, and cancel sets the initial icon mode.
     */
    public RkOtherListAdapter(List<StockInPageDTO> layoutResId , boolean cancel) {
        super(R.layout.rk_list_item, layoutResId);
        isCancel = cancel;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockInPageDTO item) {
        ImaginaryLineView line = helper.getView(R.id.line);
        line.setLineAttribute(0,2,new float[]{18,6});

        ImageView iv_order_icon = helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_order_create, "入库员:"+item.getCreateName());
        TextView tv_cus_name = helper.getView(R.id.tv_cus_name);

        // Inbound type 1 is shown in red and everything else in black. Both branches set a colour
        // so that recycled rows are reset.
        if(item.getInType() == 1) {
            tv_cus_name.setTextColor(mColorRed);
        } else {
            tv_cus_name.setTextColor(mColorBlack);
        }
        tv_cus_name.setText(item.getRefName());
        helper.setText(R.id.tv_order_no, item.getInNo());
        helper.setText(R.id.tv_order_date, item.getInDate());
        helper.setText(R.id.tv_order_total_qty, "" + item.getInQty());
        // The "" prefix keeps the int from being read as a string resource id.
        helper.setText(R.id.tv_order_backtotal_qty, "" + item.getClothingNum());
        if(isCancel) {
            iv_order_icon.setImageResource(R.mipmap.ic_ycx);
        } else {
            iv_order_icon.setImageResource(R.mipmap.ic_yrk);
        }

        // The remark view is shown with its text when the remark is non-empty, and collapsed to
        // GONE otherwise.
        if (StringUtil.isNotEmpty(item.getRemark())) {
            helper.setText(R.id.tv_order_remark,item.getRemark());
            helper.setGone(R.id.tv_order_remark,true);
        } else {
            helper.setText(R.id.tv_order_remark, "");
            helper.setGone(R.id.tv_order_remark, false);
        }
    }

    /**
     * Joins the non-empty address, payment remark and remark, each followed by ";". If all three
     * are empty the result is "".
     */
    String getRemark(final StockOutPageDTO saleOrderPageDTO) {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(saleOrderPageDTO.getOutAdress())) {
            sb.append(saleOrderPageDTO.getOutAdress()).append(";");
        }
        if (StringUtil.isNotEmpty(saleOrderPageDTO.getPayRemark())) {
            sb.append(saleOrderPageDTO.getPayRemark()).append(";");
        }
        if (StringUtil.isNotEmpty(saleOrderPageDTO.getRemark())) {
            sb.append(saleOrderPageDTO.getRemark()).append(";");
        }
        return sb.toString();
    }
}
