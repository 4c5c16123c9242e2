/*
 * Shows each DeptShopDTO as a row with its department name in tv_comm and, under it, a nested
 * vertical list of that department's shops taken from getShopNameDTOList and rendered by
 * ShopItemAdapter.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.libcore.AppHolder;

public class DeptShopAdapter extends BaseQuickAdapter<DeptShopDTO, BaseViewHolder> {


    public DeptShopAdapter(int layoutResId, List<DeptShopDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptShopDTO deptShopDTO) {

        helper.setText(R.id.tv_comm, deptShopDTO.getDeptName());
        // A new layout manager and ShopItemAdapter are built on every bind, so a recycled row
        // always shows the shop list of the DTO it is now bound to.
        RecyclerView rv_shop=helper.getView(R.id.rv_shop);
        rv_shop.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rv_shop.setAdapter(new ShopItemAdapter(deptShopDTO.getShopNameDTOList()));

    }


}
