/*
 * Binds each clothing entry inside an order: a check image, the product image, the name, the owed
 * quantity and the waiting quantity, plus a nested list of color-size details. The entry's waitNum
 * is kept equal to the summed inputQty of its checked details. It is updated either by deltas from
 * the detail adapter or by a full recount, and each delta is also forwarded to the view with the
 * order position. Toggling the entry's check cascades to all its details and reports the new state
 * upward through OnCheckListener, which the order row uses to update its select-all label.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.p.saleorder.IBackDataInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class BackDataClothingAdapter extends BaseQuickAdapter<SaleOrderShowDetailClothingDTO, BaseViewHolder> {
    IBackDataInterface.IBackDataView mView;
    OnCheckListener mOnCheckListener;
    /**
     * The outer order row position, captured when the adapter is built. It is passed with every
     * waitNum delta and updateNum call.
     */
    private int position;

    /**
     * When true, convert skips reloading the product image. The outer adapter sets it just before
     * notifyDataSetChanged.
     */
    boolean isNoRefresh;

    public void setNoRefresh(boolean noRefresh) {
        isNoRefresh = noRefresh;
    }

    public BackDataClothingAdapter(List<SaleOrderShowDetailClothingDTO> data, int position, IBackDataInterface.IBackDataView iBackDataView, OnCheckListener onCheckListener) {
        super(R.layout.back_data_clothing_item, data);
        mView = iBackDataView;
        this.position = position;
        this.mOnCheckListener=onCheckListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderShowDetailClothingDTO item) {
        ImageView rbItemSelect = helper.getView(R.id.rb_select);
        rbItemSelect.setSelected(item.isAllCheck());
        rbItemSelect.setTag(item);
        ImageView ivGroupImg = helper.getView(R.id.order_select_goods_url);
        // The tag stays null while the image loader is called and is set to the item afterward,
        // for the click check.
        ivGroupImg.setTag(null);
        if(!isNoRefresh){
            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),item.getImageUrl(),ivGroupImg);
        }
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo()+"  "+item.getClothingName());
        helper.setText(R.id.tv_item_input_all, item.getOweQty() + "");
        helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
        ivGroupImg.setTag(item);
        ivGroupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    mView.getImageListData(item.getClothingId());
                }
            }
        });

        RecyclerView rvInputItem = helper.getView(R.id.rv_input_item);

        rvInputItem.setLayoutManager(new LinearLayoutManager(mContext));
        // A new detail adapter is built on each bind. Its callbacks adjust this entry's waitNum,
        // the waiting-number text and the view's total together.
        BackDataClothingItemAdapter itemAdapter = new BackDataClothingItemAdapter(item.getDetailClothingDTOList(), position, mView, new BackDataClothingItemAdapter.OnInputItemClickListener() {
            @Override
            public void onDelete(int inputQty, boolean isItemCheck) {
                // Only a checked detail counts toward waitNum, so removing an unchecked one
                // changes nothing.
                if (isItemCheck) {
                    mView.setWaitNum(-inputQty, position);
                    item.setWaitNum(item.getWaitNum() - inputQty);
                    helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
                }
            }

            @Override
            public void onCut() {
                mView.setWaitNum(-1, position);
                item.setWaitNum(item.getWaitNum() - 1);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void onAdd() {
                // A unit delta. For example, a waitNum of 4 becomes 5, and the view is told +1 for
                // this order.
                mView.setWaitNum(1, position);
                item.setWaitNum(item.getWaitNum() + 1);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void onInput(int offset) {
                // The offset can be negative. For example, typing 2 over an inputQty of 5 sends
                // -3.
                mView.setWaitNum(offset, position);
                item.setWaitNum(item.getWaitNum() + offset);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
            }

            @Override
            public void updateNum() {
                // A full recount, used after a detail's check changes. It sums the inputQty of
                // checked details and stays all-checked only if none is unchecked. An empty detail
                // list gives a waitNum of 0 and all-checked.
                int waitNum = 0;
                boolean isAllCheck = true;
                for (SaleOrderDetailClothingDTO itemDTO : item.getDetailClothingDTOList()) {
                    if (itemDTO.isItemCheck()) {
                        waitNum += itemDTO.getInputQty();
                    } else {
                        isAllCheck = false;
                    }
                }
                item.setAllCheck(isAllCheck);
                // isAllCheck is stored on the item before the listener is called, because the
                // outer callback scans every entry's isAllCheck.
                mOnCheckListener.isAllCheck(isAllCheck);
                item.setWaitNum(waitNum);
                helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
                rbItemSelect.setSelected(isAllCheck);
                mView.updateNum(position);
            }
        });

        rvInputItem.setAdapter(itemAdapter);

        rbItemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == item) {
                    item.setAllCheck(!item.isAllCheck());
                    rbItemSelect.setSelected(item.isAllCheck());
                    // The whole detail list follows the entry's new check state, and waitNum is
                    // replaced instead of adjusted.
                    int waitNum = updateItem(item.isAllCheck(), item.getDetailClothingDTOList());
                    item.setWaitNum(waitNum);
                    mOnCheckListener.isAllCheck(item.isAllCheck());
                    helper.setText(R.id.tv_item_input_num, item.getWaitNum() + "");
                    // Redraws the detail check images to match the flags just set.
                    itemAdapter.notifyDataSetChanged();
                    mView.updateNum(position);
                }
            }
        });
    }

    /**
     * Sets every detail's check flag to isAll. It returns the sum of their inputQty when isAll is
     * true, or 0 otherwise.
     */
    private int updateItem(boolean isAll, List<SaleOrderDetailClothingDTO> dataList) {
        int waitNum = 0;
        for (SaleOrderDetailClothingDTO item : dataList) {
            item.setItemCheck(isAll);
            if (isAll) {
                waitNum += item.getInputQty();
            }
        }
        return waitNum;
    }

    interface OnCheckListener{
        public void isAllCheck(boolean isAll);
    }
}
