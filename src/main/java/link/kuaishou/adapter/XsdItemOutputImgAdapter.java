/*
 * Binds stock-out SKU rows like the text-only row adapter, and also shows an image for each SKU.
 * Tapping the image hands a non-empty URL to the ISupplyOutputView, and the same view is passed to
 * each nested XsdMixImgAdapter. Each handler changes the DTO held in the adapter's list, refreshes
 * only this row's views and reports to the OnInputItemClickListener. Add, cut and typed changes
 * are reported only while the row is checked; toggling and deleting are always reported. Delete
 * and can act only when the item's own flag allows it. setDefect changes the bound that the edit
 * dialog checks.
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
import link.kuaishou.p.documents.IXsdOutputInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class XsdItemOutputImgAdapter extends BaseQuickAdapter<ToBeStockOutSkuInfoDTO, BaseViewHolder> {
    /**
     * Called without a null check, so the constructor must be given a non-null listener.
     */
    OnInputItemClickListener mOnInputItemClickListener;
    /**
     * Resolved once from the application context: red for input differing from pending, and black
     * for input equal to it.
     */
    private final int mRed;
    private final int mBlack;
    /**
     * Shared by every row and read only when the edit dialog title is built.
     */
    ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO;
    /**
     * Target for image previews from this row and from the nested mix rows; it is stored without a
     * null check.
     */
    IXsdOutputInterface.ISupplyOutputView mView;

    /**
     * Read inside the dialog's confirm callback, so a change applies to the next confirm on any
     * row.
     */
    public void setDefect(boolean defect) {
        isDefect = defect;
    }

    /**
     * When true, a typed quantity must not exceed tobeQty or stockQty; when false, it plus canNum
     * must not exceed tobeQty.
     */
    boolean isDefect;

    public XsdItemOutputImgAdapter(List<ToBeStockOutSkuInfoDTO> data, IXsdOutputInterface.ISupplyOutputView view, ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO, OnInputItemClickListener mOnInputItemClickListener) {
        super(R.layout.xsd_sku_out_img_item, data);
        this.mOnInputItemClickListener = mOnInputItemClickListener;
        mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        this.mToBeStockOutClothingInfoDTO = mToBeStockOutClothingInfoDTO;
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ToBeStockOutSkuInfoDTO item) {
        ImageView ivSkuColor = helper.getView(R.id.iv_sku_color);
        // The tag is cleared before the image load and set to the item only afterwards, so the
        // loader call never sees a tag left over from the item previously bound to this recycled
        // view.
        ivSkuColor.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivSkuColor);
        ivSkuColor.setTag(item);
        ivSkuColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // An empty URL opens nothing.
                    if (StringUtil.isNotEmpty(item.getImageUrl())) {
                        mView.getImageSingle(item.getImageUrl());
                    }
                }
            }
        });
        helper.setText(R.id.tv_item_colorname, item.getColorName() + "-" + item.getSizeName());
        // Red whenever the input differs from pending in either direction; for example, 3 of 5 is
        // red and 5 of 5 is black.
        if (item.getInputQty() != item.getTobeQty()) {
            helper.setTextColor(R.id.tv_item_inputnum, mRed);
        } else {
            helper.setTextColor(R.id.tv_item_inputnum, mBlack);
        }
        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
        // Stock gets a trailing slash and pending goes into its own view, so "12/" and "5" read
        // together as 12/5.
        helper.setText(R.id.tv_item_kucun, item.getStockQty() + "/");
        helper.setText(R.id.tv_item_waitnum, item.getTobeQty() + "");
        final ImageView rbItemSelect = helper.getView(R.id.rb_item_select);
        rbItemSelect.setSelected(item.isItemCheck());
        // Recycled holders keep stale listeners, so each handler acts only when the view's tag is
        // the item it captured.
        rbItemSelect.setTag(item);
        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setItemCheck(!item.isItemCheck());
                    rbItemSelect.setSelected(item.isItemCheck());
                    if (item.isItemCheck()) {
                        // Checking sets the input to tobeQty minus canNum: tobe 10 and can 3 give
                        // 7. Unchecking sets it to zero. updateNum is sent instead of a delta
                        // because the value was replaced outright.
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
        // Rebuilt on every bind. A null mix list gets an empty adapter so that entries from a
        // previous row do not remain.
        RecyclerView rvMixList = helper.getView(R.id.rv_mix_list);
        rvMixList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        if (item.getStockShowMixDTOList() != null) {
            XsdMixImgAdapter supplyOutputSingleAdapter1 = new XsdMixImgAdapter(item.getStockShowMixDTOList(), mView);
            rvMixList.setAdapter(supplyOutputSingleAdapter1);
        } else {
            rvMixList.setAdapter(new XsdMixImgAdapter(new ArrayList<>(), mView));
        }
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        // INVISIBLE hides the icons but keeps their space in the layout.
        iv_delete.setVisibility(item.isShowDelete() ? View.VISIBLE : View.INVISIBLE);
        ImageView ivOnlyCan = helper.getView(R.id.iv_only_can);
        ivOnlyCan.setVisibility(item.isShowCan() ? View.VISIBLE : View.INVISIBLE);
        ivOnlyCan.setTag(item);
        iv_delete.setTag(item);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The click acts only when isShowDelete is true, so a hidden icon does
                    // nothing.
                    if (item.isShowDelete()) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        // Input plus canNum is read before the row leaves the list, for example 4
                        // + 2 = 6. It goes to onDelete with the checked flag.
                        int numToSub = item.getInputQty() + item.getCanNum();
                        // The position is taken at click time, so it stays correct after earlier
                        // rows have been removed.
                        XsdItemOutputImgAdapter.this.remove(helper.getLayoutPosition());
                        mOnInputItemClickListener.onDelete(numToSub, item.isItemCheck());
                    }
                }
            }
        });
        ivOnlyCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Acts only when isShowCan is true and the tap passes the fast-double-click
                    // check.
                    if (item.isShowCan()) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        mOnInputItemClickListener.jumpCan(item);
                    }
                }
            }
        });

        //出库数-1
        final ImageView ivCut = helper.getView(R.id.iv_cut);
        ivCut.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Stops at zero. canNum is not checked, because lowering the input cannot
                    // break the input-plus-canNum bound.
                    if (item.getInputQty() > 0) {
                        item.setInputQty(item.getInputQty() - 1);
                        helper.setText(R.id.tv_item_inputnum, item.getInputQty() + "");
                        if (item.getInputQty() != item.getTobeQty()) {
                            helper.setTextColor(R.id.tv_item_inputnum, mRed);
                        } else {
                            helper.setTextColor(R.id.tv_item_inputnum, mBlack);
                        }
                        if (item.isItemCheck()) {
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
                    // step. With tobe 5 and can 2, adding stops once the input reaches 3. The
                    // toast chosen next depends on whether canNum is zero.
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
                    // Title and message combine the clothing name and number with this row's
                    // colour and size.
                    String title = "商品：" + mToBeStockOutClothingInfoDTO.getClothingName() + "(" + mToBeStockOutClothingInfoDTO.getClothingNo() + ")";
                    String message = "颜色：" + item.getColorName() + "  尺码：" + item.getSizeName();
                    DialogUtil.changeStockNum(mContext, title, message, item.getInputQty(), true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String value) {
                            // The dialog's text is parsed as an int, and then the bound is chosen
                            // by isDefect.
                            int num = Integer.valueOf(value);
                            if (isDefect) {
                                // Bounded by both pending and stock: with tobe 8 and stock 5, 5
                                // passes and 6 shows the toast.
                                if (num <= item.getTobeQty() && num <= item.getStockQty()) {
                                    // Signed change from the old input: 3 to 7 gives +4, and 7 to
                                    // 2 gives -5. onInput receives it only for checked rows.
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
                                // With tobe 10 and can 3, 7 passes and 8 is rejected with the
                                // message that mentions canNum.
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
     * Events this adapter raises: single steps through onAdd and onCut, signed offsets through
     * onInput, updateNum after a toggle, the removed amount and checked flag through onDelete, and
     * the row's item through jumpCan.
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
