/*
 * Binds StockOutPageDTO rows for an outbound order list: customer, number, date, quantities,
 * creator, a print-count line, a remark line and a status icon. Three flags set through setters
 * change how each row is drawn on its next bind. Two decide whether outbound and bag-label print
 * counts are shown, and the third makes every row show the cancelled icon. getRemark builds the
 * remark text from the address and remark fields.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.util.StringUtil;

public class OrderOutputListAdapter extends BaseQuickAdapter<StockOutPageDTO,BaseViewHolder> {

    /**
     * Read only while binding, so changing it does not redraw rows already on screen until they
     * are bound again.
     */
    boolean showPrintCountChuku ;

    public void setShowPrintCountChuku(boolean showPrintCountChuku) {
        this.showPrintCountChuku = showPrintCountChuku;
    }

    public void setShowPrintCountTiebao(boolean showPrintCountTiebao) {
        this.showPrintCountTiebao = showPrintCountTiebao;
    }

    boolean showPrintCountTiebao ;
    /**
     * When true, replaces the send-status icon on every row.
     */
    boolean isCancel ;

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public OrderOutputListAdapter(List<StockOutPageDTO> data) {
        super(R.layout.order_out_list_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, StockOutPageDTO item) {
        ImageView imageView = helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_cus_name,item.getCsrCustomer());
        helper.setText(R.id.tv_order_no,item.getOutNo());
        helper.setText(R.id.tv_order_date,item.getOutDate());
        helper.setText(R.id.tv_order_total_qty,""+item.getOutQty());
        helper.setText(R.id.tv_order_backtotal_qty,""+item.getOutStyleQty());

        helper.setVisible(R.id.ll_create_info,true);

        helper.setText(R.id.tv_create_name,item.getCustomerName());

        // A count is reported only when its flag is on and the count is positive, so a flag with
        // no prints, or prints with the flag off, leaves that part out.
        boolean has_chuku = showPrintCountChuku && item.getPrintCount() > 0;
        boolean has_tibao = showPrintCountTiebao && item.getTbdPrintNum() > 0 ;

        // setGone with true makes the layout visible and with false removes it from the layout.
        // Example: both flags on, printCount 2 and tbdPrintNum 0 take the outbound-only branch and
        // show only the outbound count.
        if(has_chuku && has_tibao){
            helper.setGone(R.id.ll_printcount,true);
            helper.setText(R.id.tv_printcount,"已打印"+item.getPrintCount()+"次出库单、已打印"+item.getTbdPrintNum()+"次贴包单");
        }else if(has_chuku){
            helper.setGone(R.id.ll_printcount,true);
            helper.setText(R.id.tv_printcount,"已打印"+item.getPrintCount()+"次出库单");
        }else if(has_tibao){
            helper.setGone(R.id.ll_printcount,true);
            helper.setText(R.id.tv_printcount,"已打印"+item.getTbdPrintNum()+"次贴包单");
        }else {
            // Clearing the text keeps a recycled view from showing the previous row's counts.
            helper.setGone(R.id.ll_printcount,false);
            helper.setText(R.id.tv_printcount,"");
        }

        String remark = getRemark(item);

        if(StringUtil.isNotEmpty(remark)){
            helper.setText(R.id.tv_remark,remark);
            helper.setGone(R.id.tv_remark,true);
        }else {
            helper.setText(R.id.tv_remark,"");
            helper.setGone(R.id.tv_remark,false);
        }

        if(isCancel){
            imageView.setImageResource(R.mipmap.ic_ycx);
        }else {
            // Status 0 shows the not-sent icon; 1 and every other value share the sent icon.
            switch (item.getSendStatus()){
                case 0:
                    imageView.setImageResource(R.mipmap.no_sent);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.over_sent);
                    break;
                default:
                    imageView.setImageResource(R.mipmap.over_sent);
                    break;
            }
        }
    }

    /**
     * Appends the address and then the remark, each followed by a semicolon and skipped if empty.
     * Address "A" with remark "B" gives "A;B;", and remark "B" alone gives "B;". Neither gives an
     * empty string, which hides the remark view.
     */
    String getRemark(StockOutPageDTO salePageDTO){
        StringBuilder stringBuilder = new StringBuilder();
        if(StringUtil.isNotEmpty(salePageDTO.getOutAdress())){
            stringBuilder.append(salePageDTO.getOutAdress());
            stringBuilder.append(";");
        }
        if(StringUtil.isNotEmpty(salePageDTO.getRemark())){
            stringBuilder.append(salePageDTO.getRemark());
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }

}
