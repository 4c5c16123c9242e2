/*
 * Binds each ToBeStockOutSkuInfoDTO row of a stock-out list. Each row shows colour-size and its
 * input, stock and pending quantities, and lets the user toggle selection, step the input by one,
 * type a quantity in a dialog, delete the row or open its can view. Every handler changes the DTO
 * held in the adapter's list, rewrites only this row's views and then reports to the
 * OnInputItemClickListener. Add, cut and typed changes are reported only while the row is checked;
 * toggling and deleting are always reported. The shared clothing DTO supplies the dialog title,
 * and setDefect chooses which upper bound the dialog enforces.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

public class XsdItemOutputAdapter extends BaseQuickAdapter<ToBeStockOutSkuInfoDTO, BaseViewHolder> {
    /**
     * Receives every row event and is called without a null check, so the constructor must be
     * given a non-null listener.
     */
    OnInputItemClickListener mOnInputItemClickListener;
    /**
     * Resolved once from the application context: red marks a row whose input differs from its
     * pending quantity, and black marks one where they are equal.
     */
    private final int mRed;
    private final int mBlack;
    /**
     * Shared by all rows and read only when the edit dialog builds its title from the clothing
     * name and number.
     */
    ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO;

    /**
     * Takes effect at the next dialog confirm on any row, because isDefect is read inside
     * onClickSure rather than at bind time.
     */
    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    /**
     * When true, a typed quantity must stay within both tobeQty and stockQty, and canNum is
     * ignored; when false, the typed quantity plus canNum must not exceed tobeQty.
     */
    boolean isDefect;

    public XsdItemOutputAdapter(List<ToBeStockOutSkuInfoDTO> data, ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO, OnInputItemClickListener mOnInputItemClickListener) {
        super(R.layout.xsd_sku_out_item, data);
        this.mOnInputItemClickListener = mOnInputItemClickListener;
        mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        this.mToBeStockOutClothingInfoDTO = mToBeStockOutClothingInfoDTO;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ToBeStockOutSkuInfoDTO item) {
        helper.setText(R.id.tv_item_colorname, item.getColorName() + "-" + item.getSizeName());
        // The input is red whenever it differs from pending, in either direction: input 3 of 5 is
        // red, and 5 of 5 is black. Every handler below reapplies this rule after it changes the
        // quantity.
        if (item.getInputQty() != item.getTobeQty()) {
            helper.setTextColor(R.id.tv_item_inputnum, mRed);
        } else {
            helper.setTextColor(R.id.tv_item_inputnum, mBlack);
        }
        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
        // Stock carries a trailing slash and pending goes into the next view, so together they
        // read as, for example, "12/" and "5", which shows as 12/5.
        helper.setText(R.id.tv_item_kucun, item.getStockQty() + "/");
        helper.setText(R.id.tv_item_waitnum, item.getTobeQty() + "");
        final ImageView rbItemSelect = helper.getView(R.id.rb_item_select);
        rbItemSelect.setSelected(item.isItemCheck());
        // Holders are recycled, so each clickable view is tagged with the item bound now. Every
        // handler compares that tag by identity with the item it captured and does nothing if the
        // view now belongs to another row.
        rbItemSelect.setTag(item);
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Checking fills the input with what remains after canNum: tobe 10 and can 3
                    // give 7, which stays red because 7 differs from 10. Unchecking sets the input
                    // to zero. The owner gets updateNum rather than a delta because the whole
                    // value was replaced.
                    item.setItemCheck(!item.isItemCheck());
                    rbItemSelect.setSelected(item.isItemCheck());
                    if (item.isItemCheck()) {
                        item.setInputQty(item.getTobeQty() - item.getCanNum());
                    } else {
                        item.setInputQty(0);
                    }
                    if (item.getInputQty() != item.getTobeQty()) {
                        helper.setTextColor(R.id.tv_item_inputnum, mRed);
                    } else {
                        helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                    }
                    helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                    mOnInputItemClickListener.updateNum();
                }
            }
        });
        // The nested list gets a new layout manager and adapter on every bind. A null mix list
        // gets an empty adapter, so a recycled holder does not keep the previous row's entries.
        RecyclerView rvMixList = helper.getView(R.id.rv_mix_list);
        rvMixList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        if (item.getStockShowMixDTOList() != null) {
            XsdMixAdapter supplyOutputSingleAdapter1 = new XsdMixAdapter(item.getStockShowMixDTOList());
            rvMixList.setAdapter(supplyOutputSingleAdapter1);
        } else {
            rvMixList.setAdapter(new XsdMixAdapter(new ArrayList<>()));
        }
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        // GONE removes these icons from the layout when the item's flags are off.
        iv_delete.setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
        ImageView ivOnlyCan = helper.getView(R.id.iv_only_can);
        ivOnlyCan.setVisibility(item.isShowCan() ? View.VISIBLE : View.GONE);
        ivOnlyCan.setTag(item);
        iv_delete.setTag(item);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Taps that Tools.isFastDoubleClick reports are dropped before anything is
                    // removed.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    // Read before removal: input plus canNum, for example 4 + 2 = 6. It is passed
                    // to onDelete with the checked flag so the owner knows whether the row was
                    // counted.
                    int numToSub = item.getInputQty() + item.getCanNum();
                    // getLayoutPosition is read at click time, not at bind time, so removal
                    // targets the row now shown even after earlier rows have been removed.
                    XsdItemOutputAdapter.this.remove(helper.getLayoutPosition());
                    mOnInputItemClickListener.onDelete(numToSub, item.isItemCheck());
                }
            }
        });
        ivOnlyCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    mOnInputItemClickListener.jumpCan(item);
                }
            }
        });

        //出库数-1
        final ImageView ivCut = helper.getView(R.id.iv_cut);
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    // Stops at zero. canNum is not consulted, because lowering the input can never
                    // push input plus canNum above tobeQty.
                    if (item.getInputQty() > 0) {
                        item.setInputQty(item.getInputQty() - 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        if (item.getInputQty() != item.getTobeQty()) {
                            helper.setTextColor(R.id.tv_item_inputnum, mRed);
                        } else {
                            helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                        }
                        if (item.isItemCheck()) {
                            // The owner hears about the step only for checked rows, matching add
                            // and typed input.
                            mOnInputItemClickListener.onCut();
                        }
                    }
                }
            }
        });
        //出库数+1，判断出库数+掺色数是否大于待出库数
        final ImageView ivAdd = helper.getView(R.id.iv_add);
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The strict less-than keeps input plus canNum at or below tobeQty after the
                    // increment. With tobe 5 and can 2, adding works while the input is 2 or less,
                    // so it can reach 3. The toast that follows depends on whether canNum is
                    // non-zero.
                    if (item.getInputQty() + item.getCanNum() < item.getTobeQty()) {
                        item.setInputQty(item.getInputQty() + 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        if (item.isItemCheck()) {
                            mOnInputItemClickListener.onAdd();
                        }
                        if (item.getInputQty() != item.getTobeQty()) {
                            helper.setTextColor(R.id.tv_item_inputnum, mRed);
                        } else {
                            helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                        }
                    } else {
                        if (item.getCanNum() != 0) {
                            ToastUtils.showShort("出库数加上掺色数不能大于待出库数");
                        } else {
                            ToastUtils.showShort("出库数不能大于待出库数");
                        }
                    }
                }
            }
        });

        //编辑出库数

        final View rlNum = helper.getView(R.id.rl_num);
        rlNum.setTag(item);
        rlNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    String title = "商品：" + mToBeStockOutClothingInfoDTO.getClothingName() + "(" + mToBeStockOutClothingInfoDTO.getClothingNo() + ")";
                    String message = "颜色：" + item.getColorName() + "  尺码：" + item.getSizeName();
                    DialogUtil.changeStockNum(mContext, title, message, item.getInputQty(), true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String value) {
                            // Dialog text is parsed as an int. The bound checked next depends on
                            // isDefect at confirm time.
                            int num = Integer.valueOf(value);
                            if (isDefect) {
                                // The upper bound is the smaller of pending and stock: with tobe 8
                                // and stock 5, 5 is accepted and 6 is rejected.
                                if (num <= item.getTobeQty() && num <= item.getStockQty()) {
                                    // Signed difference from the old input: 3 to 7 gives +4, and 7
                                    // to 2 gives -5. It lets the owner adjust its totals by a
                                    // delta.
                                    int offset = num - item.getInputQty();
                                    item.setInputQty(num);
                                    helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                                    if (item.isItemCheck()) {
                                        mOnInputItemClickListener.onInput(offset);
                                    }
                                    if (item.getInputQty() != item.getTobeQty()) {
                                        helper.setTextColor(R.id.tv_item_inputnum, mRed);
                                    } else {
                                        helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                                    }
                                } else {
                                    ToastUtils.showShort("出库数不能大于待出库数和次品数");
                                }
                            } else {
                                // With tobe 10 and can 3, a typed 7 is accepted and 8 is rejected
                                // with the toast that mentions canNum.
                                if (num + item.getCanNum() <= item.getTobeQty()) {
                                    int offset = num - item.getInputQty();
                                    item.setInputQty(num);
                                    helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                                    if (item.isItemCheck()) {
                                        mOnInputItemClickListener.onInput(offset);
                                    }
                                    if (item.getInputQty() != item.getTobeQty()) {
                                        helper.setTextColor(R.id.tv_item_inputnum, mRed);
                                    } else {
                                        helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                                    }
                                } else if (item.getCanNum() != 0) {
                                    ToastUtils.showShort("出库数加上掺色数不能大于待出库数");
                                } else {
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

    /**
     * Callbacks from rows to the owner: onAdd and onCut mean one step, onInput carries a signed
     * offset, updateNum follows a toggle, onDelete passes the removed amount and checked flag, and
     * jumpCan passes the row's item.
     */
    interface OnInputItemClickListener {
        void onDelete(int num, boolean isItemCheck);

        void jumpCan(ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO);

        void onInput(int offset);

        void onAdd();

        void onCut();

        void updateNum();
    }

}
