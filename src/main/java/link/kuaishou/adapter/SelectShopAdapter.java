/*
 * Binds a shop row with its name and, when they are not empty, its phone and address.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.libcore.util.StringUtil;

/**
 * 选择店铺的列表样式
 * */
public class SelectShopAdapter extends BaseQuickAdapter<ShopInfoPageDTO, BaseViewHolder> {
    public SelectShopAdapter(List<ShopInfoPageDTO> data) {
        super(R.layout.select_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfoPageDTO item) {
        helper.setText(R.id.tv_csr_name,  item.getShopName());
        // An empty phone or address is hidden with setVisible(false), which keeps its space in the
        // layout. Its text is also blanked, so a reused row does not still show the previous
        // shop's value.
        if (StringUtil.isNotEmpty(item.getShopTel())){
            helper.setText(R.id.tv_csr_phone, item.getShopTel()+"");
            helper.setVisible(R.id.tv_csr_phone,true);
        }else {
            helper.setVisible(R.id.tv_csr_phone,false);
            helper.setText(R.id.tv_csr_phone, "");
        }
        if (StringUtil.isNotEmpty(item.getShopAdress())){
            helper.setText(R.id.tv_csr_address, item.getShopAdress());
            helper.setVisible(R.id.tv_csr_address,true);
        }else {
            helper.setVisible(R.id.tv_csr_address,false);
            helper.setText(R.id.tv_csr_address, "");
        }
    }
}
