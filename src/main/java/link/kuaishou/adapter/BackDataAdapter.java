/*
 * Binds each return-order row: its header fields, a collapse/expand toggle for a nested clothing
 * list, and a select-all toggle. The row's ReturnSaleOrderPageDTO holds the UI state (isMore for
 * expanded, isAll for all selected), so a recycled view gets its state back from the model on each
 * bind. Each bind builds a fresh BackDataClothingAdapter over the order's clothing list, and that
 * adapter's check callback drives this row's select-all label. Pressing select-all pushes the new
 * state down to every clothing and detail entry, recomputes their waiting quantities, refreshes
 * the nested list and then reports the row position to the view.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.p.saleorder.IBackDataInterface;
import link.libcore.AppHolder;

public class BackDataAdapter extends BaseQuickAdapter<ReturnSaleOrderPageDTO, BaseViewHolder> {
    /**
     * Screen callback shared with the nested adapters, so every level of the list reports to the
     * same view.
     */
    IBackDataInterface.IBackDataView mView;

    public BackDataAdapter(List<ReturnSaleOrderPageDTO> returnSaleOrderPageDTOList, IBackDataInterface.IBackDataView iBackDataView) {
        super(R.layout.back_data_item, returnSaleOrderPageDTOList);
        mView=iBackDataView;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnSaleOrderPageDTO item) {
        helper.setText(R.id.tv_data_time, item.getOrderDate());
        helper.setText(R.id.tv_create_name, "销售员："+item.getCustomerName());
        helper.setText(R.id.tv_d_num, item.getTotalQty() + "");
        helper.setText(R.id.tv_q_num, item.getOweQty() + "");

        RecyclerView rv_back_list=helper.getView(R.id.rv_back_list);
        TextView tv_more=helper.getView(R.id.tv_more);
        // The click handlers below act only when the view's tag is the item captured by this bind.
        tv_more.setTag(item);
        // The expanded state is restored from the model, not kept in the view, so a recycled row
        // shows the state of the order it now displays.
        if(item.isMore()){
            tv_more.setText("收起");
            tv_more.setSelected(true);
            rv_back_list.setVisibility(View.VISIBLE);
        }else{
            tv_more.setText("展开");
            tv_more.setSelected(false);
            rv_back_list.setVisibility(View.GONE);
        }
        TextView tv_all_check=helper.getView(R.id.tv_all_check);
        boolean isAllCheck=item.isAll();
        if(isAllCheck){
            tv_all_check.setText("全不选");
        }else{
            tv_all_check.setText("全选");
        }
        // The nested adapter is given the layout position at bind time. Its callback reports a
        // clothing entry's new check state. A checked entry makes the row all-selected only if
        // every entry is fully checked, while an unchecked entry clears it at once. For example,
        // with three entries where two are already checked, checking the third sets isAll to true.
        BackDataClothingAdapter backDataClothingAdapter=new BackDataClothingAdapter(item.getClothingDTOList(),helper.getLayoutPosition(), mView, new BackDataClothingAdapter.OnCheckListener() {
            @Override
            public void isAllCheck(boolean isChecked) {
                if(isChecked){
                    boolean isAll=true;
                    for(SaleOrderShowDetailClothingDTO dto:item.getClothingDTOList()){
                        if(!dto.isAllCheck()){
                            isAll=false;
                            break;
                        }
                    }
                    if(isAll){
                        tv_all_check.setText("全不选");
                        item.setAll(true);
                    }else{
                        tv_all_check.setText("全选");
                        item.setAll(false);
                    }
                }else{
                    tv_all_check.setText("全选");
                    item.setAll(false);
                }
            }
        });

        // This is set before setAdapter, because RecyclerView refuses to change stable-id mode
        // once the adapter has observers.
        backDataClothingAdapter.setHasStableIds(true);
        tv_all_check.setTag(item);
        tv_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag=view.getTag();
                if(tag==item){
                    // The row flag is flipped first, because updateItem and the label both read
                    // the new value.
                    item.setAll(!item.isAll());
                    if(item.isAll()){
                        tv_all_check.setText("全不选");
                    }else{
                        tv_all_check.setText("全选");
                    }

                    updateItem(item.getClothingDTOList(),item.isAll());
                    // While the list is expanded, the nested convert skips reloading product
                    // images during this refresh. A collapsed list loads them on its next bind.
                    backDataClothingAdapter.setNoRefresh(item.isMore());
                    backDataClothingAdapter.notifyDataSetChanged();
                    // The layout position is read at click time, so it reflects any moves since
                    // this bind.
                    mView.updateNum(helper.getLayoutPosition());
                }
            }
        });

        rv_back_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rv_back_list.setAdapter(backDataClothingAdapter);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag=view.getTag();
                if(tag==item){
                    item.setMore(!item.isMore());
                    if(item.isMore()){
                        tv_more.setText("收起");
                        tv_more.setSelected(true);
                        rv_back_list.setVisibility(View.VISIBLE);
                    }else{
                        tv_more.setText("展开");
                        tv_more.setSelected(false);
                        rv_back_list.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Sets the check flag on every clothing entry and on each of its details to isAll. Each
     * entry's waitNum becomes the sum of its detail inputQty when selecting, or 0 when clearing.
     * For example, details with inputQty 2 and 3 give a waitNum of 5.
     */
    private void updateItem(List<SaleOrderShowDetailClothingDTO> list,boolean isAll){
        for(SaleOrderShowDetailClothingDTO dto:list){
            dto.setAllCheck(isAll);
            int waitNum=0;
            for(SaleOrderDetailClothingDTO itemDTO:dto.getDetailClothingDTOList()){
                itemDTO.setItemCheck(isAll);
                if(itemDTO.isItemCheck()){
                    waitNum+=itemDTO.getInputQty();
                }
            }
            dto.setWaitNum(waitNum);
        }
    }
}
