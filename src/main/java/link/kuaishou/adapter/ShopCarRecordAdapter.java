/*
 * Shows purchase records, picking an icon by record type and a payment label by pay status, then
 * the record message, creation time and amount.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CustomerRecordPageDTO;
import link.kuaishou.util.Tools;

public class ShopCarRecordAdapter extends BaseQuickAdapter<CustomerRecordPageDTO, BaseViewHolder> {

    String path;

    public ShopCarRecordAdapter(List<CustomerRecordPageDTO> mList, String p) {
        super(R.layout.shopcar_record_item, mList);
        path = p;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerRecordPageDTO item) {
        ImageView mIvImg = helper.getView(R.id.iv_img);
        // Record types 1 to 5 each pick an icon; any other value sets none, leaving whatever image
        // the recycled row last showed.
        switch (item.getRecordType()) {
            case 1:
                mIvImg.setImageResource(R.mipmap.ic_launcher);
                break;
            case 2:
                mIvImg.setImageResource(R.mipmap.ic_xl_md);
                break;
            case 3:
                //员工数
                mIvImg.setImageResource(R.mipmap.mine_ic_yuangong);
                break;
            case 4:
                //库存量
                mIvImg.setImageResource(R.mipmap.mine_ic_kucun);
                break;
            case 5:
                //款到宝
                mIvImg.setImageResource(R.mipmap.home_ic_kdb);
                break;
        }
        // Pay status 0 to 3 map to unpaid, paid offline, gifted and paid online labels; other
        // values leave the previous row's text in place.
        switch (item.getPayStatus()) {
            case 0:
                helper.setText(R.id.tv_pay_type, "未付");
                break;
            case 1:
                helper.setText(R.id.tv_pay_type, "线下已付");
                break;
            case 2:
                helper.setText(R.id.tv_pay_type, "赠送");
                break;
            case 3:
                helper.setText(R.id.tv_pay_type, "线上已付");
                break;
        }
        helper.setText(R.id.tv_type, item.getRecordMsg());
        helper.setText(R.id.tv_time, item.getCreateDate());
        // The amount is formatted by Tools.get2Number and prefixed with a ¥ sign.
        helper.setText(R.id.tv_price, "¥" + Tools.get2Number(item.getAmount()));
    }
}
