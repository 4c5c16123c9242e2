/*
 * Binds each StockOutPageDTO row of the ck_list_item layout. A row gets a print-count line driven
 * by two switches, the customer name colored by out type, the bill fields, a joined remark and a
 * status icon. convert reads both switches at bind time, so call the setters before rows are bound
 * or refresh the list afterwards. On every bind the row also asks the view whether the list is
 * cancelled, and a cancelled list overrides the per-row status icon.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.documents.ICkListInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class CkListAdapter extends BaseQuickAdapter<StockOutPageDTO, BaseViewHolder> {

    ICkListInterface.IThListView mView;
    /**
     * The colors are looked up once from the application context in the constructor, so each bind
     * only applies stored ints.
     */
    private final int mColorOrange;
    private final int mColorRed;
    private final int mColorBlack;

    /**
     * Both flags default to false, so no print count is shown until a setter turns it on.
     */
    private boolean showPrintCountChuku;
    private boolean showPrintCountTiebao;

    public void setShowPrintCountChuku(boolean showPrintCountChuku) {
        this.showPrintCountChuku = showPrintCountChuku;
    }

    public void setShowPrintCountTiebao(boolean showPrintCountTiebao) {
        this.showPrintCountTiebao = showPrintCountTiebao;
    }

    public CkListAdapter(List<StockOutPageDTO> datas, ICkListInterface.IThListView view) {
        super(R.layout.ck_list_item, datas);
        this.mView = view;
        mColorOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mColorRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mColorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockOutPageDTO bean) {
        // A count shows only when its switch is on and its count is positive; a count of 0 shows
        // nothing even with the switch on. setGone(id, true) shows ll_printcount and setGone(id,
        // false) hides it.
        boolean hasChuku = showPrintCountChuku && bean.getPrintCount() > 0;
        boolean hasTiebao = showPrintCountTiebao && bean.getTbdPrintNum() > 0;
        if (hasChuku && hasTiebao) {
            holder.setGone(R.id.ll_printcount, true);
            holder.setText(R.id.tv_printcount, "已打印" + bean.getPrintCount() + "次出库单、已打印" + bean.getTbdPrintNum() + "次贴包单");
        } else if (hasChuku) {
            holder.setGone(R.id.ll_printcount, true);
            holder.setText(R.id.tv_printcount, "已打印" + bean.getPrintCount() + "次出库单");
        } else if (hasTiebao) {
            holder.setGone(R.id.ll_printcount, true);
            holder.setText(R.id.tv_printcount, "已打印" + bean.getTbdPrintNum() + "次贴包单");
        } else {
            holder.setGone(R.id.ll_printcount, false);
            holder.setText(R.id.tv_printcount, "");
        }
        ImaginaryLineView lineView = holder.getView(R.id.line);
        // The same dash widths {18, 6} and transparent color are applied again on every bind.
        float[] widths = new float[]{18, 6};
        lineView.setLineAttribute(Color.TRANSPARENT, 2, widths);
        ImageView ivOrderIcon = holder.getView(R.id.iv_order_icon);
        holder.setText(R.id.tv_order_create, "配货人:" + bean.getSendName());
        TextView tvCusName = holder.getView(R.id.tv_cus_name);
        // Out type 3 paints the name red, 2 paints it orange, and any other value paints it black;
        // the else branch also resets a recycled row's color.
        if (bean.getOutType() == 3) {
            tvCusName.setTextColor(mColorRed);
        } else if (bean.getOutType() == 2) {
            tvCusName.setTextColor(mColorOrange);
        } else {
            tvCusName.setTextColor(mColorBlack);
        }
        tvCusName.setText(bean.getRefName());
        holder.setText(R.id.tv_order_no, bean.getBillNo());
        holder.setText(R.id.tv_order_date, bean.getBillDate());
        holder.setText(R.id.tv_order_total_qty, "" + bean.getBillQty());
        holder.setText(R.id.tv_order_backtotal_qty, "" + bean.getClothingNum());
        holder.setText(R.id.tv_order_remark, getRemark(bean));

        // A cancelled list shows ic_ycx on every row whatever the out status. Otherwise statuses 0
        // to 3 each pick an icon, and unknown values fall back to the same icon as status 2.
        if (mView.isCancel()) {
            ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
        } else {
            switch (bean.getOutStatus()) {
                case 0:
                    ivOrderIcon.setImageResource(R.mipmap.ic_dck);
                    break;
                case 1:
                    ivOrderIcon.setImageResource(R.mipmap.ic_bfck);
                    break;
                case 2:
                    ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                    break;
                case 3:
                    ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
                    break;
                default:
                    ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                    break;
            }
        }

    }

    /**
     * Joins the address, pay remark, remark and leave message in that order, skipping empty ones
     * and ending each with ';'. For example, address "A" and remark "B" give "A;B;", and all-empty
     * fields give "".
     */
    String getRemark(StockOutPageDTO stockOutPageDTO) {
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(stockOutPageDTO.getOutAdress())) {
            builder.append(stockOutPageDTO.getOutAdress()).append(";");
        }
        if (StringUtil.isNotEmpty(stockOutPageDTO.getPayRemark())) {
            builder.append(stockOutPageDTO.getPayRemark()).append(";");
        }
        if (StringUtil.isNotEmpty(stockOutPageDTO.getRemark())) {
            builder.append(stockOutPageDTO.getRemark()).append(";");
        }
        if (StringUtil.isNotEmpty(stockOutPageDTO.getLeaveMsg())) {
            builder.append(stockOutPageDTO.getLeaveMsg()).append(";");
        }
        return builder.toString();
    }
}
