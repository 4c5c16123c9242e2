/*
 * Binds sales order summaries into search_order_item rows. Each row shows the salesperson, the
 * customer, the number and date, the quantities, the amount, a combined remark and a nested
 * payment list. The constructor flag chooses whether number and date come from the order fields or
 * the bill fields. The returned quantity decides whether the back-info block shows, and which of
 * two payment lists is used. orderStatus selects the status icon.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class SalesOrderListAdapter extends BaseQuickAdapter<SaleOrderPageDTO, BaseViewHolder> {

    /**
     * Fixed at construction. True uses getOrderNo and getOrderDate, and false uses getBillNo and
     * getBillDate.
     */
    boolean isSearchData;
    public SalesOrderListAdapter(final List<SaleOrderPageDTO> data, final boolean isSearchData) {
        super(R.layout.search_order_item, data);
        this.isSearchData = isSearchData;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SaleOrderPageDTO item) {
        ImaginaryLineView line = helper.getView(R.id.line);
        line.setLineAttribute(0,2,new float[]{18,6});
        ImageView iv_order_icon = helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_order_create, "销售员:"+item.getCustomerName());
        helper.setText(R.id.tv_cus_name, item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no, isSearchData ? item.getOrderNo() : item.getBillNo());
        helper.setText(R.id.tv_order_date, isSearchData ? item.getOrderDate() : item.getBillDate());
        helper.setText(R.id.tv_order_total_qty, "" + item.getTotalQty());
        // The returned count adds back and return quantities. For example, 2 + 1 gives 3, which
        // shows ll_back_info with "3". A total of 0 hides that block.
        int backCount = item.getBackQty() + item.getReturnQty();
        helper.setText(R.id.tv_order_style_qty, "/" + item.getOrderStyleQty() + "款");
        helper.setGone(R.id.ll_back_info,backCount > 0);
        helper.setText(R.id.tv_order_backtotal_qty, "" + backCount);
        // The style count for returns likewise adds the back and return clothing numbers.
        helper.setText(R.id.tv_order_backstyle_qty, "/" + (item.getBackClothingNum() + item.getReturnClothingNum()) + "款");
        // The amount is appended to "￥" as it is, without a decimal format.
        helper.setText(R.id.tv_order_account, "￥" + item.getTotalAmount());
        helper.setText(R.id.tv_order_remark, getRemark(item));

        RecyclerView rv_pay1 = helper.getView(R.id.rv_pay1);
        RecyclerView rv_pay2 = helper.getView(R.id.rv_pay2);
        // Exactly one of the two payment lists is visible, and the other is GONE: rv_pay1 when
        // there are returns and rv_pay2 otherwise. A new adapter is attached on every bind.
        if(backCount > 0) {
            rv_pay1.setVisibility(View.VISIBLE);
            rv_pay2.setVisibility(View.GONE);
            rv_pay1.setLayoutManager(new LinearLayoutManager(this.mContext));
            rv_pay1.setAdapter(new PayStrAdapter(item.getPayList()));
        } else {
            rv_pay1.setVisibility(View.GONE);
            rv_pay2.setVisibility(View.VISIBLE);
            rv_pay2.setLayoutManager(new LinearLayoutManager(this.mContext));
            rv_pay2.setAdapter(new PayStrAdapter(item.getPayList()));
        }
        // Statuses 0, 1, 2, 3, 4 and 6 each map to an icon. Any other value falls back to the same
        // icon as status 3.
        switch (item.getOrderStatus()){
            case 0: {//草稿
                iv_order_icon.setImageResource(R.mipmap.ic_cg);
                break;
            }
            case 6: {//待确认
                iv_order_icon.setImageResource(R.mipmap.ic_wait_confirm);
                break;
            }
            case 2: {//部分转销售
                iv_order_icon.setImageResource(R.mipmap.ic_another_waitout);
                break;
            }
            case 3: {//全部转销售
                iv_order_icon.setImageResource(R.mipmap.ic_all_out);
                break;
            }
            case 4: {//已取消
                iv_order_icon.setImageResource(R.mipmap.ic_list_cancel);
                break;
            }
            case 1: {//待转销售
                iv_order_icon.setImageResource(R.mipmap.ic_wait_out);
                break;
            }
            default:{
                iv_order_icon.setImageResource(R.mipmap.ic_all_out);
                break;
            }
        }
    }

    /**
     * Joins the non-empty send address, payment remark and remark, each followed by ";". For
     * example, address "A" and payment remark "P" give "A;P;". If all three are empty the result
     * is "".
     */
    String getRemark(final SaleOrderPageDTO saleOrderPageDTO) {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(saleOrderPageDTO.getSendAdress())) {
            sb.append(saleOrderPageDTO.getSendAdress()).append(";");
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
