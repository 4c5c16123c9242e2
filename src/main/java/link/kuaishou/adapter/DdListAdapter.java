/*
 * Binds each pre-order summary to a dd_list_item row: header texts, a joined remark line, a nested
 * list of payment strings and a status icon. convert runs on every bind of a recycled holder, so
 * it resets each view it touches, including the nested list's layout manager and adapter. Touches
 * on the nested lists are passed on to the row container, and the row container is registered for
 * the adapter's child-click callback.
 */
package link.kuaishou.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class DdListAdapter extends BaseQuickAdapter<PreOrderPageDTO,BaseViewHolder> {
    public DdListAdapter(List<PreOrderPageDTO> data) {
        super(R.layout.dd_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreOrderPageDTO item) {
        ((ImaginaryLineView)helper.getView(R.id.line)).setLineAttribute(0,2,new float[]{18,6});

        ImageView ivOrderIcon = helper.getView(R.id.iv_order_icon);

        helper.setText(R.id.tv_order_create,"销售员:"+item.getCustomerName());
        helper.setText(R.id.tv_cus_name,item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no,item.getPreOrderNo());
        helper.setText(R.id.tv_order_date,item.getPreDate());
        // Concatenating with "" turns the quantity into text, so the CharSequence overload of
        // setText is used.
        helper.setText(R.id.tv_order_total_qty,item.getTotalQty()+"");
        helper.setText(R.id.tv_order_style_qty,"/"+item.getClothingNum()+"款");
        helper.setText(R.id.tv_order_account, Tools.getPriceDeformat(item.getTotalAmount().doubleValue()));

        helper.setText(R.id.tv_order_remark,getRemark(item));

        RecyclerView rvPay1 = helper.getView(R.id.rv_pay1);
        RecyclerView rvPay2 = helper.getView(R.id.rv_pay2);
        final View rlItem = helper.getView(R.id.rl_item);
        // The tag is set to the current item on each bind. The listeners below compare it by
        // reference with the item they captured, so an event reaches the row only while the view
        // still shows that item.
        rvPay1.setTag(item);
        rvPay2.setTag(item);
        // Passing the event on lets the row container react to presses that land on the nested
        // list. Returning false leaves the event for the nested list to handle as well.
        rvPay1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v.getTag() == item)
                {
                    rlItem.onTouchEvent(event);
                }
                return false;
            }
        });
        rvPay2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v.getTag() == item)
                {
                    rlItem.onTouchEvent(event);
                }
                return false;
            }
        });
        // Only rv_pay2 is used, and rv_pay1 stays hidden. A new layout manager and PayStrAdapter
        // replace whatever the previous item left in this holder.
        rvPay1.setVisibility(View.GONE);
        rvPay2.setVisibility(View.VISIBLE);
        rvPay2.setLayoutManager(new LinearLayoutManager(mContext));
        rvPay2.setAdapter(new PayStrAdapter(item.getPayList()));

        switch (item.getOrderStatus())
        {
            case 0: //草稿
                ivOrderIcon.setImageResource(R.mipmap.ic_cg);
                break;
            case 1://待审核
                ivOrderIcon.setImageResource(R.mipmap.ic_wait_out);
                break;
            case 2://审核通过
                ivOrderIcon.setImageResource(R.mipmap.ic_another_waitout);
                break;
            case 3://审批不通过
            // Statuses 3 and 5 and any unlisted value share the same icon.
            case 5://已转销售单
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
            case 4://已撤销
                ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
                break;
            default:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
        }

        helper.addOnClickListener(R.id.rl_item);
    }

    /**
     * Joins the non-empty address, pay remark, remark and leave-message fields in that order, each
     * followed by ";". For example, address "A" and remark "B" with the others empty give "A;B;".
     * If all four are empty, the result is "".
     */
    String getRemark(PreOrderPageDTO dto)
    {
        StringBuilder remarkBuilder=  new StringBuilder();
        if(StringUtil.isNotEmpty(dto.getSendAdress()))
        {
            remarkBuilder.append(dto.getSendAdress());
            remarkBuilder.append(";");
        }
        if(StringUtil.isNotEmpty(dto.getPayRemark()))
        {
            remarkBuilder.append(dto.getPayRemark());
            remarkBuilder.append(";");
        }
        if(StringUtil.isNotEmpty(dto.getRemark()))
        {
            remarkBuilder.append(dto.getRemark());
            remarkBuilder.append(";");
        }
        if(StringUtil.isNotEmpty(dto.getLeaveMsg()))
        {
            remarkBuilder.append(dto.getLeaveMsg());
            remarkBuilder.append(";");
        }
        return remarkBuilder.toString();
    }
}
