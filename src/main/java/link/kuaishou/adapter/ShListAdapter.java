/*
 * Lists stock-out orders, each row showing customer, order number, date, quantities, a combined
 * remark and a sent or not-sent icon. The order's clothing lines are nested inside through
 * ShClothingAdapter. Each row can expand a details panel; the expanded flag lives on the item, so
 * bind restores it after recycling and the click handler flips it in place. Taps on the whole row
 * are forwarded to the adapter's child-click listener, while the expand button is handled here.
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
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class ShListAdapter extends BaseQuickAdapter<StockOutPageDTO, BaseViewHolder> {

    /**
     * When true, every row hides its expand button; setHideMore does not refresh, so it should be
     * set before rows bind or be followed by a refresh.
     */
    boolean isHideMore;

    public void setHideMore(boolean hideMore) {
        isHideMore = hideMore;
    }

    public ShListAdapter(List<StockOutPageDTO> mList) {
        super(R.layout.sh_item_layout, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StockOutPageDTO item) {
        final ImageView ivOrderIcon = helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_cus_name, item.getCsrCustomer());
        // In this library setGone(id, true) shows the view and false hides it, so the debt mark
        // appears only when debt is 1.
        helper.setGone(R.id.iv_qian,item.getDebt() == 1);
        helper.setText(R.id.tv_order_no, item.getOutNo());
        helper.setText(R.id.tv_order_date, item.getOutDate());
        helper.setText(R.id.tv_kds, item.getOutQty() + "");
        helper.setText(R.id.tv_wps, item.getOutStyleQty() + "");
        helper.setText(R.id.tv_kps, item.getCustomerName() + "");
        helper.setText(R.id.tv_order_remark, getRemark(item));
        // Send status 1 shows the send date and the deliverer block. Any other status hides them
        // and clears their text so a recycled row shows nothing stale.
        if (item.getSendStatus() == 1) {
            helper.setGone(R.id.tv_send_date,true);
            helper.setText(R.id.tv_send_date, item.getSendDate());
            helper.setGone(R.id.ll_shr,true);
            helper.setText(R.id.tv_shr, item.getDeliveryName());
            ivOrderIcon.setImageResource(R.mipmap.over_sent);
        } else {
            helper.setGone(R.id.tv_send_date,false);
            helper.setText(R.id.tv_send_date, "");
            helper.setGone(R.id.ll_shr,false);
            helper.setText(R.id.tv_shr, "");
            ivOrderIcon.setImageResource(R.mipmap.no_sent);
        }
        final View llMore = helper.getView(R.id.ll_more);
        final ImageView ivMore = helper.getView(R.id.iv_more);
        ivMore.setVisibility(isHideMore ? View.GONE : View.VISIBLE);
        RecyclerView mRvSkuData = helper.getView(R.id.rv_sku_data);
        mRvSkuData.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        ShClothingAdapter adapter = new ShClothingAdapter(item.getClothingDetailDTOList());
        mRvSkuData.setAdapter(adapter);
        if (item.isMore()) {
            ivMore.setSelected(true);
            llMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setSelected(false);
            llMore.setVisibility(View.GONE);
        }
        ivMore.setTag(item);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setMore(!item.isMore());
                    if (item.isMore()) {
                        ivMore.setSelected(true);
                        llMore.setVisibility(View.VISIBLE);
                    } else {
                        ivMore.setSelected(false);
                        llMore.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Registers the row container so taps on it reach the OnItemChildClickListener set on this
        // adapter.
        helper.addOnClickListener(R.id.rl_item);
    }

    /**
     * Joins the send, pay, general and leave-message remarks in that order, skipping empty ones
     * and ending each with a semicolon. With send remark A and remark B it returns A;B;, and with
     * none it returns an empty string.
     */
    String getRemark(StockOutPageDTO item) {
        StringBuilder data = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getSendRemark())) {
            data.append(item.getSendRemark());
            data.append(";");
        }
        if (StringUtil.isNotEmpty(item.getPayRemark())) {
            data.append(item.getPayRemark());
            data.append(";");
        }
        if (StringUtil.isNotEmpty(item.getRemark())) {
            data.append(item.getRemark());
            data.append(";");
        }
        if (StringUtil.isNotEmpty(item.getLeaveMsg())) {
            data.append(item.getLeaveMsg());
            data.append(";");
        }
        return data.toString();
    }
}
