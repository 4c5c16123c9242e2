/*
 * Lists customers with name and phone, plus a check toggle whose state is stored on each
 * CustomerItem. After each toggle the IKdbCusBatchView is told which item changed.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.p.mine.kdb.IKdbCusBatchInterface;

public class KdbCusAdapter extends BaseQuickAdapter<CustomerItem, BaseViewHolder> {
    IKdbCusBatchInterface.IKdbCusBatchView mView;
    public KdbCusAdapter(List<CustomerItem> data, IKdbCusBatchInterface.IKdbCusBatchView iSpxlView) {
        super(R.layout.kdb_cus_batch_item, data);
        this.mView =iSpxlView;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerItem item) {
        helper.setText(R.id.tv_csr_name,item.getCsrCustomerName());
        helper.setText(R.id.tv_csr_phone,"电话："+item.getCsrCustomerTel());

        final ImageView checkBox = helper.getView(R.id.iv_arrow);
        checkBox.setTag(item);
        checkBox.setSelected(item.isCheck());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag identity check ties the tap to the item bound here. The flag is flipped
                // first, then the icon is updated from it, and only then is the view notified.
                if(v.getTag()==item){
                    item.setCheck(!item.isCheck());
                    checkBox.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });
    }
}
