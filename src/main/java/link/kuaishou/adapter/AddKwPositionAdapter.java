/*
 * Shows positions that can be selected, each with a check icon. Tapping the icon flips the item's
 * check flag, updates the icon's selected state, and passes the item to the view's itemCheck.
 * Keeping track of all selections is left to that view.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.p.mine.goods.IAddKwInterface;

public class AddKwPositionAdapter extends BaseQuickAdapter<CustomerDeptPostionPageDTO, BaseViewHolder> {

    IAddKwInterface.IAddKwView mView;
    public AddKwPositionAdapter(List<CustomerDeptPostionPageDTO> list, IAddKwInterface.IAddKwView mView){
        super(R.layout.kw_position_item,list);
        this.mView = mView;
    }


    @Override
    protected void convert(BaseViewHolder helper, final CustomerDeptPostionPageDTO item) {
        helper.setText(R.id.tv_position,item.getPostionName());
        final ImageView ivCheck = helper.getView(R.id.iv_check);
        ivCheck.setSelected(item.isCheck());
        // The listener acts only when the icon's tag is the very item it captured, by reference.
        // This ties each click to the item bound most recently to that recycled view.
        ivCheck.setTag(item);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item){
                    item.setCheck(!item.isCheck());
                    ivCheck.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });

    }
}
