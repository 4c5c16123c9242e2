/*
 * Binds each sale order summary to one row of the search_order_item layout. convert fills labels,
 * badges and a status icon, shows one of two nested payment lists depending on whether the order
 * has any back or returned quantity, and builds the remark text with getRemark. Touches on the
 * nested payment list are passed on to the row container, whose clicks reach the host as child
 * clicks.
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
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class XsdListAdapter extends BaseQuickAdapter<SaleOrderPageDTO, BaseViewHolder> {

    /**
     * Set through setShowPrintCount and read on each bind, so a change only affects rows bound
     * afterwards; when false the print-count line is hidden whatever the count.
     */
    boolean isShowPrintCount;

    public void setShowPrintCount(boolean isShowPrintCount) {
        this.isShowPrintCount = isShowPrintCount;
    }

    public XsdListAdapter(List<SaleOrderPageDTO> list) {
        super(R.layout.search_order_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SaleOrderPageDTO item) {
        // With BaseQuickAdapter's setGone, true makes the view visible and false hides it. The
        // text is also cleared in the else branch so a recycled row never keeps another order's
        // count.
        if (isShowPrintCount && item.getPrintCount() > 0) {
            holder.setGone(R.id.ll_printcount, true);
            holder.setText(R.id.tv_printcount, "已打印" + item.getPrintCount() + "次");
        } else {
            holder.setGone(R.id.ll_printcount, false);
            holder.setText(R.id.tv_printcount, "");
        }

        ImaginaryLineView line = holder.getView(R.id.line);
        line.setLineAttribute(0, 2.0F, new float[]{18.0F, 6.0F});

        ImageView ivOrderIcon = holder.getView(R.id.iv_order_icon);

        // Flags are compared with 1, so any other value, 0 included, hides the badge.
        holder.setGone(R.id.iv_qian, item.getDebt() == 1);
        holder.setGone(R.id.iv_ding, item.getSetTop() == 1);

        holder.setText(R.id.tv_order_create, "销售员:" + item.getCustomerName());
        holder.setText(R.id.tv_cus_name, item.getCsrCustomerName());
        holder.setText(R.id.tv_order_no, item.getOrderNo());
        holder.setText(R.id.tv_order_date, item.getOrderDate());
        holder.setText(R.id.tv_order_total_qty, "" + item.getTotalQty());

        // Back and return quantities are added; for example 2 back plus 1 returned gives 3, which
        // shows the back-info block and selects rv_pay1 below, while a total of 0 hides the block
        // and uses rv_pay2.
        int totalBackQty = item.getBackQty() + item.getReturnQty();

        holder.setText(R.id.tv_order_style_qty, "/" + item.getOrderStyleQty() + "款");

        holder.setGone(R.id.ll_back_info, totalBackQty > 0);

        holder.setText(R.id.tv_order_backtotal_qty, "" + totalBackQty);
        holder.setText(R.id.tv_order_backstyle_qty, "/" + (item.getBackClothingNum() + item.getReturnClothingNum()) + "款");

        holder.setText(R.id.tv_order_account, Tools.getPriceDeformat(item.getTotalAmount().doubleValue()));
        holder.setText(R.id.tv_order_remark, getRemark(item));

        RecyclerView rvPay1 = holder.getView(R.id.rv_pay1);
        RecyclerView rvPay2 = holder.getView(R.id.rv_pay2);

        // Only one of the two payment lists is visible per row; each bind builds a new layout
        // manager and PayStrAdapter over the order's pay list.
        if (totalBackQty > 0) {
            rvPay1.setVisibility(View.VISIBLE);
            rvPay2.setVisibility(View.GONE);
            rvPay1.setLayoutManager(new LinearLayoutManager(mContext));
            PayStrAdapter payStrAdapter = new PayStrAdapter(item.getPayList());
            rvPay1.setAdapter(payStrAdapter);
        } else {
            rvPay1.setVisibility(View.GONE);
            rvPay2.setVisibility(View.VISIBLE);
            rvPay2.setLayoutManager(new LinearLayoutManager(mContext));
            PayStrAdapter payStrAdapter = new PayStrAdapter(item.getPayList());
            rvPay2.setAdapter(payStrAdapter);
        }
        View rlItem = holder.getView(R.id.rl_item);
        // The order is stored as the tag, and the touch listeners below forward events only while
        // the view is tagged with this order.
        rvPay1.setTag(item);
        rvPay2.setTag(item);
        // Forwards each touch on the nested list to rl_item so a tap there still drives the row's
        // own touch handling; returning false leaves the event to the nested list too.
        rvPay1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() == item) {
                    rlItem.onTouchEvent(event);
                }
                return false;
            }
        });
        rvPay2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() == item) {
                    rlItem.onTouchEvent(event);
                }
                return false;
            }
        });

        // Each listed status code picks its own icon; status 5 or any unlisted value falls to
        // default and shows the same icon as status 3.
        switch (item.getOrderStatus()) {
            case 0:
                ivOrderIcon.setImageResource(R.mipmap.ic_cg);
                break;//草稿
            case 1:
                ivOrderIcon.setImageResource(R.mipmap.ic_wait_out);
                break;//待出库

            case 2:
                ivOrderIcon.setImageResource(R.mipmap.ic_another_waitout);
                break;
            case 3:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
            case 4:
                ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
                break;
            case 6:
                ivOrderIcon.setImageResource(R.mipmap.ic_wait_confirm);
                break;//待确认

            default:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;//已出库
        }

        // Registers rl_item as a child-click target, so a row tap reaches the host through the
        // adapter's item-child click listener.
        holder.addOnClickListener(R.id.rl_item);
    }

    /**
     * Joins address, payment remark, remark and leave message in that order, skipping empty ones
     * and ending each with a semicolon: an address A and remark B give A;B;, and all four empty
     * give an empty string.
     */
    String getRemark(SaleOrderPageDTO order) {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(order.getSendAdress())) {
            sb.append(order.getSendAdress());
            sb.append(";");
        }
        if (StringUtil.isNotEmpty(order.getPayRemark())) {
            sb.append(order.getPayRemark());
            sb.append(";");
        }
        if (StringUtil.isNotEmpty(order.getRemark())) {
            sb.append(order.getRemark());
            sb.append(";");
        }
        if (StringUtil.isNotEmpty(order.getLeaveMsg())) {
            sb.append(order.getLeaveMsg());
            sb.append(";");
        }
        return sb.toString();
    }
}
