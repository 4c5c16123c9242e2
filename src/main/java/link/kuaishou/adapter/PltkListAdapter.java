/*
 * Binds each PushClothingPageDTO of a push list to a row. The row has a dashed divider, the
 * pusher's name, push number, clothing numbers, push date, and the clothing count followed by the
 * unit 款. The remark line appears only when the remark is non-empty, and the order icon is always
 * hidden. Taps on the whole row are registered as child clicks, so they reach whatever
 * OnItemChildClickListener is set on this adapter rather than being handled here.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.PushClothingPageDTO;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class PltkListAdapter extends BaseQuickAdapter<PushClothingPageDTO, BaseViewHolder> {


    public PltkListAdapter(List<PushClothingPageDTO> pushClothingPageDTO) {
        super(R.layout.pltk_list_item, pushClothingPageDTO);
    }

    @Override
    protected void convert(BaseViewHolder holder, PushClothingPageDTO item) {
        ImaginaryLineView view = holder.getView(R.id.line);
        view.setLineAttribute(0, 2f, new float[]{18.0f, 6.0f});

        ImageView iv = holder.getView(R.id.iv_order_icon);
        holder.setText(R.id.tv_order_create, "推款人:" + item.getCustomerName());
        // View ids come from an order layout: tv_cus_name holds the push number and tv_order_no
        // holds the clothing numbers.
        holder.setText(R.id.tv_cus_name, item.getPushNo());
        holder.setText(R.id.tv_order_no, item.getClothingNoStr());
        holder.setText(R.id.tv_order_date, item.getPushDate());
        holder.setText(R.id.tv_order_total_qty, item.getClothingNum() + "");
        holder.setText(R.id.tv_order_style_qty, "款");

        // setGone's flag means visible, so true shows the remark and false hides it; the text is
        // also cleared in the empty case so a reused row keeps no old remark.
        if(StringUtil.isNotEmpty(item.getRemark())){
            holder.setText(R.id.tv_order_remark, item.getRemark());
            holder.setGone(R.id.tv_order_remark, true);
        }else{
            holder.setText(R.id.tv_order_remark, "");
            holder.setGone(R.id.tv_order_remark, false);
        }
        iv.setVisibility(View.GONE);

        holder.addOnClickListener(R.id.rl_item);
    }

    String getRemark(PreOrderPageDTO item){
        StringBuilder rmk = new StringBuilder();
        if(StringUtil.isNotEmpty(item.getSendAdress())){
            rmk.append(item.getSendAdress());
            rmk.append(";");
        }
        if(StringUtil.isNotEmpty(item.getPayRemark())){
            rmk.append(item.getPayRemark());
            rmk.append(";");
        }
        if(StringUtil.isNotEmpty(item.getRemark())){
            rmk.append(item.getRemark());
            rmk.append(";");
        }
        if(StringUtil.isNotEmpty(item.getLeaveMsg())){
            rmk.append(item.getLeaveMsg());
            rmk.append(";");
        }
        return rmk.toString();
    }

}
