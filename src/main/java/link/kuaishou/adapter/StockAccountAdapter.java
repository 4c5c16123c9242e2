/*
 * Shows stock ledger entries: the bill type tinted by jump type, the quantity, counterparty, bill
 * number, running stock, operator and date, and an expandable color and size breakdown. Three
 * constructor flags shape each row: showGoData shows the detail link, showDetail shows the expand
 * toggle, and isCg hides the running stock figure. Taps on the detail link go out through the
 * adapter's child-click listener. Expand and collapse are handled inside the row and remembered on
 * the item.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class StockAccountAdapter extends BaseQuickAdapter<ClothingStockSeqPageDTO, BaseViewHolder> {

    /**
     * When true, tv_detail is shown.
     */
    boolean showGoData;
    /**
     * When true, the expand and collapse toggle is shown.
     */
    boolean showDetail;
    /**
     * When true, the running stock text is made invisible.
     */
    boolean isCg;
    public StockAccountAdapter(List<ClothingStockSeqPageDTO> data, boolean showGoData, boolean showDetail,boolean isCg) {
        super(R.layout.stock_account_item, data);
        this.showDetail=showDetail;
        this.showGoData=showGoData;
        this.isCg=isCg;
    }

    /**
     * The colors are resolved once per adapter from the application context. Field initializers
     * run right after the super constructor and before the constructor body.
     */
    int grey=AppHolder.getApplicationContext().getResources().getColor(R.color.color_e4e4e4);
    int blue=AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
    int orange=AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    int red=AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    int green=AppHolder.getApplicationContext().getResources().getColor(R.color.pickerview_timebtn_nor);


    @Override
    protected void convert(final BaseViewHolder helper, final ClothingStockSeqPageDTO item) {

        // Codes share colors in pairs: 1 and 5 orange, 2 and 6 red, 3 and 8 blue, 4 and 9 green,
        // and 0 grey. Code 7 and any unlisted code fall to red.
        switch (item.getJumpType()){
            case 0:
                helper.setBackgroundColor(R.id.tv_bill_type,grey);
                break;
            case 1:
                helper.setBackgroundColor(R.id.tv_bill_type,orange);
                break;
            case 2:
                helper.setBackgroundColor(R.id.tv_bill_type,red);
                break;
            case 3:
                helper.setBackgroundColor(R.id.tv_bill_type,blue);
                break;
            case 4:
                helper.setBackgroundColor(R.id.tv_bill_type,green);
                break;
            case 5:
                helper.setBackgroundColor(R.id.tv_bill_type,orange);
                break;
            case 6:
                helper.setBackgroundColor(R.id.tv_bill_type,red);
                break;
            case 8:
                helper.setBackgroundColor(R.id.tv_bill_type,blue);
                break;
                case 9:
                helper.setBackgroundColor(R.id.tv_bill_type,green);
                break;
            default:
                helper.setBackgroundColor(R.id.tv_bill_type,red);
                break;
        }
        // The customer name view is always hidden in this list.
        helper.setGone(R.id.tv_cus_name,false);
        helper.setGone(R.id.tv_detail,showGoData);
        helper.setText(R.id.tv_bill_type,item.getBillType());
        helper.setText(R.id.tv_num,""+item.getQty());
        // Missing values show "----", so every row keeps the same layout.
        helper.setText(R.id.tv_dept,StringUtil.isNotEmpty(item.getCsrCustomerName())?"交易方："+item.getCsrCustomerName():"交易方：----");
        helper.setText(R.id.tv_bill_no,StringUtil.isNotEmpty(item.getBillNo())?item.getBillNo():"----");
        // setVisible uses INVISIBLE rather than GONE, so the space stays reserved when isCg is
        // true. The text is still set below.
        helper.setVisible(R.id.tv_stock_num,!isCg);
        helper.setText(R.id.tv_stock_num,"累计库存："+item.getThenQty());
        helper.setText(R.id.tv_customer,"操作人："+item.getCustomerName());
        helper.setText(R.id.tv_bill_date,StringUtil.isNotEmpty(item.getBillDate())?item.getBillDate():"----");

        RecyclerView rv_color_list=helper.getView(R.id.rv_color_list);
        rv_color_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rv_size_num_list=helper.getView(R.id.rv_size_num_list);
        // A null breakdown gives empty lists. The span count is 1 because GridLayoutManager
        // rejects a count below 1, and the size adapter gets 0 columns.
        if(item.getSkuColorSizeNum()!=null){
            rv_color_list.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            // The column count comes from the data, so the entries of getSizeNumList wrap into
            // rows of getColumNum.
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),item.getSkuColorSizeNum().getColumNum()));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(),item.getSkuColorSizeNum().getColumNum()));
        }else {
            rv_color_list.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(),0));
        }

        final TextView tv_more=helper.getView(R.id.tv_more);
        tv_more.setVisibility(showDetail?View.VISIBLE:View.GONE);
        // The expanded state lives on the item, so a recycled row reopens in the state the user
        // left it in.
        if(item.isMoreItem()) {
            tv_more.setText("收起↑");
            helper.setGone(R.id.ll_more,true);
        }else{
            tv_more.setText("展开↓");
            helper.setGone(R.id.ll_more,false);
        }
        tv_more.setTag(item);
        // Toggles in place without notifying the adapter; only this row's views change.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item) {
                    item.setMoreItem(!item.isMoreItem());
                    if (item.isMoreItem())
                    {
                        tv_more.setText("收起↑");
                        helper.setGone(R.id.ll_more,true);
                    }else{
                        tv_more.setText("展开↓");
                        helper.setGone(R.id.ll_more,false);
                    }
                }
            }
        });
        // Registers tv_detail for BaseQuickAdapter's child-click callback. The tap is handled by
        // whoever sets that listener.
        helper.addOnClickListener(R.id.tv_detail);
    }
}
