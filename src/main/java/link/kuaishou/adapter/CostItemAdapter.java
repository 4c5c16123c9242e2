/*
 * Binds an editable list of cost entries, each row showing a chosen item name, a price field and a
 * delete button. Tapping the name asks mView.getItemData for the choices of the row's cost group.
 * The callback rejects an item whose id is already in the list; otherwise it copies the group, id
 * and name into the row's DTO and calls mView.setChange(). Price edits are written back into the
 * DTO and reported through onMoneyChange, and a confirmed delete removes the row and passes its
 * price to deleteItem. Rows are recycled, so each listener compares its view's tag with the item
 * it was created for before acting.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingCostGpIdForm;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.p.mine.goods.IClothingCostInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.widget.ClearEditText;

public class CostItemAdapter extends BaseQuickAdapter<ClothingCostItemDTO, BaseViewHolder> {
   /**
    * Owner callback that keeps totals in step: price edits and deletions are reported here.
    */
   CostItemFunInterface mCostItemFunInterface;
    /**
     * Supplies the item picker, the activity used for the confirm dialog, and the change flag.
     */
    IClothingCostInterface.IClothingCostView mView;

    /**
     * Resolved once in the constructor so binds skip the resource lookup; black marks a chosen
     * name and the info color marks the placeholder.
     */
    private final int mColorBlack;
    private final int mColorInfo;

    public CostItemAdapter(List<ClothingCostItemDTO> data, IClothingCostInterface.IClothingCostView view, CostItemFunInterface costItemFunInterface) {
        super(R.layout.cost_item, data);
        mView = view;
        mCostItemFunInterface = costItemFunInterface;

        mColorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        mColorInfo = AppHolder.getApplicationContext().getResources().getColor(R.color.infotextcolor);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingCostItemDTO item) {
        //绑定数据
        TextView tv_cost_item_name = helper.getView(R.id.tv_cost_item_name);
        // An empty name means nothing is chosen yet, so the placeholder prompt is shown in the
        // muted color.
        if (StringUtil.isNotEmpty(item.getItemName())) {
            tv_cost_item_name.setText(item.getItemName());
            tv_cost_item_name.setTextColor(mColorBlack);
        } else {
            tv_cost_item_name.setText("请选择");
            tv_cost_item_name.setTextColor(mColorInfo);
        }
        View fl_cost_item_name = helper.getView(R.id.fl_cost_item_name);
        // The tag ties this recycled view to the current item, so a listener left from an earlier
        // bind does nothing.
        fl_cost_item_name.setTag(item);
        fl_cost_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    ClothingCostGpIdForm clothingCostGpIdForm = new ClothingCostGpIdForm();
                    clothingCostGpIdForm.setCostGpId(item.getCostGpId());
                    mView.getItemData(clothingCostGpIdForm, v,
                            new CostItemInterface() {
                                @Override
                                public void onItemClick(ClothingCostItemDTO costItem) {
                                    // Compares the picked item's costItemId with every row, this
                                    // one included, so re-picking the row's own item also shows
                                    // the already-added toast.
                                    List<ClothingCostItemDTO> lists = getData();
                                    if (lists != null) {
                                        for (ClothingCostItemDTO data :
                                                lists) {
                                            if (costItem.getCostItemId().equals(data.getCostItemId())) {
                                                ToastUtils.showShort("此项目已添加！");
                                                return;
                                            }
                                        }
                                    }
                                    // The DTO is changed in place and the text view is set
                                    // directly, so the row is not rebound.
                                    item.setCostGpId(costItem.getCostGpId());
                                    item.setCostItemId(costItem.getCostItemId());
                                    item.setItemName(costItem.getItemName());
                                    tv_cost_item_name.setText(costItem.getItemName());
                                    tv_cost_item_name.setTextColor(mColorBlack);
                                    mView.setChange();
                                }
                            });
                }
            }
        });

        ClearEditText cet_cost = helper.getView(R.id.cet_cost);
        // The previous watcher is stored under the R.id.cet_cost key, apart from the plain tag
        // that holds the item.
        Object oldWatcher = cet_cost.getTag(R.id.cet_cost);
        if (oldWatcher instanceof TextWatcher) {
            cet_cost.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is filled after the old watcher is removed and before the new one is added, so
        // loading a stored price fires no onMoneyChange.
        cet_cost.setTag(item);
        if (item.getCostPrice() != null && cet_cost.getTag() == item) {
            cet_cost.setText(Tools.get2Number(item.getCostPrice()));
        } else {
            cet_cost.setText("");
        }

        // The watcher from the previous bind is removed above, so a recycled field carries only
        // one. The tag check lets only the watcher for the currently bound item write back.
        DecimalAfterTextWatcher costWatcher = new DecimalAfterTextWatcher(cet_cost) {
            @Override
            public void afterTextChanged(Editable s) {
                // Lets the base decimal watcher handle the text before it is read here.
                super.afterTextChanged(s);
                if (cet_cost.getTag() == item) {
                    // Blank text sets the price to null rather than 0, so a cleared field counts
                    // as no price.
                    if (StringUtils.isNull(s.toString())) {
                        item.setCostPrice(null);
                        mCostItemFunInterface.onMoneyChange();
                    } else {
                        // For example, typing "12.5" stores 12.5 and then notifies the owner.
                        item.setCostPrice(StringUtil.doubleValueOf(s.toString()));
                        mCostItemFunInterface.onMoneyChange();
                    }
                }
            }
        };
        cet_cost.addTextChangedListener(costWatcher);
        // Kept so that the next bind of this view can detach this watcher.
        cet_cost.setTag(R.id.cet_cost, costWatcher);
        ImageView iv_delete_cost = helper.getView(R.id.iv_delete_cost);
        iv_delete_cost.setTag(item);
        iv_delete_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    DialogUtil.getMessageDialog(mView.getAc(), "提示", "确认删除当前项目？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // Clearing the tag before removal stops this field's watcher from
                            // writing into the deleted item.
                            cet_cost.setTag(null);
                            // A null price is reported as 0, so a row that has no price calls
                            // deleteItem(0.0).
                            double costPrice = item.getCostPrice() != null ? item.getCostPrice() : 0;
                            // The position is read when the user confirms, because rows above may
                            // have moved since this row was bound.
                            remove(helper.getLayoutPosition());
                            mCostItemFunInterface.deleteItem(costPrice);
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
     * Called by the picker with the item the user chose.
     */
    public interface CostItemInterface {
        void onItemClick(ClothingCostItemDTO item);
    }

    /**
     * Implemented by the owner to recompute money when a row is removed or a price changes.
     */
    public interface CostItemFunInterface {
        void deleteItem(double money);

        void onMoneyChange();
    }
}
