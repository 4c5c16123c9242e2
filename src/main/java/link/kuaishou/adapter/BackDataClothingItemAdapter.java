/*
 * Binds each color-size detail row: its label, the input quantity, the owed quantity, a check
 * image, and minus, plus and number-entry controls. Edits change inputQty on the shared detail
 * DTO. Only when the detail is checked is the change reported upward as a delta through
 * OnInputItemClickListener, since unchecked details do not count toward the parent's waiting
 * quantity. Toggling the check asks the parent for a full recount instead. The minus control keeps
 * the input at 0 or above, and the plus control and typed entry keep it at or below oweQty.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.p.saleorder.IBackDataInterface;
import link.kuaishou.util.DialogUtil;

public class BackDataClothingItemAdapter extends BaseQuickAdapter<SaleOrderDetailClothingDTO, BaseViewHolder> {
    OnInputItemClickListener mOnInputItemClickListener;
    IBackDataInterface.IBackDataView mView;
    int position;

    public BackDataClothingItemAdapter(List<SaleOrderDetailClothingDTO> data, int position, IBackDataInterface.IBackDataView iBackDataView, OnInputItemClickListener mOnInputItemClickListener) {
        super(R.layout.supply_sku_out_item, data);
        this.mOnInputItemClickListener = mOnInputItemClickListener;
        this.position = position;
        mView = iBackDataView;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderDetailClothingDTO item) {
        helper.setText(R.id.tv_item_colorname, item.getColorName()+"-"+item.getSizeName());
        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");

        helper.setText(R.id.tv_item_kucun, item.getOweQty() + "");
        // Hides the waiting-number view in this row.
        helper.setGone(R.id.tv_item_waitnum, false);
        ImageView rbItemSelect = helper.getView(R.id.rb_item_select);
        rbItemSelect.setSelected(item.isItemCheck());
        rbItemSelect.setTag(item);

        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    item.setItemCheck(!item.isItemCheck());
                    rbItemSelect.setSelected(item.isItemCheck());
                    // A check toggle moves the total by this detail's whole inputQty, so the
                    // parent recounts rather than applying a delta.
                    mOnInputItemClickListener.updateNum();
                }
            }
        });

        ImageView ivDelete = helper.getView(R.id.iv_delete);
        // The delete icon is hidden in this list.
        ivDelete.setVisibility(View.GONE);
        ImageView ivCut = helper.getView(R.id.iv_cut);
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    // Decrements only above zero, so the minus control never takes inputQty
                    // negative.
                    if (item.getInputQty() > 0) {
                        item.setInputQty(item.getInputQty() - 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        if(item.isItemCheck()){
                            mOnInputItemClickListener.onCut();
                        }
                    }
                }
            }
        });


        ImageView ivAdd = helper.getView(R.id.iv_add);
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    // Increments only below oweQty. For example, with an oweQty of 3 and an
                    // inputQty of 3, it shows a toast and leaves the value unchanged.
                    if(item.getInputQty()<item.getOweQty()){
                        item.setInputQty(item.getInputQty() + 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        if(item.isItemCheck()){
                            mOnInputItemClickListener.onAdd();
                        }
                    }else{
                        ToastUtils.showShort("退欠数不能大于欠货数");
                    }
                }
            }
        });

        View rlNum = helper.getView(R.id.rl_num);
        rlNum.setTag(item);
        rlNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    DialogUtil.changePrice(mContext, "退欠数", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String result) {
                            int newNum;
                            try {
                                // Text that Integer.valueOf cannot parse, including empty text,
                                // leaves the value unchanged with no message.
                                newNum = Integer.valueOf(result);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            if (newNum <= item.getOweQty()) {
                                // The offset is taken before inputQty is overwritten. For example,
                                // an inputQty of 5 with 2 typed gives an offset of -3.
                                int offSet=newNum - item.getInputQty();
                                item.setInputQty(newNum);
                                helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                                if(item.isItemCheck()){
                                    mOnInputItemClickListener.onInput(offSet);
                                }
                            } else {
                                ToastUtils.showShort("退欠数不能大于欠货数");
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Package-private callbacks implemented by BackDataClothingAdapter. onCut, onAdd and onInput
     * carry deltas, and updateNum asks for a full recount.
     */
    interface OnInputItemClickListener {
        public void onDelete(int inputQty,boolean isItemCheck);

        public void onCut();

        public void onAdd();

        public void onInput(int offset);

        public void updateNum();
    }
}
