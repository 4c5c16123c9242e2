/*
 * Shows one row per previously used delivery address, each with a divider line.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SendAdressHistoryDTO;
import link.libcore.view.widget.ImaginaryLineView;

/**
 * 常用送货历史
 * */
public class SendHistoryAdapter extends BaseQuickAdapter<SendAdressHistoryDTO, BaseViewHolder> {
    public SendHistoryAdapter(List<SendAdressHistoryDTO> data) {
        super(R.layout.send_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendAdressHistoryDTO item) {
        helper.setText(R.id.tv_send_history,item.getSendAdress());
        // The divider is set up again on every bind, with the same arguments SendStatisAdapter
        // uses for its line.
        ImaginaryLineView view = helper.getView(R.id.line);
        view.setLineAttribute(0, 2,
                new float[]{18, 6});
    }
}
