/*
 * Binds one cloth stock ledger entry per row: a bill type label whose background colour depends on
 * the entry's jump type, then quantity, factory name, bill number, operator and date, with a dash
 * placeholder for missing values. Colours are resolved once when the adapter is created. The
 * constructor decides whether the detail link shows, and taps on it are delivered as child clicks
 * on tv_detail.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothStockSeqPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class BlAccountAdapter extends BaseQuickAdapter<ClothStockSeqPageDTO, BaseViewHolder> {

    /**
     * Colours are read from application resources when the adapter is constructed and reused for
     * every row, so each bind only picks one of them.
     */
    int grey =  AppHolder.getApplicationContext().getResources().getColor(R.color.color_e4e4e4);
    int blue =  AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
    int orange =  AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    int red =  AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    /**
     * The field called green holds the pickerview_timebtn_nor colour.
     */
    int green = AppHolder.getApplicationContext().getResources().getColor(R.color.pickerview_timebtn_nor);
    boolean showDetail;
    /**
     * Decides whether the tv_detail link is shown on every row.
     */
    boolean showGoData;
    boolean isCg;

    public BlAccountAdapter(List<ClothStockSeqPageDTO> data,boolean showGoData,boolean showDetail,boolean isCg){
        super(R.layout.stock_account_item,data);

        this.showDetail = showDetail;
        this.showGoData = showGoData;
        this.isCg = isCg;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothStockSeqPageDTO item) {

        // Jump types map to colours as follows: 6 is red, 1 is orange, 2 and 8 are blue, 3 and 9
        // use the green field, and 0, 4 and 5 are grey. Any other value is red.
        switch (item.getJumpType()) {
            case 6:
                helper.setBackgroundColor(R.id.tv_bill_type, red);
                break;
            case 1:
                helper.setBackgroundColor(R.id.tv_bill_type, orange);
                break;
            case 2:
                helper.setBackgroundColor(R.id.tv_bill_type, blue);
                break;
            case 8:
                helper.setBackgroundColor(R.id.tv_bill_type, blue);
                break;
            case 9:
                helper.setBackgroundColor(R.id.tv_bill_type, green);
                break;
            case 0:
                helper.setBackgroundColor(R.id.tv_bill_type, grey);
                break;
            case 3:
                helper.setBackgroundColor(R.id.tv_bill_type, green);
                break;
            case 4:
                helper.setBackgroundColor(R.id.tv_bill_type, grey);
                break;
            case 5:
                helper.setBackgroundColor(R.id.tv_bill_type, grey);
                break;
            default:
                helper.setBackgroundColor(R.id.tv_bill_type, red);
                break;
        }
        // The customer name, the more text and its container are removed from layout, while
        // tv_stock_num is only made invisible with setVisible(false), so it still takes up space.
        helper.setGone(R.id.tv_cus_name, false);
        helper.setGone(R.id.tv_detail, showGoData);
        helper.setText(R.id.tv_bill_type,item.getBillType());
        helper.setText(R.id.tv_num, Tools.getPointStrThree(item.getQty()));
        // An empty factory name or bill number falls back to four dashes, after the 工厂 (factory)
        // label in the first case.
        helper.setText(R.id.tv_dept,StringUtil.isNotEmpty(item.getProcessName())?"工厂："+item.getProcessName():"工厂：----");
        helper.setText(R.id.tv_bill_no, StringUtil.isNotEmpty(item.getBillNo())?item.getBillNo():"----");
        helper.setVisible(R.id.tv_stock_num,false);
        helper.setText(R.id.tv_customer,"操作人："+item.getCustomerName());
        helper.setText(R.id.tv_bill_date,StringUtil.isNotEmpty(item.getBillDate())?item.getBillDate():"----");
        helper.setGone(R.id.tv_more, false);
        helper.setGone(R.id.ll_more,false);
        // Taps on the detail link go to the adapter's child-click listener together with this
        // row's position.
        helper.addOnClickListener(R.id.tv_detail);
    }
}
