/*
 * Binds stock-in bill records into rk_list_item rows. Each row shows the clerk, the counterparty
 * name, the bill number, the date, the quantities and an optional remark. The counterparty colour
 * follows the inbound type, and the status icon follows inStatus. A helper joins address, payment
 * remark and remark from a stock-out record into one string.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

/**
 * 入库信息列表
 */
public class RkListAdapter extends BaseQuickAdapter<StockInPurchaseStockBackDTO, BaseViewHolder> {
    /**
     * The colour fields are resolved once per adapter from the application context, not on every
     * bind.
     */
    private final int mColorOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    private final int mColorRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    private final int mColorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

    /**
     * The parameter is the data list; the layout is fixed to rk_list_item.
     */
    public RkListAdapter(List<StockInPurchaseStockBackDTO> layoutResId) {
        super(R.layout.rk_list_item, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockInPurchaseStockBackDTO item) {
        ImaginaryLineView line = helper.getView(R.id.line);
        // The dashed separator's attributes are set again on every bind, because views are
        // recycled.
        line.setLineAttribute(0,2,new float[]{18,6});

        ImageView iv_order_icon = helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_order_create, "入库员:"+item.getCreateName());
        TextView tv_cus_name = helper.getView(R.id.tv_cus_name);

        // Counterparties of inbound type 1 are drawn in red and all others in black. Both branches
        // set a colour so that a recycled row does not keep the old one.
        if (item.getInType() == 1) {
            tv_cus_name.setTextColor(mColorRed);
        } else {
            tv_cus_name.setTextColor(mColorBlack);
        }
        tv_cus_name.setText(item.getRefName());
        helper.setText(R.id.tv_order_no, item.getBillNo());
        helper.setText(R.id.tv_order_date, item.getBillDate());
        // Concatenating with "" passes a CharSequence. A bare int would go to the overload that
        // treats it as a string resource id.
        helper.setText(R.id.tv_order_total_qty, "" + item.getBillQty());
        helper.setText(R.id.tv_order_backtotal_qty, "" +item.getClothingNum());
        if (StringUtil.isNotEmpty(item.getRemark())) {
            helper.setText(R.id.tv_order_remark,item.getRemark());
            // setGone(id, true) makes the view visible. The remark line is hidden entirely when
            // the remark is empty.
            helper.setGone(R.id.tv_order_remark,true);
        } else {
            helper.setText(R.id.tv_order_remark, "");
            helper.setGone(R.id.tv_order_remark, false);
        }

        // Statuses 0, 1, 2 and 4 each get their own icon. Status 3 and any unknown value fall back
        // to the same icon as status 2.
        switch (item.getInStatus()){
            case 0: {//待入库
                iv_order_icon.setImageResource(R.mipmap.ic_drk);
                break;
            }
            case 1: {//部分入库
                iv_order_icon.setImageResource(R.mipmap.ic_bfrk);
                break;
            }
            case 2: {//已入库
                iv_order_icon.setImageResource(R.mipmap.ic_yrk);
                break;
            }
            case 4: {//已关闭
                iv_order_icon.setImageResource(R.mipmap.ic_ycx);
                break;
            }
            default:{
                iv_order_icon.setImageResource(R.mipmap.ic_yrk);
                break;
            }
        }
    }

    /**
     * Appends each non-empty field followed by ";". For example, address "A", no payment remark
     * and remark "R" give "A;R;". If all three are empty the result is "".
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
