/*
 * Binds each distribution sale order to a card with customer, debt and pinned markers, order
 * number with its bracketed short number, date and three quantities. Bill type 2 gets its own
 * labels and icon, while other bill types take their labels from one set and their icon from the
 * order status. Below the card, a nested PhClothingAdapter list of garments, each holding colour
 * and size lists, sits in a collapsible section. That section's open state is kept on the item
 * through isMore and setMore. Taps on rl_item go to the adapter's child click listener.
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
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class PhListAdapter extends BaseQuickAdapter<DisSaleOrderPageDTO, BaseViewHolder> {

    public PhListAdapter(List<DisSaleOrderPageDTO> data) {
        super(R.layout.dis_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DisSaleOrderPageDTO item) {
        ImageView imageView=helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_cus_name, item.getCsrCustomerName());
        // iv_qian is shown only when debt equals 1, and iv_ding only when setTop equals 1.
        helper.setGone(R.id.iv_qian,item.getDebt()==1);
        helper.setGone(R.id.iv_ding,item.getSetTop()==1);
        // An order number "A" with short number 7 is shown as "A[7]".
        helper.setText(R.id.tv_order_no, item.getOrderNo()+"["+item.getShotNo()+"]");
        helper.setText(R.id.tv_order_date, item.getOrderDate());
        helper.setText(R.id.tv_kds, item.getTotalQty()+"");
        helper.setText(R.id.tv_wps, item.getDifQty()+"");
        helper.setText(R.id.tv_kps, item.getDisQty()+"");
        helper.setText(R.id.tv_order_remark, getRemark(item));
        // Only the two label texts and the icon differ between the branches; the three quantity
        // values were already filled above.
        if (item.getBillType()==2){//预订单
            helper.setText(R.id.tv_wps_label, "未转数");
            helper.setText(R.id.tv_kps_label, "可转数");
            imageView.setImageResource(R.mipmap.ic_pre_order);
        }else{//普通订单
            helper.setText(R.id.tv_wps_label, "未配数");
            helper.setText(R.id.tv_kps_label, "可配数");
            // Statuses 3 and 5 and any value outside 0 to 6 all share the ic_all_out icon.
            switch (item.getOrderStatus()){
                case 0:
                    imageView.setImageResource(R.mipmap.ic_cg);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.ic_dck);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.ic_bfck);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.ic_all_out);
                    break;
                case 4:
                    imageView.setImageResource(R.mipmap.ic_ycx);
                    break;
                case 5:
                    imageView.setImageResource(R.mipmap.ic_all_out);
                    break;
                case 6:
                    imageView.setImageResource(R.mipmap.ic_wait_confirm);
                    break;

                default:
                    imageView.setImageResource(R.mipmap.ic_all_out);
                    break;
            }
        }


        final View llMore=helper.getView(R.id.ll_more);
        final ImageView ivMore=helper.getView(R.id.iv_more);
        RecyclerView rvSkuData=helper.getView(R.id.rv_sku_data);
        rvSkuData.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        PhClothingAdapter clothingAdapter=new PhClothingAdapter(item.getClothingDetailDTOList());

        // A decoration is built on every bind but added only when the list has none, so a recycled
        // row never stacks one divider per bind.
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.day_line_shape));
        if (rvSkuData.getItemDecorationCount()==0) rvSkuData.addItemDecoration(decoration);
        // The garment adapter is replaced on every bind so the nested list follows the item now
        // shown.
        rvSkuData.setAdapter(clothingAdapter);
        if (item.isMore()){
            ivMore.setSelected(true);
            llMore.setVisibility(View.VISIBLE);
        }else {
            ivMore.setSelected(false);
            llMore.setVisibility(View.GONE);
        }

        // The item is kept as the tag so the listener acts only while this view still belongs to
        // that item after recycling.
        ivMore.setTag(item);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() ==item){
                    // Flips the flag stored on the item, then sets the arrow's selected state and
                    // the section's visibility to match, without notifying the adapter.
                    item.setMore(!item.isMore());
                    if (item.isMore()){
                        ivMore.setSelected(true);
                        llMore.setVisibility(View.VISIBLE);
                    }else {
                        ivMore.setSelected(false);
                        llMore.setVisibility(View.GONE);
                    }
                }
            }
        });
        helper.addOnClickListener(R.id.rl_item);
    }

    /**
     * Joins send address, pay remark, remark and leave message in that order, each followed by
     * ";", and skips empty ones. An address "A" plus a remark "B" give "A;B;", and when all four
     * are empty the result is "".
     */
    String getRemark(DisSaleOrderPageDTO item){
        StringBuilder builder=new StringBuilder();
        if (StringUtil.isNotEmpty(item.getSendAdress())){
            builder.append(item.getSendAdress());
            builder.append(";");
        }
        if (StringUtil.isNotEmpty(item.getPayRemark())){
            builder.append(item.getPayRemark());
            builder.append(";");
        }
        if (StringUtil.isNotEmpty(item.getRemark())){
            builder.append(item.getRemark());
            builder.append(";");
        }
        if (StringUtil.isNotEmpty(item.getLeaveMsg())){
            builder.append(item.getLeaveMsg());
            builder.append(";");
        }
        return builder.toString();
    }
}
