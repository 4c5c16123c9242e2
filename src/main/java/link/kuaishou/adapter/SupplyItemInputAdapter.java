/*
 * Binds each SKU of one clothing item to a row with color, size, to-be quantity, entered quantity
 * and stock. The user can change the entered quantity by deleting the row, by minus or plus, or
 * through a number dialog. Each accepted change first updates the DTO and the shown count, then
 * reports to the listener. It passes the deleted quantity, a step of one, or the difference
 * between the new and old value. When isCg is false, plus and the dialog refuse any value above
 * the to-be quantity.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;

public class SupplyItemInputAdapter extends BaseQuickAdapter<ToBeStockOutSkuInfoDTO, BaseViewHolder> {
    public void setCg(boolean cg) {
        isCg = cg;
    }

    boolean isCg; //为 false 时入库数不能超过待入库数

    /**
     * Set at construction and called directly by each handler, so it must not be null.
     */
    OnInputItemClickListener mOnInputItemClickListener;
    public SupplyItemInputAdapter(List<ToBeStockOutSkuInfoDTO> data, OnInputItemClickListener onInputItemClickListener) {
        super(R.layout.supply_item, data);
        mOnInputItemClickListener = onInputItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ToBeStockOutSkuInfoDTO item) {
        helper.setText(R.id.tv_item_colorname, item.getColorName());
        helper.setText(R.id.tv_item_sizename, item.getSizeName());
        helper.setText(R.id.tv_item_waitnum, "" + item.getTobeQty()); //待入库数量
        helper.setText(R.id.tv_item_inputnum, "" + item.getInputQty());//入库数量
        helper.setText(R.id.tv_item_kucun, "" + item.getStockQty());
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        // Every clickable view is tagged with this row's item and each handler compares the tag by
        // identity, so a reused view acts only on the item it currently shows.
        iv_delete.setTag(item);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    if(Tools.isFastDoubleClick()){
                        return;
                    }
                    // The row is removed before the listener runs, so the parent sees the list
                    // already shrunk and can drop its own row when it becomes empty.
                    int inputAddQty = item.getInputQty();
                    remove(helper.getLayoutPosition());
                    mOnInputItemClickListener.onDelete(inputAddQty);
                }
            }
        });
        ImageView iv_cut = helper.getView(R.id.iv_cut);
        iv_cut.setTag(item);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Tools.isFastDoubleClick()){
                    return;
                }
                if (view.getTag() == item) {
                    // Through this button the entered quantity stops at 0; a click at 0 changes
                    // nothing and fires no callback.
                    if (item.getInputQty() > 0) {
                        item.setInputQty(item.getInputQty() - 1);
                        helper.setText(R.id.tv_item_inputnum, "" + item.getInputQty());
                        mOnInputItemClickListener.onCut();
                    }
                }
            }
        });
        ImageView iv_add = helper.getView(R.id.iv_add);
        iv_add.setTag(item);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //isCg 为 false 时 不能超过待入库数量
                if (view.getTag() == item) {
                    // With isCg false and a to-be quantity of 4, a row already at 4 shows a toast
                    // and stays at 4; with isCg true there is no upper limit.
                    if(!isCg&&item.getInputQty()>=item.getTobeQty()){
                        ToastUtils.showShort("入库数不能大于待入库数");
                    }else{
                        item.setInputQty(item.getInputQty() + 1);
                        helper.setText(R.id.tv_item_inputnum, "" + item.getInputQty());
                        mOnInputItemClickListener.onAdd();
                    }
                }
            }
        });
        View rl_num = helper.getView(R.id.rl_num);
        rl_num.setTag(item);
        rl_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    DialogUtil.changePrice(mContext, "入库数量"
                            , "请输入数量", "", "取消"
                            , "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                // content that is not an int (e.g. too many digits) is refused
                                // with a toast.
                                @Override
                                public void onClickSure(String content) {
                                    //isCg 为 false 时 不能超过待入库数量
                                    int num;//入库数量
                                    try {
                                        num = Integer.valueOf(content);
                                    } catch (NumberFormatException e) {
                                        ToastUtils.showShort("请输入数量");
                                        return;
                                    }
                                    // The same limit as the plus button applies: with isCg false
                                    // and a to-be quantity of 5, entering 6 is refused and nothing
                                    // changes.
                                    if(!isCg&&num>item.getTobeQty()){
                                        ToastUtils.showShort("入库数不能大于待入库数");
                                    }else{
                                        // The listener gets the change, not the new value: from 3,
                                        // entering 7 sends 4 and entering 1 sends -2.
                                        int inputAddQty = num - item.getInputQty();
                                        item.setInputQty(num);
                                        helper.setText(R.id.tv_item_inputnum, "" + item.getInputQty());
                                        mOnInputItemClickListener.onInput(inputAddQty);
                                    }

                                }
                            });
                }
            }
        });
    }


    /**
     * Implemented by the parent row to keep its wait count in step; onCut stands for -1 and onAdd
     * for +1.
     */
    interface OnInputItemClickListener {
        void onDelete(int inputAddQty);//被删除项的入库数

        void onCut();

        void onAdd();

        void onInput(int inputAddQty);//输入框最终输入的数  - 原入库数

    }
}
