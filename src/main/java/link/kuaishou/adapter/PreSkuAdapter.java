/*
 * Shows a plain list of SKU codes taken straight from getSkuCode, one pre_sku_item row each, with
 * no click handling of its own.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.PreSkuCodeDTO;

public class PreSkuAdapter extends BaseQuickAdapter<PreSkuCodeDTO, BaseViewHolder> {


    public PreSkuAdapter(List<PreSkuCodeDTO> data) {
        super(R.layout.pre_sku_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PreSkuCodeDTO item) {

        helper.setText(R.id.tv_comm, item.getSkuCode());

    }

}
