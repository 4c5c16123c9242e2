/*
 * Renders cost groups, each with a header showing the group name, item count and summed cost, plus
 * a nested list of cost items driven by CostItemAdapter. Totals are computed on bind. They are
 * recomputed through the callbacks the nested adapter fires when an amount changes or an item is
 * deleted. The add button appends a blank item tagged with the group's id. Each change is written
 * back into the group DTO's item list and allPrice, then reported to the view through setChange
 * plus changePrice, deleItem or addItem.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.p.mine.goods.IClothingCostInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

//服装成本 列表adapter
public class ClothingCostAdapter extends BaseQuickAdapter<ClothingCostGpDTO, BaseViewHolder> {

    /**
     * Receives the needs-saving and refresh callbacks, and is also handed down to every nested
     * CostItemAdapter.
     */
    IClothingCostInterface.IClothingCostView mView;

    public ClothingCostAdapter(List<ClothingCostGpDTO> data, IClothingCostInterface.IClothingCostView view) {
        super(R.layout.cost_group_layout,  data);
        mView = view;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClothingCostGpDTO item) {
        //分组名称
        helper.setText(R.id.tv_cost_group_name,item.getGpName());
        //子项列表
        RecyclerView rv_cost_item = helper.getView(R.id.rv_cost_item);

        // Items with a null price count toward the 项 total but add nothing to the sum. For
        // example, prices 12.5, null and 7.25 show "3项，" and pass 19.75 to Tools.get2Number.
        if(null != item.getClothingCostItemDTOList()){
            //合计
            double allPrice = 0.00;
            for(ClothingCostItemDTO dto:item.getClothingCostItemDTOList()){
                if(dto.getCostPrice() != null){
                    allPrice += dto.getCostPrice();
                }
            }
            //小计
            helper.setText(R.id.tv_cost_xj,item.getClothingCostItemDTOList().size() + "项，");
            //价格
            helper.setText(R.id.tv_cost_prcie, Tools.get2Number(allPrice) + "元");
        }else{
            // A group with no item list shows zero items and zero cost.
            helper.setText(R.id.tv_cost_xj,"0项，");
            helper.setText(R.id.tv_cost_prcie,"0.00元");
        }
        rv_cost_item.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // A null list is swapped for a fresh empty list only inside the nested adapter, so the
        // group DTO keeps null until the add button gives it a list.
        final CostItemAdapter costItemAdapter =  new CostItemAdapter(null == item.getClothingCostItemDTOList() ?  new ArrayList<ClothingCostItemDTO>(): item.getClothingCostItemDTOList(), mView, new CostItemAdapter.CostItemFunInterface() {

            //费用金额变化 计算合计费用 局部刷新合计费用
            @Override
            public void onMoneyChange() {
                // Recomputes the whole sum from the group's list rather than applying a delta, and
                // stores it in allPrice so the DTO matches the displayed total.
                double allPrice = 0.00;
                for(ClothingCostItemDTO dto:item.getClothingCostItemDTOList()){
                    if(dto.getCostPrice() != null){
                        allPrice += dto.getCostPrice();
                    }
                }
                //总价
                item.setAllPrice(allPrice);
                //合计费用
                helper.setText(R.id.tv_cost_prcie, Tools.get2Number(allPrice) + "元");
                //需要保存
                mView.setChange();
                //价格变化
                mView.changePrice();
            }

            //费用项删除 计算合计费用 局部刷新合计费用
            @Override
            public void deleteItem(double costPrice) {
                // Counts and sums the list as it stands when the nested adapter calls back, and
                // passes the removed item's price on to the view through deleItem.
                double allPrice = 0.00;
                for(ClothingCostItemDTO dto:item.getClothingCostItemDTOList()){
                    if(dto.getCostPrice() != null){
                        allPrice += dto.getCostPrice();
                    }
                }
                //小计
                helper.setText(R.id.tv_cost_xj,item.getClothingCostItemDTOList().size() + "项，");
                //合计费用
                helper.setText(R.id.tv_cost_prcie, Tools.get2Number(allPrice) + "元");
                //总价
                item.setAllPrice(allPrice);
                //需要保存
                mView.setChange();
                //删除子项刷新
                mView.deleItem(costPrice);
            }
        });
        rv_cost_item.setAdapter(costItemAdapter);

        TextView tv_add_item = helper.getView(R.id.tv_add_item);
        // The group object is stored as the tag and compared by identity in the click handler, so
        // the handler acts only while this view is bound to this same group.
        tv_add_item.setTag(item);
        tv_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag == item){
                    //新增费用项
                    if(item.getClothingCostItemDTOList() == null || item.getClothingCostItemDTOList().size() == 0){
                        // With no list yet, a new list is built, stored on the group and given to
                        // the nested adapter through setNewData, because that adapter may be
                        // holding its own separate empty list.
                        List<ClothingCostItemDTO> ll = new ArrayList<>();
                        ClothingCostItemDTO dto = new ClothingCostItemDTO();
                        dto.setCostGpId(item.getCostGpId());
                        ll.add(dto);
                        item.setClothingCostItemDTOList(ll);
                        costItemAdapter.setNewData(ll);
                    }else{
                        // Otherwise the new item goes into the list the nested adapter was built
                        // with, so notifyDataSetChanged is enough to show it.
                        ClothingCostItemDTO dto = new ClothingCostItemDTO();
                        dto.setCostGpId(item.getCostGpId());
                        item.getClothingCostItemDTOList().add(dto);
                        costItemAdapter.notifyDataSetChanged();
                    }
                    //小计
                    helper.setText(R.id.tv_cost_xj,item.getClothingCostItemDTOList().size() + "项，");
                    //要保存
                    mView.setChange();
                    //新增子项刷新
                    mView.addItem();
                }
            }
        });
    }
}
