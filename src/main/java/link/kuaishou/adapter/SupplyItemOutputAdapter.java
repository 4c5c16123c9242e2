/*
 * Renders one row per SKU of a stock-out line. Each row shows the colour-size label, the quantity
 * to ship, the stock and pending counts, a select toggle, and delete, minus, plus and tap-to-type
 * controls. Every control changes the bound ToBeStockOutSkuInfoDTO directly, rewrites the row
 * text, and reports through OnInputItemClickListener so the owner can keep its totals in step.
 * Quantity changes are reported only for checked rows, while toggling the check calls updateNum so
 * the owner recounts. The isDefect flag adds the stock count as a second upper limit on the
 * quantity.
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

public class SupplyItemOutputAdapter extends BaseQuickAdapter<ToBeStockOutSkuInfoDTO, BaseViewHolder> {

    /**
     * When true, plus and typed input are capped by both the pending and the stock count;
     * otherwise only by the pending count. It is read at click time, so a later change also
     * affects rows already bound.
     */
    boolean isDefect ;

    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    /**
     * Owner callbacks. onDelete gets the removed row's input quantity and whether it was checked.
     * onCut and onAdd mean -1 and +1 on a checked row. onInput gets the signed difference between
     * the new and the old quantity.
     */
    interface OnInputItemClickListener {
        void onDelete(int sumNum, boolean allCheck);

        void onCut();

        void onAdd();

        void onInput(int sumNum);

        void updateNum();
    }

    SupplyItemOutputAdapter.OnInputItemClickListener mOnInputItemClickListener;

    public SupplyItemOutputAdapter(List<ToBeStockOutSkuInfoDTO> data, SupplyItemOutputAdapter.OnInputItemClickListener chItemClickListener) {
        super(R.layout.supply_sku_out_item, data);
        mOnInputItemClickListener = chItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToBeStockOutSkuInfoDTO item) {
        // For example, colour "Red" and size "M" give "Red-M".
        helper.setText(R.id.tv_item_colorname, item.getColorName() + "-" + item.getSizeName());

        // Numbers are turned into strings because BaseViewHolder.setText with an int argument
        // treats it as a string resource id.
        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
        helper.setText(R.id.tv_item_kucun, item.getStockQty() + "/");

        helper.setText(R.id.tv_item_waitnum, item.getTobeQty() + "");

        ImageView rbItemSelect = helper.getView(R.id.rb_item_select);
        rbItemSelect.setSelected(item.isItemCheck());
        // Each listener acts only while the view's tag is this very item (identity check), which
        // ties the closure to the row it was built for.
        rbItemSelect.setTag(item);
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setItemCheck(!item.isItemCheck());
                    rbItemSelect.setSelected(item.isItemCheck());
                    // Only updateNum is sent here, with no delta, because the owner recomputes its
                    // total from every checked row.
                    mOnInputItemClickListener.updateNum();
                }
            }
        });

        //删除
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        // The owner sets showDelete on every row when it switches delete mode.
        ivDelete.setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
        ivDelete.setTag(item);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Ignoring fast repeat taps keeps one double tap from removing two rows.
                    if (!Tools.isFastDoubleClick()) {
                        // The quantity and check flag are read from the item, which stays readable
                        // after removal, so the owner can subtract what the row contributed.
                        int inputQty = item.getInputQty();
                        // Uses the position at click time rather than at bind time, since earlier
                        // removals shift rows up.
                        remove(helper.getLayoutPosition());
                        mOnInputItemClickListener.onDelete(inputQty ,item.isItemCheck());
                    }
                }
            }
        });

        ImageView ivCut = helper.getView(R.id.iv_cut);
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    // The quantity floors at zero: a tap at 0 changes nothing and reports nothing.
                    if (item.getInputQty() > 0) {
                        item.setInputQty(item.getInputQty() - 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        // Unchecked rows are not part of the owner's total, so their changes are
                        // not reported.
                        if (item.isItemCheck()) {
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
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (isDefect){
                        // Example: pending 5, stock 3, input 3. The check 3 < 5 passes but 3 < 3
                        // fails, so the toast shows and the input stays 3.
                        if (item.getInputQty() < item.getTobeQty() && item.getInputQty() < item.getStockQty()) {
                            item.setInputQty(item.getInputQty() + 1);
                            helper.setText(R.id.tv_item_inputnum, item.getInputQty() +"");
                            if (item.isItemCheck()) {
                                mOnInputItemClickListener.onAdd();
                            }
                        }else {
                            ToastUtils.showShort("出库数不能大于待出库数和次品数");
                        }
                    }else {
                        // Without defect mode only the pending count limits the increase, so stock
                        // may be exceeded.
                        if (item.getInputQty() < item.getTobeQty()) {
                            item.setInputQty(item.getInputQty() + 1);
                            helper.setText(R.id.tv_item_inputnum, item.getInputQty() +"");
                            if (item.isItemCheck()) {
                                mOnInputItemClickListener.onAdd();
                            }
                        }else {
                            ToastUtils.showShort("出库数不能大于待出库数");
                        }
                    }
                }
            }
        });

        View rlNum = helper.getView(R.id.rl_num);
        rlNum.setTag(item);
        rlNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    DialogUtil.changePrice(mContext, "出库数量", "请输入数量", "", "取消", "确定",
                            true, false, false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickSure(String str) {
                                    int i;
                                    try {
                                        // Empty, non-numeric or out-of-int-range text throws
                                        // NumberFormatException, and the dialog result is then
                                        // dropped with no change.
                                        i = Integer.valueOf(str);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    if (isDefect){
                                        if (i <= item.getTobeQty() &&  i <= item.getStockQty()) {
                                            // The delta lets the owner adjust its total without
                                            // recounting. For example, old 2 and typed 5 sends
                                            // onInput(3); typed 1 sends onInput(-1).
                                            int inputN = i - item.getInputQty();
                                            item.setInputQty(i);
                                            helper.setText(R.id.tv_item_inputnum, item.getInputQty() +"");
                                            if (item.isItemCheck()) {
                                                mOnInputItemClickListener.onInput(inputN);
                                            }
                                        }else {
                                            ToastUtils.showShort("出库数不能大于待出库数和次品数");
                                        }
                                    }else {
                                        if (i <= item.getTobeQty()) {
                                            int inputN = i - item.getInputQty();
                                            item.setInputQty(i);
                                            helper.setText(R.id.tv_item_inputnum, item.getInputQty() +"");
                                            if (item.isItemCheck()) {
                                                mOnInputItemClickListener.onInput(inputN);
                                            }
                                        }else {
                                            ToastUtils.showShort("出库数不能大于待出库数");
                                        }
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
}
