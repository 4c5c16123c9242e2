/*
 * Lists customer debt records, each with a name, an optional phone number, a marker shown when
 * debt is 1, a quantity, a date and an expandable color/size quantity grid. The grid data comes
 * prebuilt in the DTO's skuColorSizeNum. Colors go to a linear list and values to a grid that uses
 * its column count. The expanded state is kept on the DTO's more flag, so recycled rows show it
 * again. In this adapter library, setGone(id, true) makes a view visible and false hides it.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.CsrCustomerOwePageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class CusOweAdapter extends BaseQuickAdapter<CsrCustomerOwePageDTO, BaseViewHolder> {
    public CusOweAdapter(@Nullable List<CsrCustomerOwePageDTO> data) {
        super(R.layout.cus_owe_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerOwePageDTO item) {
        helper.setText(R.id.tv_csr_name, item.getCsrCustomerName());
        // The phone row is shown only when there is a mobile number; the text is cleared
        // otherwise, so a recycled row shows no earlier number.
        if (StringUtil.isNotEmpty(item.getCsrCustomerMobile())) {
            helper.setText(R.id.tv_csr_phone, item.getCsrCustomerMobile());
            helper.setGone(R.id.tv_csr_phone, true);
        } else {
            helper.setGone(R.id.tv_csr_phone, false);
            helper.setText(R.id.tv_csr_phone, "");
        }
        // The marker is visible only when debt equals 1.
        helper.setGone(R.id.iv_qian, item.getDebt() == 1 ? true : false );
        helper.setText(R.id.tv_q_num, item.getQty() + "");
        helper.setText(R.id.tv_create_date, item.getCreateDate());

        RecyclerView rv_color_list = helper.getView(R.id.rv_color_list);
        rv_color_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        RecyclerView rv_size_num_list = helper.getView(R.id.rv_size_num_list);

        // Without grid data, empty adapters replace the previous row's lists.
        if (item.getSkuColorSizeNum() != null) {
            rv_color_list.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), item.getSkuColorSizeNum().getColumNum()));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(), item.getSkuColorSizeNum().getColumNum()));
        } else {
            rv_color_list.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(), 0));
        }

        TextView tv_more = helper.getView(R.id.tv_more);
        // The label reads collapse while the section is open and expand while it is closed, and
        // the selected state follows it.
        if (item.isMore()) {
            tv_more.setText("收起");
            tv_more.setSelected(true);
            helper.setGone(R.id.ll_more, true);
        } else {
            tv_more.setText("展开");
            tv_more.setSelected(false);
            helper.setGone(R.id.ll_more, false);
        }
        tv_more.setTag(item);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the label is still bound to this record; it flips the flag and
                // updates the views directly, with no rebind.
                if (v.getTag() == item) {
                    item.setMore(!item.isMore());
                    if (item.isMore()) {
                        tv_more.setText("收起");
                        tv_more.setSelected(true);
                        helper.setGone(R.id.ll_more, true);
                    } else {
                        tv_more.setText("展开");
                        tv_more.setSelected(false);
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });
    }
}
