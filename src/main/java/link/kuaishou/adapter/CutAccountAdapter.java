/*
 * Binds stock cut-account records to stock_account_item rows, each with a coloured bill-type tag,
 * bill details, nested colour and size-quantity lists, and an expandable "more" section. The
 * constructor flags showGoData and showDetail are fixed per adapter and decide whether the detail
 * link and the expand toggle appear. Expansion state lives on the record through
 * isMoreItem/setMoreItem, so it survives recycling and is reapplied on each bind. Clicks on
 * tv_detail reach the owner through the adapter's item-child click listener.
 */
package link.kuaishou.adapter;

import android.annotation.SuppressLint;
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
import link.kuaishou.m.statis.factory.CutStockSeqPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class CutAccountAdapter extends BaseQuickAdapter<CutStockSeqPageDTO, BaseViewHolder> {

    /**
     * Colours are resolved once per adapter from the application context, not on each bind.
     */
    int grey = AppHolder.getApplicationContext().getResources().getColor(R.color.color_e4e4e4);
    int blue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
    int orange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    int red = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    int green = AppHolder.getApplicationContext().getResources().getColor(R.color.pickerview_timebtn_nor);
    boolean showDetail;
    boolean showGoData;
    boolean isCg;

    public CutAccountAdapter(List<CutStockSeqPageDTO> data,boolean showGoData, boolean showDetail,boolean isCg) {
        super(R.layout.stock_account_item, data);
        this.showDetail = showDetail;
        this.showGoData = showGoData;
        this.isCg = isCg;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, CutStockSeqPageDTO item) {

        // jumpType picks the tag colour: 2, 3 and 8 are blue, 1 and 5 orange, 4 and 9 green, 0
        // grey, and 6, 7 or any other value red.
        switch (item.getJumpType()) {
            case 0:
                helper.setBackgroundColor(R.id.tv_bill_type, grey);
                break;
            case 1:
                helper.setBackgroundColor(R.id.tv_bill_type, orange);
                break;
            case 2:
                helper.setBackgroundColor(R.id.tv_bill_type, blue);
                break;
            case 3:
                helper.setBackgroundColor(R.id.tv_bill_type, blue);
                break;
            case 4:
                helper.setBackgroundColor(R.id.tv_bill_type, green);
                break;
            case 5:
                helper.setBackgroundColor(R.id.tv_bill_type, orange);
                break;
            case 6:
                helper.setBackgroundColor(R.id.tv_bill_type, red);
                break;
            case 8:
                helper.setBackgroundColor(R.id.tv_bill_type, blue);
                break;
            case 9:
                helper.setBackgroundColor(R.id.tv_bill_type, green);
                break;
            default:
                helper.setBackgroundColor(R.id.tv_bill_type, red);
                break;
        }

        // setGone(id, false) removes the customer name view, and tv_detail is shown only when
        // showGoData is true.
        helper.setGone(R.id.tv_cus_name, false);//不显示客户名称
        helper.setGone(R.id.tv_detail, showGoData);
        helper.setText(R.id.tv_bill_type, item.getBillType());
        helper.setText(R.id.tv_num, item.getQty()+"");
        helper.setText(R.id.tv_dept, StringUtil.isNotEmpty(item.getProcessName()) ? "工厂：" + item.getProcessName() : "工厂：----");
        helper.setText(R.id.tv_bill_no, StringUtil.isNotEmpty(item.getBillNo()) ? item.getBillNo() : "----");
        // setVisible false leaves the stock number INVISIBLE, so it keeps its space.
        helper.setVisible(R.id.tv_stock_num,false);

        helper.setText(R.id.tv_customer, "操作人：" + item.getCustomerName());
        helper.setText(R.id.tv_bill_date, StringUtil.isNotEmpty(item.getBillDate()) ? item.getBillDate() : "----");

        //颜色列表
        RecyclerView rvColorList = helper.getView(R.id.rv_color_list);
        rvColorList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //码数列表
        RecyclerView rvSizeNumList = helper.getView(R.id.rv_size_num_list);

        //颜色数码
        if (null != item.getSkuDetailDTOList() && null != item.getSkuColorSizeNum()) {

            rvColorList.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            // The grid's column count comes from getColumNum, the same count the size adapter
            // receives.
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), item.getSkuColorSizeNum().getColumNum()));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(), item.getSkuColorSizeNum().getColumNum()));


        } else {
            rvColorList.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter( new ArrayList<>(), 0));
        }
        TextView tvMore = helper.getView(R.id.tv_more);
        tvMore.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        // The toggle text and ll_more visibility follow the record's stored flag, so an expanded
        // row stays expanded after scrolling.
        if (item.isMoreItem()) {
            tvMore.setText("收起↑");
            helper.setGone(R.id.ll_more, true);
        } else {
            tvMore.setText("展开↓");
            helper.setGone(R.id.ll_more, false);
        }
        // The tag check makes a click act only while this view is still bound to this record. A
        // click flips the stored flag and updates the same views directly, without rebinding.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setMoreItem(!item.isMoreItem());
                    if (item.isMoreItem()) {
                        tvMore.setText("收起↑");
                        helper.setGone(R.id.ll_more, true);
                    } else {
                        tvMore.setText("展开↓");
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });
        // Registers tv_detail for the adapter's child-click callback, which the owning screen
        // handles.
        helper.addOnClickListener(R.id.tv_detail);

    }


}
