/*
 * Binds each DefectiveClothingSeqPageDTO record to a defect_account_item row. The row shows a
 * colored bill-type tag, shop and customer, quantities, operator, date, and an expandable
 * color/size breakdown in two nested lists. The three tag colors are resolved once per adapter
 * instance from the application context. The expanded state is kept on the DTO (isMore), so it
 * survives holder recycling. The tv_more click flips that flag and updates the holder's views in
 * place, and taps on tv_detail go to the adapter's child-click callback.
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
import link.kuaishou.m.mine.goods.DefectiveClothingSeqPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class DefectAccountAdapter extends BaseQuickAdapter<DefectiveClothingSeqPageDTO,BaseViewHolder> {
    public DefectAccountAdapter(List<DefectiveClothingSeqPageDTO> data) {
        super(R.layout.defect_account_item,data);
    }

    /**
     * Field initializers run once when the adapter is constructed, after super, so every bind
     * reuses these resolved colors.
     */
    int blue=  AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
    int orange=  AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    int red=  AppHolder.getApplicationContext().getResources().getColor(R.color.red);

    @Override
    protected void convert(final BaseViewHolder helper, final DefectiveClothingSeqPageDTO item) {


        // The two 转正 bill types get orange, the two 出库 types get red, and any other type gets
        // blue, including null. equals is called on the literal, so a null bill type does not
        // throw.
        if("次品转正".equals(item.getBillType()) || "样衣转正".equals(item.getBillType()))
        {
            helper.setBackgroundColor(R.id.tv_bill_type,orange);
        }else if("次品出库".equals(item.getBillType()) || "样衣出库".equals(item.getBillType())) {
            helper.setBackgroundColor(R.id.tv_bill_type, red);
        }else {
            helper.setBackgroundColor(R.id.tv_bill_type, blue);
        }


        if(StringUtil.isNotEmpty(item.getShopName()))
        {
            // In this library's BaseViewHolder, setGone(id, true) shows the view and false hides
            // it with GONE. For example, shop "S1" with customer "C1" shows "S1：C1" with a
            // full-width colon, and with no customer it shows only "S1".
            helper.setGone(R.id.tv_cus_shop,true);
            if(StringUtil.isNotEmpty(item.getCsrCustomerName()))
            {
                helper.setText(R.id.tv_cus_shop,item.getShopName()+"："+item.getCsrCustomerName());
            }else {
                helper.setText(R.id.tv_cus_shop,item.getShopName());
            }
        }else {
            helper.setGone(R.id.tv_cus_shop,false);
            // The text is cleared too, so a recycled holder never keeps the previous item's shop.
            helper.setText(R.id.tv_cus_shop,"");
        }
        helper.setGone(R.id.tv_cus_name,false);
        helper.setText(R.id.tv_bill_type,item.getBillType());
        // Numbers are joined with "" so the CharSequence overload of setText is used.
        helper.setText(R.id.tv_num,item.getQty()+"");
        helper.setText(R.id.tv_dept,item.getRefName());
        helper.setText(R.id.tv_bill_no,item.getBillNo());
        helper.setText(R.id.tv_stock_num,"累计库存："+item.getThenQty());
        helper.setText(R.id.tv_customer,"操作人："+item.getCustomerName());
        helper.setText(R.id.tv_bill_date,item.getBillDate());


        RecyclerView rvColorList = helper.getView(R.id.rv_color_list);
        rvColorList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rvSizeNumList = helper.getView(R.id.rv_size_num_list);
        // A new layout manager and new adapters are set on every bind. The size grid's span count
        // comes from getColumNum, and the same value is handed to SkuStockSizeAdapter.
        if(item.getSkuColorSizeNum() != null)
        {
            rvColorList.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),item.getSkuColorSizeNum().getColumNum()));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(),item.getSkuColorSizeNum().getColumNum()));
        }else {
            // With no breakdown, both lists get empty data. The grid still uses span 1 because
            // GridLayoutManager rejects a span count below 1, while the size adapter is told 0
            // columns.
            rvColorList.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(),0));
        }

        final TextView tvMore = helper.getView(R.id.tv_more);
        if(item.isMore())
        {
            tvMore.setText("收起↑");
            helper.setGone(R.id.ll_more,true);
        }else {
            tvMore.setText("展开↓");
            helper.setGone(R.id.ll_more,false);
        }
        // The tag is refreshed with the current item on each bind, and the click acts only if the
        // tag still matches the item this listener captured.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item)
                {
                    // The views are updated directly rather than through a notify call, so only
                    // this row changes. The flag carries the state into the next bind.
                    item.setMore(!item.isMore());
                    if(item.isMore())
                    {
                        tvMore.setText("收起↑");
                        helper.setGone(R.id.ll_more,true);
                    }else {
                        tvMore.setText("展开↓");
                        helper.setGone(R.id.ll_more,false);
                    }
                }
            }
        });
        helper.addOnClickListener(R.id.tv_detail);
    }
}
